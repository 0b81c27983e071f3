/*
 * Places a phone call to the driver of an order described by a VOIPTurboModel, using either the
 * number-protection SDK or the system dialer. tryCallWithNumSecurity shows a protection tip the
 * first time, remembering this in shared preferences, and then runs doCallWithNumSecurity. That
 * method shows a loading dialog and asks the SDK for a pre-call result. The result leads either to
 * call or, the first time the connection is reported unsafe, to a downgrade warning. call uses
 * NumSecuritySDK.makeCall when the SDK supports the model's secret; otherwise callRealNum opens
 * the dialer.
 */
package com.zenvinia.sdk.drn.universal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.numsecurity.api.Model.NsBindData
import com.didi.sdk.numsecurity.api.Model.NsCall
import com.didi.sdk.numsecurity.api.NumSecuritySDK
import com.didi.sdk.numsecurity.utils.NsConstant
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialogParam
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.drn.universal.model.VOIPTurboModel
import com.zenvinia.sdk.widget.KFreeDialog
import okhttp3.internal.toLongOrDefault

/**
 * 含安全号码通话的逻辑
 */
class KFCallTurboHelper(val context: Context) {

    /**
     * Set once the downgrade warning has been shown and never reset. Within one helper, only the
     * first unsafe pre-call result shows the warning; later ones go on to dial.
     */
    private var downgradeShown = false

    /**
     * Created lazily and reused across doCallWithNumSecurity calls; the isAdded checks keep one
     * instance from being shown or dismissed twice.
     */
    private var loadingDialog: ProgressDialogFragment? = null

    /**
     * Returns false when the context is not a FragmentActivity, because no fragment manager is
     * available to show the dialog; the only caller ignores the result.
     */
    private fun showDowngradeDialog(turboModel: VOIPTurboModel): Boolean {
        // Server text is used unless it is null, empty or the literal string "null"; in those
        // cases a built-in warning text is shown instead.
        var content = if (!turboModel.degradeContent.isNullOrEmpty() && turboModel.degradeContent != "null") {
            turboModel.degradeContent
        } else {
            "因网络不稳定，建议您给司机发消息，否则真实号码可能会被泄漏。"
        }
        val degradeAckButton = turboModel.degradeAckButton
        // Applies the same null, empty or "null" check to the button label, falling back to a
        // string resource.
        val confirmBtn = if (!degradeAckButton.isNullOrEmpty() && degradeAckButton != "null") {
            turboModel.degradeAckButton
        } else {
            ConstantKit.asString(R.string.kf_info_dialog_button)
        }

        val dialog = KFreeDialog.create(
            context,
            FreeDialogParam.FreeIcon.Builder(R.drawable.kf_icon_call_fail_tip)
                .setIconStyle(FreeDialogParam.IconStyle.INSIDE)
                .build(),
            null,
            content,
            confirmBtn,
            FreeDialogParam.OnClickListener { freeDialog, _ -> freeDialog.dismiss() }
        )
        return (context as? FragmentActivity)?.run {
            dialog.show(supportFragmentManager, "")
        } != null
    }

    fun call(model: VOIPTurboModel) {
        // Whether the protected path is possible depends on the model's numberProtectSecret; when
        // it is not supported, the raw driver number is dialed instead.
        val isSupport = NumSecuritySDK.isSupportNumSecurity(context, model.numberProtectSecret)
        if (isSupport) {
            val ns = NsCall().apply {
                bizId = model.orderProductId
                token = CoreLoginFacade.getToken()
                // A missing or non-numeric uid string becomes 0.
                uid = CoreLoginFacade.getUid()?.toLongOrDefault(0L) ?: 0L
                oriderId = model.orderId
                calledMobileNum = model.driverPhone
                callerMobileNum = CoreLoginFacade.getPhone()
                cityId = model.cityId
                orderEndTime = 0L
                didiCustomerServiceNumber = ""
            }
            NumSecuritySDK.makeCall(context, ns, true)
        } else {
            // An empty driverPhone, or the literal "null", makes the call silently do nothing.
            val numberStr = model.driverPhone?.takeIf { it.isNotEmpty() && it != "null" }
            numberStr?.let { callRealNum(it) }
        }
    }

    /**
     * 执行真实电话号码页面拨号
     */
    fun callRealNum(numberStr: String) {
        // Any exception from startActivity, such as no app handling the dial action, becomes a
        // toast instead of a crash.
        try {
            val intent = Intent()
            intent.action = "android.intent.action.DIAL"
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Adds the scheme only when it is missing: "12345" becomes "tel:12345", while
            // "tel:12345" is parsed as is.
            intent.data = if (numberStr.startsWith("tel:")) Uri.parse(numberStr) else Uri.parse("tel:$numberStr")
            context.startActivity(intent)
        } catch (_: Exception) {
            ToastHelper.showShortInfo(context, "无法拨打电话，请稍后重试")
        }
    }

    /**
     * 安全号码保护功能拨打电话
     */
    fun doCallWithNumSecurity(model: VOIPTurboModel) {
        // Only the order id is set on this NsCall; the same object is later passed to getRealTel
        // inside the callback.
        val ns: NsCall = NsCall()
        ns.oriderId = model.orderId
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment().apply {
                setContent(ConstantKit.asString(R.string.loading_txt), false)
            }
        }
        // When the context is not a FragmentActivity, fm is null and no loading dialog appears,
        // but the pre-call request still runs.
        val fm = (context as? FragmentActivity)?.supportFragmentManager
        loadingDialog?.run {
            if (!isAdded) {
                fm?.let { show(it, "") }
            }
        }
        // Both callbacks dismiss the loading dialog with state loss allowed, so a result arriving
        // after the host saved its state does not throw.
        NumSecuritySDK.getPreCall(context, ns, object : NumSecuritySDK.PreCallback {
            override fun onSuccess(notSafeOnnected: Boolean, mobileNum: String) {
                loadingDialog?.run {
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                }
                // 安全信号+弹窗逻辑
                if (notSafeOnnected && !model.numberProtectSecret.isNullOrEmpty() && model.numberProtectSecret != "null") {
                    if (downgradeShown) {
                        NumSecuritySDK.getRealTel(context, ns)
                        call(model)
                    } else {
                        showDowngradeDialog(model)
                        downgradeShown = true
                    }
                } else {
                    // Safe connection, or no usable secret: goes straight to call, which checks
                    // SDK support again.
                    call(model)
                }
            }

            override fun onFailure() {
                loadingDialog?.run {
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                }
                // On failure, only a network-error toast is shown and no call is attempted.
                ToastHelper.showShortInfo(context, R.string.asset_network_error)
            }
        })

    }

    /**
     * 初始化安全电话sdk
     */
    fun initNumSecuritySdk(model: VOIPTurboModel) {
        val nsBindData = NsBindData()
        nsBindData.token = CoreLoginFacade.getToken()
        nsBindData.tel = CoreLoginFacade.getPhone()
        nsBindData.oid = model.orderId
        nsBindData.roleIdentity = NsConstant.RoleIdentity.PASSENGER
        nsBindData.bindStr = model.numberProtectSecret
        // Binding is prepared only for an Activity context; with any other context this method
        // does nothing.
        if (context is Activity) {
            NumSecuritySDK.prepareBind(context, nsBindData, "king_flower")
        }
    }


    fun tryCallWithNumSecurity(model: VOIPTurboModel) {
        // Wrapping the call lets the same action run from the tip's button or directly.
        val callFunction = { doCallWithNumSecurity(model) }
        val sp: SharedPreferences = SystemUtils.getSharedPreferences(NimbleApplication.getAppContext(), "kf-onecar", 0)
        // The flag defaults to false, so the tip appears only on the first attempt for this
        // preferences file.
        if (!sp.getBoolean("number_protect_tips_show_flag", false)) {
            KFreeDialog.create(
                context,
                FreeDialogParam.FreeIcon.Builder(R.drawable.kf_number_protect_dialog_icon)
                    .setIconStyle(FreeDialogParam.IconStyle.FILL)
                    .build(),
                ConstantKit.asString(R.string.number_protect_dialog_title),
                ConstantKit.asString(R.string.number_protect_dialog_message),
                ConstantKit.asString(R.string.number_protect_dialog_button),
                FreeDialogParam.OnClickListener { freeDialog, _ ->
                    freeDialog.dismiss()
                    // The call starts only when the button is tapped; closing the tip any other
                    // way places no call.
                    callFunction.invoke()
                }
            ).run {
                (context as? FragmentActivity)?.supportFragmentManager?.run {
                    show(this, "")
                }
            }

            // The flag is written as soon as the tip is created, before any tap and even when no
            // fragment manager is available. The tip is therefore never offered again, even if it
            // was never seen or its button was never tapped.
            sp.edit().run {
                putBoolean("number_protect_tips_show_flag", true)
                apply()
            }
        } else {
            callFunction.invoke()
        }
    }

}
