package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** The body of an HTTP message. */
public interface HttpEntity extends Closeable {

    MimeType getContentType();

    InputStream getContent() throws IOException;

    /** Byte length, or -1 when unknown. */
    default long getContentLength() throws IOException {
        return -1;
    }

    /** Charset of the content type, or null. */
    default String getCharset() {
        MimeType type = getContentType();
        return type == null ? null : type.getCharset();
    }
}
