package com.didi.drn.turbo.image

import com.bumptech.glide.Glide
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.common.ModuleDataCleaner
import com.facebook.react.turbomodule.core.interfaces.TurboModule

/**
 * Module registered under the Fresco module name that clears Glide's caches: the disk cache
 * when sensitive data is cleared, and the memory cache when the host is destroyed.
 */
@ReactModule(name = FrescoModule.NAME, needsEagerInit = true)
open class FrescoModule(
  reactContext: ReactApplicationContext?,
  private val clearOnDestroy: Boolean = true,
  hasBeenInitializedExternally: Boolean = false
) : ReactContextBaseJavaModule(reactContext), ModuleDataCleaner.Cleanable, LifecycleEventListener, TurboModule {

  /**
   * Glide requires clearDiskCache to be called off the main thread.
   */
  override fun clearSensitiveData() {
    // 清除硬盘缓存
    Glide.get(reactApplicationContext).clearDiskCache()
  }

  override fun getName(): String {
    return NAME
  }

  init {
    // Marks the process-wide flag at construction, so onHostDestroy can clear memory even before
    // initialize() runs.
    if(hasBeenInitializedExternally) {
      hasBeenInitialized = true
    }
  }

  override fun initialize() {
    super<ReactContextBaseJavaModule>.initialize()

    // Paired with the removal in invalidate(); onHostDestroy is only delivered while registered.
    reactApplicationContext.addLifecycleEventListener(this)

    if (!hasBeenInitialized()) {
      hasBeenInitialized = true
    }
  }

  override fun invalidate() {
    reactApplicationContext.removeLifecycleEventListener(this)
    super<ReactContextBaseJavaModule>.invalidate()
  }

  override fun onHostResume() {
    // Do nothing.
  }

  override fun onHostPause() {
    // Do nothing.
  }

  override fun onHostDestroy() {
    // Clear the memory cache when the host is destroyed.
    if (hasBeenInitialized() && clearOnDestroy) {
      // Clears only when some instance has been initialized in this process and this instance was
      // built with clearOnDestroy true.
      Glide.get(reactApplicationContext).clearMemory()
    }
  }

  companion object {
    const val NAME = "FrescoModule"

    /**
     * Shared by all instances in the process and never reset to false once set.
     */
    private var hasBeenInitialized = false

    /** Checks whether this module has been initialized in this process. */
    @JvmStatic
    fun hasBeenInitialized() = hasBeenInitialized
  }
}
