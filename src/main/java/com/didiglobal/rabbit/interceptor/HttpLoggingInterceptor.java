/*
 * Logs each call's request and response to the Rabbit logger and reports both to listeners through
 * RequestResponseNotify. intercept picks a level from config or a per-request header, and returns
 * straight through when nothing is logged and no listener exists. Otherwise it logs the request
 * via logRequest, then lets logResponse decide whether the response body should be captured. When
 * it should, the body is swapped for a ForwardingBody that copies bytes as the caller reads them.
 * Once the stream ends, readResponseBody decodes the copy and the listeners are told. Limits and
 * masked keys come from configuration read once in the constructor.
 */
package com.didiglobal.rabbit.interceptor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.HttpLogConfig2;
import com.didiglobal.rabbit.bridge.RequestListenerManager;
import com.didiglobal.rabbit.bridge.RequestResponseNotify;
import com.didiglobal.rabbit.bridge.ResponseListenerManager;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.rabbit.util.NetWorkUtil;
import com.didiglobal.rabbit.util.OkHttpUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public final class HttpLoggingInterceptor implements Interceptor {

    /**
     * Order matters: logRequest and logResponse compare ordinals, so each level logs everything
     * the levels before it log.
     */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final String TAG = "HttpLog_Rabbit";

    /**
     * Per-request override header; its value must match a Level name exactly, e.g. "BODY", because
     * it is parsed with Level.valueOf.
     */
    public static final String LOG_LEVEL_HEAD = "rabbit_log_level";

    public static final String LOG_LEVEL_NONE = Level.NONE.name();
    public static final String LOG_LEVEL_BASIC = Level.BASIC.name();
    public static final String LOG_LEVEL_HEADERS = Level.HEADERS.name();
    public static final String LOG_LEVEL_BODY = Level.BODY.name();

    /**
     * Header names whose values are masked in logs, and body keys masked by NetWorkUtil.hideKeys;
     * copy-on-write sets, so entries can be added after construction while calls read them.
     */
    public final CopyOnWriteArraySet<String> hiddenHeaders = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<String> hiddenBodyKeys = new CopyOnWriteArraySet<>();
    /**
     * Largest body, in bytes, read for logging; a declared length of -1 passes the size checks,
     * and streamed response bodies are then limited by the bytes actually read.
     */
    public final long bodyBytesLimit;

    /**
     * Configuration is read once here, so later changes to HttpLogConfig2 do not reach an existing
     * instance.
     */
    public HttpLoggingInterceptor() {
        HttpLogConfig2 httpLogConfig2 = Rabbit.instance.getConfig().getHttpLogConfig2();
        this.bodyBytesLimit = httpLogConfig2.bodyBytesLimit();
        hiddenHeaders.addAll(httpLogConfig2.hideHeaders());
        hiddenBodyKeys.addAll(httpLogConfig2.hideBodyKeys());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Level level = null;
        String callId = "";
        try {
            // The call's hashCode prefixes every log block, so the request, response and body
            // lines of one call can be matched.
            callId = "call-" + chain.call().hashCode() + " ";
            level = Rabbit.instance.getConfig().getHttpLogConfig().getLevel(chain.request());

            String logLevelStr = request.header(LOG_LEVEL_HEAD);
            // The header is removed before valueOf runs, so an unknown level name still strips it;
            // the exception is caught below and the configured level is kept.
            if (!TextUtils.isEmpty(logLevelStr)) {
                // cut off head that prevent from request in real time to server
                request = request.newBuilder().removeHeader(LOG_LEVEL_HEAD).build();
                level = Level.valueOf(logLevelStr);
            }
        } catch (Exception e) {
            Logger.d(TAG, "parse log level error:" + e.getMessage());
        }

        // 没有开启抓包、或者没有其他什么监听器
        if (level == null || level == Level.NONE) {
            // Fast path: with nothing to print and no listener to feed, all copying is skipped and
            // the request simply proceeds.
            if (!(RequestListenerManager.INSTANCE.hasListeners() || ResponseListenerManager.INSTANCE.hasListeners())) {
                return chain.proceed(request);
            }
        }

        // Reaching here with no level means listeners exist; NONE still builds the logs and
        // notifies them but prints nothing.
        if (level == null) {
            level = Level.NONE;
        }
        final boolean isBodyLevel = level == Level.BODY;

        try {
            // Logging failures are caught so they never block the call, but if logRequest throws,
            // the request listeners are not told.
            RequestResponseNotify.notifyRequest(request, logRequest(callId, chain, request, level));
        } catch (Exception e) {
            Logger.e(TAG, "logRequest error: ", e);
        }

        // Taken before proceed, so the reported time spans the rest of the chain until the
        // response headers arrive.
        long startNs = System.nanoTime();
        Response originalResponse;
        try {
            originalResponse = chain.proceed(request);
        } catch (Exception e) {
            Logger.e(TAG, "<-- HTTP FAILED: ", e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            // Interceptor.intercept may only throw IOException, so any other exception is wrapped.
            throw new IOException(e);
        }

        try {
            // No capture wanted: listeners get the response at once, with empty body text and the
            // declared length.
            if (!logResponse(callId, originalResponse, startNs, level)) {
                long contentLength = originalResponse.body() == null ? -1 : originalResponse.body().contentLength();
                RequestResponseNotify.notifyResponse(chain.call(), originalResponse, "", contentLength);
                return originalResponse;
            }

            final String logId = callId;
            final Response originalResponse1 = originalResponse;
            // Wrapping defers the body notification until the consumer reads the body to its end;
            // a body never read that far never notifies.
            ForwardingBody body = new ForwardingBody(originalResponse.body(), bodyBytesLimit) {
                @Override
                public void onBodyComplete(@Nullable Buffer buffer, long bytesCount) {
                    try {
                        String bodyContent = readResponseBody(HttpLoggingInterceptor.this, logId, originalResponse1,
                                buffer, isBodyLevel);
                        RequestResponseNotify.notifyResponse(chain.call(), originalResponse1, bodyContent, bytesCount);
                    } catch (IOException e) {
                        Logger.e(TAG, "logResponse error: ", e);
                    }
                }
            };
            return originalResponse.newBuilder().body(body).build();
        } catch (Throwable e) {
            Logger.e(TAG, "logResponse error: ", e);
        }
        // Any failure while logging or wrapping falls back to the untouched response.
        return originalResponse;
    }

    /**
     * Builds the request block and prints it from BASIC up. It returns the decoded body text
     * whenever the body was read and is plaintext, at every level, so listeners get it even when
     * it is not printed.
     */
    public final String logRequest(String callId, Chain chain, Request request, Level level) throws IOException {
        boolean logHeaders = level.ordinal() >= Level.HEADERS.ordinal();
        boolean logBody = level.ordinal() >= Level.BODY.ordinal();
        boolean logBasic = level.ordinal() >= Level.BASIC.ordinal();

        ArrayList<String> logArray = new ArrayList<>();

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        long requestBodySize = -1;
        if (requestBody != null) {
            requestBodySize = requestBody.contentLength();
        }

        Connection connection = chain.connection();
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() +
                (connection != null ? " " + connection.protocol() : "");
        if (hasRequestBody) {
            requestStartMessage += " (" + requestBodySize + "-byte body)";
        }

        // chain.call().request() is the request as the call was created; if an earlier interceptor
        // changed host or path, such as a host rewrite, the original host and path are appended.
        HttpUrl originUrl = chain.call().request().url();
        HttpUrl newUrl = request.url();
        String originUrlHostPath = originUrl.host() + originUrl.encodedPath();
        String newUrlHostPath = newUrl.host() + newUrl.encodedPath();
        if (!originUrlHostPath.equals(newUrlHostPath)) {
            requestStartMessage += " (originHostPath = " + originUrlHostPath + ")";
        }

        logArray.add(requestStartMessage);

        MediaType mediaType = null;
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                mediaType = requestBody.contentType();
                logArray.add("Content-Type: " + requestBody.contentType());
            }
            logArray.add("Content-Length: " + requestBodySize);
        }

        Headers headers = request.headers();
        if (logHeaders) {
            // Content-Type and Content-Length were already listed from the body, so they are
            // skipped here to avoid printing them twice.
            HashSet<String> ignoreHeaders = new HashSet<>();
            ignoreHeaders.add("Content-Type".toLowerCase());
            ignoreHeaders.add("Content-Length".toLowerCase());
            logArray.add(NetWorkUtil.headersToString(headers, ignoreHeaders, hiddenHeaders));
        }

        String requestBodyString = "";
        // The checks run in order and the first match skips reading the body: unknown encoding,
        // size over the limit, duplex and one-shot bodies (writing them here would use them up
        // before the real send), then multipart.
        if (!hasRequestBody) {
            logArray.add("--> END " + request.method());
        } else if (NetWorkUtil.bodyHasUnknownEncoding(request.headers())) {
            logArray.add("--> END " + request.method() + " (encoded body omitted)");
        } else if (requestBodySize > bodyBytesLimit) {
            logArray.add("--> END " + request.method() + " (don't print body,it is too large) size=" + requestBodySize);
        } else if (OkHttpUtil.getIsDuplex(requestBody)) {
            logArray.add("--> END " + request.method() + " (duplex request body omitted)");
        } else if (OkHttpUtil.getIsOneShot(requestBody)) {
            logArray.add("--> END " + request.method() + " (one-shot body omitted)");
        } else if (mediaType != null && mediaType.toString().startsWith("multipart")) {
            logArray.add("--> END " + request.method() + " (multipart body omitted)");
        } else {
            Buffer buffer = new Buffer();
            // writeTo copies the whole body into memory; it runs only for bodies that passed every
            // check above.
            requestBody.writeTo(buffer);

            long gzippedLength = 0;
            String contentEncoding = headers.get("Content-Encoding");
            // For a gzip body, the compressed size is kept for the END line and the buffer is
            // replaced by its decompressed content.
            if (!TextUtils.isEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)) {
                gzippedLength = buffer.size();
                try (GzipSource source = new GzipSource(buffer)) {
                    buffer = new Buffer();
                    buffer.writeAll(source);
                }
            }
            // UTF-8 unless the media type names another charset.
            Charset charset = UTF8_CHARSET;
            if (mediaType != null) {
                charset = mediaType.charset(UTF8_CHARSET);
            }
            logArray.add("");
            // Non-text bodies are neither printed nor returned, so requestBodyString stays empty.
            if (NetWorkUtil.isPlaintext(buffer)) {
                long decodedLength = buffer.size();
                requestBodyString = buffer.readString(charset);
                if (logBody) {
                    logArray.add(NetWorkUtil.hideKeys(requestBodyString, hiddenBodyKeys));
                }
                if (gzippedLength != 0) {
                    logArray.add("--> END " + request.method()
                            + " (" + decodedLength + "-byte, "
                            + gzippedLength + "-gzipped-byte body)");
                } else {
                    // Without gzip the END line reports the declared content length, not the
                    // buffer size.
                    logArray.add("--> END " + request.method() + " (" + requestBodySize + "-byte body)");
                }
            } else {
                logArray.add("--> END " + request.method()
                        + " (binary " + requestBodySize + "-byte body omitted)");
            }
        }

        if (logBasic) {
            printLog(callId, logArray);
        }

        return requestBodyString;
    }

    /**
     * Prints the status line, plus headers from HEADERS up, and returns whether the body should be
     * captured. It returns false for a NoContentResponseBody (nothing is printed then), a declared
     * length over the limit, a response with no body per HttpHeaders.hasBody, or an unknown
     * content encoding.
     */
    public final boolean logResponse(String callId, Response response, long startNs, Level level) {
        boolean logHeaders = level.ordinal() >= Level.HEADERS.ordinal();
        boolean logBasic = level.ordinal() >= Level.BASIC.ordinal();
        ArrayList<String> logArray = new ArrayList<>();
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        if (responseBody instanceof TransInterceptor.NoContentResponseBody) {
            //如果不带响应体就不打印了
            return false;
        }
        long contentLength = responseBody != null ? responseBody.contentLength() : -1;
        // -1 means no length was declared; the size only appears in the status line when headers
        // are not logged.
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logArray.add("<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message()) + ' '
                + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            logArray.add(NetWorkUtil.headersToString(headers, new HashSet<>(), hiddenHeaders));
        }

        // 这里只打印 header
        boolean needPrintBody = true;
        // A -1 length passes this check; such bodies are limited later, while streaming.
        if (contentLength > bodyBytesLimit) {
            needPrintBody = false;
            logArray.add("<-- END HTTP (don't print body,it is too large) size=" + contentLength);
        } else if (!HttpHeaders.hasBody(response)) {
            needPrintBody = false;
            logArray.add("<-- END HTTP (no body)");
        } else if (NetWorkUtil.bodyHasUnknownEncoding(response.headers())) {
            needPrintBody = false;
            logArray.add("<-- END HTTP (encoded body omitted)");
        }

        if (logBasic) {
            printLog(callId, logArray);
        }

        return needPrintBody;
    }

    /**
     * Turns the captured bytes into text for listeners and prints them only when onlyBody is true
     * (BODY level). A null buffer means streaming passed the limit, so nothing is decoded.
     * Example: 300 gzipped bytes that inflate to 1200 give an END line of 1200-byte,
     * 300-gzipped-byte body.
     */
    public static String readResponseBody(HttpLoggingInterceptor interceptor, String callId, Response response,
                                          Buffer buffer, boolean onlyBody) throws IOException {
        ArrayList<String> logArray = new ArrayList<>();
        Headers headers = response.headers();
        ResponseBody responseBody = response.body();
        long contentLength = responseBody == null ? -1 : responseBody.contentLength();

        String responseBodyString = "";
        logArray.add("");
        if (buffer != null) {
            Long gzippedLength = null;
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                gzippedLength = buffer.size();
                try (GzipSource source = new GzipSource(buffer)) {
                    buffer = new Buffer();
                    buffer.writeAll(source);
                }
            }

            MediaType contentType = responseBody == null ? null : responseBody.contentType();
            Charset charset = UTF8_CHARSET;
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }

            long length = buffer.size();

            if (!NetWorkUtil.isPlaintext(buffer)) {
                logArray.add("<-- END HTTP (binary " + length + "-byte body omitted)");
            } else {
                // A declared length of 0 skips reading, leaving the returned text empty.
                if (contentLength != 0) {
                    responseBodyString = buffer.readString(charset);
                    if (onlyBody) {
                        logArray.add(NetWorkUtil.hideKeys(responseBodyString, interceptor.hiddenBodyKeys));
                    }
                }
                if (gzippedLength != null) {
                    logArray.add("<-- END HTTP (" + length + "-byte" + ", " + gzippedLength + "-gzipped-byte body)");
                } else {
                    logArray.add("<-- END HTTP (" + length + "-byte body)");
                }
            }
        } else {
            logArray.add("<-- END HTTP (found buffer fail or body too large)");
        }
        if (onlyBody) {
            printLog(callId + "<-- body", logArray);
        }
        return responseBodyString;
    }

    /**
     * Joins the lines into a single Logger.d call so the block stays together in the log output.
     */
    public static void printLog(String tag, ArrayList<String> logArray) {
        StringBuilder logContainer = new StringBuilder();
        for (String l : logArray) {
            logContainer.append(l).append("\n");
        }
        Logger.d(TAG, tag + logContainer);
    }

    /**
     * Tees the upstream body: bytes pass to the reader unchanged while a copy builds up in a
     * prefetch buffer until that copy reaches maxBodyBytes. At the end of the stream,
     * onBodyComplete gets the copy, or null if the limit was reached.
     */
    public static abstract class ForwardingBody extends ResponseBody {

        public final ResponseBody upstream;
        public final BufferedSource source;

        public ForwardingBody(ResponseBody upstream, final Long maxBodyBytes) {
            this.upstream = upstream;

            source = Okio.buffer(new ForwardingSource(upstream.source()) {
                // Total bytes handed to readers so far; while copying is on, it is also the offset
                // in prefetchBuffer where the next chunk lands.
                private long bytesCount = 0L;
                private final Buffer prefetchBuffer = new Buffer();
                // Set once the end is seen, so onBodyComplete fires only once and later reads
                // return -1.
                private boolean readComplete = false;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    if (readComplete) {
                        return -1L;
                    }

                    final long readBytesCount;
                    Buffer buffer = prefetchBuffer;

                    // 看看预读缓存冲填充了多少
                    long prefetchBufferSize = buffer.size();
                    // Example with maxBodyBytes 1000: a read of 800 fills the copy to 800 and a
                    // read of 500 takes it to 1300. The next read sees 1300 >= 1000 and goes
                    // straight to sink, and at the end a null copy reports the body as too large.
                    if (prefetchBufferSize >= maxBodyBytes) {
                        Logger.d(TAG, "超过阈值，不再中转");
                        readBytesCount = super.read(sink, byteCount);
                    } else {
                        // Reading into the copy first and then copying the new bytes out keeps the
                        // copy whole, since copyTo does not consume the prefetch buffer.
                        readBytesCount = super.read(buffer, byteCount);
                        if (readBytesCount != -1L) {
                            // 缓存确实填充进去了
                            // 从 bytesCount 开始复制 readBytesCount 个字节到 sink 里
                            prefetchBuffer.copyTo(sink, bytesCount, readBytesCount);
                        }
                    }

                    // An exhausted delegate also marks the end of the body
                    boolean needExtraRead = false;
                    if (readBytesCount != -1L) {
                        try {
                            Source source = delegate();
                            // Checking exhausted lets completion fire on the last data read, for
                            // readers that stop once they have the expected bytes instead of
                            // reading until -1; a failed check leaves completion to a later read.
                            needExtraRead = source instanceof BufferedSource && ((BufferedSource) source).exhausted();
                        } catch (Throwable ignored) {
                        }
                    }

                    if (readBytesCount == -1L || needExtraRead) {
                        readComplete = true;
                        if (readBytesCount != -1L) {
                            bytesCount += readBytesCount;
                        }
                        // Checked again because the last read may have pushed the copy to or past
                        // the limit.
                        prefetchBufferSize = buffer.size();
                        Buffer bodyBuffer = prefetchBufferSize >= maxBodyBytes ? null : buffer;
                        onBodyComplete(bodyBuffer, bytesCount);
                    } else {
                        bytesCount += readBytesCount;
                    }
                    return readBytesCount;
                }
            });
        }

        /**
         * Called at most once, on the thread doing the reading, with the copy and the total byte
         * count.
         */
        public abstract void onBodyComplete(@Nullable Buffer buffer, long bytesCount);

        /**
         * Length and type come from upstream, so the wrapper keeps the original response's
         * metadata.
         */
        @Override
        public final long contentLength() {
            return upstream.contentLength();
        }

        @Nullable
        @Override
        public final MediaType contentType() {
            return upstream.contentType();
        }

        @Override
        public final BufferedSource source() {
            return source;
        }
    }

}
