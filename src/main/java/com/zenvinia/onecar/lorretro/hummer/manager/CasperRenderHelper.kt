/*
 * Builds Casper managers and renders dynamic cards with them. The manager's render delegate runs
 * the caller's hook and registers dynamic Hummer components into any HummerContext before
 * rendering. createDynamicCard packs a tag, script URL and optional payload into one card
 * JSONObject for a manager from createCasperManager, then reports the outcome through
 * CasperRenderCallback.
 */
package com.zenvinia.onecar.lorretro.hummer.manager

import android.content.Context
import android.graphics.Typeface
import com.didi.casper.core.CACasperManager
import com.didi.casper.core.base.protocol.CACasperHummerRenderDelegate
import com.didi.casper.core.base.protocol.CACasperManagerDelegate
import com.didi.casper.core.config.CACasperManagerConfig
import com.didi.casper.core.util.CARenderErrorView
import com.didi.hummer.context.HummerContext
import com.didi.hummer.register.`HummerRegister$$lib_dynamic`
import com.google.gson.Gson
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.LogUtil
import org.json.JSONObject

object CasperRenderHelper {

    /**
     * 创建 CasperManager
     */
    @JvmStatic
    fun createCasperManager(context: Context, onBeforeRender: ((Any?) -> Unit)? = null): CACasperManager {
        return CACasperManager(context,
            CACasperManagerConfig(injectDataKey = "Hummer.nativeData"),
            object : CACasperManagerDelegate, CACasperHummerRenderDelegate {

                // Order inside the hook: the default delegate behaviour runs first, then the
                // caller's onBeforeRender, then dynamic component registration, but only when the
                // render data is a HummerContext.
                override fun beforeRender(data: Any?) {
                    super<CACasperHummerRenderDelegate>.beforeRender(data)
                    onBeforeRender?.invoke(data)
                    if (data is HummerContext) {
                        `HummerRegister$$lib_dynamic`.init(data)
                    }
                }

                // Only forwards to the default font loading of CACasperHummerRenderDelegate.
                override fun loadFont(context: Context, url: String?, style: Int?): Typeface? {
                    return super<CACasperHummerRenderDelegate>.loadFont(context, url, style)
                }

            }
        )
    }

    /**
     * 创建 CasperCard
     */
    suspend fun createDynamicCard(
        tag: String,
        casperManager: CACasperManager,
        jsUrl: String,
        data: Any?,
        callback: CasperRenderCallback? = null
    ) {
        try {
            val cardData = JSONObject()
            cardData.put("id", tag)
            // The template name is derived from the tag, e.g. tag "promo" gives "promo_template".
            cardData.put("template", tag + "_template")
            cardData.put("hummer_cdn", jsUrl)
            if (data != null) {
                // A JSONObject or String goes in unchanged; any other object goes through Gson and
                // back into a JSONObject, so it must serialize to a JSON object, since an array or
                // primitive makes the constructor throw and the catch below reports failure.
                val jsonData = if (data is JSONObject || data is String) {
                    data
                } else {
                    JSONObject(Gson().toJson(data))
                }
                cardData.put("data", jsonData)
            }
            // A null model, a null view or a CARenderErrorView all fall through to onFail; only a
            // real view reaches onSucceed and returns early.
            casperManager.renderViewByData(cardData)
                ?.let { model ->
                    val view = model.view
                    if (view != null && view !is CARenderErrorView) {
                        callback?.onSucceed(model)
                        if (ConstantKit.isDebuggable()) {
                            ConstantKit.showToast("Casper Card")
                        }
                        return
                    }
                }
            callback?.onFail()
        } catch (e: Exception) {
            LogUtil.logDebugRemote("CasperCard create exception: ${e.message}")
            callback?.onFail()
        }
    }

}
