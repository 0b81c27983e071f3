package com.didi.onehybrid.api.wrapper;

/** An SSL error of a page load. The platform object it stands for is {@link #getOriginEntity()}. */
public interface ISslError extends IOrigin {
    boolean addError(int error);

    android.net.http.SslCertificate getCertificate();

    int getPrimaryError();

    String getUrl();

    boolean hasError(int error);
}
