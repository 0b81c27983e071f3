/*
 * Holds one process-wide HTTP RPC client and posts raw byte bodies through it, returning the full
 * response body as bytes. initRpcClient must run before postRequest, because postRequest reads the
 * static client without a null check. Requests to one fixed secure host use a client derived from
 * the shared one with an extra URL interceptor added, and every other URL uses the shared client
 * directly.
 */
package com.didi.map.google;

import android.content.Context;

import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class NetUtils {
    /**
     * Replaced on each initRpcClient call and shared by all posts.
     */
    private static HttpRpcClient rpcClient;
    private static HostnameVerifier hostnameVerifier;

    public static void initRpcClient(Context context) {
        RpcServiceFactory mRpcServiceFactory = new RpcServiceFactory(context);
        rpcClient = (HttpRpcClient) mRpcServiceFactory.a("http");

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init(keyStore);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
        }

        // Accepts only hostnames that begin with one fixed prefix; any other host fails
        // verification.
        hostnameVerifier = new HostnameVerifier() {
            @Override
            public final boolean verify(String hostname, SSLSession session) {
                boolean isDomainMatch = false;
                isDomainMatch = hostname.startsWith("secure-routes.example");
                return isDomainMatch;
            }
        };
    }

    /**
     * Network and deserialization exceptions propagate to the caller, and OrderRouteCalculator
     * catches them.
     */
    public static byte[] postRequest(String url, byte[] body) throws Exception {
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
        requestBuilder.b(url).a(HttpMethod.POST, HttpBody.a(MimeType.a, body));
        HttpRpcClient client = rpcClient;
        // Only this host prefix gets the derived client, and only after initRpcClient has set the
        // verifier.
        if (url.startsWith("https://secure-routes.example") && hostnameVerifier != null) {
            HttpRpcClient.Builder clientBuilder = client.newBuilder();
            HostnameVerifier hnv = hostnameVerifier;
            clientBuilder.addInterceptor(new UrlRpcInterceptorV2());
            client = clientBuilder.build();
        }

        HttpRpcResponse resp = client.newRpc(requestBuilder.a()).execute();
        HttpEntity entity = resp.getEntity();
        // The entity is closed in finally, so it is released whether or not reading its content
        // throws.
        try {
            return (new ByteArrayDeserializer()).deserialize(entity.getContent());
        } finally {
            entity.close();
        }
    }
}
