/*
 * Reads the current order's sub-status in onInit and either clears the sidebar or gives it one
 * walking-navigation button. When the button is shown, it also subscribes to sub-status change
 * events, so the card is cleared once a code of 4006 or above arrives. The subscription is
 * registered with autoRelease.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.presenter

import android.os.Bundle
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.IKFServiceNGSidebarView
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class KFServiceSidebarPresenter(componentParams: ComponentParams, presenterGroup: PresenterGroup<*>) :
    KFServiceNGSidebarPresenter(componentParams, presenterGroup) {

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        val order = CarOrderHelper.getCurrentOrder()
        // Prefers the sub-status inside orderState and falls back to the order's own field; with
        // no order the value is 0, so the card is shown.
        val subStatus = order?.orderState?.subStatus ?: order?.subStatus ?: 0
        if (subStatus >= 4006) {
            view.setCardData(null)
        } else {
            // The button uses a fixed id, icon, name and displayType; the view keeps it because
            // its name is neither empty nor the text null.
            val cardItemMode = DTSDKOrderDetail.KFMapButtonItemModel().apply {
                this.id = 31
                this.icon = "https://cdn.example/static/img/j41ontvvS0X4hjc0TVYRD.png"
                this.name = "步行导航"
                this.displayType = 2
            }
            view.setCardData(listOf(cardItemMode))
            // Subscribed only in this branch; a null code is ignored, codes below 4006 leave the
            // card as it is, and the card is never re-added here.
            subscribeEvent("event_onservice_substatus_changed", BaseEventPublisher.OnEventListener<Int> { _, subStatusCode ->
                if (subStatusCode != null && subStatusCode >= 4006) {
                    view.setCardData(null)
                }
            }).autoRelease()
        }
    }

    // The walking card set in onInit is kept; the order's map buttons are not shown here.
    override fun setViewDate() {
    }
}
