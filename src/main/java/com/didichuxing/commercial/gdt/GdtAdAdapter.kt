/*
 * Bridges the shared AdAdapter flow to the GDT ad SDK for banner, interstitial and splash ads.
 * init starts the SDK and keeps that start as initJob. Each load or show method first joins that
 * job, then gets a buyer id and asks the SDK for a result. It passes that result through
 * auditResource and renders only when the audited pair yields a non-blank token. SDK callbacks are
 * mapped onto the caller's callback plus impression, click and close tracking taken from the first
 * audited resource. Banner and interstitial handles stay in closeableList until destroyAd closes
 * them.
 */
package com.didichuxing.commercial.gdt

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.didichuxing.commercial.commom.AdAdapter
import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.getTagIdTokens
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.util.AdError

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance holds the SDK start job and the open ad handles, so all three show methods share
 * the same initJob and closeableList.
 */
class GdtAdAdapter : AdAdapter() {
    private val appId = "YOUR_GDT_APP_ID"
    /**
     * Null until init runs, and callers use initJob?.join(), so a load started before init skips
     * the wait and proceeds at once.
     */
    private var initJob: Job? = null
    /**
     * Receives the handles returned for banners and interstitials. Splash ads are not added here.
     * destroyAd empties it.
     */
    private val closeableList = arrayListOf<Closeable>()

    override fun init(context: Context) {
        super.init(context)
        // Runs on Main and completes when the SDK start reports success or failure, so every
        // later initJob?.join() waits until the start has finished.
        initJob = GlobalScope.launch(Dispatchers.Main) {
            // suspendCoroutine turns the listener-based start into a suspension, so the job's
            // completion marks the end of the start attempt.
            suspendCoroutine<Unit> { conti ->
                val startTime = System.currentTimeMillis()
                // The privacy flags and the install-status setting are applied ahead of
                // initWithoutStart and start, and each listed item is set to false.
                GlobalSetting.setAgreeReadPrivacyInfo(
                    mapOf(
                        "cell_id" to false,
                        "device_id" to false,
                        "android_id" to false,
                        "mipaddr" to false,
                        "wipaddr" to false
                    )
                )
                GlobalSetting.setEnableCollectAppInstallStatus(false)
                // initWithoutStart registers the app id only, and the start below runs separately
                // with a listener.
                GDTAdSdk.initWithoutStart(context, appId)

                GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                    override fun onStartFailed(exception: Exception?) {
                        AdManager.adLogger.info("GDTAdSdk onStartFailed")
                        conti.resume(Unit)
                    }

                    override fun onStartSuccess() {
                        AdManager.adLogger.info("GDTAdSdk onStartSuccess time = ${System.currentTimeMillis() - startTime}")
                        // Resumes the continuation on success. onStartFailed also resumes it, so
                        // initJob completes after a failed start too.
                        conti.resume(Unit)
                    }

                })
            }
        }

    }

    override fun destroyAd() {
        // The list is closed and then cleared, so a second destroyAd call finds it empty and
        // closes nothing twice.
        closeableList.forEach { it.close() }
        closeableList.clear()
    }

    /**
     * Hides the container when there are no usable tokens, no fill, a close, or when the last
     * lambda given to addBannerView runs. It makes the container visible only in onADReceive.
     */
    fun loadBannerAndGetView(
        scope: CoroutineScope,
        container: ViewGroup,
        activity: Activity,
        mode: LorreTroResModel,
        defaultWidth: Int,
        callback: InterstitialCallBack? = null
    ) {
        scope.launch {
            // Waits for the SDK start to finish, so the banner request is not sent before init
            // completes.
            initJob?.join()
            val buyerId = getBuyerId()
            GdtBannerAd.loadBannerView(mode.tagid, buyerId) {
                // Switches to Main because every step below changes the container's visibility or
                // builds the banner view.
                launch(Dispatchers.Main) {
                    // auditResource receives the SDK result as it. When the second value of its
                    // pair is present, it carries both the tracking resources and the tag id and
                    // tokens.
                    val reportValid = auditResource(
                        activity,
                        mode.activityId.toString(),
                        mode.resName,
                        mode.tagid,
                        it,
                        "youlianghui"
                    )
                    // first is the placement id passed to the SDK and second is the token list. A
                    // null pair or a list of only blank tokens means there is nothing to render.
                    // An empty list also passes all, so it hides the container too.
                    val tags = reportValid.second?.getTagIdTokens()
                    if (tags == null || tags.second.all { it.isBlank() }) {
                        container.visibility = View.GONE
                        AdManager.adLogger.info("loadBannerAndGetView getTokens null")
                        return@launch
                    }
                    val tempBanner = GdtBannerAd.addBannerView(
                        activity, container, tags.first, tags.second,
                        defaultWidth,
                        object : UnifiedBannerADListener {
                            override fun onADReceive() {
                                container.visibility = View.VISIBLE
                                AdManager.adLogger.info("loadBannerAndGetView onADReceive")
                                callback?.onShow(null)
                            }

                            override fun onNoAD(p0: AdError?) {
                                container.visibility = View.GONE
                                AdManager.adLogger.info("loadBannerAndGetView onNoAD $p0")
                                callback?.onNoAd()
                            }

                            override fun onADExposure() {
                                AdManager.adLogger.info("loadBannerAndGetView onADExposure")
                                // Tracking reads only the first resource. getOrNull(0) gives null
                                // for an empty list, and the safe calls pass that null on to the
                                // tracker.
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.imp_tracks)
                                TrackEventHelper.trackEventSW(reportValid.second?.resources?.getOrNull(0)?.log_data)
                            }

                            override fun onADLeftApplication() {
                                AdManager.adLogger.info("loadBannerAndGetView onADLeftApplication")
                            }

                            override fun onADClosed() {
                                AdManager.adLogger.info("loadBannerAndGetView onADClosed")
                                container.visibility = View.GONE
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.close_tracks)
                                TrackEventHelper.trackEventClose(reportValid.second?.resources?.getOrNull(0)?.log_data)
                                callback?.onClose(null)
                            }

                            override fun onADClicked() {
                                AdManager.adLogger.info("loadBannerAndGetView onADClicked")
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.click_tracks)
                                TrackEventHelper.trackEventCK(reportValid.second?.resources?.getOrNull(0)?.log_data)
                            }

                        },
                        {
                            container.visibility = View.GONE
                        }
                    )
                    // A null handle is not kept. A kept one stays open until destroyAd.
                    tempBanner?.let { closeable -> closeableList.add(closeable) }
                }
            }
        }
    }

    /**
     * Follows the banner flow without a container, and reports the outcome only through callback.
     * onNoAd covers both missing tokens and no fill, and onClose comes after close tracking.
     */
    fun showInterstitialAD(
        scope: CoroutineScope,
        activity: Activity,
        mode: LorreTroResModel,
        callback: InterstitialCallBack
    ) {
        scope.launch {
            initJob?.join()
            val buyerId = getBuyerId()
            GdtInterstitialAd.loadInterstitialInfo(mode.tagid, buyerId) {
                // Launched without a dispatcher, so it runs in the context of the coroutine
                // started on scope.
                launch {
                    val reportValid = auditResource(
                        activity,
                        mode.activityId.toString(),
                        mode.resName,
                        mode.tagid,
                        it,
                        "youlianghui"
                    )
                    val tagIdTokens = reportValid.second?.getTagIdTokens()
                    if (tagIdTokens == null || tagIdTokens.second.all { it.isBlank() }) {
                        callback.onNoAd()
                        AdManager.adLogger.info("showInterstitialAD tokens null")
                        return@launch
                    }
                    val tempIAd = GdtInterstitialAd.showInterstitialDialog(
                        activity,
                        tagIdTokens.first,
                        tagIdTokens.second,
                        object : AdCallback {
                            // onADReady and onAdFailed only forward to the AdCallback defaults and
                            // do not notify callback.
                            override fun onADReady() {
                                super.onADReady()
                            }

                            override fun onNoAd() {
                                super.onNoAd()
                                callback.onNoAd()
                            }

                            override fun onAdFailed(code: Int, message: String) {
                                super.onAdFailed(code, message)
                            }

                            override fun onAdShown() {
                                super.onAdShown()
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.imp_tracks)
                                TrackEventHelper.trackEventSW(reportValid.second?.resources?.getOrNull(0)?.log_data)
                            }

                            override fun onAdClicked() {
                                super.onAdClicked()
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.click_tracks)
                                TrackEventHelper.trackEventCK(reportValid.second?.resources?.getOrNull(0)?.log_data)
                            }

                            override fun onAdClosed() {
                                super.onAdClosed()
                                ResourceTrack.trackURL(reportValid.second?.resources?.getOrNull(0)?.close_tracks)
                                TrackEventHelper.trackEventClose(reportValid.second?.resources?.getOrNull(0)?.log_data)
                                callback.onClose(null)
                            }
                        }
                    ) {
                        // This trailing lambda hands the audited pair and resName to reportValid.
                        // When it runs is decided by showInterstitialDialog.
                        reportValid(reportValid, mode.resName)
                    }
                    tempIAd?.let { closeable -> closeableList.add(closeable) }
                }
            }
        }
    }

    /**
     * Shows one splash ad in container. adListener.onAdClosed is the caller's signal to move on,
     * whether the ad was dismissed, never filled, ticked to zero or could not be shown.
     */
    suspend fun showSplashAD(
        scope: CoroutineScope,
        activity: Activity,
        container: ViewGroup,
        bean: DSplashResource.DataBean,
        splashClosed: AtomicBoolean,
        adListener: AdCallback
    ) {
        scope.launch {
            initJob?.join()
            // Converts the splash result callback into a value. The inner coroutine audits the SDK
            // result and resumes with the pair, and the outer coroutine continues from here with
            // it.
            val auditResult = suspendCoroutine { conti ->
                scope.launch {
                    initJob?.join()
                    val buyerId = getBuyerId()
                    GdtSplashAd.loadSplashAD(buyerId, bean.tagid.toString()) {
                        launch {
                            val reportValid = auditResource(
                                activity, bean.activity_id.toString(),
                                bean.resname, bean.tagid.toString(),
                                it, "youlianghui"
                            )
                            conti.resume(reportValid)
                        }
                    }
                }
            }
            val tagIdTokens = auditResult.second?.getTagIdTokens()
            if (tagIdTokens == null || tagIdTokens.second.all { it.isBlank() }) {
                // With no usable token there is no ad to show, so the caller is told the splash is
                // closed right away.
                adListener.onAdClosed()
                AdManager.adLogger.info("showSplashAD tokens null")
                return@launch
            }
            val tokenList = tagIdTokens.second
            // A single SplashAD is fetched, for the first non-blank token (or the first token if
            // all are blank).
            for (token in tokenList.sortedBy { it.isBlank() }.take(1)) {
                // lateinit lets the listener refer to the ad that is built below. It is assigned
                // before fetchAdOnly is called.
                lateinit var tempAD: SplashAD
                val splashAdListener: SplashADListener = object : SplashADListener {
                    override fun onADDismissed() {
                        AdManager.adLogger.info("showSplashAD onADDismissed")
                        adListener.onAdClosed()
                        ResourceTrack.trackURL(auditResult.second?.resources?.getOrNull(0)?.close_tracks)
                        TrackEventHelper.trackEventClose(auditResult.second?.resources?.getOrNull(0)?.log_data)
                    }

                    override fun onNoAD(error: AdError?) {
                        adListener.onAdClosed()
                        AdManager.adLogger.info("showSplashAD $error")
                    }

                    override fun onADPresent() {
                        AdManager.adLogger.info("showSplashAD onADPresent")
                    }

                    override fun onADClicked() {
                        AdManager.adLogger.info("showSplashAD onADClicked")
                        ResourceTrack.trackURL(auditResult.second?.resources?.getOrNull(0)?.click_tracks)
                        TrackEventHelper.trackEventCK(auditResult.second?.resources?.getOrNull(0)?.log_data)
                    }

                    //倒计时回调，返回广告还将被展示的剩余时间。
                    override fun onADTick(timeLeftMS: Long) {
                        // A tick at or below zero counts as the end of display and closes the
                        // splash for the caller.
                        if (timeLeftMS <= 0) {
                            adListener.onAdClosed()
                        }
                    }


                    //闪屏广告曝光回调
                    override fun onADExposure() {
                        adListener.onAdShown()
                        ResourceTrack.trackURL(auditResult.second?.resources?.getOrNull(0)?.imp_tracks)
                        TrackEventHelper.trackEventSW(auditResult.second?.resources?.getOrNull(0)?.log_data)
                        AdManager.adLogger.info("showSplashAD onADExposure")
                    }

                    override fun onADLoaded(expireTimestamp: Long) {
                        AdManager.adLogger.info("showSplashAD onADLoaded $expireTimestamp")
                        // The first matching condition gives the reason. For example, a finishing
                        // activity whose splashClosed flag is already true reports
                        // splash_timeout_closed.
                        val reason = when {
                            splashClosed.get() -> "splash_timeout_closed"
                            activity.isFinishing -> "activity_finishing"
                            activity.isDestroyed -> "activity_destroyed"
                            !container.isAttachedToWindow -> "container_detached"
                            else -> null
                        }
                        if (reason != null) {
                            AdManager.adLogger.info("showSplashAD onADLoaded but container unavailable: $reason")
                            TrackEventHelper.trackContainerClosed(
                                "youlianghui",
                                reason,
                                tempAD.isValid,
                                tagIdTokens.first
                            )
                            // The ad is not drawn. Tracking records the reason, whether the ad was
                            // still valid, and the placement id.
                            adListener.onAdClosed()
                            return
                        }
                        // Only a valid ad is drawn into the container. An invalid one sends the
                        // audited pair and resname to reportValid instead.
                        if (tempAD.isValid) {
                            tempAD.showAd(container)
                        } else {
                            reportValid(auditResult, bean.resname)
                        }
                    }
                }

                // The fetch delay is 1500. fetchAdOnly loads without showing, so display happens
                // only in onADLoaded after the checks there.
                tempAD = getSplashAd(activity, tagIdTokens.first, splashAdListener, 1500, token)
                tempAD.fetchAdOnly()
            }
        }
    }

    // Passes the token to the SDK only when one is present
    private fun getSplashAd(
        activity: Activity,
        posId: String,
        listener: SplashADListener,
        fetchDelay: Int?,
        token: String?
    ): SplashAD {
        // TextUtils.isEmpty is true for a null or zero-length token, so both cases use the
        // four-argument constructor. A null fetchDelay becomes 0 in either branch.
        return if (!TextUtils.isEmpty(token)) {
            SplashAD(activity, posId, listener, fetchDelay ?: 0, token)
        } else {
            SplashAD(activity, posId, listener, fetchDelay ?: 0)
        }
    }
}
