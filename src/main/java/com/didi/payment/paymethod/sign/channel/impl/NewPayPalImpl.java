/*
 * Runs a sign flow for channel 183 from loosely typed parameter maps. startSign asks the server
 * for a sign URL and opens PayPalSignWebActivity, showSignDetail opens PayPalSignDetailActivity,
 * and pollSignResult asks the server once for the polling outcome. Each reports through
 * Callback.onResult: 0 for success, -1 when a launched activity ends without RESULT_OK, and -2 for
 * a server or network failure. The "context" entry may hold an Activity or a Fragment, and the
 * static getters return null, 0 or an empty string for a missing or wrongly typed entry. No state
 * is kept between calls.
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
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignWebActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

public class NewPayPalImpl implements ISimpleSignChannel {

    @Override
    public void startSign(@NonNull HashMap<String, Object> params, @NonNull final Callback callback) {
        // A null callback, or a missing activity below, ends the call silently before any request
        // is made.
        if (callback == null) {
            return ;
        }

        final Activity activity = getActivity("context", params);
        // A missing or non-Integer "bindType" becomes 0 and is still sent.
        int source           = getInt("bindType", params);
        if (activity == null) {
            return;
        }

        showLoading();

        // A fresh model is built per call; the request carries only bindType and the fixed channel
        // 183.
        IGlobalPayMethodModel model = new GlobalPayMethodModel(activity);
        SignReq signReq = new SignReq();
        signReq.bindType = source;
        signReq.channelId = 183;
        model.requestSign(signReq, new RpcService.Callback<SignResultResp>() {
            @Override
            public void onSuccess(SignResultResp resp) {
                handleSignResp(resp);
            }

            private void handleSignResp(SignResultResp resp) {
                hideLoading();

                // A null response ends with no callback at all.
                if (resp == null) {
                    return;
                }

                // errNo 0 hands the URL, back URL and polling settings to the web activity, which
                // then reports the outcome; any other errNo sends the server's message with -2.
                if (resp.errNo == 0) {
                    startSignWeb(activity, resp.newSignUrl, resp.backUrl, resp.pollingTimes, resp.pollingFrequency, callback);
                } else {
                    callback.onResult(-2, resp.errMsg, "");
                }
            }

            @Override
            public void onFailure(IOException e) {

                hideLoading();

                // A network failure reports -2 with an empty message.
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
        // A missing or non-String "email" becomes an empty string, which is still passed to the
        // detail screen.
        String email            = getString("email"  , params);
        if (activity == null) {
            return;
        }

        PayPalSignDetailActivity.launch(activity, email, new ActivityLauncher.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {

                // RESULT_OK maps to 0; a cancel or any other code maps to -1.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResult(0, "", "");
                } else {
                    callback.onResult(-1, "", "");
                }

            }
        });
    }

    @Override
    public void pollSignResult(@NonNull HashMap<String, Object> params, Callback callback) {
        if (callback == null) {
            return ;
        }

        // Unlike the other entry points, this accepts any Context, or a Fragment's context, since
        // no activity is launched.
        final Context context = getContext("context", params);
        if (context == null) {
            return ;
        }

        IGlobalPayMethodModel model = new GlobalPayMethodModel(context);
        SignPollingQueryReq signPollingQueryReq = new SignPollingQueryReq();
        signPollingQueryReq.channelId = 183;
        // Channel 183 and pollingType 1 are the only fields set on the query.
        signPollingQueryReq.pollingType = 1;
        model.querySignPolling(signPollingQueryReq, new RpcService.Callback<SignPollingQueryResp>() {
            @Override
            public void onSuccess(SignPollingQueryResp resp) {
                handlePollingResp(resp);
            }

            private void handlePollingResp(SignPollingQueryResp resp) {
                // As with the sign response, a null polling response produces no callback.
                if (resp == null) {
                    return;
                }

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
        // Both are checked again because this may be reached from the async response.
        if (activity == null || callback == null) {
            return ;
        }

        // The polling count and frequency from the sign response pass through unchanged for the
        // web activity to use.
        PayPalSignWebActivity.launch(activity, signUrl, backUrl, pollingTimes, pollingFrequency, new ActivityLauncher.Callback() {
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
     * Returns the entry itself if it is a Context, or the Fragment's context if it is a Fragment,
     * which is null for a detached Fragment; otherwise returns null.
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
     * A plain Context that is not an Activity yields null here, even though getContext would
     * accept it.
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
     * Only a boxed Integer is read; for example, a Long 1L or the String "1" returns 0.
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
     * Returns an empty string rather than null, so callers never see null from this lookup.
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
