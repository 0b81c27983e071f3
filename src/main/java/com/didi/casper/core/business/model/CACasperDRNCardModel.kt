/*
 * Describes a React Native card built from a JSON string through
 * CAJSONParserUtils.convertJsonToMap. isDRNCardData checks for engine "react_native". parse copies
 * id, template and tpl out of the map and keeps the string as rawData. engineName is fixed to
 * CAReactNativeRenderEngine.
 */
package com.didi.casper.core.business.model

import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.util.encodeMD5
import com.didi.casper.core.util.CAJSONParserUtils

class CACasperDRNCardModel : CACasperCardProtocol {

    override var id: String? = null
    override var template: String? = null
    override var tpl: String? = null
    var engineNameValue: String? = null // 埋点用的 engine_name
    override var rawData: String? = null
    override var view: View? = null
    override val files: MutableList<String> = ArrayList()
    override val key: String
        get() = "$id$template".encodeMD5()

    override val engineName: String
        get() = "CAReactNativeRenderEngine"

    /**
     * Replaces the stored file paths rather than appending to them.
     */
    override fun storeFiles(files: List<String>) {
        this.files.clear()
        this.files.addAll(files)
    }

    override fun storeView(view: View?) {
        this.view = view
    }

    override fun getModuleVersion() = ""

    /**
     * 埋点公共参数
     */
    override fun trackCommonParams(): Map<String, Any?> {
        return mapOf(
            "card_id" to id,
            "engine_name" to engineNameValue,
            "card_url" to tpl,
            "template" to template
        )
    }

    companion object {
        fun isDRNCardData(data: String?): Boolean {
            // Only the exact lowercase "react_native" matches; a null conversion or a non-string
            // engine value gives false.
            val dict = CAJSONParserUtils.convertJsonToMap(data) ?: return false
            return (dict["engine"] as? String) == "react_native"
        }

        /**
         * Returns null only when conversion yields null. A field that is missing or is not a
         * string becomes null, for example a numeric id.
         */
        fun parse(data: String): CACasperDRNCardModel? {
            val dict = CAJSONParserUtils.convertJsonToMap(data) ?: return null
            val model = CACasperDRNCardModel()
            model.rawData = data
            model.id = dict["id"] as? String
            model.template = dict["template"] as? String
            model.tpl = dict["tpl"] as? String // cdn
            model.engineNameValue = "CAReactNativeRenderEngine"
            return model
        }
    }
}
