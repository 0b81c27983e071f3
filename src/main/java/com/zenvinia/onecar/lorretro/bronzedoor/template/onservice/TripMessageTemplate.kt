package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel

class TripMessageTemplate : BaseKfComponentTemplate<NewBannerModel.TravelInfo>() {

    /**
     * This template serves the trip message card (TravelInfoComponent) and carries its TravelInfo data.
     */
    override fun getComponentName(): String {
        return "trip_message_card"
    }

    override fun onDestroy() {
    }
}
