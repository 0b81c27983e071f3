/*
 * Location marker for this scene that keeps the base MyLocationMarker behaviour and swaps in its
 * own drawables for the regular-state background and picture.
 */
package com.didi.map.flow.scene.ddrive

import android.content.Context

import com.didi.common.map.Map
import com.didi.map.flow.R
import com.didi.sdk.map.common.base.location.MyLocationMarker

/**
 * Only the two regular-state resource getters are overridden.
 */
class DDriveLocationMarker constructor(context: Context?, map: Map?) : MyLocationMarker(context, map) {

    /**
     * DDrive 定位点-常规场景背景
     */
    override fun getMapPointLocationRegularBg(): Int {
        return R.drawable.ddrive_map_point_location_regular_bg
    }

    /**
     * DDrive 定位点-常规场景图片
     */
    override fun getMapPointLocationRegularPic(): Int {
        return R.drawable.ddrive_map_point_location_regular_pic
    }

}
