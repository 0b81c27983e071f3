/*
 * Builds the common request headers for one URL. It asks the optional removal rule whether each
 * key may be sent and logs every key it leaves out. Minsys and Cityid are added only while the IDC
 * degrade toggle is on, and the returned map keeps insertion order.
 */
package com.didi.sdk.foundation.net.biz

import android.text.TextUtils
import com.didi.sdk.business.api.BusinessInfoService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.foundation.net.apollo.NetApolloToggles
import java.util.LinkedHashMap

class CommonRequestHeader {
    companion object {

        /**
         * 构建通用 Header
         */
        @JvmStatic
        fun buildHeaders(i: RequestParamsController.Config.RemoveParamOpI?, url: String): Map<String, Any?> {
            val headers = LinkedHashMap<String, Any?>()

            if (NetApolloToggles.isIdcDegrade()) {
                // Minsys is skipped when the car number is null or empty.
                if (i.isHeaderAllowed("Minsys", url)) {
                    DriverInfoService.getInstance().getCarNumber()
                            ?.takeIf { !TextUtils.isEmpty(it) }
                            ?.let { headers["Minsys"] = it }
                }
                if (i.isHeaderAllowed("Cityid", url)) {
                    // Cityid is set even when the returned value is null.
                    headers["Cityid"] = DriverInfoService.getInstance().getDriverAvatar()
                }
            }

            if (i.isHeaderAllowed("didi-header-omgid", url)) {
                val businessId = BusinessInfoService.getInstance().getBusinessId()
                if (!TextUtils.isEmpty(businessId)) {
                    headers["didi-header-omgid"] = businessId
                } else {
                    RequestParamsController.log("CommonRequestHeader -> ignore header: didi-header-omgid")
                }
            }

            return headers
        }
    }
}

/**
 * 某个 header 是否被允许
 */
fun RequestParamsController.Config.RemoveParamOpI?.isHeaderAllowed(key: String, url: String): Boolean {
    // A null rule keeps every header; otherwise the rule itself decides by key.
    val allowed = if (this == null) true else this.isHeaderKeptBy(this, key)
    if (!allowed) {
        RequestParamsController.log("CommonRequestHeader -> ignore header: $key, url = $url")
    }
    return allowed
}
