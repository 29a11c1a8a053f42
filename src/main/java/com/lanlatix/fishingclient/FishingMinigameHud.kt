/*
 * Draws the minigame on the HUD each frame from FishingMinigameClientState. While a game is active
 * it draws a bar with the target zone, an indicator and a progress strip; otherwise it shows the
 * last result message for a short time after the game ends. Every position is scaled from the
 * state's 0..1 values onto a fixed 220-pixel bar, centered across the screen and 95 pixels above
 * its bottom.
 */
package com.lanlatix.fishingclient

import net.minecraft.class_310
import net.minecraft.class_332

object FishingMinigameHud {

    private const val BAR_WIDTH = 220
    private const val BAR_HEIGHT = 18
    private const val PROGRESS_HEIGHT = 8
    /**
     * How long, in milliseconds, the result message stays visible after onEnd stamps
     * lastResultAtMs.
     */
    private const val RESULT_FLASH_MS = 2500L

    fun render(graphics: class_332) {
        val mc = class_310.method_1551()
        if (mc.field_1724 == null) return

        if (FishingMinigameClientState.active) {
            renderBar(graphics)
        } else {
            renderResultFlash(graphics)
        }
    }

    private fun renderBar(graphics: class_332) {
        val mc = class_310.method_1551()
        val screenW = graphics.method_51421()
        val screenH = graphics.method_51443()

        // Centers the bar: on a 480-wide screen x0 is (480 - 220) / 2 = 130. The progress strip
        // sits 4 pixels below the bar's bottom edge.
        val x0 = (screenW - BAR_WIDTH) / 2
        val barY = screenH - 95
        val progressY = barY + BAR_HEIGHT + 4

        // Fundo da barra de minigame
        graphics.method_25294(x0 - 2, barY - 2, x0 + BAR_WIDTH + 2, barY + BAR_HEIGHT + 2, 0xA0000000.toInt())

        // Zone edges are clamped to the bar, so a zone past either end is cut off: center 0.9 with
        // width 0.3 gives 0.75..1.05, clamped to 0.75..1.0 and drawn from x0 + 165 to x0 + 220.
        val zoneLow = (FishingMinigameClientState.zoneCenter - FishingMinigameClientState.zoneWidth / 2f).coerceIn(0f, 1f)
        val zoneHigh = (FishingMinigameClientState.zoneCenter + FishingMinigameClientState.zoneWidth / 2f).coerceIn(0f, 1f)
        val zoneX0 = x0 + (zoneLow * BAR_WIDTH).toInt()
        val zoneX1 = x0 + (zoneHigh * BAR_WIDTH).toInt()
        graphics.method_25294(zoneX0, barY, zoneX1, barY + BAR_HEIGHT, 0xFF3DD62E.toInt())

        val indicatorX = x0 + (FishingMinigameClientState.indicatorPos.coerceIn(0f, 1f) * BAR_WIDTH).toInt()
        // The unclamped indicator is tested against the clamped edges, so a position of 1.02 is
        // drawn at the right edge but counts as outside the zone and gets the other color.
        val inZone = FishingMinigameClientState.indicatorPos in zoneLow..zoneHigh
        val indicatorColor = if (inZone) 0xFFFFFFFF.toInt() else 0xFFFF5555.toInt()
        graphics.method_25294(indicatorX - 2, barY - 3, indicatorX + 2, barY + BAR_HEIGHT + 3, indicatorColor)

        // Barra de progresso abaixo
        graphics.method_25294(x0 - 2, progressY - 2, x0 + BAR_WIDTH + 2, progressY + PROGRESS_HEIGHT + 2, 0xA0000000.toInt())
        // Progress fills from the left and is clamped to 0..1; a value of 0.5 gives a 110-pixel
        // fill.
        val progressWidth = (FishingMinigameClientState.progress.coerceIn(0f, 1f) * BAR_WIDTH).toInt()
        graphics.method_25294(x0, progressY, x0 + progressWidth, progressY + PROGRESS_HEIGHT, 0xFF55AAFF.toInt())

        // Label centralizado
        val label = "PESCA"
        // Centers the label over the bar by subtracting half its rendered width, and places it 12
        // pixels above the bar.
        graphics.method_25303(
            mc.field_1772,
            label,
            x0 + BAR_WIDTH / 2 - mc.field_1772.method_1727(label) / 2,
            barY - 12,
            0xFFFFFFFF.toInt()
        )
    }

    private fun renderResultFlash(graphics: class_332) {
        // Nothing is drawn if no game has ended since the last start, or once 2500 ms have passed;
        // the message takes the bar's place at the same height.
        val message = FishingMinigameClientState.lastResultMessage ?: return
        val elapsed = System.currentTimeMillis() - FishingMinigameClientState.lastResultAtMs
        if (elapsed > RESULT_FLASH_MS) return

        val mc = class_310.method_1551()
        val screenW = graphics.method_51421()
        val screenH = graphics.method_51443()
        val color = if (FishingMinigameClientState.lastResultSuccess) 0xFF55FF55.toInt() else 0xFFFF5555.toInt()
        val textWidth = mc.field_1772.method_1727(message)

        graphics.method_25303(
            mc.field_1772,
            message,
            (screenW - textWidth) / 2,
            screenH - 95,
            color
        )
    }
}
