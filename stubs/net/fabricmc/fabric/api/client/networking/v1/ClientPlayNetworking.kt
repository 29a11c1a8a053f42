// Stand-in for Fabric API's client play networking and connection events; not Fabric API.
package net.fabricmc.fabric.api.client.networking.v1

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.event.Event
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_634
import net.minecraft.class_8710
import net.minecraft.class_9139

object ClientPlayNetworking {
    fun interface PlayPayloadHandler<T : class_8710> {
        fun receive(payload: T, context: Context)
    }

    class Context

    private val receivers = mutableMapOf<class_8710.class_9154<*>, PlayPayloadHandler<*>>()

    /** The connection: takes each channel id and the bytes sent on it. The host sets it to its server. */
    var connection: (class_2960, ByteArray) -> Unit = { _, _ -> }

    fun <T : class_8710> registerGlobalReceiver(id: class_8710.class_9154<T>, handler: PlayPayloadHandler<T>) =
        receivers.putIfAbsent(id, handler) == null

    @Suppress("UNCHECKED_CAST")
    fun send(payload: class_8710) {
        val id = payload.method_56479()
        val codec = PayloadTypeRegistry.playC2S().codecs[id] as class_9139<class_2540, class_8710>?
            ?: throw IllegalArgumentException("no codec for ${id.id}")
        val buf = class_2540()
        codec.encode(buf, payload)
        connection(id.id, ByteBufUtil.getBytes(buf.buf))
    }

    /** The host's side: bytes from the server on [channel] go to that channel's receiver; unknown ones are dropped. */
    @Suppress("UNCHECKED_CAST")
    fun receive(channel: class_2960, bytes: ByteArray) {
        val id = class_8710.class_9154<class_8710>(channel)
        val codec = PayloadTypeRegistry.playS2C().codecs[id] ?: return
        val handler = receivers[id] as PlayPayloadHandler<class_8710>? ?: return
        handler.receive(codec.decode(class_2540(Unpooled.wrappedBuffer(bytes))), Context())
    }
}

object ClientPlayConnectionEvents {
    val DISCONNECT = Event<Disconnect> { listeners -> Disconnect { handler, client -> listeners.forEach { it.onPlayDisconnect(handler, client) } } }

    fun interface Disconnect {
        fun onPlayDisconnect(handler: class_634, client: class_310)
    }
}
