/*
 * Wraps an HTTP response, its status and the request that produced it, and decodes the body on
 * demand. getResult builds a deserializer from the class and response type stored on the
 * originating request, trying its constructors from most to least specific, and passes it the
 * entity's content. The builder mirrors the request builder: fields are set one by one, build()
 * copies them, and toBuilder() starts a new builder from an existing response. A request must be
 * set before getUrl is called, or before getResult is called on a response with an entity, since
 * both read from it.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Deserializer;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcProtocol;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装了一个HTTP响应。
 */
public final class HttpRpcResponse extends HttpRpcMessage implements RpcResponse {

    private final HttpRpcRequest request;
    private final RpcProtocol protocol;
    private final int statusCode;
    private final String statusMessage;

    private HttpRpcResponse(Builder builder) {
        super(builder);
        protocol = builder.protocol;
        statusCode = builder.statusCode;
        statusMessage = builder.statusMessage;
        request = builder.request;
    }

    /**
     * 获取原始请求。
     */
    public final HttpRpcRequest getRequest() {
        return request;
    }

    /**
     * 获得状态码。
     */
    public final int getStatusCode() {
        return statusCode;
    }

    @Override
    public final boolean isSuccessful() {
        // Only 200 through 299 count as success; 199 and 304, for example, do not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * 获得状态消息。
     */
    public final String getStatusMessage() {
        return statusMessage;
    }

    /** Same as {@link #getStatusMessage()}. */
    public final String getReason() {
        return statusMessage;
    }

    /** Same as {@link #getStatusCode()}. */
    public final int getStatus() {
        return statusCode;
    }

    @Override
    public final String getUrl() {
        // The URL comes from the originating request, not from the response itself.
        return request.getUrl();
    }

    /**
     * 解码
     */
    @Override
    public final <T> T getResult() throws IOException {
        HttpEntity entity = getEntity();
        // Without an entity there is nothing to decode, and no deserializer is created.
        if (entity == null) {
            return null;
        }
        try {
            return (T) createDeserializer().deserialize(entity.getContent());
        } finally {
            // The entity is closed after decoding even when the deserializer throws.
            entity.close();
        }
    }

    public final Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public final RpcRequest getRpcRequest() {
        return getRequest();
    }

    // Tries the (Type, Map) constructor first, then (Type), then the no-arg one
    private Deserializer<?> createDeserializer() {
        Class<? extends Deserializer> deserializerClass = request.getDeserializerClass();
        Type responseType = getResponseType();

        try {
            // Any exception from the first two attempts, including one thrown inside a
            // constructor, is discarded; only a failure of the public no-arg constructor surfaces,
            // wrapped in IllegalArgumentException.
            Constructor<? extends Deserializer> ctor = deserializerClass.getConstructor(Type.class, Map.class);
            ctor.setAccessible(true);
            return ctor.newInstance(responseType, getHeaderMap());
        } catch (Exception e) {
        }
        try {
            Constructor<? extends Deserializer> ctor = deserializerClass.getConstructor(Type.class);
            ctor.setAccessible(true);
            return ctor.newInstance(responseType);
        } catch (Exception e) {
        }
        try {
            Constructor<? extends Deserializer> ctor = deserializerClass.getConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Map<String, String> getHeaderMap() {
        Map<String, String> map = new HashMap<String, String>();
        for (HttpHeader hdr : getHeaders()) {
            String name = hdr.getName();
            // Repeated names are folded into one entry, so Set-Cookie a=1 and Set-Cookie b=2 give
            // "a=1; b=2". Names are matched exactly, so names differing only in case stay as
            // separate keys.
            if (map.containsKey(name)) {
                map.put(name, map.get(name) + "; " + hdr.getValue());
            } else {
                map.put(name, hdr.getValue());
            }
        }
        return map;
    }

    private Type getResponseType() {
        return request.getResponseType();
    }

    /**
     * HTTP响应构建器。
     */
    public static final class Builder extends HttpRpcMessage.Builder<HttpRpcResponse> implements RpcResponse.Builder {

        private HttpRpcRequest request;
        private RpcProtocol protocol;
        private int statusCode;
        private String statusMessage;

        /**
         * 构造HTTP响应构建器
         */
        public Builder() {
            super();
        }

        /**
         * Copies status, protocol and request into a fresh header list; the entity object is
         * shared with the source response.
         */
        private Builder(HttpRpcResponse response) {
            protocol = response.protocol;
            statusCode = response.statusCode;
            statusMessage = response.statusMessage;
            super.headers.addAll(response.headers);
            super.entity = response.entity;
            request = response.request;
        }

        /**
         * 添加头部字段。
         */
        public final Builder addHeaders(Iterable<HttpHeader> headers) {
            super.headers(headers);
            return this;
        }

        /**
         * 添加头部字段。
         */
        private Builder addHeaderArray(HttpHeader... headers) {
            super.headers(headers);
            return this;
        }

        /**
         * 添加头部字段。
         */
        private Builder addHeader(String name, String value) {
            super.header(name, value);
            return this;
        }

        /**
         * 设置HTTP实体。
         */
        public final Builder setEntity(HttpEntity entity) {
            super.entity(entity);
            return this;
        }

        /**
         * 设置请求对象。
         */
        public final Builder setRequest(HttpRpcRequest request) {
            this.request = request;
            return this;
        }

        /**
         * 设置协议。
         */
        public final Builder setProtocol(RpcProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        /**
         * 设置状态码。
         */
        public final Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * 设置状态消息。
         */
        public final Builder setStatusMessage(String statusMessage) {
            this.statusMessage = statusMessage;
            return this;
        }

        public final HttpRpcResponse build() {
            return new HttpRpcResponse(this);
        }

        // ~ For RpcResponse.Builder implementation

        @Override
        public final HttpRpcMessage.Builder protocol(RpcProtocol protocol) {
            return setProtocol(protocol);
        }

        @Override
        public final HttpRpcMessage.Builder headers(Iterable headers) {
            return addHeaders(headers);
        }

        @Override
        public final HttpRpcMessage.Builder headers(HttpHeader[] header) {
            return addHeaderArray(header);
        }

        @Override
        public final HttpRpcMessage.Builder entity(HttpEntity httpEntity) {
            return setEntity(httpEntity);
        }

        @Override
        public final HttpRpcMessage.Builder header(String headerKey, String headerValue) {
            return addHeader(headerKey, headerValue);
        }
    }
}
