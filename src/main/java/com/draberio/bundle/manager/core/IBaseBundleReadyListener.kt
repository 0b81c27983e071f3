/*
 * Single-method callback interface with no arguments and no return value.
 */
package com.draberio.bundle.manager.core

/**
 * 监听base-bundle就绪
 */
interface IBaseBundleReadyListener {
    fun onBaseBundleReady()
}
