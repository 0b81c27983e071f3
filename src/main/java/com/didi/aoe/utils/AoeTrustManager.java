/*
 * Supplies the hostname verifier used by the HTTPS client, which consults a remote toggle for a
 * comma-separated host whitelist and reads toggle values through getToggleValue.
 */
package com.didi.aoe.utils;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AoeTrustManager {

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Each path through verify ends with the platform default HostnameVerifier's answer.
            // The named host and the whitelist entries only decide which return statement gives
            // that answer.
            if ("cdn-host.example".equalsIgnoreCase(hostname)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
            String unknowHostnameWhitelist = getToggleValue("aoe_sdk_check_update_url_hostname_whitelist", "hostname_whitelist", null);
            if (unknowHostnameWhitelist != null) {
                // Entries are split on commas, trimmed and compared case-insensitively, and empty
                // entries are skipped. For example, the value " hostA,,HostB" gives the entries
                // hostA and HostB, so the hostname hostb matches the second.
                String[] whitelist = unknowHostnameWhitelist.split(",");
                for (String host : whitelist) {
                    if (!TextUtils.isEmpty(host) && host.trim().equalsIgnoreCase(hostname)) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }

            }
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            return defaultVerifier.verify(hostname, session);
        }
    };

    private static <T> T getToggleValue(String toggleName, String key, T defaultVal) {
        // Returns the experiment's value for key only when the toggle is non-null, toggle.b()
        // returns true and toggle.c() gives a non-null experiment; otherwise returns null.
        IToggle toggle = Apollo.a(toggleName);
        if (toggle != null && toggle.b()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                return (T) experiment.a(key, null);
            }
        }
        return null;
    }
}
