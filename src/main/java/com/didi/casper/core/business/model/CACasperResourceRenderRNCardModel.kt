/*
 * Builds a card model for the resource-render RN engine from a JSON string. The companion's parse
 * fills the backing vars from the top-level id and template and from the nested data object, and
 * derives a download URL and module version from tplId, tplVersion and tplEnv.
 * isResourceRenderRNCardData checks separately whether raw data qualifies for this card. The
 * protocol getters read the backing vars, and storeFiles and storeView fill the file list and view
 * after parsing.
 */
package com.didi.casper.core.business.model

import android.view.View
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.util.encodeMD5
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.casper.core.util.CAApolloUtil
import com.didi.casper.core.util.CAJSONParserUtils

class CACasperResourceRenderRNCardModel : CACasperCardProtocol {
    var rawDataValue: String? = null
    override val rawData: String?
        get() = rawDataValue

    var engineNameValue: String = ""
    override val engineName: String
        get() = engineNameValue

    var idValue: String? = null
    override val id: String?
        get() = idValue

    /**
     * Kotlin string templates print null as "null", so id "a" with no template hashes the string
     * "anull".
     */
    override val key: String
        get() = "$id$template".encodeMD5()

    var moduleVersionValue: String? = null
    override fun getModuleVersion(): String = moduleVersionValue ?: ""

    /**
     * Exposed directly through files; storeFiles replaces the whole content rather than appending.
     */
    private val fileList = ArrayList<String>()
    override val files: List<String>
        get() = fileList

    var tplValue: String? = null
    override val tpl: String?
        get() = tplValue

    var templateValue: String? = null
    override val template: String?
        get() = templateValue

    var tplId: String? = null
    override fun getTemplateId(): String = tplId ?: ""

    var tplVersion: String? = null
    override fun getTemplateVersion(): String = tplVersion ?: ""

    /**
     * Only storeView can change this from outside.
     */
    override var view: View? = null
        private set

    override fun storeFiles(files: List<String>) {
        this.fileList.clear()
        this.fileList.addAll(files)
    }

    override fun storeView(view: View?) {
        this.view = view
    }

    override fun trackCommonParams(): Map<String, Any?> {
        return mapOf(
            "card_id" to id,
            "engine_name" to engineName,
            "card_url" to tpl,
            "template" to template,
            "module" to "dynamic-sdk",
            "tpl_id" to tplId,
            "version" to tplVersion,
        )
    }

    companion object {

        /**
         * 获取混合资源RN框渲染模型
         */
        fun parse(data: String): CACasperResourceRenderRNCardModel? {
            // The only null result is input that does not convert to a map; missing fields still
            // yield a model.
            val map = CAJSONParserUtils.convertJsonToMap(data) ?: return null
            val model = CACasperResourceRenderRNCardModel()

            model.rawDataValue = data
            model.idValue = map["id"] as? String
            model.templateValue = map["template"] as? String

            // A missing or non-object data field becomes an empty map, so tplId is null and the
            // empty-tplId branch is taken.
            val dataMap = map["data"] as? Map<*, *> ?: emptyMap<String, Any?>()
            val tplId = dataMap["tplId"] as? String
            // A numeric string is parsed to Int, and a non-numeric one throws and falls back to 0.
            // A Number is kept as it is, so 3.0 prints as "3.0". Anything else, including absence,
            // gives 0.
            val version = dataMap["tplVersion"].let {
                try {
                    when (it) {
                        is String -> it.toInt()
                        is Number -> it
                        else -> 0
                    }
                } catch (th: Exception) {
                    0
                }
            }
            val env = dataMap["tplEnv"] as? String

            // On this branch tplId and tplVersion stay null, so getTemplateId and
            // getTemplateVersion return "".
            if (tplId.isNullOrEmpty()) {
                model.moduleVersionValue = ""
                model.tplValue = ""
            } else {
                // An unknown or missing env uses the same base as "online".
                val baseUrl = when (env) {
                    "offline" -> "https://s3-yspre-inter.didistatic.com/anythingpre/entry/xtpl/offline"
                    "pre" -> "https://s3-gzpu-inter.didistatic.com/webx/entry/xtpl/pre"
                    "online" -> "https://ut-static.udache.com/webx/entry/xtpl/online"
                    else -> "https://ut-static.udache.com/webx/entry/xtpl/online"
                }
                model.tplValue = "$baseUrl/$tplId/$version/android.zip"
                // For example, tplId "abc" with version 12 gives "abc/12/android.zip", and tpl is
                // the env base plus that suffix.
                model.moduleVersionValue = "$tplId/$version/android.zip"
                model.tplId = tplId
                model.tplVersion = version.toString()
            }
            model.engineNameValue = "CAResourceRenderRNRenderEngine"
            return model
        }

        /**
         * 是否是混合资源RN框
         */
        fun isResourceRenderRNCardData(rawData: String?): Boolean {
            val map = CAJSONParserUtils.convertJsonToMap(rawData) ?: return false

            val data = map["data"] as? Map<*, *> ?: return false
            val tplType = data["tplType"] as? String ?: ""
            val tplId = data["tplId"] as? String ?: ""
            if (tplType == "dynamic" && tplId.isNotNullOrEmpty()) {
                // A null handler makes the comparison false. Otherwise the value stored for this
                // tplId, defaulting to 0, must equal 1.
                return CAApolloUtil.getAnalyticsHandlerImpl()?.intWithName("qu_xp_rn", tplId, 0) == 1
            }
            return false
        }
    }
}
