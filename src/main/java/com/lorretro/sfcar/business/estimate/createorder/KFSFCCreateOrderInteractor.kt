/*
 * Submits an order from estimate parameters and sends the user to the wait page once the order is
 * accepted. createOrder shows a loading dialog, posts orderParams in a coroutine, then either
 * passes an unavailable result to KFSFCInterceptManager with this interactor and the listener, or
 * stores the order id and navigates. The interceptNeedPay and showInterceptDialog overrides handle
 * prepay and agreement popups, and both can end in the wait page or a resubmission. orderParams is
 * shared state: the popup's final confirm resubmits whatever createOrder last stored.
 */
package com.lorretro.sfcar.business.estimate.createorder

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.didi.beatles.im.access.IMEngine
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didi.travel.sdk.core.DTOrderStore
import com.google.gson.Gson
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.open.callback.PayCallback
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.createorder.model.AuthPopup
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCAuthAgreementData
import com.lorretro.sfcar.business.estimate.createorder.model.KFSFCOrderInterceptData
import com.lorretro.sfcar.business.estimate.createorder.model.intercept.KFSFCInterceptManager
import com.lorretro.sfcar.business.estimate.createorder.view.KFSFCAuthServiceDialog
import com.lorretro.sfcar.business.waitservice.prepay.util.PrepayHelper
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.gotoNativePage
import com.lorretro.sfcar.common.util.launch

class KFSFCCreateOrderInteractor(
    listener: KFSFCCreateOrderListener? = null,
    presenter: KFSFCCreateOrderPresentable? = null,
    dependency: KFSFCCreateOrderDependency? = null
) : QUInteractor<
        KFSFCCreateOrderPresentable,
        KFSFCCreateOrderRoutable,
        KFSFCCreateOrderListener,
        KFSFCCreateOrderDependency>(listener, presenter, dependency),
    KFSFCCreateOrderInteractable, QUListener,
    KFSFCCreateOrderPresentableListener {

    /**
     * Created once and reused by later createOrder calls; the isAdded checks keep it from being
     * shown twice or dismissed when not showing.
     */
    private var loadingDialog: ProgressDialogFragment? = null
    /**
     * Replaced on each showInterceptDialog and kept so willResignActive can dismiss it.
     */
    private var authDialog: KFSFCAuthServiceDialog? = null
    /**
     * Last submitted parameters; the auth popup's confirm callback resubmits these, so it relies
     * on createOrder having run earlier.
     */
    private var orderParams: HashMap<String, Any> = HashMap()

    override fun createOrder(param: HashMap<String, Any>) {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment()
            loadingDialog?.setMessage(
                ConstantKit.asString(R.string.kf_sfc_loading_order_text), false
            )
        }
        // If the context is not a FragmentActivity, no loading dialog appears, but the request is
        // still sent.
        val activity = getContext() as? FragmentActivity
        val fragmentManager = activity?.supportFragmentManager
        if (loadingDialog?.isAdded != true && fragmentManager != null) {
            loadingDialog?.show(fragmentManager, "")
        }
        launch {
            // HashMap equality compares contents, so the stored map is only replaced when the
            // entries differ; a resubmission passing orderParams itself keeps it.
            if (orderParams != param) {
                orderParams = param
            }
            KFSFCOrderApiRepository.pKFNewOrder(orderParams).onSuccess { model ->
                if (loadingDialog?.isAdded == true) {
                    loadingDialog?.dismissAllowingStateLoss()
                }
                // An unavailable result does not call createOrderFinish here; what follows is left
                // to the intercept manager.
                if (!model.isAvailable()) {
                    LogUtil.fi("createOrder onSuccess not isAvailable with: obj =[${this}]")
                    KFSFCInterceptManager.interceptWithModel(model, this@KFSFCCreateOrderInteractor, listener)
                } else {
                    listener?.createOrderFinish()
                    LogUtil.fi("createOrder onSuccess isAvailable with: obj =[${this}]")
                    DTOrderStore.putUniqueId(model.oid);
                    val createTime = model.createTime
                    if (createTime != null) {
                        // createTime is scaled by 1000 before it goes to IMEngine, so a value of
                        // 12 is passed as 12000.
                        IMEngine.setOrderCreateTime(createTime * 1000L, "sfcOrder_CreateTime")
                    }
                    gotoNativePage("kfhxztravel://sfc/wait", null, false)
                }
            }.onFailure { e ->
                LogUtil.fi("createOrder onFailure with: obj =[${this}]")
                if (loadingDialog?.isAdded == true) {
                    loadingDialog?.dismissAllowingStateLoss()
                }
                KFSFCLogUtil.d(e.message)
                // Failures only log and report finish, so the caller can accept input again; no
                // retry is made.
                listener?.createOrderFinish()
            }
        }
    }

    /**
     * Uses the listener parameter rather than the field, and does nothing when the context is not
     * an Activity.
     */
    override fun interceptNeedPay(
        intercept: KFSFCOrderInterceptData?,
        curOrderId: String?,
        listener: KFSFCCreateOrderListener?
    ) {
        val activity = getContext() as? Activity
        if (activity != null) {
            PrepayHelper.openPrepayActivity(activity, intercept?.prePayData?.outTradeId, object : PayCallback {
                // A failed or cancelled payment only logs, so the listener is not told the attempt
                // finished.
                override fun onFailure() {
                    LogUtil.fi("startPrepayActivity onCancel with: obj =[${this}]")
                }

                override fun onSuccess() {
                    listener?.createOrderFinish()
                    // Stores the intercepted order's id the same way an available createOrder
                    // result does before going to the wait page.
                    DTOrderStore.putUniqueId(curOrderId);
                    gotoNativePage("kfhxztravel://sfc/wait", null, false)
                    LogUtil.fi("startPrepayActivity onSuccess with: obj =[${this}]")
                }
            })
        }
    }

    override fun reEstimate() {
        listener?.reEstimate()
    }

    override fun showInterceptDialog(authPopup: AuthPopup?) {
        authDialog = KFSFCAuthServiceDialog(authPopup, getContext())
        // idx is the index of the popup window just confirmed; the agreements of all windows are
        // gathered on every confirm.
        authDialog?.setClickConfirmBtnCallback { idx ->
            val authData = authPopup
            val windows = authData?.popWindows
            var auths: ArrayList<KFSFCAuthAgreementData>? = null
            if (windows != null) {
                auths = ArrayList()
                windows.forEach {
                    val agreements = it.agreements ?: listOf()
                    auths.addAll(agreements)
                }
            }
            // Order is created again only after the last popup window is confirmed
            if (idx + 1 >= (windows?.size ?: 0)) {
                if (auths != null) {
                    updateUserInfo(auths)
                }
                createOrder(orderParams)
            }
        }
        // Refusing does not resubmit the order; only the agreements of earlier, confirmed windows
        // are reported, so refusing idx 2 sends those of windows 0 and 1, and refusing idx 0 sends
        // nothing.
        authDialog?.setClickRefuseBtnCallback {idx ->
            val authData = authPopup
            val windows = authData?.popWindows
            val auths = ArrayList<KFSFCAuthAgreementData>()
            // Agreements of the windows before the refused one were already confirmed
            for (i in 0 until idx) {
                windows?.get(i)?.agreements?.let { auths.addAll(it) }
            }
            if (KotlinUtils.isNotNullOrEmpty(auths)) {
                updateUserInfo(auths)
            }
        }
        authDialog?.show()
    }

    override fun willResignActive() {
        super.willResignActive()
        // Closes any open auth popup when this interactor stops being active.
        authDialog?.dismiss()
    }

    /**
     * Wraps the agreements under one key and serializes them to a JSON string in "fields"; it runs
     * in its own launch and ignores the result.
     */
    private fun updateUserInfo(auths: List<KFSFCAuthAgreementData>) {
        launch {
            val params = hashMapOf("kfsfc_confirm_auth" to auths)
            val jsonMap = HashMap<String, Any>()
            jsonMap["fields"] = Gson().toJson(params)
            KFSFCOrderApiRepository.pUpdateUserInfo(jsonMap)
        }
    }
}
