/*
 * Wraps the end-of-service map scene with one padding that is used to fit the map view. The
 * padding starts with 20dp sides, a 45dp top and a bottom of 60% of screen height. resetToBestView
 * can replace that bottom before it fits the view.
 */
package com.lorretro.djcar.business.common.map.helper

import com.didi.common.map.model.Padding
import com.didi.sdk.util.SystemUtil
import com.zenvinia.sdk.util.getDp
import com.lorretro.djcar.business.common.map.KFDJMapSceneFactory
import com.lorretro.djcar.business.common.map.listener.IKFDJEndMapPageScene

class KFDJEndServiceMapHelper {
    private val mapScene: IKFDJEndMapPageScene = KFDJMapSceneFactory.getEndServiceMapScene()
    /**
     * With a screen height of 2000 px, the starting bottom is 1200 px.
     */
    private val padding: Padding = Padding(
        20.getDp(),
        45.getDp(),
        20.getDp(),
        (SystemUtil.getScreenHeight() * 0.6F).toInt()
    )

    fun resetToBestView(dropOffBottom: Int) {
        // Only a positive value replaces the bottom, and the change stays in place for later
        // calls; for example, 300 gives 300 plus 10dp.
        if (dropOffBottom > 0) {
            padding.bottom = dropOffBottom + 10.getDp()
        }
        mapScene.resetToBestView(padding)
    }

    /**
     * 切换到地图场景
     */
    fun switchMapScene() {
        mapScene.switchMapScene()
    }

    /**
     * 更新地图场景的参数
     */
    fun updateSceneParam() {
        mapScene.updateSceneParam()
    }

}
