/*
 * Network interceptor that adds device-token query parameters to outgoing HTTP requests whose host
 * plus path appears in Configure's list. intercept delegates to interceptWithToken, which rewrites
 * the URL with dtc, dts and dtsd values from PhoneTokenManager's Token. Any failure leaves the
 * request as it was, and the request is always passed on down the chain.
 */
package com.didi.security.device.adapter;

import android.text.TextUtils;

import com.didi.security.device.Configure;
import com.didi.security.device.PhoneTokenManager;
import com.didi.security.device.Token;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcNetworkInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

@ServiceProvider(priority = 998)
public class PhoneTokenInterceptor implements RpcNetworkInterceptor{

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return interceptWithToken(chain);
    }

    /**
     * Rewriting happens only while switchControl, read from Apollo for "wsg_device_print" with
     * true passed as the default, is true. An exception there is printed and the unmodified
     * request proceeds.
     */
    private HttpRpcResponse interceptWithToken(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.a();
        try {
            boolean switchControl = Apollo.a("wsg_device_print", true).b();
            if (switchControl){
                request = appendTokenParams(request);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return chain.a(request);
    }

    // 取url的 host + path
    private String toHostPath(String fullUrl){
        try{
            URL url = new URL(fullUrl);
            String host = url.getHost();
            return host + url.getPath();
        }catch (MalformedURLException e){

        }
        return null;
    }

    /**
     * The token is read before the allow-list check, even for requests left unchanged. request is
     * reassigned only by the last step, so an exception anywhere returns the original.
     */
    private HttpRpcRequest appendTokenParams(HttpRpcRequest request){
        Token token = PhoneTokenManager.getInstance().getToken();
        try{
            String url = request.getUrl();
            String hostPath = toHostPath(url);
            if (!Configure.getInstance().containsUrl(hostPath)){
                return request;
            }
            HttpRpcRequest.Builder requestBuilder = request.newBuilder();
            StringBuilder urlBuilder = new StringBuilder(url);
            // Example: ".../p" becomes ".../p?dtc=0" and ".../p?x=1" becomes ".../p?x=1&dtc=0".
            if (url.indexOf("?") < 0) {
                urlBuilder.append('?');
            } else {
                urlBuilder.append('&');
            }
            urlBuilder.append(CODE_KEY);
            urlBuilder.append('=');
            // The code is always appended. The token and session id below are added only when
            // non-empty and are URL-encoded as UTF-8.
            urlBuilder.append(token.code);
            String session = token.deviceToken;
            if (!TextUtils.isEmpty(session)){
                urlBuilder.append("&").append(SESSION_KEY).append('=').append(URLEncoder.encode(session, "utf-8"));
            }
            String sessionid = token.sessionId;
            if (!TextUtils.isEmpty(sessionid)){
                urlBuilder.append("&").append(SESSIONID_KEY).append('=').append(URLEncoder.encode(sessionid, "utf-8"));
            }
            requestBuilder.b(urlBuilder.toString());
            request = requestBuilder.a();
        } catch (Exception e){
            e.printStackTrace();
        }
        return request;
    }

    private static final String CODE_KEY = "dtc";
    private static final String SESSION_KEY = "dts";
    private static final String SESSIONID_KEY = "dtsd";

}
