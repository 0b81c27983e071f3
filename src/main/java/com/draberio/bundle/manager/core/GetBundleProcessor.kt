/*
 * Turns bundle requests (base or common bundles, main bundles, sub-packages, lock-build and
 * lock-version links, local dev-server bundles) into coroutines on GlobalScope that call
 * BundleLoader. Inputs are checked on the caller's thread first. A failed check either returns a
 * MissParams result through the callback or logs and shows a toast, and no coroutine starts.
 * Callbacks reach BundleLoader only as WeakReferences. Most paths run under withTimeoutOrNull with
 * getBundleTimeout, and a null result is treated as a timeout.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.core.loader.BundleLoader
import com.draberio.bundle.manager.debugpanel.UrlAction
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getBundleTimeout
import com.draberio.bundle.manager.util.getLongQuery
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.result
import com.draberio.bundle.manager.util.showShortToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class GetBundleProcessor {

    /**
     * No check or timeout here: the name goes straight to BundleLoader.loadBaseOrCommon on the IO
     * dispatcher.
     */
    fun getDRNBaseOrCommonBundle(bundleName: String, callback: (DRNBundleResult<DrnBundleMeta>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            BundleLoader.loadBaseOrCommon(bundleName, WeakReference(callback))
        }
    }

    fun getSubPackage(
        subParam: DRNSubPackageParam,
        callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit,
        traceId: String = "",
        attemptId: Long = 0L,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // Any empty string or a buildVersion of 0 fails the check. The MissParams result is then
        // delivered on the caller's thread and nothing is launched.
        if (subParam.bundleName.isEmpty()
            || subParam.bundleVersion.isEmpty()
            || subParam.buildVersion == 0L
            || subParam.subPackageName.isEmpty()
        ) {
            result(callback) {
                code = GetBundleStatus.MissParams.code
                errorTitle = GetBundleStatus.MissParams.errorTitle
                message = "getSubPackages, 缺少参数"
            }
            return
        }

        // The dispatcher defaults to IO but can be swapped by the caller. Unlike the other
        // loaders, this path has no timeout wrapper.
        GlobalScope.launch(dispatcher + exceptionHandler) {
            val weakCallback = WeakReference(callback)
            // The trace carries the full version triple and the sub-package name, so trace events
            // for this load can be told apart from main-bundle traces.
            val trace = BundleTraceContext(
                traceId = traceId,
                attemptId = attemptId,
                bundleName = subParam.bundleName,
                bundleVersion = subParam.bundleVersion,
                buildVersion = subParam.buildVersion,
                source = "subPackage",
                subPackageName = subParam.subPackageName,
                bundleRole = "subpackage"
            )
            BundleLoader.loadSub(subParam, trace, weakCallback)
        }
    }

    fun lockBuild(url: String) {
        LogUtils.fi("lockBuild, start...")

        // commitID is read as a Long and env as a string. If either is null, or env is empty, the
        // method stops with a toast.
        val commitID = url.getLongQuery("commitID")
        val env = url.getStringQuery("env")

        if (null == commitID || null == env || env.isEmpty()) {
            val msg = "commitID或env是空"
            LogUtils.fe(msg)
            showShortToast(msg)
            return
        }

        // && binds tighter than ||, so the check reads (product and env is not "online") or (not
        // product and env is not "dev"). For example, a product build given env=dev is rejected.
        if (EnvManager.isProductEnv() && env != "online" || !EnvManager.isProductEnv() && env != "dev") {
            val msg = "环境不匹配 env not match"
            LogUtils.fe(msg)
            showShortToast(msg)
            return
        }

        // These fields are optional here and fall back to "" and 0L without being checked, unlike
        // in getSubPackage.
        val bundleName = url.getStringQuery("bundleName") ?: ""
        val bundleVersion = url.getStringQuery("bundleVersion") ?: ""
        val buildVersion = url.getLongQuery("buildVersion") ?: 0L

        //加载锁包
        GlobalScope.launch {
            val timeout = getBundleTimeout
            LogUtils.fi("getBundleLockBuild, timeout = $timeout")

            // A timeout only writes a log, because this method takes no callback to report to.
            withTimeoutOrNull(timeout) {
                // urlAction tells loadLockBundle this is a build lock. The request carries
                // commitID, env and the build version, which lockVersion leaves unset.
                val traceReq = LockBundleRequest().apply {
                    this.bundleName = bundleName
                    this.bundleVersion = bundleVersion
                    this.buildVersion = buildVersion
                    this.commitID = commitID
                    this.env = env
                    urlAction = UrlAction.LockBuildVersion
                }

                BundleLoader.loadLockBundle(traceReq)
            }.also {
                //是否超时
                if (null == it) {
                    LogUtils.fe("$bundleName, getBundle超时")
                }
            }
        }
    }

    fun lockVersion(url: String) {
        LogUtils.fi("lockVersion, start...")

        // Both fields are required. The toast names the scanned link rather than the missing
        // field.
        val bundleName = url.getStringQuery("bundleName") ?: ""
        val bundleVersion = url.getStringQuery("bundleVersion") ?: ""
        if (bundleName.isEmpty() || bundleVersion.isEmpty()) {
            val msg = "bundleName | bundleVersion is empty"
            LogUtils.fe(msg)
            showShortToast("二维码链接不正确")
            return
        }

        //加载锁包
        GlobalScope.launch {
            val timeout = getBundleTimeout
            LogUtils.fi("getBundleLockVersion, timeout = $timeout")

            withTimeoutOrNull(timeout) {
                // Only bundleName and bundleVersion are set, with UrlAction.LockVersion. This pins
                // a version rather than a specific build.
                val traceReq = LockBundleRequest().apply {
                    this.bundleName = bundleName
                    this.bundleVersion = bundleVersion
                    urlAction = UrlAction.LockVersion
                }

                //锁包加载Bundle
                BundleLoader.loadLockBundle(traceReq)
            }.also {
                //是否超时
                if (null == it) {
                    LogUtils.fe("$bundleName, getBundle超时")
                }
            }
        }
    }

    fun downloadLocalDevBundle(
        url: String,
        callback: (DRNBundleResult<LocalServerBundle>) -> Unit
    ) {
        LogUtils.fi("localDevBundle, start...")

        // bundleName and localServer are both required, and each missing one gets its own log and
        // toast before anything is launched.
        val bundleName = url.getStringQuery("bundleName") ?: ""
        if (bundleName.isEmpty()) {
            LogUtils.fe("bundleName is empty")
            showShortToast("bundleName不能为空")
            return
        }
        val localServerIp = url.getStringQuery("localServer") ?: ""
        if (localServerIp.isEmpty()) {
            LogUtils.fe("localServer is empty")
            showShortToast("localServer不能为空")
            return
        }

        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val timeout = getBundleTimeout
            LogUtils.fi("localDevBundle, timeout = $timeout")
            val weakCallback = WeakReference(callback)
            // On timeout the block is cancelled and a Timeout result is sent, but only if the
            // callback has not been garbage-collected.
            withTimeoutOrNull(timeout) {
                BundleLoader.loadLocalDev(bundleName, localServerIp, weakCallback)
            }.also {
                //是否超时
                if (null == it) {
                    LogUtils.fe("${bundleName}, localDevBundle超时")
                    weakCallback.get()?.let { cb ->
                        result(cb) {
                            code = GetBundleStatus.Timeout.code
                            errorTitle = GetBundleStatus.Timeout.errorTitle
                            message = "localDevBundle超时"
                        }
                    }
                }
            }
        }
    }

    fun getBundle(
        bundleName: String,
        minVersion: String,
        localDevBundle: String,
        traceId: String = "",
        attemptId: Long = 0L,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        // An empty bundleName returns MissParams right away. minVersion and localDevBundle are not
        // checked.
        if (bundleName.isEmpty()) {
            result(callback) {
                code = GetBundleStatus.MissParams.code
                errorTitle = GetBundleStatus.MissParams.errorTitle
                message = "bundleName是空"
            }
            return
        }

        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val timeout = getBundleTimeout
            LogUtils.fi("getBundle timeout设置 = $timeout")

            val weakCallback = WeakReference(callback)
            // source records which path served the page: "localDev" when a local dev bundle is
            // requested, otherwise "openPage".
            val trace = BundleTraceContext(
                traceId = traceId,
                attemptId = attemptId,
                bundleName = bundleName,
                source = if (localDevBundle.isNotEmpty()) "localDev" else "openPage"
            )

            // Only one of two loaders runs inside this block: the local dev loader or loadMain.
            withTimeoutOrNull(timeout) {
                val bundleVersion: String
                var isLock = false

                //加载本地服务
                if (localDevBundle.isNotEmpty()) {
                    // return@withTimeoutOrNull makes the block yield Unit, which is not null. So
                    // the timeout branch below does not fire, and loadMain is skipped.
                    BundleLoader.getLoadLocalDevBundle(bundleName, weakCallback)
                    return@withTimeoutOrNull
                } else {

                    //加载锁包
                    if (LockBundleSp.hasKey(bundleName)) {
                        isLock = true

                        bundleVersion = LockBundleSp.getBundleVersion(bundleName)

                        LogUtils.fi("getBundle,debug,lock,bundleName=$bundleName, bundleVersion=$bundleVersion")
                        showShortToast("当前为锁包页面，$bundleName@${LockBundleSp.getValue(bundleName)}")
                    }
                    else {
                        // An empty version with isLock false leaves the version choice to loadMain
                        // together with minVersion.
                        bundleVersion = ""
                    }
                }

                //普通加载
                BundleLoader.loadMain(bundleName, bundleVersion, minVersion, isLock, trace, weakCallback)
            }.also {

                //是否超时
                if (null == it) {
                    LogUtils.fe("${bundleName}, getBundle超时")
                    // Before the callback is told, a TIMEOUT trace event with diagnostic code
                    // BUNDLE_GET_TIMEOUT and the timeout in milliseconds is emitted on the same
                    // trace context.
                    BundleTrace.emit(
                        trace,
                        BundleTraceEvent(
                            markerBaseName = "DRN_BUNDLE_GET",
                            action = "TIMEOUT",
                            diagnosticCode = "BUNDLE_GET_TIMEOUT",
                            payload = mapOf("timeout_ms" to timeout)
                        )
                    )
                    // If the caller's callback has already been collected, the timeout is traced
                    // and logged but no result is delivered.
                    weakCallback.get()?.let { cb ->
                        result(cb) {
                            code = GetBundleStatus.Timeout.code
                            errorTitle = GetBundleStatus.Timeout.errorTitle
                            message = "getBundle超时"
                        }
                    }
                }
            }
        }
    }

}
