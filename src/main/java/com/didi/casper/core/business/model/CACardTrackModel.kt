/*
 * Fills a card's tracking data from a JSON object: the isMis flag, impression and click URL lists
 * from imp_tracks and click_tracks, and the entries of log_data.
 */
package com.didi.casper.core.business.model

import com.didi.casper.core.base.util.optStringEmptyIfNull
import org.json.JSONObject

class CACardTrackModel {

    var template = ""

    var isMis = false

    val impTracks: MutableList<String> = ArrayList()

    // 点击上报url
    val clickTracks: MutableList<String> = ArrayList()

    // log_data 的键值，值按字符串读取
    val logData: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * Each list and map is cleared just before its own key is read, so parsing again replaces
     * earlier values. A null argument leaves everything untouched, and an exception part-way is
     * caught by runCatching, which keeps whatever was filled before it.
     */
    fun parse(jsonObject: JSONObject?) {
        jsonObject ?: return
        runCatching {
            isMis = jsonObject.optBoolean("isMis")

            impTracks.clear()
            jsonObject.optJSONArray("imp_tracks")?.let {
                for (i in 0 until it.length()) {
                    impTracks.add(it.getString(i))
                }
            }

            clickTracks.clear()
            jsonObject.optJSONArray("click_tracks")?.let {
                for (i in 0 until it.length()) {
                    clickTracks.add(it.getString(i))
                }
            }

            logData.clear()
            jsonObject.optJSONObject("log_data")?.let {
                val keys = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next() ?: ""
                    logData[key] = it.optStringEmptyIfNull(key)
                }
            }
        }
    }
}
