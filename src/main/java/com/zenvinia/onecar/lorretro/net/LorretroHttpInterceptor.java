/*
 * Intercepts each outgoing HTTP RPC request, rewrites the URL host through a fixed lookup table,
 * and passes the rebuilt request on down the chain. Hosts that are not in the table keep their
 * authority, and the URL is still rebuilt from the parsed Uri.
 */
package com.zenvinia.onecar.lorretro.net;

import android.net.Uri;

import androidx.annotation.Keep;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Keep
public class LorretroHttpInterceptor implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
    /**
     * Maps a source authority to its replacement and is made unmodifiable once the static block
     * has filled it.
     */
    private static Map<String, String> HOST_MAP;

    static {
        Map<String, String> hostMap = new HashMap<>();
        hostMap.put("msggate.mobility.example", "alt-msggate.mobility.example");
        HOST_MAP = Collections.unmodifiableMap(hostMap);
    }

    @Override
    public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.a();
        String url = request.getUrl();
        SystemUtils.a(4, "lorretro", "url: " + url, null);

        url = replaceHost(url);

        HttpRpcRequest.Builder builder = request.newBuilder();
        builder.setUrl(url);
        HttpRpcRequest newRequest = builder.build();
        return chain.a(newRequest);
    }

    private String replaceHost(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getEncodedAuthority();

        for (Map.Entry<String, String> entry : HOST_MAP.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(host)) {
                host = entry.getValue();
                break;
            }
        }
        Uri newUri = uri.buildUpon().encodedAuthority(host).build();
        return newUri.toString();
    }

}
