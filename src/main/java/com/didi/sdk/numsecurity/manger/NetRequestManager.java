/*
 * Wraps the number-protection network calls that a caller makes around an order. queryBindTel and
 * preCall each build signed parameters from the caller's NsBindData and send them through
 * NsNetServiceUtil. On a good reply (code 0 with data), each builds a BindData from the server's
 * status and tel plus the caller's own bind data, and caches it in BindDataHelper under the order
 * id. When the network is down, parameters can't be built or the server fails, preCall answers
 * from that cache, so a successful earlier query lets a later preCall succeed offline.
 * queryBindTel also sends timing and error tracking events.
 */
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetRequestManager {

    /**
     * Created lazily by getInstance on first use; after that every caller shares the one manager.
     */
    private static NetRequestManager instance;

    public interface DialogShowListener {
        void show(Activity activity, String oid, String tel, NsConstant.RoleIdentity identity);
    }

    private NetRequestManager() {
    }

    public static NetRequestManager getInstance() {
        if (null == instance) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    /**
     * Reports onFail without any request when the activity or data is null, the order id is empty,
     * the network is down or no parameters can be built; the listener may be null on every path.
     */
    public void queryBindTel(final Activity activity, final NsBindData data, final NumSecuritySDK.NsPreBindListener listener) {
        if (activity == null || data == null || TextUtils.isEmpty(data.oid)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        if (!Util.isNetworkAvailable(activity)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        final String orderId = data.oid;
        // Returns null when data.bindData is null, so past this check the callbacks below can read
        // data.bindData without a null check.
        final HashMap<String, String> queryBindTelParams = NsNetServiceUtil.createBindParams(activity, data, null);
        if (queryBindTelParams == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        // Start of the request; both callbacks send the elapsed milliseconds, e.g. a reply 350 ms
        // later is tracked as time "350".
        final long startTime = System.currentTimeMillis();
        NsNetServiceUtil.getQueryBindTelFromNet(activity,queryBindTelParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes o) {
                final Map<String, Object> map = new HashMap<>();
                map.put("status", "success");
                map.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEventInternal("tone_p_x_sdk_request_ck", "", map, true);
                // A reply counts as good only with code 0 and a non-null data part; a null body, a
                // non-zero code or missing data all take the failure branch.
                if (o != null && o.code == 0 && o.data != null) {
                    // Merges the server's status and middle number with the caller's encodeData,
                    // surplusCnt and callTel.
                    BindData bindData = new BindData(o.data.status, o.data.tel, data.bindData.encodeData, data.bindData.surplusCnt, data.bindData.callTel);
                    // Stored under the order id so that preCall can read it back through
                    // handlePreCallback when its own request can't be used.
                    BindDataHelper.getInstance().putPreCallMap(orderId,bindData);
                    if (listener != null) {
                        // 回调接口
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFail();
                    }
                    // When the body itself is null there is no message, so the error event carries
                    // a null errMsg.
                    trackQueryTelFail(o != null ? o.msg : null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                final Map<String, Object> map = new HashMap<>();
                map.put("status", "failed");
                map.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                TrackManager.trackEventInternal("tone_p_x_sdk_request_ck", "", map, true);

                if (listener != null) {
                    listener.onFail();
                }
                // The transport failure is tracked as the exception's text, since there is no
                // server message.
                trackQueryTelFail(e.toString());
            }
        });
    }

    /**
     * Sends the bind-error event with the given message; isMModify is always false from this
     * class.
     */
    private void trackQueryTelFail(String msg){
        Map<String,Object> params = new HashMap<>();
        params.put("errMsg",msg);
        params.put("isMModify",false);
        TrackManager.trackEventInternal("tong_p_x_mbind_error","",params,true);
    }


    /**
     * Answers from the cached BindData for the order: onFailure when nothing is cached, otherwise
     * onSuccess with true only for status 1 (any other status gives false) and the cached number.
     */
    private void handlePreCallback(String orderId, NumSecuritySDK.PreCallback callback) {
        BindData bindData = BindDataHelper.getInstance().
                getPreCallMap(orderId);
        if (bindData == null) {
            callback.onFailure();
            return;
        } else {
            if (bindData.status == 1) {
                callback.onSuccess(true, bindData.tel);
            } else {
                callback.onSuccess(false, bindData.tel);
            }
        }
    }

    /**
     * A null callback ends the call at once, because no path has anyone to report to; after that,
     * every path ends in exactly one callback call.
     */
    public void preCall(final Context context, final NsBindData data, final NumSecuritySDK.PreCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null || data == null || TextUtils.isEmpty(data.oid)) {
            callback.onFailure();
            return;
        }
        final String orderId = data.oid;
        // Offline, no request is sent; the answer comes from whatever an earlier query or preCall
        // cached for this order.
        if (!Util.isNetworkAvailable(context)) {

            handlePreCallback(orderId, callback);
            return;
        }
        final HashMap<String, String> preCallParams = NsNetServiceUtil.createPreCallParams(context, data, null);
        if (preCallParams == null) {
            handlePreCallback(orderId, callback);
            return;
        }
        // The reply's status is mapped as in handlePreCallback (1 gives true), but a good reply
        // first replaces the cached entry for the order.
        NsNetServiceUtil.getPreCallFromNet(context, preCallParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes o) {
                if (o != null && o.code == 0 && o.data != null) {
                    BindData bindData = new BindData(o.data.status, o.data.tel, data.bindData.encodeData, data.bindData.surplusCnt, data.bindData.callTel);

                    BindDataHelper.getInstance().putPreCallMap(orderId, bindData);
                    if (bindData.status == 1) {
                        callback.onSuccess(true, bindData.tel);
                    } else {
                        callback.onSuccess(false, bindData.tel);
                    }
                } else {
                    // A bad reply doesn't clear the cache, so an entry from an earlier call still
                    // gives a success.
                    handlePreCallback(orderId, callback);
                }
            }

            @Override
            public void onFailure(IOException e) {
                handlePreCallback(orderId, callback);
            }
        });
    }
    /**
     * Sends the real-number request with the same parameters as preCall; invalid input, no network
     * or missing bind data end it without a request and without any report to the caller.
     */
    public void realTel(final Context context, final NsBindData data) {
        if (context == null || data == null || TextUtils.isEmpty(data.oid)) {
           return;
        }
        if (!Util.isNetworkAvailable(context)) {
            return;
        }
        final HashMap<String, String> preCallParams = NsNetServiceUtil.createPreCallParams(context, data, null);
        if (preCallParams == null) {
            return;
        }
        NsNetServiceUtil.getrealTelFromNet(context, preCallParams, new RpcService.Callback<BindRes>() {
            @Override
            public void onSuccess(BindRes o) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }
}
