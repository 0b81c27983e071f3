/*
 * Contract for the end-page map; switchEndMapScene does nothing by default, and padding is read
 * and written through getCurPadding and setCurPadding.
 */
package com.lorretro.sfcar.common.map.listener

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel

/**
 * 结束页地图控制
 */
interface IKFSFCEndMapPageScene {

    fun updateCurveRoute(markerModelList: List<SFCarPointModel>)

    fun getCurPadding(): Padding

    fun setCurPadding(padding: Padding)

    fun switchEndMapScene() {

    }

    fun resetToBestView(defaultPadding: Padding)
}
