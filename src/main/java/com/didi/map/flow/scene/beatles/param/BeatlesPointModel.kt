/*
 * Describes one map point: a position, an icon resource or custom view, and optional label text.
 */
package com.didi.map.flow.scene.beatles.param

import android.view.View

import androidx.annotation.DrawableRes

import com.didi.common.map.model.LatLng

data class BeatlesPointModel(
    var latLng: LatLng = LatLng(0.0,0.0),
    @DrawableRes var iconResourceId: Int = 0,
    var view: View? = null,

    /** 下方文本 */
    var displayName: String = "",
    /** 是否显示下方文本 */
    var showDisplayName: Boolean = false,
    /** 文本边框颜色，格式：原颜色值转16进制，后面两位设置透明度content.replace("#", "#37") */
    var textColor: String = "",

    var lineColor: Int = 6
)
