/*
 * Adapts a (confirmed, map) result into calls on an optional IReConfirmPriceCallback; confirming
 * forwards extra_info, and declining calls the dismiss handler.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback

internal class OnServiceMapScenePresenterNGSyncTripStageChangeCallback1ShowReConfirmPriceCard1(
    private val reConfirmPriceCallback: IReConfirmPriceCallback?
) : (Boolean, Map<String, Any?>?) -> Unit {

    override fun invoke(confirmed: Boolean, map: Map<String, Any?>?) {
        if (confirmed) {
            // A null map, a missing key or a non-String value all give ""; for example,
            // "extra_info" mapped to 5 yields "".
            val extraInfo = map?.get("extra_info") as? String ?: ""
            reConfirmPriceCallback?.onReConfirmSureClick(extraInfo)
        } else {
            reConfirmPriceCallback?.onReConfirmDismissClick()
        }
    }
}
