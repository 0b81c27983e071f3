/*
 * Adds a didi-header-ssuuid header to each request and checks the URL against two path lists: a
 * fixed list of wallet and payment paths and a comma-separated list read from a toggle in the
 * constructor. Parameter strings for ssuuid and ddfp are then passed to appendParam. Any exception
 * while doing this is printed and the request is still sent.
 */
package com.zenvinia.sdk.net;

import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

/**
 * ssuuid拦截器，设置到请求头的didi-header-ssuuid字段
 *
 */
@ServiceProvider
public class SSUUIDInterceptor implements RpcInterceptor {
    /**
     * Matched by substring anywhere in the URL, so a query value that contains one of these paths
     * also matches.
     */
    private String[] fixedPaths = new String[]{
            "/web_wallet/v1/wallet/home/query",             //钱包首页接口
            "/web_wallet/passenger/withholdSignInfo",
            "/web_wallet/passenger/withholdSign",
            "/web_wallet/passenger/withholdCancel",
            "/web_wallet/passenger/withholdPollingQuery",
            "/gulfstream/pay/v1/didipay/getPayInfo",
            "/gulfstream/pay/v1/didipay/changePayInfo",
            "/gulfstream/pay/v1/didipay/prePay",
            "/gulfstream/pay/v1/didipay/getPayStatus",
            "/gulfstream/pay/v1/didipay/getPayBasicInfo",
            "/gulfstream/pay/v1/client/getPayInfo",
            "/gulfstream/pay/v1/client/changePayInfo",
            "/gulfstream/pay/v1/client/prePay",
            "/gulfstream/pay/v1/client/getPayStatus",
            "/gulfstream/pay/v1/client/getPayBasicInfo"
    };

    /**
     * Stays null unless the toggle check in the constructor passes; matchesApolloPath treats null
     * as no match.
     */
    private String[] apolloPaths;

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return addHeaders(chain);
    }

    public SSUUIDInterceptor() {
        //各业务配置匹配path
        IToggle businessToggle = Apollo.a("passenger_business_add_ssuuid");

        if (businessToggle.b()) {
            String businessPaths = businessToggle.c().a("business", "");
            // Split on commas without trimming, so spaces around a path become part of it; an
            // empty string yields one empty entry, which every URL contains.
            apolloPaths = businessPaths.split(",");
        }
    }

    private HttpRpcResponse addHeaders(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        String url = chain.a().getUrl();
        HttpRpcRequest.Builder builder = chain.a().newBuilder();

        // The header is added before the path checks, so it stays on the builder even if a later
        // step throws.
        try {
            builder.addHeader("didi-header-ssuuid", SUUIDHelper.b());

            //命中白名单
            if (matchesFixedPath(url) || matchesApolloPath(url)) {
                // Skipped when ssuuid= appears anywhere in the url, including inside a longer name
                // such as xssuuid=.
                if (!url.contains("ssuuid=")) {
                    appendParam(url, "ssuuid=" + SUUIDHelper.b());
                }
            }

            appendParam(url, "ddfp=" + SystemUtil.getIMEI());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRpcRequest request = builder.b(url).a();
        return chain.a(request);
    }


    private String appendParam(String url, String param) {
        if (url.endsWith("?"))
            url += param;

        else if (url.indexOf("?") > 1)
            url += "&" + param;
        else
            url += "?" + param;
        return url;
    }

    private boolean matchesApolloPath(String url) {
        //Apollo没有该URL，不处理
        if (apolloPaths != null) {
            for (String path : apolloPaths) {
                if (url.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesFixedPath(String url) {
        for (String path : fixedPaths) {
            if (url.contains(path))
                return true;
        }
        return false;
    }

}
