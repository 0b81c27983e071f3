/*
 * Renders an optional icon with underlined guide text and, on tap, loads authorization-protocol
 * info and opens the matching agreement dialog. bindData must run first to supply the text, icon
 * and a provider of the product-category string; the provider is read only when the view is
 * tapped. A tap shows a loading dialog, sends the category string to
 * KFPreSaleApiRepository.getAuthProtocolInfo, and the response either opens a tabbed protocol
 * dialog or a single agreement dialog, or shows a failure toast. The dialog references are kept so
 * that hideAuthDialog can close them and a new tap does nothing while one of them is added.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.DialogInitParams
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.KFAuthProtocolTabDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.SupplementaryAgreementDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.SupplementaryAgreementDialogManager
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.AuthProtocolInfoResponse
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.renderUnderLineSpan
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

class KFUnAuthGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.v_unauth_guide_view, this, true)
    private val iconView = rootView.findViewById<ImageView>(R.id.unauth_guide_icon)
    private val textView = rootView.findViewById<TextView>(R.id.unauth_guide_text)
    /**
     * Stays null until bindData runs; a tap before that sends an empty category string.
     */
    private var productCatProvider: (() -> String)? = null
    private var unAuthTags: List<String>? = null
    private var agreementDialog: SupplementaryAgreementDialog? = null
    private var authTabDialog: KFAuthProtocolTabDialog? = null
    private var progressDialog: ProgressDialogFragment? = null

    init {
        setOnClickListener(this)
    }

    /**
     * Null or empty text leaves whatever text the view already shows.
     */
    private fun setUnAuthText(text: String?) {
        if (!text.isNullOrEmpty()) {
            textView.renderUnderLineSpan(text)
        }
    }

    fun bindData(icon: String?, text: String?, unAuthTags: List<String>?, getProductCatList: () -> String) {
        this.productCatProvider = getProductCatList
        this.unAuthTags = unAuthTags
        setUnAuthText(text)

        if (icon.isNotNullOrEmpty()) {
            iconView.visibility = VISIBLE
            ConstantKit.loadImage(context, icon, iconView)
        } else {
            iconView.visibility = GONE
        }
    }

    /**
     * Dismisses whichever agreement dialog was last created; fields that are still null are
     * skipped.
     */
    fun hideAuthDialog() {
        agreementDialog?.dismiss()
        authTabDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        // Dialogs need a FragmentManager, so a tap is ignored when the view's context is not a
        // FragmentActivity.
        val fragmentActivityContext = context as? FragmentActivity?
        val manager = fragmentActivityContext?.supportFragmentManager ?: return
        // Prevents stacking a second agreement dialog while the user already has one open.
        if (agreementDialog?.isAdded == true || authTabDialog?.isAdded == true) {
            return
        }
        // Any loading dialog left from an earlier tap is closed first so that only one is shown at
        // a time.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        progressDialog = ProgressDialogFragment().apply {
            setContent(this@KFUnAuthGuideView.context.getString(R.string.wait_rsp_loading), false)
        }
        progressDialog?.show(fragmentActivityContext.supportFragmentManager, "ProgressLoadingDialog")
        val productCatList = productCatProvider?.invoke() ?: ""

        KFPreSaleApiRepository.getAuthProtocolInfo(mapOf("product_category_list" to productCatList), object : ResponseListener<AuthProtocolInfoResponse>() {
            // Clears the loading dialog; the success and failure handlers do not touch it.
            override fun onFinish(info: AuthProtocolInfoResponse?) {
                progressDialog?.dismissAllowingStateLoss()
                progressDialog = null
            }

            override fun onFail(info: AuthProtocolInfoResponse?) {
                // Prefers the server's error message and falls back to a generic failure string
                // when info is null or its errmsg is empty.
                val errMsg = if (info != null && !info.errmsg.isNullOrEmpty() && info.errmsg.isNotNullOrEmpty()) {
                    info.errmsg
                } else {
                    ConstantKit.getString(R.string.fee_confirm_fail)
                }
                ToastHelper.showShortInfo(context, errMsg)
            }

            override fun onSuccess(info: AuthProtocolInfoResponse?) {
                val infoData = info?.data
                // Example: style 1 with only sfcDialog still opens the tab dialog; style 1 with
                // neither dialog, or any other style, falls through to the single-dialog path
                // below.
                if ((infoData?.style == 1) && (infoData.dialog != null || infoData.sfcDialog != null)) {
                    authTabDialog = SupplementaryAgreementDialogManager.initDialog(
                        context,
                        DialogInitParams.TabAgreementParams(infoData.dialog, infoData.sfcDialog),
                        null
                    ) as? KFAuthProtocolTabDialog
                    authTabDialog?.show(manager, "AuthProtocolTabDialog")
                    return
                }
                // Without a dialog payload there is nothing to render, so the user sees the
                // generic failure toast instead.
                val dataDialog = infoData?.dialog
                if (dataDialog == null) {
                    ToastHelper.showShortInfo(context, ConstantKit.getString(R.string.fee_confirm_fail))
                    return
                }

                // The single dialog is built only when sourceType is present; a null sourceType
                // leaves the tap without any dialog or toast.
                dataDialog.sourceType?.toInt()?.let { type ->
                    agreementDialog = SupplementaryAgreementDialogManager.initDialog(
                        context,
                        DialogInitParams.SingleAgreementParams(type, dataDialog),
                        null
                    ) as? SupplementaryAgreementDialog
                    agreementDialog?.show(manager, "SupplementaryAgreementDialog")
                }
            }
        })
    }
}
