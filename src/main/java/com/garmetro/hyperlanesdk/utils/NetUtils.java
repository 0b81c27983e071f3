/*
 * Maps the active network's connection state to a small integer code: 0 for Wi-Fi, 1 for mobile
 * data and -1 for anything else.
 */
package com.garmetro.hyperlanesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

public class NetUtils {

    private NetUtils() {
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return 0:wifi 1:移动数据 -1:其他
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) SystemUtils.a(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = SystemUtils.a(connManager);
        // A missing network or one not yet connected yields -1, the same code as other connection
        // types such as Ethernet.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 0;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

}
