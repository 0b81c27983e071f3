/*
 * Wraps a FensaLiaClient in an OkHttpRpcClient. It builds the wrapper with OkHttpRpcClient.Builder
 * from the OkHttp client that GetOkHttpClient.INSTANCE.toOKClient derives. The class is marked
 * @ServiceProvider so it can be found as a Converter.
 */
package com.didichuxing.foundation.net.rpc.http;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.foundation.util.Converter;

import com.didiglobal.rabbit.fensalia.GetOkHttpClient;

import fensalia.FensaLiaClient;

/**
 * FensaLiaClient与OkHttpRpcClient的转换器
 * service loader实现spi机制
 */
@ServiceProvider
public class HttpClientConverter extends Converter<FensaLiaClient, OkHttpRpcClient> {

    @Override
    public final OkHttpRpcClient convert(FensaLiaClient someClient, Object... context) {
        OkHttpRpcClient.Builder builder = new OkHttpRpcClient.Builder(GetOkHttpClient.INSTANCE.toOKClient(someClient));
        // Only the first context argument is checked, and only an Android Context is used;
        // otherwise the builder's context is left unchanged.
        if (context.length > 0) {
            Object obj = context[0];
            if (obj instanceof Context) {
                builder.context = (Context) obj;
            }
        }
        return new OkHttpRpcClient(builder);
    }

}
