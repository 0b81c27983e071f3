/*
 * Sets a caller-supplied view as a marker's info window, sends clicks on that window to a
 * provider, and shows it. On a null marker every step is skipped, and a null provider drops the
 * clicks.
 */
package com.didi.map.flow.scene.sfcar

import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.sfcar.provider.IInfoWindowProvider

fun Marker?.setInfoWindow(
        map: Map?, view: View?,
        infoWindowProvider: IInfoWindowProvider?
) {
    // getInfoWindow wraps the one given view in an array, even when that view is null, and the
    // contents hook always returns null.
    val adapter = object : Map.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker, position: Map.InfoWindowAdapter.Position): Array<View?> {
            return arrayOf(view)
        }

        override fun getInfoContents(marker: Marker, position: Map.InfoWindowAdapter.Position): View? {
            return null
        }
    }
    this?.setOnInfoWindowClickListener(object : Map.OnInfoWindowClickListener {
        override fun onInfoWindowClick(marker: Marker?) {
            infoWindowProvider?.onProvideInfoWindowClick(marker)
        }

        // Only whole-window clicks reach the provider; click coordinates are ignored.
        override fun onInfoWindowClickLocation(x: Int, y: Int, width: Int, height: Int) {
        }
    })
    this?.setInfoWindowAdapter(adapter, map)
    this?.showInfoWindow()
}
