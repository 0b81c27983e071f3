/*
 * Adds a header carrying the value from SUUIDHelper.getSSUUID() to each HTTP RPC request before
 * passing the request down the chain. The constructor reads an Apollo toggle and, when it allows,
 * fills the static business list from the experiment's comma-separated "business" param.
 * checkBusiness and isWhiteList match request URLs by substring, against that list and against the
 * fixed payment paths. Because businessList is static, each instance built while the toggle allows
 * overwrites it, and until one is built checkBusiness returns false. okInterceptor names the
 * OkHttp Interceptor class paired with this RPC interceptor.
 */
package com.zenvinia.sdk.net.interceptor;

import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

import okhttp3.Interceptor;

@ServiceProvider(RpcInterceptor.class)
public class SSUUIDInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    /**
     * Shared by all instances; stays null until a constructor runs with the toggle allowing.
     */
    private static String[] businessList = null;

    /**
     * Entries are matched with contains, so a URL with a host prefix or a query string after the
     * path still matches.
     */
    private static String[] whiteList = { // 支付白名单接口
            "/web_wallet/v1/wallet/home/query",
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
            "/gulfstream/pay/v1/client/getPayBasicInfo"};

    /**
     * Picks the separator from where '?' sits: "a/b?" with "x=1" gives "a/b?x=1", "a/b?c=2" gives
     * "a/b?c=2&x=1", and "a/b" gives "a/b?x=1". A new string is returned and the argument is left
     * as it was.
     */
    public static String appendParam(String url, String suuid) {
        if (url.endsWith("?")) { // 以问号结尾
            url = url + suuid; // 直接添加
        } else if (url.indexOf("?") > 1) { // 存在问号
            url = url + "&" + suuid; // 添加&
        } else {
            url = url + "?" + suuid;
        }
        return url;
    }

    public SSUUIDInterceptor() {
        IToggle apollo = Apollo.getToggle("passenger_business_add_ssuuid");
        if (apollo.allow()) {
            IExperiment experiment = apollo.getExperiment();
            // An empty "business" param splits into one empty string. Since contains("") is true
            // for any url, checkBusiness skips empty entries.
            businessList = experiment.getParam("business", "").split(",");
        }
    }

    /**
     * Stops at the first non-empty entry found inside the url; a null list means no business
     * matches.
     */
    public static boolean checkBusiness(String url) {
        if (null != businessList) {
            for (String b : businessList) {
                if (!b.isEmpty() && url.contains(b)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWhiteList(String url) {
        for (String w : whiteList) {
            if (url.contains(w)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<? extends Interceptor> okInterceptor() {
        // Supplies the OkHttp-level class that goes with this interceptor, rather than an
        // instance.
        return SSUUIDInterceptorCarrot.class;
    }

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        String url = chain.getRequest().getUrl();
        final HttpRpcRequest.Builder requestBuilder = chain.getRequest().newBuilder();
        // Any exception while adding the header or building params is caught and dropped, so the
        // request still proceeds with whatever the builder holds by then.
        try {
            // 1.增加header
            requestBuilder.addHeader("didi-header-ssuuid", SUUIDHelper.getSSUUID());

            // 2.支付接口拼接ssuuid，拼接结果未使用，url不变
            if (isWhiteList(url) || checkBusiness(url)) {
                // Skips URLs that already carry an ssuuid parameter, so the key is not added
                // twice.
                if (!url.contains("ssuuid=")) {
                    appendParam(url, "ssuuid=" + SUUIDHelper.getSSUUID());
                }
            }

            // 3.拼接ddfp参数，拼接结果未使用，url不变
            appendParam(url, "ddfp=" + SystemUtil.getIMEI());
        } catch (Exception ex) {
        }
        return chain.proceed(requestBuilder.setUrl(url).build());
    }
}
