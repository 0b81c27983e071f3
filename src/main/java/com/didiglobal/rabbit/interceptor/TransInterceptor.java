package com.didiglobal.rabbit.interceptor;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * The request path over the long connection ("trans"). Holds the body given to answers that carry
 * no content, which the logging interceptor skips.
 */
public final class TransInterceptor {

    private TransInterceptor() {
    }

    /** An empty response body, for answers that carry no content. */
    public static final class NoContentResponseBody extends ResponseBody {
        private final MediaType contentType;

        public NoContentResponseBody(@Nullable MediaType contentType) {
            this.contentType = contentType;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public long contentLength() {
            return 0;
        }

        @Override
        public BufferedSource source() {
            return new Buffer();
        }
    }
}
