/*
 * Builds the common request parameters shared by the valet network calls, keyed by KFDJServerParam
 * names and filled from KFConst, KFDJConstant, device lookups and app-version lookups. Each call
 * returns a new mutable map, so a caller can add request-specific keys without affecting other
 * requests.
 */
package com.lorretro.djcar.common.net.cons

import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.ChannelUtil
import com.lorretro.djcar.common.util.getContext

import java.util.HashMap

object KFDJHttpParamUtil {

     fun createCommonParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map[KFDJServerParam.PARAM_ACCESS_KEY_ID] = KFConst.ACCESS_KEY_ID.toInt()
        map[KFDJServerParam.PARAM_TRAFFIC_ID] = KFDJConstant.PARAM_DJ_TRAFFIFC_ID
        map[KFDJServerParam.PARAM_LANGUAGE] = "zh-CN"
        map[KFDJServerParam.PARAM_APP_VERSION] = SystemUtil.getVersionName()
        map[KFDJServerParam.PARAM_APPVERSION] = SystemUtil.getVersionName()
        map[KFDJServerParam.PARAM_DDFP] = SystemUtil.getIMEI()
        map[KFDJServerParam.PARAM_CLIENT_TYPE] = "1"
        map[KFDJServerParam.PARAM_ORIGIN_ID] = "1"
        map[KFDJServerParam.PARAM_SUUID] = SecurityUtil.getSUUID()
        map[KFDJServerParam.PARAM_MODEL] = SystemUtil.getModel()
        // A null OS or brand becomes an empty string, so the key is still sent.
        val os = WsgSecInfo.osVersion() ?: ""
        map[KFDJServerParam.PARAM_OS] = os
        val brand = WsgSecInfo.brand() ?: ""
        map[KFDJServerParam.PARAM_BRAND] = brand

        // PARAM_APP_VERSION_V2 has the same key, app_version, as PARAM_APP_VERSION, so this put
        // replaces the value set above with the context-based version name.
        map[KFDJServerParam.PARAM_APP_VERSION_V2] = SystemUtil.getVersionName(getContext())
        // This value is stored as an Int, like access_key_id and require_level, while the version
        // code below is turned into a String.
        map[KFDJServerParam.PARAM_PLATFORM_TYPE] = 2
        map[KFDJServerParam.PARAM_VCODE] = SystemUtil.getVersionCode().toString()
        map[KFDJServerParam.PARAM_DATA_TYPE_EXTRA] = "android"
        map[KFDJServerParam.PARAM_CHANNEL] = ChannelUtil.getChannelId(getContext())

        map[KFDJServerParam.PARAM_MAP_TYPE] = KFDJServerParam.MAP_TYPE
        map[KFDJServerParam.PARAM_LEVEL] = KFDJConstant.KFDJ_LEVEL
        map[KFDJServerParam.PARAM_TERMINAl_ID] = KFConst.TERMINAL_ID

        return map
    }
}
