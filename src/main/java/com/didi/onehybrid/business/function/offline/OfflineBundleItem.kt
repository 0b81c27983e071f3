/*
 * Logs the URL of each web resource request it is asked to intercept, then returns whatever the
 * FunctionItem base class decides for that request.
 */
package com.didi.onehybrid.business.function.offline

import android.os.Build

import androidx.annotation.RequiresApi

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.log.FusionLog

/**
 * 离线包加载能力
 */
internal class OfflineBundleItem(context: FusionSettingSupervisor, fusionRuntimeInfo: FusionRuntimeInfo) : FunctionItem() {

    private val logTag = "OfflineBundleItem"
    /**
     * The request-object form of interception requires Lollipop or later, so callers must be on
     * that API level.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: IWebView?,
        request: IWebResourceRequest?
    ): IWebResourceResponse? {
        FusionLog.log(logTag, "shouldInterceptRequest enter ... ,url is ${request?.url?.toString()}")

        return super.shouldInterceptRequest(view, request)
    }
}
