/*
 * Routes ad requests from one shared manager to per-platform adapters, keyed by the GDT and ADSET
 * strings. A platform must go through init or initFromApollo first, and getAdapter hands out its
 * adapter only after that and only when AdSdkInitConfig.shouldRender allows it. The splash, banner
 * and interstitial methods walk the resource's pre_load list in order and pass the request to each
 * available adapter. When no adapter takes it, they fall back to onNoAd, and banners also hide
 * their container. destroyAd reaches every adapter whether or not it was initialized.
 */
package com.didichuxing.commercial.commom

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.commercial.adset.AdsetAdAdapter
import com.didichuxing.commercial.gdt.GdtAdAdapter
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdManager {
    companion object {
        /**
         * The JVM getter is renamed so it does not clash with the getInstance method below; Kotlin
         * code still reads AdManager.instance.
         */
        @get:JvmName("instanceValue")
        val instance: AdManager by lazy { AdManager() }
        val adLogger: Logger by lazy { LoggerFactory.getLogger("AdManager") }

        @JvmStatic
        fun getInstance(): AdManager = instance
    }

    /**
     * Both adapters are built when the manager is constructed, and the keys match the strings that
     * appear in pre_load lists.
     */
    private val adapters: Map<String, AdAdapter> = mapOf(
        GDT to GdtAdAdapter(),
        ADSET to AdsetAdAdapter()
    )

    // 已完成 init 的平台；只有出现在这里才允许 load
    private val initializedPlatforms = mutableSetOf<String>()

    // 平台没初始化 或 开关没开 → 返回 null，调用方会走空态处理
    fun getAdapter(platformType: String): AdAdapter? {
        // The config check comes first, so a platform that is switched off returns null even after
        // init.
        if (!AdSdkInitConfig.shouldRender(platformType)) return null
        // 平台没 init 不让 load
        if (platformType !in initializedPlatforms) {
            return null
        }
        // This is also null for a name with no adapter, such as a pre_load entry other than GDT or
        // ADSET.
        return adapters[platformType]
    }

    fun destroyAd() {
        adapters.values.forEach { adapter ->
            adapter.destroyAd()
        }
    }

    /**
     * 显式按平台 init，每个平台只初始化一次。
     */
    fun init(context: Context, vararg platforms: String) {
        platforms.forEach { type ->
            if (initializedPlatforms.add(type)) {
                adapters[type]?.init(context)
            }
        }
    }

    /**
     * 按 [AdSdkInitConfig] 给出的初始化计划决定要 init 的平台，列表里只放要初始化的：
     *
     *  - 两个都未 init → init 两个
     *  - 广点通未 init、adset 已 init → 只 init 广点通
     *  - 广点通已 init、adset 未 init → 只 init adset
     *  - 两个都已 init → 两个都不初始化（直接 return）
     */
    fun initFromApollo(context: Context, userId: String? = null) {
        // Without an Application context, this logs and returns before any platform is marked
        // initialized.
        val app = context.applicationContext as? Application ?: run {
            adLogger.info("initFromApollo: application not ready, skip")
            return
        }
        val plan = AdSdkInitConfig.getInitPlan(userId)
        val toInit = mutableListOf<String>()
        // A platform is queued when its plan flag is false, so initGdt=false and initAdset=true
        // gives [GDT].
        if (!plan.initGdt) toInit += GDT
        if (!plan.initAdset) toInit += ADSET
        if (toInit.isEmpty()) return
        // init still skips any platform that is already in initializedPlatforms.
        init(app, *toInit.toTypedArray())
    }

    /**
     * 开屏广告：依次交给 pre_load 中可用的平台展示。
     */
    fun loadAndShowSplashAd(
        activity: Activity,
        container: ViewGroup,
        bean: DSplashResource.DataBean,
        splashClosed: AtomicBoolean,
        ad: AdCallback
    ) {
        // Runs on the main dispatcher, and the coroutine's own scope is passed to the adapters.
        GlobalScope.launch(Dispatchers.Main) {
            // pre_load 为空或没有可用平台时，走业务"无广告"关闭路径
            var anyAdShown = false
            val list = bean.pre_load
            if (list != null && list.isNotEmpty()) {
                // The loop does not stop after the first ad; every usable platform in the list
                // gets the same container and callback.
                for (platformType in list) {
                    when (val adapter = getAdapter(platformType)) {
                        is AdsetAdAdapter -> {
                            anyAdShown = true
                            adapter.showSplashAD(this, activity, container, bean, splashClosed, ad)
                        }
                        is GdtAdAdapter   -> {
                            anyAdShown = true
                            adapter.showSplashAD(this, activity, container, bean, splashClosed, ad)
                        }
                    }
                }
            }
            // Fires only when no listed platform had an adapter, including a null or empty
            // pre_load.
            if (!anyAdShown) ad.onNoAd()
        }
    }

    /**
     * Banner 广告：每个平台实现 loadBannerAndGetView 自行发起加载
     */
    fun loadBannerAndShowBanner(
        scope: CoroutineScope = GlobalScope,
        container: ViewGroup,
        activity: Activity,
        model: LorreTroResModel?,
        defaultWidth: Int = 0,
        callback: InterstitialCallBack? = null,
        bannerHeightDp: Float = 103f
    ) {
        // A null model hides the banner without notifying the callback.
        if (model == null) {
            container.visibility = View.GONE
            return
        }
        val list = model.pre_load
        var anyAdShown = false
        if (list != null) {
            for (platformType in list) {
                when (val adapter = getAdapter(platformType)) {
                    is AdsetAdAdapter -> {
                        // Only the adset adapter receives bannerHeightDp.
                        adapter.loadBannerAndGetView(scope, container, activity, model, defaultWidth, callback, bannerHeightDp)
                        anyAdShown = true
                    }
                    is GdtAdAdapter -> {
                        adapter.loadBannerAndGetView(scope, container, activity, model, defaultWidth, callback)
                        anyAdShown = true
                    }
                }
            }
        }
        if (!anyAdShown) {
            container.visibility = View.GONE
            callback?.onNoAd()
        }
    }

    /**
     * 插屏广告：每个平台实现 showInterstitialAD 自行发起加载并展示
     */
    fun showInterstitialAd(
        activity: Activity,
        model: LorreTroResModel,
        callback: InterstitialCallBack
    ) {
        val list = model.pre_load
        var anyAdShown = false
        if (list != null && list.isNotEmpty()) {
            for (platformType in list) {
                when (val adapter = getAdapter(platformType)) {
                    is AdsetAdAdapter -> {
                        anyAdShown = true
                        // Adapters get GlobalScope, so their work is not tied to the activity's
                        // lifecycle.
                        adapter.showInterstitialAD(GlobalScope, activity, model, callback)
                    }
                    is GdtAdAdapter   -> {
                        anyAdShown = true
                        adapter.showInterstitialAD(GlobalScope, activity, model, callback)
                    }
                }
            }
        }
        // An empty list or one with no usable platform ends here.
        if (!anyAdShown) callback.onNoAd()
    }
}
