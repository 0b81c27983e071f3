/*
 * Sends fire-and-forget GET requests and blocking POST requests over one of two HTTP stacks. The
 * stack is chosen on every call by PoiBaseLibApolloUtil.isAllowUseCarrot(): OkHttp when it returns
 * true, otherwise the HttpRpcClient from RpcServiceFactory. init must run first to create the
 * shared base client for the current flag value. Each request then derives a one-off client from
 * that base through newBuilder, adding its own timeouts, a URL interceptor and certificate
 * handling. POST failures of any kind reach callers as an IOException that wraps the cause, and
 * isNetException inspects that cause to tell network errors apart from other failures.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlOkInterceptor;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.log.Logger;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.PoiBaseLibApolloUtil;

import didinet.RootCAPinningManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetUtils {
    /**
     * Base client for the legacy path. init sets it only when the flag is false, and it stays null
     * until then.
     */
    public static HttpRpcClient rpcClient;
    /**
     * Base OkHttp client for the new path. init sets it only when the flag is true.
     */
    public static OkHttpClient okHttpClient;
    /**
     * Every init call sets this to true, whichever client it created. isIsInited also checks that
     * the client matching the current flag exists.
     */
    public static boolean inited;

    public static void doGet(final String url) throws IOException {
        // doGet reads the flag again on each call, so if the value differs from the one init saw,
        // the request goes to the other stack.
        boolean isNewNetWork = PoiBaseLibApolloUtil.isAllowUseCarrot();
        if (!isNewNetWork) {
            doGetOld(url);
            return;
        }

        // With no OkHttp client the request is dropped silently instead of throwing.
        if (okHttpClient == null) {
            return;
        }

        try {
            final Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // The derived client shares the base client's connection pool and dispatcher, so the
            // 10-second timeouts and the interceptor apply to this call only.
            okHttpClient.newBuilder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UrlOkInterceptor())
                    .sslSocketFactory(!Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                            RootCAPinningManager.getInstance().getSslSocketFactory() :
                            RootCAPinningManager.getInstance().getSystemDefaultSslSocketFactory(),
                            !Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                                    RootCAPinningManager.getInstance().getX509TrustManager() :
                                    RootCAPinningManager.getInstance().getSystemDefaultTrustManager())
                    .build().newCall(request).enqueue(new Callback() {
                // The callbacks run on a background thread and only log, so the caller never sees
                // the response or the error.
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Logger.d("NetUtils", "fail url:" + url + " " + request + " " + e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response httpResponse) throws IOException {
                    Logger.d("NetUtils", "success url:" + url + " " + httpResponse);
                }
            });
        } catch (Throwable throwable) {
            // Only setup failures reach this catch, such as an invalid URL rejected by
            // Request.Builder. Failures after enqueue go to onFailure instead.
            throw new IOException(throwable);
        }

    }

    /**
     * Legacy counterpart of doGet on HttpRpcClient, with the same headers, 10 s timeouts and
     * log-only callbacks. Certificate handling comes from CertificateEncryptionUtils, applied to
     * the derived builder.
     */
    public static void doGetOld(final String url) throws IOException {
        try {
            // Returns silently when init has not created the legacy client.
            if (rpcClient == null) {
                return;
            }

            final HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            HttpRpcClient.Builder builder = rpcClient.newBuilder();
            builder.setConnectTimeout(10000)
                    .setReadTimeout(10000)
                    .addInterceptor(new UrlRpcInterceptorV2());
            HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder).build();
            httpRpcClient.newRpc(request).enqueue(new HttpRpc.Callback() {
                @Override
                public void onSuccess(HttpRpcResponse httpRpcResponse) {
                    Logger.d("NetUtils", "success url:" + url + " " + httpRpcResponse);
                }

                @Override
                public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                    Logger.d("NetUtils", "fail url:" + url + " " + httpRpcRequest + " " + e.getMessage());
                }
            });
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        }
    }

    public static byte[] doPost(String url, byte[] postData) throws IOException {
        // Both timeouts default to 10000 ms, which is 10 seconds.
        return doPost(url, postData, 10000, 10000);
    }

    public static byte[] doPost(String url, byte[] postData, int connectTimeout, int readTimeout) throws IOException {

        // This method blocks until the whole response body has been read into a byte array, so it
        // has to run off the Android main thread. Timeouts are in milliseconds.
        boolean isNewNetWork = PoiBaseLibApolloUtil.isAllowUseCarrot();
        if (!isNewNetWork) {
            return doPostOld(url, postData, connectTimeout, readTimeout);
        }

        byte[] result = null;
        try {
            RequestBody requestBody = RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), postData);
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", requestBody)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // If init created no OkHttp client, dereferencing it here throws, and the outer catch
            // rethrows that as an IOException.
            OkHttpClient okHttpClientTmp = okHttpClient.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UrlOkInterceptor())
                    .sslSocketFactory(!Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                            RootCAPinningManager.getInstance().getSslSocketFactory() :
                            RootCAPinningManager.getInstance().getSystemDefaultSslSocketFactory(),
                            !Apollo.getToggle("disable_certificate_encryption_toggle").allow() ?
                                    RootCAPinningManager.getInstance().getX509TrustManager() :
                                    RootCAPinningManager.getInstance().getSystemDefaultTrustManager())
                    .build();
            // execute() runs the call on the current thread and does not check the HTTP status, so
            // a non-2xx response body is returned like any other.
            Response response = okHttpClientTmp.newCall(request).execute();
            ByteArrayDeserializer byteArrayDeserializer = new ByteArrayDeserializer();
            try {
                result = byteArrayDeserializer.deserialize(response.body().byteStream());
            } finally {
                // Closing in finally releases the connection even when reading the body fails.
                response.close();
            }
        } catch (Throwable throwable) {
            // Wrapping keeps the original exception as the cause, which is what isNetException
            // examines. For example, a read timeout arrives as
            // IOException(SocketTimeoutException).
            throw new IOException(throwable);
        }
        return result;
    }

    /**
     * Legacy POST over HttpRpcClient, using the same body type and headers as doPost and wrapping
     * failures the same way.
     */
    public static byte[] doPostOld(String url, byte[] postData, int connectTimeout, int readTimeout) throws IOException {
        byte[] result = null;
        try {
            HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), postData);

            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethodAndEntity(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            HttpRpcClient.Builder builder = rpcClient.newBuilder();
            builder.setConnectTimeout(connectTimeout)
                    .setReadTimeout(readTimeout)
                    .addInterceptor(new UrlRpcInterceptorV2());
            HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder).build();
            final HttpRpc httpRpc = httpRpcClient.newRpc(request);
            // Blocks until the response arrives. Its entity is then read fully and closed in
            // finally.
            HttpRpcResponse httpRpcResponse = httpRpc.execute();
            HttpEntity entity = httpRpcResponse.getEntity();
            ByteArrayDeserializer byteArrayDeserializer = new ByteArrayDeserializer();
            try {
                result = byteArrayDeserializer.deserialize(entity.getContent());
            } finally {
                entity.close();
            }
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        }
        return result;
    }

    public static void init(Context context) {
        // init creates only the client that matches the flag at this moment, and the other field
        // keeps its previous value. Calling init again after the flag changes therefore leaves
        // both clients set.
        boolean isNewNetWork = PoiBaseLibApolloUtil.isAllowUseCarrot();
        if (isNewNetWork) {
            okHttpClient = new OkHttpClient().newBuilder().build();
        } else {
            rpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        }
        inited = true;
    }

    public static boolean isIsInited() {
        // Readiness is judged against the current flag. It can return false after a successful
        // init if the flag has since switched and the other client was never created.
        boolean isNewNetWork = PoiBaseLibApolloUtil.isAllowUseCarrot();
        if (isNewNetWork) {
            return inited && okHttpClient != null;
        }
        return inited && rpcClient != null;
    }

    public static boolean isNetException(Throwable throwable){
        // Only the direct cause is checked, matching class names as substrings of its toString.
        // This fits the wrapping doPost does: IOException(java.net.UnknownHostException: ...)
        // gives true, while null or a bare ConnectException with no cause gives false.
        if(throwable != null){
            Throwable cause = throwable.getCause();
            if(cause != null){
                String string = cause.toString();
                if(!TextUtils.isEmpty(string)){
                    if (string.contains("ConnectException")
                            || string.contains("SocketTimeoutException")
                            || string.contains("UnknownHostException")
                            || string.contains("SSLException")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
