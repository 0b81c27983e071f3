/*
 * Builds Hummer card renders and starts loading their JS bundles. The context-based
 * createHummerCard wraps a new HummerLayout in a LifecycleHummerRender when a lifecycle is given,
 * otherwise in a plain HummerRender. It then passes the render to the render-based overload, which
 * sets page info and native data before calling renderHummer. renderHummer registers components,
 * wraps the caller's callback with logging and a tracking event, and loads the bundle by network,
 * file or assets depending on the url's form. createHummerCardFormHttp chains two such cards as a
 * primary and a fallback.
 */
package com.lorretro.libdynamic.hummer.render

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.didi.hummer.HummerRender
import com.didi.hummer.adapter.navigator.NavPage
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.hummer.register.`HummerRegister$$lib_dynamic`
import com.didi.hummer.render.style.HummerLayout
import com.lorretro.libdynamic.log.DynamicLogger
import com.zenvinia.onecar.lorretro.hummer.component.LifecycleHummerRender
import com.lorretro.libdynamic.track.DynamicTracker

import java.util.HashMap
import java.util.Locale

object HummerRenderHelper {

    /**
     * Success and failure events share this tag, and their is_suc value of 1 or 0 tells them
     * apart.
     */
    const val HUMMER_OMEGA_TAG = "tech_hummer_card_finish"

    /**
     * 创建卡片render, 仅用于创建一个不包含业务逻辑的render
     */
    @JvmStatic
    fun createHummerCard(
        context: Context, lifecycle: Lifecycle?, jsUrl: String?,
        data: Map<String, Any>?, callback: HummerRenderCallback? = null
    ): HummerRender {
        val renderContainer = HummerLayout(context)
        val render = if (lifecycle != null) {
            LifecycleHummerRender(lifecycle, renderContainer)
        } else {
            HummerRender(renderContainer, "kf-hummer-android")
        }
        // Auto height is set only if the container's first child is a HummerLayout; an empty
        // container gives null and the step is skipped.
        val hummerLayout = renderContainer.getChildAt(0)
        if (hummerLayout is HummerLayout) {
            hummerLayout.getYogaNode()?.setHeightAuto()
        }
        createHummerCard(render, jsUrl, data, callback)
        return render
    }

    /**
     * 从http 加载创建卡片, 按照url 存储顺序依次请求, 成功返回后创建卡片
     */
    @JvmStatic
    fun createHummerCardFormHttp(context: Context, lifecycle: Lifecycle?, urls: Array<String?>?, data: Map<String, Any>?, callback: HummerRenderCallback? = null) {
        if (!urls.isNullOrEmpty()) {
            // Only the first two urls are tried. A failed first url retries with the second. With
            // one url, the retry gets null and reports "url or render is null" to the caller.
            // Without a lifecycle nothing else destroys a failed first render, so it is destroyed
            // here, also when it fails before createHummerCard returns.
            var firstRender: HummerRender? = null
            var firstFailed = false
            // firstFailed records a failure that arrives while createHummerCard is still running,
            // when firstRender is not yet assigned and the destroy in onFailed finds null.
            firstRender = createHummerCard(context, lifecycle, urls.getOrNull(0), data, object : HummerRenderCallback {
                override fun onFailed(e: Exception?) {
                    firstFailed = true
                    if (lifecycle == null) {
                        firstRender?.onDestroy()
                    }
                    // The caller's own callback goes to the second attempt, so its result reaches
                    // the caller unwrapped and no third url is tried.
                    createHummerCard(context, lifecycle, urls.getOrNull(1), data, callback)
                }

                override fun onSucceed(hmContext: HummerContext?) {
                    callback?.onSucceed(hmContext)
                }
            })
            if (firstFailed && lifecycle == null) {
                firstRender?.onDestroy()
            }
        } else {
            callback?.onFailed(RuntimeException("urls is empty"))
        }
    }

    /**
     * 配置渲染回调与渲染url
     */
    @JvmStatic
    fun renderHummer(url: String?, hmRender: HummerRender?, callback: HummerRenderCallback?) {
        // Any render handed in has onDestroy called on this path, including one built by
        // createHummerCard, which still returns it.
        if (url.isNullOrBlank() || hmRender == null) {
            callback?.onFailed(IllegalStateException("url or render is null"))
            hmRender?.onDestroy()
            return
        }
        `HummerRegister$$lib_dynamic`.init(hmRender.hummerContext)
        hmRender.setRenderCallback(object : HummerRender.HummerRenderCallback {
            override fun onFailed(e: Exception?) {
                callback?.onFailed(e)
                DynamicLogger.logDelegate?.i("HummerCard failed > $url")
                // After the blank check url is smart-cast to non-null, so the map holds no nulls
                // and the cast matches its content.
                val payload = HashMap<String, Any?>()
                payload["js_url"] = url
                payload["is_suc"] = 0
                @Suppress("UNCHECKED_CAST")
                DynamicTracker.trackEvent(HUMMER_OMEGA_TAG, payload as MutableMap<String, Any>)
            }

            override fun onSucceed(hmContext: HummerContext?, jsPage: JSValue?) {
                callback?.onSucceed(hmContext)
                DynamicLogger.logDelegate?.i("HummerCard success > $url")
                val payload = HashMap<String, Any?>()
                payload["is_suc"] = 1
                payload["js_url"] = url
                @Suppress("UNCHECKED_CAST")
                DynamicTracker.trackEvent(HUMMER_OMEGA_TAG, payload as MutableMap<String, Any>)
            }
        })
        if (url.isHttpUrl()) {
            hmRender.renderWithUrl(url)
        } else if (url.startsWith("/")) {
            hmRender.renderWithFile(url)
        } else {
            hmRender.renderWithAssets(url)
        }
        DynamicLogger.logDelegate?.d("RendHummer:$url")
    }

    /**
     * 判断是否是http地址
     */
    fun String?.isHttpUrl(): Boolean {
        // A null receiver makes the chain yield null, and null == true gives false.
        return this?.lowercase(Locale.getDefault())?.startsWith("http") == true
    }

    /**
     * 配置js 渲染地址与卡片数据
     * @param data 需要注入的js 数据
     */
    @JvmStatic
    fun createHummerCard(hmRender: HummerRender, jsUrl: String?, data: Map<String, Any>?, callback: HummerRenderCallback? = null): HummerRender {
        // Page info and native data are set before renderHummer starts loading; null data is
        // passed as is under the key nativeData.
        hmRender.jsPageInfo = NavPage(jsUrl)
        hmRender.setNativeDataToHummer("nativeData", data)
        renderHummer(jsUrl, hmRender, callback)
        return hmRender
    }

}
