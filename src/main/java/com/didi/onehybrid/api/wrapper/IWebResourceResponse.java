package com.didi.onehybrid.api.wrapper;

/** A page resource response. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IWebResourceResponse extends IOrigin {
    java.io.InputStream getData();

    void setData(java.io.InputStream data);

    void setEncoding(String encoding);

    String getEncoding();

    String getMimeType();

    void setMimeType(String mimeType);

    String getReasonPhrase();

    java.util.Map<String, String> getResponseHeaders();

    void setResponseHeaders(java.util.Map<String, String> headers);

    int getStatusCode();

    void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);
}
