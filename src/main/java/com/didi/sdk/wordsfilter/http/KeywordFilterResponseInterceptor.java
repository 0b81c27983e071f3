/*
 * Filters keywords out of HTTP responses as an RPC interceptor. For each request the callback
 * accepts, it binds the request to the shared thread-local holder and lets the chain produce the
 * response. It then filters the response headers and body, as the mask bits select, into a builder
 * made from that response. Finally it clears the holder and returns the built response.
 */
package com.didi.sdk.wordsfilter.http;

import android.os.SystemClock;

import com.didi.sdk.wordsfilter.WordsFilter;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

@ServiceProvider
public class KeywordFilterResponseInterceptor implements RpcInterceptor {


    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        KeywordInterceptCallback callback = KeywordFilterInterceptor.getCallback();
        ThreadLocal<HttpRpcRequest> holder = KeywordFilterInterceptor.getRequestHolder();

        HttpRpcRequest request = (HttpRpcRequest) chain.a();

        // Requests that need no response filtering leave the holder untouched and are passed on as
        // they are.
        if (!needsResponseFilter() || !callback.shouldIntercept(request)) {
            return chain.a(request);
        }

        // Bound before the chain runs, so filtering further down the chain on this thread, such as
        // by the request interceptor, can attribute matches to this request.
        holder.set(request);
        final HttpRpcResponse response;
        try {
            response = (HttpRpcResponse) chain.a(request);
        } catch (IOException | RuntimeException e) {
            // Clearing before rethrowing keeps a failed call from leaving its request bound to
            // this thread.
            holder.set(null);
            throw e;
        }
        HttpRpcResponse.Builder responseBuilder = response.toBuilder();

        // The filter is built only once the response has arrived, using the keywords current at
        // that moment.
        WordsFilter wordFilter = new WordsFilter(null, KeywordFilterInterceptor.getKeywords(), KeywordFilterInterceptor.filterCallback);
        long current = SystemClock.uptimeMillis();

        // 响应头敏感词处理
        if (KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.RESPONSE_HEADER)) {
            List<HttpHeader> list = new LinkedList<>();
            // Same rule as the request side: a header is replaced only if both its filtered name
            // and value are non-empty, and every header of that name is removed first.
            for (HttpHeader header : response.getHeaders()) {
                byte[] key = wordFilter.scanAndHide(header.getName().getBytes());
                byte[] value = wordFilter.scanAndHide(header.getValue().getBytes());
                if (key != null && value != null && key.length > 0 && value.length > 0) {
                    responseBuilder.removeHeaders(header.getName());
                    list.add(new SimpleHttpHeader(new String(key), new String(value)));
                }
            }
            responseBuilder.headers(list);
        }

        // 响应体敏感词处理
        if (KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.RESPONSE_BODY)) {
            if (response.getEntity() != null) {
                // The body is fully buffered, and only a non-empty body is replaced. The new body
                // serves the filtered bytes through a new stream per call and takes its content
                // type from the original entity.
                final byte[] oldRspBytes = Streams.readBytes(response.getEntity().getContent());
                if (oldRspBytes != null && oldRspBytes.length > 0) {
                    new StringBuilder("response bytes=> ").append(new String(oldRspBytes));
                    // 敏感词替换, 结果由bytes返回
                    final byte[] newRspBytes = wordFilter.scanAndHide(oldRspBytes);
                    new StringBuilder("newRspBytes result = ").append(new String(newRspBytes));
                    responseBuilder.setEntity(new HttpBody() {
                        @Override
                        public MimeType getContentType() {
                            return response.getEntity().getContentType();
                        }

                        @Override
                        public InputStream getContent() throws IOException {
                            return new ByteArrayInputStream(newRspBytes);
                        }

                        @Override
                        public void close() throws IOException {

                        }
                    });
                }
            }
            new StringBuilder("ResponseBody cost time:").append(SystemClock.uptimeMillis() - current);
        }

        wordFilter.destroy(false);
        // Cleared rather than restored, so any replacement made on this thread after this point
        // carries no request and is not passed to the callback.
        holder.set(null);
        return responseBuilder.build();
    }

    private static boolean needsResponseFilter() {
        return KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.RESPONSE_HEADER)
                || KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.RESPONSE_BODY);
    }
}
