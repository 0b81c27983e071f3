/*
 * Wraps a ReactHostImpl as a ReactHost, forwarding the standard host, surface and lifecycle calls
 * and adding engine-reuse bookkeeping on top. It tracks which DRNContainers use the host, and a
 * small state number decides whether an idle host is kept on a countdown, destroyed at once, or
 * torn down after an error or a finished bundle upgrade. Teardown removes the host from the
 * DRNEngine pools, unregisters the force-upgrade receiver and destroys the wrapped host.
 * Exceptions from the engine are routed here through the handler set in init and passed on to
 * ExceptionDistributionCenter with the current active container.
 */
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.didi.drn.DRNEngine
import com.didi.drn.api.core.DRNContainer
import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.exception.DRNExceptionUtils
import com.didi.drn.exception.ExceptionDistributionCenter
import com.didi.drn.exception.errorview.ErrorViewDelegateImpl
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.type.DRNJavaFatalException
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.util.DRNCountDownTimer
import com.didi.drn.util.ForceUpgradeBroadcastReceiver
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.util.DRNBundleBroadcastUtil
import com.facebook.drn.api.ErrorViewDelegate
import com.facebook.drn.trace.ReactLifecycleRouteRegistry
import com.facebook.react.MemoryPressureRouter
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.uimanager.events.BlackHoleEventDispatcher
import com.facebook.react.uimanager.events.EventDispatcher
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONException

/**
 * Every ReactHost override passes straight to reactHostImpl; only the container set, the state
 * machine, the receiver and the show/hide flag are owned here.
 */
class DRNReactHostDelegate(private val reactHostImpl: ReactHostImpl) : ReactHost, ExceptionHandler {

    /**
     * Synchronized set, but iteration and compound check-then-act steps still lock on the set
     * itself, as every loop below does.
     */
    val attachedContainers: MutableSet<DRNContainer> = Collections.synchronizedSet(HashSet<DRNContainer>())

    private var forceUpgradeReceiver: ForceUpgradeBroadcastReceiver? = null

    /**
     * Starts at 0, below every ReactState value, so the first moveToState call is always accepted.
     */
    private val engineState = AtomicInteger(0)

    /**
     * Uptime in milliseconds of the last move to READY; stays 0 until then.
     */
    private var timeStamp = 0L

    /**
     * Default 3 selects delayed destruction when the host becomes NOT_IN_USE; any other value
     * destroys it immediately.
     */
    private val style = AtomicInteger(3)

    private var curBundleKey: BundleKey? = null

    private val isCommonLoad = AtomicBoolean(false)

    private val preLoadBizState = AtomicBoolean(false)

    /**
     * Int hashCode plus a Long uptime, so the key is a Long that differs between instances created
     * at different times.
     */
    val mReactHostKey = (this.hashCode() + SystemClock.uptimeMillis())

    private val appShown: AtomicBoolean = AtomicBoolean(false)

    init {
        // Registers this delegate so errors raised inside the wrapped host reach handleException
        // below.
        reactHostImpl.drnExceptionHandler = this
    }

    /**
     * Idle timeout is read from an experiment value with a default of 120 * 1000 ms, so an unused
     * host lives two minutes unless configured otherwise; moving to READY, INVALID or STAND_BY
     * cancels it.
     */
    private val countDownTimer = object : DRNCountDownTimer(DRNEngine.traceImpl.getApolloExperimentIntValue("switch_drn_reuse_engine", "not_in_use_time", 120 * 1000).toLong()) {
        override fun onFinish() {
            Logger.log(TAG, "NOT_IN_USE_STATE with timeout... $curBundleKey")
            clearHost()
        }
    }

    val curEngineState: Int
        get() = engineState.get()

    internal val mBaseBundleBuildVersion = AtomicLong(0)

    fun getBundleKey(): BundleKey? = curBundleKey

    fun getLatestTimeStamp(): Long = timeStamp

    /**
     * Full teardown: drops all containers, removes the host from the keyed, preload and dev pools,
     * then destroys it with reason "clearContext", which also unregisters the upgrade receiver.
     */
    fun clearHost() {
        synchronized(attachedContainers) {
            attachedContainers.clear()
        }
        // Skipped when no bundle key was ever bound, in which case only the preload and dev pools
        // are cleaned.
        curBundleKey?.apply {
            DRNEngine.sReactHostPool.removeReactHost(this)
        }
        DRNEngine.apply {
            sReactHostPool.removePreloadReactHost(this@DRNReactHostDelegate)
            sReactHostPool.removeDevReactHost(this@DRNReactHostDelegate)
        }
        onHostDestroy()
        destroy(reason = "clearContext")
    }

    fun attachSurface(reactSurface: ReactSurfaceImpl) {
        reactHostImpl.attachSurface(reactSurface)
    }

    fun detachSurface(reactSurface: ReactSurfaceImpl) {
        reactHostImpl.detachSurface(reactSurface)
    }

    /**
     * Locks the wrapped host's surface set so the check does not race with attach or detach.
     */
    fun isSurfaceAttached(reactSurface: ReactSurfaceImpl): Boolean {
        return synchronized(reactHostImpl.attachedSurfaces) {
            return reactHostImpl.attachedSurfaces.contains(reactSurface)
        }
    }

    fun isSurfaceWithModuleNameAttached(moduleName: String): Boolean {
        return reactHostImpl.isSurfaceWithModuleNameAttached(moduleName)
    }

    fun stopSurface(reactSurface: ReactSurfaceImpl) {
        reactHostImpl.stopSurface(reactSurface)
    }

    fun loadBundle(loader: JSBundleLoader, callback: JSBundleLoadCallback) {
        reactHostImpl.loadBundle(loader, callback)
    }

    fun <T : NativeModule?> hasNativeModule(
        nativeModuleInterface: Class<T?>,
    ): Boolean = reactHostImpl.hasNativeModule(nativeModuleInterface)

    fun <T : NativeModule?> getNativeModule(
        nativeModuleInterface: Class<T>,
    ): T? = reactHostImpl.getNativeModule(nativeModuleInterface)

    /**
     * Returns null when no React instance exists yet; otherwise the lookup is serialized on the
     * turbo module manager.
     */
    fun getNativeModule(nativeModuleName: String): NativeModule? {
        val reactContext = reactHostImpl.reactInstance
        if (reactContext != null) {
            synchronized(reactContext.turboModuleManager) { return reactContext.turboModuleManager.getModule(nativeModuleName) }
        }
        return null
    }

    fun getNativeModules(): MutableCollection<NativeModule> {
        return reactHostImpl.getNativeModules()
    }

    fun getUIManager(): FabricUIManager? {
        return reactHostImpl.reactInstance?.fabricUIManager
    }

    fun getEventDispatcher(): EventDispatcher? {
        // Without a React instance, callers get a dispatcher that discards events rather than
        // null.
        val reactInstance = reactHostImpl.reactInstance ?: return BlackHoleEventDispatcher.get()
        return reactInstance.fabricUIManager.eventDispatcher
    }

    override fun destroy(reason: String, ex: Exception?): TaskInterface<Void?> {
        return reactHostImpl.destroy(reason, ex)
    }

    override fun destroy(reason: String, ex: Exception?, onDestroyFinished: (Boolean) -> Unit): TaskInterface<Void?> {
        return reactHostImpl.destroy(reason, ex, onDestroyFinished)
    }

    override fun reload(reason: String): TaskInterface<Void?> {
        return reactHostImpl.reload(reason)
    }

    override fun invalidate() {
        reactHostImpl.invalidate()
    }

    override fun addBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
        reactHostImpl.addBeforeDestroyListener(onBeforeDestroy)
    }

    override fun removeBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
        reactHostImpl.removeBeforeDestroyListener(onBeforeDestroy)
    }

    override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        reactHostImpl.addReactInstanceEventListener(listener)
    }

    override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {
        reactHostImpl.removeReactInstanceEventListener(listener)
    }

    override fun getCurrentReactContext(): ReactContext? {
        return reactHostImpl.currentReactContext
    }

    override fun getLifecycleState(): LifecycleState {
        return reactHostImpl.lifecycleState
    }

    override fun getMemoryPressureRouter(): MemoryPressureRouter {
        return reactHostImpl.memoryPressureRouter
    }

    override fun getDevSupportManager(): DevSupportManager? {
        return reactHostImpl.devSupportManager
    }

    override fun getReactQueueConfiguration(): ReactQueueConfiguration? {
        return reactHostImpl.reactQueueConfiguration
    }

    override fun start(): TaskInterface<Void?> {
        return reactHostImpl.start()
    }

    override fun createSurface(context: Context, moduleName: String, initialProps: Bundle?): ReactSurface {
        return reactHostImpl.createSurface(context, moduleName, initialProps)
    }

    override fun onHostResume(activity: Activity?) {
        reactHostImpl.onHostResume(activity)
    }

    override fun onHostResume(activity: Activity?, defaultBackButtonImpl: DefaultHardwareBackBtnHandler?) {
        reactHostImpl.onHostResume(activity, defaultBackButtonImpl)
    }

    override fun onHostPause() {
        reactHostImpl.onHostPause()
    }

    override fun onHostPause(activity: Activity?) {
        reactHostImpl.onHostPause(activity)
    }

    override fun onHostDestroy() {
        reactHostImpl.onHostDestroy()
    }

    override fun onHostDestroy(activity: Activity?) {
        reactHostImpl.onHostDestroy(activity)
    }

    override fun onBackPressed(): Boolean {
        return reactHostImpl.onBackPressed()
    }

    override fun onHostLeaveHint(activity: Activity?) {
        reactHostImpl.onHostLeaveHint(activity)
    }

    override fun onWindowFocusChange(hasFocus: Boolean) {
        return reactHostImpl.onWindowFocusChange(hasFocus)
    }

    override fun onConfigurationChanged(context: Context) {
        return reactHostImpl.onConfigurationChanged(context)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        reactHostImpl.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        reactHostImpl.onNewIntent(intent)
    }

    /**
     * Last-resort handler: a JavascriptException is rebuilt with ExceptionFrom.ENGINE keeping its
     * message, title, fatal flag and original data, while any other exception becomes a fatal Java
     * exception; both are addressed to activeDRNContainer, which may be null.
     */
    override fun handleException(e: Exception) {
        //兜底异常处理
        val request: ExceptionRequest
        if (e is JavascriptException) {
            request = ExceptionRequest(
                    JavascriptException(
                            e.message, e.title, e.isFatal, ExceptionFrom.ENGINE
                    ), activeDRNContainer, e.getOriginData(), this
            )
        } else {
            DRNEngine.traceImpl.logWithStackTrace("DRN-TRACE-EXCEPTION", "${"handleException"} CALL")
            request = ExceptionRequest(
                    DRNJavaFatalException(e.message, "DRN引擎错误（引擎发生错误）", ExceptionFrom.ENGINE), activeDRNContainer, DRNExceptionUtils.offerExtra(true, "handleHostException, engine is error"), this
            )
        }
        ExceptionDistributionCenter.handleException(request)
    }

    /**
     * 注册DRNContainer
     */

    fun attachDRNContainer(drnContainer: DRNContainer) {
        // Size is read before taking the lock and before adding, so the log shows the count prior
        // to this attach.
        val size = attachedContainers.size;
        Logger.log(TAG, "attachDRNContainer..., $drnContainer ,size :$size")
        synchronized(attachedContainers) {
            attachedContainers.add(drnContainer)
        }
    }

    /**
     * 解绑DRNContainer
     */
    fun detachDRNContainer(drnContainer: DRNContainer) {
        val size = attachedContainers.size;
        Logger.log(TAG, "detachDRNContainer..., $drnContainer ,size :$size")
        val removable: Boolean
        // Removal and the emptiness check share one lock so that a concurrent attach cannot slip
        // between them.
        synchronized(attachedContainers) {
            attachedContainers.remove(drnContainer)
            removable = attachedContainers.isEmpty()
        }
        // Only the last detach marks the host idle and sends ON_APP_HIDE; detaching a container
        // that was not attached still triggers this when the set is empty.
        if (removable) {
            moveToState(ReactState.NOT_IN_USE)
            emitAppHideEvent()
        }
    }

    /**
     * Reports false as soon as any attached container has state 1; an empty set yields true.
     */
    fun isRemovable(): Boolean {
        synchronized(attachedContainers) {
            for (container in attachedContainers) {
                if (container.getContainerState() == 1) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * A move is accepted when the new state is higher, or when both old and new are even. From
     * NOT_IN_USE (4) back to READY (2) is allowed because both are even, while from INVALID (5) to
     * READY (2) is refused, so an errored host cannot be revived; from STAND_BY (6) to INVALID (5)
     * is also refused.
     */
    fun moveToState(newState: Int) {
        val oldState = engineState.get()
        Logger.log(TAG, "moveToState..., oldState:${engineState.get()},newState:$newState")
        //优先级升级 或者在同一优先级下的重复调用
        if (newState > oldState || (oldState % 2 == 0 && newState % 2 == 0)) {
            engineState.set(newState)

            when (newState) {
                // Repeated NOT_IN_USE calls are accepted since 4 and 4 are even, restarting the
                // countdown each time when style is 3.
                ReactState.NOT_IN_USE -> {
                    // style为3时延迟销毁
                    if (getStyle() == 3) {
                        countDownTimer.start();
                    } else {
                        clearHost()
                    }
                }
                ReactState.INVALID -> {
                    countDownTimer.cancel()
                    clearHost()
                }

                // READY only cancels a pending idle countdown and stamps the time; it never tears
                // anything down.
                ReactState.READY -> {
                    countDownTimer.cancel()
                    Logger.log(TAG, "latestTimeStamp...")
                    timeStamp = SystemClock.uptimeMillis()
                }

                ReactState.STAND_BY -> {
                    countDownTimer.cancel()
                    clearHost()
                }
            }
        }
    }

    /**
     * Used when the pool evicts this host: each container is told the engine is gone, with its
     * delegate's custom error view if it provides one and the default view otherwise. The host is
     * then destroyed without the pool removal or state change that clearHost performs.
     */
    fun handleHostRemoved() {

        synchronized(attachedContainers) {
            for (drnContainer in attachedContainers) {

                var delegate: ErrorViewDelegate = ErrorViewDelegateImpl()
                drnContainer.getDRNDelegate()?.apply {
                    this.provideCustomErrorView()?.let {
                        delegate = it
                    }
                }
                drnContainer.onEngineRemoved(delegate)
            }
        }
        onHostDestroy()
        destroy("removeEldestReactHost")
    }

    /**
     * Forwards the load failure to every attached container, then moves to INVALID, which cancels
     * the timer and clears the host; a JSONException from a container stops the loop and skips
     * that state change.
     */
    @Throws(JSONException::class)
    fun handleHostException(drnLoadResult: DRNLoadResult, errorViewDelegate: ErrorViewDelegate?) {
        synchronized(attachedContainers) {
            for (container in attachedContainers) {
                container.handleException(drnLoadResult, errorViewDelegate)
            }
        }
        moveToState(ReactState.INVALID)
    }

    fun setStyle(style: Int) {

        this.style.set(style)
    }

    fun setCommonLoadState(commonLoad: Boolean) {
        isCommonLoad.set(commonLoad)
    }

    fun isCommonLoad() = isCommonLoad.get()

    fun preloadBiz(preload: Boolean) {
        preLoadBizState.set(preload)
    }

    fun getPreLoadBizState() = preLoadBizState.get()

    fun getStyle() = style.get()

    /**
     * Asks each attached container to enforce an upgrade while holding the set lock.
     */
    fun notifyContainerUpgrade() {
        synchronized(attachedContainers) {
            Logger.log(TAG, "notifyContainerUpgrade ,mAttachedContainers size is :${attachedContainers.size}")
            for (container in attachedContainers) {
                container.enforceUpgrade()
            }
        }
    }

    /**
     * The key is always replaced, but the force-upgrade receiver is created and registered only
     * once and never for a preload key; registration is skipped when DRNEngine.application is
     * null.
     */
    fun bindBundleKey(bundleKey: BundleKey) {
        this.curBundleKey = bundleKey
        if ((forceUpgradeReceiver == null) && !bundleKey.isPreloadKey()) {
            forceUpgradeReceiver = ForceUpgradeBroadcastReceiver(bundleKey.bundleName, WeakReference(this))
            val application = DRNEngine.application
            val receiver = forceUpgradeReceiver
            if (application != null && receiver != null) {
                Logger.log(TAG, "bindBundleKey() called register DRNBundleBroadcast Receiver")
                DRNBundleBroadcastUtil.registerReceiver(application, receiver)
            }
        } else {
            Logger.log(TAG, "bindBundleKey ..., mForceUpgradeBroadcastReceiver is registed")
        }
    }

    /**
     * Unregisters the receiver when one exists and an application is available, then destroys the
     * wrapped host with no exception.
     */
    fun destroy(reason: String) {
        val application = DRNEngine.application
        val receiver = forceUpgradeReceiver
        if (application != null && receiver != null) {
            DRNBundleBroadcastUtil.unregisterReceiver(application, receiver)
        }
        destroy(reason, null)
    }

    /**
     * compareAndSet makes ON_APP_SHOW fire once per show/hide cycle; the flag flips even if no
     * React context exists, in which case no event is sent.
     */
    fun emitAppShowEvent() {
        Logger.log(TAG, "emitAppShowEvent() called")
        if (appShown.compareAndSet(false, true)) {
            Logger.log(TAG, "called with: ON_APP_SHOW $this")
            val currentReactContext = this.currentReactContext
            currentReactContext?.emitDeviceEvent("ON_APP_SHOW")
        }
    }

    /**
     * Mirrors emitAppShowEvent: ON_APP_HIDE is sent only after a show, so repeated detaches emit
     * it at most once.
     */
    fun emitAppHideEvent() {
        if (appShown.compareAndSet(true, false)) {
            Logger.log(TAG, "emitAppHideEvent() called with: ON_APP_HIDE $this")
            val currentReactContext = this.currentReactContext
            currentReactContext?.emitDeviceEvent("ON_APP_HIDE")
        }
    }

    /**
     * Null or empty trace ids are ignored; only a positive attempt id from the registry is handed
     * to the wrapped host, and any thrown error is logged and swallowed.
     */
    fun prepareReloadLifecycleAttempt(traceId: String?) {
        if (traceId.isNullOrEmpty()) {
            return
        }
        runCatching {
            val attemptId = ReactLifecycleRouteRegistry.beginPageAttempt(
                    traceId, ReactLifecycleRouteRegistry.LifecycleReason.RELOAD
            )
            if (attemptId > 0L) {
                reactHostImpl.setNextDRNLifecycleAttemptId(attemptId)
            }
        }.onFailure {
            Logger.log(TAG, "prepareReloadLifecycleAttempt skipped: ${it.javaClass.simpleName} ${it.message}")
        }
    }

    /**
     * With no containers the result is null and with one it is that container. Otherwise the first
     * container with state 1 wins, falling back to the element last in the hash set's iteration
     * order, which is not the order of attachment.
     */
    internal val activeDRNContainer: DRNContainer?
        get() {
            synchronized(attachedContainers) {

                if (attachedContainers.isEmpty()) {
                    return null
                }
                if (attachedContainers.size == 1) {
                    return attachedContainers.first()
                }
                for (container in attachedContainers) {
                    if (container.getContainerState() == 1) {
                        return container
                    }
                }
                return attachedContainers.elementAtOrNull(attachedContainers.size - 1)
            }
        }

    override fun toString(): String {
        return "DRNReactHostDelegate(reactHostImpl=$reactHostImpl, mAttachedContainers=$attachedContainers, mEngineState=$engineState, mTimeStamp=$timeStamp, mStyle=$style, mCurBundleKey=$curBundleKey)"
    }

    override fun createSurface(
        context: Context,
        moduleName: String,
        initialProps: WritableNativeMap?,
    ): ReactSurface? {
        return reactHostImpl.createSurface(context, moduleName, initialProps)
    }

    /**
     * Reads the process-wide map by bundle name; false when no key is bound or no entry exists.
     */
    fun isForcedUpgradeDone(): Boolean =
        curBundleKey?.bundleName?.let { upgradeStates[it] } ?: false

    /**
     * Does nothing without a bound bundle key; a true value also moves to STAND_BY, which clears
     * this host so the upgraded bundle loads in a fresh one.
     */
    fun setUpgradeCompleted(isUpgraded: Boolean) {
        curBundleKey?.bundleName?.let {
            upgradeStates[it] = isUpgraded
            if (isUpgraded){
                //如果升级完成了 需要将当前动态宿主失效掉
                moveToState(ReactState.STAND_BY)
            }
        }
    }

    /**
     * Values are ordered so moveToState's greater-than test gives priority: READY 2 < NOT_IN_USE 4
     * < INVALID 5 < STAND_BY 6, and the odd INVALID cannot be left for a lower state.
     */
    private object ReactState {
        /**
         * DRNContainer未使用
         */
        const val NOT_IN_USE = 4

        /**
         * bundle升级完成，reactHost失效
         */
        const val STAND_BY = 6

        /**
         * 记录最近使用时间
         */
        const val READY = 2

        /**
         * reactHost出现错误
         */
        const val INVALID = 5
    }

    companion object {
        private const val TAG = "DRNReactHostDelegate"
        /**
         * Shared by every delegate in the process, so an upgrade recorded by one host is visible
         * to others bound to the same bundle name.
         */
        private val upgradeStates = ConcurrentHashMap<String, Boolean>()
    }
}
