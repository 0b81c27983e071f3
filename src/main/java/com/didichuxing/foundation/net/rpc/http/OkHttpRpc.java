package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.Streams;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcProtocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One HTTP call on OkHttp: runs the client's interceptors, then the network. */
public class OkHttpRpc implements HttpRpc {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "OkHttpRpc");
        t.setDaemon(true);
        return t;
    });

    private final OkHttpRpcClient client;
    private final HttpRpcRequest request;
    private volatile Call call;
    private volatile boolean canceled;

    OkHttpRpc(OkHttpRpcClient client, HttpRpcRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public HttpRpcRequest getRequest() {
        return request;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        client.started(this);
        try {
            return new Chain(0, request).proceed(request);
        } finally {
            client.finished(this);
        }
    }

    @Override
    public Object enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
        EXECUTOR.execute(() -> {
            HttpRpcResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onFailure(request, e);
                }
                return;
            } catch (RuntimeException e) {
                if (callback != null) {
                    callback.onFailure(request, new IOException(e));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        });
        return request.getTag();
    }

    @Override
    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private final class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final int index;
        private final HttpRpcRequest current;

        Chain(int index, HttpRpcRequest current) {
            this.index = index;
            this.current = current;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return current;
        }

        @Override
        public Rpc<HttpRpcRequest, HttpRpcResponse> getRpc() {
            return OkHttpRpc.this;
        }

        @Override
        public HttpRpcResponse proceed(HttpRpcRequest req) throws IOException {
            List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> list = client.interceptors;
            if (index < list.size()) {
                HttpRpcResponse response = list.get(index).intercept(new Chain(index + 1, req));
                if (response == null) {
                    throw new IOException("interceptor " + list.get(index).getClass().getName() + " returned null");
                }
                return response;
            }
            return network(req);
        }
    }

    private HttpRpcResponse network(HttpRpcRequest req) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        // An interceptor may hand the request to another OkHttp client (the login's, with its own interceptor).
        OkHttpClient ok = req.getRpcClient() instanceof OkHttpRpcClient ? ((OkHttpRpcClient) req.getRpcClient()).okHttpClient : client.okHttpClient;
        Call c = ok.newCall(toOkRequest(req));
        call = c;
        if (canceled) {
            c.cancel();
        }
        Response response = c.execute();
        return toRpcResponse(req, response);
    }

    static Request toOkRequest(HttpRpcRequest req) throws IOException {
        Request.Builder b;
        try {
            b = new Request.Builder().url(req.getUrl());
        } catch (IllegalArgumentException e) {
            // an unusable url (such as the empty one a host filter sends on) fails the call like a network error
            throw new IOException(e.getMessage(), e);
        }
        for (HttpHeader h : req.getHeaders()) {
            if (h.getName() != null && h.getValue() != null) {
                b.addHeader(h.getName(), h.getValue());
            }
        }
        HttpMethod method = req.getMethod();
        RequestBody body = null;
        HttpEntity entity = req.getEntity();
        if (method.permitsRequestBody()) {
            byte[] bytes = new byte[0];
            MediaType type = null;
            if (entity != null) {
                InputStream in = entity.getContent();
                try {
                    bytes = in == null ? new byte[0] : Streams.readBytes(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    entity.close();
                }
                MimeType mt = entity.getContentType();
                type = mt == null ? null : MediaType.parse(mt.toString());
            }
            body = RequestBody.create(type, bytes);
        }
        b.method(method.name(), body);
        return b.build();
    }

    static HttpRpcResponse toRpcResponse(HttpRpcRequest req, Response response) throws IOException {
        HttpRpcResponse.Builder b = new HttpRpcResponse.Builder()
                .setRequest(req)
                .setStatusCode(response.code())
                .setStatusMessage(response.message())
                .setProtocol(new RpcProtocol(response.protocol().toString()));
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            b.header(headers.name(i), headers.value(i));
        }
        ResponseBody body = response.body();
        if (body != null) {
            try {
                MediaType mt = body.contentType();
                MimeType mime = mt == null ? null : MimeType.parse(mt.toString());
                String declared = response.header("Content-Length");
                if ("HEAD".equals(response.request().method()) && declared != null) {
                    // A HEAD answer carries no content; its length is the one the server declares.
                    long length = Long.parseLong(declared.trim());
                    b.setEntity(new HttpBody() {
                        @Override
                        public MimeType getContentType() {
                            return mime;
                        }

                        @Override
                        public InputStream getContent() {
                            return new ByteArrayInputStream(new byte[0]);
                        }

                        @Override
                        public long getContentLength() {
                            return length;
                        }
                    });
                } else {
                    b.setEntity(HttpBody.newInstance(mime, body.bytes()));
                }
            } finally {
                body.close();
            }
        }
        return b.build();
    }

    /**
     * Runs an {@link RpcInterceptor} inside an OkHttp interceptor chain: the OkHttp request is
     * shown to it as an {@link HttpRpcRequest} and its answer given back as an OkHttp response.
     */
    public static final class OkHttpRpcInterceptor implements okhttp3.Interceptor {
        private final RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor;
        public OkHttpRpcClient client;

        public OkHttpRpcInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        public Response intercept(final okhttp3.Interceptor.Chain chain) throws IOException {
            final Request original = chain.request();
            HttpRpcRequest.Builder rb = new HttpRpcRequest.Builder().setUrl(original.url().toString()).setClient(client);
            for (int i = 0; i < original.headers().size(); i++) {
                rb.addHeader(original.headers().name(i), original.headers().value(i));
            }
            HttpMethod method = HttpMethod.valueOf(original.method());
            HttpEntity entity = null;
            if (original.body() != null) {
                okio.Buffer buffer = new okio.Buffer();
                original.body().writeTo(buffer);
                MediaType mt = original.body().contentType();
                entity = HttpBody.newInstance(mt == null ? null : MimeType.parse(mt.toString()), buffer.readByteArray());
            }
            rb.setMethodAndEntity(method, entity);
            final HttpRpcRequest rpcRequest = rb.build();
            final Response[] last = new Response[1];
            HttpRpcResponse answer = interceptor.intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
                @Override
                public HttpRpcRequest getRequest() {
                    return rpcRequest;
                }

                @Override
                public HttpRpcResponse proceed(HttpRpcRequest request) throws IOException {
                    last[0] = chain.proceed(toOkRequest(request));
                    return toRpcResponse(request, last[0]);
                }

                @Override
                public Rpc<HttpRpcRequest, HttpRpcResponse> getRpc() {
                    return null;
                }
            });
            Response.Builder out = new Response.Builder()
                    .request(original)
                    .protocol(last[0] != null ? last[0].protocol() : okhttp3.Protocol.HTTP_1_1)
                    .code(answer.getStatusCode())
                    .message(answer.getStatusMessage() == null ? "" : answer.getStatusMessage());
            for (HttpHeader h : answer.getHeaders()) {
                out.addHeader(h.getName(), h.getValue());
            }
            HttpEntity e = answer.getEntity();
            byte[] bytes = new byte[0];
            MediaType type = null;
            if (e != null) {
                InputStream in = e.getContent();
                try {
                    bytes = Streams.readBytes(in);
                } finally {
                    in.close();
                }
                type = e.getContentType() == null ? null : MediaType.parse(e.getContentType().toString());
            }
            return out.body(ResponseBody.create(type, bytes)).build();
        }

        @Override
        public String toString() {
            return "OkHttpRpcInterceptor(" + interceptor.getClass().getName() + ")";
        }
    }
}
