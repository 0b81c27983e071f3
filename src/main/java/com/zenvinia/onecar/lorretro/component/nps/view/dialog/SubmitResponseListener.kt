/*
 * Handles the reply to an answer submission. A failure shows an error toast and leaves the popup
 * open. A success notifies the fragment's listener, shows a success toast and closes the popup.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.dialog

import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse

class SubmitResponseListener(private val fragment: NpsDetailDialogFragment) : ResponseListener<EmptyResponse>() {

    override fun onFail(t: EmptyResponse?) {
        super.onFail(t)
        ToastHelper.showShortInfo(fragment.context, R.string.nps_submit_error)
    }

    override fun onSuccess(t: EmptyResponse?) {
        super.onSuccess(t)
        fragment.listener.onSubmitSuccess()
        ToastHelper.showShortInfo(fragment.context, R.string.nps_submit_success)
        // Dismissing runs the fragment's onDismiss, so the listener gets onCloseDialog right after
        // onSubmitSuccess.
        fragment.dismiss()
    }
}
