/*
 * Turns a JSON array string into PriceExplainItem entries and reports whether any were parsed.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.model

import org.json.JSONArray

class PriceExplainModel {
    val explainList: MutableList<PriceExplainItem> = ArrayList()

    /**
     * True once at least one entry has been added.
     */
    fun isAvailable(): Boolean {
        return explainList.size > 0
    }

    /**
     * Appends to explainList without clearing it, so repeated calls accumulate entries.
     */
    fun parse(dataString: String) {
        // 解析异常时容错，不添加任何条目
        var jsonArray : JSONArray? = null
        runCatching {
            jsonArray = JSONArray(dataString)
        }
        jsonArray?.let {
            for (i in 0 until it.length()) {
                // Array elements that are not JSON objects are skipped.
                it.optJSONObject(i)?.let { jsonObject ->
                    explainList.add(PriceExplainItem().parse(jsonObject))
                }
            }
        }
    }

}
