package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.RpcProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What HTTP requests and responses share: URL, headers, body and protocol. */
public abstract class HttpRpcMessage {

    final String url;
    final List<HttpHeader> headers;
    final HttpEntity entity;
    final RpcProtocol protocol;

    HttpRpcMessage(Builder<?> builder) {
        this.url = builder.url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.entity = builder.entity;
        this.protocol = builder.protocol;
    }

    public String getUrl() {
        return url;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /** All headers with this name (case-insensitive). */
    public List<HttpHeader> getHeaders(String name) {
        List<HttpHeader> list = new ArrayList<>();
        for (HttpHeader h : headers) {
            if (h.getName() != null && h.getName().equalsIgnoreCase(name)) {
                list.add(h);
            }
        }
        return list;
    }

    /** The first value of the header with this name (case-insensitive), or null. */
    public String getHeader(String name) {
        for (HttpHeader h : headers) {
            if (h.getName() != null && h.getName().equalsIgnoreCase(name)) {
                return h.getValue();
            }
        }
        return null;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public RpcProtocol getProtocol() {
        return protocol;
    }

    public abstract static class Builder<T extends HttpRpcMessage> {
        protected String url;
        protected final List<HttpHeader> headers = new ArrayList<>();
        protected HttpEntity entity;
        protected RpcProtocol protocol;

        public Builder protocol(RpcProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder headers(Iterable<HttpHeader> headers) {
            if (headers != null) {
                for (HttpHeader h : headers) {
                    this.headers.add(h);
                }
            }
            return this;
        }

        public Builder headers(HttpHeader[] headers) {
            if (headers != null) {
                Collections.addAll(this.headers, headers);
            }
            return this;
        }

        public Builder header(String name, String value) {
            headers.add(new SimpleHttpHeader(name, value));
            return this;
        }

        /** Removes every header with this name (case-insensitive). */
        public Builder removeHeaders(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                String n = headers.get(i).getName();
                if (n != null && n.equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        protected Builder entity(HttpEntity entity) {
            this.entity = entity;
            return this;
        }

        public abstract T build();
    }
}
