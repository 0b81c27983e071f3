/*
 * Filters keywords out of outgoing HTTP requests as a network-level RPC interceptor. For each
 * request the callback accepts, it binds the request to the shared thread-local holder and runs
 * one WordsFilter over the URL, headers and body as the mask bits select. The filtered parts go
 * into a builder made from the original request. It then restores the holder's earlier value and
 * passes the built request to the chain, with unfiltered parts or empty results keeping their
 * original values.
 */
package com.didi.sdk.wordsfilter.http;

import android.os.SystemClock;

import com.didi.sdk.wordsfilter.WordsFilter;
import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcNetworkInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

@ServiceProvider
public class KeywordFilterRequestInterceptor implements RpcNetworkInterceptor {

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        KeywordInterceptCallback callback = KeywordFilterInterceptor.getCallback();
        ThreadLocal<HttpRpcRequest> holder = KeywordFilterInterceptor.getRequestHolder();

        HttpRpcRequest oldRequest = (HttpRpcRequest) chain.a();

        // With the default mask of 16 no request bit is set, and the NO_OP callback declines every
        // request. In either case the request goes on untouched and no filter is built.
        if (!needsRequestFilter() || !callback.shouldIntercept(oldRequest)) {
            return chain.a(oldRequest);
        }


        // A fresh filter is built per request from the current keywords and released by destroy
        // after the URL, header and body passes.
        WordsFilter wordFilter = new WordsFilter(null, KeywordFilterInterceptor.getKeywords(), KeywordFilterInterceptor.filterCallback);
        HttpRpcRequest previous = holder.get();
        // Binding the request here lets filterCallback.onReplace report each match against it.
        holder.set(oldRequest);

        long current = SystemClock.uptimeMillis();
        // 更换新的Request对象
        HttpRpcRequest.Builder requestBuilder = oldRequest.newBuilder();
        // 开始敏感词扫描和替换
        // url敏感词处理
        if (KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_URL)) {
            // Bytes and strings are converted with the platform default charset here and below,
            // not the entity's charset. An empty filter result leaves the original URL in the
            // builder.
            byte[] urlBytes = oldRequest.getUrl().getBytes();
            byte[] urlBytesResult = wordFilter.scanAndHide(urlBytes);
            if (urlBytesResult != null && urlBytesResult.length > 0) {
                requestBuilder.b(new String(urlBytesResult));
            }
        }

        // 请求头敏感词处理
        if (KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_HEADER)) {
            List<HttpHeader> list = new LinkedList<>();
            // A header is replaced only when its filtered name and value are both non-empty: every
            // header of that name is removed from the builder and the filtered pair queued, while
            // other headers stay as they were. The loop walks the original request, so repeated
            // names each still reach the queue.
            for (HttpHeader header : oldRequest.getHeaders()) {
                byte[] key = wordFilter.scanAndHide(header.getName().getBytes());
                byte[] value = wordFilter.scanAndHide(header.getValue().getBytes());
                if (key != null && value != null && key.length > 0 && value.length > 0) {
                    requestBuilder.removeHeaders(header.getName());
                    list.add(new SimpleHttpHeader(new String(key), new String(value)));
                }
            }
            // The queued replacement headers reach the builder in their original order.
            requestBuilder.headers(list);
            new StringBuilder("RequestHeader cost time:").append(SystemClock.uptimeMillis() - current);
        }

        // 请求体的敏感词处理
        if (KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_BODY)) {
            final HttpEntity entity = oldRequest.getEntity();

            if (entity != null) {
                // The whole body is read into memory. An empty read or an empty filter result
                // leaves the original entity on the builder.
                byte[] oldReqBytes = Streams.readBytes(oldRequest.getEntity().getContent());
                if (oldReqBytes != null && oldReqBytes.length > 0) {
                    new StringBuilder("request bytes=> ").append(new String(oldReqBytes));
                    // 敏感词字符替换
                    final byte[] newReqBytes = wordFilter.scanAndHide(oldReqBytes);
                    new StringBuilder("newReqBytes result.length = ").append(newReqBytes.length);
                    if (newReqBytes != null && newReqBytes.length > 0) {
                        new StringBuilder("newReqBytes result = ").append(new String(newReqBytes));
                        // set the new body
                        requestBuilder.a(oldRequest.getMethod(), new HttpEntity() {
                            @Override
                            public MimeType getContentType() {
                                return entity.getContentType();
                            }

                            @Override
                            public String getCharset() {
                                return entity.getCharset();
                            }

                            @Override
                            public InputStream getContent() throws IOException {
                                // A new stream per call lets the body be read more than once;
                                // close has nothing to release.
                                return new ByteArrayInputStream(newReqBytes);
                            }

                            @Override
                            public long getContentLength() throws IOException {
                                return newReqBytes.length;
                            }

                            public void writeTo(OutputStream outputStream) throws IOException {
                                outputStream.write(newReqBytes);
                            }

                            @Override
                            public void close() throws IOException {

                            }
                        });
                    }
                }
            }
            new StringBuilder("RequestBody cost time:").append(SystemClock.uptimeMillis() - current);
        }
        wordFilter.destroy(false);
        // Gives back what the response interceptor bound around this call, so its matches are
        // still reported.
        holder.set(previous);

        return chain.a(requestBuilder.a());
    }

    private static boolean needsRequestFilter() {
        // True when any of the URL, header or body request bits is set in the mask.
        return KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_URL)
                || KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_HEADER)
                || KeywordFilterInterceptor.hasFlag(KeywordFilterInterceptor.REQUEST_BODY);
    }
}
