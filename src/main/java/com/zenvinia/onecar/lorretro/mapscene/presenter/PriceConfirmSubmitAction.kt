/*
 * When invoked, submits the stored POI to the pickup price-confirm callback.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback
import com.sdk.poibase.model.RpcPoiBaseInfo

internal class PriceConfirmSubmitAction(private val callback: IPickupPriceConfirmCallback, private val poiInfo: RpcPoiBaseInfo) : () -> Unit {

    public override operator fun invoke() {
        // A null poi_id is sent as an empty string, and the second argument is always empty.
        callback.onSubmit(poiInfo.poi_id ?: "", "")
    }
}
