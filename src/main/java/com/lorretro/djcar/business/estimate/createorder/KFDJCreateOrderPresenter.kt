/*
 * Shows the two dialogs that can interrupt order creation and passes the user's choices to the
 * listener. The agreement dialog is a series of windows: each confirmed window sends its
 * agreements to the listener, and confirming the last one asks the listener to create the order.
 * The phone-check dialog sends the same risk-confirm flag through the listener for either button.
 * When that call succeeds, the dialog closes and the app either opens the phone-change flow or
 * sends the order again; when it fails, a toast appears. Both dialogs log a shown event, and
 * phone-check clicks also log a click event.
 */
package com.lorretro.djcar.business.estimate.createorder

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.Utils
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.unifylogin.listener.LoginListeners
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.sidebar.setup.store.SetupStore
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.createorder.intercept.InterceptCode
import com.lorretro.djcar.business.estimate.createorder.model.SendOrderModel
import com.lorretro.djcar.business.estimate.createorder.view.KFDJAuthServiceDialog
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.getContext

class KFDJCreateOrderPresenter : KFDJCreateOrderPresentable {

    companion object {}

    /**
     * Gets every outcome of both dialogs; while it is null, clicks still log events but start
     * nothing.
     */
    override var listener: KFDJCreateOrderPresentableListener? = null
    /**
     * Replaced on each showInterceptDialog call, so it holds only the most recent agreement
     * dialog.
     */
    private var authServiceDialog: KFDJAuthServiceDialog? = null
    /**
     * Set by showVerifyPhoneInterceptDialog, then dismissed after a successful update or by
     * hideVerifyPhoneInterceptDialog.
     */
    var verifyPhoneDialog: FreeDialog? = null
    /**
     * 展示服务协议弹窗
     */
    override fun showInterceptDialog(authPopup: SendOrderModel.AuthPopup?) {
        authServiceDialog = KFDJAuthServiceDialog(authPopup, getContext())
        // The callback's argument is used as an index into popWindows, so it names the window just
        // confirmed.
        authServiceDialog?.setClickConfirmBtnCallback {
            val popWindow = authPopup?.popWindows?.getOrNull(it)
            val agreements = popWindow?.agreements
            // Null entries are removed before sending; if the index has no window, or the window
            // has no agreements, nothing is sent.
            agreements?.let {
                listener?.updateUserInfo(agreements.filterNotNull())
            }
            // Only the last window starts the order. With two windows, index 0 only records
            // agreements, while index 1 passes because 1+1 >= 2. A null popWindows counts as size
            // 0, so any confirm creates the order.
            if (it + 1 >= (authPopup?.popWindows?.size ?: 0)) {
                listener?.createOrderFromDialog()
            }
        }
        // The title is logged as the popup type and may be null, which is why the map allows null
        // values.
        val params = mapOf<String, Any?>(
            "popup_type" to authPopup?.title
        )
        KFDJOmegaHelper.trackEvent("kf_dj_bubble_popup_sw", params)
        authServiceDialog?.show()
    }

    override fun reEstimate() {
        listener?.reEstimate()
    }

    /**
     * 展示可拦截弹窗（手机号一致性弹窗）
     */
    override fun showVerifyPhoneInterceptDialog(verifyPhonePopup: SendOrderModel.VerifyPhonePopup?) {
        val builder = FreeDialog.Builder(getContext())
        val view = LayoutInflater.from(getContext()).inflate(R.layout.kf_dj_dialog_phone_verify, null)
        val tvTitle: TextView = view.findViewById(R.id.tv_dialog_dj_phone_verify_title)
        val tvSubTitle: TextView = view.findViewById(R.id.tv_dialog_dj_phone_verify_subtitle)
        val tvContent: TextView = view.findViewById(R.id.tv_dialog_dj_phone_verify_content)
        val tvModifyPhone: TextView = view.findViewById(R.id.tv_dialog_dj_phone_verify_modify_phone)
        val tvConfirm: TextView = view.findViewById(R.id.tv_dialog_dj_phone_verify_confirm)
        // A missing title, subtitle or content shows as empty text instead of keeping the layout's
        // text.
        tvTitle.text = verifyPhonePopup?.title ?: ""
        tvSubTitle.text = verifyPhonePopup?.subTitle ?: ""
        tvContent.text = verifyPhonePopup?.content ?: ""
        // Button 0 goes on the left modify-phone view and button 1 on the right confirm view, with
        // resource strings passed as defaults.
        tvModifyPhone.setTextOrDefault(verifyPhonePopup?.buttons?.getOrNull(0)?.text, ConstantKit.getString(
            R.string.kf_dj_modify_phone_dialog_left_btn_text
        ))
        tvConfirm.setTextOrDefault(verifyPhonePopup?.buttons?.getOrNull(1)?.text, ConstantKit.getString(
            R.string.kf_dj_modify_phone_dialog_right_btn_text
        ))
        tvModifyPhone.setOnClickListener {
            // Ignores rapid repeat taps so one tap does not send the update request twice.
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The visible label is read at click time so the click event records the text the user
            // saw.
            val value = tvModifyPhone.text.toString()
            updateUserInfo(1, value)
        }
        tvConfirm.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val value = tvConfirm.text.toString()
            updateUserInfo(2, value)
        }

        builder.setCustomView(view)
        builder.setCancelable(true)
        builder.setCorner(20)
        builder.setCloseVisible(false)
        verifyPhoneDialog = builder.build()
        (getContext() as? FragmentActivity)?.supportFragmentManager?.let { fragmentManager ->
            verifyPhoneDialog?.show(fragmentManager, "KFDJVerifyPhoneDialog")
            // Unlike the agreement dialog, which logs its title, this popup type is the intercept
            // code value.
            val params = mapOf<String, Any>(
                "popup_type" to InterceptCode.InterceptCodePhoneVerify.value.toString(),
            )
            KFDJOmegaHelper.trackEvent("kf_dj_bubble_popup_sw", params)
        }
    }

    /**
     * 确认手机号后按按钮执行后续动作：1 修改手机号，2 重新发单
     */
    private fun updateUserInfo(actionType: Int, btnText: String) {
        // Both buttons send the same payload: a nested map turned into a JSON string under the
        // "fields" key.
        val fields = mapOf("common_store_key" to mapOf("passenger_risk_confirm_phone" to "1"))
        val fieldsJsonStr = GSonUtil.jsonFromObject(fields)
        val params = HashMap<String, Any>().apply { put("fields", fieldsJsonStr) }
        // The dialog stays open on failure, so the user can tap again after the toast.
        listener?.updateUserInfo(params) { success, errMsg ->
            if (success) {
                verifyPhoneDialog?.dismiss()
                when (actionType) {
                    // Action 1 opens the phone-change flow. On success it logs out the current
                    // business context if one exists, and a cancel does nothing.
                    1 -> OneLoginFacade.getAction().go2ChangePhone(
                        getContext(),
                        object : LoginListeners.SetCellListener {
                            override fun onSuccess(activity: Activity) {
                                BusinessContextManager.getInstance().getCurBusinessContext()?.let { context ->
                                    SetupStore.getInstance().realLoginOut(context)
                                }
                            }

                            override fun onCancel() {
                            }
                        }
                    )
                    // Action 2 asks the listener to send the order again; any other actionType
                    // only closes the dialog.
                    2 -> listener?.reSendOrder()
                }
            } else {
                ToastHelper.showShortInfo(
                    getContext(),
                    if (errMsg.isNullOrEmpty() || errMsg == "null") {
                        ConstantKit.getString(R.string.kf_dj_net_err_retry_toast)
                    } else {
                        errMsg
                    }
                )
            }
        }
        // The click event is logged right after the request starts, whatever its result.
        val trackParams = mapOf<String, Any>(
            "popup_type" to InterceptCode.InterceptCodePhoneVerify.value.toString(),
            "bt_txt" to btnText
        )
        KFDJOmegaHelper.trackEvent("kf_dj_bubble_popup_bt_ck", trackParams)
    }
    override fun hideVerifyPhoneInterceptDialog() {
        verifyPhoneDialog?.dismiss()
    }
}
