/*
 * Models the states the passenger task card renders: a finished card with a button, an in-progress
 * card with countdown and icon, a removal signal, and an empty state.
 */
package com.zenvinia.onecar.lorretro.component.passengertask.view

import com.zenvinia.onecar.base.compstate.ComponentState

sealed class PassengerTaskState : ComponentState {

    data class OnCompleted(
        val style: Int,
        val title: String?,
        val bgUrl: String?,
        val progress: Int,
        val total: Int,
        val btnText: String?
    ) : PassengerTaskState()

    /**
     * Only style and title are var here; every other field is read-only.
     */
    data class OnTasking(
        var style: Int,
        var title: String?,
        val bgUrl: String?,
        val iconUrl: String?,
        val iconTopText: String?,
        val iconBottomText: String?,
        val progress: Int,
        val total: Int,
        val remainTime: Long
    ) : PassengerTaskState()

    object OnRemove : PassengerTaskState()
    object NullDataState : PassengerTaskState()
}
