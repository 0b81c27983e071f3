package com.didi.map.flow.scene.lockscreen.controller

import com.didi.common.map.model.BitmapDescriptor

/**
 * 师傅平移动画控制器（负责锁屏页面的车平移效果）
 */
interface ILockCarSlidingController {
    /**更新锁屏页面车平移使用的图标*/
    fun updateCarSlidingIcon(markerIcon: BitmapDescriptor?)
}
