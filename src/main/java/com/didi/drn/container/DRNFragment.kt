package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.drn.DRNEngine
import com.didi.drn.DRNInstance
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import org.json.JSONObject

/**
 * A page-level DRN container: a Fragment that shows one [DRNView] and passes every container call
 * on to it. The view is either handed in by [DRNInstance.renderInFragment], or rendered in onCreate
 * from the DRNInstanceConfig found in the arguments under [DRNContainer.DRN_INSTANCE_CONFIG].
 * A delegate or local events set before the view exists are kept and given to it once it does.
 */
open class DRNFragment() : Fragment(), DRNContainer {

    private val TAG = "DRNFragment"

    private var drnView: DRNView? = null

    private var isKeyboardAvoiding: Boolean = false

    private var keyboardAvoidingMode: Int = 1

    private var pendingDelegate: DRNDelegate? = null

    private val pendingLocalEvents = LinkedHashMap<String, DRNFunction>()

    private var argumentsConfig: DRNInstanceConfig? = null

    constructor(drnView: DRNView, isKeyboardAvoiding: Boolean, keyboardAvoidingMode: Int) : this() {
        this.drnView = drnView
        this.isKeyboardAvoiding = isKeyboardAvoiding
        this.keyboardAvoidingMode = keyboardAvoidingMode
    }

    /**
     * The config of the page shown here: the one from the arguments, else the one the view was
     * rendered from.
     */
    val drnInstanceConfig: DRNInstanceConfig?
        get() = argumentsConfig ?: drnView?.drnInstanceConfig()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // One set of fragment callbacks per activity drives onAppShow/onAppHide between pages.
        val activity = activity ?: return
        val holder = ViewModelProvider(activity).get(FragLifecycleCallbacksHolder::class.java)
        if (!holder.registered) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(holder.callbacks, false)
            holder.registered = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (drnView != null) {
            return
        }
        val config = arguments?.getSerializable(DRNContainer.DRN_INSTANCE_CONFIG) as? DRNInstanceConfig
        argumentsConfig = config
        if (config == null || !DRNEngine.isEngineInit()) {
            Logger.log(TAG, "onCreate() no DRNInstanceConfig to render, engine init: ${DRNEngine.isEngineInit()}")
            return
        }
        try {
            isKeyboardAvoiding = config.mIsKeyboardAvoiding
            keyboardAvoidingMode = config.mIsKeyboardAvoidingMode
            drnView = DRNInstance.internalRenderInView(requireContext(), config, ContainerType.Page, null, pendingDelegate)
        } catch (e: Exception) {
            ExceptionDistributionCenter.handleException(
                ExceptionRequest(
                    DRNJavaFatalException(e.message, "DRN引擎错误（DRNFragment渲染失败）"),
                    this,
                    DRNExceptionUtils.offerExtra(true, "DRNFragment onCreate")
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = drnView ?: return FrameLayout(inflater.context)
        // A view kept over a destroyed fragment view may still sit in the old parent.
        (view.parent as? ViewGroup)?.removeView(view)
        pendingDelegate?.let { view.setDRNDelegate(it) }
        pendingDelegate = null
        for ((name, function) in pendingLocalEvents) {
            view.addLocalEvent(name, function)
        }
        pendingLocalEvents.clear()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isKeyboardAvoiding) {
            val mode = when (keyboardAvoidingMode) {
                1 -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                2 -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                else -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
            }
            activity?.window?.setSoftInputMode(mode)
        }
    }

    override fun onResume() {
        super.onResume()
        onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        onPause(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroy(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getDRNDelegate()?.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return
        getReactHost()?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getDRNDelegate()?.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    /**
     * Back goes to React first; false when there is no host to take it.
     */
    open fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return getReactHost()?.onBackPressed() ?: false
        }
        return false
    }

    // ---------------------- DRNContainer ----------------------

    override fun getDRNDelegate(): DRNDelegate? = drnView?.getDRNDelegate() ?: pendingDelegate

    override fun setDRNDelegate(delegate: DRNDelegate) {
        val view = drnView
        if (view != null) {
            view.setDRNDelegate(delegate)
        } else {
            pendingDelegate = delegate
        }
    }

    override fun addLocalEvent(eventName: String, function: DRNFunction) {
        val view = drnView
        if (view != null) {
            view.addLocalEvent(eventName, function)
        } else {
            pendingLocalEvents[eventName] = function
        }
    }

    override fun callJSFunction(eventName: String, args: JSONObject) {
        drnView?.callJSFunction(eventName, args)
    }

    override fun acquirePageInfo(): JSONObject = drnView?.acquirePageInfo() ?: JSONObject()

    override fun getReactHost(): ReactHost? = drnView?.getReactHost()

    override fun getCurrentContext(): Context? = drnView?.getCurrentContext() ?: context

    override fun getCurrentLoadGeneration(): Int = drnView?.getCurrentLoadGeneration() ?: 0

    override fun bumpLoadGeneration(): Int = drnView?.bumpLoadGeneration() ?: 0

    override fun attachReactNative(reactHost: ReactHost) {
        drnView?.attachReactNative(reactHost)
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, args: JSONObject?) {
        drnView?.fetchArguments(drnInstanceInfo, args)
    }

    override fun getContainerState(): Int = drnView?.getContainerState() ?: DRNContainer.RN_CONTAINER_STATE_NONE

    override fun getDRNTraceId(): String? = drnView?.getDRNTraceId()

    override fun getReloadState(): Boolean = drnView?.getReloadState() ?: false

    override fun emitEvent(eventName: String, eventType: com.didi.drn.datamodel.EmitEventType, args: JSONObject?) {
        drnView?.emitEvent(eventName, eventType, args)
    }

    override fun enforceUpgrade() {
        drnView?.enforceUpgrade()
    }

    override fun onEngineState(state: String) {
        drnView?.onEngineState(state)
    }

    override fun getCurEngineState(): String = drnView?.getCurEngineState() ?: super.getCurEngineState()

    override fun handleException(result: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        drnView?.handleException(result, errorViewDelegate)
    }

    override fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        drnView?.onEngineRemoved(errorViewDelegate)
    }

    override fun onRenderSuccess(surfaceID: Int) {
        drnView?.onRenderSuccess(surfaceID)
    }

    override fun getBundleConfig(): JSONObject = drnView?.getBundleConfig() ?: JSONObject()

    override fun getPerformanceEvent(traceId: String): JSONObject = drnView?.getPerformanceEvent(traceId) ?: JSONObject()

    override fun putPerformanceEvent(eventName: String, ts: Long, source: String, type: String, attrs: String?) {
        drnView?.putPerformanceEvent(eventName, ts, source, type, attrs)
    }

    override fun onPerformanceItem(item: String, time: Long): Map<String, Long> =
        drnView?.onPerformanceItem(item, time) ?: LinkedHashMap()

    override fun getFTraceId(): String = drnView?.getFTraceId() ?: ""

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        drnView?.showErrorView(errorViewDelegate)
    }

    override fun reload(context: Context, reason: String): Boolean = drnView?.reload(context, reason) ?: false

    override fun onResume(activity: Activity?) {
        drnView?.onResume(activity)
    }

    override fun onPause(activity: Activity?) {
        drnView?.onPause(activity)
    }

    override fun onDestroy(activity: Activity?) {
        drnView?.onDestroy(activity)
    }

    override fun onAppShow() {
        drnView?.onAppShow()
    }

    override fun onAppHide() {
        drnView?.onAppHide()
    }
}
