/*
 * Answers a pick-up price confirm request by finding the presenter registered for this order id
 * and handing it the card. If that presenter or the new POI is missing, the callback is answered
 * immediately with empty strings.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.app.Activity
import com.didi.map.synctrip.departure.callBack.IPickupPriceConfirmDialogCallback
import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback
import com.zenvinia.onecar.utils.LogUtil
import com.sdk.poibase.model.RpcPoi

/**
 * Only the order id is kept; the presenter is looked up each time a card is requested.
 */
class PriceConfirmCallbackImpl(private val orderId: String) : IPickupPriceConfirmDialogCallback {

    override fun showPickupPriceConfirmCard(
        newPoi: RpcPoi?,
        callback: IPickupPriceConfirmCallback,
        activity: Activity
    ) {
        // A null result leads to the empty-string fallback below.
        val myPresenter = OnServiceMapScenePresenterNG.findPriceConfirmPresenter(orderId)
        if (myPresenter == null) {
            LogUtil.logDebugRemote("OnServiceMapScenePresenterNG price confirm callback presenter missing")
            // Each path ends either with onSubmit or by handing the callback to the presenter.
            callback.onSubmit("", "")
            return
        }
        if (newPoi == null) {
            LogUtil.logDebugRemote("OnServiceMapScenePresenterNG price confirm callback poi is null")
            callback.onSubmit("", "")
            return
        }
        myPresenter.handlePriceConfirmCard(activity, newPoi, callback, orderId)
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
