/*
 * Provides an Android FrameLayout that acts as a DRN container by forwarding almost every
 * DRNContainer call to the InternalDRNContainerDelegate it is given. Those calls cover load
 * generation, engine state, business delegates, React surfaces, performance events, JS events and
 * activity lifecycle. The view keeps no state of its own beyond that delegate and its container
 * type, so every result comes from the delegate. The delegate is bound to this view during
 * construction, before any forwarded call can reach it. Window attach, detach and visibility
 * changes are only logged. onAppHide and onAppShow run the inherited behaviour first and then
 * notify the delegate.
 */
package com.didi.drn.container

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.didi.drn.DRNEngine
import com.didi.drn.api.DRNFunction
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNDelegate
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.EmitEventType
import com.didi.drn.util.Logger
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.react.ReactHost
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.interfaces.fabric.ReactSurface
import org.json.JSONObject

/**
 * 专门用来当作 DRN 容器使用
 */
@Keep
class DRNView constructor(
    context: Context,
    private val containerType: ContainerType,
    private val internalDRNContainerDelegate: InternalDRNContainerDelegate
) : FrameLayout(context), DRNContainer {

    /**
     * Log tag for the window lifecycle messages written by this view.
     */
    private val TAG: String = "DRNView"

    /**
     * Runs after the constructor properties are assigned, so binding here hands the delegate this
     * view and its container type before any override can forward to it. The engine init state is
     * logged because the view can be built before DRNEngine is ready.
     */
    init {
        Logger.log("DRN SDK init state:" + DRNEngine.isEngineInit())
        internalDRNContainerDelegate.bindView(this, containerType)
    }

    /**
     * Returns the Context the view was built with, not the context passed to reload or
     * createSurface.
     */
    override fun getCurrentContext(): Context {
        return context
    }

    /**
     * FrameLayout has no onAppHide, so super resolves to the DRNContainer interface
     * implementation; it runs before the delegate is told.
     */
    override fun onAppHide() {
        super.onAppHide()
        internalDRNContainerDelegate.onAppHide()
    }

    /**
     * Same order as onAppHide: the interface implementation first, then the delegate.
     */
    override fun onAppShow() {
        super.onAppShow()
        internalDRNContainerDelegate.onAppShow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log(TAG, "onAttachedToWindow() called $this")
    }

    /**
     * Only logs, with a stack trace that shows which caller removed the view; nothing is released
     * on detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.logWithStackTrace(TAG, "onDetachedFromWindow() called $this")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Logger.log(TAG, "onWindowVisibilityChanged() called with: visibility = $visibility")
    }

    /**
     * The context argument is passed on unchanged and may differ from the view's own context; the
     * Boolean result is whatever the delegate reports.
     */
    override fun reload(context: Context, reason: String): Boolean {
        return internalDRNContainerDelegate.reload(context, reason)
    }

    override fun getReloadState(): Boolean {
        return internalDRNContainerDelegate.getReloadState()
    }

    /**
     * Both load generation values are kept and changed by the delegate. This view only passes
     * along what the delegate returns.
     */
    override fun getCurrentLoadGeneration(): Int {
        return internalDRNContainerDelegate.getCurrentLoadGeneration()
    }

    override fun bumpLoadGeneration(): Int {
        return internalDRNContainerDelegate.bumpLoadGeneration()
    }

    override fun onEngineState(stateInfo: String) {
        internalDRNContainerDelegate.onEngineState(stateInfo)
    }

    override fun getContainerState(): Int {
        return internalDRNContainerDelegate.getContainerState()
    }

    override fun getCurEngineState(): String = internalDRNContainerDelegate.getCurEngineState()

    override fun getReactHost(): ReactHost? {
        return internalDRNContainerDelegate.getReactHost()
    }

    /**
     * The deprecated DRNBusinessDelegate pair and the newer DRNDelegate pair are forwarded
     * separately. This view does not choose which one is used.
     */
    @Deprecated("Use getDRNDelegate() instead.")
    override fun getDelegate(): DRNBusinessDelegate? = internalDRNContainerDelegate.getDelegate()

    @Deprecated(
        "Use setDRNDelegate(delegate: DRNDelegate) instead.",
        ReplaceWith("com.didi.drn.business.delegate.DRNDelegate")
    )
    override fun setDelegate(delegate: DRNBusinessDelegate) {
        internalDRNContainerDelegate.setDelegate(delegate)
    }

    override fun getDRNDelegate(): DRNDelegate? = internalDRNContainerDelegate.getDRNDelegate()

    override fun setDRNDelegate(delegate: DRNDelegate) {
        internalDRNContainerDelegate.setDRNDelegate(delegate)
    }

    /**
     * errorViewDelegate may be null here and in onEngineRemoved, but showErrorView requires one.
     */
    override fun handleException(drnLoadResult: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        internalDRNContainerDelegate.handleException(drnLoadResult, errorViewDelegate)
    }

    override fun onRenderSuccess(reactInstanceId: Int) {
        internalDRNContainerDelegate.onRenderSuccess(reactInstanceId)
    }

    override fun onEngineRemoved(errorViewDelegate: ErrorViewDelegate?) {
        internalDRNContainerDelegate.onEngineRemoved(errorViewDelegate)
    }

    override fun showErrorView(errorViewDelegate: ErrorViewDelegate) {
        internalDRNContainerDelegate.showErrorView(errorViewDelegate)
    }

    override fun attachReactNative(reactHost: ReactHost) {
        internalDRNContainerDelegate.attachReactNative(reactHost)
    }

    override fun getDRNTraceId(): String? = internalDRNContainerDelegate.getDRNTraceId()
    override fun getFTraceId(): String = internalDRNContainerDelegate.getFTraceId()

    /**
     * Performance timing and event storage live in the delegate; these three calls only forward
     * ids, timestamps and attributes.
     */
    override fun onPerformanceItem(eventId: String, ts: Long): Map<String, Long> {
        return internalDRNContainerDelegate.onPerformanceItem(eventId, ts)
    }

    override fun putPerformanceEvent(eventId: String, ts: Long, source: String, eventName: String, attrs: String?) {
        internalDRNContainerDelegate.putPerformanceEvent(eventId, ts, source, eventName, attrs)
    }

    override fun getPerformanceEvent(eventId: String): JSONObject {
        return internalDRNContainerDelegate.getPerformanceEvent(eventId)
    }

    /**
     * Public method that is not part of DRNContainer. The isLocalBundle Int and the nullable
     * result and duration are forwarded unchanged.
     */
    fun drnRenderTrace(
        event: String,
        result: String?,
        duration: Long?,
        bundleName: String,
        moduleName: String,
        isLocalBundle: Int,
        extra: JSONObject
    ) {
        internalDRNContainerDelegate.drnRenderTrace(event, result, duration, bundleName, moduleName, isLocalBundle, extra)
    }

    /**
     * The config this view was rendered from, once the delegate holds its instance info.
     */
    internal fun drnInstanceConfig(): DRNInstanceConfig? = internalDRNContainerDelegate.instanceInfo?.disposeInstanceConfig()

    /**
     * Not a DRNContainer override; the stack flag and the Int mode are handed to the delegate as
     * given.
     */
    fun setIsTopViewStack(isTopStack: Boolean) {
        internalDRNContainerDelegate.setIsTopViewStack(isTopStack)
    }

    fun setViewStackMode(isStackMode: Int) {
        internalDRNContainerDelegate.setViewStackMode(isStackMode)
    }

    override fun addLocalEvent(eventName: String, eventFunction: DRNFunction) {
        internalDRNContainerDelegate.addLocalEvent(eventName, eventFunction)
    }

    /**
     * Overload that takes initialProps as a WritableNativeMap; the Bundle overload below forwards
     * the same way. A null result comes straight from the delegate.
     */
    override fun createSurface(
        context: Context,
        drnRootViewGroup: ViewGroup,
        uri: String,
        initialProps: WritableNativeMap?,
        start: Long
    ): ReactSurface? {
        return internalDRNContainerDelegate.createSurface(context, drnRootViewGroup, uri, initialProps, start)
    }

    /**
     * Creates a surface without starting it. startPreparedSurface takes no surface argument, so it
     * depends on state the delegate holds from this call, and this call must come first.
     */
    override fun prepareSurface(
        context: Context,
        drnRootViewGroup: ViewGroup,
        uri: String,
        initialProps: WritableNativeMap?,
        start: Long
    ): ReactSurface? {
        return internalDRNContainerDelegate.prepareSurface(context, drnRootViewGroup, uri, initialProps, start)
    }

    override fun startPreparedSurface() {
        internalDRNContainerDelegate.startPreparedSurface()
    }

    override fun createSurface(
        context: Context,
        drnRootViewGroup: ViewGroup,
        uri: String,
        initialProps: Bundle?,
        start: Long
    ): ReactSurface? {
        return internalDRNContainerDelegate.createSurface(context, drnRootViewGroup, uri, initialProps, start)
    }

    /**
     * The bundle config is returned as the delegate's JSONObject; no copy is made here.
     */
    override fun getBundleConfig(): JSONObject = internalDRNContainerDelegate.getBundleConfig()

    @Deprecated("Deprecated in Java")
    override fun callJSFunction(eventName: String, params: JSONObject) {
        internalDRNContainerDelegate.callJSFunction(eventName, params)
    }

    override fun acquirePageInfo(): JSONObject {
        return internalDRNContainerDelegate.acquirePageInfo()
    }

    override fun fetchArguments(drnInstanceInfo: DRNInstanceInfo, params: JSONObject?) {
        internalDRNContainerDelegate.fetchArguments(drnInstanceInfo, params)
    }

    /**
     * Events reach the delegate with their EmitEventType unchanged. params may be null.
     */
    override fun emitEvent(eventName: String, eventType: EmitEventType, params: JSONObject?) {
        internalDRNContainerDelegate.emitEvent(eventName, eventType, params)
    }

    override fun enforceUpgrade() {
        internalDRNContainerDelegate.enforceUpgrade()
    }

    /**
     * The activity lifecycle calls accept a null activity and forward it as is.
     */
    override fun onDestroy(activity: Activity?) {
        internalDRNContainerDelegate.onDestroy(activity)
    }

    override fun onPause(activity: Activity?) {
        internalDRNContainerDelegate.onPause(activity)
    }

    override fun onResume(activity: Activity?) {
        internalDRNContainerDelegate.onResume(activity)
    }
}
