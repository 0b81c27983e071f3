/*
 * Two extensions for the on-trip scene: one turns a possibly null scene param into a biz-id getter
 * with fallback values, the other gives a possibly null marker an info-window view and click
 * forwarding, then shows the window.
 */
package com.didi.map.flow.scene.ontrip

import android.view.View

import com.didi.common.map.Map
import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.global.IBizIdGetter
import com.didi.map.flow.scene.ontrip.param.OnTripSceneBaseParam
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider

/**
 * The three values are read once when the getter is built, so it returns that snapshot; a null
 * param or bizGetter yields 0, an empty string and 0.
 */
fun OnTripSceneBaseParam?.getIBizIdGetter(): IBizIdGetter = (object : IBizIdGetter {
    private val bizIdValue = this@getIBizIdGetter?.bizGetter?.bizId
    private val acckeyValue = this@getIBizIdGetter?.bizGetter?.acckey
    private val mapBizTypeValue = this@getIBizIdGetter?.bizGetter?.mapBizType
    
    override fun getBizId(): Int = bizIdValue ?: 0
    override fun getAcckey(): String =  acckeyValue ?: ""
    override fun getMapBizType(): Int = mapBizTypeValue ?: 0
})

/**
 * 为 Marker 设置 InfoWindow 及点击回调，并显示 InfoWindow
 */
fun Marker?.setInfoWindow(map: Map?, infoWindowView: View?, infoWindowProvider: IInfoWindowProvider?) {
    // The adapter returns the same given view for any marker and position and supplies no contents
    // view.
    val windowAdapter = object: Map.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker, position: Map.InfoWindowAdapter.Position): Array<View?> {
            return arrayOf(infoWindowView)
        }

        override fun getInfoContents(marker: Marker, position: Map.InfoWindowAdapter.Position): View? {
            return null
        }
    }
    // Clicks go to the provider, click-location callbacks are ignored, and a null marker turns all
    // three calls into no-ops.
    this?.setOnInfoWindowClickListener(object : Map.OnInfoWindowClickListener {
        override fun onInfoWindowClick(marker: Marker?) {
            infoWindowProvider?.onProvideInfoWindowClick(marker)
        }

        override fun onInfoWindowClickLocation(left: Int, top: Int, right: Int, bottom: Int) {
        }
    })
    this?.setInfoWindowAdapter(windowAdapter, map)
    this?.showInfoWindow()
}
