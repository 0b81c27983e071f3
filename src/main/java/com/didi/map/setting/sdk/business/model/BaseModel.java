package com.didi.map.setting.sdk.business.model;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * Base of the setting models: holds the context and the HTTP client the requests are sent with.
 */
public class BaseModel {

    protected final Context mContext;
    protected final HttpRpcClient mHttpRpcClient;

    public BaseModel(Context context) {
        this.mContext = context;
        this.mHttpRpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
    }
}
