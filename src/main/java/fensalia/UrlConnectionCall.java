package fensalia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import okio.Buffer;
import okio.Okio;

/**
 * The fensalia client's own call when no redirect takes the request: runs the client's
 * interceptors, then sends the request over HttpURLConnection with the client's timeouts.
 */
final class UrlConnectionCall implements Call {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final FensaLiaClient client;
    private final Request request;
    private volatile boolean executed;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    UrlConnectionCall(FensaLiaClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Response execute() throws IOException {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }
        List<Interceptor> all = new ArrayList<>(client.interceptors());
        all.addAll(client.networkInterceptors());
        return new ChainImpl(all, 0, request).proceed(request);
    }

    @Override
    public void enqueue(final Callback responseCallback) {
        EXECUTOR.execute(() -> {
            Response response;
            try {
                response = execute();
            } catch (IOException e) {
                responseCallback.onFailure(UrlConnectionCall.this, e);
                return;
            }
            try {
                responseCallback.onResponse(UrlConnectionCall.this, response);
            } catch (IOException e) {
                responseCallback.onFailure(UrlConnectionCall.this, e);
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call clone() {
        return new UrlConnectionCall(client, request);
    }

    private Response send(Request request) throws IOException {
        if (canceled) throw new IOException("Canceled");
        URLConnection raw = client.proxy() != null
                ? request.url().url().openConnection(client.proxy())
                : request.url().url().openConnection();
        HttpURLConnection c = (HttpURLConnection) raw;
        connection = c;
        if (c instanceof HttpsURLConnection) {
            if (client.sslSocketFactory() != null) {
                ((HttpsURLConnection) c).setSSLSocketFactory(client.sslSocketFactory());
            }
            ((HttpsURLConnection) c).setHostnameVerifier(client.hostnameVerifier());
        }
        c.setConnectTimeout(client.connectTimeoutMillis());
        c.setReadTimeout(client.readTimeoutMillis());
        c.setInstanceFollowRedirects(client.followRedirects());
        c.setRequestMethod(request.method());
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            c.addRequestProperty(headers.name(i), headers.value(i));
        }
        long sentAt = System.currentTimeMillis();
        RequestBody body = request.body();
        if (body != null) {
            c.setDoOutput(true);
            MediaType type = body.contentType();
            if (type != null && request.header("Content-Type") == null) {
                c.setRequestProperty("Content-Type", type.toString());
            }
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            c.setFixedLengthStreamingMode(buffer.size());
            try (java.io.OutputStream out = c.getOutputStream()) {
                buffer.writeTo(out);
            }
        }
        int code = c.getResponseCode();
        Headers.Builder responseHeaders = new Headers.Builder();
        for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
            if (e.getKey() == null) continue;
            for (String v : e.getValue()) responseHeaders.add(e.getKey(), v != null ? v : "");
        }
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] bytes;
        try {
            bytes = in != null ? Okio.buffer(Okio.source(in)).readByteArray() : new byte[0];
        } finally {
            if (in != null) in.close();
        }
        String contentType = c.getContentType();
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(c.getResponseMessage() != null ? c.getResponseMessage() : "")
                .headers(responseHeaders.build())
                .body(ResponseBody.create(contentType != null ? MediaType.parse(contentType) : null, bytes))
                .sentRequestAtMillis(sentAt)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();
    }

    private final class ChainImpl implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        ChainImpl(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            if (index >= interceptors.size()) {
                return send(request);
            }
            ChainImpl next = new ChainImpl(interceptors, index + 1, request);
            Response response = interceptors.get(index).intercept(next);
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
            }
            return response;
        }

        @Override
        public Call call() {
            return UrlConnectionCall.this;
        }
    }
}
