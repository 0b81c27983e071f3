/*
 * Attaches a BusinessContext to the navigation target before it opens, but only when the target is
 * an IComponent; any other target passes straight through. The context is chosen in this order: a
 * BusinessContext in the intent's "context" extra, then the manager's current context when the
 * intent has no URI, then a context that businessContextHelper resolves from the URI. A context
 * resolved from the URI also becomes the manager's current context. A request with a URI
 * interrupts when businessContextHelper is unset.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextHelper
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.IComponent
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.home.model.BusinessInfo

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class BusinessContextInterceptor : INavigationInterceptor {
    private val TAG= "OneNavigation BusinessContextInterceptor"
    /**
     * Must be assigned before any request with a URI and no "context" extra reaches handle; while
     * it is null such requests are interrupted with a recorded reason.
     */
    var businessContextHelper: BusinessContextHelper? = null
    override fun handle(request: NavigationRequest) {
        if (request.component !is IComponent) {
            request.interceptor?.onContinue()
            return
        }
        val uri = request.intent.data
        // A context passed in the extra wins over the URI and is not written back to
        // BusinessContextManager.
        val businessContext: BusinessContext = if (request.intent.getSerializableExtra("context") is BusinessContext) {
            request.intent.getSerializableExtra("context") as BusinessContext
        } else {
            if (uri == null) {
                // 如果uri为空之则从BusinessContextManager获取上下文
                BusinessContextManager.getInstance().curBusinessContext
            } else {
                val brginHelper = businessContextHelper ?: run {
                    val failedReason =  StringBuilder().append(TAG).append(", businessContextHelper can't be null,").toString()+"Uri is $uri"
                    OneNavigation.log.info(failedReason)
                    request.failedDetailReason = failedReason
                    request.interceptor?.onInterrupt()
                    return
                }
                // 通过uri获取，并赋值到BusinessContextManager
                brginHelper.getBusinessContext(uri)!!.apply{
                    if(businessInfo == null){
                        val bizLine = "king_flower"
                        val bizId = 430
                        businessInfo =  BusinessInfo(bizLine, bizId)
                    }
                }.also {
                    BusinessContextManager.getInstance().curBusinessContext = it
                }
            }
        }

        (request.component as IComponent).setBusinessContext(businessContext)
        request.interceptor?.onContinue()
    }
}
