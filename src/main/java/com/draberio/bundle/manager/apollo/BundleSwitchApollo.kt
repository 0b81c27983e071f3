/*
 * Mirrors the drn_bundle_manager_init Apollo toggle into an in-memory switch and a cleanup
 * interval stored as a long under sp_drn_bundle_manager. checkBundleManagerToggle saves the toggle
 * state at once if Apollo already has it. It then registers cache-loaded and state-change
 * listeners that save the state again on each later update. getBundleCleanerInterval reads the
 * stored interval back through DRNBundleManager.context, so that context must be set before it is
 * called.
 */
package com.draberio.bundle.manager.apollo

import android.content.Context

import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didichuxing.apollo.sdk.IToggle
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getBundleCleanInterval
import com.draberio.bundle.manager.util.commitSpLong
import com.draberio.bundle.manager.util.getSpLong

object BundleSwitchApollo {

  /**
   * Starts as true, so callers see the manager as enabled until a toggle value has been saved.
   */
  var isOpenBundleManager = true

  fun saveBundleManagerApolloState(context: Context) {
    LogUtils.fi("--> apolloListener saveBundleManagerApolloState")
    isOpenBundleManager = com.draberio.bundle.manager.util.isOpenBundleManager()
    // The interval is stored in hours; getBundleCleanerInterval converts it to milliseconds.
    commitSpLong(context, "sp_drn_bundle_manager", "key_bundle_clean_interval", getBundleCleanInterval().toLong())
  }

  fun checkBundleManagerToggle(context: Context): Boolean {
    val toggle: IToggle = Apollo.getToggle("drn_bundle_manager_init")
    if (toggle !is EmptyToggle) {
      LogUtils.fi("启动时已经能获取apollo")
      saveBundleManagerApolloState(context)
    } else {
      LogUtils.fi("启动时没获取到bundleManager的apollo")
    }
    val cacheLoadedListener = object : OnCacheLoadedListener {
      override fun onCacheAlreadyLoaded() {
        LogUtils.fi("--> apolloListener onCacheAlreadyLoaded")
        saveBundleManagerApolloState(context)
      }
    }
    Apollo.addCacheLoadedListener(cacheLoadedListener)
    val toggleStateChangeListener = object : OnToggleStateChangeListener {
      override fun onStateChanged() {
        LogUtils.fi("--> apolloListener onStateChanged")
        saveBundleManagerApolloState(context)
      }
    }
    Apollo.addToggleStateChangeListener(toggleStateChangeListener)
    LogUtils.fi("toggle isOpenBundleManager = $isOpenBundleManager")
    // Returns the field as the toggle last set it; true while the toggle is not known.
    return isOpenBundleManager
  }

  fun getBundleCleanerInterval(): Long {
    val interval = DRNBundleManager.context.getSpLong("sp_drn_bundle_manager", "key_bundle_clean_interval", 720L)
    LogUtils.fi("getBundleCleanerInterval, interval = $interval hours")
    // Converts hours to milliseconds in Long arithmetic. The 720-hour default gives 720 ×
    // 3,600,000 = 2,592,000,000 ms, which is 30 days.
    return interval * 60 * 60 * 1000
  }
}
