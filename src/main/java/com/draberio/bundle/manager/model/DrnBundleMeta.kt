/*
 * Holds a bundle's metadata, with defaults for every field; parse fills in only bundleConfig from
 * JSON text.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class DrnBundleMeta(
    var biz: String = "",
    var buildMeta: BuildMeta = BuildMeta(),
    var dependencies: List<Dependency> = listOf(),
    var fonts: List<Font> = listOf(),
    var moduleMap: List<ModuleMap> = listOf(),
    var subPackages: List<DRNSubPackageMeta> = listOf(),
    var name: String = "",
    var version: String = "",
    var extraInfo: ExtraInfo = ExtraInfo(),
    var bundleConfig: JSONObject? = null
) {

    /**
     * Other fields stay untouched, and malformed JSON is silently ignored, leaving bundleConfig
     * unchanged.
     */
    fun parse(content: String) {
        try {
            val jsonObject = JSONObject(content)
            // Without the key, any earlier bundleConfig is kept; a non-object value sets it to
            // null.
            if (jsonObject.has("bundleConfig")) {
                bundleConfig = jsonObject.optJSONObject("bundleConfig")
            }
        } catch (e: Exception) {
        }
    }
}
