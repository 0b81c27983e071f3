/*
 * Wraps the AdSet SDK behind the shared AdAdapter contract: init starts SDK setup on an IO
 * coroutine and publishes the outcome through a CompletableDeferred that awaitReady suspends on.
 * The banner, interstitial and splash entry points each launch their flow in the caller's scope
 * and pass this adapter along. Banner loads put their Closeables in closeableList, and destroyAd
 * invalidates banner sessions, closes and clears those Closeables, cancels the init job and
 * resolves any pending init as failed.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.didichuxing.commercial.commom.AdAdapter
import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.AdSdkInitConfig
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource
import com.kc.openset.config.OSETSDK
import com.kc.openset.listener.OSETInitListener
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AdsetAdAdapter : AdAdapter() {
    /**
     * Filled by loadBannerStep with the Closeable returned for each banner view it adds; destroyAd
     * closes every entry and then empties the list.
     */
    val closeableList = ArrayList<Closeable>()

    /**
     * Null means no attempt has started or the adapter was destroyed, incomplete means in
     * progress, and true or false is the outcome.
     */
    @Volatile
    private var initDeferred: CompletableDeferred<Boolean>? = null

    @Volatile
    private var initJob: Job? = null

    // Suspends until the SDK init result is known; false when init was never started
    suspend fun awaitReady(): Boolean {
        val deferred = initDeferred
        if (deferred == null) {
            AdManager.adLogger.info("AdSet SDK awaitReady: init not called")
            return false
        }
        return deferred.await()
    }

    override fun init(context: Context) {
        super.init(context)
        // An attempt in progress or one that succeeded returns early, but a failed one falls
        // through; for example, after onError completed false, a second init call creates a new
        // deferred and job.
        val previous = initDeferred
        if (previous != null) {
            if (!previous.isCompleted) {
                AdManager.adLogger.info("AdSet SDK initializing, skip")
                return
            }
            if (previous.getCompleted()) {
                AdManager.adLogger.info("AdSet SDK already initialized, skip")
                return
            }
            AdManager.adLogger.info("AdSet SDK previous init failed, retry")
        }
        // Returns before a deferred is created, so awaitReady still yields false: either no
        // deferred exists or the earlier failed one remains.
        val application = context.applicationContext as? Application
        if (application == null) {
            AdManager.adLogger.info("AdSet SDK init failed: context is not Application")
            return
        }
        val userId = AdSdkInitConfig.adsetUserId
        val appKey = "ADSET_APP_KEY_PLACEHOLDER"
        val deferred = CompletableDeferred<Boolean>()
        // Set before the job launches, so an init call or awaitReady arriving in the meantime sees
        // an attempt in progress instead of starting another.
        initDeferred = deferred
        initJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                val sdk = OSETSDK.getInstance()
                if (!userId.isNullOrBlank()) {
                    sdk.setUserId(userId)
                }
                // The listener's callbacks resolve the deferred, so awaitReady stays suspended
                // until one of them runs.
                sdk.setCustomController(AdsetCustomController())
                    .init(application, appKey, object : OSETInitListener {
                        override fun onError(message: String) {
                            AdManager.adLogger.info("AdSet SDK init failed: $message")
                            deferred.complete(false)
                        }

                        override fun onSuccess() {
                            AdManager.adLogger.info("AdSet SDK init success")
                            deferred.complete(true)
                        }
                    })
            } catch (e: Throwable) {
                // A throw from getInstance, setUserId or init resolves the attempt as failed, so
                // waiters resume and a later init may retry.
                AdManager.adLogger.info("AdSet SDK init throw: " + e.message)
                deferred.complete(false)
            }
        }
    }

    fun loadBannerAndGetView(
        scope: CoroutineScope,
        container: ViewGroup,
        activity: Activity,
        model: LorreTroResModel,
        defaultWidth: Int,
        callback: InterstitialCallBack?,
        bannerHeightDp: Float = 103f,
    ) {
        val resName = model.resName
        // resName is read before launching, and the job runs inside the caller's scope, which ties
        // the load to that scope.
        scope.launch { LoadBannerAndGetViewJob(this@AdsetAdAdapter, resName, container, callback, activity, model, defaultWidth, bannerHeightDp).invoke(this) }
    }

    fun showInterstitialAD(scope: CoroutineScope, activity: Activity, model: LorreTroResModel, callback: InterstitialCallBack) {
        scope.launch { showInterstitialAd(this@AdsetAdAdapter, callback, activity, model) }
    }

    fun showSplashAD(
        scope: CoroutineScope,
        activity: Activity,
        container: ViewGroup,
        bean: DSplashResource.DataBean,
        splashClosed: AtomicBoolean,
        adListener: AdCallback,
    ) {
        scope.launch { showSplashAdFlow(this@AdsetAdAdapter, adListener, activity, bean, container, splashClosed) }
    }

    override fun destroyAd() {
        AdManager.adLogger.info("AdSet destroyAd, count=" + closeableList.size)
        BannerLoadSession.invalidateAll()
        closeableList.forEach {
            it.close()
        }
        closeableList.clear()
        initJob?.cancel()
        initJob = null
        // Release anyone still waiting in awaitReady
        initDeferred?.takeIf { !it.isCompleted }?.complete(false)
        // Clearing the field lets a later init start from scratch instead of being skipped by the
        // already-initialized check.
        initDeferred = null
    }
}
