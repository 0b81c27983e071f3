/*
 * Bridges the native FinPayView into React Native's Fabric renderer. createViewInstance builds
 * each view and its wrapper and records both. addEventEmitters then fetches the event dispatcher
 * and hooks the latest wrapper's callback, so wrapper calls come back to JavaScript as
 * onFinPayEvent with a method name and an optional params string. Props and commands from
 * JavaScript reach the view's wrapper through wrapperFor. The dispatcher and the latest-wrapper
 * field are shared by every view this manager creates, and invalidate clears them.
 */
package com.zenvinia.sdk.drn.fabriccomponent.finpay

import android.view.ViewGroup
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.viewmanagers.KFFinPayViewManagerDelegate
import com.facebook.react.viewmanagers.KFFinPayViewManagerInterface
import com.fennevex.pay.pay.view.FinPayView
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * Keeps one dispatcher and a wrapper per view; wrapperView points at the latest created wrapper.
 */
@ReactModule(name = KFFinPayViewManager.REACT_CLASS_FIN_PAY_VIEW)
class KFFinPayViewManager(reactContext: ReactApplicationContext) :
    SimpleViewManager<FinPayView>(), KFFinPayViewManagerInterface<FinPayView> {

    /**
     * A new generated delegate is built on each call; it routes incoming props and commands to
     * setChannelConfig and dispatchFinPayCommand below.
     */
    public override fun getDelegate(): ViewManagerDelegate<FinPayView>? {
        LogUtil.fi("KFFinPayViewManager getDelegate()")
        return KFFinPayViewManagerDelegate(this)
    }

    override fun getName(): String {
        return REACT_CLASS_FIN_PAY_VIEW
    }

    /**
     * Only the wrapper held in wrapperView is released; after that the dispatcher and all wrapper
     * references are cleared.
     */
    override fun invalidate() {
        super.invalidate()
        wrapperView?.onRelease()
        eventDispatcher = null
        wrapperView = null
        wrappers.clear()
    }

    /**
     * Set in addEventEmitters and shared by all views of this manager; while it is null,
     * dispatchEvent sends nothing.
     */
    var eventDispatcher: EventDispatcher? = null
    var wrapperView: KFFinPayViewWrapper? = null
    /**
     * Maps each live view to its wrapper: entries are added in createViewInstance and removed in
     * onDropViewInstance.
     */
    private val wrappers = HashMap<FinPayView, KFFinPayViewWrapper>()

    /**
     * A null view falls back to the most recently created wrapper, while a view missing from the
     * map yields null, so the caller does nothing.
     */
    private fun wrapperFor(view: FinPayView?): KFFinPayViewWrapper? =
        if (view == null) wrapperView else wrappers[view]

    override fun onDropViewInstance(view: FinPayView) {
        super.onDropViewInstance(view)
        wrappers.remove(view)
    }

    private fun dispatchEvent(
        view: FinPayView?,
        methodName: String,
        eventParams: String? = null
    ) {
        // An event needs the view's tag and surface, so a null view means nothing is sent.
        if (view == null) {
            LogUtil.fi("KFFinPayViewManager dispatchEvent() view is null")
            return
        }
        val reactId: Int = view.id
        val surfaceId = UIManagerHelper.getSurfaceId(view)
        eventDispatcher?.run {
            LogUtil.fi("KFFinPayViewManager dispatchEvent() $methodName $eventParams")
            val eventData = Arguments.createMap().apply {
                putString("method", methodName)
                // Params are optional: when absent, the key is left out of the map rather than
                // stored as null.
                if (eventParams != null) {
                    putString("params", eventParams)
                }
            }
            dispatchEvent(KFFinPayViewEvent(surfaceId, reactId, eventData))
        }
    }

    public override fun addEventEmitters(reactContext: ThemedReactContext, view: FinPayView) {
        super.addEventEmitters(reactContext, view)
        LogUtil.fi("KFFinPayViewManager addEventEmitters()")
        // The dispatcher is looked up by this view's tag. React Native calls this right after
        // createViewInstance for the same view, so wrapperView is this view's wrapper. The
        // callback captures view, so its events carry this view's tag.
        eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, view.id)
        wrapperView?.setCallback { methodName, params ->
            dispatchEvent(view, methodName, params)
        }
    }

    public override fun createViewInstance(context: ThemedReactContext): FinPayView {
        LogUtil.fi("KFFinPayViewManager createViewInstance()")
        val view = FinPayView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The same wrapper goes into both the latest-wrapper field and the map, so wrapperFor
        // finds it either by view or, for a null view, as the latest.
        wrapperView = KFFinPayViewWrapper(view)
        wrappers[view] = wrapperView!!
        return view
    }

    companion object {
        const val REACT_CLASS_FIN_PAY_VIEW = "KFFinPayView"
    }

    /**
     * Whatever data holds, the command only unchecks the view's wrapper; data is just logged.
     */
    override fun dispatchFinPayCommand(view: FinPayView?, data: String?) {
        LogUtil.fi("KFFinPayViewManager dispatchFinPayCommand() $data")
        // 置为不选中状态
        wrapperFor(view)?.setViewChecked(false)
    }

    override fun setChannelConfig(view: FinPayView?, data: String?) {
        LogUtil.fi("KFFinPayViewManager setChannelConfig() $data")
        val model = GSonUtil.objectFromJson(data, KFFinPayConfigModel::class.java)
        // When parsing yields null, the prop is ignored and setOrUpdateParams is not called, so
        // the wrapper keeps whatever params it had.
        if (model == null) {
            LogUtil.fe("KFFinPayViewManager setChannelConfig 数据解析异常")
            return
        }
        wrapperFor(view)?.setOrUpdateParams(model)
    }
}
