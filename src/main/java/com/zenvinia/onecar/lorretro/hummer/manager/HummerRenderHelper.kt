package com.zenvinia.onecar.lorretro.hummer.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.didi.hummer.HummerRender
import com.didi.hummer.HummerRender.HummerRenderCallback
import com.didi.hummer.adapter.navigator.NavPage
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.hummer.register.`HummerRegister$$lib_dynamic`
import com.didi.hummer.render.style.HummerLayout
import com.didi.mait.sdk.Mait
import com.didi.mait.sdk.bean.BundleResult
import com.didi.mait.sdk.loader.OnLoadListener
import com.zenvinia.onecar.lorretro.hummer.utils.LifecycleHummerRender
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.utils.LogUtil
import java.util.Locale

object HummerRenderHelper {

    /**
     * 创建 HummerCard
     */
    @JvmStatic
    fun createHummerCard(
        context: Context,
        lifecycle: Lifecycle?,
        jsUrl: String?, data: Map<String, Any?>?,
        callback: HummerRenderCallback? = null
    ): HummerRender {
        val layout = HummerLayout(context)
        // With a Lifecycle the render is a LifecycleHummerRender, otherwise a plain HummerRender
        // built with the fixed namespace string.
        val hummerRender = lifecycle?.let { LifecycleHummerRender(it, layout) }
            ?: HummerRender(layout, "kf-hummer-android")
        // The layout's first child is read after the render is constructed; only if it is a
        // HummerLayout is its yoga height set to auto.
        val childView = layout.getChildAt(0)
        if (childView is HummerLayout) {
            childView.yogaNode?.setHeightAuto()
        }
        createHummerCard(hummerRender, jsUrl, data, callback)
        return hummerRender
    }

    /**
     * 使用Mait加载HummerCard
     */
    @JvmStatic
    fun createHummerCardFormMaitOrHttp(
        context: Context,
        lifecycle: Lifecycle?,
        hmCardUrls: Array<String?>?,
        data: Map<String, Any?>?,
        callback: HummerRenderCallback? = null
    ) {
        // A null or empty array fails at once; null entries pass this check and fail later in
        // renderHummer.
        if (hmCardUrls.isNullOrEmpty()) {
            callback?.onFailed(RuntimeException("urls is empty"))
            return
        }
        // firstRender is declared before assignment so the callback can reach it. A failure raised
        // synchronously, as renderHummer does for a blank URL, runs while firstRender is still
        // null, so firstFailed records it for the check after the call returns.
        var firstRender: HummerRender? = null
        var firstFailed = false
        firstRender = createHummerCard(context, lifecycle,
            hmCardUrls.getOrNull(0),
            data,
            object : HummerRenderCallback {
                override fun onFailed(error: Exception?) {
                    // A failure reported before createHummerCard returns is handled below.
                    firstFailed = true
                    // With a Lifecycle the first render is not destroyed here.
                    if (lifecycle == null) {
                        firstRender?.onDestroy()
                    }
                    // The fallback uses the second entry; for a one-element array getOrNull(1) is
                    // null, so renderHummer fails it with IllegalStateException to the caller's
                    // callback. The fallback render is not kept or returned.
                    createHummerCard(context, lifecycle,
                        hmCardUrls.getOrNull(1),
                        data, callback)
                }

                override fun onSucceed(context: HummerContext?, page: JSValue?) {
                    callback?.onSucceed(context, page)
                }
            })
        // Covers the synchronous failure case, where the callback saw firstRender as null.
        if (firstFailed && lifecycle == null) {
            firstRender?.onDestroy()
        }
    }

    @JvmStatic
    fun createHummerCard(
        hmRender: HummerRender,
        jsUrl: String?,
        data: Map<String, Any?>?,
        callback: HummerRenderCallback? = null
    ): HummerRender {
        hmRender.setJsPageInfo(NavPage(jsUrl))
        // The map is exposed to the script under the key "nativeData".
        hmRender.setNativeDataToHummer("nativeData", data)
        renderHummer(jsUrl, hmRender, callback)
        return hmRender
    }

    @JvmStatic
    fun renderHummer(
        hummerJsUrl: String?,
        hmRender: HummerRender?,
        callback: HummerRenderCallback?
    ) {
        // Blank or null URL, or no render, fails before the tracking wrapper is installed, so no
        // finish event is sent for it.
        if (hummerJsUrl.isNullOrBlank() || hmRender == null) {
            callback?.onFailed(IllegalStateException("url or render is null"))
            hmRender?.onDestroy()
            return
        }
        // Components are registered on this render's context before any script loads.
        `HummerRegister$$lib_dynamic`.init(hmRender.hummerContext)
        val hmCardUrl = hummerJsUrl.lowercase(Locale.getDefault())
        val hummerCardFromMait = hmCardUrl.startsWith("hummer://")

        // The wrapper forwards the result to the caller first, then sends
        // "tech_hummer_card_finish" with is_suc 1 or 0 and logs the URL.
        hmRender.setRenderCallback(object : HummerRenderCallback {
            override fun onFailed(error: Exception?) {
                callback?.onFailed(error)
                KotlinKit.asTrackEvent(
                    "tech_hummer_card_finish", mapOf(
                        "js_url" to hummerJsUrl,
                        "is_suc" to 0
                    )
                )
                LogUtil.logDebugRemote("HummerCard failed > $hummerJsUrl")
            }

            override fun onSucceed(context: HummerContext?, page: JSValue?) {
                callback?.onSucceed(context, page)
                KotlinKit.asTrackEvent(
                    "tech_hummer_card_finish", mapOf(
                        "js_url" to hummerJsUrl,
                        "is_suc" to 1
                    )
                )
                if (ConstantKit.isDebuggable()) {
                    ConstantKit.showToast("Hummer Card ${if (hummerCardFromMait) "From Mait" else ""}")
                }
                LogUtil.logDebugRemote("HummerCard success > $hummerJsUrl")
            }

        })
        when {
            hummerCardFromMait -> {
                Mait.load("YOUR_MAIT_APP_ID", hummerJsUrl, object : OnLoadListener {
                    // startTime is set when the listener is created and reset in onLoadPrepared,
                    // so time_cost runs from the later of the two.
                    var startTime = System.currentTimeMillis()

                    override fun onLoadPrepared(supportsIncremental: Boolean) {
                        startTime = System.currentTimeMillis()
                    }

                    override fun onLoadSucceed(result: BundleResult?) {
                        result.toString()
                        // Both jsContent and jsFilePath must be non-blank; a null result also
                        // lands here. These Mait failure paths call the caller's callback
                        // directly, so no finish event is sent, and is_suc -1 marks an empty
                        // bundle apart from a load error (0).
                        if (result?.jsContent.isNullOrBlank() || result?.jsFilePath.isNullOrBlank()) {
                            callback?.onFailed(RuntimeException("BundleResult is null"))
                            hmRender.onDestroy()
                            KotlinKit.asTrackEvent(
                                "tech_mait_load_bundle", mapOf(
                                    "js_url" to hummerJsUrl,
                                    "is_suc" to -1,
                                    "time_cost" to (System.currentTimeMillis() - startTime)
                                )
                            )
                            return
                        }
                        hmRender.render(result!!.jsContent, "file://" + result.jsFilePath)
                        // This success event records only that the bundle loaded; the render's own
                        // outcome comes through the wrapper set above.
                        KotlinKit.asTrackEvent(
                            "tech_mait_load_bundle", mapOf(
                                "js_url" to hummerJsUrl,
                                "is_suc" to 1,
                                "time_cost" to (System.currentTimeMillis() - startTime)
                            )
                        )
                    }

                    override fun onLoadFailed(exception: Exception?) {
                        callback?.onFailed(exception)
                        hmRender.onDestroy()
                        KotlinKit.asTrackEvent(
                            "tech_mait_load_bundle", mapOf(
                                "js_url" to hummerJsUrl,
                                "is_suc" to 0,
                                "time_cost" to (System.currentTimeMillis() - startTime)
                            )
                        )
                        exception.toString()
                    }
                })
            }
            // URLs accepted by ConstantKit.isHttpUrl are rendered from the network.
            ConstantKit.isHttpUrl(hummerJsUrl) -> hmRender.renderWithUrl(hummerJsUrl)
            hummerJsUrl.startsWith("/") -> hmRender.renderWithFile(hummerJsUrl)
            else -> hmRender.renderWithAssets(hummerJsUrl)
        }
    }
}
