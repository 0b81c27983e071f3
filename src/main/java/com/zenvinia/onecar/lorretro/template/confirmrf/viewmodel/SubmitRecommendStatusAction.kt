/*
 * Suspending action that sends one productCategory/value pair through LorreTroBaseService and
 * reports the outcome with a short toast on the given context. run must be called from a
 * coroutine, and each call submits exactly one pair.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import android.content.Context
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.utils.ConstantKit

internal class SubmitRecommendStatusAction(
    private val context: Context,
    private val productCategory: Int,
    private val value: Int
) {
    suspend fun run() {
        val result = LorreTroBaseService.getInstance(context)
            .submitRecommendStatus2(listOf(productCategory to value))
        // On success, value 0 shows the allow-success text and value 1 shows the disallow-success
        // text; any other value shows nothing.
        if (result.isSuccess) {
            if (value == 0) {
                ToastHelper.showShortInfo(
                    context,
                    ConstantKit.getString(R.string.platform_recommend_allow_toast_success)
                )
            } else if (value == 1) {
                ToastHelper.showShortInfo(
                    context,
                    ConstantKit.getString(R.string.platform_recommend_disallow_toast_success)
                )
            }
        }
        // The failure toast is shown whenever the result carries an exception.
        result.exceptionOrNull()?.let {
            ToastHelper.showShortInfo(
                context,
                ConstantKit.getString(R.string.platform_recommend_toast_failure)
            )
        }
    }
}
