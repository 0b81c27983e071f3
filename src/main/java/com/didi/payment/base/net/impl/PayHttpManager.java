/*
 * Singleton network layer that turns RPC responses into HttpCallback results. The package-private
 * callback classes call relayResponse, relayError or handleResponseRaw to reach the private
 * handlers. A 200 response is read as a string and passed on as a JSONObject or as the raw string;
 * every other outcome becomes an HttpError through dispatchError. Codes are "-2" for a non-200
 * status and "-3" for an unreadable or unparsable body, while the callback classes use "-1" for
 * transport failures.
 */
package com.didi.payment.base.net.impl;

import android.content.Context;

import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.IHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.zenvinia.rider.R;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 统一http框架，网络层
 */
public class PayHttpManager implements IHttpManager {
    /**
     * 单例 Holder
     */
    private static class SingleHolder {
        /**
         * The single instance is created when the holder class is first initialized, and the
         * private constructor blocks other instances.
         */
        private static final PayHttpManager instance = new PayHttpManager();
    }

    /**
     * Used only to load the network error text, so it must be set before a non-200 response or a
     * transport failure is handled.
     */
    Context context;

    /**
     * 供同包的rpc回调类访问私有的错误分发
     */
    static void relayError(PayHttpManager manager, HttpError httpError, HttpCallback callback) {
        manager.dispatchError(httpError, callback);
    }

    /**
     * 供同包的rpc回调类访问私有的响应处理
     */
    static void relayResponse(PayHttpManager manager, HttpRpcResponse response, HttpCallback callback) {
        manager.handleResponse(response, callback);
    }

    private PayHttpManager() {
    }

    /**
     * 将响应解析为JSONObject后回调
     */
    private void handleResponse(HttpRpcResponse response, HttpCallback callback) {
        // A missing callback or response ends handling silently, with no error dispatched.
        if (callback == null || response == null) {
            return;
        }
        // Only exactly 200 counts as success; 201 and 404 both become error "-2".
        if (response.getStatusCode() == 200) {
            try {
                InputStream in = response.getEntity().getContent();
                // A read failure or a body that is not a JSON object lands in the catch below; for
                // example, a body of "[]" throws from the JSONObject constructor.
                callback.onSuccess(new JSONObject(new StringDeserializer().readString(in)));
            } catch (Exception e) {
                PayLogUtils.logError("PayBase", "HttpManager", "parse response failed", e);
                // The failure is logged and tracked with the request URL, or an empty string when
                // the request is null, before the callback gets "-3" with a null message.
                PayTracker.getInstance().trackError("RESPONSE_DATA_ERROR", "parse response failed", null).addParam("url", response.getRequest() == null ? "" : response.getRequest().getUrl()).setLevel(0).setThrowable(e).report();
                dispatchError(new HttpError("-3", null), callback);
                return;
            }
        } else {
            dispatchError(new HttpError("-2", context.getResources().getString(R.string.pay_base_network_error)), callback);
        }
    }

    /**
     * 错误回调分发
     */
    private void dispatchError(final HttpError httpError, final HttpCallback callback) {
        // If either argument is null, the error is dropped without notice.
        if (callback != null && httpError != null) {
            callback.onError(httpError);
        }
    }

    /**
     * 不解析响应，直接回调原始字符串
     */
    final void handleResponseRaw(HttpRpcResponse response, final HttpCallback callback) {
        if (callback == null || response == null) {
            return;
        }
        // Follows the same rules as handleResponse, but the body string is passed as is, so "-3"
        // arises only when reading the body fails.
        if (response.getStatusCode() == 200) {
            try {
                InputStream in = response.getEntity().getContent();
                callback.onSuccess(new StringDeserializer().readString(in));
            } catch (Exception e) {
                PayLogUtils.logError("PayBase", "HttpManager", "parse response failed", e);
                PayTracker.getInstance().trackError("RESPONSE_DATA_ERROR", "parse response failed", null).addParam("url", response.getRequest() == null ? "" : response.getRequest().getUrl()).setLevel(0).setThrowable(e).report();
                dispatchError(new HttpError("-3", null), callback);
                return;
            }
        } else {
            dispatchError(new HttpError("-2", context.getResources().getString(R.string.pay_base_network_error)), callback);
        }
    }
}
