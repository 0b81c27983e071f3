/*
 * Re-syncs ApolloConfiguration whenever the Apollo toggle state changes.
 */
package com.didi.tools.jvmti.apollo

import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener

/**
 * ====================================================================================================
 * apollo在线开关监听
 *
 * ====================================================================================================
 */
internal class ApolloToggleListener: OnToggleStateChangeListener {
  /**
   * Uses the same sync path as the cache-loaded listener, so either event refreshes every setting.
   */
  override fun onStateChanged() {
    //同步配置
    ApolloConfiguration.syncFromApollo(ApolloConfiguration)
  }
}
