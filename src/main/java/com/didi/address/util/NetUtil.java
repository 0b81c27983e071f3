/*
 * Answers two network questions with static, stateless checks. One asks the connectivity service
 * whether the device's active network runs over Wi-Fi, cellular or Ethernet. The other decides
 * whether a throwable's direct cause looks like a connection, timeout or unknown-host failure,
 * judging only from the cause's text.
 */
package com.didi.address.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class NetUtil {


    /**
     * Returns true for any of the three listed transports, not just cellular. It returns false for
     * a null context, a missing connectivity service, no active network, or capabilities that
     * cannot be read.
     */
    public static boolean isMobileConnected(Context context){
        boolean isMobileConnected = false;
        if(context == null){
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager)
                SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            // getActiveNetwork may yield null when nothing is connected; the capabilities lookup
            // then gives null, and the null check below turns that into false.
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    isMobileConnected = true;
                }
            }
        }
        return isMobileConnected;
    }


    /**
     * Only reason.getCause() is inspected, never reason itself, so a bare ConnectException passed
     * in directly returns false. The match is by substring of the cause's toString, so a cause
     * printed as "java.net.UnknownHostException: host" matches, and so does any exception whose
     * class name merely contains one of the three names.
     */
    public static boolean isNetException(Throwable reason) {
        if (null != reason) {
            Throwable cause = reason.getCause();
            if (null != cause) {
                String msg = cause.toString();
                if(!TextUtils.isEmpty(msg)) {
                    if (msg.contains("ConnectException")) {
                        return true;
                    } else if (msg.contains("SocketTimeoutException")) {
                        return true;
                    } else if (msg.contains("UnknownHostException")) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
