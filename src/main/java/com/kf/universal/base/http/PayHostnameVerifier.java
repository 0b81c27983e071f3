/*
 * Verifies TLS hostnames, returning true for two fixed string matches and otherwise deferring to
 * the default HttpsURLConnection hostname verifier.
 */
package com.kf.universal.base.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PayHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession sSLSession) {
        if ("https://billing.example".equals(hostname) || "https://general.example".equals(hostname)) {
            return true;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sSLSession);
    }
}
