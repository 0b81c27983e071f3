/*
 * Decides whether the retain-passenger card is shown by comparing the current order's call-driver
 * end time with the clock. onInit registers a named method on the parent presenter group so other
 * presenters can ask for a recheck, then runs the check once. onPreDestroy removes that
 * registration. Clicks from the view arrive through the listener interface.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.retain.presenter

import android.os.Bundle

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.serviceng.retain.view.IKFServiceNGRetainPassengerView
import com.zenvinia.onecar.lorretro.component.serviceng.retain.view.KFServiceNGRetainPassengerListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarOrder

class KFServiceNGRetainPassengerPresenter(val componentParams: ComponentParams, private val presenterGroup: PresenterGroup<*>) : IPresenter<IKFServiceNGRetainPassengerView>(componentParams.activity), KFServiceNGRetainPassengerListener {

    fun showCardIfExpired() {
        val order: CarOrder? = CarOrderHelper.getCurrentOrder()
        val data = order?.callDriverData
        // endTime is read as whole seconds to match currentTime; a null order, null data, null
        // field or unparsable text all give 0.
        val endTime = data?.endTime?.run {
            try {
                this.toLong()
            } catch (e: Exception) {
                e.toString()
                0L
            }
        } ?: 0L
        val currentTime = System.currentTimeMillis() / 1000
        // With endTime 500 and currentTime 600, the difference is -100, so the card is requested.
        // A fallback endTime of 0 is always in the past, so data (possibly null) is still passed
        // on, and the view hides itself for empty data. When the time has not expired, the view is
        // left as it was.
        if (endTime - currentTime < 0) {
            //当前时间超过结束时间才显示
            view?.setCardData(data)
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // The name string must match the one removed in onPreDestroy, or the callback outlives
        // this presenter.
        presenterGroup.registerMethod("observeRetainPassengerData", {
            showCardIfExpired()
        }, "KFServiceNGRetainPassengerPresenter")
        //首次加载执行
        showCardIfExpired()
    }

    override fun onRetainPassengerClick(data: DTSDKOrderDetail.CallDriverData?) {
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("observeRetainPassengerData")
    }
}
