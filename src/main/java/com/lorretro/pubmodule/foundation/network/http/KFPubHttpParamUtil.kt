/*
 * Assembles the common parameters sent to the server: access key, app version, fixed platform
 * markers, device and OS details, language and channel. Every call reads these values again and
 * returns a new HashMap, so callers can change it without touching other requests.
 */
package com.lorretro.pubmodule.foundation.network.http

import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.ChannelUtil
import com.lorretro.pubmodule.utils.getContext

object KFPubHttpParamUtil {

    /**
     * 反馈给服务端的公参
     */
    fun createCommonParams(): HashMap<String, Any> {
        val params = mutableMapOf<String, Any>().apply {
            put(KFPubServerParam.PARAM_ACCESS_KEY_ID, KFConst.ACCESS_KEY_ID.toInt())
            put(KFPubServerParam.PARAM_APP_VERSION, SystemUtil.getVersionName())
            put(KFPubServerParam.PARAM_PLATFORM_TYPE, 2)
            put(KFPubServerParam.PARAM_DATA_TYPE_EXTRA, "android")
        }
        params.put(KFPubServerParam.PARAM_SUUID, SecurityUtil.getSUUID())
        params.put(KFPubServerParam.PARAM_MODEL, SystemUtil.getModel())
        params.put(KFPubServerParam.PARAM_DDFP, SystemUtil.getIMEI())
        // Null OS version or brand becomes an empty string, because the map's values are non-null
        // Any.
        params.put(KFPubServerParam.PARAM_OS, WsgSecInfo.osVersion() ?: "")
        params.put(KFPubServerParam.PARAM_BRAND, WsgSecInfo.brand() ?: "")
        params[KFPubServerParam.PARAM_LANGUAGE] = "zh-CN"
        params[KFPubServerParam.PARAM_CHANNEL] = ChannelUtil.getChannelId(getContext())
        // Copied into a HashMap to match the declared return type.
        return HashMap(params)
    }
}
