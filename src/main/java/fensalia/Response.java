package fensalia;

import java.io.Closeable;

/** Stands in for the missing HTTP response of the fensalia client, with its linked responses. */
public final class Response implements Closeable {
    final Request request;
    final Protocol protocol;
    final int code;
    final String message;
    final Handshake handshake;
    final Headers headers;
    final ResponseBody body;
    final Response networkResponse;
    final Response cacheResponse;
    final Response priorResponse;
    final long sentRequestAtMillis;
    final long receivedResponseAtMillis;

    Response(Builder b) {
        this.request = b.request;
        this.protocol = b.protocol;
        this.code = b.code;
        this.message = b.message;
        this.handshake = b.handshake;
        this.headers = b.headers.build();
        this.body = b.body;
        this.networkResponse = b.networkResponse;
        this.cacheResponse = b.cacheResponse;
        this.priorResponse = b.priorResponse;
        this.sentRequestAtMillis = b.sentRequestAtMillis;
        this.receivedResponseAtMillis = b.receivedResponseAtMillis;
    }

    public Request request() {
        return request;
    }

    public Protocol protocol() {
        return protocol;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public Handshake handshake() {
        return handshake;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return header(name, null);
    }

    public String header(String name, String defaultValue) {
        String result = headers.get(name);
        return result != null ? result : defaultValue;
    }

    public ResponseBody body() {
        return body;
    }

    public Response networkResponse() {
        return networkResponse;
    }

    public Response cacheResponse() {
        return cacheResponse;
    }

    public Response priorResponse() {
        return priorResponse;
    }

    public long sentRequestAtMillis() {
        return sentRequestAtMillis;
    }

    public long receivedResponseAtMillis() {
        return receivedResponseAtMillis;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public void close() {
        if (body == null) throw new IllegalStateException("response is not eligible for a body and must not be closed");
        body.close();
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + (request != null ? request.url() : null) + '}';
    }

    public static class Builder {
        Request request;
        Protocol protocol;
        int code = -1;
        String message;
        Handshake handshake;
        Headers.Builder headers;
        ResponseBody body;
        Response networkResponse;
        Response cacheResponse;
        Response priorResponse;
        long sentRequestAtMillis;
        long receivedResponseAtMillis;

        public Builder() {
            headers = new Headers.Builder();
        }

        Builder(Response r) {
            this.request = r.request;
            this.protocol = r.protocol;
            this.code = r.code;
            this.message = r.message;
            this.handshake = r.handshake;
            this.headers = r.headers.newBuilder();
            this.body = r.body;
            this.networkResponse = r.networkResponse;
            this.cacheResponse = r.cacheResponse;
            this.priorResponse = r.priorResponse;
            this.sentRequestAtMillis = r.sentRequestAtMillis;
            this.receivedResponseAtMillis = r.receivedResponseAtMillis;
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder protocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder handshake(Handshake handshake) {
            this.handshake = handshake;
            return this;
        }

        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Builder networkResponse(Response networkResponse) {
            this.networkResponse = networkResponse;
            return this;
        }

        public Builder cacheResponse(Response cacheResponse) {
            this.cacheResponse = cacheResponse;
            return this;
        }

        public Builder priorResponse(Response priorResponse) {
            this.priorResponse = priorResponse;
            return this;
        }

        public Builder sentRequestAtMillis(long sentRequestAtMillis) {
            this.sentRequestAtMillis = sentRequestAtMillis;
            return this;
        }

        public Builder receivedResponseAtMillis(long receivedResponseAtMillis) {
            this.receivedResponseAtMillis = receivedResponseAtMillis;
            return this;
        }

        public Response build() {
            if (request == null) throw new IllegalStateException("request == null");
            if (protocol == null) throw new IllegalStateException("protocol == null");
            if (code < 0) throw new IllegalStateException("code < 0: " + code);
            if (message == null) throw new IllegalStateException("message == null");
            return new Response(this);
        }
    }
}
