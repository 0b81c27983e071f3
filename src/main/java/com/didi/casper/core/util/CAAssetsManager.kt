/*
 * Reads a JSON asset file and returns it re-serialized through JSONObject.
 */
package com.didi.casper.core.util

import com.didi.casper.core.base.util.asBytes
import com.didi.casper.core.base.util.caApplicationContext

import org.json.JSONObject

object CAAssetsManager {

    /**
     * 获取assets中对应的json字符串
     * @param fileName String
     * @return String?
     */
    fun getData(fileName: String): String? {
        // Null when no application context exists; a missing file or invalid JSON throws.
        return caApplicationContext?.assets?.open(fileName)?.use {
            return JSONObject(String(it.asBytes())).toString()
        }
    }

}
