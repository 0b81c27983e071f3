package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Puts the map services' TLS setup on an http client builder: sockets come from the platform's
 * TLS context, which checks the server's chain against the trusted root certificates.
 */
public final class CertificateEncryptionUtils {

    private CertificateEncryptionUtils() {
    }

    public static HttpRpcClient.Builder addSslSocketFactoryForBuilder(HttpRpcClient.Builder builder) {
        if (builder == null) {
            return null;
        }
        try {
            builder.setSocketFactory(SSLContext.getDefault().getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            // No TLS context on this platform: the builder keeps its own socket factory.
        }
        return builder;
    }

    /** Same as {@link #addSslSocketFactoryForBuilder}. */
    public static HttpRpcClient.Builder a(HttpRpcClient.Builder builder) {
        return addSslSocketFactoryForBuilder(builder);
    }

    /** Same as {@link #addSslSocketFactoryForBuilder}. */
    public static HttpRpcClient.Builder apply(HttpRpcClient.Builder builder) {
        return addSslSocketFactoryForBuilder(builder);
    }

    /** Same as {@link #addSslSocketFactoryForBuilder}. */
    public static HttpRpcClient.Builder configure(HttpRpcClient.Builder builder) {
        return addSslSocketFactoryForBuilder(builder);
    }
}
