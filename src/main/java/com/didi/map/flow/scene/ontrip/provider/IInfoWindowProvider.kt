/*
 * Builds a marker's info-window view from the values eta and eda, and receives clicks on that
 * marker.
 */
package com.didi.map.flow.scene.ontrip.provider

import android.view.View
import com.didi.common.map.model.Marker
import java.io.Serializable

interface IInfoWindowProvider: Serializable {

    fun onProvideInfoWindowView(eta: Int, eda: Int): View?

    fun onProvideInfoWindowClick(marker: Marker?)

}
