/*
 * Drives a page whose layout and component data come from requests. refreshPage requests the
 * layout, parses it on the callback thread, then on the main thread stores the page config,
 * lazy-load flags and per-component data, and loads every registered component. It then requests
 * data for the lazy and reload components through refreshComponent, whose result replaces those
 * entries and reloads only those components. A component registered later is loaded from the
 * stored data in notifyRegistered. ON_DESTROY cancels requests, drops queued results and
 * unregisters all components.
 */
package com.didi.sdk.foundation.bronzedoor.page

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.didi.sdk.foundation.bronzedoor.component.IComponent
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.interfaces.PageCallback
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.model.DataStructure
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure
import com.didi.sdk.foundation.bronzedoor.model.PageConf
import com.didi.sdk.foundation.bronzedoor.model.property.PageProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.parse.Parser
import com.didi.sdk.foundation.bronzedoor.request.IRequest
import com.didi.sdk.foundation.bronzedoor.request.RequestManager

class VirtualPage(
    private val bdPage: IBDPage,
    private val listener: OnPageListener,
    private val request: IRequest
) : IPage,
    LifecycleObserver,
    ComponentRegistry.OnRegistryChangeListener {

    /**
     * Bound to the main looper; onDestroy clears its queue so a posted result never runs after
     * destroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The page name is read through a lambda each time; the other four fields stay null until
     * setLayoutStructure fills them from a layout.
     */
    private val pageProperty =
        PageProperty(
            { bdPage.getBDPageName() },
            null,
            null,
            null,
            null
        )

    /**
     * Kept from the last refreshPage so the lazy and reload requests started in setLayoutStructure
     * reuse the same parameters; null before the first refresh.
     */
    private var requestParams: Map<String, Any>? = null

    private val requestManager = RequestManager(request)
    /**
     * Keyed by component name, so a later entry with the same name overwrites an earlier one.
     */
    private val componentDataMap = linkedMapOf<String, ComponentData>()
    /**
     * Only true values are stored; a name without an entry counts as not lazy.
     */
    private val lazyLoadFlags = linkedMapOf<String, Boolean>()

    private val componentRegistry: ComponentRegistry = ComponentRegistry()

    /**
     * Observing the owner's lifecycle is what makes onDestroy run, and the registry listener is
     * what makes notifyRegistered run.
     */
    init {
        bdPage.getBDPageLifecycleOwner()
            .lifecycle
            .addObserver(this)
        componentRegistry.addListener(this)
    }

    override fun property(): PageProperty = pageProperty

    /**
     * Runs inline when already on the main thread, otherwise posts, so the state updates and
     * callbacks below always run on the main thread.
     */
    private fun runUIThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    override fun refreshPage(reqBizParams: Map<String, Any>?, callback: PageCallback?) {
        requestParams = reqBizParams
        val bdPageName = bdPage.getBDPageName()
        requestManager.requestLayout(bdPageName, reqBizParams, object : IRequest.RequestCallback {
            override fun onSuccess(dataJson: String) {
                BDLogger.d("VirtualPage refreshPage onSuccess, current thread name: ${Thread.currentThread().name}")
                // Parsing runs on whatever thread delivered the response, before the switch to the
                // main thread.
                val layoutStructure = Parser.parseLayoutStructure(dataJson)
                runUIThread(Runnable {
                    // State is set before the callback, so the callback sees components already
                    // loaded with the new layout.
                    setLayoutStructure(layoutStructure)
                    callback?.onBDPageReqSucceed(layoutStructure)
                })
            }

            override fun onHttpError(exception: Exception) {
                runUIThread(Runnable {
                    callback?.onBDPageReqHttpError(exception)
                })
            }

            override fun onBizError(errno: Int, errmsg: String?) {
                runUIThread(Runnable {
                    callback?.onBDPageReqBizError(errno, errmsg)
                })
            }
        })
    }

    override fun refreshComponent(
        componentNames: Array<String>,
        reqBizParams: Map<String, Any>?,
        callback: ComponentCallback?
    ) {
        val bdPageName = bdPage.getBDPageName()
        requestManager.requestData(bdPageName, componentNames, reqBizParams, object : IRequest.RequestCallback {
            override fun onSuccess(dataJson: String) {
                BDLogger.d("VirtualPage refreshComponent onSuccess, current thread name: ${Thread.currentThread().name}")
                val dataStructure = Parser.parseDataStructure(dataJson)
                runUIThread(Runnable {
                    setDataStructure(componentNames, dataStructure)
                    callback?.onBDComponentReqSucceed(dataStructure)
                })
            }

            override fun onHttpError(exception: Exception) {
                runUIThread(Runnable {
                    callback?.onBDComponentReqHttpError(exception)
                })
            }

            override fun onBizError(errno: Int, errmsg: String?) {
                runUIThread(Runnable {
                    callback?.onBDComponentReqBizError(errno, errmsg)
                })
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        bdPage.getBDPageLifecycleOwner()
            .lifecycle
            .removeObserver(this)
        // Requests are cancelled and queued runnables removed before unregistering, so no late
        // result reloads a component after unregisterAll.
        requestManager.cancelAll()
        handler.removeCallbacksAndMessages(null)
        componentRegistry.unregisterAll()
        listener.onPageDestroy(bdPage)
    }

    override fun registerComponent(component: IComponent) {
        componentRegistry.register(component)
    }

    override fun unregisterComponent(componentName: String): IComponent? {
        return componentRegistry.unregister(componentName)
    }

    override fun notifyRegistered(component: IComponent) {
        // A component registered before any layout arrives gets null data and false, and is loaded
        // again when a layout or data response comes in.
        val componentData = componentDataMap[component.property().name]
        val isLazy = lazyLoadFlags[component.property().name] ?: false
        component.load(componentData, isLazy)
    }

    override fun notifyUnregistered(component: IComponent) {

    }

    private fun setLayoutStructure(layoutStructure: LayoutStructure?) {
        //结构信息的page属性
        val pageConf = layoutStructure?.pageConf
        val dynamicConfig = pageConf?.data
        val staticConfig = pageConf?.extension
        val configUrl = pageConf?.dataUrl
        val omegaParam = pageConf?.omegaParam

        (pageProperty as PageProperty).staticConfig = staticConfig
        pageProperty.dynamicConfig = dynamicConfig
        pageProperty.configUrl = configUrl
        pageProperty.omegaParam = omegaParam

        val pageConfig = layoutStructure?.pageConf
        // Cleared for each layout so lazy flags from a previous layout do not carry over.
        lazyLoadFlags.clear()
        pageConfig?.lazyLoadComponents?.forEach {
            lazyLoadFlags[it] = true
        }


        //结构信息的component属性
        val orderComponents = layoutStructure?.orderComponents
        val disorderComponents = layoutStructure?.disorderComponents

        componentDataMap.clear()
        orderComponents?.forEach {
            it.name?.apply {
                componentDataMap[this] = it
            }
        }

        // Disorder components are added after ordered ones, so on a duplicate name the disorder
        // entry wins.
        disorderComponents?.forEach {
            it.name?.apply {
                componentDataMap[this] = it
            }
        }

        // A registered component missing from the new layout is loaded with null data and not
        // lazy.
        for ((key, value) in componentRegistry.allComponents) {
            val componentData = componentDataMap[key]
            value.load(componentData, lazyLoadFlags[key] ?: false)
        }

        val layoutPageConf = layoutStructure?.pageConf
        val refreshComponentNames = mutableListOf<String>()
        // Lazy [a, b] and reload [b, c] give the names [a, b, b, c]; duplicates are not removed.
        if (layoutPageConf?.lazyLoadComponents?.isNotEmpty() == true) {
            refreshComponentNames.addAll(layoutPageConf.lazyLoadComponents!!)
        }
        if (layoutPageConf?.reloadComponents?.isNotEmpty() == true) {
            refreshComponentNames.addAll(layoutPageConf.reloadComponents!!)
        }
        if (refreshComponentNames.isNotEmpty()) {
            // The page itself is passed as the ComponentCallback; the response goes through
            // setDataStructure.
            refreshComponent(refreshComponentNames.toTypedArray(), requestParams, bdPage)
        }
    }

    private fun setDataStructure(componentNames: Array<String>, dataStructure: DataStructure?) {
        //数据结构的Component属性
        componentNames.forEach {
            // Removing first means a requested name absent from the response ends with null data:
            // request [a, b], response holds only a, so b is loaded with null.
            componentDataMap.remove(it)
        }
        // Entries for names that were not requested are stored too, but are not reloaded here.
        dataStructure?.components?.forEach {
            it.name?.apply {
                componentDataMap[this] = it
            }
        }

        componentNames.forEach {
            // Names with no registered component are skipped; their stored data is used when
            // notifyRegistered fires for them.
            val component = componentRegistry.getComponent(it)
            if (component != null) {
                val componentData = componentDataMap[it]
                val isLazy = lazyLoadFlags[it] ?: false
                component.load(componentData, isLazy)
            }
        }
    }

    /**
     * 外界只能通过IPage感知页面Destroy这个生命周期
     */
    interface OnPageListener {
        /**
         * Called once from onDestroy, after requests are cancelled and components unregistered.
         */
        fun onPageDestroy(bdPage: IBDPage)
    }

    companion object
}
