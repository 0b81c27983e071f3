/*
 * Implements BusinessNet by passing each call to an RPC proxy generated from the same interface
 * and bound to LoginUrlProvider's business URL. Both methods forward the parameter map and
 * callback unchanged, and results arrive asynchronously on the callback.
 */
package com.didi.unifylogin.base.api;

import android.content.Context;

import com.didi.unifylogin.base.net.BusinessNet;
import com.didi.unifylogin.base.net.LoginUrlProvider;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

public class BusinessNetBiz implements BusinessNet {
    private static final String TAG = "LoginNetBiz";
    private Context context;
    private BusinessNet service;

    public BusinessNetBiz(Context context) {
        // Only the application context is kept, so this object does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // A new proxy is built for each instance, using the context that was passed in.
        this.service = new RpcServiceFactory(context).newRpcService(BusinessNet.class, LoginUrlProvider.getInstance().getBusinessUrl());
    }

    @Override
    public void getAuthInfo(HashMap<String, Object> hashMap, RpcService.Callback<AuthInfoResponse> callback) {
        this.service.getAuthInfo(hashMap, callback);
    }

    @Override
    public void updateUserInfo(HashMap<String, Object> hashMap, RpcService.Callback<NavIdListResponse> callback) {
        this.service.updateUserInfo(hashMap, callback);
    }
}
