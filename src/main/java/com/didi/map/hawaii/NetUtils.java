/*
 * Holds one shared HTTP client, set by init, and posts raw byte bodies through it. Each post
 * derives a new client from the shared one with 10-second connect and read timeouts, the URL
 * interceptor and the certificate settings. It sends the body with fixed headers and returns the
 * whole response body as bytes. init must run before post, and isInitialized reports whether it
 * has.
 */
package com.didi.map.hawaii;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class NetUtils {

    private static HttpRpcClient client;
    private static boolean initialized;

    /**
     * Used as both the connect and the read timeout: 10 * 1000 = 10000 ms.
     */
    private static int timeoutMs = 10 * 1000;

    public static void init(Context context) {
        client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized && client != null;
    }

    /**
     * Any failure, including calling post before init while client is still null, is rethrown as
     * an IOException that wraps the cause, so callers handle a single exception type.
     */
    public static byte[] post(String url, byte[] message) throws IOException {
        try {
            HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), message);

            HttpRpcRequest request = new HttpRpcRequest.Builder().setUrl(url)
                    .setMethodAndEntity(HttpMethod.POST, body).addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0").build();

            HttpRpcClient.Builder clientBuilder = client.newBuilder();
            clientBuilder.setConnectTimeout(timeoutMs).setReadTimeout(timeoutMs).addInterceptor(new UrlRpcInterceptorV2());
            clientBuilder = CertificateEncryptionUtils.apply(clientBuilder);

            HttpRpcClient sClient = clientBuilder.build();

            HttpEntity entity = sClient.newRpc(request).execute().getEntity();

            byte[] result;
            // The entity is closed in finally whether reading succeeds or fails.
            try {
                result = new ByteArrayDeserializer().deserialize(entity.getContent());
            } finally {
                entity.close();
            }

            return result;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

}
