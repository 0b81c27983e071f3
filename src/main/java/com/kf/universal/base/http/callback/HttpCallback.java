/*
 * Adapts the rpc layer's BaseResponse callback to a typed PayServiceCallback. A transport failure,
 * a nonzero errno, a body that parses to null, or any exception while handling the response each
 * ends in onFail. Only errno 0 with a parsed body reaches onSuccess. With a null callback, results
 * are only logged.
 */
package com.kf.universal.base.http.callback;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonElement;
import com.kf.universal.base.http.model.BaseResponse;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.base.utils.JsonUtil;
import com.kf.universal.pay.onecar.R;

import java.io.IOException;

public class HttpCallback<T> implements RpcService.Callback<BaseResponse> {

    public final PayServiceCallback<T> callback;

    public final Context context;

    public final Class<T> responseClass;

    public HttpCallback(Context context, Class<T> cls, PayServiceCallback<T> payServiceCallback) {
        this.responseClass = cls;
        this.context = context;
        this.callback = payServiceCallback;
    }

    @Override
    public final void onFailure(IOException iOException) {
        LogUtil.d("HttpCallback", "fail [] : " + iOException.getMessage());
        PayServiceCallback<T> payServiceCallback = this.callback;
        if (payServiceCallback != null) {
            // Transport errors are reported with code -1 and a localized network-failure message
            // rather than the exception text.
            payServiceCallback.onFail(new com.kf.universal.base.http.model.Error(-1, this.context.getString(R.string.universal_net_failed)));
        }
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        Context context2 = this.context;
        PayServiceCallback<T> payServiceCallback = this.callback;

        // The catch also covers a null baseResponse and any exception thrown by the callback's own
        // onSuccess; in that case onFail follows onSuccess.
        try {
            if (baseResponse.errno == 0) {
                JsonElement jsonElement = baseResponse.data;
                // Missing data is parsed as an empty JSON object rather than skipped.
                String jsonElement2 = jsonElement != null ? jsonElement.toString() : "{}";
                LogUtil.d("HttpCallback", "success [] : " + jsonElement2);
                if (payServiceCallback != null) {
                    Object objectFromJson = JsonUtil.objectFromJson(jsonElement2, this.responseClass);
                    if (objectFromJson != null) {
                        payServiceCallback.onSuccess((T) objectFromJson);
                    } else {
                        // A null parse result is reported like a network failure, with code -1.
                        payServiceCallback.onFail(new com.kf.universal.base.http.model.Error(-1, context2.getString(R.string.universal_net_failed)));
                    }
                }
            } else {
                LogUtil.d("HttpCallback", "fail [] : " + baseResponse.errno + " - " + baseResponse.errmsg);
                if (payServiceCallback != null) {
                    // Server errors pass their own errno and errmsg through unchanged.
                    payServiceCallback.onFail(new com.kf.universal.base.http.model.Error(baseResponse.errno, baseResponse.errmsg));
                }
            }
        } catch (Exception unused) {
            if (payServiceCallback != null) {
                payServiceCallback.onFail(new com.kf.universal.base.http.model.Error(-1, context2.getString(R.string.universal_net_failed)));
            }
        }
    }
}
