/*
 * Builds a Retrofit service for a given interface and base URL. It first configures an OkHttp
 * client with fixed connect, read and write timeouts. It then picks the TLS settings from a remote
 * toggle, using the pinning manager's socket factory and trust manager when the toggle is off and
 * the system defaults when it is on. The built client goes through Rabbit.instance.parseClient,
 * and whatever that returns becomes Retrofit's call factory, with Gson converting bodies.
 */
package com.didi.sdk.keyreport.tools.carrot;

import com.didichuxing.apollo.sdk.Apollo;
import com.didiglobal.rabbit.Rabbit;

import didinet.RootCAPinningManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *     核心是Retrofit，用OKHttpClient和rabbit封装了Retrofit
 */
public class CarrotPoiServiceFactory {

    /**
     * All three timeouts are in seconds, as passed with TimeUnit.SECONDS below.
     */
    public static final long CONNECT_TIMEOUT = 10L;
    public static final long READ_TIMEOUT = 60L;
    public static final long WRITE_TIMEOUT = 60L;

    public <T> T createApiService(Class<T> serviceClass, String url){
        // The toggle is read separately for the socket factory and for the trust manager, so each
        // argument carries its own toggle check.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(
                        !Apollo.getToggle("disable_certificate_encryption_toggle").allow()
                                ? RootCAPinningManager.getInstance().getSslSocketFactory()
                                : RootCAPinningManager.getInstance().getSystemDefaultSslSocketFactory(),
                !Apollo.getToggle("disable_certificate_encryption_toggle").allow()
                        ? RootCAPinningManager.getInstance().getX509TrustManager()
                        : RootCAPinningManager.getInstance().getSystemDefaultTrustManager());

        // Retrofit receives the client returned by parseClient, not the one built here.
        OkHttpClient client = Rabbit.instance.parseClient(builder.build());

        // Retrofit's builder rejects a base URL that does not end in "/", so url must end with a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(url)
                .callFactory(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
