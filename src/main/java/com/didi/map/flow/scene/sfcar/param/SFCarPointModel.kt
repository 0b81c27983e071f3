/*
 * One route point with an icon, an optional view, label settings and colors; data-class equality
 * compares every field, including the View reference.
 */
package com.didi.map.flow.scene.sfcar.param

import android.view.View
import androidx.annotation.DrawableRes
import com.didi.common.map.model.LatLng

data class SFCarPointModel(
    var latLng: LatLng = LatLng(0.0,0.0),
    @DrawableRes var iconResourceId: Int = 0,
    var view: View? = null,
    var displayName: String = "",
    var showDisplayName: Boolean = false,
    var textColor: String = "",
    var lineColor: Int = 6,
    var curveColor: String = "#66EE00FF",
    var showInfoWindow: Boolean = true,
)
