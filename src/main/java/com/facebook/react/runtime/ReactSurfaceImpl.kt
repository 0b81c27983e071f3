// Stands in for React Native's ReactSurfaceImpl (the app's RN fork): a surface of a ReactHostImpl. It is
// started and stopped through its host; the fork also binds a DRN trace id to it.
package com.facebook.react.runtime

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.interfaces.fabric.ReactSurface
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class ReactSurfaceImpl(
    private val surfaceContext: Context,
    private val surfaceModuleName: String,
    val initialProps: WritableMap?,
) : ReactSurface {
  constructor(context: Context, moduleName: String, initialProps: Bundle?) :
      this(context, moduleName, initialProps?.let { Arguments.fromBundle(it) })

  private val surfaceId: Int = nextSurfaceId.incrementAndGet()
  private val running = AtomicBoolean(false)
  private val reactHostRef = AtomicReference<ReactHostImpl?>(null)
  private var surfaceView: ReactSurfaceView? = null

  @Volatile
  var drnTraceId: String? = null
    private set

  fun setDRNTraceId(traceId: String) {
    drnTraceId = traceId
  }

  fun attachView(view: ReactSurfaceView) {
    surfaceView = view
  }

  fun attach(host: ReactHostImpl) {
    check(reactHostRef.compareAndSet(null, host)) { "This surface is already attached to a host!" }
  }

  override fun detach() {
    reactHostRef.set(null)
  }

  val isAttached: Boolean
    get() = reactHostRef.get() != null

  val reactHost: ReactHostImpl?
    get() = reactHostRef.get()

  override fun getSurfaceID(): Int = surfaceId

  override fun getModuleName(): String = surfaceModuleName

  override fun getContext(): Context = surfaceContext

  override fun isRunning(): Boolean = running.get()

  override fun getView(): ViewGroup? = surfaceView

  override fun prerender(): TaskInterface<Void?> {
    val host = reactHostRef.get() ?: return SimpleTask.failed(IllegalStateException("Trying to call ReactSurface.prerender(), but no ReactHost is attached."))
    return host.prerenderSurface(this)
  }

  override fun start(): TaskInterface<Void?> {
    val host = reactHostRef.get() ?: return SimpleTask.failed(IllegalStateException("Trying to call ReactSurface.start(), but no ReactHost is attached."))
    return host.startSurface(this)
  }

  override fun stop(): TaskInterface<Void?> {
    val host = reactHostRef.get() ?: return SimpleTask.failed(IllegalStateException("Trying to call ReactSurface.stop(), but no ReactHost is attached."))
    return host.stopSurface(this)
  }

  internal fun setRunning(isRunning: Boolean) {
    running.set(isRunning)
    if (isRunning) {
      surfaceView?.onAttachedToReactInstance()
    }
  }

  override fun clear() {
    surfaceView?.removeAllViews()
  }

  companion object {
    private val nextSurfaceId = AtomicInteger(0)

    @JvmStatic
    fun createWithView(context: Context, moduleName: String, initialProps: Bundle?): ReactSurfaceImpl {
      val surface = ReactSurfaceImpl(context, moduleName, initialProps)
      surface.attachView(ReactSurfaceView(context, surface))
      return surface
    }

    @JvmStatic
    fun createWithView(context: Context, moduleName: String, initialProps: WritableMap?): ReactSurfaceImpl {
      val surface = ReactSurfaceImpl(context, moduleName, initialProps)
      surface.attachView(ReactSurfaceView(context, surface))
      return surface
    }
  }
}
