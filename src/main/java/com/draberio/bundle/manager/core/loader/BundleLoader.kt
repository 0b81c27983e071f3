/*
 * Routes each kind of bundle request to its own loader: every public suspend function wraps the
 * caller's arguments in a params object and hands it to one loader. Results come back only through
 * the WeakReference callbacks carried in those params, not through return values. The base/common
 * and main loaders are created when the object initializes. The sub-package, local-dev and lock
 * loaders are built lazily on first use.
 */
package com.draberio.bundle.manager.core.loader

import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.draberio.bundle.manager.core.loader.impl.BaseOrCommonBundleLoader
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.core.loader.impl.LockBundleLoader
import com.draberio.bundle.manager.core.loader.impl.MainBundleLoader
import com.draberio.bundle.manager.core.loader.impl.SubPackageLoader
import com.draberio.bundle.manager.core.loader.model.BaseOrCommonBundleParams
import com.draberio.bundle.manager.core.loader.model.LocalDevelBundleParams
import com.draberio.bundle.manager.core.loader.model.MainBundleParams
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LockBundleRequest
import java.lang.ref.WeakReference

object BundleLoader {


    private val baseOrCommonBundleLoader = BaseOrCommonBundleLoader()
    private val mainBundleLoader = MainBundleLoader()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build one
     * SubPackageLoader.
     */
    private val subPackageLoader by lazy {
        SubPackageLoader()
    }
    private val localDevBundleLoader by lazy {
        LocalDevBundleLoader()
    }
    private val lockBundleLoader by lazy {
        LockBundleLoader()
    }

    /**
     * 获取本地调试bundle
     */
    suspend fun getLoadLocalDevBundle(
        bundleName: String,
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // Unlike loadLocalDev, this fills the third slot (the DrnBundleMeta callback) and leaves
        // the fourth (LocalServerBundle callback) null. It also passes no server value and calls
        // getBundle instead of load.
        localDevBundleLoader.getBundle(
            LocalDevelBundleParams(
                bundleName,
                "",
                weakCallback,
                null
            )
        )
    }
    /**
     * 加载基础或通用bundle
     */
    suspend fun loadBaseOrCommon(
        bundleName: String,
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // isFirstCheck is always true on this path; callers cannot set it.
        val params = BaseOrCommonBundleParams(
            bundleName = bundleName,
            isFirstCheck = true,
            weakCallback = weakCallback
        )
        baseOrCommonBundleLoader.load(params)
    }
    /**
     * 加载本地开发测试bundle
     */
    suspend fun loadLocalDev(
        bundleName: String,
        localServer: String,
        weakCallback: WeakReference<(DRNBundleResult<LocalServerBundle>) -> Unit>
    ) {
        // The callback goes in the fourth slot, typed for LocalServerBundle results, and the
        // DrnBundleMeta slot is null.
        localDevBundleLoader.load(LocalDevelBundleParams(
            bundleName,
            localServer,
            null,
            weakCallback
        ))
    }

    /**
     * 加载被锁定的bundle
     */
    suspend fun loadLockBundle(
        lockRequest: LockBundleRequest
    ) {
        // The request object is passed through unchanged as the params, so the lock loader must
        // accept a LockBundleRequest.
        lockBundleLoader.load(lockRequest)
    }
    /**
     * 主包加载通用方法
     */
    suspend fun loadMain(
        bundleName: String,
        version: String,
        minVersion: String = "",
        isLockBundle: Boolean = false,
        traceContext: BundleTraceContext = BundleTraceContext(),
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // When callers omit them, minVersion stays empty, isLockBundle is false, and each call
        // gets a fresh BundleTraceContext.
        val params = MainBundleParams(
            bundleName = bundleName,
            version = version,
            minVersion = minVersion,
            isLockBundle = isLockBundle,
            traceContext = traceContext,
            weakCallback = weakCallback
        )
        mainBundleLoader.load(params)
    }

    /**
     * 加载子包
     */
    suspend fun loadSub(
        subParam: DRNSubPackageParam,
        traceContext: BundleTraceContext = BundleTraceContext(),
        weakCallback: WeakReference<(DRNBundleResult<DRNSubPackageMeta>) -> Unit>
    ) {
        // Only bundleName, bundleVersion, buildVersion and subPackageName are copied from
        // subParam; the trace context and callback come from the separate arguments.
        subPackageLoader.load(
            SubPackageParams(
                bundleName = subParam.bundleName,
                bundleVersion = subParam.bundleVersion,
                buildVersion = subParam.buildVersion,
                subPackageName = subParam.subPackageName,
                traceContext = traceContext,
                weakCallback = weakCallback
            )
        )
    }


}
