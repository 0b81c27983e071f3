/*
 * Creates supplementary-agreement dialogs and submits the user's consent choices. initDialog
 * chooses the dialog class from the params subtype, sends link clicks to openH5, and routes the
 * agree result to updatePrivacy. updatePrivacy shows a progress dialog, posts the result through
 * LorreTroRequest, and calls finishCallback after a successful response for a qualifying type. The
 * progress dialog lives in one object-level field, so only the latest one is tracked.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context

import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorAuthProtocolTabDialog
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorSupplementaryAgreementDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.sdk.openH5
import com.zenvinia.travel.psnger.common.net.base.ResponseListener

object KFRefactorSupplementaryAgreementDialogManager {

    /**
     * Replaced on each submit and cleared in onFinish, but only while it is still attached to a
     * FragmentManager.
     */
    private var progressDialog: ProgressDialogFragment? = null

    @JvmStatic
    fun initDialog(
        mContext: Context,
        params: KFRefactorDialogInitParams,
        finishCallback: (() -> Unit)? = null
    ): Any {
        // Returns Any because the two branches build unrelated dialog classes, so callers have to
        // cast the result.
        return when (params) {
            is KFRefactorDialogInitParams.SingleAgreementParams -> {
                KFRefactorSupplementaryAgreementDialog(params.privacy, params.type,
                    callback = { isAgreeAuth, isAgreePolicy ->
                        updatePrivacy(mContext, params.type, isAgreeAuth, isAgreePolicy, finishCallback)
                    }, clickCallback = { url ->
                        mContext.openH5(url)
                    })
            }

            is KFRefactorDialogInitParams.KFTabAgreementParams -> {
                // The tab variant always submits type 3, which means finishCallback runs only when
                // both consents are true.
                return KFRefactorAuthProtocolTabDialog(params, callback = { isAgreeAuth, isAgreePolicy ->
                    updatePrivacy(
                        mContext,
                        3,
                        isAgreeAuth,
                        isAgreePolicy,
                        finishCallback
                    )
                }, clickCallback = { url ->
                    mContext.openH5(url)
                })
            }

        }
    }

    private fun updatePrivacy(
        context: Context,
        type: Int,
        isAgreeAuth: Boolean?,
        isAgreePolicy: Boolean?,
        finishCallback: (() -> Unit)? = null
    ) {
        val text = ConstantKit.getString(R.string.sending_order)
        // Dismisses a progress dialog left attached by an earlier submit, so the overlapping
        // spinners don't stack.
        if (progressDialog?.fragmentManager != null) {
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
        progressDialog = ProgressDialogFragment().also {
            // setContent is skipped when the string lookup returns null.
            text?.let { t -> it.setContent(t, false) }
        }
        // Without a business context or navigation, no progress dialog appears, but the request
        // below is still sent.
        GlobalContext.getBusinessContext()?.navigation?.showDialog(progressDialog)
        // Null consent flags are sent as false.
        LorreTroRequest.submitAuthResult(context, type, isAgreeAuth ?: false, isAgreePolicy ?: false,
            object :
                ResponseListener<AuthSubmitResultResponse?>() {
                override fun onFinish(result: AuthSubmitResultResponse?) {
                    if (progressDialog?.fragmentManager != null) {
                        progressDialog?.dismissAllowingStateLoss()
                        progressDialog = null
                    }
                    // A null result or a non-zero errno shows a failure toast and skips
                    // finishCallback.
                    if (result == null || result.errno != 0) {
                        ToastHelper.showShortCompleted(
                            context,
                            "网络开小差啦，请再呼叫试试吧～"
                        )
                    } else if (
                        (type == 3 && isAgreeAuth == true && isAgreePolicy == true)
                        || type == 1
                        || type == 2
                    ) {
                        // Types 1 and 2 finish whatever the flags are. For example, type 3 with
                        // auth true and policy false only closes the progress dialog.
                        finishCallback?.invoke()
                    }
                }
            })
    }

}
