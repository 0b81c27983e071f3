/*
 * Holds one tracking event for a bundle load and flattens it into a string-keyed map for
 * reporting. Fields default to empty, zero or null, and parseMap leaves most of them out while
 * they hold those defaults, so only values that were set get sent.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.google.gson.Gson

/**
 * 埋点数据模型
 */
@Keep
data class BMTrackItem(
    val drn_type: String = "engine",
    var drn_version: String = BundleDownloadManager.drnVersion, //容器版本
    var drn_event: String = "",
    var drn_bundle_name: String = "", //包名
    var drn_bundle_version: String = "", //包版本
    var drn_build_version:Long = 0, //Bundle 构建号
    var drn_bundle_type: Int = DRNBundleType.UNKNOWN.type, //包类型
    var drn_result: Boolean? = null, //加载结果
    var drn_duration: Long = 0, //加载时间
    var drn_total_duration: Long = 0, //总耗时时间
    var drn_subpackage_name: String = "", //子包名
    var drn_err_msg: String = "", //错误信息
    var drn_extra: Map<String,Any>? = null //增加埋点参数
){

    /**
     * Type, container version, event and bundle name are always written; the other keys appear
     * only when their value differs from its default.
     */
    fun parseMap(): MutableMap<String, Any> {
        val bmParams = mutableMapOf<String, Any>()
        bmParams["drn_type"] = drn_type
        bmParams["drn_version"] = drn_version
        bmParams["drn_event"] = drn_event
        bmParams["drn_bundle_name"] = drn_bundle_name
        if (drn_bundle_version.isNotEmpty()) {
            bmParams["drn_bundle_version"] = drn_bundle_version
        }
        // A build number of 0 counts as unset and is left out.
        if(drn_build_version != 0L){
            bmParams["drn_build_version"] = drn_build_version
        }
        if (drn_result != null) {
            // The nullable result becomes "success" or "fail"; null leaves the key out.
            bmParams["drn_result"] = if (drn_result!!) "success" else "fail"
        }
        if (drn_duration != 0L) {
            bmParams["drn_duration"] = drn_duration
        }
        if (drn_total_duration != 0L) {
            bmParams["drn_total_duration"] = drn_total_duration
        }
        bmParams["drn_bundle_type"] = drn_bundle_type
        // Bundle type is always sent, but the subpackage name only for the SUBPAGE type, even when
        // it is empty.
        if (drn_bundle_type == DRNBundleType.SUBPAGE.type) {
            bmParams["drn_subpackage_name"] = drn_subpackage_name
        }
        if (drn_err_msg.isNotEmpty()) {
            bmParams["drn_err_msg"] = drn_err_msg
        }
        if (drn_extra != null) {
            var result = ""
            try {
                result = Gson().toJson(drn_extra)
            }catch (e: Exception){
                LogUtils.fe("mas埋点drn_extra解析异常, ${e.message}")
            }
            // If Gson throws, the error is logged and an empty string is stored instead of the
            // JSON.
            bmParams["drn_extra"] = result
        }
        return bmParams
    }
}
