/*
 * Handles the reply to a VIP benefit request. Errors and failures toast the reply's message. On
 * success it publishes a refresh event chosen by the page id, then either plays the configured
 * full-screen animation or toasts the message.
 */
package com.zenvinia.onecar.lorretro.widgets

import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.FullScreenAnimationHelper
import com.zenvinia.onecar.lorretro.template.event.ConfirmPageEvent
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class VipEmotionResponseListener(
    private val pageId: Int,
    private val info: LorreTroConfigData.KFmemberV2Info,
    private val view: VipView
) : ResponseListener<BaseObject>() {

    override fun onError(response: BaseObject?) {
        super.onError(response)
        ToastHelper.showShortInfo(view.context, response?.errmsg)
    }

    override fun onFail(response: BaseObject?) {
        super.onFail(response)
        ToastHelper.showShortInfo(view.context, response?.errmsg)
    }

    override fun onSuccess(response: BaseObject?) {
        super.onSuccess(response)
        // The default page id selects the home refresh event. Any other id refreshes the estimate
        // detail, passing fresh default estimate params.
        if (pageId == VipView.defaultPageId) {
            BaseEventPublisher.getPublisher().publish("event_home_refresh_emotion_comp")
        } else {
            BaseEventPublisher.getPublisher().publish("event_estimate_detail_refresh", ConfirmPageEvent.EventEstimateParams())
        }

        // The text "null" counts as a missing image, as in VipView's preload check, so the
        // animation plays only for images that may already have been preloaded.
        if (!info.animationImg.isNullOrEmpty() && info.animationImg != "null") {
            FullScreenAnimationHelper.showFullScreenAnimation(view.context, info.animationImg, info.animationShowSecond)
        } else {
            ToastHelper.showShortInfo(view.context, response?.errmsg)
        }
    }
}
