/*
 * Shares confirm-page estimate state between observers: each private MutableLiveData is exposed
 * only as read-only LiveData and is changed only through its matching method below. Every write
 * sets value, so callers must be on the main thread. The four Boolean flags start false, while the
 * measure trigger, panel state and trace id hold nothing until first written.
 */
package com.zenvinia.onecar.lorretro.template.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.android.kfpanel.IKFPanel

class ConfirmEstimateSharedViewModel : ViewModel() {

    private val routeButtonVisibleState = MutableLiveData(false)
    val routeButtonVisible: LiveData<Boolean> = routeButtonVisibleState

    private val multiRouteEnabledState = MutableLiveData(false)
    val isMultiRouteEnabled: LiveData<Boolean> = multiRouteEnabledState

    private val stopoverForSelectedCarState = MutableLiveData(false)
    val isSupportStopoverForSelectedCar: LiveData<Boolean> = stopoverForSelectedCarState

    private val stopoverForAnyCarState = MutableLiveData(false)
    val isSupportStopoverForAnyCar: LiveData<Boolean> = stopoverForAnyCarState

    private val measureContainerTrigger = MutableLiveData<Unit>()
    val measureContainer: LiveData<Unit> = measureContainerTrigger

    private val panelStateSource = MutableLiveData<Pair<IKFPanel.State, Boolean>>()
    val panelState: LiveData<Pair<IKFPanel.State, Boolean>> = panelStateSource

    private val estimateTraceIdSource = MutableLiveData<String>()
    val estimateTraceId: LiveData<String> = estimateTraceIdSource

    fun measureContainer() {
        // Setting Unit each time notifies observers again, so this works as a repeatable signal
        // rather than as stored state.
        measureContainerTrigger.value = Unit
    }

    fun onEstimateFail() {
        // Only three flags are reset to false; the selected-car stopover flag keeps its last
        // value.
        routeButtonVisibleState.value = false
        multiRouteEnabledState.value = false
        stopoverForAnyCarState.value = false
    }

    fun updateEstimateTraceId(traceId: String?) {
        // A null trace id is stored as an empty string rather than null.
        estimateTraceIdSource.value = traceId ?: ""
    }

    fun updateMultiRouteEnabled(enabled: Boolean) {
        multiRouteEnabledState.value = enabled
    }

    fun updatePanelState(state: IKFPanel.State, isScrollUp: Boolean) {
        // The state and scroll direction go out together, so observers see both in one update.
        panelStateSource.value = state to isScrollUp
    }

    fun updateRouteButtonVisible(visible: Boolean) {
        routeButtonVisibleState.value = visible
    }

    fun updateStopoverForAnyCar(enabled: Boolean) {
        stopoverForAnyCarState.value = enabled
    }

    fun updateStopoverForSelectedCar(enabled: Boolean) {
        stopoverForSelectedCarState.value = enabled
    }
}
