/*
 * Runs a trip scene on the map through one of two components, an on-trip car component or a
 * waiting-for-departure component, and forwards the IScene and controller calls to whichever one
 * matches businessType. The constructor builds only the component named in the parameter.
 * switchComponent later leaves the current component, changes businessType, then creates the other
 * one if needed and enters it. Lifecycle calls go to the current component with no further check,
 * while feature calls pass through validateComponent and are dropped unless the component fits the
 * current type and is usable.
 */
package com.didi.map.flow.scene.sfcar

import android.app.Activity

import com.didi.common.map.MapView
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.sfcar.component.IOnTripComponent
import com.didi.map.flow.scene.sfcar.component.OnTripCarComponent
import com.didi.map.flow.scene.sfcar.component.SFCarWaitingComponent
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController
import com.didi.map.flow.scene.sfcar.controller.MarkerType
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripBusinessType
import com.didi.map.flow.scene.sfcar.param.SFCarOnTripParam
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.map.flow.scene.sfcar.param.SyncTripProperty
import com.didi.map.flow.scene.sfcar.provider.IInfoWindowProvider
import com.didi.map.flow.scene.sfcar.provider.IShowResetButtonListener
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam

/**
 * 顺风车行程场景，根据业务类型在行程中组件和等待出发组件之间切换
 */
class SFCarOnTripScene(
    private val onTripParam: SFCarOnTripParam?,
    val mapView: MapView?,
    val manager: ComponentManager?
) : IScene, ISFCarOnTripSceneController {

    /**
     * Defaults to on-trip. If the parameter or its business type is null, no component is built,
     * so getCurrentComponent returns null and every call does nothing.
     */
    private var businessType: SFCarOnTripBusinessType = SFCarOnTripBusinessType.SF_CAR_ON_TRIP

    private var onTripComponent: OnTripCarComponent? = null
    private var waitingComponent: SFCarWaitingComponent? = null


    // 场景是否已 enter，行程中组件只有在 enter 之后才可用
    private var entered = false

    /**
     * Only the branch for the requested type builds a component. Inside each branch onTripParam is
     * smart-cast to non-null because the when subject was non-null.
     */
    init {
        when (onTripParam?.sfCarOnTripBusinessType) {
            SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                waitingComponent =
                    SFCarWaitingComponent(onTripParam.sfCarWaitingSceneParam, mapView, manager)
                businessType = SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE
            }
            SFCarOnTripBusinessType.SF_CAR_ON_TRIP -> {
                onTripComponent =
                    OnTripCarComponent(onTripParam.onTripSceneParam, mapView, manager)
                businessType = SFCarOnTripBusinessType.SF_CAR_ON_TRIP
            }
            null -> {
            }
        }
    }


    /**仅当组件与当前业务类型对应且可用时返回该组件，否则返回 null*/
    private fun <T> validateComponent(component: T): T? {
        // Matches on the component's runtime class, not on the field it came from. After switching
        // to WAIT_FOR_DEPARTURE, the kept on-trip component still exists but yields null here. The
        // waiting component relies on its own isSceneValid instead of the entered flag.
        return when {
            component is OnTripCarComponent && businessType == SFCarOnTripBusinessType.SF_CAR_ON_TRIP && entered -> component
            component is SFCarWaitingComponent && businessType == SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE && component.isSceneValid -> component
            else -> null
        }
    }

    private fun getCurrentComponent(): IOnTripComponent? {
        return when (businessType) {
            // The when has no else, so these two enum values must cover every business type.
            SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE -> waitingComponent
            SFCarOnTripBusinessType.SF_CAR_ON_TRIP -> onTripComponent
        }
    }

    override fun doBestView(padding: Padding) {
        PoiBaseLog.i("SFCarOnTripScene ", "${hashCode()}--doBestView() ${businessType.name}")
        when (businessType) {
            // The component is chosen by businessType first, and validateComponent then checks
            // again that it is usable.
            SFCarOnTripBusinessType.SF_CAR_ON_TRIP -> onTripComponent?.let {
                validateComponent(it)?.doBestView(padding)
            }
            SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                waitingComponent?.let {
                    validateComponent(it)?.doBestView(padding)
                }
            }
        }
    }


    override fun enter() {
        PoiBaseLog.i("SFCarOnTripScene ", "${hashCode()} enter()")
        // The flag is set before forwarding, so the on-trip component passes validation once the
        // scene has entered.
        entered = true
        getCurrentComponent()?.enter()
    }

    override fun getCarMarker(): Marker? {
        return onTripComponent?.let { validateComponent(it)?.getCarMarker() }
    }

    override fun getID(): String {
        PoiBaseLog.i("SFCarOnTripScene ", "${hashCode()} getID ()")
        // The same ID is returned for both business types.
        return "SFCAR_ON_TRIP_SCENE_ID"
    }

    override fun getLeftDistance(): Int {
        // Returns 0 in the waiting state or before enter, because validation yields null and the
        // elvis operator takes over.
        return onTripComponent?.let { validateComponent(it)?.getLeftDistance() } ?: 0
    } // 只有行程中才需要

    override fun getLeftEta(): Int {
        return onTripComponent?.let { validateComponent(it)?.getLeftEta() } ?: 0
    } // 只有行程中才需要

    override fun getSubBubbleInfo(): String? {
        return onTripComponent?.let { validateComponent(it)?.getSubBubbleInfo() }
    } // 行程中才需要

    override fun hideInfoWindow(markerType: MarkerType) {
        onTripComponent?.let { validateComponent(it)?.hideInfoWindow(markerType) }
    }


    override fun leave() {
        PoiBaseLog.i("SFCarOnTripScene ", "${hashCode()} leave()")
        // Clearing the flag makes on-trip feature calls no-ops until the next enter.
        // Waiting-component calls are still gated only by isSceneValid.
        entered = false
        getCurrentComponent()?.leave()
    }

    override fun onPause() {
        // Pause and resume bypass validation and reach the current component even when the scene
        // has not entered.
        getCurrentComponent()?.onPause()
    }

    override fun onPushMsgReceived(data: ByteArray?) { // 只有行程中才需要
        onTripComponent?.let { validateComponent(it)?.onPushMsgReceived(data) }
    }

    override fun onResume() {
        getCurrentComponent()?.onResume()
    }


    override fun resetToBestView(padding: Padding?) {
        // Reset, the reset-button listener and route updates apply only to the waiting component
        // and are ignored while on trip.
        waitingComponent?.let {
            validateComponent(it)?.resetToBestView(padding)
        }
    }

    override fun setInfoWindowViewProvider(infoWindowProvider: IInfoWindowProvider?, markerType: MarkerType) {
        onTripComponent?.let { validateComponent(it)?.setInfoWindowViewProvider(infoWindowProvider, markerType) }
    }

    override fun setShowResetButtonListener(listener: IShowResetButtonListener?) {
        waitingComponent?.let {
            validateComponent(it)?.setShowResetButtonListener(listener)
        }
    }

    override fun setSyncTripOrderProperty(syncTripProperty: SyncTripProperty?) { // 只有行程中才需要
        onTripComponent?.let { validateComponent(it)?.setSyncTripOrderProperty(syncTripProperty) }
    }

    override fun setSyncTripPushMsg(pushMessage: SyncTripPushMessage?) { // 只有行程中才需要
        onTripComponent?.let { validateComponent(it)?.setSyncTripPushMsg(pushMessage) }
    }

    @Throws(AddressException::class)
    override fun startPoiSelector(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int
    ) { // 只有行程中才需要
        // Any AddressException thrown by the component reaches the caller, as declared by @Throws.
        onTripComponent?.let { validateComponent(it)?.startPoiSelector(activity, param, requestCode) }
    }

    @Throws(AddressException::class)
    override fun startWaypointsV6(
        activity: Activity?,
        param: PoiSelectParam<*, *>?,
        requestCode: Int,
        isClearTop: Boolean
    ) { // 只有行程中才需要
        onTripComponent?.let { validateComponent(it)?.startWaypointsV6(activity, param, requestCode, isClearTop) }
    }

    override fun switchComponent(sfCarOnTripBusinessType: SFCarOnTripBusinessType) {
        PoiBaseLog.i(
            "SFCarOnTripScene ", "${hashCode()} "
                    + "switchComponent onTripBusinessType:" + " $sfCarOnTripBusinessType"
        )
        // Switching to the current type does nothing, so the component is not left and entered
        // again.
        if (businessType == sfCarOnTripBusinessType) {
            return
        }
        // 先将当前组件离开
        getCurrentComponent()?.leave()
        // businessType changes before the new component is entered, so validation during and after
        // enter checks against the new type.
        businessType = sfCarOnTripBusinessType
        when (sfCarOnTripBusinessType) {
            SFCarOnTripBusinessType.WAIT_FOR_DEPARTURE -> {
                // 如果原先无等待组件，则创建组件并进入
                if (waitingComponent == null) {
                    // A component created earlier is reused, not rebuilt. The one that was left is
                    // kept for a later switch back.
                    waitingComponent =
                        SFCarWaitingComponent(onTripParam?.sfCarWaitingSceneParam, mapView, manager)
                }
                // The new component is entered even if the scene itself never entered. The entered
                // flag is not changed here.
                waitingComponent?.enter()
            }

            // 如果原先无行程组件，则创建组件并进入
            SFCarOnTripBusinessType.SF_CAR_ON_TRIP -> {
                if (onTripComponent == null) {
                    onTripComponent =
                        OnTripCarComponent(
                            onTripParam?.onTripSceneParam,
                            mapView,
                            manager
                        )
                }
                // Example: scene entered as WAIT_FOR_DEPARTURE, then switched to SF_CAR_ON_TRIP.
                // The waiting component is left, the on-trip one is built from onTripSceneParam
                // and entered, and since entered is still true its feature calls now pass
                // validation.
                onTripComponent?.enter()
            }
        }
    }

    override fun updateSingleRoute(markerModelList: List<SFCarPointModel>) {
        waitingComponent?.let {
            validateComponent(it)?.updateSingleRoute(markerModelList)
        }
    }

    companion object
}
