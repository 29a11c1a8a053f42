/*
 * Defines four message records for a fishing minigame, each a data class implementing class_8710
 * whose method_56479 returns its companion's TYPE, built from NAMESPACE plus that record's own
 * path. Each companion also holds a CODEC that maps the record to a class_2540 buffer by pairing
 * one field codec with each property getter and rebuilding the record through its constructor
 * reference. The objects hold no mutable state; only these shared TYPE and CODEC values.
 */
package com.lanlatix.fishingclient.net

import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9135
import net.minecraft.class_9139

object FishingMinigameNetworking {
    /**
     * Shared by all four identifiers, so changing it changes every TYPE at once and anything
     * matching these messages by identifier must change with it.
     */
    private const val NAMESPACE = "progression_core"

    data class StartS2C(
        val zoneWidth: Float,
        val durationTicks: Int,
    ) : class_8710 {
        /**
         * Returns the single companion TYPE instead of building a new one per call.
         */
        override fun method_56479(): class_8710.class_9154<StartS2C> = TYPE

        companion object {
            val TYPE: class_8710.class_9154<StartS2C> = class_8710.class_9154(
                class_2960.method_60655(NAMESPACE, "fishing_minigame_start")
            )

            /**
             * Pairs are given in field order: field_48552 handles the Float zoneWidth, then
             * field_48550 the Int durationTicks, and ::StartS2C receives the decoded values in
             * that same order.
             */
            val CODEC: class_9139<class_2540, StartS2C> = class_9139.method_56435(
                class_9135.field_48552,
                StartS2C::zoneWidth,
                class_9135.field_48550,
                StartS2C::durationTicks,
                ::StartS2C,
            )
        }
    }

    data class StateS2C(
        val indicatorPos: Float,
        val zoneCenter: Float,
        val progress: Float,
        val ticksRemaining: Int,
    ) : class_8710 {
        override fun method_56479(): class_8710.class_9154<StateS2C> = TYPE

        companion object {
            val TYPE: class_8710.class_9154<StateS2C> = class_8710.class_9154(
                class_2960.method_60655(NAMESPACE, "fishing_minigame_state")
            )

            /**
             * The four-pair form: the three Floats use field_48552 and ticksRemaining uses
             * field_48550; reordering the pairs changes the layout both sides must share.
             */
            val CODEC: class_9139<class_2540, StateS2C> = class_9139.method_56905(
                class_9135.field_48552,
                StateS2C::indicatorPos,
                class_9135.field_48552,
                StateS2C::zoneCenter,
                class_9135.field_48552,
                StateS2C::progress,
                class_9135.field_48550,
                StateS2C::ticksRemaining,
                ::StateS2C,
            )
        }
    }

    data class EndS2C(
        val success: Boolean,
        val message: String,
    ) : class_8710 {
        override fun method_56479(): class_8710.class_9154<EndS2C> = TYPE

        companion object {
            val TYPE: class_8710.class_9154<EndS2C> = class_8710.class_9154(
                class_2960.method_60655(NAMESPACE, "fishing_minigame_end")
            )

            /**
             * field_48547 carries the Boolean success flag and field_48554 the String message.
             */
            val CODEC: class_9139<class_2540, EndS2C> = class_9139.method_56435(
                class_9135.field_48547,
                EndS2C::success,
                class_9135.field_48554,
                EndS2C::message,
                ::EndS2C,
            )
        }
    }

    data class InputC2S(
        val holding: Boolean,
    ) : class_8710 {
        override fun method_56479(): class_8710.class_9154<InputC2S> = TYPE

        companion object {
            val TYPE: class_8710.class_9154<InputC2S> = class_8710.class_9154(
                class_2960.method_60655(NAMESPACE, "fishing_minigame_input")
            )

            /**
             * The single-pair form, encoding only the holding flag through field_48547.
             */
            val CODEC: class_9139<class_2540, InputC2S> = class_9139.method_56434(
                class_9135.field_48547,
                InputC2S::holding,
                ::InputC2S,
            )
        }
    }
}
