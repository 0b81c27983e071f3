package fensalia;

import fensalia.rabbit.ToRabbit;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stands in for the missing HTTP client of the fensalia package (okhttp-like). builderFields
 * records the settings that were set explicitly (name to value), so the client can be rebuilt on
 * okhttp3. newCall first offers the request to the installed ToRabbit redirect, else runs it
 * over HttpURLConnection.
 */
public class FensaLiaClient implements Call.Factory {
    public final Map<String, Object> builderFields;
    final List<Interceptor> interceptors;
    final List<Interceptor> networkInterceptors;
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final int pingInterval;
    final Proxy proxy;
    final ProxySelector proxySelector;
    final CookieJar cookieJar;
    final SocketFactory socketFactory;
    final SSLSocketFactory sslSocketFactory;
    final HostnameVerifier hostnameVerifier;
    final CertificatePinner certificatePinner;
    final boolean followSslRedirects;
    final boolean followRedirects;
    final boolean retryOnConnectionFailure;
    final List<Protocol> protocols;

    public FensaLiaClient() {
        this(new Builder());
    }

    FensaLiaClient(Builder b) {
        this.builderFields = Collections.unmodifiableMap(new LinkedHashMap<>(b.fields));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(b.interceptors));
        this.networkInterceptors = Collections.unmodifiableList(new ArrayList<>(b.networkInterceptors));
        this.connectTimeout = b.connectTimeout;
        this.readTimeout = b.readTimeout;
        this.writeTimeout = b.writeTimeout;
        this.pingInterval = b.pingInterval;
        this.proxy = b.proxy;
        this.proxySelector = b.proxySelector;
        this.cookieJar = b.cookieJar;
        this.socketFactory = b.socketFactory;
        this.sslSocketFactory = b.sslSocketFactory;
        this.hostnameVerifier = b.hostnameVerifier;
        this.certificatePinner = b.certificatePinner;
        this.followSslRedirects = b.followSslRedirects;
        this.followRedirects = b.followRedirects;
        this.retryOnConnectionFailure = b.retryOnConnectionFailure;
        this.protocols = Collections.unmodifiableList(new ArrayList<>(b.protocols));
    }

    public List<Interceptor> interceptors() { return interceptors; }
    public List<Interceptor> networkInterceptors() { return networkInterceptors; }
    public int connectTimeoutMillis() { return connectTimeout; }
    public int readTimeoutMillis() { return readTimeout; }
    public int writeTimeoutMillis() { return writeTimeout; }
    public int pingIntervalMillis() { return pingInterval; }
    public Proxy proxy() { return proxy; }
    public ProxySelector proxySelector() { return proxySelector; }
    public CookieJar cookieJar() { return cookieJar; }
    public SocketFactory socketFactory() { return socketFactory; }
    public SSLSocketFactory sslSocketFactory() { return sslSocketFactory; }
    public HostnameVerifier hostnameVerifier() { return hostnameVerifier; }
    public CertificatePinner certificatePinner() { return certificatePinner; }
    public boolean followSslRedirects() { return followSslRedirects; }
    public boolean followRedirects() { return followRedirects; }
    public boolean retryOnConnectionFailure() { return retryOnConnectionFailure; }
    public List<Protocol> protocols() { return protocols; }

    @Override
    public Call newCall(Request request) {
        Call redirected = ToRabbit.getInstance().tryRedirect(this, request);
        return redirected != null ? redirected : new UrlConnectionCall(this, request);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        final Map<String, Object> fields = new LinkedHashMap<>();
        final List<Interceptor> interceptors = new ArrayList<>();
        final List<Interceptor> networkInterceptors = new ArrayList<>();
        int connectTimeout = 10_000;
        int readTimeout = 10_000;
        int writeTimeout = 10_000;
        int pingInterval;
        Proxy proxy;
        ProxySelector proxySelector = ProxySelector.getDefault();
        CookieJar cookieJar = CookieJar.NO_COOKIES;
        SocketFactory socketFactory = SocketFactory.getDefault();
        SSLSocketFactory sslSocketFactory;
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        CertificatePinner certificatePinner = CertificatePinner.DEFAULT;
        boolean followSslRedirects = true;
        boolean followRedirects = true;
        boolean retryOnConnectionFailure = true;
        List<Protocol> protocols = new ArrayList<>(java.util.Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));

        public Builder() {
        }

        Builder(FensaLiaClient c) {
            fields.putAll(c.builderFields);
            interceptors.addAll(c.interceptors);
            networkInterceptors.addAll(c.networkInterceptors);
            connectTimeout = c.connectTimeout;
            readTimeout = c.readTimeout;
            writeTimeout = c.writeTimeout;
            pingInterval = c.pingInterval;
            proxy = c.proxy;
            proxySelector = c.proxySelector;
            cookieJar = c.cookieJar;
            socketFactory = c.socketFactory;
            sslSocketFactory = c.sslSocketFactory;
            hostnameVerifier = c.hostnameVerifier;
            certificatePinner = c.certificatePinner;
            followSslRedirects = c.followSslRedirects;
            followRedirects = c.followRedirects;
            retryOnConnectionFailure = c.retryOnConnectionFailure;
            protocols = new ArrayList<>(c.protocols);
        }

        private static int millis(long timeout, TimeUnit unit) {
            long ms = unit.toMillis(timeout);
            if (timeout < 0 || ms > Integer.MAX_VALUE) throw new IllegalArgumentException("timeout out of range");
            return (int) ms;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = millis(timeout, unit);
            fields.put("connectTimeout", connectTimeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeout = millis(timeout, unit);
            fields.put("readTimeout", readTimeout);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeout = millis(timeout, unit);
            fields.put("writeTimeout", writeTimeout);
            return this;
        }

        public Builder pingInterval(long interval, TimeUnit unit) {
            pingInterval = millis(interval, unit);
            fields.put("pingInterval", pingInterval);
            return this;
        }

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            fields.put("proxy", proxy);
            return this;
        }

        public Builder proxySelector(ProxySelector proxySelector) {
            this.proxySelector = proxySelector;
            fields.put("proxySelector", proxySelector);
            return this;
        }

        public Builder cookieJar(CookieJar cookieJar) {
            if (cookieJar == null) throw new NullPointerException("cookieJar == null");
            this.cookieJar = cookieJar;
            fields.put("cookieJar", cookieJar);
            return this;
        }

        public Builder socketFactory(SocketFactory socketFactory) {
            if (socketFactory == null) throw new NullPointerException("socketFactory == null");
            this.socketFactory = socketFactory;
            fields.put("socketFactory", socketFactory);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            if (sslSocketFactory == null) throw new NullPointerException("sslSocketFactory == null");
            if (trustManager == null) throw new NullPointerException("trustManager == null");
            this.sslSocketFactory = sslSocketFactory;
            fields.put("sslSocketFactory", sslSocketFactory);
            fields.put("trustManager", trustManager);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            if (hostnameVerifier == null) throw new NullPointerException("hostnameVerifier == null");
            this.hostnameVerifier = hostnameVerifier;
            fields.put("hostnameVerifier", hostnameVerifier);
            return this;
        }

        public Builder certificatePinner(CertificatePinner certificatePinner) {
            if (certificatePinner == null) throw new NullPointerException("certificatePinner == null");
            this.certificatePinner = certificatePinner;
            fields.put("certificatePinner", certificatePinner);
            return this;
        }

        public Builder followSslRedirects(boolean follow) {
            followSslRedirects = follow;
            fields.put("followSslRedirects", follow);
            return this;
        }

        public Builder followRedirects(boolean follow) {
            followRedirects = follow;
            fields.put("followRedirects", follow);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            fields.put("retryOnConnectionFailure", retry);
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            if (!protocols.contains(Protocol.HTTP_1_1) && !protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE)) {
                throw new IllegalArgumentException("protocols must contain http/1.1 or h2_prior_knowledge: " + protocols);
            }
            this.protocols = new ArrayList<>(protocols);
            fields.put("protocols", this.protocols);
            return this;
        }

        public List<Interceptor> interceptors() {
            return interceptors;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
            interceptors.add(interceptor);
            return this;
        }

        public List<Interceptor> networkInterceptors() {
            return networkInterceptors;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
            networkInterceptors.add(interceptor);
            return this;
        }

        public FensaLiaClient build() {
            return new FensaLiaClient(this);
        }
    }
}
