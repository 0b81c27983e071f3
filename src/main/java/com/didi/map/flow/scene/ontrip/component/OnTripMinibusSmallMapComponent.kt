/*
 * Hosts a separate map view for the minibus trip and attaches a MinibusSmallMapProcessor once the
 * map is ready. Callers embed getSmallMapView() and forward resume, pause and destroy to it;
 * without an activity, mapView stays null and these calls do nothing.
 */
package com.didi.map.flow.scene.ontrip.component

import android.view.View
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.map.flow.scene.ontrip.MinibusSmallMapProcessor
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.sdk.poibase.PoiBaseLog

/**
 * 行中小巴场景，小地图组件
 */

class OnTripMinibusSmallMapComponent(
        onTripSceneParam: OnTripSceneParam?,
        syncTripProperty:SyncTripProperty?
) {

    private var mapView: MapView? = null
    private var smallMapProcessor: MinibusSmallMapProcessor? = null

    /**
     * The activity!! in the map callback holds, because the callback is only registered when
     * mapView exists, which needs a non-null activity.
     */
    init {
        val activity = onTripSceneParam?.activity
        activity?.also {
            mapView = MapView(it)
        }
        mapView?.init(MapVendor.DIDI)
        mapView?.onCreate(null)
        // 地图就绪后创建小地图处理器
        mapView?.getMapAsync { map ->
            smallMapProcessor = MinibusSmallMapProcessor(activity!!, map)
        }
    }

    fun getSmallMapView(): View? = mapView

    fun resumeComponent() {
        mapView?.onResume()
    }

    fun pauseComponent() {
        mapView?.onPause()
    }

    /**
     * Destroys the processor before stopping and destroying the view, and nulls both so later
     * calls are no-ops.
     */
    fun destroyComponent() {
        PoiBaseLog.i("OnTripMinibusSmallMapComponent", "destroyComponent()")
        smallMapProcessor?.let {
            it.destroyProcessor()
        }
        smallMapProcessor = null
        mapView?.onStop()
        mapView?.onDestroy()
        mapView = null
    }
}
