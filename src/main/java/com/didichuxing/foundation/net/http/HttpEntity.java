package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /** Copies the content to out; out is left open. */
    default void writeTo(OutputStream out) throws IOException {
        InputStream in = getContent();
        if (in == null) {
            return;
        }
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
