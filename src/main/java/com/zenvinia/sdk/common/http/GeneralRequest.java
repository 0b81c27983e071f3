package com.zenvinia.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.CommonParamsUtil;
import com.didi.sdk.util.MD5;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.DIDIBaseApplication;
import com.zenvinia.sdk.common.DDRpcServiceHelper;

import java.util.HashMap;

public class GeneralRequest {

    private IGeneralRpcService mRpcService;

    public static String baseUrl = KFConst.commonHost;
    public static String fallbackUrl = "";

    public GeneralRequest(Context context, String host) {
        context = context.getApplicationContext();
        mRpcService = DDRpcServiceHelper
                .getRpcServiceFactory()
                .a(IGeneralRpcService.class, host);
    }

    public final Object requestShareTravelInfo(String orderId, int productId, RpcService.Callback<String> callback) {
        SortedParams sparray = new SortedParams();

        putParam(sparray, "token", LoginFacade.c());
        putParam(sparray, "oid", orderId);
        putParam(sparray, "product_type", productId);
        // The signature covers the key-sorted "k=v&k=v" string with "&key=" and the key appended,
        // lowercased. sign is added last, so it is never signed itself. Example: {token=t, oid=5}
        // signs "oid=5&token=t&key=...".
        sparray.put("sign", MD5.a(sparray.getNormalSortedUrlParamsString() + "&key=" + "YOUR_SIGN_KEY").toLowerCase());

        // The common params go in first, so request params override them on key clashes.
        HashMap<String, Object> finalParams = CommonParamsUtil.a(new HashMap(), DIDIBaseApplication.getAppContext());
        finalParams.putAll(sparray);
        return mRpcService.getShareTravelInfo(finalParams, callback);
    }

    private void putParam(SortedParams params, String key, Object value) {
        // Null values are left out of both the request and the signature.
        if (params == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        params.put(key, value.toString());
    }
}
