/*
 * Network-level interceptor that checks each outgoing request's host against
 * DefaultConfig.hostDomains. On a hit it logs the URL and forwards a replacement request in place
 * of the original; other requests pass through unchanged. It is registered through the
 * ServiceProvider annotation.
 */
package com.zenvinia.sdk.filter;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcNetworkInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

@ServiceProvider
public class HostFilterInterceptor implements RpcNetworkInterceptor {
    private Logger logger = LoggerFactory.getLogger("HostFilterInterceptor");

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        // The cast assumes the chain only carries HTTP requests.
        HttpRpcRequest request = (HttpRpcRequest) chain.getRequest();
        String url = request.getUrl();
        if (isBlockedUrl(url)) {
            logger.info("intercept url: " + url);
            // Blocked hosts are sent on with an empty url instead of the original one.
            HttpRpcRequest newRequest = new HttpRpcRequest.Builder().setUrl("").build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(request);
    }

    private static boolean isBlockedUrl(String url) {

        // The first matching domain ends the scan; an empty domain list blocks nothing.
        for (String host : DefaultConfig.hostDomains) {
            if (matchesHost(url, host)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesHost(String url, String host) {
        // A null or empty URL, or one without a host such as a relative path, is never blocked.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String urlHost = uri.getHost();
        if (urlHost == null) {
            return false;
        }
        // Substring match: for host api.partner-taxi.example and domain partner-taxi.example the
        // result is true.
        return urlHost.contains(host);
    }

}
