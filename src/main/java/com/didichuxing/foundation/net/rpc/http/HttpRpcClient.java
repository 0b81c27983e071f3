package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.DnsResolver;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;

/**
 * 一个 {@link HttpRpcClient} 表示一个 HTTP 客户端.
 */
public abstract class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {

    /**
     * The return type is narrowed to OkHttpRpc, so every subclass must return that type.
     */
    @Override
    public abstract OkHttpRpc newRpc(HttpRpcRequest rpcRequest);

    /**
     * Generic builder requests are routed to the HTTP-specific builder.
     */
    @Override
    public Builder newBuilder() {
        return newHttpBuilder();
    }

    /** Requests of this client are HTTP requests. */
    @Override
    public HttpRpcRequest.Builder newRequestBuilder() {
        return new HttpRpcRequest.Builder().setClient(this);
    }

    /**
     * 获取一个 {@link HttpRpcClient.Builder}.
     *
     * @return 一个 {@link HttpRpcClient.Builder}.
     * @see RpcClient#newBuilder()
     */
    public abstract Builder newHttpBuilder();

    /**
     * 一个 {@link HttpRpcClient.Builder} 是 {@link RpcClient.Builder RpcClient} 的子接口，用于配置并创建一个 {@link RpcClient}.
     */
    public abstract static class Builder implements RpcClient.Builder<HttpRpcRequest, HttpRpcResponse> {

        /**
         * 设置连接超时.
         *
         * @param milliseconds 超时时长(毫秒).
         * @return 当前 {@link HttpRpcClient.Builder}.
         */
        public abstract Builder setConnectTimeout(long milliseconds);

        /**
         * 设置读超时.
         *
         * @param milliseconds 超时时长(毫秒).
         * @return 当前 {@link HttpRpcClient.Builder}.
         */
        public abstract Builder setReadTimeout(long milliseconds);

        /**
         * 设置写超时.
         *
         * @param milliseconds 超时时长(毫秒).
         * @return 当前 {@link HttpRpcClient.Builder}.
         */
        public abstract Builder setWriteTimeout(long milliseconds);

        /**
         * 是否自动处理 3xx 重定向
         *
         * @param followRedirects 是否自动处理 3xx 重定向.
         * @return 当前 {@link HttpRpcClient.Builder}
         */
        public abstract Builder setFollowRedirects(boolean followRedirects);

        /**
         * 添加一个拦截服务.
         *
         * @param interceptor 一个拦截服务.
         * @return 当前 {@link HttpRpcClient.Builder}.
         */
        public abstract Builder addInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> interceptor);

        /**
         * 设置 {@link SocketFactory}.
         */
        public abstract Builder setSocketFactory(SocketFactory socketFactory);

        /**
         * 设置 {@link HostnameVerifier}.
         *
         * @param hostnameVerifier 一个 {@link HostnameVerifier}.
         * @return 当前 {@link HttpRpcClient.Builder}.
         */
        public abstract Builder setHostnameVerifier(HostnameVerifier hostnameVerifier);

        /**
         * 设置 {@link DnsResolver}.
         *
         * @param resolver 一个  {@link DnsResolver}.
         * @return 当前 {@link Builder}.
         */
        public abstract Builder setDnsResolver(DnsResolver resolver);

        /**
         * 创建一个新的{@link HttpRpcClient}.
         *
         * @return 一个 {@link HttpRpcClient}.
         */
        public abstract HttpRpcClient buildClient();
        
        /**
         * Delegates to buildClient, so subclasses implement only buildClient.
         */
        @Override
        public HttpRpcClient build() {
            return buildClient();
        }

        // 委托给上面对应的抽象方法.

        @Override
        public RpcClient.Builder connectTimeout(long milliseconds) {
            // Each generic setter forwards to the abstract HTTP setter of the same meaning, so
            // subclasses implement each option only once.
            return setConnectTimeout(milliseconds);
        }

        @Override
        public RpcClient.Builder readTimeout(long milliseconds) {
            return setReadTimeout(milliseconds);
        }

        @Override
        public RpcClient.Builder writeTimeout(long milliseconds) {
            return setWriteTimeout(milliseconds);
        }

        @Override
        public RpcClient.Builder followRedirects(boolean followRedirects) {
            return setFollowRedirects(followRedirects);
        }

        @Override
        public RpcClient.Builder addRpcInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> i) {
            return addInterceptor(i);
        }

        @Override
        public RpcClient.Builder socketFactory(SocketFactory socketFactory) {
            return setSocketFactory(socketFactory);
        }

        @Override
        public RpcClient.Builder dnsResolver(DnsResolver dnsResolver) {
            return setDnsResolver(dnsResolver);
        }
    }

    /** Cancels the running and queued calls whose request carries this tag. */
    public abstract void cancel(Object tag);

    /** Read timeout of this client in milliseconds. */
    public abstract long getReadTimeout();

    /** Write timeout of this client in milliseconds. */
    public abstract long getWriteTimeout();

    /**
     * These three hooks are empty here, and nothing in this class calls them. Subclasses override
     * them to react to read, connect or write timeouts.
     */
    public void onReadTimeout(long overtime) {
    }

    public void onConnectTimeout(long overtime) {
    }

    public void onWriteTimeout(long overtime) {
    }
}
