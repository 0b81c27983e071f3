/*
 * Builds the agreement dialog for a DialogInitParams and sends the user's answers to the server.
 * initDialog returns, typed as Any, a SupplementaryAgreementDialog for single-agreement params or
 * a KFAuthProtocolTabDialog for tab params. It wires both so that a choice goes to updatePrivacy
 * and a footer link opens through openH5. updatePrivacy shows a loading dialog held in
 * progressDialog and submits the answers. On finish it removes the loading dialog and then either
 * calls finishCallback or shows a toast.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.content.Context

import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.GlobalContext
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.getString
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.sdk.openH5

object SupplementaryAgreementDialogManager {

    /**
     * Shared by every submission; a new request dismisses any loading dialog still showing before
     * replacing it.
     */
    private var progressDialog: ProgressDialogFragment? = null

    @JvmStatic
    fun initDialog(
        mContext: Context,
        params: DialogInitParams,
        finishCallback: (() -> Unit)?
    ): Any {
        return when (params) {
            is DialogInitParams.SingleAgreementParams -> {
                val dialog = SupplementaryAgreementDialog(
                    params.privacy, params.type,
                    callback = { rs, thirdRs ->
                        updatePrivacy(
                            mContext,
                            params.type,
                            rs,
                            thirdRs,
                            finishCallback
                        )
                    },
                    clickCallback = { url ->
                        mContext.openH5(url)
                    }
                )
                dialog
            }

            is DialogInitParams.TabAgreementParams -> {
                // Tab dialogs always submit as ALL_INTERCEPT_SOURCE, so finishCallback runs only
                // when both answers are true.
                val dialog = KFAuthProtocolTabDialog(
                    params,
                    callback = { rs, thirdRs ->

                        updatePrivacy(
                            mContext,
                            SupplementaryAgreementDialog.ALL_INTERCEPT_SOURCE,
                            rs,
                            thirdRs, finishCallback
                        )
                    },
                    clickCallback = { url ->
                        mContext.openH5(url)
                    }
                )
                dialog
            }
        }
    }


    /**
     * Null answers are sent to the server as false.
     */
    private fun updatePrivacy(
        context: Context,
        type: Int,
        rs: Boolean?,
        thirdRs: Boolean?,
        callback: (() -> Unit)? = null
    ) {
        val loadingStr = getString(R.string.sending_order)
        dismissProgressDialog()
        progressDialog = ProgressDialogFragment().apply {
            if (loadingStr != null) {
                setContent(loadingStr, false)
            }
        }
        // If no business context or navigation is available, the loading dialog is never shown and
        // its fragmentManager stays null.
        GlobalContext.getBusinessContext()?.navigation?.showDialog(progressDialog)
        LorreTroRequest.submitAuthResult(
            context, type, rs ?: false,
            thirdRs ?: false, object : ResponseListener<AuthSubmitResultResponse>() {
                override fun onFinish(t: AuthSubmitResultResponse?) {
                    dismissProgressDialog()
                    if (t != null && t.errno == 0) {
                        // && binds tighter than ||, so the callback runs for HXZ and THREE on any
                        // successful answer but for ALL only when both rs and thirdRs are true.
                        // For example, ALL with (true, false) succeeds without calling it.
                        if (type == SupplementaryAgreementDialog.ALL_INTERCEPT_SOURCE && rs == true
                            && thirdRs == true || type == SupplementaryAgreementDialog.HXZ_INTERCEPT_SOURCE
                            || type == SupplementaryAgreementDialog.THREE_INTERCEPT_SOURCE
                        ) {
                            callback?.invoke()
                        }
                    } else {
                        // A null response or a nonzero errno shows a retry toast and skips the
                        // callback.
                        ToastHelper.showShortCompleted(context, "网络开小差啦，请再呼叫试试吧～")
                    }
                }
            })
    }

    private fun dismissProgressDialog() {
        // A dialog that is not attached to a FragmentManager is left alone and its reference is
        // kept until the next updatePrivacy overwrites it.
        if (progressDialog?.fragmentManager != null) {
            progressDialog?.dismissAllowingStateLoss()
            progressDialog = null
        }
    }
}
