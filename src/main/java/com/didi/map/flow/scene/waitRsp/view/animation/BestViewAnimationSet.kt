/*
 * Moves the map camera so chosen markers fit inside the padding during the wait-response flow. The
 * view type picks the markers: the start marker alone, the end marker alone, or the start and end
 * icon and name markers together; any other type leaves the camera alone. The map view, padding
 * and markers are inherited fields read at call time. startAnimation runs the parent start and
 * then this best-view step. stopAnimation runs the parent stop and then removes the map elements.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.waitRsp.view.animationEx.doBestView
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.sdk.poibase.PoiBaseLog

class BestViewAnimationSet : WaitRspAnimationSet() {
    /**
     * The default frames only the start marker.
     */
    var mViewTypeEnum = ViewTypeEnum.START_NORMAL

    /**
     * Set this before startAnimation, because doBestView reads it when it runs.
     */
    fun viewTypeEnum(viewTypeEnum: ViewTypeEnum): BestViewAnimationSet {
        mViewTypeEnum = viewTypeEnum
        return this
    }


    override fun doBestView() {
        super.doBestView()
        PoiBaseLog.i("WaitRspBestViewAnimationSet", "WaitRspBestViewAnimationSet doBestView... mViewTypeEnum: $mViewTypeEnum")
        when (mViewTypeEnum) {
            ViewTypeEnum.START_NORMAL -> {
                val map = mMapView?.getMap()
                val startPositionMarker = mStartMarker
                val padding = mPadding
                // If the map, the marker or the padding is null, the camera stays put and no error
                // is raised.
                if (map != null && startPositionMarker != null && padding != null) {
                    val markerList = ArrayList<Marker>()
                    markerList.add(startPositionMarker)
                    map.doBestView(true, markerList, padding)
                }
            }
            ViewTypeEnum.END_NORMAL-> {
                val map = mMapView?.getMap()
                val endPositionMarker = mEndMarker
                val padding = mPadding
                if (map != null && endPositionMarker != null && padding != null) {
                    val markerList = ArrayList<Marker>()
                    markerList.add(endPositionMarker)
                    map.doBestView(true, markerList, padding)
                }
            }
            ViewTypeEnum.START_END_NORMAL-> {
                // Collects up to four markers and skips any that are missing; for example, with
                // only the two icons present the list holds two.
                val markerList = ArrayList<Marker>()
                mStartEndAllMarkers?.startIconMarker?.let {
                    markerList.add(it)
                }
                mStartEndAllMarkers?.endIconMarker?.let {
                    markerList.add(it)
                }
                mStartEndAllMarkers?.startNameMarker?.getmTextMarker()?.let {
                    markerList.add(it)
                }
                mStartEndAllMarkers?.endNameMarker?.getmTextMarker()?.let {
                    markerList.add(it)
                }
                val map = mMapView?.getMap()
                val padding = mPadding
                // Only the map and the padding are checked, so an empty marker list still reaches
                // doBestView.
                if (map != null && padding != null) {
                    map.doBestView(true, markerList, padding)
                }
            }
            else -> {
            }
        }
    }

    override fun startAnimation() {
        super.startAnimation()
        PoiBaseLog.i("WaitRspBestViewAnimationSet", "WaitRspBestViewAnimationSet startAnimation... mViewTypeEnum: $mViewTypeEnum")
        // Runs after the parent start, so the camera moves once per start call.
        doBestView()
    }

    override fun stopAnimation() {
        super.stopAnimation()
        PoiBaseLog.i("WaitRspBestViewAnimationSet", "WaitRspBestViewAnimationSet stopAnimation... mViewTypeEnum: $mViewTypeEnum")
        // Runs after the parent stop has finished.
        destroyMapElement()
    }


    companion object {

    }
}
