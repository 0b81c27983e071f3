/*
 * Reads the data object of a response into two string maps, one for scenes and one for documents,
 * and reports the result as available only when both maps hold at least one entry.
 */
package com.zenvinia.sdk.business.lawpop.model

import com.zenvinia.sdk.push.http.BaseObject
import org.json.JSONObject

/**
 * 隐私弹窗的场景与文档映射信息
 */
data class PrivacyModel(
    val scene_map: MutableMap<String, String> = mutableMapOf(),
    val doc_map: MutableMap<String, String> = mutableMapOf(),
): BaseObject() {

    override fun parse(jsonObj: JSONObject) {
        try {
            // Without data both maps stay empty, so isAvailable returns false.
            val dataJson = jsonObj.optJSONObject("data") ?: return
            // 读取数据，转换成map
            val sceneJson = dataJson.optJSONObject("scene_map")
            if (sceneJson != null) {
                val keys = sceneJson.keys()
                if (keys != null) {
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // parse only adds entries, never clears, so a second call merges into the
                        // maps and repeated keys take the newer value.
                        val value = sceneJson.optString(key)
                        scene_map.put(key, value)
                    }
                }
            }

            val docJson = dataJson.optJSONObject("doc_map")
            if (docJson != null) {
                val keys = docJson.keys()
                if (keys != null) {
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = docJson.optString(key) ?: ""
                        doc_map.put(key, value)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is only printed; entries added before the failure remain in the maps.
            e.printStackTrace()
        }
    }

    override fun isAvailable():Boolean{
        // 文档和场景数据不能为空
        return scene_map.isNotEmpty() && doc_map.isNotEmpty()
    }
}
