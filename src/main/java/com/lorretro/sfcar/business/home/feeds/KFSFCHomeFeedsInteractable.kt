/*
 * Interactor contract for home feeds. It supplies panel item data, accepts a nullable map scene
 * and exposes a feed container that may be null.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QUInteractable
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCHomeFeedsInteractable : QUInteractable, KFPanelItemDataDelegate {

    fun setPageScene(scene: KFSFCMapSceneAdapter?)

    fun getFeedContainer(): CasperFeedContainerHelper?
}
