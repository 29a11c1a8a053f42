/*
 * Tests the mod's fishing minigame client through the example host. It loads the mod's entrypoints
 * once and records every packet the client sends, then drives server start, state and end
 * messages, ticks, HUD frames and attacks, and checks the results. The client singleton, its key
 * binding and the sent list are shared by all tests, so reset gives each test a new player, a
 * released key and an empty list. FishingMinigameClientState is not reset, so each test sets it up
 * with the server messages it sends first.
 */
package com.lanlatix.fishingclient

import com.lanlatix.fishingclient.net.FishingMinigameNetworking.EndS2C
import com.lanlatix.fishingclient.net.FishingMinigameNetworking.InputC2S
import com.lanlatix.fishingclient.net.FishingMinigameNetworking.StartS2C
import com.lanlatix.fishingclient.net.FishingMinigameNetworking.StateS2C
import example.attack
import example.loadMod
import example.render
import example.serverEnd
import example.serverStart
import example.serverState
import example.tick
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2540
import net.minecraft.class_310
import net.minecraft.class_634
import net.minecraft.class_746
import net.minecraft.class_9135
import net.minecraft.class_9139
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class FishingMinigameTest {
    companion object {
        /**
         * The held flag of each InputC2S the client sends, in order. It lives in the companion so
         * the BeforeAll connection hook can append to it.
         */
        val sent = mutableListOf<Boolean>()

        @JvmStatic
        @BeforeAll
        fun load() {
            loadMod()
            // Every outgoing packet must be on InputC2S's channel and is decoded as a single
            // boolean, which is that payload's only field.
            ClientPlayNetworking.connection = { channel, bytes ->
                assertEquals(InputC2S.TYPE.id, channel)
                sent += class_9135.field_48547.decode(class_2540(Unpooled.wrappedBuffer(bytes)))
            }
        }
    }

    private val client = class_310.method_1551()
    /**
     * This binding's pressed flag stands for the player holding the button; the stub's method_1434
     * returns it.
     */
    private val key = client.field_1690.field_1886

    @BeforeEach
    fun reset() {
        // With field_1724 null the client sends and draws nothing (see the no-player test), so
        // every other test needs a player.
        client.field_1724 = class_746()
        key.pressed = false
        sent.clear()
    }

    @Test
    fun `loading registers a receiver for each server message`() {
        for (type in listOf(StartS2C.TYPE, StateS2C.TYPE, EndS2C.TYPE)) {
            // The stub's registerGlobalReceiver returns false when a receiver already exists, so
            // false proves loading registered one.
            assertFalse(ClientPlayNetworking.registerGlobalReceiver(type) { _, _ -> })
        }
    }

    @Test
    fun `server messages update the state, and a start clears the last result`() {
        // An end before any start leaves a message set, so the start that follows has to clear it
        // to null.
        serverEnd(false, "x")
        serverStart(0.25f, 300)
        serverState(0.1f, 0.6f, 0.7f, 42)
        with(FishingMinigameClientState) {
            assertEquals(listOf(true, 0.25f, 300, 0.1f, 0.6f, 0.7f, 42, null),
                listOf(active, zoneWidth, durationTicks, indicatorPos, zoneCenter, progress, ticksRemaining, lastResultMessage))
        }
        serverEnd(true, "ok")
        assertEquals(listOf(false, true, "ok"), FishingMinigameClientState.run { listOf(active, lastResultSuccess, lastResultMessage) })
    }

    @Test
    fun `a change is sent at once, an unchanged state every 20 ticks, counting anew at a start`() {
        serverStart(0.3f, 100)
        key.pressed = true
        // Trace: the press is sent at tick 1. Ticks 2 to 20 send nothing, and tick 21 repeats
        // true. The release at tick 22 sends false at once.
        tick(1)
        tick(19)
        assertEquals(listOf(true), sent)
        tick(1)
        key.pressed = false
        tick(1)
        assertEquals(listOf(true, true, false), sent)
        tick(15)
        // If counting did not restart here, a repeat due 20 ticks after the send at tick 22 would
        // fall inside the next 19 ticks.
        serverStart(0.3f, 100)
        tick(19)
        assertEquals(listOf(true, true, false), sent)
        tick(1)
        key.pressed = true
        tick(1)
        serverStart(0.3f, 100)
        // The key was already held before this start, yet true goes out on the very next tick.
        // After the earlier start, with the key released, nothing was sent for 19 ticks.
        tick(1)
        assertEquals(listOf(true, true, false, false, true, true), sent)
    }

    @Test
    fun `nothing is sent or drawn with no player, and leaving the world ends the game`() {
        serverStart(0.3f, 100)
        key.pressed = true
        client.field_1724 = null
        // The game is active and the key is held, so 25 ticks would cover both an immediate send
        // and a 20-tick repeat, yet nothing is sent or drawn.
        tick(25)
        assertEquals(emptyList<String>(), render(480, 270))
        // The disconnect ends the game: with a player back and the key still held, 25 more ticks
        // send nothing.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(class_634(), client)
        client.field_1724 = class_746()
        tick(25)
        assertEquals(emptyList<Boolean>(), sent)
        assertEquals("attack allowed", attack())
    }

    @Test
    fun `the bar clamps the zone and progress, and the indicator is red outside the zone`() {
        serverStart(0.3f, 100)
        serverState(0.5f, 0.9f, 1.4f, 50)
        // Traced at width 480: the inner bar spans 130 to 350 (220 px). The zone 0.9±0.15 starts
        // at 130+0.75·220=295, and its end 1.05 clamps to 350. The indicator 0.5 maps to 240, is
        // drawn from 238 to 242, and is red. Progress 1.4 clamps to the full 130 to 350. The title
        // is centred at 240−5·6/2=225.
        assertEquals(listOf(
            "fill 128 173 352 195 A0000000",
            "fill 295 175 350 193 FF3DD62E",
            "fill 238 172 242 196 FFFF5555",
            "fill 128 195 352 207 A0000000",
            "fill 130 197 350 205 FF55AAFF",
            "text \"PESCA\" 225 163 FFFFFFFF",
        ), render(480, 270))
        serverState(0.8f, 0.9f, 0f, 50)
        // 0.8 maps to 130+0.8·220=306, which is inside the zone, so it is drawn white.
        assertEquals("fill 304 172 308 196 FFFFFFFF", render(480, 270)[2])
        serverState(1.2f, 0.9f, 0f, 50)
        // 1.2 clamps to 1.0, which gives 350 and a draw from 348 to 352. It stays red because 1.2
        // lies past the zone's end of 1.05.
        assertEquals("fill 348 172 352 196 FFFF5555", render(480, 270)[2])
    }

    @Test
    fun `the result flashes green or red for 2500 ms`() {
        serverStart(0.3f, 100)
        serverEnd(true, "Peguei!")
        // The text is centred with the stub's 6 px font: 240−7·6/2=219. The y is height−95 in both
        // cases (175 here, 145 below).
        assertEquals(listOf("text \"Peguei!\" 219 175 FF55FF55"), render(480, 270))
        serverEnd(false, "")
        assertEquals(listOf("text \"\" 160 145 FFFF5555"), render(320, 240))
        // Backdating the result by 2600 ms moves it past the 2500 ms window without waiting.
        FishingMinigameClientState.lastResultAtMs -= 2600
        assertEquals(emptyList<String>(), render(480, 270))
    }

    @Test
    fun `attacks are cancelled during a game and allowed after it`() {
        serverStart(0.3f, 100)
        assertEquals("attack cancelled", attack())
        serverEnd(true, "")
        assertEquals("attack allowed", attack())
    }

    /**
     * Checks the exact wire bytes as hex, then decodes the same buffer and requires an equal value
     * back.
     */
    private fun <T> assertWire(codec: class_9139<class_2540, T>, value: T, hex: String) {
        val buf = class_2540()
        codec.encode(buf, value)
        assertEquals(hex, ByteBufUtil.hexDump(buf.buf))
        assertEquals(value, codec.decode(buf))
    }

    @Test
    fun `each payload writes its fields in order`() {
        // A float is 4 big-endian IEEE bytes (0.5 is 3f000000). 300 as a VarInt is ac02: its low 7
        // bits, 44, plus the continue bit give 0xac, then 300 ushr 7 gives 2.
        assertWire(StartS2C.CODEC, StartS2C(0.5f, 300), "3f000000" + "ac02")
        assertWire(StateS2C.CODEC, StateS2C(0.5f, 1f, 2f, 60), "3f000000" + "3f800000" + "40000000" + "3c")
        // A boolean is one byte. A string is its UTF-8 byte count as a VarInt, then the bytes:
        // "Ação" has 4 characters but 6 bytes.
        assertWire(EndS2C.CODEC, EndS2C(true, "Ação"), "01" + "06" + "41c3a7c3a36f")
        assertWire(InputC2S.CODEC, InputC2S(false), "00")
    }
}
