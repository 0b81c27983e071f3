package fensalia;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import okio.BufferedSink;

/**
 * Stands in for the missing request body of the fensalia client. toRabbit marks a body whose
 * call was handed over to the okhttp3 stack.
 */
public abstract class RequestBody {
    public boolean toRabbit;

    public abstract MediaType contentType();

    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(final MediaType contentType, String content) {
        return create(contentType, content.getBytes(contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8));
    }

    public static RequestBody create(final MediaType contentType, final byte[] content) {
        if (content == null) throw new NullPointerException("content == null");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content);
            }
        };
    }
}
