/*
 * Sends a byte payload as an HTTP POST through a shared RPC client and returns the response body
 * as bytes. init must run first to build the client from a Context. sendRequest derives a per-call
 * client from it with fixed timeouts and a URL interceptor, passes that through the certificate
 * helper, and executes it synchronously. Any failure, including a client that was never built, is
 * rethrown as IOException.
 */
package com.didi.common.map.util;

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

/**
 * 发送POST请求并返回响应数据
 */
public class NetUtils {


    private static HttpRpcClient rpcClient;
    /**
     * Used for both the connect and the read timeout: 10 × 1000 = 10000 ms.
     */
    private static int timeoutMillis = 10 * 1000;
    private static boolean initialized = false;

    public static void init(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        rpcClient = (HttpRpcClient) rpcServiceFactory.a("http");
        initialized = true;
    }

    public static boolean isInitialized() {
        // Both checks are needed: the flag says init ran, and the null test covers a factory that
        // returned no http client.
        return initialized && rpcClient != null;
    }

    public static byte[] sendRequest(String url, byte[] data) throws IOException {


        try {
            HttpBody body = HttpBody.a(MimeType.a("application/x-www-form-urlencoded"), data);
            // The headers declare gzip content, but no compression happens here, so the header
            // relies on the bytes the caller passes.
            HttpRpcRequest request = new HttpRpcRequest.Builder().b(url)
                    .a(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();

            HttpRpcClient.Builder clientBuilder = rpcClient.newBuilder();
            clientBuilder.setConnectTimeout(timeoutMillis)
                    .setReadTimeout(timeoutMillis)
                    .addInterceptor(new UrlRpcInterceptorV2());
            // Blocks the calling thread until the response arrives.
            HttpEntity response = CertificateEncryptionUtils.a(clientBuilder).build().newRpc(request).execute().getEntity();
            try {
                return new ByteArrayDeserializer().deserialize(response.getContent());
            } finally {
                // Closed in finally so the response is released even when reading its content
                // fails.
                response.close();
            }
        } catch (Throwable e) {
            // Catching Throwable and wrapping it keeps every failure inside the declared
            // IOException.
            throw new IOException(e);
        }
    }

}
