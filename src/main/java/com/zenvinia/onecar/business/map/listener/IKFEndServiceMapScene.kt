/*
 * Declares the trip-end map operations: switching into the end scene and fitting the camera to a
 * padding.
 */
package com.zenvinia.onecar.business.map.listener

import com.didi.common.map.model.Padding

/**
 * Description:行程结束地图处理类
 */
interface IKFEndServiceMapScene {


    fun switch2EndTripScene()

    fun doBestView(padding: Padding)
}
