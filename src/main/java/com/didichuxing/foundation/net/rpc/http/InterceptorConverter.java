/*
 * Turns an RpcInterceptor that works on HttpRpcRequest and HttpRpcResponse into an OkHttp
 * Interceptor, so it can sit in an OkHttp chain. It is registered as a service provider for
 * Converter lookup. The options can supply a FensaLiaClient and a Context, from which an
 * OkHttpRpcClient is made for the wrapper.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.util.Converter;

import com.didiglobal.rabbit.fensalia.GetOkHttpClient;

import fensalia.FensaLiaClient;
import okhttp3.Interceptor;

/**
 * 拦截器转换器
 */
@ServiceProvider
public class InterceptorConverter extends Converter {

    @Override
    public final Object convert(Object obj, Object[] options) {
        // The input must be an RpcInterceptor; any other type fails here with ClassCastException.
        return createInterceptor((RpcInterceptor<HttpRpcRequest, HttpRpcResponse>) obj, options);
    }

    private Interceptor createInterceptor(RpcInterceptor<HttpRpcRequest, HttpRpcResponse> context, Object... options) {
        // If options hold no FensaLiaClient, the wrapper's client field is left as its constructor
        // set it.
        OkHttpRpc.OkHttpRpcInterceptor interceptor = new OkHttpRpc.OkHttpRpcInterceptor(context);

        // A client is attached only when options[0] is a FensaLiaClient. options[1] supplies a
        // Context if it is one, otherwise null is passed.
        if (null != options && options.length > 0 && options[0] instanceof FensaLiaClient) {
            if (options.length > 1 && options[1] instanceof Context) {
                interceptor.client = new OkHttpRpcClient(GetOkHttpClient.INSTANCE.toOKClient((FensaLiaClient) options[0]), (Context) options[1]);
            } else {
                interceptor.client = new OkHttpRpcClient(GetOkHttpClient.INSTANCE.toOKClient((FensaLiaClient) options[0]), null);
            }
        }
        return interceptor;
    }

}
