/*
 * Keeps one static HttpRpcClient, built by init from a Context, and uses it for POST requests that
 * send a byte array and return the response body as bytes. init must run before postRequest, since
 * client starts null and the first newBuilder call would throw NullPointerException. Each request
 * derives a fresh client from newBuilder passed through CertificateEncryptionUtils.a, waits on
 * execute(), and reads the whole entity content. Any failure propagates to the caller as
 * Exception.
 */
package com.didi.map.sdk.sharetrack.common;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class NetUtils {
    private static HttpRpcClient client;

    public static void init(Context context) {
        client = (HttpRpcClient) new RpcServiceFactory(context).a("http");
    }

    public static byte[] postRequest(String url, byte[] reqBody) throws Exception {
        HttpRpcRequest.Builder reqBuilder = new HttpRpcRequest.Builder();
        reqBuilder.setUrl(url).setMethodAndEntity(HttpMethod.POST, HttpBody.a(MimeType.a, reqBody));
        return new ByteArrayDeserializer().deserialize(CertificateEncryptionUtils.a(client.newBuilder()).build().newRpc(reqBuilder.build()).execute().getEntity().getContent());
    }
}
