package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel

class TripMessageTemplate : BaseKfComponentTemplate<NewBannerModel.TravelInfo>() {

    /**
     * This template serves the component named "message_banner" and carries TravelInfo data.
     */
    override fun getComponentName(): String {
        return "message_banner"
    }

    override fun onDestroy() {
    }
}
