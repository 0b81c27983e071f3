/*
 * Holds one process-wide, mutable user-agent string, empty until assigned.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HttpWebUaHolder {

    public static String userAgent = "";

}
