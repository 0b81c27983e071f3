/*
 * Feeds interactor contract: a nullable feed container, panel item data, and a feed request keyed
 * by scene with optional ids and extra params.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QUInteractable
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFFeedsInteractable: QUInteractable, KFPanelItemDataDelegate {
    val feedContainer: CasperFeedContainerHelper?

    fun loadFeedsData(
        scene:String,
        businessId:Int?,
        dimension:String?,
        menuId:String?,
        oid: String?,
        extData: Map<String, Any>? = null
    )
}
