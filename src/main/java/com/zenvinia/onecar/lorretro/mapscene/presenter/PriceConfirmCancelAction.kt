/*
 * When invoked, reports cancellation to the pickup price-confirm callback it was built with,
 * passing no arguments.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback

internal class PriceConfirmCancelAction(private val callback: IPickupPriceConfirmCallback) : () -> Unit {

    public override operator fun invoke() {
        callback.onCancel()
    }
}
