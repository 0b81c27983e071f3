package com.didi.sdk.foundation.bronzedoor

import com.didi.sdk.foundation.bronzedoor.component.IComponentStatusListener
import com.didi.sdk.foundation.bronzedoor.component.monitor.ComponentMonitor
import com.didi.sdk.foundation.bronzedoor.exception.BronzeDoorCallException
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.property.PageProperty
import com.didi.sdk.foundation.bronzedoor.page.PageManager
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.request.IRequest
import com.didi.sdk.foundation.bronzedoor.template.TemplateRegistry
import com.didi.sdk.foundation.bronzedoor.template.match.ITemplateMatchRule
import com.didi.sdk.foundation.bronzedoor.track.BDTracker
import com.didi.sdk.foundation.bronzedoor.util.TrackUtil

@Suppress("unused")
object BronzeDoor {

    /**
     * Set only by initialize; refreshPage or refreshComponent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBizRequest: IRequest

    /**
     * Lets Java callers use the singleton form BronzeDoor.getInstance().
     */
    @JvmStatic
    fun getInstance(): BronzeDoor = this

    @Throws(BronzeDoorCallException::class)
    fun initialize(config: BDConfig) {
        config.app ?: throw IllegalArgumentException("[青铜门]: 请提供Application！")
        // A missing request service fails here with IllegalArgumentException, because every page
        // and component load passes mBizRequest.
        mBizRequest = config.bdRequest ?: throw IllegalArgumentException("[青铜门]: 请提供网络请求服务！")

        // A null supplier or null map registers nothing. Named templates go in before rule-matched
        // ones, and calling initialize again registers them again.
        config.templateSupplier?.getAllTemplates()?.forEach {
            TemplateRegistry.register(it.key, it.value)
        }
        config.templateSupplier?.getMatchTemplates()?.forEach {
            TemplateRegistry.register(it.key, it.value)
        }
        // Delegates are passed on as given, null included.
        BDLogger.logDelegate = config.logDelegate
        BDTracker.trackDelegate = config.trackDelegate
    }

    /**
     * Get page property from registered [IBDPage].
     *
     * @return the property of the page.
     * @throws BronzeDoorCallException if the page has not been refreshed yet.
     */
    @Throws(BronzeDoorCallException::class)
    fun getPageProperty(bdPage: IBDPage): PageProperty {
        // Both an unknown page and a page without a property end in the exception.
        return PageManager.instance.getPage(bdPage)?.property()
            ?: throw BronzeDoorCallException("需要先调用 BronzeDoor.getInstance().refreshPage()，才能拿到PageProperty")
    }

    /**
     * Refresh specific components of a page with the names of the components.
     *
     * @param bdPage target page
     * @param componentNames component names
     * @param reqBizParams business request params
     * @param callback callback
     */
    @JvmOverloads
    fun refreshComponent(
        bdPage: IBDPage,
        componentNames: Array<String>,
        reqBizParams: Map<String, Any>? = null,
        callback: ComponentCallback? = null
    ) {
        // Uses the request service stored by initialize.
        PageManager.instance
            .loadComponent(bdPage, mBizRequest, componentNames, reqBizParams, callback)
    }

    /**
     * Request business data and refresh the page.
     *
     * @param reqBizParams Business request params for
     * [request processor][com.didi.sdk.foundation.bronzedoor.request.IRequest.request]
     */
    @JvmOverloads
    fun refreshPage(bdPage: IBDPage, reqBizParams: Map<String, Any>? = null) {
        // Uses the same request service as refreshComponent; reqBizParams may be null.
        PageManager.instance.loadPage(bdPage, mBizRequest, reqBizParams)
    }

    /**
     * 监听指定页面中指定的组件
     */
    fun registerForeverComponentListener(bdPage: IBDPage, listener: IComponentStatusListener) {
        // Stays registered until unregisterForeverComponentListener is called with the same page
        // and listener.
        ComponentMonitor.registerForeverListener(bdPage, listener)
    }

    /**
     * 取消监听指定页面中指定的组件
     */
    fun unregisterForeverComponentListener(bdPage: IBDPage, listener: IComponentStatusListener) {
        ComponentMonitor.unregisterForeverListener(bdPage, listener)
    }


    /**
     * 自动取消监听指定页面中的指定的组件
     */
    fun registerAutoUnbindComponentListener(bdPage: IBDPage, listener: IComponentStatusListener) {
        ComponentMonitor.registerAutoUnbindListener(bdPage, listener)
    }

    /**
     * Register a template with the name of the template.
     */
    @JvmOverloads
    fun registerTemplate(name: String, clazz: Class<*>, transParams: Map<String, Any>? = null) {
        // Same call as the ones initialize makes for each supplier entry; transParams may be null.
        TemplateRegistry.register(name, clazz, transParams)
    }

    /**
     * Register a template with the [rule][ITemplateMatchRule] of the template.
     */
    @JvmOverloads
    fun registerTemplate(
        rule: ITemplateMatchRule,
        clazz: Class<*>,
        transParams: Map<String, Any>? = null
    ) {
        TemplateRegistry.register(rule, clazz, transParams)
    }

    /**
     * Unregister a template with the name of the template.
     */
    fun unregisterTemplate(name: String) {
        TemplateRegistry.unregister(name)
    }

    /**
     * Unregister a template with the [rule][ITemplateMatchRule] of the template.
     */
    fun unregisterTemplate(rule: ITemplateMatchRule) {
        TemplateRegistry.unregister(rule)
    }

    /**
     * track本地化事件
     */
    fun trackEvent(
        omegaParam: Map<String, Any>?,
        eventType: String,
        eventDataKey: String,
        extraParams: Map<String, Any>? = null
    ) {
        // Passes straight through; extraParams defaults to null.
        TrackUtil.trackEvent(omegaParam, eventType, eventDataKey, extraParams)
    }

}
