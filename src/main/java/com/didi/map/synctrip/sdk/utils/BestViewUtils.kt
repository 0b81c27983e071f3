/*
 * Moves a map camera so that a set of map elements fits on screen. doBestView adds two paddings
 * together and asks CameraUpdateFactory for a bounds update. It applies the update's padding to
 * the map and stops any running animation. It then animates for MAP_ANIMATION_DURATION ms or jumps
 * at once.
 */
package com.didi.map.synctrip.sdk.utils

import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.Padding

class BestViewUtils {

    companion object {

        const val MAP_ANIMATION_DURATION = 250

        /**
         * 最佳显示区域（统一接口从外部传入展示坐标点）
         *
         * @param map          地图
         * @param animate      是否使用移动动画 false会立即移动
         * @param mapElements  地图上的资源支持点+点集合
         * @param mapPadding   地图边距,有效值>=0
         * @param padding      额外的padding
         * @param cancelableCallback 地图移动动画回调
         */
        @JvmStatic
        fun doBestView(map: Map, animate: Boolean, mapElements: List<IMapElement>?,
                       mapPadding: Padding?, padding: Padding,
                       cancelableCallback: Map.CancelableCallback?) {
            var mapPadding = mapPadding
            if (mapPadding == null) {
                mapPadding = Padding(0, 0, 0, 0);
            }

            // Each side is the sum of both paddings. For example, padding.left 20 plus
            // mapPadding.left 30 gives 50, and a null mapPadding adds nothing.
            val left = padding.left + mapPadding.left
            val right = padding.right + mapPadding.right
            val top = padding.top + mapPadding.top
            val bottom = padding.bottom + mapPadding.bottom

            // The factory takes the sides in the order left, right, top, bottom, while setPadding
            // below takes left, top, right, bottom.
            val update = CameraUpdateFactory.newLatLngBoundRect(mapElements, left, right, top, bottom)
            val params = update.getCameraUpdateParams()
            map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom)
            map.stopAnimation()
            if (animate) {
                map.animateCamera(update, MAP_ANIMATION_DURATION, cancelableCallback)
            } else {
                map.moveCamera(update)
            }
            // Only for the DIDI vendor is the padding set a second time, after the camera call.
            if (map.getMapVendor() == MapVendor.DIDI) {
                map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight,
                        params.paddingBottom)
            }
        }
    }
}
