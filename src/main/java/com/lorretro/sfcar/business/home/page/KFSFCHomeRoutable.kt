package com.lorretro.sfcar.business.home.page

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * Gives the interactor the panel items of the child routers and hands them the home map scene.
 */
interface KFSFCHomeRoutable : QURoutable, KFPanelDelegate {

    fun setPageScene(scene: KFSFCMapSceneAdapter?)
}
