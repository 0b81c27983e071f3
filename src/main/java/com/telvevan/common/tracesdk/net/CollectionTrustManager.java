/*
 * Accepts a server certificate chain only when its first certificate was issued and signed by
 * signingCertificate and is currently valid. The other chain entries are not examined.
 * getAcceptedIssuers returns an empty array.
 */
package com.telvevan.common.tracesdk.net;

import android.annotation.SuppressLint;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class CollectionTrustManager implements X509TrustManager {
    /**
     * The expected issuer; it must be set before a handshake, because checkServerTrusted
     * dereferences it.
     */
    X509Certificate signingCertificate;

    @SuppressLint("TrustAllX509TrustManager")
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)  throws CertificateException {
        // Empty input raises IllegalArgumentException rather than CertificateException.
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("null or zero-length authentication chain");
        }

        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("null or zero-length authentication type");
        }

        if (!chain[0].getIssuerX500Principal().equals(signingCertificate.getSubjectX500Principal())) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }

        try {
            // verify checks the signature against the issuer's key, and checkValidity checks the
            // current time. Either failure is rethrown as CertificateException with the same
            // message as the issuer mismatch.
            chain[0].verify(signingCertificate.getPublicKey());
            chain[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Parent certificate of server was different than expected signing certificate");
        }
    }

    @Override
    public  X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

}
