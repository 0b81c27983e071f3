/*
 * Drives the chop-fare card through the activity lifecycle. onPause removes the view, and each
 * onResume fetches the cashback banner again for the current order. The result goes to
 * setCardData, and an error passes null instead of data.
 */
package com.zenvinia.onecar.lorretro.component.chopfare.presenter

import android.text.TextUtils

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.chopfare.model.KFChopFareResponse
import com.zenvinia.onecar.lorretro.component.chopfare.view.IKFChopFareView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class KFChopFarePresenter(componentParams: ComponentParams) :
    IPresenter<IKFChopFareView>(componentParams.activity),
    IKFChopFareView.ChopFareViewListener {

    /**
     * Implements the view listener callback; the given URL is opened as an H5 page.
     */
    override fun onCardClick(url: String) {
        context.openH5(url)
    }

    override fun onPause() {
        super.onPause()
        view?.remove()
    }

    /**
     * No request is made when the order id is empty, so the view removed in onPause gets no new
     * card data.
     */
    override fun onResume() {
        super.onResume()
        val oid = CarOrderHelper.getOrderId()
        if (!TextUtils.isEmpty(oid)) {
            val params: HashMap<String, Any> =
                hashMapOf("order_id" to oid)
            // city_id is read from ReverseLocationStore at request time and sent next to order_id.
            params["city_id"] =
                ReverseLocationStore.getsInstance().cityId
            KFEndServiceApiRepository.getCashbackBanner(
                params,
                object : ResponseListener<KFChopFareResponse>() {
                    override fun onError(response: KFChopFareResponse?) {
                        super.onError(response)
                        view.setCardData(null)
                    }

                    override fun onSuccess(response: KFChopFareResponse?) {
                        super.onSuccess(response)
                        view.setCardData(response?.data)
                    }
                }
            )
        }
    }
}
