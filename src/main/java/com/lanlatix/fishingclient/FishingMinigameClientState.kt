/*
 * Holds the client's copy of the running minigame and of its last result, written by the network
 * handlers and read by the tick, HUD and attack callbacks. onStart resets the game fields and
 * clears the old result, onState overwrites the live values on each update, and onEnd clears
 * active and stamps the result with the wall-clock time that the HUD measures its flash against.
 * The fields are volatile, so each single write is visible to any thread that reads it.
 */
package com.lanlatix.fishingclient

object FishingMinigameClientState {

    @Volatile var active: Boolean = false
    @Volatile var zoneWidth: Float = 0.30f
    @Volatile var durationTicks: Int = 100
    @Volatile var indicatorPos: Float = 0.5f
    @Volatile var zoneCenter: Float = 0.5f
    @Volatile var progress: Float = 0f
    @Volatile var ticksRemaining: Int = 0

    @Volatile var lastResultMessage: String? = null
    @Volatile var lastResultSuccess: Boolean = false
    @Volatile var lastResultAtMs: Long = 0

    fun onStart(zoneWidth: Float, durationTicks: Int) {
        this.active = true
        this.zoneWidth = zoneWidth
        this.durationTicks = durationTicks
        // Until the first onState arrives, the indicator sits at the left end and the zone is
        // centered.
        this.indicatorPos = 0f
        this.zoneCenter = 0.5f
        this.progress = 0f
        this.ticksRemaining = durationTicks
        // Clearing the message keeps an earlier result from flashing again once this game stops.
        this.lastResultMessage = null
    }

    fun onState(indicatorPos: Float, zoneCenter: Float, progress: Float, ticksRemaining: Int) {
        this.indicatorPos = indicatorPos
        this.zoneCenter = zoneCenter
        this.progress = progress
        this.ticksRemaining = ticksRemaining
    }

    fun onEnd(success: Boolean, message: String) {
        this.active = false
        this.lastResultMessage = message
        this.lastResultSuccess = success
        // Wall-clock milliseconds, checked by the HUD against RESULT_FLASH_MS to time the result
        // text.
        this.lastResultAtMs = System.currentTimeMillis()
    }
}
