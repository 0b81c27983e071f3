/*
 * Host callbacks for map reset: the scene adapter, and a default padding of three zeros and 450
 * dp.
 */
package com.lorretro.sfcar.common.resetMap

import com.didi.bird.base.QUListener
import com.didi.common.map.model.Padding
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter

interface KFSFCMapResetListener : QUListener {

    fun getMapScene(): KFSFCMapSceneAdapter?

    fun getPagePadding(): Padding {
        return Padding(0, 0, 0, dp2px(450))
    }
}
