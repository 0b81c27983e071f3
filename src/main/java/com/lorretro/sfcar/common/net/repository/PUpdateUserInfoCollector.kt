/*
 * Turns an update-user-info result into UI feedback. A successful response that reports itself
 * available runs the callback. An unavailable response or a failed request shows a short toast.
 */
package com.lorretro.sfcar.common.net.repository

import com.didi.sdk.util.ToastHelper
import com.lorretro.sfcar.common.util.appContext
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import kotlinx.coroutines.flow.FlowCollector

internal class PUpdateUserInfoCollector<T>(private val onSuccess: () -> Unit) : FlowCollector<Result<KFSFCBaseObject>> {
    override suspend fun emit(value: Result<KFSFCBaseObject>) {
        value.onSuccess {
            if (it.isAvailable()) {
                onSuccess.invoke()
            } else {
                // Uses the default message when errMsg is null or empty.
                ToastHelper.showShortInfo(appContext, it.errMsg?.takeIf { it.isNotEmpty() } ?: "网络错误，请重试")
            }
        }
        value.onFailure {
            ToastHelper.showShortInfo(appContext, "网络错误，请重试")
        }
    }
}
