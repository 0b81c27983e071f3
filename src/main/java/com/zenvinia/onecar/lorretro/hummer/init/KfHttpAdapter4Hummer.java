/*
 * Implements the Hummer HTTP adapter on top of an RPC client taken from an RpcServiceFactory for
 * the "http" scheme. A request with an empty path is dropped. For POST, the header map is
 * form-serialized into a byte array and sent through that client as an asynchronous url-encoded
 * post. onUrlIntercept returns null for every URL.
 */
package com.zenvinia.onecar.lorretro.hummer.init;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.adapter.http.HttpCallback;
import com.didi.hummer.adapter.http.IHttpAdapter;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

@Deprecated
public class KfHttpAdapter4Hummer implements IHttpAdapter {
    public final HttpRpcClient rpcClient;

    public KfHttpAdapter4Hummer(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        // The client returned for "http" must be an HttpRpcClient, or construction fails with a
        // ClassCastException.
        rpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
    }

    @Override
    public <T> void request(String path, String method, int time, Map<String, Object> params
            , Map<String, Object> header, HttpCallback<T> callback, Type returnType) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.equals(method, "GET")) {
        } else if (TextUtils.equals(method, "POST")) {
            byte[] body = null;
            try {
                InputStream inputStream = new FormSerializer().serialize(header);
                //转换回byte数组
                body = new byte[inputStream.available()];
                inputStream.read(body);
            } catch (IOException ignored) {
            }
            HttpRpcRequest request = new HttpRpcRequest.Builder().post(path, HttpBody.newInstance("application/x-www-form-urlencoded", body)).build();
            Rpc rpc = rpcClient.newRpc(request);
            // enqueue returns at once; the request runs asynchronously.
            rpc.enqueue(new Rpc.Callback() {
                @Override
                public void onSuccess(RpcResponse result) {
                }

                @Override
                public void onFailure(RpcRequest result, IOException exception) {
                }
            });
        }
    }

    @Override
    public String onUrlIntercept(String url) {
        return null;
    }

}
