package com.didi.onehybrid.business.function.cache.resource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * A page resource answered from a cache, the offline bundle or the network: its bytes (or stream),
 * mime type, encoding, status and headers, and where it came from (1 offline, 2 disk, 3 network).
 */
public class CacheWebResource implements ICacheWebResource {
    private InputStream data;
    private byte[] originBytes;
    private String mimeType;
    private String encoding;
    private int statusCode = 200;
    private String reasonPhrase = "OK";
    private Map<String, String> responseHeaders;
    private int resourceFrom;
    private boolean cacheHit;

    @Override
    public InputStream getData() {
        if (data == null && originBytes != null) {
            return new ByteArrayInputStream(originBytes);
        }
        return data;
    }

    @Override
    public void setData(InputStream data) { this.data = data; }

    @Override
    public byte[] getOriginBytes() { return originBytes; }

    @Override
    public void setOriginBytes(byte[] bytes) { this.originBytes = bytes; }

    @Override
    public String getMimeType() { return mimeType; }

    @Override
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    @Override
    public String getEncoding() { return encoding; }

    @Override
    public void setEncoding(String encoding) { this.encoding = encoding; }

    @Override
    public int getStatusCode() { return statusCode; }

    @Override
    public String getReasonPhrase() { return reasonPhrase; }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    @Override
    public Map<String, String> getResponseHeaders() { return responseHeaders; }

    @Override
    public void setResponseHeaders(Map<String, String> headers) { this.responseHeaders = headers; }

    @Override
    public int getResourceFrom() { return resourceFrom; }

    @Override
    public void setResourceFrom(int resourceFrom) { this.resourceFrom = resourceFrom; }

    public boolean isCacheHit() { return cacheHit; }

    @Override
    public void markCacheHit() { cacheHit = true; }

    @Override
    public byte[] getBodyBytes() { return originBytes; }

    @Override
    public int getContentLength() { return originBytes == null ? 0 : originBytes.length; }

    @Override
    public Object getOriginEntity() { return this; }
}
