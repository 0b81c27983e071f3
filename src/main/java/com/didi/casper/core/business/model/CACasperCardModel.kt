/*
 * Holds one card parsed from a feed JSON object and answers engine, tracking and container
 * questions about it. parse picks the template URL and engine name and keeps the whole object as
 * rawData. getTrackModel, isThroughCard and setContainerType later re-read or rewrite the
 * extension object inside rawData. storeFiles and storeView record the downloaded template file
 * and the rendered view, which the files and view properties then expose.
 */
package com.didi.casper.core.business.model

import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.util.encodeMD5
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.base.util.optStringEmptyIfNull
import java.io.File
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class CACasperCardModel : CACasperCardProtocol {

    override var id: String? = null
    override var tpl: String? = null
    override var rawData: String? = null // 原始卡片 JSON 字符串
    override var view: View? = null
    var file: File? = null
    var newModel: CACasperCardProtocol? = null
    override var template: String? = ""
    override var engineName: String = ""
    var engine: String = ""

    /** Tracking fields of the card, carried to its feed wrapper for exposure events. */
    var trackModel: Map<String, Any?>? = null

    /** Container type set by the host; when set it wins over extension.container_type of rawData. */
    @set:JvmName("assignContainerType")
    var containerType: CACasperCardType? = null

    /**
     * Maps the raw engine field to a render engine name, ignoring case. For example,
     * "React-Native" lowercases to "react-native" and yields CAReactNativeRenderEngine, while any
     * unlisted value yields "other".
     */
    fun mapEngineToEngineName(): String {
        return when (engine.lowercase(Locale.CHINA)) {
            "weex" -> {
                "CAThanosRenderEngine"
            }

            "hummer" -> {
                "CAHummerRenderEngine"
            }

            "react_native", "reactnative", "react-native" -> {
                "CAReactNativeRenderEngine"
            }
            else -> {
                "other"
            }
        }
    }

    /**
     * Runs the mapping above in reverse, starting from engineName; all three react-native
     * spellings come back as "react-native".
     */
    fun engineNameMapToCardType(): String {
        return when (engineName) {
            "CAThanosRenderEngine" -> "weex"
            "CAHummerRenderEngine" -> "hummer"
            "CAReactNativeRenderEngine" -> "react-native"
            else -> "other"
        }
    }

    /**
     * Two cards are equal when id, tpl and rawData all match; an object of any other type is never
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CACasperCardModel) return false
        return other.id == this.id
                && other.tpl == this.tpl
                && other.rawData == this.rawData
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + tpl.hashCode()
        result = 31 * result + engineName.hashCode()
        result = 31 * result + rawData.hashCode()
        return result
    }

    /**
     * encodeMD5 is applied to id followed by template, so id "a1" and template "t" hash the string
     * "a1t"; a null id puts "null" into that string.
     */
    override val key: String
        get() = "${id}${template}".encodeMD5()

    fun getPageName() = "【$id】${if (!template.isNullOrEmpty()) template else tpl}"

    /**
     * Returns null only when rawData is null. Otherwise it builds a CACardTrackModel from the
     * top-level template and the extension object; malformed rawData throws from the JSONObject
     * constructor.
     */
    fun getTrackModel(): CACardTrackModel? {
        val raw = rawData ?: return null
        val rawObj = JSONObject(raw)
        val model = CACardTrackModel()
        model.template = rawObj.optStringEmptyIfNull("template")
        val extensionObj = rawObj.optJSONObject("extension")
        extensionObj?.let {
            model.parse(it)
        }
        return model
    }

    /**
     * 非 Thanos、非 Hummer 引擎渲染的卡片
     */
    fun isNativeCard(): Boolean {
        return engineName != "CAThanosRenderEngine"
                && engineName != "CAHummerRenderEngine"
    }

    /**
     * 是否支持 through 透传的卡片
     */
    fun isThroughCard(): Boolean {
        // The host-set containerType decides first. Only when it is null is
        // extension.container_type in rawData compared with the type of THROUGH.
        containerType?.let { return it == CACasperCardType.THROUGH }
        val raw = rawData
        val extensionObj = raw?.let {
            val rawObj = JSONObject(it)
            rawObj.optJSONObject("extension")
        }
        val containerType = extensionObj?.optStringEmptyIfNull("container_type")
        return containerType == CACasperCardType.THROUGH.type
    }

    fun isValidCard(): Boolean {
        return id.isNotNullOrEmpty() && tpl.isNotNullOrEmpty()
    }

    /**
     * Template source priority is weex_cdn, then hummer_cdn, and each of these also fixes
     * engineName. Otherwise tpl is read, with engineName taken from engine if present, else from
     * engine_name. Example: engine "hummer" with no cdn fields gives tpl from "tpl" and engineName
     * CAHummerRenderEngine.
     */
    fun parse(jsonObject: JSONObject) {
        runCatching {
            id = jsonObject.optStringEmptyIfNull("id")
            template = jsonObject.optStringEmptyIfNull("template")
            val weexCdn = jsonObject.optStringEmptyIfNull("weex_cdn")
            val hummerCdn = jsonObject.optStringEmptyIfNull("hummer_cdn")
            engine = jsonObject.optStringEmptyIfNull("engine")
            if (weexCdn.isNotNullOrEmpty()) {
                tpl = weexCdn
                engineName = "CAThanosRenderEngine"
            } else if (hummerCdn.isNotNullOrEmpty()) {
                tpl = hummerCdn
                engineName = "CAHummerRenderEngine"
            } else if (engine.isNotNullOrEmpty()) { // 兼容 engine 逻辑
                tpl = jsonObject.optString("tpl")
                // 由 engine 映射引擎名
                engineName = mapEngineToEngineName()
            } else {
                tpl = jsonObject.optString("tpl")
                engineName = jsonObject.optString("engine_name")
            }
            // rawData is assigned last, so if an earlier step throws, runCatching swallows the
            // exception and rawData keeps its previous value.
            rawData = jsonObject.toString()
        }
    }

    /**
     * Writes container_type into the extension object of rawData, creating that object if absent.
     * It does nothing when rawData is null and leaves the containerType property unchanged.
     */
    @Throws(JSONException::class)
    fun setContainerType(cardType: CACasperCardType) {
        if (rawData != null) {
            val rawObj = JSONObject(rawData!!)
            val extensionObj = rawObj.optJSONObject("extension") ?: JSONObject()
            extensionObj.put("container_type", cardType.type)
            rawObj.put("extension", extensionObj)
            rawData = rawObj.toString()
        }
    }

    /**
     * 埋点公共参数
     */
    override fun trackCommonParams(): Map<String, String?> {
        return mapOf(
            "card_id" to id,
            "engine_name" to engineName,
            "card_url" to tpl,
            "template" to template
        )
    }

    /** The downloaded template file, as the V2 render path lists files. */
    override val files: List<String>
        get() = listOfNotNull(file?.absolutePath)

    override fun getModuleVersion(): String = ""

    /**
     * Only the first path is kept; an empty list clears file.
     */
    override fun storeFiles(files: List<String>) {
        file = files.firstOrNull()?.let { File(it) }
    }

    override fun storeView(view: View?) {
        this.view = view
    }
}
