// Stands in for React Native's ReactHostImpl (the app's RN fork): the bridgeless ReactHost. It builds one
// ReactInstance from its delegate, keeps the surfaces attached to it, and passes the host activity's
// lifecycle on to the instance's context. This runtime has no JS engine: loading a bundle records its
// source URL and reports it loaded, and a started surface shows its root view empty.
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.MemoryPressureRouter
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.ReleaseDevSupportManager
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class ReactHostImpl(
    private val context: Context,
    private val reactHostDelegate: ReactHostDelegate,
    private val componentFactory: ComponentFactory,
    private val allowPackagerServerAccess: Boolean,
    private val useDevSupport: Boolean,
) : ReactHost {

  /** The fork's hook: the DRN host wrapper that takes the errors of this host first. */
  @Volatile var drnExceptionHandler: ExceptionHandler? = null

  /** Surfaces attached to this host; callers lock the set itself around compound checks. */
  val attachedSurfaces: MutableSet<ReactSurfaceImpl> = HashSet()

  @Volatile
  var reactInstance: ReactInstance? = null
    private set

  private var bridgelessReactContext: BridgelessReactContext? = null
  private val instanceEventListeners = CopyOnWriteArrayList<ReactInstanceEventListener>()
  private val beforeDestroyListeners = CopyOnWriteArrayList<() -> Unit>()
  private val mainHandler = Handler(Looper.getMainLooper())
  private var activity: WeakReference<Activity>? = null
  private var defaultBackButtonImpl: DefaultHardwareBackBtnHandler? = null
  private var state: LifecycleState = LifecycleState.BEFORE_CREATE
  private val memoryPressureRouterInstance by lazy { MemoryPressureRouter(context) }
  private val devSupport: DevSupportManager = ReleaseDevSupportManager()
  private var queueConfiguration: ReactQueueConfiguration? = null

  @Volatile private var nextDRNLifecycleAttemptId: Long = 0L

  val isInstanceInitialized: Boolean
    get() = reactInstance != null

  /** The fork's hook: the lifecycle attempt the next start or reload belongs to. */
  fun setNextDRNLifecycleAttemptId(attemptId: Long) {
    nextDRNLifecycleAttemptId = attemptId
  }

  fun getNextDRNLifecycleAttemptId(): Long = nextDRNLifecycleAttemptId

  override fun getLifecycleState(): LifecycleState = state

  override fun getReactQueueConfiguration(): ReactQueueConfiguration? = queueConfiguration

  override fun getDevSupportManager(): DevSupportManager? = if (useDevSupport) devSupport else null

  override fun getCurrentReactContext(): ReactContext? = bridgelessReactContext

  override fun getMemoryPressureRouter(): MemoryPressureRouter = memoryPressureRouterInstance

  @Synchronized
  override fun start(): TaskInterface<Void?> {
    if (reactInstance != null) return SimpleTask.done()
    return try {
      val reactContext = BridgelessReactContext(context, this)
      bridgelessReactContext = reactContext
      queueConfiguration = ReactQueueConfiguration.create()
      val instance = ReactInstance(reactContext, reactHostDelegate)
      reactInstance = instance
      instance.loadJSBundle(reactHostDelegate.jsBundleLoader)
      activity?.get()?.let { reactContext.onHostResume(it) }
      mainHandler.post {
        for (listener in instanceEventListeners) listener.onReactContextInitialized(reactContext)
      }
      synchronized(attachedSurfaces) {
        for (surface in attachedSurfaces) {
          if (surface.isRunning) surface.setRunning(true)
        }
      }
      SimpleTask.done()
    } catch (e: Exception) {
      teardownInstance()
      handleHostException(e)
      SimpleTask.failed(e)
    }
  }

  override fun reload(reason: String): TaskInterface<Void?> {
    Log.w(TAG, "reload: $reason")
    val running = synchronized(attachedSurfaces) { attachedSurfaces.filter { it.isRunning } }
    teardownInstance()
    val task = start()
    for (surface in running) {
      startSurface(surface)
    }
    return task
  }

  override fun destroy(reason: String, ex: Exception?): TaskInterface<Void?> = destroy(reason, ex) {}

  override fun destroy(reason: String, ex: Exception?, onDestroyFinished: (Boolean) -> Unit): TaskInterface<Void?> {
    Log.w(TAG, "destroy: $reason", ex)
    for (listener in beforeDestroyListeners) {
      listener()
    }
    val hadInstance = reactInstance != null
    teardownInstance()
    synchronized(attachedSurfaces) {
      for (surface in attachedSurfaces) {
        surface.setRunning(false)
      }
      attachedSurfaces.clear()
    }
    memoryPressureRouterInstance.destroy(context)
    onDestroyFinished(hadInstance)
    return SimpleTask.done()
  }

  private fun teardownInstance() {
    val instance = synchronized(this) {
      val current = reactInstance
      reactInstance = null
      current
    }
    bridgelessReactContext?.onHostDestroy()
    instance?.destroy()
    queueConfiguration?.destroy()
    queueConfiguration = null
    bridgelessReactContext = null
  }

  override fun invalidate() {
    destroy("ReactHost.invalidate()", null)
  }

  override fun createSurface(context: Context, moduleName: String, initialProps: Bundle?): ReactSurface {
    val surface = ReactSurfaceImpl.createWithView(context, moduleName, initialProps)
    surface.attach(this)
    return surface
  }

  override fun createSurface(context: Context, moduleName: String, initialProps: WritableNativeMap?): ReactSurface? {
    val surface = ReactSurfaceImpl.createWithView(context, moduleName, initialProps)
    surface.attach(this)
    return surface
  }

  fun attachSurface(surface: ReactSurfaceImpl) {
    synchronized(attachedSurfaces) { attachedSurfaces.add(surface) }
  }

  fun detachSurface(surface: ReactSurfaceImpl) {
    synchronized(attachedSurfaces) { attachedSurfaces.remove(surface) }
  }

  fun isSurfaceAttached(surface: ReactSurfaceImpl): Boolean =
      synchronized(attachedSurfaces) { attachedSurfaces.contains(surface) }

  fun isSurfaceWithModuleNameAttached(moduleName: String): Boolean =
      synchronized(attachedSurfaces) { attachedSurfaces.any { it.moduleName == moduleName } }

  fun prerenderSurface(surface: ReactSurfaceImpl): TaskInterface<Void?> {
    attachSurface(surface)
    return SimpleTask.done()
  }

  fun startSurface(surface: ReactSurfaceImpl): TaskInterface<Void?> {
    attachSurface(surface)
    if (reactInstance == null) {
      start()
    }
    surface.setRunning(true)
    return SimpleTask.done()
  }

  fun stopSurface(surface: ReactSurfaceImpl): TaskInterface<Void?> {
    surface.setRunning(false)
    detachSurface(surface)
    return SimpleTask.done()
  }

  /** The fork's hook: loads another bundle (a business or sub package) into the running instance. */
  fun loadBundle(bundleLoader: JSBundleLoader, callback: JSBundleLoadCallback?) {
    val instance = reactInstance
    if (instance == null) {
      handleHostException(IllegalStateException("loadBundle: no React instance"))
      return
    }
    try {
      val sourceURL = instance.loadJSBundle(bundleLoader)
      callback?.onComplete(sourceURL)
    } catch (e: Exception) {
      handleHostException(e)
    }
  }

  fun <T : NativeModule?> hasNativeModule(nativeModuleInterface: Class<T?>): Boolean =
      reactInstance?.getNativeModule(nativeModuleInterface) != null

  fun <T : NativeModule?> getNativeModule(nativeModuleInterface: Class<T>): T? =
      reactInstance?.getNativeModule(nativeModuleInterface)

  fun getNativeModule(nativeModuleName: String): NativeModule? = reactInstance?.getModule(nativeModuleName)

  fun getNativeModules(): MutableCollection<NativeModule> = reactInstance?.getNativeModules() ?: ArrayList()

  fun handleHostException(e: Exception) {
    val handler = drnExceptionHandler
    if (handler != null) {
      handler.handleException(e)
    } else {
      reactHostDelegate.handleInstanceException(e)
    }
  }

  override fun onHostResume(activity: Activity?, defaultBackButtonImpl: DefaultHardwareBackBtnHandler?) {
    this.defaultBackButtonImpl = defaultBackButtonImpl
    onHostResume(activity)
  }

  override fun onHostResume(activity: Activity?) {
    this.activity = activity?.let { WeakReference(it) }
    state = LifecycleState.RESUMED
    if (activity != null) {
      bridgelessReactContext?.onHostResume(activity)
    }
  }

  override fun onHostPause(activity: Activity?) {
    val current = this.activity?.get()
    if (activity != null && current != null && current !== activity) {
      return
    }
    onHostPause()
  }

  override fun onHostPause() {
    defaultBackButtonImpl = null
    state = LifecycleState.BEFORE_RESUME
    bridgelessReactContext?.onHostPause()
  }

  override fun onHostDestroy() {
    state = LifecycleState.BEFORE_CREATE
    bridgelessReactContext?.onHostDestroy()
    activity = null
  }

  override fun onHostDestroy(activity: Activity?) {
    val current = this.activity?.get()
    if (activity != null && current != null && current !== activity) {
      return
    }
    onHostDestroy()
  }

  override fun onHostLeaveHint(activity: Activity?) = Unit

  /** With no JS to handle it, back goes straight to the default handler. */
  override fun onBackPressed(): Boolean {
    val handler = defaultBackButtonImpl ?: return false
    handler.invokeDefaultOnBackPressed()
    return true
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    bridgelessReactContext?.onActivityResult(activity, requestCode, resultCode, data)
  }

  override fun onWindowFocusChange(hasFocus: Boolean) {
    bridgelessReactContext?.onWindowFocusChange(hasFocus)
  }

  override fun onNewIntent(intent: Intent) {
    val current = activity?.get() ?: return
    bridgelessReactContext?.onNewIntent(current, intent)
  }

  override fun onConfigurationChanged(context: Context) = Unit

  override fun addBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
    beforeDestroyListeners.add(onBeforeDestroy)
  }

  override fun removeBeforeDestroyListener(onBeforeDestroy: () -> Unit) {
    beforeDestroyListeners.remove(onBeforeDestroy)
  }

  override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
    instanceEventListeners.add(listener)
  }

  override fun removeReactInstanceEventListener(listener: ReactInstanceEventListener) {
    instanceEventListeners.remove(listener)
  }

  private companion object {
    const val TAG = "ReactHost"
  }
}
