/*
 * Helpers over LorreTroResModel lists: buildOriJsonArray packs each entry's oriJson text into one
 * JSON array string, while the others decide whether a list counts as multi-merge, whether a type
 * is the full-screen web view, and which merge address to use.
 */
package com.didichuxing.publicservice.kingflower.utils

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel

import org.json.JSONArray
import org.json.JSONObject

object MultiMergeHelper {

    @JvmStatic
    fun buildOriJsonArray(oriList: List<LorreTroResModel?>?): String {
        val array = JSONArray()
        oriList?.let { list ->
            for (ori in list) {
                // Null entries and null or empty oriJson are skipped; text that does not parse as
                // a JSON object is silently dropped, so a null or all-invalid list gives "[]".
                if (ori?.oriJson.isNullOrEmpty()) {
                    continue
                }
                try {
                    array.put(JSONObject(ori?.oriJson))
                } catch (e: Exception) {
                }
            }
        }

        return array.toString()
    }

    @JvmStatic
    fun isMultiMerge(oriList: List<LorreTroResModel?>?): Boolean {
        // Two or more entries always count; a single entry counts only with a non-empty
        // multiMergeAddress, e.g. one entry with address "" gives false.
        return oriList != null &&
                (oriList.size > 1 ||
                        (oriList.size == 1 && !oriList[0]?.multiMergeAddress.isNullOrEmpty()))
    }

    @JvmStatic
    fun isWebMergeType(type: String?): Boolean {
        return "fullscreenWebview" == type
    }

    @JvmStatic
    fun resolveMergeUrl(model: LorreTroResModel?): String {
        // A null model, a null address and an empty address all give the empty string.
        return model?.multiMergeAddress?.takeIf { it.isNotEmpty() } ?: ""
    }

}
