/*
 * Drives the prepay screen: init fetches the current order's fee breakdown for the view and builds
 * a prepay pay manager around a booking view handed to that view. Each fee request shows loading,
 * then ends in showFeeDetail or showError, and the request reruns on the view's reload click.
 * Payment success marks the current order prepaid and publishes event_prepay_success; pre-destroy
 * releases the manager and clears the view's bottom container.
 */
package com.zenvinia.onecar.lorretro.component.prepay.presenter

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.didi.one.login.LoginFacade
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.prepay.model.PrepayFeeDetailResponse
import com.zenvinia.onecar.lorretro.component.prepay.view.IPrepayView
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lib.location.LocationController
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.onecar.manager.IUniversalPayManager
import com.kf.universal.pay.onecar.manager.UniversalPayManagerFactory
import com.kf.universal.pay.onecar.view.BookingPrepayView

class PrepayPresenter(
    private val activity: Activity,
    private val fragmentManager: FragmentManager
) : IPresenter<IPrepayView>(activity), View.OnClickListener {

    /**
     * Null until initPayManager runs; onPreDestroy releases it through a safe call.
     */
    private var payManager: IUniversalPayManager? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        requestFeeDetail()
        initPayManager()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        payManager?.release()
        view.clearBottomContainer()
    }

    private fun requestFeeDetail() {
        view.showLoading()
        LorreTroRequest.getPrepayFeeDetail(activity, CarOrderHelper.getOrderId(), object : ResponseListener<PrepayFeeDetailResponse>() {
            override fun onSuccess(response: PrepayFeeDetailResponse?) {
                super.onSuccess(response)
                // A null response counts as an error, while a non-null response passes its data on
                // even when that data is null.
                response?.let { view.showFeeDetail(it.data) } ?: view.showError()
            }

            override fun onError(response: PrepayFeeDetailResponse?) {
                super.onError(response)
                view.showError()
            }

            override fun onFail(response: PrepayFeeDetailResponse?) {
                super.onFail(response)
                view.showError()
            }
        })
    }

    private fun initPayManager() {
        val bookingView = BookingPrepayView(activity, fragmentManager).also {
            view.setBookingPrepayView(it)
        }
        // With no current order, buildPayParams returns null and that null is what the factory
        // receives.
        payManager = UniversalPayManagerFactory.getPrepayManager(activity, buildPayParams(), bookingView)
        val payCallback = object : PayCallback {
            override fun onSuccess() {
                // The safe call skips the prepaid flag when there is no current order, but the
                // event is still published.
                CarOrderHelper.getCurrentOrder()?.isPrepaid = true
                publishEvent("event_prepay_success")
            }

            override fun onFailure() {
            }

        }
        // Force-unwrapped because the factory result was just assigned; a null from the factory
        // throws here.
        payManager!!.presenter.addCallBack(payCallback)
        // 拉支付信息
        payManager!!.presenter.doGetPayInfo()
    }

    private fun buildPayParams(): UniversalPayParams? {
        val order = CarOrderHelper.getCurrentOrder() ?: return null
        return UniversalPayParams().apply {
            outTradeId = order.outTradeId
            // The access key id is a fixed constant, while the other fields come from the current
            // order, the login token and the located city.
            accessKeyId = 27
            bid = order.productid
            outToken = LoginFacade.getToken()
            cityId = LocationController.getInstance().cityId.toString()
            oid = order.oid
            orderStatus = order.status
            carLevel = order.carLevel
        }
    }

    /**
     * 重新拉取费用明细
     */
    override fun onClick(v: View?) {
        // Any click from the registered reload control reruns the full fee request, loading state
        // included.
        requestFeeDetail()
    }
}
