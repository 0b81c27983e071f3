/*
 * Checks device connectivity and sends HTTP requests through a shared HttpRpcClient. sendPost and
 * get each build a fresh client from the shared one, with 10-second timeouts, the URL interceptor
 * and certificate configuration. They run the request synchronously and copy the status and body
 * text into an HttpResponse. client must be assigned first; otherwise the failure surfaces as an
 * IOException.
 */
package com.didichuxing.bigdata.dp.locsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.IOException;

public class NetUtils {
  public static HttpRpcClient client;

  /**
   * 网络是否连接
   *
   * @return true:网络连接；false:网络断开
   */
  public static boolean isNetworkConnected(Context context) {
    // Any exception from the service lookup or the network queries yields false.
    try {
      ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(context, "connectivity");
      if (manager != null) {
        NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
        if (networkInfo != null) {
          for (int i = 0; i < networkInfo.length; i++) {
            // Returns true as soon as any network reports CONNECTED; a null manager, a null array
            // or no connected network gives false.
            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }

      return false;
    } catch (Exception e) {

      return false;
    }
  }

  public static HttpResponse sendPost(String url, byte[] data) throws IOException {
    try {
      // The body goes out with a form-urlencoded type and a gzip Content-Encoding header, but data
      // is not compressed here, so callers pass bytes already gzip-encoded.
      final MimeType M_TYPE_JSON = MimeType.parse("application/x-www-form-urlencoded");
      final HttpBody requestBody = HttpBody.newInstance(M_TYPE_JSON, data);

      final HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
      requestBuilder.setUrl(url);
      requestBuilder.setMethodAndEntity(HttpMethod.POST, requestBody);
      requestBuilder.addHeader("Content-Encoding", "gzip");
      requestBuilder.addHeader("Encode-Version", "1.0");
      final HttpRpcRequest request = requestBuilder.build();

      // A new client is built on each call from the shared client's builder.
      HttpRpcClient.Builder clientBuilder = client.newHttpBuilder();
      clientBuilder.setConnectTimeout(10000L);
      clientBuilder.setReadTimeout(10000L);
      clientBuilder.addInterceptor(new UrlRpcInterceptorV2());
      CertificateEncryptionUtils.configure(clientBuilder);
      HttpRpcResponse response = clientBuilder.buildClient()
          .newRpc(request)
          .execute();
      HttpResponse okResponse = new HttpResponse();
      okResponse.statusCode = response.getStatus();
      HttpEntity entity = response.getEntity();
      // The entity is closed even if reading the body fails, and a non-2xx status is returned in
      // statusCode rather than thrown.
      try {
        okResponse.body = new StringDeserializer().readString(entity.getContent());
      } finally {
        entity.close();
      }
      return okResponse;
    } catch (Throwable e) {
      throw new IOException(e);
    }
  }

  /** Whether the shared client has been set, which the requests here need. */
  public static boolean isInited() {
    return client != null;
  }

  /**
   * A GET with the same client set-up as sendPost (10-second timeouts, URL interceptor,
   * certificate pinning). Failures are rethrown as IOException; a non-2xx status is returned in
   * statusCode.
   */
  public static HttpResponse get(String url) throws IOException {
    try {
      final HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
      // Unlike sendPost, no body or encoding headers are set.
      requestBuilder.get(url);
      final HttpRpcRequest request = requestBuilder.build();

      HttpRpcClient.Builder clientBuilder = client.newHttpBuilder();
      clientBuilder.setConnectTimeout(10000L);
      clientBuilder.setReadTimeout(10000L);
      clientBuilder.addInterceptor(new UrlRpcInterceptorV2());
      CertificateEncryptionUtils.configure(clientBuilder);
      HttpRpcResponse response = clientBuilder.buildClient()
          .newRpc(request)
          .execute();
      HttpResponse okResponse = new HttpResponse();
      okResponse.statusCode = response.getStatus();
      HttpEntity entity = response.getEntity();
      try {
        okResponse.body = new StringDeserializer().readString(entity.getContent());
      } finally {
        entity.close();
      }
      return okResponse;
    } catch (Throwable e) {
      throw new IOException(e);
    }
  }

  /**
   * Plain result holder; statusCode stays 0 and body null until a request fills them.
   */
  public static class HttpResponse {
    public int statusCode = 0;
    public String body = null;
  }

}
