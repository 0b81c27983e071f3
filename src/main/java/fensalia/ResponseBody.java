package fensalia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import okio.Buffer;
import okio.BufferedSource;

/** Stands in for the missing response body of the fensalia client: a one-shot byte source. */
public abstract class ResponseBody implements Closeable {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract BufferedSource source();

    public final InputStream byteStream() {
        return source().inputStream();
    }

    public final byte[] bytes() throws IOException {
        BufferedSource source = source();
        try {
            return source.readByteArray();
        } finally {
            closeQuietly(source);
        }
    }

    public final String string() throws IOException {
        BufferedSource source = source();
        try {
            MediaType type = contentType();
            Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            return source.readString(charset);
        } finally {
            closeQuietly(source);
        }
    }

    @Override
    public void close() {
        closeQuietly(source());
    }

    public static ResponseBody create(final MediaType contentType, byte[] content) {
        final Buffer buffer = new Buffer().write(content);
        final long length = content.length;
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public BufferedSource source() {
                return buffer;
            }
        };
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
