/*
 * Adapts a RecDestination into a KFBannerMo subclass by copying its display fields and its place
 * into properties of its own.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget.model

import com.dalterio.sdk.safetyguard.ui.view.banner.core.KFBannerMo

class TargetBannerMo(recDestination: RecDestination) :KFBannerMo(){

    var estimateFee: String? = null
    var disCountDesc :String? = null
    var startDestDistance :String? = null
    var distanceIcon :String? = null
    var buttonText : String? = null
    var cardId : String? = null
    var poiInfo:PoiInfo? = null

    /**
     * Copies the values once, at construction. Later reassignments on the source object are not
     * seen here, though poiInfo refers to the same PoiInfo instance.
     */
    init {

        estimateFee  = recDestination.estimateFee
        disCountDesc = recDestination.disCountDesc
        startDestDistance = recDestination.startDestDistance
        distanceIcon = recDestination.distanceIcon
        buttonText = recDestination.buttonText
        cardId = recDestination.cardId
        poiInfo = recDestination.poiInfo
    }
}
