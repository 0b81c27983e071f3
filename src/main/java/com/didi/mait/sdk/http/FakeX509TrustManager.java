/*
 * Supplies a TLS socket factory whose trust manager passes every client and server chain check on
 * to the platform's default X509 trust manager.
 */
package com.didi.mait.sdk.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An {@link X509TrustManager} that checks certificates against the platform's default trust store.
 */
public class FakeX509TrustManager implements X509TrustManager {

    /**
     * Shared zero-length array, so getAcceptedIssuers allocates nothing per call.
     */
    public static final X509Certificate[] emptyCertificates = new X509Certificate[0];

    /**
     * Filled lazily by createSocketFactory with a single instance, which is then kept for every
     * later factory.
     */
    public static TrustManager[] trustManagers;

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return emptyCertificates;
    }

    /**
     * Builds a fresh factory on every check; initialising it with a null KeyStore selects the
     * system default store, and the first X509TrustManager it offers is used. Lookup failures
     * surface as CertificateException, so a failed lookup fails the check.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Returns null when the TLS context cannot be obtained or initialised, so callers must handle
     * a null factory.
     */
    public static SSLSocketFactory createSocketFactory() {
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new FakeX509TrustManager()};
        }

        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException ignored) {
        }

        return ssfFactory;
    }

}
