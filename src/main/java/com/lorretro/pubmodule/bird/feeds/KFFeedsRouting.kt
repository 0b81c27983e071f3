/*
 * Contract for reaching the feeds module: fetch the Casper feed container, request feeds data for
 * a scene (extData defaults to null) and supply panel item data through KFPanelItemDataDelegate.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QURouting
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFFeedsRouting : QURouting ,KFPanelItemDataDelegate{

    fun getFeedContainer(): CasperFeedContainerHelper?

    fun loadFeedsData(
        scene: String,
        businessId: Int?,
        dimension: String?,
        menuId: String?,
        oid: String?,
        extData: Map<String, Any?>? = null
    )
}
