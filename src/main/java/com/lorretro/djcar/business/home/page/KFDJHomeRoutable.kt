/*
 * Declares what the home page logic can ask of its router: update the pickup and destination
 * views, load emotion and feeds data, expose the feed container and set the reset click.
 */
package com.lorretro.djcar.business.home.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJHomeRoutable : QURoutable, KFPanelDelegate {

    /**
     * updateFromViewWithModel defaults to false and secondJsonStr to null, so callers may pass
     * only the address.
     */
    fun updateFromViewWithModel(address: String?, updateFromViewWithModel: Boolean? = false, secondJsonStr: String? = null)

    fun updateToViewWithModel(address: String?)

    fun fetchEmotionData()

    fun loadEmotionData(data: KFEmotionCommunicationViewData)

    fun loadFeedsData(scene: String,
                      businessId: Int?,
                      dimension: String?,
                      menuId: String?,
                      oid: String?,
                      extData: Map<String, Any>? = null)

    fun getFeedContainer(): CasperFeedContainerHelper?

    fun setRestClickListener(click: View.OnClickListener)
}
