package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** An HTTP body; subclasses give the content type and the content. */
public abstract class HttpBody implements HttpEntity {

    @Override
    public void close() throws IOException {
    }

    public static HttpBody newInstance(MimeType contentType, byte[] content) {
        return new BytesBody(contentType, content == null ? new byte[0] : content);
    }

    /** Encodes the text with the content type's charset (UTF-8 when none). */
    public static HttpBody newInstance(MimeType contentType, String content) {
        String charset = contentType == null ? null : contentType.getCharset();
        Charset cs = charset == null ? Charset.forName("UTF-8") : Charset.forName(charset);
        return newInstance(contentType, content == null ? new byte[0] : content.getBytes(cs));
    }

    public static HttpBody newInstance(String contentType, String content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(String contentType, byte[] content) {
        return newInstance(MimeType.parse(contentType), content);
    }

    public static HttpBody newInstance(MimeType contentType, InputStream content) {
        return new HttpBody() {
            @Override
            public MimeType getContentType() {
                return contentType;
            }

            @Override
            public InputStream getContent() {
                return content;
            }

            @Override
            public void close() throws IOException {
                content.close();
            }
        };
    }

    /** Short names of {@code newInstance}. */
    public static HttpBody a(MimeType contentType, byte[] content) {
        return newInstance(contentType, content);
    }

    public static HttpBody a(MimeType contentType, String content) {
        return newInstance(contentType, content);
    }

    private static final class BytesBody extends HttpBody {
        private final MimeType contentType;
        private final byte[] bytes;

        BytesBody(MimeType contentType, byte[] bytes) {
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
    }
}
