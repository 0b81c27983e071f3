/*
 * Fills the map it is given with the parameters shared by every request and returns that same map.
 * KFSFCPubParamsInterceptor calls it with an empty map for each POST or GET and merges the result
 * into the form body, JSON body or query string. Keys come from KFSFCServerParam, and a later
 * write to the same key replaces the earlier one. Values are a mix of strings and integers, and
 * the interceptor turns each one into text.
 */
package com.lorretro.sfcar.foundation.network.http

import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.ChannelUtil
import com.lorretro.sfcar.common.util.context

class KFSFCHttpParamUtil {

    companion object {
        fun createCommonParams(params: HashMap<String, Any>): HashMap<String, Any> {
            params[KFSFCServerParam.PARAM_TOKEN] = CoreLoginFacade.getToken()
            // Stored as an Int rather than a string, so the JSON path in the interceptor parses it
            // back as a JSON number.
            params[KFSFCServerParam.PARAM_ACCESS_KEY_ID] = KFConst.ACCESS_KEY_ID.toInt()
            params[KFSFCServerParam.PARAM_TRAFFIC_ID] = "king_flower_sfc"
            params[KFSFCServerParam.PARAM_LANGUAGE] = "zh-CN"

            params[KFSFCServerParam.PARAM_APP_VERSION] = SystemUtil.getVersionName()
            params[KFSFCServerParam.PARAM_APPVERSION] = SystemUtil.getVersionName()
            params[KFSFCServerParam.PARAM_DDFP] = SystemUtil.getIMEI()
            params[KFSFCServerParam.PARAM_CLIENT_TYPE] = "1"
            params[KFSFCServerParam.PARAM_ORIGIN_ID] = "1"
            params[KFSFCServerParam.PARAM_SUUID] = SecurityUtil.getSUUID()
            params[KFSFCServerParam.PARAM_MODEL] = SystemUtil.getModel()
            // The elvis fallbacks store an empty string, so these two keys never hold null.
            params[KFSFCServerParam.PARAM_OS] = WsgSecInfo.osVersion() ?: ""
            params[KFSFCServerParam.PARAM_BRAND] = WsgSecInfo.brand() ?: ""
            params[KFSFCServerParam.PARAM_APP_VERSION_V2] = SystemUtil.getVersionName(context)
            params[KFSFCServerParam.PARAM_PLATFORM_TYPE] = 2
            params[KFSFCServerParam.PARAM_VCODE] = SystemUtil.getVersionCode().toString()
            params[KFSFCServerParam.PARAM_DATA_TYPE_EXTRA] = "android"
            params[KFSFCServerParam.PARAM_CHANNEL] = ChannelUtil.getChannelId(context)
            params[KFSFCServerParam.PARAM_MAP_TYPE] = "soso"
            params[KFSFCServerParam.PARAM_TERMINAL_ID] = KFConst.TERMINAL_ID
            return params
        }

    }

}
