/*
 * Picks the API host for an environment number. 1 gives the fixed China host, and 2 gives the
 * global host unless the kf.pay.global.host system property overrides it. Any other value uses the
 * roaming wallet URL when that is non-empty, otherwise the China default. The String overload
 * parses a domain key into that number first.
 */
package com.didi.payment.creditcard.china.constant;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.RoamingUtil;

public class Server {

    /**
     * 获取Host
     */
    public static String getServerHost(Context context, int environment) {
        //默认链接
        String url = "https://api.china.example";
        //根据环境变量选择链接
        switch (environment) {
            case 1:
                String offialPath = "https://api.china.example";
                url = offialPath;
                break;
            case 2:
                String globalPath = System.getProperty("kf.pay.global.host", "https://api.global.example");
                url = globalPath;
                break;
            default:
                String roamingUtilUrl = RoamingUtil.getRoamingWalletUrl(context);
                // A null or empty roaming URL keeps the China default host.
                if (!TextUtils.isEmpty(roamingUtilUrl)) {
                    url = roamingUtilUrl;
                }
        }
        return url;
    }

    /**
     * Host for a domain key given as text (DidiAddCardData.Param.domain); a missing or non-numeric
     * key picks the default branch.
     */
    public static String getServerHost(Context context, String domain) {
        int environment = 0;
        if (!TextUtils.isEmpty(domain)) {
            try {
                // Trimming lets a key such as " 2 " still select the global host.
                environment = Integer.parseInt(domain.trim());
            } catch (NumberFormatException e) {
                environment = 0;
            }
        }
        return getServerHost(context, environment);
    }
}
