// Stand-in for Fabric API's payload type registry; not Fabric API.
package net.fabricmc.fabric.api.networking.v1

import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139

/** Keeps each payload's codec under its id, one registry a direction. */
class PayloadTypeRegistry private constructor() {
    val codecs = mutableMapOf<class_8710.class_9154<*>, class_9139<class_2540, out class_8710>>()

    fun <T : class_8710> register(id: class_8710.class_9154<T>, codec: class_9139<class_2540, T>) {
        // Overwrites a repeated id, whereas Fabric API throws.
        codecs[id] = codec
    }

    companion object {
        private val s2c = PayloadTypeRegistry()
        private val c2s = PayloadTypeRegistry()

        fun playS2C() = s2c
        fun playC2S() = c2s
    }
}
