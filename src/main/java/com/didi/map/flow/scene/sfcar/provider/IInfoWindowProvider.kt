package com.didi.map.flow.scene.sfcar.provider

import android.view.View
import com.didi.common.map.model.Marker
import java.io.Serializable

/**
 * 提供 InfoWindow 的 View 及点击回调
 */
interface IInfoWindowProvider : Serializable {
    /**
     * 根据 eta 和 eda 获取 InfoWindow 的 View，可返回 null
     */
    fun onProvideInfoWindowView(eta: Int, eda: Int): View?

    /**
     * InfoWindow 被点击时回调
     */
    fun onProvideInfoWindowClick(marker: Marker?)
}
