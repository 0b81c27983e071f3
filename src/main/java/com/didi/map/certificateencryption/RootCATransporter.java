package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

/**
 * The transport that rpc services name in their {@code @Transportation}: their calls go over TLS
 * sockets checked against the trusted root certificates ({@link CertificateEncryptionUtils}).
 */
public class RootCATransporter {

    public HttpRpcClient.Builder transport(HttpRpcClient.Builder builder) {
        return CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder);
    }
}
