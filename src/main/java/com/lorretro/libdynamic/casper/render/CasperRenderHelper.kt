/*
 * Renders dynamic cards through a CACasperManager and reports the outcome. createCasperManager
 * builds the manager with a delegate that, before each Hummer render, runs an optional caller hook
 * and then registers this library's Hummer components. createCasperCard wraps a tag, a script URL
 * and data into one JSON object and asks that manager to render it. It then sizes the root layout
 * and hands the result to a callback. Every outcome, exceptions included, is tracked under the
 * same event name with result 1 or 0.
 */
package com.lorretro.libdynamic.casper.render

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup

import com.didi.casper.core.CACasperManager
import com.didi.casper.core.base.protocol.CACasperHummerRenderDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.util.CARenderErrorView
import com.didi.hummer.context.HummerContext
import com.didi.hummer.register.`HummerRegister$$lib_dynamic`
import com.didi.hummer.render.style.HummerLayout
import com.didi.sdk.apm.SystemUtils
import com.google.gson.Gson

import com.lorretro.libdynamic.log.DynamicLogger
import com.lorretro.libdynamic.track.DynamicTracker
import com.lorretro.libdynamic.viewmanager.CasperRenderCallbackAdapter

import org.json.JSONObject

object CasperRenderHelper {

    suspend fun createCasperCard(
        tag: String,
        casperManager: CACasperManager,
        jsUrl: String,
        data: Any?,
        callback: CasperRenderCallback? = null,
    ) {
        val stat = HashMap<String, Any>()
        try {
            // 直接传入json而不是字符串
            val ccmData = JSONObject().apply {
                put("id", tag)
                put("template", tag + "_template")
                put("hummer_cdn", jsUrl)
                // Other objects go through Gson and must serialize to a JSON object: a list, or
                // null (which becomes the text "null"), is rejected by JSONObject, so the catch
                // below handles it and the callback is never called.
                if (data !is JSONObject && data !is String) {
                    put("data", JSONObject(Gson().toJson(data)))
                } else {
                    // A JSONObject is stored as is, while a String is stored as a plain string
                    // value and is not parsed.
                    put("data", data)
                }
            }
            val casperCardModel = casperManager.renderViewByData(ccmData) as CACasperCardModel?
            SystemUtils.log(
                4,
                "casperData",
                casperCardModel.toString(),
                null
            )
            // A returned CARenderErrorView counts as failure even though a view exists.
            if (casperCardModel?.view != null && casperCardModel?.view !is CARenderErrorView) {
                DynamicLogger.logDelegate?.i("CasperCard render success")
                // 根布局高度自适应
                (casperCardModel?.view as? ViewGroup)?.getChildAt(0)
                    ?.let { (it as? HummerLayout)?.yogaNode?.setHeightAuto() }
                // The adapter receives the whole card model, while any other callback gets only
                // its view.
                if (callback is CasperRenderCallbackAdapter) {
                    casperCardModel?.let {
                        callback.onSucceed(it)
                    }
                } else {
                    casperCardModel?.view?.let {
                        callback?.onSucceed(it)
                    }
                }
                stat.apply {
                    put("js_url", jsUrl)
                    put("msg", "message")
                    put("result", 1)
                }.also {
                    DynamicTracker.trackEvent("kf_tech_casper_render_result_bt", it)
                }
            } else {
                DynamicLogger.logDelegate?.i("CasperCard render fail")
                callback?.onFail()
                stat.apply {
                    put("js_url", jsUrl)
                    put("msg", "fail")
                    put("result", 0)
                }.also {
                    DynamicTracker.trackEvent("kf_tech_casper_render_result_bt", it)
                }
            }
        } catch (e: Exception) {
            // Any exception from building the data, from rendering or from the callback itself
            // ends here, and onFail is not called. Only the tracking event, carrying the exception
            // message, records it.
            DynamicLogger.logDelegate?.i("CasperCard create exception")
            stat.apply {
                put("js_url", jsUrl)
                put("msg", e.message.orEmpty())
                put("result", 0)
            }.also {
                DynamicTracker.trackEvent("kf_tech_casper_render_result_bt", it)
            }
        }
    }

    fun createCasperManager(
        context: Context,
        beforeRenderCallback: ((hummerContext: HummerContext) -> Unit)? = null
    ): CACasperManager {
        // Configures Hummer.nativeData as the key name for injected data.
        val config =
            CACasperManagerConfig(injectDataKey = "Hummer.nativeData")
        val delegate =
            object : CACasperManagerDelegate, CACasperHummerRenderDelegate {
                override fun beforeRender(registerContext: Any?) {
                    super.beforeRender(registerContext)
                    // A context that is not a HummerContext is ignored. Otherwise the caller hook
                    // runs before this library's components are registered.
                    val hummerContext = registerContext as? HummerContext
                    hummerContext?.let {
                        beforeRenderCallback?.invoke(it)
                        `HummerRegister$$lib_dynamic`.init(it)
                    }
                }

                override fun loadFont(context: Context, str: String?, i: Int?): Typeface? {
                    return super.loadFont(context, str, i)
                }
            }
        return CACasperManager(context, config, delegate)
    }
}
