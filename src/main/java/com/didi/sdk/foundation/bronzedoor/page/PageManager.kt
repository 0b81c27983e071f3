/*
 * Routes page and component loads from host pages to one VirtualPage per host, creating it on
 * first use and forgetting it when the page reports destruction. Pages sit in a map in the
 * companion object, shared by every PageManager instance, while callers reach it through the
 * singleton. Component results go to both the caller's callback and the host page through a
 * merging wrapper.
 */
package com.didi.sdk.foundation.bronzedoor.page

import androidx.lifecycle.Lifecycle

import com.didi.sdk.foundation.bronzedoor.component.IComponent
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.request.IRequest

/**
 * 组件渲染管理
 */
class PageManager : VirtualPage.OnPageListener {

    /**
     * Null until loadPage or loadComponent has created a page for this host, or after
     * onPageDestroy removed it.
     */
    fun getPage(bdPage: IBDPage) : IPage? {
        return pages[bdPage]
    }

    fun loadComponent(bdPage: IBDPage, bdRequest: IRequest, componentNames: Array<String>, reqBizParams: Map<String, Any>?, callback: ComponentCallback?) {
        val lifecycle = bdPage.getBDPageLifecycleOwner().lifecycle
        // A destroyed host is skipped before any VirtualPage is created, so nothing new is stored
        // in the map for it.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            BDLogger.e("宿主页面已销毁，忽略refreshComponent调用")
            return
        }
        // Reuses the existing page for this host; the given bdRequest only takes effect when the
        // page is first created.
        val page = pages[bdPage] ?: VirtualPage(bdPage, this, bdRequest).apply {
            pages[bdPage] = this
        }
        page.refreshComponent(componentNames, reqBizParams, ComponentCallbackMerger(bdPage, callback))
    }

    fun loadPage(bdPage: IBDPage, bdRequest: IRequest, reqBizParams: Map<String, Any>?) {
        val lifecycle = bdPage.getBDPageLifecycleOwner().lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            BDLogger.e("宿主页面已销毁，忽略refreshPage调用")
            return
        }
        val page = pages[bdPage] ?: VirtualPage(bdPage, this, bdRequest).apply {
            pages[bdPage] = this
        }
        // The host page itself serves as the page callback.
        page.refreshPage(reqBizParams, bdPage)
    }

    /**
     * Called by VirtualPage as its listener; dropping the entry lets a later load build a fresh
     * page.
     */
    override fun onPageDestroy(bdPage: IBDPage) {
        pages.remove(bdPage)
    }

    /**
     * Does nothing when no page has been created for this host yet.
     */
    fun registerComponent(bdPage: IBDPage, component: IComponent) {
        val page = pages[bdPage]
        page?.registerComponent(component)
    }

    fun unregisterComponent(bdPage: IBDPage, componentName: String): IComponent? {
        val page = pages[bdPage]
        return page?.unregisterComponent(componentName)
    }

    /**
     * For each of the three outcomes, the caller's callback runs first, if given, and then the
     * host page.
     */
    private class ComponentCallbackMerger(private val bdPage: IBDPage, private val callback: ComponentCallback?) : ComponentCallback {

        override fun onBDComponentReqBizError(errNo: Int, errMsg: String?) {
            callback?.onBDComponentReqBizError(errNo, errMsg)
            bdPage.onBDComponentReqBizError(errNo, errMsg)
        }

        override fun onBDComponentReqHttpError(e: Exception) {
            callback?.onBDComponentReqHttpError(e)
            bdPage.onBDComponentReqHttpError(e)
        }

        override fun onBDComponentReqSucceed(dataStructure: DataStructure?) {
            callback?.onBDComponentReqSucceed(dataStructure)
            bdPage.onBDComponentReqSucceed(dataStructure)
        }
    }

    private object SingletonHolder {
        val instance = PageManager()
    }

    companion object {

        /**
         * Keyed by the host page object, so IBDPage equality decides which calls share one
         * VirtualPage.
         */
        private val pages = LinkedHashMap<IBDPage, IPage>()

        @JvmStatic
        val instance: PageManager
            get() = SingletonHolder.instance

    }
}
