/*
 * Submits the order request and turns its outcome into navigation, an intercept or a toast.
 * sendOrder shows a shared progress dialog, remembers its parameters and posts them through the
 * repository. A usable reply stores the order id and opens the wait page, while any other reply
 * goes to KFDJInterceptManager together with the presenter. Dialog actions come back through
 * createOrderFromDialog, which reposts the remembered parameters, or through the two
 * updateUserInfo variants.
 */
package com.lorretro.djcar.business.estimate.createorder

import androidx.fragment.app.FragmentActivity
import com.didi.beatles.im.access.IMEngine
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.google.gson.Gson
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.createorder.intercept.KFDJInterceptManager
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.lorretro.djcar.common.net.repository.KFDJEstimateApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.getContext
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.pubmodule.utils.launch

class KFDJCreateOrderInteractor(
listener: KFDJCreateOrderListener? = null,
presenter: KFDJCreateOrderPresentable? = null,
dependency: KFDJCreateOrderDependency? = null
) : QUInteractor<KFDJCreateOrderPresentable,
        KFDJCreateOrderRoutable, KFDJCreateOrderListener, KFDJCreateOrderDependency>(listener, presenter, dependency),
    KFDJCreateOrderInteractable, QUListener,
    KFDJCreateOrderPresentableListener {

    /**
     * Parameters of the most recent sendOrder, kept so createOrderFromDialog can post them again;
     * null until the first sendOrder coroutine has run.
     */
    private var lastOrderParams: HashMap<String, Any>? = null
    /**
     * Created on the first sendOrder and reused afterwards, so repeated calls do not stack new
     * dialog instances.
     */
    private var progressDialog: ProgressDialogFragment? = null

    override fun updateUserInfo(agreements: List<SendOrderModel.Agreement>) {
        launch {
            val params = HashMap<String, Any>()
            // The agreements are JSON-encoded under valet_confirm_auth and sent as a single string
            // field; the request result is not checked.
            params["fields"] = Gson().toJson(hashMapOf("valet_confirm_auth" to agreements))
            KFDJEstimateApiRepository.pUpdateUserInfo(params)
        }
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        // Hides any phone-verification intercept each time the view becomes visible again.
        presentable?.hideVerifyPhoneInterceptDialog()
    }

    override fun createOrderFromDialog() {
        // Does nothing if no order has been sent yet.
        lastOrderParams?.let {
            sendOrder(it)
        }
    }

    override fun reEstimate() {
        listener?.reEstimate()
    }

    override fun reSendOrder() {
        birdCall("bird_call_param_key_resend_order")
    }

    override fun sendOrder(fromParams: HashMap<String, Any>) {
        if (progressDialog == null) {
            val temp = ProgressDialogFragment()
            temp.setMessage(ConstantKit.asString(R.string.kf_dj_loading_order_text), false)
            progressDialog = temp
        }
        val fm = (getContext() as? FragmentActivity)?.supportFragmentManager
        // Shown only when the context is a FragmentActivity and the dialog is not already
        // attached, so the same fragment is not added twice.
        if (progressDialog != null && !progressDialog!!.isAdded && fm != null) {
            progressDialog?.show(fm, "")
        }

        LogUtil.fi("sendOrder with: obj =[${this}]")
        launch {
            // Set inside the coroutine before the request, so the params are remembered even when
            // the request fails and a later dialog retry can reuse them.
            lastOrderParams = fromParams
            val newOrderResult = KFDJEstimateApiRepository.pNewOrder(fromParams)
            newOrderResult.onSuccess { orderModel ->
                if (progressDialog != null && progressDialog!!.isAdded) {
                    progressDialog?.dismissAllowingStateLoss()
                }
                // A null model, or one that is not available, goes to the intercept branch rather
                // than the failure branch.
                if (orderModel != null && orderModel.isAvailable) {
                    LogUtil.fi("createOrder onSuccess isAvailable with: obj =[${this}]")
                    KFDJOrderService.saveCurOrderId(orderModel.data?.oid)
                    orderModel.data?.createTime?.let {
                        // Scaled by 1000 before it is handed to IMEngine; for example, a
                        // createTime of 1500 is passed as 1500000.
                        IMEngine.setOrderCreateTime(it * 1000, "djOrder_CreateTime")
                    }
                    gotoNativePage("kfhxztravel://dj/wait", null, false)
                } else {
                    LogUtil.fi("createOrder onSuccess not isAvailable with: obj =[${this}]")
                    KFDJInterceptManager.interceptWithModel(orderModel, presentable)
                }
            }
            newOrderResult.onFailure {
                LogUtil.fi("createOrder onFailure${it} with: obj =[${this}]")
                if (progressDialog != null && progressDialog!!.isAdded) {
                    progressDialog?.dismissAllowingStateLoss()
                }
                // A request failure only shows a generic toast; no intercept handling is
                // attempted.
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_net_err_toast))
            }
        }
    }

    override fun updateUserInfo(
        params: HashMap<String, Any>?,
        callback: ((success: Boolean, errMsg: String?) -> Unit)?
    ) {
        launch {
            // A null map is replaced with an empty one, so the request is still sent.
            val _params = params ?: HashMap()
            val updateResult = KFDJEstimateApiRepository.pUpdateUserInfo(_params)
            updateResult.onSuccess { model ->
                if (model != null && model.errNo == 0) {
                    callback?.invoke(true, null)
                } else {
                    callback?.invoke(false, model?.errMsg)
                }
            }
            updateResult.onFailure {
                // A request failure reports false with no message.
                callback?.invoke(false, null)
            }
        }
    }

}
