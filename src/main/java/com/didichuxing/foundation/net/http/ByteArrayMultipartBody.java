package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** One part of a multipart body holding bytes. */
class ByteArrayMultipartBody extends HttpBody {

    private final MimeType contentType;
    private final byte[] bytes;

    ByteArrayMultipartBody(MimeType contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    @Override
    public MimeType getContentType() {
        return contentType;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public long getContentLength() {
        return bytes.length;
    }

    public String getTransferEncoding() {
        return "binary";
    }
}
