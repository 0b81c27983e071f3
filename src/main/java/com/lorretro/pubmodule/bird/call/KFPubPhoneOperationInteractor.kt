/*
 * Fetches call settings for an order and places the rider's call to the driver, either through
 * NumSecuritySDK when the response carries a protect secret or by passing the driver's plain
 * number to context.call. birdCallWithUrl checks the route parameters, then either uses a cached
 * model or runs requestSecretInfo, which passes a successful model to dispatchCall.
 * cacheSecretPhone runs the same request only to fill callModelCache ahead of time. The secure
 * path ends in PreCallCallback, which reads loadingDialog, downgradeDialogShown and context back
 * from this interactor. Two preference keys record one-time dialogs across interactor instances.
 */
package com.lorretro.pubmodule.bird.call

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.numsecurity.api.Model.NsBindData
import com.didi.sdk.numsecurity.api.Model.NsCall
import com.didi.sdk.numsecurity.api.NumSecuritySDK
import com.didi.sdk.numsecurity.manger.Util
import com.didi.sdk.numsecurity.utils.NsConstant
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.Preference
import com.zenvinia.sdk.widget.KFreeDialog
import com.kf.universal.base.log.LogUtil
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.bird.call.model.KFPubCallOrNOSecurityModel
import com.lorretro.pubmodule.bird.call.model.KFPubNSModel
import com.lorretro.pubmodule.common.net.repository.KFPubApiRepository
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil
import com.lorretro.pubmodule.utils.getContext
import com.lorretro.pubmodule.utils.launch

class KFPubPhoneOperationInteractor(
    listener: KFPubPhoneOperationListener? = null, presenter: KFSFCPhoneOperationPresentable? = null,
    dependency: KFPubPhoneOperationDependency? = null
): QUInteractor<KFSFCPhoneOperationPresentable, KFSFCPhoneOperationRoutable,
        KFPubPhoneOperationListener, KFPubPhoneOperationDependency>(listener, presenter, dependency),
    KFSFCPhoneOperationInteractable, QUListener, KFSFCPhoneOperationPresentableListener {

    companion object {
        /**
         * Keys read from QUContext.parameters in birdCallWithUrl; the business id is read with
         * getInt, the other two with getString.
         */
        const val PUB_BIRD_CALL_PARAM_KEY_OID = "pub_bird_call_param_key_oid"
        const val PUB_BIRD_CALL_PARAM_KEY_BUSINESS_ID = "pub_bird_call_param_key_business_id"
        const val PUB_BIRD_CALL_PARAM_KEY_TRAFFIC_ID = "pub_bird_call_param_key_traffic_id"
        /**
         * Preference key holding the oid of the last order whose degrade dialog was shown;
         * dispatchCall writes it.
         */
        const val PUB_SP_KEY_NUMBER_DEGRADE_SHOWED = "kf_pub_number_degrade_showed"

        /**
         * Boolean preference key that dispatchCall sets once the number-protect tip has been
         * shown, so the tip is skipped while it stays true.
         */
        const val SP_KEY_NUMBER_PROTECT_TIPS_SHOWED = "kf_pub_number_protect_tips_showed"
        /**
         * Returns true only when orderId is non-empty, is not the text "null", and equals the
         * stored oid; stored "123" with orderId "123" gives true, while orderId "" gives false
         * even if the stored value is also empty.
         */
        fun isCurOrderNumberDegradeDialogShowed(orderId: String): Boolean {
            val degradeDialogShowed =
                Preference.getStringValue(PUB_SP_KEY_NUMBER_DEGRADE_SHOWED)
            return orderId.isNotEmpty()
                    && "null" != orderId
                    && degradeDialogShowed == orderId
        }

    }

    /**
     * Read once at construction; dialogs and SDK calls below need an Activity or FragmentActivity
     * and fall back to other behaviour otherwise.
     */
    val context: Context = getContext()
    /**
     * Keyed by oid and filled only by cache requests, which clear it first, so it holds at most
     * one order's model.
     */
    val callModelCache = HashMap<String, KFPubCallOrNOSecurityModel>()
    /**
     * Created lazily by showLoadingDialog and reused; PreCallCallback also dismisses it.
     */
    var loadingDialog: ProgressDialogFragment? = null
    /**
     * Per-instance flag that PreCallCallback reads and sets so the downgrade notice appears once
     * before calls go through.
     */
    var downgradeDialogShown = false

    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        LogUtil.d("birdCallWithUrl ${url}")
        val oid = quContext?.parameters?.getString(PUB_BIRD_CALL_PARAM_KEY_OID) ?: ""
        // With a null quContext the safe call yields null, and toString() turns it into "null",
        // which the check below rejects.
        val bid = quContext?.parameters?.getInt(PUB_BIRD_CALL_PARAM_KEY_BUSINESS_ID).toString()
        val trafficId = quContext?.parameters?.getString(PUB_BIRD_CALL_PARAM_KEY_TRAFFIC_ID) ?: ""
        // Any missing parameter ends the call silently, with no toast.
        if (oid.isEmpty() || "null" == oid || bid.isEmpty() || "null" == bid
            || trafficId.isEmpty() || "null" == trafficId
        ) {
            return
        }

        // A cached model skips the network and dispatches at once.
        val model = callModelCache[oid]
        if (callModelCache.containsKey(oid) && model != null) {
            dispatchCall(oid, bid, model)
        } else {
            // Offline, the loading dialog is skipped, but the request still runs and its failure
            // branch shows the error toast.
            if (Util.isNetworkAvailable(context)) {
                showLoadingDialog()
            }
            launch {
                requestSecretInfo(oid, trafficId, false, bid)
            }
        }

    }

    /**
     * Prefetches the settings without a dialog so that a later birdCallWithUrl for the same oid
     * can dispatch from callModelCache.
     */
    override fun cacheSecretPhone(trafficId: String, orderId: String, businessId: String) {
        Util.isNetworkAvailable(context)
        launch {
            requestSecretInfo(orderId, trafficId, true, businessId)
        }
    }

    /**
     * isCacheRequest chooses between storing the model and dispatching it; orderSid reaches
     * dispatchCall as its bid.
     */
    private suspend fun requestSecretInfo(
        oid: String,
        trafficId: String,
        isCacheRequest: Boolean,
        orderSid: String
    ) {

        val params: HashMap<String, Any> = HashMap<String, Any>().apply {
            this["token"] = CoreLoginFacade.getToken()
            this["oid"] = oid
            this["kf_traffic_id"] = trafficId
            this["im_type"] = 1
        }
        KFPubApiRepository.getCallOrNOSecurityConfig(params).onSuccess {
            // Dismisses only when the dialog is added, since a request started offline never
            // showed one.
            if (loadingDialog?.isAdded == true) {
                loadingDialog?.dismissAllowingStateLoss()
            }
            if (it.isAvailable) {
                if (isCacheRequest) {
                    // Clearing first keeps only the newest prefetched order.
                    callModelCache.clear()
                    callModelCache[oid] = it
                } else {
                    dispatchCall(oid, orderSid, it)
                }

            } else {
                // An errmsg that is null, empty or "null" falls back to the generic network error
                // text.
                ConstantKit.showToast(it.errmsg.takeIf {
                        errMsg -> !errMsg.isNullOrEmpty() && "null" != errMsg
                } ?: ConstantKit.asString(R.string.kf_pub_net_err_toast))
            }

        }.onFailure {
            if (loadingDialog?.isAdded == true) {
                loadingDialog?.dismissAllowingStateLoss()
            }
            ConstantKit.showToast(ConstantKit.asString(R.string.kf_pub_net_err_toast))
        }
    }

    private fun dispatchCall(oid: String, bid: String, model: KFPubCallOrNOSecurityModel) {
        // A protect secret that is non-empty and not "null" selects the secure path; otherwise the
        // plain driver number is used.
        if (!model.numberProduct?.numberProtectSecret.isNullOrEmpty()
            && "null" != model.numberProduct?.numberProtectSecret
        ) {
            //隐私保护号码
            val nsModel = KFPubNSModel().apply {
                this.bid = bid.toInt()
                this.oid = oid
                this.uid = KFPubSafeOperateUtil.strToLong(CoreLoginFacade.getUid())
                this.token = CoreLoginFacade.getToken()
                this.phone = CoreLoginFacade.getPhone()
                this.bindData = model.numberProduct?.numberProtectSecret
                this.serviceNumber = ""
            }
            val bindData = NsBindData().apply {
                this.token = CoreLoginFacade.getToken()
                this.tel = CoreLoginFacade.getPhone()
                this.oid = oid
                this.roleIdentity = NsConstant.RoleIdentity.PASSENGER
                this.bindStr = model.numberProduct?.numberProtectSecret
            }
            val realContext = context
            // The bind and the dialogs need an Activity; any other context only gets a
            // load-failure toast.
            if (realContext is Activity) {
                val isNumberProtectPermissionTipsShown = Preference.getBooleanValue(SP_KEY_NUMBER_PROTECT_TIPS_SHOWED)
                // On first use the bind runs from the tip dialog's button, so the call continues
                // only after the user taps it.
                if (!isNumberProtectPermissionTipsShown) {
                    val icon = FreeDialogParam.FreeIcon.Builder(R.drawable.kf_pub_number_protect_dialog_icon).apply {
                        setIconStyle(FreeDialogParam.IconStyle.FILL)
                    }.build()
                    val title = realContext.getString(R.string.number_protect_dialog_title)
                    val msg = realContext.getString(R.string.number_protect_dialog_message)
                    val buttonText = realContext.getString(R.string.number_protect_dialog_button)
                    val listener = FreeDialogParam.OnClickListener { freeDialog, _ ->
                        freeDialog.dismiss()
                        showLoadingDialog()
                        NumSecuritySDK.prepareBind(context as Activity, bindData, bid)
                        val call = NsCall()
                        call.oriderId = nsModel.oid
                        NumSecuritySDK.getPreCall(context, call, PreCallCallback(this, call, nsModel))
                    }

                    val dialog = KFreeDialog.create(context, icon, title, msg, buttonText, listener)
                    (realContext as? FragmentActivity)?.supportFragmentManager?.let {
                        dialog.show(it, "KFSfcNumberProtectDialog")
                        Preference.setBooleanValue(SP_KEY_NUMBER_PROTECT_TIPS_SHOWED, true)
                        return
                    }
                }
                showLoadingDialog()
                NumSecuritySDK.prepareBind(realContext, bindData, bid)
                val call = NsCall()
                call.oriderId = nsModel.oid
                NumSecuritySDK.getPreCall(context, call, PreCallCallback(this, call, nsModel))
            } else {
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_pub_load_fail_text))
            }
        } else {
            //明文电话
            val driverNumber: String? = model.numberProduct?.driverPhone.takeIf { !it.isNullOrEmpty() && "null" != it }
            if (driverNumber == null) {
                LogUtil.d("toCallOrNOSecurity DriverCall phoneNum null")
                return
            }
            // With no degrade data, or with empty content, there is nothing to warn about, so the
            // number goes straight to context.call as a tel: URI.
            val degradeData = model.numberProduct?.degradeData ?: run {
                context.call("tel:$driverNumber")
                return
            }
            if (degradeData.content.isNullOrEmpty()) {
                //degrade 内容为空的情况，直接打电话
                context.call("tel:$driverNumber")
                return
            }
            // Only popOnce settings consult the stored oid; otherwise the dialog shows on every
            // tap.
            val degradeDialogShowedOrderId = if (degradeData.popOnce) {
                //仅弹窗一次
                Preference.getStringValue(PUB_SP_KEY_NUMBER_DEGRADE_SHOWED)
            } else {
                null
            }
            // With popOnce true and stored oid "88", oid "88" skips the dialog and calls, while
            // oid "89" shows the dialog.
            if (degradeData.popOnce
                && !degradeDialogShowedOrderId.isNullOrEmpty()
                && "null" != degradeDialogShowedOrderId
                && degradeDialogShowedOrderId == oid) {
                //当前分配弹过的直接打电话
                context.call("tel:$driverNumber")
                return
            }

            // A context that is not a FragmentActivity cannot host the dialog, so the call is
            // placed directly instead.
            val curContext =
                (context as? FragmentActivity) ?: run {
                    context.call("tel:$driverNumber")
                    return
                }
            val icon = FreeDialogParam.FreeIcon.Builder(R.drawable.kf_icon_call_fail_tip).apply {
                setIconStyle(FreeDialogParam.IconStyle.INSIDE)
            }.build()
            val titleView = null
            val contentView = degradeData.content
            val buttonText = degradeData.ackButton?: ConstantKit.asString(R.string.number_protect_dialog_button)
            // The button only dismisses the dialog, so this path places no call; with popOnce set,
            // the next tap on the same order calls directly.
            val listener = FreeDialogParam.OnClickListener { freeDialog, _ -> freeDialog.dismiss() }
            val dialog = KFreeDialog.create(
                curContext, icon, titleView, contentView, buttonText, listener
            ).apply {
                curContext.supportFragmentManager?.let {
                    this.show(it, "KFPubNumberDegradeDialog")
                }
            }

            // Stored even when popOnce is false, replacing the oid of any earlier order.
            Preference.setStringValue(PUB_SP_KEY_NUMBER_DEGRADE_SHOWED, oid)
            LogUtil.d("toCallOrNOSecurity DriverCall phoneNum null")
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment().apply {
                setMessage(this@KFPubPhoneOperationInteractor.context.getString(R.string.kf_pub_loading_text), false)
            }
        }
        val fragmentManager = (context as? FragmentActivity?)?.supportFragmentManager
        // The isAdded check keeps the same fragment from being added twice; without a
        // FragmentActivity nothing is shown.
        if (loadingDialog?.isAdded != true && fragmentManager != null) {
            loadingDialog?.show(fragmentManager, "")
        }
    }

}
