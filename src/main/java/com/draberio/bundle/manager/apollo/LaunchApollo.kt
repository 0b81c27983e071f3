/*
 * Runs a caller's action once Apollo toggle data is usable, judged by whether the
 * drn_bundle_manager_init toggle is present. If the toggle is already present, the action runs at
 * once on the caller's thread. Otherwise apolloOnceUsableCallback waits for the cache-loaded
 * event, with a 5-second fallback posted to UiThreadHandler. onApolloFirstLoadResultCallback
 * instead waits, with no timeout, for whichever comes first: a cache-loaded event or a
 * toggle-change event. In each waiting path, the handler that fires also removes the other
 * listener or the pending timeout.
 */
package com.draberio.bundle.manager.apollo

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didichuxing.apollo.sdk.IToggle
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.UiThreadHandler

object LaunchApollo {
  @JvmField
  var isOpen: Boolean = true

  fun apolloOnceUsableCallback(action: () -> Unit) {
    val toggle: IToggle = Apollo.getToggle("drn_bundle_manager_init")
    if (toggle !is EmptyToggle) {
      // Toggle 数据加载完成
      action.invoke()
    } else {
      LogUtils.fi("启动时没获取到bundleManager的apollo")
      // 增加listener并设置超时,以防apollo数据加载失败
      val actionWrapper: () -> Unit = { action.invoke() }
      // Declared before the listener and filled in later, so the listener can cancel a timeout
      // that is created after it.
      var timeoutRunnableRef: Runnable? = null
      val apolloCacheLoadedListener = object : OnCacheLoadedListener {
        override fun onCacheAlreadyLoaded() {
          LogUtils.fi("apollo onCacheAlreadyLoaded")
          actionWrapper.invoke()
          Apollo.removeCacheLoadedListener(this)
          timeoutRunnableRef ?.run { UiThreadHandler.removeCallbacks(this) }
        }
      }
      Apollo.addCacheLoadedListener(apolloCacheLoadedListener)
      val timeoutRunnable = Runnable {
        // The cache never loaded in time: the action runs anyway and the listener is dropped.
        LogUtils.fi("apollo wait timeout")
        Apollo.removeCacheLoadedListener(apolloCacheLoadedListener)
        actionWrapper.invoke()
      }
      timeoutRunnableRef = timeoutRunnable
      // If the cache loads within 5000 ms, the listener cancels this runnable; otherwise the
      // action runs here on the UI handler.
      UiThreadHandler.postDelayed(timeoutRunnable, 5000L)
    }
  }

  fun onApolloFirstLoadResultCallback(action: () -> Unit) {
    val toggle: IToggle = Apollo.getToggle("drn_bundle_manager_init")
    if (toggle !is EmptyToggle) {
      // Toggle 数据加载完成
      action.invoke()
    } else {
      LogUtils.fi("apollo First need wait")
      // Lets the cache listener, which is created first, remove the toggle listener defined after
      // it.
      var toggleStateChangeListenerRef: OnToggleStateChangeListener? = null
      val cacheLoadedListener = object : OnCacheLoadedListener {
        override fun onCacheAlreadyLoaded() {
          LogUtils.fi("apollo First onCacheAlreadyLoaded")
          Apollo.removeCacheLoadedListener(this)
          toggleStateChangeListenerRef?.let { Apollo.removeToggleStateChangeListener(it) }
          action.invoke()
        }
      }
      val toggleStateChangeListener = object : OnToggleStateChangeListener {
        override fun onStateChanged() {
          LogUtils.fi("apollo First onStateChanged")
          Apollo.removeToggleStateChangeListener(this)
          Apollo.removeCacheLoadedListener(cacheLoadedListener)
          action.invoke()
        }
      }
      toggleStateChangeListenerRef = toggleStateChangeListener
      Apollo.addToggleStateChangeListener(toggleStateChangeListener)
      // Added last: with the cache already loaded it fires at once and must find the toggle
      // listener registered, to remove it.
      Apollo.addCacheLoadedListener(cacheLoadedListener)
    }
  }

}
