package com.didi.onehybrid.api.wrapper;

/** A server asks the page for a client certificate. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IClientCertRequest extends IOrigin {
    void cancel();

    String getHost();

    String[] getKeyTypes();

    int getPort();

    java.security.Principal[] getPrincipals();

    void ignore();

    void proceed(java.security.PrivateKey party, java.security.cert.X509Certificate[] chain);
}
