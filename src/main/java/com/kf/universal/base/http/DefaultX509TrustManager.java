/*
 * Checks certificate chains for TLS by handing each client and server check to the platform's
 * default X509 trust manager, which platformTrustManager looks up afresh on every call. Rejections
 * from the platform manager reach the caller as CertificateException, and lookup failures are
 * wrapped the same way.
 */
package com.kf.universal.base.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class DefaultX509TrustManager implements X509TrustManager {
    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(x509CertificateArr, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(x509CertificateArr, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers; chain checks do not use this array, since they go straight
        // to the platform manager.
        return new X509Certificate[0];
    }

    // Validates certificate chains with the platform's default trust store
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
