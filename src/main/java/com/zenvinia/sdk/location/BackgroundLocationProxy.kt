/*
 * Wraps another ILocationProxy and holds back location requests from modules outside a two-entry
 * whitelist while the app is not active. Continuous requests with non-null options are recorded in
 * listenerOptions, and locationManager is kept from the latest call, so the app-state listener can
 * stop those updates on going to the background and request them again on return. One-shot
 * requests are only checked, never recorded, so a refused one is not retried. An empty module key
 * is replaced by BACK_DEFAULT_MODULE_KEY, which is not whitelisted.
 */
package com.zenvinia.sdk.location

import com.didi.sdk.app.ActivityLifecycleManager
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption
import java.util.concurrent.ConcurrentHashMap

/**
 * 后台时只放行白名单模块的定位请求
 */
class BackgroundLocationProxy(proxy: ILocationProxy) : ILocationProxy {

    private val delegate = proxy
    private val logger = LoggerFactory.getLogger("BackgroundLocationProxy")

    // 是否在后台
    var isInBackground = false
    // [listener, option]
    val listenerOptions = ConcurrentHashMap<DIDILocationListener, DIDILocationUpdateOption?>()

    /**
     * Only one manager is kept, so every stop and re-request on a state change goes through the
     * one from the latest requestLocationUpdates call.
     */
    var locationManager: DIDILocationManager? = null

    private val whitelist = arrayListOf(
        "TRACK_UPLOAD_SDK",
        "framework"
    )

    init {
        ActivityLifecycleManager.getInstance().addAppStateListener(
            ActivityLifecycleManager.AppStateListener { state -> onAppStateChanged(state) })
    }

    /**
     * Going to the background stops the updates of modules not in the whitelist; coming back
     * requests them again with the options they were recorded with.
     */
    private fun onAppStateChanged(state: Int) {
        isInBackground = state == ActivityLifecycleManager.AppStateListener.STATE_BACKGROUND
        logger.info("前后台切换: 是否在后台 = $isInBackground")
        for ((listener, options) in listenerOptions) {
            // Example: moduleKey "" becomes BACK_DEFAULT_MODULE_KEY and is stopped; "framework" is
            // skipped and keeps running; null options give a null key, which is stopped too.
            val moduleKey = if (options?.moduleKey?.isEmpty() == true) "BACK_DEFAULT_MODULE_KEY" else options?.moduleKey
            if (whitelist.contains(moduleKey)) continue
            if (isInBackground) {
                delegate.removeLocationUpdates(locationManager, listener)
            } else {
                delegate.requestLocationUpdates(locationManager, listener, options)
            }
        }
    }

    override fun removeLocationUpdates(
        locationManager: DIDILocationManager?,
        listener: DIDILocationListener?
    ): Int {
        logger.info("停止定位: $listener 是否在后台 = $isInBackground")
        if (listener != null) {
            // Dropping the entry keeps a later return to the foreground from restarting updates
            // the caller stopped.
            listenerOptions.remove(listener)
        }
        return delegate.removeLocationUpdates(locationManager, listener)
    }

    override fun requestLocationUpdateOnce(
        locationManager: DIDILocationManager?,
        listener: DIDILocationListener?,
        locationModuleKey: String?
    ): Int {
        if (!ActivityLifecycleManager.getInstance()
                .isAppActive() && !whitelist.contains(locationModuleKey)
        ) {
            logger.info("单次定位: 因为在后台切不在白名单被拒绝")
            // Refused requests return 0 without calling the delegate.
            return 0
        }
        logger.info("单次定位: $locationModuleKey 因为在前台或在白名单")
        return delegate.requestLocationUpdateOnce(locationManager, listener, locationModuleKey)
    }

    override fun requestLocationUpdates(
        locationManager: DIDILocationManager?,
        listener: DIDILocationListener?,
        options: DIDILocationUpdateOption?
    ): Int {
        val moduleKey = if (options?.moduleKey?.isEmpty() == true) {
            "BACK_DEFAULT_MODULE_KEY"
        } else {
            options?.moduleKey
        }
        logger.info("持续定位: $moduleKey | $listener")
        // 保存 locationManager
        this.locationManager = locationManager
        // The listener is recorded before the background check, so a request refused now still
        // starts when the app returns to the foreground; null options are never recorded.
        if (listener != null) {
            options?.let { listenerOptions[listener] = it }
        } else {
            logger.info("持续定位: listener 等于空")
        }
        // This check asks isAppActive() rather than reading the isInBackground field.
        if (!ActivityLifecycleManager.getInstance()
                .isAppActive() && !whitelist.contains(moduleKey)
        ) {
            logger.info("持续定位: 因为在后台且不在白名单被拒绝")
            return 0
        }
        logger.info("持续定位: $moduleKey 因为在前台或在白名单")
        return delegate.requestLocationUpdates(locationManager, listener, options)
    }
}
