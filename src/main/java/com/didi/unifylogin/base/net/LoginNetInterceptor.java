package com.didi.unifylogin.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.base.utils.HuaweiChannelUtil;
import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.OkHttpRpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The login's hook on RPC calls (a login server call gets its OkHttp interceptor), and the helpers
 * that interceptor uses: which urls are the login server's, the device and channel values every login call carries, and
 * log-sized text.
 */
public class LoginNetInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    private static final int MAX_LOG_LENGTH = 2000;

    /** A call to the login server goes out on its client with {@link LoginNetInterceptorCarrot} added. */
    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        if (isPassportUrl(request.getUrl()) && request.getRpcClient() instanceof OkHttpRpcClient) {
            OkHttpRpcClient client = (OkHttpRpcClient) request.getRpcClient();
            OkHttpClient ok = client.getOkHttpClient().newBuilder().addInterceptor(new LoginNetInterceptorCarrot()).build();
            request = request.newBuilder().setClient(new OkHttpRpcClient(ok, client.getContext())).build();
        }
        return chain.proceed(request);
    }

    /** The url is on the login server. */
    public static boolean isPassportUrl(String url) {
        String base = LoginUrlProvider.getInstance().getPassportUrl();
        return url != null && !TextUtils.isEmpty(base) && url.startsWith(base);
    }

    /** Adds the device id ("oaid") and the install channel ("channel") when not there yet. */
    public static void putOaidAndChannel(Map<String, String> params) {
        if (params == null) {
            return;
        }
        if (!params.containsKey("oaid")) {
            String id = LoginDeviceUtil.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                params.put("oaid", id);
            }
        }
        Context context = LoginStore.getContext();
        if (!params.containsKey("channel") && context != null) {
            String channel = HuaweiChannelUtil.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                params.put("channel", channel);
            }
        }
    }

    /** The text cut to a log line's length. */
    public static String printString(String text) {
        if (text == null) {
            return "null";
        }
        return text.length() <= MAX_LOG_LENGTH ? text : text.substring(0, MAX_LOG_LENGTH) + "...";
    }
}
