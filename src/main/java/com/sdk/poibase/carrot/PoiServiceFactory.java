/*
 * Builds Retrofit service implementations on OkHttp clients whose timeouts are given in seconds.
 * buildClient sets the timeouts, picks the TLS socket factory and trust manager through
 * RootCAPinningManager according to an Apollo toggle, adds UrlOkInterceptor, and passes the result
 * through Rabbit.instance.parseClient. createService then binds a client and a base URL to an
 * interface, using a Gson converter. createSseService builds its own client with a longer read
 * timeout.
 */
package com.sdk.poibase.carrot;

import com.didi.map.nettransformation.UrlOkInterceptor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;

import didinet.RootCAPinningManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 根据接口类和基础地址创建Service
 */
public class PoiServiceFactory {

    /**
     * All four values are in seconds, because every use passes them with TimeUnit.SECONDS.
     */
    public static final int CONNECT_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 10;
    /**
     * Used only by createSseService, giving streamed responses 20 seconds per read instead of 10.
     */
    public static final int SSE_READ_TIMEOUT = 20;
    public static final int WRITE_TIMEOUT = 10;

    //create service
    public static <T> T createService(Class<T> service, OkHttpClient client,String baseUrl) {
        // Retrofit's build throws IllegalArgumentException if baseUrl has a path that does not end
        // in '/', and endpoint paths that start with '/' resolve against the host root.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    //build client
    public static OkHttpClient buildClient(int connectTimeout, int readTimeout, int writeTimeout) {

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .sslSocketFactory(Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                        RootCAPinningManager.getInstance().getSystemDefaultSslSocketFactory() : RootCAPinningManager.getInstance().getSslSocketFactory(),
                        Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                        RootCAPinningManager.getInstance().getSystemDefaultTrustManager() : RootCAPinningManager.getInstance().getX509TrustManager())
                .addInterceptor(new UrlOkInterceptor())
                .build();
        return Rabbit.instance.parseClient(okHttpClient);
    }

    public <T> T createApiService(Class<T> service, int timeout, String baseURL) {
        // One value serves all three timeouts; for example, 5 gives 5 seconds each for connect,
        // read and write.
        return createService(service, buildClient(timeout, timeout, timeout),baseURL);
    }

    public <T> T createSseService(Class<T> service, String baseURL) {
        // This client goes to createService directly rather than through buildClient, so
        // Rabbit.instance.parseClient is not applied to it; connect and write use 10 seconds and
        // read uses 20.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(SSE_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                        RootCAPinningManager.getInstance().getSystemDefaultSslSocketFactory() : RootCAPinningManager.getInstance().getSslSocketFactory(),
                        Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                        RootCAPinningManager.getInstance().getSystemDefaultTrustManager() : RootCAPinningManager.getInstance().getX509TrustManager())
                .addInterceptor(new UrlOkInterceptor())
                .build();
        return createService(service, client,baseURL);
    }

    public <T> T createApiService(Class<T> service, String baseURL) {
        return createService(service, buildClient(CONNECT_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT),baseURL);
    }

}
