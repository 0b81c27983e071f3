/*
 * Holds the inputs for loading a main bundle, including a trace context that defaults to a new one
 * for each instance.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import java.lang.ref.WeakReference

/**
 * The result callback is held through a WeakReference, so whoever runs the load must handle get()
 * returning null once the lambda is collected.
 */
@Keep
data class MainBundleParams(
    val bundleName: String,
    val version: String, // 版本号
    val minVersion: String = "", //最小版本
    val isLockBundle: Boolean = false, //是否为锁定包
    val traceContext: BundleTraceContext = BundleTraceContext(),
    val weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
) : BundleLoadParams
