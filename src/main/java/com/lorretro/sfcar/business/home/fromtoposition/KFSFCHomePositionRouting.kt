/*
 * Lets a parent fetch the position view and the panel item, and hand over the map scene.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCHomePositionRouting : QURouting ,
    KFPanelItemDataDelegate {

    fun getPositionView(): View?

    fun setPageScene(pageScene: KFSFCMapSceneAdapter?)

}
