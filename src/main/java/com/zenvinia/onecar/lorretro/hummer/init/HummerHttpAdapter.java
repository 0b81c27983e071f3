/*
 * Bridges Hummer HTTP requests onto an RPC service built for each request's domain. Request
 * parameters go out by GET or POST, and the raw string reply is parsed as JSON with errno, errmsg
 * and data fields. Those fields become an HttpResponse, with data converted to the requested Type
 * when one is given. Successes and errors alike reach the caller's callback through
 * UIThreadUtil.a.
 */
package com.zenvinia.onecar.lorretro.hummer.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hummer.adapter.http.HttpCallback;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.adapter.http.IHttpAdapter;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.utils.UIThreadUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.zenvinia.onecar.lorretro.net.IKFlowerSpecialService;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.travel.psnger.common.net.base.BaseRequest;
import com.zenvinia.travel.psnger.common.net.base.RPCServiceWrapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HummerHttpAdapter extends BaseRequest implements IHttpAdapter {
    private Context context;
    /**
     * Created once in the constructor and shared by every request, each of which builds its own
     * service from it for that request's domain.
     */
    private RpcServiceFactory rpcServiceFactory;

    public HummerHttpAdapter(Context context) {
        this.context = context;
        rpcServiceFactory = new RpcServiceFactory(context);
    }

    @Override
    public final <T> void a(
            String domain,
            final String method,
            int timeout,
            Map<String, Object> headers,
            Map<String, Object> params,
            final HttpCallback<T> callback,
            final Type type
    ) {
        LogUtil.log("HummerRequest > " + domain);
        // An empty or null domain returns before any request is made, so the callback is never
        // invoked.
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        IKFlowerSpecialService netService = RPCServiceWrapper.wrap(context, rpcServiceFactory.a(IKFlowerSpecialService.class, domain));
        RpcService.Callback<String> cb = new RpcService.Callback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtil.log("HummerRequest onSuccess > " + s);
                // An empty body is reported as error code -800.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        deliverError(-800, "no data", callback);
                    }
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Missing fields fall back to 0 or an empty string; for example
                    // {"errno":0,"errmsg":"ok","data":{"a":1}} yields status 0, message "ok" and
                    // data text {"a":1}.
                    int errno = jsonObject.optInt("errno");
                    String errmsg = jsonObject.optString("errmsg");
                    String data = jsonObject.optString("data");

                    HttpResponse<T> response = new HttpResponse<>();
                    response.status = errno;
                    response.message = errmsg;
                    if (type != null) {
                        response.data = HMGsonUtil.a(data, type);
                    } else {
                        // Without a Type, data is handed over as the raw JSON text.
                        response.data = (T)data;
                    }
                    UIThreadUtil.a(() -> {
                        // 回调到主线程
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported as error code -900 with the
                    // exception text.
                    if (callback != null) {
                        deliverError(-900, e.toString(), callback);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.log("HummerRequest onFailure > " + e.toString());
                if (callback != null) {
                    // Transport failures are reported as error code -1.
                    deliverError(-1, e.toString(), callback);
                }
            }
        };

        // The method match is exact and case-sensitive, so any value other than "GET" or "POST"
        // sends nothing and leaves the callback uncalled; params must be a HashMap instance or the
        // cast throws.
        if (TextUtils.equals(method, "GET")) {
            netService.requestCustomUrl4Get((HashMap) params, cb);
        } else if (TextUtils.equals(method, "POST")) {
            netService.requestCustomUrl4Post((HashMap) params, cb);
        }
    }

    // 切换到主线程回传
    private <T> void deliverError(final int code, final String msg, @NonNull final HttpCallback<T> callback) {
        UIThreadUtil.a(() -> {
            HttpResponse<T> response = new HttpResponse<>();
            // Error responses carry only the error, leaving status and data at their defaults.
            response.error = new HttpResponse.Error(code, msg);
            callback.onResult(response);
        });
    }

    @Override
    public final String a(String url) {
        // Always returns null.
        return null;
    }
}
