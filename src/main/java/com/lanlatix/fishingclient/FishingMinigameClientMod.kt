/*
 * Wires the fishing minigame's client side into Fabric: it registers the four payload types,
 * routes the three server-to-client payloads into FishingMinigameClientState, and lets that
 * state's active flag drive everything else. While a game is active, each client tick samples a
 * key binding and sends InputC2S on every press or release and as a periodic heartbeat. The HUD
 * callback draws the bar, and the pre-attack callback blocks attacks. The payload types are
 * registered before the receivers and the sender that rely on them.
 */
package com.lanlatix.fishingclient

import com.lanlatix.fishingclient.net.FishingMinigameNetworking
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import org.slf4j.LoggerFactory

object FishingMinigameClientMod : ClientModInitializer {

    private val logger = LoggerFactory.getLogger("fishing_client")

    /**
     * Last holding value sent to the server, compared each tick to spot a press or release; it
     * starts false, so the first press of a game is sent at once.
     */
    private var lastSentHolding = false
    /**
     * Ticks since the last InputC2S; once it reaches HEARTBEAT_INTERVAL_TICKS the current state is
     * sent again unchanged, so the server hears from the client at least every 20 ticks.
     */
    private var ticksSinceLastSend = 0
    private const val HEARTBEAT_INTERVAL_TICKS = 20

    override fun onInitializeClient() {
        PayloadTypeRegistry.playS2C().register(
            FishingMinigameNetworking.StartS2C.TYPE,
            FishingMinigameNetworking.StartS2C.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            FishingMinigameNetworking.StateS2C.TYPE,
            FishingMinigameNetworking.StateS2C.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            FishingMinigameNetworking.EndS2C.TYPE,
            FishingMinigameNetworking.EndS2C.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            FishingMinigameNetworking.InputC2S.TYPE,
            FishingMinigameNetworking.InputC2S.CODEC
        )

        ClientPlayNetworking.registerGlobalReceiver(FishingMinigameNetworking.StartS2C.TYPE) { payload, _ ->
            FishingMinigameClientState.onStart(payload.zoneWidth, payload.durationTicks)
            // Resetting both trackers starts each game from not holding with a fresh heartbeat
            // count, so a key still held from before is reported as a change on the first tick.
            lastSentHolding = false
            ticksSinceLastSend = 0
        }

        ClientPlayNetworking.registerGlobalReceiver(FishingMinigameNetworking.StateS2C.TYPE) { payload, _ ->
            FishingMinigameClientState.onState(
                payload.indicatorPos,
                payload.zoneCenter,
                payload.progress,
                payload.ticksRemaining
            )
        }

        ClientPlayNetworking.registerGlobalReceiver(FishingMinigameNetworking.EndS2C.TYPE) { payload, _ ->
            FishingMinigameClientState.onEnd(payload.success, payload.message)
        }

        // Leaving the world ends a game still running, so attacks, the bar and input stop with it.
        ClientPlayConnectionEvents.DISCONNECT.register(ClientPlayConnectionEvents.Disconnect { _, _ ->
            FishingMinigameClientState.active = false
        })

        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick { client ->
            if (client.field_1724 == null) return@EndTick
            if (!FishingMinigameClientState.active) return@EndTick

            val pressed = client.field_1690.field_1886.method_1434()
            if (pressed != lastSentHolding) {
                logger.info(if (pressed) "CLIENT PRESS" else "CLIENT RELEASE")
            }

            // The counter rises before the check, so with the key held steady a heartbeat goes out
            // on the 20th tick after the last send: a press sent at tick 0 is resent at ticks 20,
            // 40 and so on.
            ticksSinceLastSend++
            val changed = pressed != lastSentHolding
            if (changed || ticksSinceLastSend >= HEARTBEAT_INTERVAL_TICKS) {
                lastSentHolding = pressed
                ticksSinceLastSend = 0
                ClientPlayNetworking.send(FishingMinigameNetworking.InputC2S(pressed))
                logger.info("PACKET SENT holding={} heartbeat={}", pressed, !changed)
            }
        })

        HudRenderCallback.EVENT.register(HudRenderCallback { graphics, _ ->
            FishingMinigameHud.render(graphics)
        })

        // Returning true cancels the attack, so attacks are blocked for the whole of an active
        // game and allowed otherwise.
        ClientPreAttackCallback.EVENT.register(ClientPreAttackCallback { _, _, _ ->
            FishingMinigameClientState.active
        })
    }
}
