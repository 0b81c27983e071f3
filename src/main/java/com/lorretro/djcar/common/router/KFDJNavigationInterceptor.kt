/*
 * Intercepts navigation requests whose URI matches the filter's scheme, host and paths. When the
 * normalized URL is in the module's scheme list, it copies the query parameters into the intent
 * extras. It then has KFDJManager build the target fragment, sets it as the request component and
 * continues. Any other URL continues without a component.
 */
package com.lorretro.djcar.common.router

import android.net.Uri
import androidx.annotation.Keep
import com.didi.drouter.annotation.Service
import com.didi.drouter.router.IRouterInterceptor
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor
import com.zenvinia.sdk.app.navigation.interceptor.InterceptorFilter
import com.lorretro.djcar.business.common.const_.KFDJRouteScheme
import com.lorretro.djcar.common.util.KFDJLogUtil
import java.util.Locale

@Service(function = [INavigationInterceptor::class])
@Keep
@InterceptorFilter(
    scheme = ["kfhxztravel"],
    host = ["dj"],
    path = [
        "/home",
        "/estimate",
        "/wait",
        "/inservice",
        "/endservice",
        "/endpay",
        "/cancelservice"
    ]
)
class KFDJNavigationInterceptor : INavigationInterceptor {

    private fun getNewUrl(uri: Uri): String {
        val newUrl = "${uri.scheme}://${uri.host}${uri.path}".lowercase(Locale.getDefault())
        if (!KFDJRouteScheme.DJ_SCHEME_LIST.contains(newUrl)) {
            return ""
        }
        return newUrl
    }

    override fun handle(request: NavigationRequest) {
        val uri = request.intent.data
        KFDJLogUtil.i("SFCNavigationInterceptor uri = $uri")
        uri ?: return
        val newUrl = getNewUrl(uri)
        // An empty result means no page here matches, so the request proceeds unchanged.
        if (newUrl.isNullOrBlank()) {
            request.interceptor?.onContinue()
            return
        }
        KFDJLogUtil.i("SFCNavigationInterceptor  不拦截跳转: uri = $uri")
        // 设置扩展信息
        for (parameterName in uri.queryParameterNames) {
            request?.intent?.putExtra(parameterName, uri.getQueryParameter(parameterName))
        }

        // startPage may return null, which leaves the component null. The extras passed here
        // already hold the copied query parameters.
        request.component = KFDJManager.startPage(newUrl, request?.intent?.extras)
        request.interceptor?.onContinue()
    }
}
