package com.sdk.address.util;

import android.text.TextUtils;

public class NetUtil {
    /**
     * Only the direct cause is inspected, by matching class names in its text. An exception with
     * no cause yields false.
     */
    public static boolean isNetworkError(Throwable tx) {
        if (tx == null)
            return false;
        Throwable cause = tx.getCause();
        if (cause == null)
            return false;
        String catchInfo = cause.toString();
        if (!TextUtils.isEmpty(catchInfo)) {
            if (catchInfo.contains("ConnectException")) {
                return true;
            }
            if (catchInfo.contains("SocketTimeoutException")) {
                return true;
            }
            if (catchInfo.contains("UnknownHostException")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a request failed for want of a network: the exception itself, or its direct cause,
     * is a connect, timeout or unknown-host failure.
     */
    public static boolean isNetException(Throwable e) {
        if (e == null)
            return false;
        if (e instanceof java.net.ConnectException || e instanceof java.net.SocketTimeoutException
                || e instanceof java.net.UnknownHostException)
            return true;
        return isNetworkError(e);
    }
}
