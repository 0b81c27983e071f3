/*
 * Runs the sign flow for channel 182 from loosely typed parameter maps. startSign requests a sign
 * URL from the server and opens PayPaySignWebActivity, showSignDetail opens
 * PayPaySignDetailActivity for the account, and pollSignResult asks the server once whether the
 * sign went through. Results go out through Callback.onResult as 0 on success, -1 when a launched
 * activity does not return RESULT_OK, and -2 on a server error or network failure. Map lookups
 * fall back to null, 0 or an empty string when an entry is absent or of another type. Nothing is
 * stored between calls.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.sign.sdk.server.global.GlobalPayMethodModel;
import com.didi.payment.sign.sdk.server.global.IGlobalPayMethodModel;
import com.didi.payment.sign.sdk.server.global.request.SignPollingQueryReq;
import com.didi.payment.sign.sdk.server.global.request.SignReq;
import com.didi.payment.sign.sdk.server.global.response.SignPollingQueryResp;
import com.didi.payment.sign.sdk.server.global.response.SignResultResp;
import com.didi.payment.paymethod.sign.channel.ISimpleSignChannel;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignWebActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * PayPay 签约
 */
public class PayPayImpl implements ISimpleSignChannel {

    @Override
    public void startSign(@NonNull HashMap<String, Object> params, @NonNull final Callback callback) {
        // Without a callback there is nobody to report to, so the call returns before touching the
        // map.
        if (callback == null) {
            return ;
        }

        final Activity activity = getActivity("context", params);
        // bindType defaults to 0 when absent or not an Integer, and that 0 is still sent in the
        // request.
        int source           = getInt("bindType", params);
        // A missing activity also returns silently, with no callback.
        if (activity == null) {
            return;
        }

        showLoading();

        // The model is created per call from the activity; only bindType and channel 182 are
        // filled in.
        IGlobalPayMethodModel model = new GlobalPayMethodModel(activity);
        SignReq signReq = new SignReq();
        signReq.bindType = source;
        signReq.channelId = 182; // 具体签约渠道
        model.requestSign(signReq, new RpcService.Callback<SignResultResp>() {
            @Override
            public void onSuccess(SignResultResp resp) {
                handleSignResp(resp);
            }

            private void handleSignResp(SignResultResp resp) {
                hideLoading();

                // A null response returns without any callback.
                if (resp == null) {
                    return;
                }

                // On errNo 0 the web activity takes over and reports later through the same
                // callback; otherwise errMsg goes out with -2.
                if (resp.errNo == 0) {
                    startSignWeb(activity, resp.newSignUrl, resp.backUrl, resp.pollingTimes, resp.pollingFrequency, callback);
                } else {
                    callback.onResult(-2, resp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {

                hideLoading();

                // Network failure maps to -2 with empty message and extra.
                if (callback != null) {
                    callback.onResult(-2, "", "");
                }
            }
        });
    }

    @Override
    public void showSignDetail(@NonNull HashMap<String, Object> params, @NonNull final Callback callback) {
        if (callback == null) {
            return ;
        }

        final Activity activity = getActivity("context", params); // activity
        // The alias is read from the "email" key and defaults to an empty string, which is still
        // passed on.
        String accountAlias     = getString("email"  , params);
        if (activity == null) {
            return;
        }

        PayPaySignDetailActivity.launch(activity, accountAlias, new ActivityLauncher.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {

                // Only RESULT_OK counts as success; a back press or any other code gives -1.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-1, "", "");
                }

            }
        });
    }


    /**
     * 轮询查询签约结果
     *
     * @param params
     * @param callback
     */
    @Override
    public void pollSignResult(@NonNull HashMap<String, Object> params, Callback callback) {
        if (callback == null) {
            return ;
        }

        // Only a Context is needed here, so a Fragment entry is resolved with getContext rather
        // than getActivity.
        final Context context = getContext("context", params);
        if (context == null) {
            return ;
        }

        IGlobalPayMethodModel model = new GlobalPayMethodModel(context);
        SignPollingQueryReq signPollingQueryReq = new SignPollingQueryReq();
        // The query carries the same channel 182 as the sign request, plus pollingType 1.
        signPollingQueryReq.channelId = 182; // 具体签约渠道
        signPollingQueryReq.pollingType = 1;
        model.querySignPolling(signPollingQueryReq, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp resp) {
                handlePollingResp(resp);
            }

            private void handlePollingResp(SignPollingQueryResp resp) {
                // A null polling response is dropped without a callback.
                if (resp == null) {
                    return;
                }

                // This is a single query; the result is reported once and not retried here.
                if (resp.errNo == 0) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-2, resp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onResult(-2, "", "");
            }
        });
    }

    private void startSignWeb(Activity activity, String signUrl, String backUrl, int pollingTimes, int pollingFrequency, final Callback callback) {
        // Guards again, since this runs from the async sign response.
        if (activity == null || callback == null) {
            return ;
        }

        // pollingTimes and pollingFrequency from the server are forwarded unchanged to the web
        // activity.
        PayPaySignWebActivity.launch(activity, signUrl, backUrl, pollingTimes, pollingFrequency, new ActivityLauncher.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-1, "", "");
                }
            }
        });
    }


    /**
     * Accepts a Context directly or takes one from a Fragment, which gives null when the Fragment
     * is detached; anything else gives null.
     */
    private static Context getContext(String key, HashMap arg) {
        if (arg == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Object o = arg.get(key);
        if (o instanceof Context) {
            return (Context) o;
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).getContext();
        }

        return null;
    }

    /**
     * An entry that is a Context but not an Activity returns null here.
     */
    private static Activity getActivity(String key, HashMap arg) {
        if (arg == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Object o = arg.get(key);
        if (o instanceof Activity) {
            return (Activity) o;
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        }

        return null;
    }

    /**
     * Only an Integer is unboxed; any other type, such as a Long, reads as 0.
     */
    private static int getInt(String key, HashMap arg) {
        if (arg == null || TextUtils.isEmpty(key)) {
            return 0;
        }

        Object o = arg.get(key);
        if (o instanceof Integer) {
            return (Integer) o;
        }

        return 0;
    }

    /**
     * Falls back to an empty string, never null.
     */
    private static String getString(String key, HashMap arg) {
        if (arg == null || TextUtils.isEmpty(key)) {
            return "";
        }

        Object o = arg.get(key);
        if (o instanceof String) {
            return (String) o;
        }

        return "";
    }

    private static void showLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }

    private static void hideLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy();
        }
    }

}
