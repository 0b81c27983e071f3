/*
 * Turns a DialogInfo into a dialog: the layout is inflated, the header image, title and subtitle
 * are filled, and each button present gets its text, its color and a click that dismisses the
 * dialog and then calls report. The cancel button is required, so without it or its text no dialog
 * is built and null comes back; the confirm button and its divider are shown only when it has
 * text. report sends the button's key and value through ReportManager and toasts the outcome.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.one.login.LoginFacade
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.safetyconvoy.model.SafetyGuardMode
import com.zenvinia.onecar.utils.getKFLog2
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.KFreeDialog
import com.dalterio.sdk.safetyguard.ui.passenger.ReportManager

object SafetyCommonDialog {
    @JvmStatic
    fun createDialog(context: Context, dialogInfo: SafetyGuardMode.DialogInfo): FreeDialog? {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_safe_guard, null)
        val ivHead = dialogView.findViewById<ImageView>(R.id.iv_head)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = dialogView.findViewById<TextView>(R.id.tv_sub_title)
        val tvBtnLeft = dialogView.findViewById<TextView>(R.id.tv_btn_left)
        val vDivider = dialogView.findViewById<View>(R.id.view_divider)
        val tvBtnRight = dialogView.findViewById<TextView>(R.id.tv_btn_right)

        // The same local drawable serves as placeholder and error image, so the header is filled
        // while loading and when the URL fails.
        Glide.with(context)
            .load(dialogInfo.bgUrl)
            .placeholder(R.drawable.bg_head_safe_dialog)
            .error(R.drawable.bg_head_safe_dialog)
            .into(ivHead)

        tvTitle.text = dialogInfo.title
        tvSubTitle.text = dialogInfo.subTitle

        val cancelBtn = dialogInfo.cancelBtn
        if (cancelBtn != null && cancelBtn.text != null) {
            tvBtnLeft.text = cancelBtn.text
            // Color.parseColor throws on a null or malformed color; the catch keeps the layout's
            // text color instead of crashing.
            try {
                tvBtnLeft.setTextColor(Color.parseColor(cancelBtn.color))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Created before the click listeners, which capture it to dismiss the dialog.
            val freeDialog = KFreeDialog.createViewDialog(context, dialogView, null, null, null, null)

            tvBtnLeft.setOnClickListener {
                freeDialog.dismissAllowingStateLoss()
                report(context, cancelBtn.reportKey, cancelBtn.reportValue, cancelBtn.toastText)
            }

            val confirmedBtn = dialogInfo.confirmBtn
            if (confirmedBtn != null && confirmedBtn.text != null) {
                tvBtnRight.visibility = View.VISIBLE
                vDivider.visibility = View.VISIBLE

                tvBtnRight.text = confirmedBtn.text
                try {
                    tvBtnRight.setTextColor(Color.parseColor(confirmedBtn.color))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tvBtnRight.setOnClickListener {
                    freeDialog.dismissAllowingStateLoss()
                    report(context, confirmedBtn.reportKey, confirmedBtn.reportValue, confirmedBtn.toastText)
                }

            }
            return freeDialog
        }
        return null
    }

    /**
     * Returns without a request, and so without any toast, when the token, order id, key or value
     * is null.
     */
    private fun report(context: Context, reportKey: String?, reportValue: Int?, toastText: String?) {
        val userToken = LoginFacade.getToken() ?: return
        val orderId = CarOrderHelper.getOrderId() ?: return
        reportKey ?: return
        reportValue ?: return
        ReportManager.request(userToken, orderId, reportKey, reportValue, object : ReportManager.RequestCallback {
            // The failure toast is fixed text and msg is not shown.
            override fun onFailure(msg: String) {
                ToastHelper.showToast(context, "反馈失败")
                getKFLog2().error("safety-report onFailure")
            }

            override fun onSuccess() {
                getKFLog2().info("safety-report onSuccess")
                // The success toast is skipped when toastText is null.
                toastText?.let { ToastHelper.showToast(context, it) }
            }

        })
    }
}
