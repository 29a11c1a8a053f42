// Stand-in for the Minecraft 1.21 client classes the mod uses (intermediary names); not the game.
@file:Suppress("ClassName", "FunctionName")

package net.minecraft

import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /**
         * There is no character check here, unlike Minecraft's Identifier.of, which throws on an
         * invalid namespace or path.
         */
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

/** CustomPayload. */
interface class_8710 {
    fun method_56479(): class_9154<out class_8710>

    /** The payload's id. */
    data class class_9154<T : class_8710>(val id: class_2960)
}

/** PacketByteBuf. */
class class_2540(val buf: ByteBuf = Unpooled.buffer())

/** PacketCodec. */
interface class_9139<B, V> {
    fun encode(buf: B, value: V)
    fun decode(buf: B): V

    companion object {
        fun <B, V, T1> method_56434(c1: class_9139<B, T1>, f1: (V) -> T1, make: (T1) -> V): class_9139<B, V> = object : class_9139<B, V> {
            override fun encode(buf: B, value: V) = c1.encode(buf, f1(value))
            override fun decode(buf: B) = make(c1.decode(buf))
        }

        fun <B, V, T1, T2> method_56435(
            c1: class_9139<B, T1>, f1: (V) -> T1, c2: class_9139<B, T2>, f2: (V) -> T2, make: (T1, T2) -> V,
        ): class_9139<B, V> = object : class_9139<B, V> {
            override fun encode(buf: B, value: V) {
                c1.encode(buf, f1(value))
                c2.encode(buf, f2(value))
            }
            override fun decode(buf: B) = make(c1.decode(buf), c2.decode(buf))
        }

        fun <B, V, T1, T2, T3, T4> method_56905(
            c1: class_9139<B, T1>, f1: (V) -> T1, c2: class_9139<B, T2>, f2: (V) -> T2,
            c3: class_9139<B, T3>, f3: (V) -> T3, c4: class_9139<B, T4>, f4: (V) -> T4, make: (T1, T2, T3, T4) -> V,
        ): class_9139<B, V> = object : class_9139<B, V> {
            override fun encode(buf: B, value: V) {
                c1.encode(buf, f1(value))
                c2.encode(buf, f2(value))
                c3.encode(buf, f3(value))
                c4.encode(buf, f4(value))
            }
            override fun decode(buf: B) = make(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf))
        }
    }
}

/** PacketCodecs. */
object class_9135 {
    private fun <V> codec(write: (ByteBuf, V) -> Unit, read: (ByteBuf) -> V) = object : class_9139<class_2540, V> {
        override fun encode(buf: class_2540, value: V) = write(buf.buf, value)
        override fun decode(buf: class_2540) = read(buf.buf)
    }

    val field_48547 = codec<Boolean>({ b, v -> b.writeByte(if (v) 1 else 0) }, { it.readByte() != 0.toByte() })

    val field_48550 = codec<Int>({ b, v ->
        var rest = v
        while (rest and 0x7F.inv() != 0) {
            b.writeByte(rest and 0x7F or 0x80)
            rest = rest ushr 7
        }
        b.writeByte(rest)
    }, { b ->
        var value = 0
        var shift = 0
        while (true) {
            require(shift < 35) { "VarInt too big" }
            val byte = b.readByte().toInt()
            value = value or (byte and 0x7F shl shift)
            shift += 7
            if (byte and 0x80 == 0) break
        }
        value
    })

    val field_48552 = codec<Float>({ b, v -> b.writeFloat(v) }, { it.readFloat() })

    /**
     * This checks only the character count, with IllegalArgumentException. Minecraft's string
     * codec throws EncoderException instead. On decode, Minecraft also rejects a byte count that
     * is negative or above three bytes per allowed character before reading.
     */
    val field_48554 = codec<String>({ b, v ->
        require(v.length <= 32767) { "String too long" }
        val bytes = v.toByteArray(Charsets.UTF_8)
        field_48550.encode(class_2540(b), bytes.size)
        b.writeBytes(bytes)
    }, { b ->
        String(ByteArray(field_48550.decode(class_2540(b))).also { b.readBytes(it) }, Charsets.UTF_8).also { require(it.length <= 32767) { "String too long" } }
    })
}

/** ClientPlayerEntity. */
class class_746

/** ClientPlayNetworkHandler. */
class class_634

/** RenderTickCounter. */
class class_9779

/** KeyBinding: the host sets [pressed]. */
class class_304 {
    var pressed = false
    fun method_1434() = pressed
}

/** GameOptions. */
class class_315 {
    val field_1886 = class_304()
}

/** TextRenderer: a plain font of 6 px a character. */
class class_327 {
    /**
     * Every character counts as 6 px here, whereas Minecraft's TextRenderer adds up each glyph's
     * own width.
     */
    fun method_1727(text: String) = text.length * 6
}

/** MinecraftClient: the one client, with no player until one joins a world. */
class class_310 private constructor() {
    var field_1724: class_746? = null
    val field_1690 = class_315()
    val field_1772 = class_327()

    companion object {
        private val client = class_310()
        fun method_1551() = client
    }
}

/** DrawContext: draws nothing, but records each call as a line in [lines]. */
class class_332(private val width: Int, private val height: Int) {
    val lines = mutableListOf<String>()

    fun method_51421() = width
    fun method_51443() = height

    fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        lines += "fill $x1 $y1 $x2 $y2 %08X".format(color)
    }

    fun method_25303(textRenderer: class_327, text: String, x: Int, y: Int, color: Int) {
        lines += "text \"$text\" $x $y %08X".format(color)
    }
}
