/*
 * Starts a React Native headless JS task from a caller-supplied config and reports its progress to
 * a DRNHeadlessJsTaskEventListener. launchHeadlessJsTask picks where the bundle comes from. Every
 * branch ends in fetchReactHost, either directly or through OfflineStartTaskListener.
 * fetchReactHost waits for or reuses a React context and passes it to loadBizBundle. loadBizBundle
 * loads each bundle URL, attaches a TaskEventListener to the context's HeadlessJsTaskContext and
 * starts the task. contextListeners links each context to its listener so notifyException can
 * route JS errors later.
 */
package com.didi.drn

import android.annotation.SuppressLint
import android.app.Application

import com.didi.drn.core.DRNHeadlessJsTaskConfig
import com.didi.drn.core.DRNInstanceManager
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.DRNInstanceState
import com.didi.drn.exception.type.JavascriptException
import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext
import com.facebook.react.runtime.DRNReactHostDelegate
import com.facebook.react.runtime.JSBundleLoadCallback

import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

object DRNServiceManager {
    @JvmField
    val taskSet = CopyOnWriteArraySet<Any>()

    /**
     * Weak keys let an entry go away once its ReactContext is no longer referenced elsewhere.
     * Entries are written only in loadBizBundle and read only by notifyException.
     */
    @JvmField
    val contextListeners = WeakHashMap<ReactContext, DRNHeadlessJsTaskEventListener>()

    @JvmField
    val TAG = "HeadlessTask"

    fun launchHeadlessJsTask(
        application: Application,
        config: DRNHeadlessJsTaskConfig,
        listener: DRNHeadlessJsTaskEventListener
    ) {
        // Must be called on the UI thread, or the assertion fails. The task config uses an empty
        // map when no initial properties are given, a timeout of -1, and allows the task to run in
        // the foreground.
        UiThreadUtil.assertOnUiThread()

        //构造ReactNative 启动配置
        val taskContext =
            HeadlessJsTaskConfig(
                config.moduleName,
                config.initialProperties ?: Arguments.createMap(),
                -1L, true
            )
        //判断 加载本地bundle 还是 线上bundle
        if (config.url().isNotEmpty() && (config.url()[0].startsWith("assets://") || config.url()[0].startsWith(
                "file://"
            ))) {
            com.didi.drn.util.Logger.log(TAG, "startTask，bundle is local")
            //加载 assets 和 file 文件
            UiThreadUtil.runOnUiThread {
                // Goes through UiThreadUtil.runOnUiThread, unlike the dev branch, which calls
                // fetchReactHost directly. The caller's config is passed both as the original
                // config and as the resolved config.
                fetchReactHost(
                    application, DRNInstanceInfo(
                        config, config, DRNInstanceState.UNKNOWN,
                        null, null, null,
                        BundleKey(
                            config.businessVersion,
                            config.baseVersion,
                            config.mBundleName,
                            config.buildVersion,
                            config.commonVersion,
                            null
                        )
                    ), taskContext, listener
                )
            }
        } else if (!config.isOffLineUsed) {
            // Reached for a non-local first URL, or an empty URL list, when offline use is off.
            com.didi.drn.util.Logger.log(TAG, "startTask，bundle is dev")
            //加载开发环境bundle
            fetchReactHost(
                application, DRNInstanceInfo(
                    config, config, DRNInstanceState.UNKNOWN,
                    null, null, null,
                    BundleKey(
                        config.businessVersion,
                        config.baseVersion,
                        config.mBundleName,
                        config.buildVersion,
                        config.commonVersion,
                        null
                    )
                ), taskContext, listener
            )
        } else {
            // The lookup result arrives at OfflineStartTaskListener. On success it continues with
            // fetchReactHost; on failure it ends the task with id -1.
            com.didi.drn.util.Logger.log(TAG, "startTask，bundle is offline")
            //加载离线 DRN 包
            DRNOfflineBundleProcessor.findOfflineBundle(
                config,
                "",
                0,
                OfflineStartTaskListener(
                    config,
                    application,
                    taskContext,
                    listener
                )
            )
        }
    }

    /**
     * Resolves the React host for this instance and hands a ready ReactContext to loadBizBundle.
     * Both failure paths report error code -200 and then onHeadlessJsTaskFinish(-1), so the caller
     * still gets a finish callback.
     */
    internal fun fetchReactHost(
        application: Application,
        drnInstanceInfo: DRNInstanceInfo,
        taskContext: HeadlessJsTaskConfig,
        listener: DRNHeadlessJsTaskEventListener
    ) {
        val reactHost = DRNInstanceManager.getReactHost(application, drnInstanceInfo, false)
        if (reactHost != null) {
            com.didi.drn.util.Logger.log(
                TAG,
                "fetchReactHost，cur ReactHost state is " + reactHost.curEngineState
            )
            // State 0 means the context is not ready yet, so loading waits for the
            // context-initialized event instead of running now.
            if (reactHost.curEngineState == 0) {
                reactHost.addReactInstanceEventListener(object : ReactInstanceEventListener {
                    @SuppressLint("VisibleForTests")
                    override fun onReactContextInitialized(reactContext: ReactContext) {
                        try {
                            com.didi.drn.util.Logger.log(
                                TAG,
                                "onReactContextInitialized，cur thread is " + Thread.currentThread()
                            )
                            reactHost.moveToState(1)
                            loadBizBundle(
                                reactContext,
                                application,
                                drnInstanceInfo,
                                taskContext,
                                listener,
                                reactHost
                            )
                        } finally {
                            // Removed in finally so this one-shot listener is detached even when
                            // loadBizBundle throws.
                            reactHost.removeReactInstanceEventListener(this)
                        }
                    }
                })
            } else if (reactHost.currentReactContext != null) {
                // The host is past state 0 and already has a context, so the business bundle loads
                // right away.
                val reactContext = reactHost.currentReactContext!!
                loadBizBundle(
                    reactContext,
                    application,
                    drnInstanceInfo,
                    taskContext,
                    listener,
                    reactHost
                )
            } else {
                listener.onError(-200, Throwable("currentReactContext is null"), true)
                listener.onHeadlessJsTaskFinish(-1)
            }
        } else {
            listener.onError(-200, Throwable("currentReactHost is null"), true)
            listener.onHeadlessJsTaskFinish(-1)
        }
    }

    private fun loadBizBundle(
        reactContext: ReactContext,
        application: Application,
        drnInstanceInfo: DRNInstanceInfo,
        taskContext: HeadlessJsTaskConfig,
        listener: DRNHeadlessJsTaskEventListener,
        reactHost: DRNReactHostDelegate
    ) {
        // Stored before the listener is notified and before any bundle loads, so notifyException
        // can find this listener for any exception reported on this context from here on.
        contextListeners[reactContext] = listener
        listener.onReactContextInitialized(reactContext)

        //加载业务bundle，支持分包
        for (url in drnInstanceInfo.disposeInstanceConfig().url()) {
            if (url.startsWith("assets://")) {
                com.didi.drn.util.Logger.log(TAG, "loadForAssets ...")
                reactHost.loadBundle(JSBundleLoader.createAssetLoader(application, url, false)) {}
            } else {
                com.didi.drn.util.Logger.log(TAG, "loadForFile ...")
                reactHost.loadBundle(JSBundleLoader.createFileLoader(url)) {
                    com.didi.drn.util.Logger.log(
                        TAG,
                        "JSBundleLoadCallback onComplete :" + it
                    )
                }
            }
        }

        //启动脚本
        val taskContextObj = HeadlessJsTaskContext.getInstance(reactContext)
        // The listener is attached before the task starts so the start and finish events reach it.
        // TaskEventListener later removes itself and destroys the host.
        taskContextObj.addTaskEventListener(
            TaskEventListener(
                listener,
                taskContextObj,
                reactHost
            )
        )
        // The start runs on the UI thread after every loadBundle call for this instance has been
        // issued.
        UiThreadUtil.runOnUiThread {
            taskContextObj.startTask(taskContext)
        }
    }

    /**
     * Posts the error to the UI thread with code -1. If no listener was stored for this context,
     * or its entry has been dropped, nothing happens.
     */
    internal fun notifyException(
        reactContext: ReactApplicationContext,
        exception: JavascriptException
    ) {
        // 将 JS 异常转交给该 context 对应的监听
        UiThreadUtil.runOnUiThread {
            contextListeners[reactContext]?.onError(-1, exception, true)
        }
    }
}
