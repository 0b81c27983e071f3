/*
 * Handles navigation requests for the fixed set of paths under one scheme and host declared in the
 * filter. handle rebuilds the URI without its query. When that string is in the scheme list, it
 * copies the query parameters into the intent and sets the request component to the fragment from
 * KFSFCManager.startPage. It then lets the navigation continue.
 */
package com.lorretro.sfcar.business

import android.net.Uri
import androidx.annotation.Keep
import com.didi.drouter.annotation.Service
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.InterceptorFilter
import com.lorretro.sfcar.business.const_.KFSFCRouteScheme
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import java.util.Locale

@Keep
@Service(function = [INavigationInterceptor::class])
@InterceptorFilter(
    scheme = ["kfhxztravel"],
    host = ["sfc"],
    path = [
        "/home",
        "/estimate",
        "/estimate_guide",
        "/wait",
        "/invite",
        "/inservice",
        "/endservice",
        "/cancelservice"
    ]
)
class KFSFCNavigationInterceptor : INavigationInterceptor{

    private fun getNewUrl(uri: Uri): String{
        var urlStr = "${uri.scheme}://${uri.host}${uri.path}"
        urlStr = urlStr.lowercase(Locale.getDefault())
        if (!KFSFCRouteScheme.SFC_SCHEME_LIST.contains(urlStr)){
            return ""
        }
        return urlStr
    }

    override fun handle(request: NavigationRequest) {

        val data = request.intent.data
        KFSFCLogUtil.i("SFCNavigationInterceptor uri = $data")
        // With no URI, the method returns before onContinue is reached.
        data ?: return

        getNewUrl(data).apply {
            if (isNotBlank()){
                //不拦截跳转
                KFSFCLogUtil.i("SFCNavigationInterceptor  不拦截跳转: uri = $data")

                data.queryParameterNames.forEach {
                    val value = data.getQueryParameter(it)
                    // Each value is stored as a string extra, so startPage receives these values
                    // in the bundle it gets from the intent's extras.
                    request.intent.putExtra(it, value)
                }
                // Null when the routing has no fragment for the URL.
                request.component =
                    KFSFCManager.startPage(this, request.intent.extras)
            }
        }
        // Reached for both matched and unmatched URIs.
        request.interceptor?.onContinue()
    }
}
