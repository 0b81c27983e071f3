/*
 * Posts a byte array as an HTTP POST body to a URL and returns the response body as bytes, through
 * one static HttpRpcClient. initRpcClient must run before sendRequest, because sendRequest
 * dereferences rpcClient and would otherwise throw NullPointerException.
 */
package com.didichuxing.routesearchsdk;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class NetUtils {
  private static HttpRpcClient rpcClient;

  public static void initRpcClient(Context context) {
    rpcClient = (HttpRpcClient) new RpcServiceFactory(context)
        .a("http");
  }

  public static byte[] sendRequest(String url, byte[] content) throws Exception {
    final HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
    builder.b(url).a(HttpMethod.POST, HttpBody.a(MimeType.a, content));
    // Each call builds a new client from rpcClient's builder after passing that builder through
    // CertificateEncryptionUtils.a, and any failure propagates as the declared Exception.
    final HttpRpcResponse response = CertificateEncryptionUtils.a(rpcClient.newBuilder()).build().newRpc(builder.a()).execute();
    final ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
    return deserializer.deserialize(response.getEntity().getContent());
  }
}
