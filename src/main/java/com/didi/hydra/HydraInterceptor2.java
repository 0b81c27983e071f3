/*
 * Intercepts each HTTP RPC call to add Cityid, Productid and Minsys headers taken from HydraStore.
 * It then stores the Minsys header from the response, so the next request carries it. When Hydra
 * is disabled or the request's host is on the blacklist, no headers are added and no Minsys is
 * stored.
 */
package com.didi.hydra;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;
import java.net.URL;
import java.util.List;

@ServiceProvider
public class HydraInterceptor2 implements RpcInterceptor {
    private final String tag = "HydraInterceptor";

    @Override
    public RpcResponse intercept(RpcChain rpcChain) throws IOException {
        return interceptHttp((RpcChain<HttpRpcRequest, HttpRpcResponse>) rpcChain);
    }

    private HttpRpcResponse interceptHttp(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        try {
            final HttpRpcResponse response;
            // HydraStore.isEnabled() is false until HydraStore.setCallBack is called, so before
            // that every request passes with no headers added.
            if (!HydraStore.isEnabled() || isBlacklisted(chain.a())) {
                response = chain.a(chain.a());
            } else {
                //构造含有minsys的请求
                HttpRpcRequest.Builder builder = chain.a().newBuilder();
                HydraStore store = HydraStore.getInstance();
                // A failure while reading the store is only printed. Headers added before the
                // failure stay, and the call still proceeds.
                try {
                    String minsys = store.getMinsys();
                    int productId = store.getProductId();
                    builder.addHeader("Cityid", String.valueOf(store.getCityId()));
                    builder.addHeader("Productid", String.valueOf(productId));
                    // Minsys is sent only when non-empty. Cityid and Productid are always sent:
                    // with no callback both are 0, and once a callback is set Productid is 430.
                    if (!TextUtils.isEmpty(minsys)) {
                        builder.addHeader("Minsys", minsys);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpRpcRequest request = builder.a();
                //请求下一个响应
                response = chain.a(request);
                //存储更新的minsys
                store.setMinsys(response.getHeader("Minsys"));
            }
            return response;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private boolean isBlacklisted(HttpRpcRequest request) {
        boolean ret = false;
        try {
            if (request != null && request.getUrl() != null) {
                URL url = new URL(request.getUrl());
                List<String> blacklist = HydraStore.getInstance().getBlacklist();
                if (blacklist != null && blacklist.contains(url.getHost())) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
