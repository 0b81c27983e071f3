/*
 * Shows a clickable hint row, an optional icon beside a text, that asks for authorisation and
 * opens an agreement dialog on tap. bindData must run first: it stores the supplier of the product
 * category list read on each click and fills the icon and text. A tap shows a loading dialog,
 * requests the agreement info with that list, and then shows either a tabbed dialog or a single
 * agreement dialog, chosen by the response. The dialog references are kept in fields so that
 * repeated taps and hideAuthDialog can act on the dialog last shown.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.AuthProtocolInfoResponse
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorAuthProtocolTabDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorSupplementaryAgreementDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorDialogInitParams.KFTabAgreementParams
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorDialogInitParams.SingleAgreementParams
import com.zenvinia.onecar.lorretro.utils.getString
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.renderUnderLineSpan
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

/**
 * 增加 需要授权提示文案
 */
class KFRefactorUnAuthGuideView @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.kf_refactor_v_unauth_guide_view, this, true)

    private val mUnAuthIconView: ImageView = rootView.findViewById<ImageView>(R.id.refactor_unauth_guide_icon)!!
    private val mUnAuthTextView: TextView = rootView.findViewById<TextView>(R.id.refactor_unauth_guide_text)!!

    /**
     * Replaced on each click and cleared in the listener's onFinish.
     */
    private var progressDialog: ProgressDialogFragment? = null
    private var supplementaryAgreementDialog: KFRefactorSupplementaryAgreementDialog? = null
    private var authProtocolTabDialog: KFRefactorAuthProtocolTabDialog? = null
    /**
     * Called on each click, not at bind time, so the list sent is current when the user taps.
     */
    private var productCatListProvider: (() -> String)? = null
    private var unAuthTags: List<String>? = null

    init {
        // The whole row is the tap target, not just the text.
        setOnClickListener(this)
    }

    private fun setUnAuthText(unAuthText: String?) {
        // A null or empty text leaves whatever text the view already shows.
        if (unAuthText.isNullOrEmpty().not()) {
            mUnAuthTextView.renderUnderLineSpan(unAuthText ?: "")
        }
    }

    /**
     * [getProductCatList] 获取授权协议认证所需要的参数
     */
    fun bindData(
        iconUrl: String?,
        unAuthText: String?,
        unAuthTags: List<String>?,
        getProductCatList: () -> String
    ) {
        productCatListProvider = getProductCatList
        this.unAuthTags = unAuthTags
        setUnAuthText(unAuthText)
        // A missing icon URL collapses the icon with GONE, so it takes no space in the row.
        if (iconUrl.isNotNullOrEmpty()) {
            mUnAuthIconView.visibility = View.VISIBLE
            ConstantKit.loadImage(context, iconUrl, mUnAuthIconView)
        } else {
            mUnAuthIconView.visibility = View.GONE
        }
    }

    /**
     * The references stay set after dismissing, but isAdded then turns false, so a later tap can
     * reopen a dialog.
     */
    fun hideAuthDialog() {
        supplementaryAgreementDialog?.dismiss()
        authProtocolTabDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        // A context that is not a FragmentActivity has no fragment manager, so the tap is ignored.
        val activity = this.context as? FragmentActivity ?: return
        val fm = activity.supportFragmentManager
        // While either agreement dialog is attached, a tap sends no request and shows no spinner.
        if (supplementaryAgreementDialog?.isAdded == true) {
            return
        }
        if (authProtocolTabDialog?.isAdded == true) {
            return
        }
        // A spinner left from an earlier tap is dismissed first so that spinners do not stack.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        progressDialog = ProgressDialogFragment().apply {
            setContent(this@KFRefactorUnAuthGuideView.context.getString(R.string.wait_rsp_loading), false)
        }
        progressDialog?.show(activity.supportFragmentManager, "ProgressLoadingDialog")
        // With no provider set, an empty string is sent as the category list.
        val productCatList = productCatListProvider?.invoke() ?: ""
        KFPreSaleApiRepository.getAuthProtocolInfo(
            mapOf("product_category_list" to productCatList),
            object : ResponseListener<AuthProtocolInfoResponse>() {
                // The server's errmsg is used when present; otherwise the generic failure string
                // is shown.
                override fun onFail(response: AuthProtocolInfoResponse?) {
                    val errmsg =
                        response?.errmsg.takeIf { it.isNotNullOrEmpty() }
                            ?: getString(R.string.fee_confirm_fail)
                    ToastHelper.showShortInfo(context, errmsg)
                }

                // The spinner is dismissed only here, on success and on failure alike.
                override fun onFinish(response: AuthProtocolInfoResponse?) {
                    progressDialog?.dismissAllowingStateLoss()
                    progressDialog = null
                }

                override fun onSuccess(response: AuthProtocolInfoResponse?) {
                    // Style 1 needs at least one of dialog and sfcDialog; the return skips the
                    // single-dialog path. Style 1 with both null falls through and ends in the
                    // failure toast.
                    response?.data?.let {
                        // style 1: tabbed dialog showing both agreements
                        if (it.style == 1 && (it.dialog != null || it.sfcDialog != null)) {
                            authProtocolTabDialog = KFRefactorSupplementaryAgreementDialogManager.initDialog(
                                context,
                                KFTabAgreementParams(it.dialog, it.sfcDialog),
                                null
                            ) as? KFRefactorAuthProtocolTabDialog

                            authProtocolTabDialog?.show(fm, "AuthProtocolTabDialog")
                            return
                        }
                    }
                    // Reached when style is not 1, or style 1 had no dialog content; the single
                    // path reads only dialog and ignores sfcDialog.
                    val interceptData = response?.data?.dialog
                    if (interceptData == null) {
                        ToastHelper.showShortInfo(context, getString(R.string.fee_confirm_fail))
                        return
                    }
                    // A null sourceType shows neither a dialog nor a toast.
                    interceptData.sourceType?.toInt()?.let {
                        val dialogType = it

                        supplementaryAgreementDialog =
                            KFRefactorSupplementaryAgreementDialogManager.initDialog(
                                context,
                                SingleAgreementParams(dialogType, interceptData),
                                null
                            ) as? KFRefactorSupplementaryAgreementDialog

                        // The as? cast yields null if the manager builds another type, and then
                        // nothing is shown.
                        supplementaryAgreementDialog?.show(
                            fm,
                            "KFRefactorSupplementaryAgreementDialog"
                        )
                    }
                }
            })
    }

}
