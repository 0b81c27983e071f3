/*
 * Forwards resource click and show events, read from loosely typed maps, to WebxUtils. Any
 * exception while reading or forwarding is swallowed.
 */
package com.lorretro.pubmodule.utils

import android.text.TextUtils
import com.zenvinia.sdk.util.webx.WebxUtils

object KFPubWebxUtil {
    fun handleResOnClick(map: Map<*, *>?) {
        if (map == null) return
        try {
            val resName = map["resname"]?.toString() ?: ""
            val url = map["link"]?.toString() ?: ""
            val index = (map["index"] as? Number)?.toInt()
            // A click is reported only when both resname and link are present. A non-numeric index
            // becomes null.
            if (!TextUtils.isEmpty(resName) && !TextUtils.isEmpty(url)) {
                // 点击时加入index参数
                WebxUtils.clickOperator(resName, url, index, getContext())
            }
        } catch (ignore: Exception) {
        }
    }

    fun handleResOnShow(map: Map<*, *>?) {
        if (map == null) return
        try {
            val resName = map["resname"]?.toString() ?: ""
            if (!TextUtils.isEmpty(resName)) {
                WebxUtils.operatorExpose(resName)
            }
        } catch (ignore: Exception) {
        }
    }
}
