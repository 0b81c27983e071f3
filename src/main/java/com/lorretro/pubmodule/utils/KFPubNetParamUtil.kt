/*
 * Adds common request fields to a caller's map: the login token, app version, device details,
 * channel and fixed client values from the login, security and system helpers. The map is changed
 * in place and returned. Any key already present under one of these names is overwritten.
 */
package com.lorretro.pubmodule.utils

import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.security.SecurityUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.util.ChannelUtil

object KFPubNetParamUtil {
    @JvmStatic
    fun createCommonParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params["token"] = CoreLoginFacade.getToken()
        // Integer.parseInt throws NumberFormatException if ACCESS_KEY_ID is not a decimal integer,
        // and nothing here catches it.
        params["access_key_id"] = Integer.parseInt(KFConst.ACCESS_KEY_ID)
        params["lang"] = "zh-CN"
        params["app_version"] = SystemUtil.getVersionName()
        params["appversion"] = SystemUtil.getVersionName()
        params["client_type"] = "1"
        params["origin_id"] = "1"
        params["suuid"]= SecurityUtil.getSUUID()
        params["model"]= SystemUtil.getModel()
        params["os"] = WsgSecInfo.osVersion() ?: ""
        params["brand"] = WsgSecInfo.brand() ?: ""
        // This second write replaces the app_version set above with the value read through the app
        // context.
        params["app_version"] = SystemUtil.getVersionName(getAppContext())
        params["platform_type"] = 2
        params["vcode"] = SystemUtil.getVersionCode().toString() + ""
        params["data_type"] = "android"
        params["channel"] = ChannelUtil.getChannelId(getAppContext())

        params["map_type"] = "soso"
        params["terminal_id"] = KFConst.TERMINAL_ID


        return params
    }
}
