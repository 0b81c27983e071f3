/*
 * Drives a map scene for the order-confirm compose detail view through the enter/leave lifecycle.
 * enter() turns off traffic and the my-location layer, shows the location marker, passes empty
 * lists to the component manager, saves the current map style and switches to style 3; leave()
 * restores that saved style. The isSceneValid flag, true only between enter() and leave(), gates
 * most controller calls: outside that window they log the rejection and return early.
 */
package com.didi.map.flow.scene.order.confirm.composedetail

import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.order.confirm.IConfirmCommonScene
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeParam
import com.didi.sdk.map.LocationHelper
import com.sdk.poibase.PoiBaseLog

class ConfirmComposeDetailScene(
    param: ConfirmComposeParam,
    mapView: MapView,
    manager: ComponentManager
) : IConfirmCommonScene, IConfirmComposeDetailController {
    /**
     * Set by enter() and cleared by leave(); read by each guarded controller method.
     */
    private var isSceneValid = false
    // Map style to restore on leave(); the scene itself shows style 3
    private var originalMapStyle = 3
    /**
     * Constructor arguments are kept as public nullable properties; every map access goes through
     * ?., so a null view or map turns those steps into silent no-ops.
     */
    var mParam: ConfirmComposeParam? = param
    var mMapView: MapView? = mapView
    var mManager: ComponentManager? = manager

    override fun animateToSegmentView(segmentIdx: String?) {
        PoiBaseLog.i(TAG, "${TAG} animateToSegmentView segmentIdx: ${segmentIdx}")
        // Same guard as the other controller calls: before enter() or after leave(), only the
        // rejection is logged.
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun animateToWalkingGuideView(padding: Padding?) {
        PoiBaseLog.i(TAG, "${TAG} animateToWalkingGuideView padding: ${padding}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun clear() {
        PoiBaseLog.i(TAG, "${TAG} clear...")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun doBestView(padding: Padding?) {
        PoiBaseLog.i(TAG, "${TAG} doBestView padding: ${padding}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun enter() {
        PoiBaseLog.i(TAG, "${TAG} enter...")
        mMapView?.map?.isTrafficEnabled = false
        mManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        isSceneValid = true
        LocationHelper.getInstance().getLocation().setLocationMarkerVisible(true)
        mMapView?.map?.isMyLocationEnabled = false
        // The style is captured before the change below, or leave() would restore 3 instead of the
        // prior style. For example, a map at style 1 is saved as 1, shown as 3, and returned to 1.
        // A null map or view falls back to 3.
        originalMapStyle = mMapView?.map?.mapStyle ?: 3
        mMapView?.map?.mapStyle = 3
    }

    override fun getID(): String {
        return "ORDER_CONFIRM_COMPOSE_DETAIL_SCENE_ID"
    }

    override fun hideMapLogo() {
        PoiBaseLog.i(TAG, "${TAG} hideMapLogo...")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    /**
     * The flag is cleared first so guarded calls stop at once; only the map style is reverted,
     * while traffic and my-location stay as enter() set them.
     */
    override fun leave() {
        PoiBaseLog.i(TAG, "${TAG} leave...")
        isSceneValid = false
        mMapView?.map?.mapStyle = originalMapStyle
    }

    /**
     * The lifecycle callbacks only log and are not gated by isSceneValid.
     */
    override fun onPause() {
        PoiBaseLog.i(TAG, "${TAG} onPause...")
    }

    override fun onResume() {
        PoiBaseLog.i(TAG, "${TAG} onResume...")
    }

    override fun resetToLocation(latLng: LatLng?, padding: Padding?) {
        PoiBaseLog.i(TAG, "${TAG} resetToLocation latLng: ${latLng} padding: ${padding}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun select(transitId: String) {
        PoiBaseLog.i(TAG, "${TAG} select transitId: ${transitId}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    override fun showMapLogo(left: Int, bottom: Int) {
        PoiBaseLog.i(TAG, "${TAG} showMapLogo left: ${left} bottom: ${bottom}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    /**
     * Not gated, so it also runs before enter().
     */
    override fun updateSceneParam(accKey: String?, callerId: String?, productId: Int) {
        PoiBaseLog.i(TAG, "${TAG} updateSceneParam accKey: ${accKey} callerId: ${callerId} productId: $productId")
    }

    override fun updateTransferMapInfo(s: String?) {
        PoiBaseLog.i(TAG, "${TAG} updateTransferMapInfo s: ${s}")
        if (isSceneValid.not()) {
            PoiBaseLog.i(TAG, "${TAG} isSceneValid not valid...")
            return
        }
    }

    companion object {
        private const val TAG = "ConfirmComposeDetailScene"
    }
}
