/*
 * Holds one process-wide HTTP RPC client, uses it to post raw request bodies, and offers a
 * connectivity check. init must run before doPost, because doPost derives a per-call client from
 * the stored rpcClient; isIsInited reports whether that has happened. doPost returns the response
 * bytes on success. On a non-successful HTTP status it reports through the callback and returns
 * null, and it wraps anything thrown in an IOException.
 */
package com.didi.sdk.walknavigationline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class WalkNavigationNetUtil {

    /**
     * Static state shared by every caller; init sets both fields and nothing here resets them.
     */
    public static boolean inited;
    public static HttpRpcClient rpcClient;

    /**
     * Receives the HTTP status and reason when the server answers with a non-successful response.
     */
    public interface NetWorkCallback{
        void onFail(int code, String error);
    }

    public static boolean isIsInited() {
        return inited && rpcClient != null;
    }

    public static void init(Context mContext) {
        rpcClient = (HttpRpcClient)
                new RpcServiceFactory(mContext).getRpcClient("http");
        inited = true;
    }

    /**
     * Returns true only when the active network has a cellular, Wi-Fi or Ethernet transport. A
     * null context, no active network, any other transport, or a thrown exception (which is
     * logged) gives false.
     */
    public static boolean isMobileConnected(Context mContext) {
        if (mContext == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) SystemUtils.getSystemService(mContext, Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;

        try {
            if (connMgr != null) {
                NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                if (capabilities != null) {
                    // 判断网络类型
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // 数据网络
                        isConnected = true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // WIFI网络
                        isConnected = true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        // 以太网
                        isConnected = true;
                    }
                }
            }
        } catch (Exception e){
            WalkNavigationLineLogUtil.i("WalkNavigationNetUtil isMobileConnected exception: " + e.getMessage());
        }

        return isConnected;
    }

    public static byte[] doPost(String requestUrl, byte[] bodyContent, NetWorkCallback callback) throws IOException {
        try {
            // The body bytes are sent unchanged; doPost does not compress them and only adds the
            // gzip Content-Encoding header.
            HttpBody httpBody = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), bodyContent);
            HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder()
                    .setUrl(requestUrl)
                    .setMethodAndEntity(HttpMethod.POST, httpBody)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    ;
            HttpRpcRequest rpcRequest = requestBuilder.build();
            // A new client is built from the shared one on every call, with 10-second connect and
            // read timeouts, a URL interceptor and an SSL socket factory.
            HttpRpcClient.Builder clientBuilder = rpcClient.newBuilder();
            clientBuilder
                    .setConnectTimeout(10 * 1000)
                    .setReadTimeout(10 * 1000)
                    .addInterceptor(new UrlRpcInterceptorV2())
                    ;
            clientBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(clientBuilder);
            HttpRpcClient httpClient = clientBuilder.build();
            HttpRpcResponse rpcResponse = httpClient.newRpc(rpcRequest).execute();

            final byte[] result;
            // A null response also returns null but, unlike a failed status, does not invoke the
            // callback.
            if (rpcResponse != null) {
                if (rpcResponse.isSuccessful()) {
                    HttpEntity response = rpcResponse.getEntity();
                    result = (new ByteArrayDeserializer()).deserialize(response.getContent());
                    response.close();
                } else {
                    if (callback != null) {
                        callback.onFail(rpcResponse.getStatus(), rpcResponse.getReason());
                    }
                    result = null;
                }
            } else {
                result = null;
            }

            return result;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
