/*
 * Classifies a throwable as a network error when it is a connect failure, a socket timeout or an
 * unknown host, including their subclasses.
 */
package com.didi.sdk.address.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetUtil {
    public static boolean isNetworkError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        // Only the throwable itself is checked, not its cause, so a wrapped exception gives false.
        return throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException;
    }
}
