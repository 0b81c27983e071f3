/*
 * Refreshes ApolloConfiguration from Apollo once the Apollo cache has finished loading.
 */
package com.didi.tools.jvmti.apollo

import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener

/**
 * ====================================================================================================
 * apollo缓存加载完成监听
 *
 * ====================================================================================================
 */
internal class ApolloCacheListener: OnCacheLoadedListener{
  /**
   * Runs the same sync as a toggle state change, so cached values apply at startup.
   */
  override fun onCacheAlreadyLoaded() {
    //同步配置
    ApolloConfiguration.syncFromApollo(ApolloConfiguration)
  }
}
