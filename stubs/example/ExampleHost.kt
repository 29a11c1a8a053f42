// The example host, not part of the mod: it loads the mod as Fabric Loader would, plays the
// progression_core server, and runs the game client's ticks, HUD frames and attacks from commands.
package example

import com.google.gson.JsonParser
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_746
import net.minecraft.class_9135
import net.minecraft.class_9779

/** As the loader: calls each client entrypoint that fabric.mod.json names. */
fun loadMod() {
    val loader = Thread.currentThread().contextClassLoader
    val manifest = loader.getResourceAsStream("fabric.mod.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    // Only client entrypoints run, and each must be an object with a value. The adapter field is
    // ignored and INSTANCE is always read, whereas Fabric Loader also takes plain string entries
    // and honours the adapter.
    for (entry in manifest.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
        // The kotlin adapter: the entrypoint is the object's INSTANCE.
        val mod = Class.forName(entry.asJsonObject["value"].asString, true, loader).getField("INSTANCE").get(null)
        (mod as ClientModInitializer).onInitializeClient()
    }
}

/** As the server: writes a message's fields and sends the bytes on progression_core:[channel]. */
private fun fromServer(channel: String, write: (class_2540) -> Unit) {
    val buf = class_2540()
    write(buf)
    ClientPlayNetworking.receive(class_2960.method_60655("progression_core", channel), ByteBufUtil.getBytes(buf.buf))
}

fun serverStart(zoneWidth: Float, durationTicks: Int) = fromServer("fishing_minigame_start") {
    class_9135.field_48552.encode(it, zoneWidth)
    class_9135.field_48550.encode(it, durationTicks)
}

fun serverState(indicatorPos: Float, zoneCenter: Float, progress: Float, ticksRemaining: Int) = fromServer("fishing_minigame_state") {
    for (value in listOf(indicatorPos, zoneCenter, progress)) class_9135.field_48552.encode(it, value)
    class_9135.field_48550.encode(it, ticksRemaining)
}

fun serverEnd(success: Boolean, message: String) = fromServer("fishing_minigame_end") {
    class_9135.field_48547.encode(it, success)
    class_9135.field_48554.encode(it, message)
}

private val client = class_310.method_1551()

/** As the game client: [n] ticks, one HUD frame's draws, and an attack's outcome. */
fun tick(n: Int) = repeat(n) { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client) }

fun render(width: Int, height: Int) = class_332(width, height).also { HudRenderCallback.EVENT.invoker().onHudRender(it, class_9779()) }.lines

fun attack() = client.field_1724?.let {
    if (ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(client, it, 1)) "attack cancelled" else "attack allowed"
} ?: "no player"

fun main() {
    loadMod()
    ClientPlayNetworking.connection = { channel, bytes ->
        println("server got ${channel.path} holding=${class_9135.field_48547.decode(class_2540(Unpooled.wrappedBuffer(bytes)))}")
    }
    for (line in generateSequence(::readLine)) {
        val words = line.trim().split(" ")
        when (words[0]) {
            "join" -> client.field_1724 = class_746()
            "start" -> serverStart(words[1].toFloat(), words[2].toInt())
            "state" -> serverState(words[1].toFloat(), words[2].toFloat(), words[3].toFloat(), words[4].toInt())
            "end" -> serverEnd(words[1].toBoolean(), words.drop(2).joinToString(" "))
            "press", "release" -> client.field_1690.field_1886.pressed = words[0] == "press"
            "tick" -> tick(words.getOrNull(1)?.toInt() ?: 1)
            "attack" -> println(attack())
            "render" -> {
                val lines = render(words[1].toInt(), words[2].toInt())
                println("frame ${words[1]} x ${words[2]}")
                lines.forEach(::println)
            }
            "sleep" -> Thread.sleep(words[1].toLong())
            else -> println("unknown command: $line")
        }
    }
}
