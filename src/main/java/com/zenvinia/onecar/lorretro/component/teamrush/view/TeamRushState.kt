/*
 * Defines the closed set of states the team rush card can render: hiding the card, showing a
 * marketing image, filling in team progress, or updating only the countdown text.
 */
package com.zenvinia.onecar.lorretro.component.teamrush.view

import com.zenvinia.onecar.base.compstate.ComponentState

sealed class TeamRushState : ComponentState {
    class NullDataState private constructor() : TeamRushState() {
        companion object {
            /**
             * This is the single shared instance, because the private constructor stops any other
             * from being created.
             */
            val instance = NullDataState()
        }
    }

    data class ActivityMarket(var marketingUrl: String?) : TeamRushState()

    data class OnTheMove(
        var title: String?,
        var headImages: List<String>?,
        var content: String,
        var maxMember: Int,
        var buttonText: String?,
        var bgUrl: String?
    ) : TeamRushState()

    data class CompleteOrFinish(
        var title: String?,
        var content: String,
        var headImages: List<String>?,
        var maxMember: Int,
        var buttonText: String?,
        var bgUrl: String?
    ) : TeamRushState()

    data class RefreshCountDownText(var countdownText: CharSequence) : TeamRushState()
}
