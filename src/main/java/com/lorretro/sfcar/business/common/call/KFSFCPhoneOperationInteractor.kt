/*
 * Starts a passenger-to-driver call for the current order. It fetches the order's
 * number-protection config, then goes through the number-security SDK, dials the driver's plain
 * number, or shows a notice instead. birdCallWithUrl is the entry point. With a usable bind secret
 * it hands off to initNumSecurity, which may first show a one-time protection tip and then
 * requests a pre-call whose NumSecurityPreCallback ends in call(model). A shared progress dialog
 * opens at the start and is dismissed as each branch ends. Which notices were already shown is
 * kept partly in Preference and partly in an instance field.
 */
package com.lorretro.sfcar.business.common.call

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.didi.sdk.util.TextUtil
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.Preference
import com.zenvinia.sdk.widget.KFreeDialog
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.common.im.model.KFSFCIMOrNOSecurity
import com.lorretro.sfcar.business.common.im.model.KFSFCNSModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

internal class KFSFCPhoneOperationInteractor(
    listener: KFSFCPhoneOperationListener? = null,
    presenter: KFSFCPhoneOperationPresentable? = null,
    dependency: KFSFCPhoneOperationDependency? = null,
) : QUInteractor<KFSFCPhoneOperationPresentable, KFSFCPhoneOperationRoutable, KFSFCPhoneOperationListener, KFSFCPhoneOperationDependency>(
    listener, presenter, dependency
), KFSFCPhoneOperationInteractable, QUListener, KFSFCPhoneOperationPresentableListener {

    /**
     * Created on the first call made while online and reused afterwards; only
     * dismissProgressDialog closes it.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Captured once at construction. Dialogs need a FragmentActivity and binding needs an
     * Activity; otherwise those steps are skipped or end in a toast.
     */
    private val context: Context = getContext()
    /**
     * Preference flag that, once true, suppresses the protection tip for all later calls, not only
     * this order.
     */
    private val protectTipsShownKey = "kf_sfc_number_protect_tips_showed"
    /**
     * Holds a single order id, so the degrade dialog is skipped only when the same order calls
     * again. For example, with "A" stored, a call on A dials directly; a call on B shows the
     * dialog and stores "B"; then A shows it again.
     */
    private val degradeShownKey = "kf_sfc_number_degrade_showed"
    /**
     * In memory only, so the downgrade notice appears once per interactor instance.
     */
    private var downgradeDialogShown = false
    private var driverPhoneNum: String? = null
    /**
     * Only dismisses while attached. The state-loss variant avoids an exception when this runs
     * from a late network or SDK callback after the activity saved its state.
     */
    fun dismissProgressDialog() {
        if (progressDialog?.isAdded == true) {
            progressDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Binds the order for number security, then either shows the first-time protection tip, whose
     * button starts the pre-call, or starts the pre-call immediately. A non-Activity context ends
     * the flow with a load-failure toast.
     */
    private fun initNumSecurity(bindStr: String, oid: String, cid: String) {
        val model = KFSFCNSModel().apply {
            // cid must be decimal integer text; parseInt throws NumberFormatException otherwise.
            bid = Integer.parseInt(cid)
            this.oid = oid
            uid = KFSFCSafeOperateUtil.strToLong(CoreLoginFacade.getUid())
            token = CoreLoginFacade.getToken()
            phone = CoreLoginFacade.getPhone()
            this.bindData = bindStr
            driverPhone = driverPhoneNum.orEmpty()
            serviceNumber = ""
        }

        val context = context
        val bindData = NsBindData()
        bindData.token = CoreLoginFacade.getToken()
        bindData.tel = CoreLoginFacade.getPhone()
        bindData.oid = oid
        bindData.roleIdentity = NsConstant.RoleIdentity.PASSENGER
        bindData.bindStr = bindStr
        // If context is an Activity but not a FragmentActivity, the tip is skipped without setting
        // the flag, so it is tried again on the next call.
        if (context is Activity) {
            NumSecuritySDK.prepareBind(context, bindData, cid)
            if (!Preference.getBooleanValue(protectTipsShownKey)) {
                val freeIcon: FreeDialogParam.FreeIcon =
                    FreeDialogParam.FreeIcon.Builder(R.drawable.kf_number_protect_dialog_icon)
                        .setIconStyle(FreeDialogParam.IconStyle.FILL)
                        .build()
                val title = context.getString(R.string.number_protect_dialog_title)
                val message = context.getString(R.string.number_protect_dialog_message)
                val button = context.getString(R.string.number_protect_dialog_button)
                val dialog = KFreeDialog.create(
                    this.context,
                    freeIcon,
                    title,
                    message,
                    button,
                    { freeDialog, _ ->
                        freeDialog.dismiss()
                        tryCallWithNumSecurity(model)
                    }
                )
                val activity = context as? FragmentActivity
                if (activity != null) {
                    dialog.show(activity.supportFragmentManager, "KFSfcNumberProtectDialog")
                    // The flag is set only after show(). The spinner closes because the flow now
                    // waits on the user, not the network.
                    Preference.setBooleanValue(protectTipsShownKey, true)
                    dismissProgressDialog()
                    return
                }
            }
            // Reached when the tip was already shown or could not be shown; this is the same
            // request as tryCallWithNumSecurity.
            val preCallModel = NsCall()
            preCallModel.oriderId = model.oid
            val callback = NumSecurityPreCallback(preCallModel, model)
            NumSecuritySDK.getPreCall(context, preCallModel, callback)

        } else {
            dismissProgressDialog()
            ConstantKit.showToast(ConstantKit.asString(R.string.kf_sfc_load_fail_text))
        }
    }
    /**
     * Not a pure check: when it returns true it has already shown the dialog and stored oid, and
     * the caller skips dialing. It returns false when there is no content, this order already saw
     * the dialog, or context is not a FragmentActivity.
     */
    private fun needShowDegradeDialog(degradeData: KFSFCIMOrNOSecurity.DegradeData?, oid: String?): Boolean {
        // degradeData 本身的空判断
        if (degradeData == null || degradeData.content.isNullOrEmpty()) return false
        val shownOid = Preference.getStringValue(degradeShownKey)
        // An empty or "null" oid never matches, so such orders show the dialog every time.
        if (!oid.isNullOrEmpty() && oid != "null" && shownOid == oid) return false
        val context = context
        val freeIcon: FreeDialogParam.FreeIcon =
            FreeDialogParam.FreeIcon.Builder(R.drawable.kf_icon_call_fail_tip)
                .setIconStyle(FreeDialogParam.IconStyle.INSIDE)
                .build()
        val activity = context as? FragmentActivity ?: return false
        val dialog = KFreeDialog.create(
            activity,
            freeIcon,
            null,
            degradeData.content,
            degradeData.ackButton ?: ConstantKit.asString(R.string.number_protect_dialog_button),
            { freeDialog, _ -> freeDialog.dismiss() }
        )
        dialog.show(activity.supportFragmentManager, "KFSfcNumberDegradeDialog")
        // Overwrites the previous id, so only the latest order is remembered.
        Preference.setStringValue(degradeShownKey, oid)
        return true
    }

    /**
     * Prefers a protected call when the SDK supports the model's bind data. Otherwise it opens the
     * dialer with the driver's number, and does nothing if that number is empty.
     */
    private fun call(model: KFSFCNSModel) {
        val data = model.bindData
        val context = context
        if (NumSecuritySDK.isSupportNumSecurity(context, data)) {
            val ns = NsCall().apply {
                didiCustomerServiceNumber = model.serviceNumber
                bizId = model.bid
                token = model.token
                uid = model.uid
                oriderId = model.oid
                calledAvatarUrl = model.driverAvatarUrl
                calledMobileNum = model.driverPhone
                calledName = model.driverName
                callerMobileNum = model.phone
                cityId = model.cid
                orderEndTime = 0L
            }
            NumSecuritySDK.makeCall(context, ns, true)
        } else if (!TextUtil.isEmpty(model.driverPhone)) {
            val intent = Intent().apply {
                action = Intent.ACTION_DIAL
                // Starting an activity from a non-Activity context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.data = Uri.parse("tel:${model.driverPhone}")
            }
            // ACTION_DIAL only fills in the dialer. Without a dialer app,
            // ActivityNotFoundException is swallowed and the tap has no effect.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // ignore
            }
        }
    }
    /**
     * Needs a current passenger order with non-empty oid and business id. When offline the config
     * request is still made, only without a spinner.
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        KFSFCLogUtil.i("birdCallWithUrl $url")
        val orderResult = KFSFCOrderService.currentPsgDetailModel()
        val orderData = orderResult?.data
        if (orderData == null) {
            KFSFCLogUtil.i("DriverCall order null")
            return
        }
        val oid = orderData.oid.orEmpty()
        // A null businessId becomes the text "null" through toString, which the next check
        // rejects.
        val cid = orderData.orderInfo?.businessId.toString()
        KFSFCLogUtil.i("DriverCall order data $oid, $cid")
        if (oid.isEmpty() || oid == "null" || cid.isEmpty() || cid == "null") return
        if (Util.isNetworkAvailable(context)) {
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment()
                progressDialog?.setMessage(context.getString(R.string.loading_txt), false)
            }
            val activity = context as? FragmentActivity
            val fm = activity?.supportFragmentManager
            // isAdded == false excludes both an attached and a null dialog, so repeated taps do
            // not show it twice.
            if (progressDialog?.isAdded == false && fm != null) {
                progressDialog?.show(fm, "")
            }
        }
        launch {
            val data = HashMap<String, Any?>()
            data["token"] = CoreLoginFacade.getToken()
            data["oid"] = oid
            data["im_type"] = 1
            KFSFCOrderApiRepository.getIMOrNOSecurityConfig(data).collect { result ->
                if (result.isSuccess) {
                    val mSecurityBean = result.getOrNull()
                    if (mSecurityBean?.isAvailable() == true) {
                        val bindStr = mSecurityBean.mNumberProduct?.numberProtectSecret
                        // A real secret routes to number security. A missing, empty or "null"
                        // secret falls back to the plain driver number.
                        if (!bindStr.isNullOrEmpty() && bindStr != "null") {
                            driverPhoneNum = mSecurityBean.mNumberProduct?.mDriverPhone
                            initNumSecurity(bindStr, oid, cid)
                        } else {
                            dismissProgressDialog()
                            val phoneNum = mSecurityBean.mNumberProduct?.mDriverPhone
                            // With no number to dial and the spinner already closed, the flow ends
                            // silently.
                            if (phoneNum.isNullOrEmpty() || phoneNum == "null") {
                                KFSFCLogUtil.i("DriverCall phoneNum null")
                                return@collect
                            }

                            val degradeData = mSecurityBean.mNumberProduct?.degradeData
                            // When this returns true the notice has already been shown, and no
                            // dial happens for this tap.
                            if (!needShowDegradeDialog(degradeData, oid)) {
                                // This resolves to the top-level String extension, not the private
                                // call(model).
                                context.call("tel:$phoneNum")
                            } else {
                                KFSFCLogUtil.i("DriverCall phoneNum null")
                            }
                        }
                    } else {
                        dismissProgressDialog()
                        val securityErrMsg = mSecurityBean?.errmsg
                        // The server message is preferred; an empty or "null" one is replaced by
                        // the generic network error text.
                        val errMsg = if (securityErrMsg.isNullOrEmpty() || securityErrMsg == "null") {
                            ConstantKit.asString(R.string.kf_sfc_net_err_toast)
                        } else {
                            securityErrMsg
                        }
                        ConstantKit.showToast(errMsg)
                    }
                } else if (result.isFailure) {
                    dismissProgressDialog()
                    ConstantKit.showToast(ConstantKit.asString(R.string.kf_sfc_net_err_toast))
                }
            }

        }
    }

    /**
     * Inner class, so it shares the interactor's spinner and downgradeDialogShown while holding
     * the request and model of one attempt.
     */
    private inner class NumSecurityPreCallback(
        private val call: NsCall,
        private val model: KFSFCNSModel,
    ) : NumSecuritySDK.PreCallback {
        override fun onFailure() {
            dismissProgressDialog()
            KFSFCLogUtil.i("DriverCall preCall fail")
            ConstantKit.showToast(ConstantKit.asString(R.string.kf_sfc_call_err_toast))
        }

        /**
         * Closes the spinner on every outcome; if the SDK declines number security, call(model)
         * runs at once.
         */
        override fun onSuccess(useNumSecurity: Boolean, phone: String) {
            dismissProgressDialog()
            if (!useNumSecurity) {
                call(model)
                return
            }
            // Once the notice has been shown for this instance, the real number is fetched and the
            // call proceeds. The first time, the notice replaces the call, so the user must tap
            // again.
            if (downgradeDialogShown) {
                NumSecuritySDK.getRealTel(context, call)
                call(model)
            } else {
                // 第一次：显示降级弹窗，并标记已显示
                this@KFSFCPhoneOperationInteractor.showDowngradeDialog()
                downgradeDialogShown = true
            }
        }
    }

    /**
     * Dismissing this notice does not continue the call; nothing is shown without a
     * FragmentActivity.
     */
    private fun showDowngradeDialog() {
        val context = context
        val freeDialog = KFreeDialog.createInfoDialog(
            context,
            null,
            context.getString(R.string.kf_sfc_number_protect_downgrade_dialog_message),
            { freeDialog, _ -> freeDialog.dismiss() }
        )
        val activity = context as? FragmentActivity ?: return
        freeDialog.show(activity.supportFragmentManager, "")
    }

    /**
     * Used when the flow resumes from the protection tip button.
     */
    private fun tryCallWithNumSecurity(model: KFSFCNSModel) {
        val preCallModel = NsCall().apply { this.oriderId = model.oid }
        val callback = NumSecurityPreCallback(preCallModel, model)
        NumSecuritySDK.getPreCall(context, preCallModel, callback)
    }
}

/**
 * Opens the dialer for a tel: URI string. Any exception from parsing or starting the activity is
 * swallowed, so failure is silent.
 */
fun Context.call(uriString: String) {
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(uriString)
        startActivity(intent)
    } catch (
        e: Exception
    ) {
    }
}
