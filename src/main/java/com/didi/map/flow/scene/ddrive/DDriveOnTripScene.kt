/*
 * Hosts the map scene for a trip in progress and hands nearly every call to a current stage
 * object. enter() marks the scene valid, registers a gesture listener and starts the stage.
 * leave() removes the listener, completes the stage and marks the scene invalid. Between those two
 * calls, updateOrderStage() completes the old stage and swaps in one for the new code. Apart from
 * getID(), each public call returns without effect while the scene is not valid.
 */
package com.didi.map.flow.scene.ddrive

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.ddrive.param.DDriveOnTripSceneParam
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog
import com.sdk.address.DidiAddressApiFactory
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo

class DDriveOnTripScene(
  var mParam: DDriveOnTripSceneParam,
  val mMapView: MapView,
  val manager: ComponentManager
) : IScene, IDDriveOnTripSceneController {

  /**
   * True only between enter() and leave(). The forwarding methods and the gesture listener check
   * it, so no stage is reached outside that window.
   */
  internal var isSceneValid: Boolean = false
    private set
  /**
   * Starts at -2, the code createStageForCode() maps to the loading stage, which matches the
   * initial curStage.
   */
  internal var curStageCode: Int = -2
  /**
   * Holds the padding from the last doBestView() call that passed the validity check, and stays
   * null until then.
   */
  internal var lastTimeBizPadding: Padding? = null
  internal var curStage: IDDriveOnTripStage = DDriveOnTripLoadingStage(this)
  internal var mPoiSelectParam: PoiSelectParam<*, *>? = null

  internal var mAddressType: Int? = null

  /**
   * Built once at construction from mParam.context. Assigning a new mParam later does not rebuild
   * it.
   */
  internal val didiAddressApi = DidiAddressApiFactory.createDidiAddress(mParam.context)

  override fun getID(): String = "DDRIVE_ON_TRIP_SCENE_ID"

  override fun enter() {
    val currentStage = this.curStage
    SyncTripTraceLog.i(TAG, "enter() called")
    // Set before proceed(), so a stage that calls back into the scene while starting finds it
    // valid.
    isSceneValid = true
    val displayList = emptyList<String>()
    val hideList = emptyList<String>()
    // Both lists are empty, so the component manager is given no names to show or hide.
    this.manager.filterComponentsWhenSceneChanged(displayList, hideList)
    this.mMapView.map?.addOnMapGestureListener(this.onMapGestureListener)
    currentStage.proceed(this)
  }

  override fun leave() {
    val currentStage = this.curStage
    SyncTripTraceLog.i(TAG, "leave() called")
    // The listener is removed before the stage completes, so no onMapStable reaches a completed
    // stage.
    this.mMapView.map?.removeOnMapGestureListener(this.onMapGestureListener)
    currentStage.complete(this)
    // Cleared last, so complete() still runs while the scene counts as valid.
    this.isSceneValid = false
  }

  override fun onResume() {
    if (isSceneValid) {
      curStage.onResume()
    }
  }

  override fun onPause() {
    if (isSceneValid) {
      curStage.onPause()
    }
  }

  override fun updateOrderStage(stageCode: Int) {
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "updateOrderStage() called with: orderStage = $stageCode")
    // Nothing here skips a repeated code: each call completes the current stage and replaces it.
    this.curStage.complete(this)
    this.curStageCode = stageCode
    this.curStage = with(DDriverTripStageUpdater) { updateDDriveOrderStage(stageCode) }
    // The new stage is stored even when checkStageCode() fails. It is then not started, but a
    // later complete() still runs on it.
    if (curStage.checkStageCode()) {
      this.curStage.proceed(this)
    }
  }

  override fun doBestView(padding: Padding) {
    val currentStage = this.curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "doBestView() called with: padding = $padding")
    lastTimeBizPadding = padding
    currentStage.doBestView(padding)
  }

  override fun updateDriverAnnoLocation(bubbleView: View, driverLatlng: LatLng, bubbleViewCkListener: ((Int, Int, Int, Int) -> Unit)?) {
    val currentStage = this.curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "updateDriverAnnoLocation() called with: bubbleView = $bubbleView, driverLatlng = $driverLatlng")
    currentStage.updateDriverAnnoLocation(bubbleView, driverLatlng, bubbleViewCkListener)
  }

  override fun updateEndPoint(endPoiBaseInfo: RpcPoiBaseInfo) {
    val currentStage = curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "updateEndPoint() called with: endRpcPoiBaseInfo = $endPoiBaseInfo")
    // Only the en-route stage (code 4 in createStageForCode) takes a new end point. In any other
    // stage the call is logged and dropped.
    if (currentStage is DDriveOnTripEnRouteDestinationStage) {
      currentStage.updateEndPoint(endPoiBaseInfo)
    }
  }

  /**
   * Declared to throw AddressException. An invalid scene returns before any selector is started.
   */
  @Throws(AddressException::class)
  override fun startPoiSelector(activity: Activity, param: PoiSelectParam<*, *>, requestCode: Int) {
    val currentStage = this.curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "startPoiSelector() called with: activity = $activity, param = $param, requestCode = $requestCode")
    currentStage.startPoiSelector(activity, param, requestCode)
  }

  @Throws(AddressException::class)
  override fun startPoiSelector(fragment: Fragment, param: PoiSelectParam<*, *>, requestCode: Int) {
    val currentStage = this.curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "startPoiSelector() called with: fragment = $fragment, param = $param, requestCode = $requestCode")
    currentStage.startPoiSelector(fragment, param, requestCode)
  }

  @Throws(AddressException::class)
  override fun startWaypointsV6(activity: Activity, param: PoiSelectParam<*, *>, requestCode: Int, isClearTop: Boolean) {
    val currentStage = this.curStage
    if (!isSceneValid) {
      return
    }
    SyncTripTraceLog.i(TAG, "startWaypointsV6() called with: activity = $activity, param = $param, requestCode = $requestCode, isClearTop = $isClearTop")
    currentStage.startWaypointsV6(activity, param, requestCode, isClearTop)
  }

  /**
   * Any code other than -2, 3, 4 or 5, for example 6 or -1, falls to the unknown stage. Each call
   * builds a new stage instance bound to this scene.
   */
  internal fun createStageForCode(stageCode: Int): IDDriveOnTripStage = when (stageCode) {
    -2   -> DDriveOnTripLoadingStage(this)
    3    -> DDriveOnTripWaitingPickupStage(this)
    4    -> DDriveOnTripEnRouteDestinationStage(this)
    5    -> DDriveOnTripDriverArrivedStage(this)
    else -> DDriveOnTripUnknownStage(this)
  }

  /**
   * Only onMapStable is forwarded, and only while the scene is valid. Every other callback returns
   * false.
   */
  private val onMapGestureListener = object : Map.OnMapGestureListener {

    override fun onDown(p0: Float, p1: Float): Boolean = false

    override fun onUp(p0: Float, p1: Float): Boolean = false

    override fun onMapStable() {
      if (isSceneValid) {
        curStage.onMapStable()
      }
    }

    override fun onSingleTap(p0: Float, p1: Float): Boolean = false

    override fun onDoubleTap(p0: Float, p1: Float): Boolean = false

    override fun onScroll(p0: Float, p1: Float): Boolean = false

    override fun onFling(p0: Float, p1: Float): Boolean = false

    override fun onLongPress(p0: Float, p1: Float): Boolean = false
  }

  companion object {
    const val TAG = "DDriveOnTripScene"
  }

}
