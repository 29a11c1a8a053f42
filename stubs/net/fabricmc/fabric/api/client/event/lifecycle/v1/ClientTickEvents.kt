// Stand-in for Fabric API's client tick events; not Fabric API.
package net.fabricmc.fabric.api.client.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_310

object ClientTickEvents {
    val END_CLIENT_TICK = Event<EndTick> { listeners -> EndTick { client -> listeners.forEach { it.onEndTick(client) } } }

    fun interface EndTick {
        fun onEndTick(client: class_310)
    }
}
