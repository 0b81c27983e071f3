package com.didi.sdk.download.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class DownHttpUtil {

    public static HttpURLConnection openConnection(String strUrl) throws IOException {
        if (strUrl != null && !strUrl.contains("://")) {
            strUrl = "http://" + strUrl;
        }
        URL url = new URL(strUrl);
        String protocol = url.getProtocol();
        if (TextUtils.isEmpty(protocol)) {
            strUrl = "http://" + strUrl;
            url = new URL(strUrl);
            protocol = url.getProtocol();
        }
        HttpURLConnection conn;
        // The HTTPS cast only narrows the type. Both branches call the same openConnection, and
        // the returned connection is not yet connected.
        if (protocol.toLowerCase().equals("https")) {
            conn = (HttpsURLConnection) url.openConnection();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        return conn;
    }
}
