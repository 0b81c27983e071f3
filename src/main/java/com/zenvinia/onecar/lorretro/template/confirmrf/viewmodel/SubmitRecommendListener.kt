/*
 * Handles the reply to a recommend-status submission by showing a short toast on the application
 * context once the request finishes. The text is chosen from errno and the value that was
 * submitted.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.ContextUtils
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.EmptyResponse

private class SubmitRecommendListener(private val value: Int) : ResponseListener<EmptyResponse>() {
    override fun onFinish(t: EmptyResponse?) {
        var toastStr: String? = null
        // A null response also fails this check and gets the failure toast; a successful reply
        // with a value other than 0 or 1 shows no toast.
        if (t?.errno == 0) {
            if (value == 0) {
                toastStr = ConstantKit.getString(R.string.platform_recommend_allow_toast_success)
            } else if (value == 1) {
                toastStr =
                    ConstantKit.getString(R.string.platform_recommend_disallow_toast_success)
            }
        } else {
            toastStr = ConstantKit.getString(R.string.platform_recommend_toast_failure)
        }
        toastStr?.let { ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), it) }
    }

}
