/*
 * Process-wide holder of two Retrofit clients that share one builder, one OkHttp client with a
 * HeaderInterceptor, and Gson conversion. The main client exists only after setEnv supplies a base
 * URL, and create throws before then. The safety client is built on the first createSafeApi call
 * from a Base64-encoded host in ServerConstants.
 */
package com.dalterio.sdk.safetyguard.net;

import android.util.Base64;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapperNode {

    private Retrofit mRetrofit;

    private Retrofit mRetrofitSafe;

    private Retrofit.Builder mRetrofitBuilder;

    private static RetrofitWrapperNode INSTANCE;

    public static RetrofitWrapperNode getInstance() {
        if (INSTANCE == null) {
            synchronized (RetrofitWrapperNode.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RetrofitWrapperNode();
                }
            }
        }
        return INSTANCE;
    }

    private RetrofitWrapperNode() {
        mRetrofitBuilder = new Retrofit.Builder()
                .client(new OkHttpClient.Builder()
                        .addInterceptor(new HeaderInterceptor())
                        .build())
                .addConverterFactory(GsonConverterFactory.create());
    }

    public void setEnv(String baseUrl) {
        synchronized (RetrofitWrapperNode.class) {
            // setEnv and createSafeApi each set the shared builder's base URL just before
            // building, so neither client takes the other's URL. Calling setEnv again replaces
            // mRetrofit, while services created earlier keep the old instance.
            mRetrofit = mRetrofitBuilder.baseUrl(baseUrl).build();
        }
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public <T> T createSafeApi(Class<T> service) {
        if (mRetrofitSafe == null) {
            // The host constant is decoded from Base64 with default flags into the base URL
            // string.
            String baseUrl = new String(Base64.decode(ServerConstants.Host.HOST_SAFETY, Base64.DEFAULT));
            mRetrofitSafe = mRetrofitBuilder.baseUrl(baseUrl).build();
        }
        return mRetrofitSafe.create(service);
    }
}
