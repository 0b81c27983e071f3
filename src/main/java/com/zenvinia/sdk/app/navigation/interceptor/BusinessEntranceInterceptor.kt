/*
 * Deduplicates business entrance pages on the kfhxztravel and OneReceiver schemes so that an
 * entrance already on top is not opened again. A request with no URI is interrupted. An
 * ISingleTopCheck service is looked up for the URI's host. When there is no such service, or it
 * returns true, the check runs: OneReceiver links are rewritten to kfhxztravel, web hosts pass
 * through, and a fragment route matching the current top fragment gets the intent through
 * onNewIntent instead of a new page. When the service returns false, the platform skips
 * deduplication and only logs it. Any request not stopped by the check continues.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.didi.drouter.annotation.Service
import com.didi.drouter.store.RouterMeta
import com.didi.drouter.store.RouterStore
import com.didi.drouter.utils.TextUtils
import com.didichuxing.foundation.spi.ServiceLoader
import com.zenvinia.sdk.app.navigation.HOST_WEB
import com.zenvinia.sdk.app.navigation.HOST_WEB_GEN2
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.home.BizEntranceFragment
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.util.KotlinUtils

@Service(function = [INavigationInterceptor::class])
@InterceptorFilter(scheme = ["kfhxztravel", "OneReceiver"], host = ["*"], path = ["/entrance"])
@Keep
class BusinessEntranceInterceptor: INavigationInterceptor {
    @SuppressLint("RestrictedApi")
    override fun handle(request: NavigationRequest) {
        var testUri = request.intent?.data ?: run {
            request.interceptor?.onInterrupt()
            return
        }
        val host = testUri.host ?: ""
        // The service is keyed by host, so each business host can supply its own checker or none.
        val singleTopCheck = ServiceLoader.load(ISingleTopCheck::class.java, host).get()
        if (singleTopCheck == null || singleTopCheck.checkSingleTop()) {
            val scheme = testUri.scheme ?: ""
            val host = testUri.host

            if (scheme.lowercase() == "onereceiver") {
                val newUri = testUri.buildUpon().scheme("kfhxztravel").build()
                request.intent.data = newUri
                // testUri is reassigned so that the route lookup below uses the rewritten scheme.
                testUri = request.intent.data!!
            }

            // Web pages (either web container) are never deduplicated. The request continues with
            // the reason recorded.
            if(host == HOST_WEB || host == HOST_WEB_GEN2){
                val failedReason = "singleTop does not apply to h5 page, target link is $testUri"
                OneNavigation.log.info(failedReason)
                request.failedDetailReason = failedReason
                request.interceptor?.onContinue()
                return
            }

            val routerMetas = RouterStore.getRouterMetas(TextUtils.getUriKey(testUri))
            // Only fragment routes count, and only one whose class is exactly the fragment now on
            // top. Any other registered route for the same key lets the request open normally.
            val routerMeta = routerMetas.find { it.routerType == RouterMeta.FRAGMENT && it.routerClass?.canonicalName == OneNavigation.getTopFragmentFullName() }
            if (routerMeta != null) {
                val topFragment = OneNavigation.getTopFragment()
                // A top fragment of another type is not notified, but the request is still
                // interrupted.
                if (topFragment is BizEntranceFragment) {
                    topFragment.onNewIntent(request.intent)
                }

                OneNavigation.log.info(String.format("target business entrance page %s has already exits, won't open again", testUri.toString()))
                request.interceptor?.onInterrupt()
                return
            }
        } else {
            OneNavigation.log.info(
                String.format(
                    "The business party %s distributes it by itself, and the platform does not perform singleTop check",
                    testUri.toString()
                )
            )
        }
        val name = request.intent?.getStringExtra("name")
        if(!KotlinUtils.contentIllegal(name)){
            request.interceptor?.onContinue()
            return
        }else{
            MisConfigStore.getInstance().misConfigInfo?.lorreTroData?.let {
                request.interceptor?.onContinue()
            } ?: run {
                request.interceptor?.onContinue()
            }
        }
    }
}
