/*
 * Contract the feeds router offers to other modules: on top of QURouting and panel item data, it
 * returns the feed container and takes the page scene.
 */
package com.lorretro.sfcar.business.home.feeds

import com.didi.bird.base.QURouting
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCHomeFeedsRouting : QURouting, KFPanelItemDataDelegate {
    fun getFeedContainer(): CasperFeedContainerHelper?

    fun setPageScene(scene: KFSFCMapSceneAdapter?)
}
