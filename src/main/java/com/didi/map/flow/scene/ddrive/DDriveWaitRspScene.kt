/*
 * Shows the start and end points of an order on the map while it waits for a response, with an
 * optional ripple animation at the start point. enter() marks the scene valid and draws the
 * markers, leave() marks it invalid, removes them and stops the ripple, and updateSceneParam swaps
 * the data and redraws. Markers are added under fixed string tags and removed by those same tags,
 * so addStartEndMarkers and clearMarkers must use matching names. doBestView only acts between
 * enter() and leave().
 */
package com.didi.map.flow.scene.ddrive

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Marker
import com.didi.common.map.model.MarkerOptions
import com.didi.common.map.model.Padding
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentManager
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.ddrive.anim.AddressNameMarkerWrapper
import com.didi.map.flow.scene.ddrive.anim.WaterRippleAnim
import com.didi.map.flow.scene.ddrive.param.DDriveWaitRspSceneParam
import com.didi.map.flow.utils.BestViewUtil
import com.sdk.poibase.PoiBaseLog

class DDriveWaitRspScene(
        param: DDriveWaitRspSceneParam,
        mapView: MapView,
        manager: ComponentManager
) : IScene, IDDriveWaitRspSceneController {
    /**
     * Read by the marker, ripple and best-view code, and replaced by updateSceneParam.
     */
    var mParam: DDriveWaitRspSceneParam? = param
    var mMapView: MapView? = mapView
    var mManager: ComponentManager? = manager
    /**
     * True from enter() until leave(); doBestView returns early while it is false.
     */
    var isSceneValid = false
    /**
     * Kept so showStartInfoWindow can attach a view. It is null until a start point is drawn and
     * after clearMarkers.
     */
    var mStartMarker: Marker? = null
    /**
     * Created lazily by startWaterAnimatin and dropped by stopWaterAnimatin, so the next start
     * builds a new instance.
     */
    var mWaterRippleAnim: WaterRippleAnim? = null
    var mStartAddressNameMarkerWrapper: AddressNameMarkerWrapper? = null
    var mEndAddressNameMarkerWrapper: AddressNameMarkerWrapper? = null

    companion object {
        /**
         * Passed as the last padding argument of every best-view call.
         */
        private val EMPTY_PADDING = Padding(0, 0, 0, 0)
    }

    override fun getID(): String {
        return "DDRIVE_WAIT_RSP_SCENE_ID"
    }

    override fun enter() {
        isSceneValid = true
        PoiBaseLog.i("DDriveConfirmScene", "enter()")
        mManager?.filterComponentsWhenSceneChanged(emptyList(), emptyList())
        // Clearing first means a repeated enter() does not leave a second set of markers under the
        // same tags.
        clearMarkers()
        addStartEndMarkers()
    }

    override fun leave() {
        isSceneValid = false
        clearMarkers()
        stopWaterAnimatin()
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    /**
     * Repeated calls reuse the existing animation object. Nothing starts when the param has no
     * start point.
     */
    override fun startWaterAnimatin() {
        if (mWaterRippleAnim == null) {
            mWaterRippleAnim = WaterRippleAnim()
        }
        if (mParam?.startEndPoi?.start != null) {
            mWaterRippleAnim?.startWaterRippleAnim(mMapView?.map,
                    LatLng(mParam!!.startEndPoi!!.start.lat, mParam!!.startEndPoi!!.start.lng),
                    mMapView?.context, false)
        }
    }

    override fun stopWaterAnimatin() {
        // The let block runs only if an animation exists, and it nulls the field, so a second stop
        // does nothing.
        mWaterRippleAnim?.let {
            it?.stopWaterRippleAnim(mMapView?.map)
            mWaterRippleAnim = null
        }
    }

    /**
     * If the start marker has not been drawn, the adapter and showInfoWindow calls are skipped by
     * the safe calls. The adapter always returns the given view as the whole window and supplies
     * no contents view.
     */
    override fun showStartInfoWindow(view: View) {

        mStartMarker?.setInfoWindowAdapter(object : Map.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker, position: Map.InfoWindowAdapter.Position): Array<View> {
                return arrayOf(view)
            }

            override fun getInfoContents(marker: Marker, position: Map.InfoWindowAdapter.Position): View? {
                return null
            }
        }, mMapView?.map)
        mStartMarker?.showInfoWindow()
    }

    /**
     * Each point is drawn only if present, as a name marker plus an icon marker. The 0.5f, 1f
     * anchor puts the icon's bottom centre on the coordinate, and zIndex 95 is shared by both
     * icons.
     */
    fun addStartEndMarkers() {
        if (mMapView == null || mMapView?.map == null) {
            return
        }

        if (mParam?.startEndPoi != null && mParam?.startEndPoi?.start != null) {
            val latlng = LatLng(mParam?.startEndPoi?.start!!.lat, mParam?.startEndPoi?.start!!.lng)
            mStartAddressNameMarkerWrapper = AddressNameMarkerWrapper(mMapView!!.context,
                    "tag_marker_start_name_list", latlng, mParam?.startEndPoi?.start!!.displayname)
            mStartAddressNameMarkerWrapper!!.addToMap(mMapView!!.map)
            // Only the start icon is kept in a field; the end icon is reached only through its
            // tag.
            mStartMarker = mMapView!!.map?.addMarker("tag_marker_start_view",
                    MarkerOptions().position(latlng)
                            .anchor(0.5f, 1f)
                            .icon(BitmapDescriptorFactory.fromResource(mMapView!!.context, R.drawable.oc_map_start_icon_tall))
                            .draggable(false)
                            .zIndex(95))
        }
        if (mParam?.startEndPoi != null && mParam?.startEndPoi?.end != null) {
            val latlng = LatLng(mParam?.startEndPoi?.end!!.lat, mParam?.startEndPoi?.end!!.lng)
            mEndAddressNameMarkerWrapper = AddressNameMarkerWrapper(mMapView!!.context,
                    "tag_marker_end_name_list", latlng, mParam?.startEndPoi?.end!!.displayname)
            mEndAddressNameMarkerWrapper!!.addToMap(mMapView!!.map)
            mMapView!!.map?.addMarker("tag_marker_end_view",
                    MarkerOptions().position(latlng)
                            .anchor(0.5f, 1f)
                            .icon(BitmapDescriptorFactory.fromResource(mMapView!!.context, R.drawable.oc_map_end_icon_tall))
                            .draggable(false)
                            .zIndex(95))
        }
    }

    /**
     * Removes all four tag groups and drops the held references. The ripple is left running, so
     * callers stop it themselves.
     */
    fun clearMarkers() {
        mMapView?.map?.removeElementGroupByTag("tag_marker_start_view")
        mMapView?.map?.removeElementGroupByTag("tag_marker_start_name_list")
        mStartAddressNameMarkerWrapper = null
        mStartMarker = null
        mMapView?.map?.removeElementGroupByTag("tag_marker_end_view")
        mMapView?.map?.removeElementGroupByTag("tag_marker_end_name_list")
        mEndAddressNameMarkerWrapper = null
    }

    override fun updateSceneParam(param: DDriveWaitRspSceneParam) {
        this.mParam = param
        // The ripple is stopped but not restarted here, so a caller wanting it must call
        // startWaterAnimatin again after the update.
        stopWaterAnimatin()
        clearMarkers()
        addStartEndMarkers()
    }

    /**
     * Uses only the start point, with a zoom value of 18f and the caller's padding. The end point
     * does not affect the view.
     */
    override fun doBestView(padding: Padding) {
        PoiBaseLog.i("DDriveConfirmScene", "${hashCode()} doBestView")
        if (!isSceneValid) {
            return
        }
        if (mParam?.startEndPoi?.start != null) {
            BestViewUtil.doBestView(
                    mMapView?.map,
                    true,
                    18f,
                    LatLng(mParam!!.startEndPoi!!.start.lat, mParam!!.startEndPoi!!.start.lng),
                    padding,
                    EMPTY_PADDING)
        }
    }
}
