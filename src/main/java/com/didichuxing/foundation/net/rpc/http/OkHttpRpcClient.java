package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcNetworkInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/** The HTTP client, on OkHttp. Interceptors run in order before the network, network ones last. */
public class OkHttpRpcClient extends HttpRpcClient {

    private static final OkHttpClient SHARED = new OkHttpClient();

    final OkHttpClient okHttpClient;
    final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors;
    final Context context;

    public OkHttpRpcClient(Builder builder) {
        this.okHttpClient = builder.okBuilder.build();
        List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> app = new ArrayList<>();
        List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> net = new ArrayList<>();
        for (RpcInterceptor<HttpRpcRequest, HttpRpcResponse> i : builder.interceptors) {
            (i instanceof RpcNetworkInterceptor ? net : app).add(i);
        }
        app.addAll(net);
        this.interceptors = Collections.unmodifiableList(app);
        this.context = builder.context;
        this.running = builder.running;
    }

    public OkHttpRpcClient(OkHttpClient client, Context context) {
        this(new Builder(client).withContext(context));
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    public long getReadTimeout() {
        return okHttpClient.readTimeoutMillis();
    }

    @Override
    public long getWriteTimeout() {
        return okHttpClient.writeTimeoutMillis();
    }

    public List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> getInterceptors() {
        return interceptors;
    }

    // calls not yet finished, by request tag (shared by the clients built from one another)
    final ConcurrentMap<Object, Set<OkHttpRpc>> running;

    @Override
    public OkHttpRpc newRpc(HttpRpcRequest request) {
        // Interceptors read the client (its timeouts) from the request.
        if (request.getRpcClient() == null) {
            request = request.newBuilder().setClient(this).build();
        }
        return new OkHttpRpc(this, request);
    }

    @Override
    public void cancel(Object tag) {
        Set<OkHttpRpc> calls = tag == null ? null : running.remove(tag);
        if (calls != null) {
            for (OkHttpRpc rpc : calls) {
                rpc.cancel();
            }
        }
    }

    void started(OkHttpRpc rpc) {
        Object tag = rpc.getRequest().getTag();
        synchronized (running) {
            Set<OkHttpRpc> set = running.get(tag);
            if (set == null) {
                Set<OkHttpRpc> fresh = Collections.newSetFromMap(new ConcurrentHashMap<OkHttpRpc, Boolean>());
                set = running.putIfAbsent(tag, fresh);
                if (set == null) {
                    set = fresh;
                }
            }
            set.add(rpc);
        }
    }

    void finished(OkHttpRpc rpc) {
        Object tag = rpc.getRequest().getTag();
        synchronized (running) {
            Set<OkHttpRpc> set = running.get(tag);
            if (set != null) {
                set.remove(rpc);
                if (set.isEmpty()) {
                    running.remove(tag, set);
                }
            }
        }
    }

    @Override
    public Builder newHttpBuilder() {
        return new Builder(this);
    }

    public static class Builder extends HttpRpcClient.Builder {
        public Context context;
        final OkHttpClient.Builder okBuilder;
        final List<RpcInterceptor<HttpRpcRequest, HttpRpcResponse>> interceptors = new ArrayList<>();
        ConcurrentMap<Object, Set<OkHttpRpc>> running = new ConcurrentHashMap<>();

        public Builder() {
            this(SHARED);
        }

        public Builder(OkHttpClient client) {
            okBuilder = (client == null ? SHARED : client).newBuilder();
        }

        Builder(OkHttpRpcClient client) {
            okBuilder = client.okHttpClient.newBuilder();
            interceptors.addAll(client.interceptors);
            context = client.context;
            running = client.running;
        }

        Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public Builder setConnectTimeout(long milliseconds) {
            okBuilder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setReadTimeout(long milliseconds) {
            okBuilder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setWriteTimeout(long milliseconds) {
            okBuilder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
            return this;
        }

        @Override
        public Builder setFollowRedirects(boolean followRedirects) {
            okBuilder.followRedirects(followRedirects);
            return this;
        }

        @Override
        public Builder addInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        @Override
        public Builder setSocketFactory(SocketFactory socketFactory) {
            if (socketFactory instanceof SSLSocketFactory) {
                // OkHttp takes TLS factories separately, with the platform's trust manager.
                okBuilder.sslSocketFactory((SSLSocketFactory) socketFactory, defaultTrustManager());
            } else {
                okBuilder.socketFactory(socketFactory);
            }
            return this;
        }

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("no X509TrustManager");
        }

        @Override
        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            okBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        @Override
        public Builder setDnsResolver(final DnsResolver resolver) {
            if (resolver != null) {
                okBuilder.dns(resolver::resolve);
            }
            return this;
        }

        @Override
        public OkHttpRpcClient buildClient() {
            return new OkHttpRpcClient(this);
        }
    }
}
