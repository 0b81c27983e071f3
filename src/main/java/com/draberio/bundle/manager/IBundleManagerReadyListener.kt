/*
 * Callback run once every module's drn bundle has finished updating.
 */
package com.draberio.bundle.manager

/**
 * 当各模块的drn bundle都已经更新完成的回调
 *
 **/
interface IBundleManagerReadyListener {

  fun onBundleManagerReadyComplete()

}
