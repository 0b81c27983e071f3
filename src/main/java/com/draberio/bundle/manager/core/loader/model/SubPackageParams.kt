/*
 * Holds the inputs for loading one named sub-package of a bundle, with a trace context that
 * defaults to a new one for each instance.
 */
package com.draberio.bundle.manager.core.loader.model

import androidx.annotation.Keep
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import java.lang.ref.WeakReference

/**
 * buildVersion is the only var and defaults to 0, so it can be set after construction; since this
 * is a data class, equals and hashCode include it.
 */
@Keep
data class SubPackageParams(
    val bundleName: String,
    val bundleVersion: String, // 版本号
    var buildVersion: Long = 0, // 构建版本
    val subPackageName: String,
    val traceContext: BundleTraceContext = BundleTraceContext(),
    val weakCallback: WeakReference<(DRNBundleResult<DRNSubPackageMeta>) -> Unit>
) : BundleLoadParams
