// Stand-in for Fabric API's client pre-attack callback; not Fabric API.
package net.fabricmc.fabric.api.event.client.player

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_310
import net.minecraft.class_746

/** Answers true to cancel the attack. */
fun interface ClientPreAttackCallback {
    fun onClientPlayerPreAttack(client: class_310, player: class_746, clickCount: Int): Boolean

    companion object {
        val EVENT = Event<ClientPreAttackCallback> { listeners ->
            ClientPreAttackCallback { client, player, clickCount ->
                listeners.any { it.onClientPlayerPreAttack(client, player, clickCount) }
            }
        }
    }
}
