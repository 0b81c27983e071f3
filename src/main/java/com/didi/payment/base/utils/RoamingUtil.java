/*
 * Produces the roaming wallet web host for a Context, asking AreaUtil first so that the toggle is
 * looked up only when the area is not overseas.
 */
package com.didi.payment.base.utils;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * 获取出行支付公共webUrl
 */
public class RoamingUtil {

    /**
     * 非海外地区且开关开启时返回开关中配置的host，否则返回空字符串
     */
    public static String getRoamingWalletUrl(Context context) {
        // Starting from an empty string gives the overseas path and the toggle-off path the same
        // result.
        String host = "";
        if (!AreaUtil.isOverseas(context)) {
            IToggle apolloToggle = Apollo.a("app_roaming_wallet_url_toggle");
            if (apolloToggle.b()) {
                host = (String) apolloToggle.c().a("host", (Object) "");
            }
        }
        return host;
    }
}
