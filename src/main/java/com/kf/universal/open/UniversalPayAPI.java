/*
 * Launches the payment SDK's screens and turns their activity results into callbacks. Each pay or
 * prepay entry point stores the params in the OrderStore singleton. It then puts them into an
 * Intent under "universal_pay_params" and starts UniversalPrePayActivity through ActivityLauncher,
 * from either a Fragment or an Activity. Prepay variants first set isPrepay on the caller's own
 * params object. A RESULT_OK result whose "code" extra is 1 maps to onSuccess, and anything else
 * maps to onFailure. startVerifyActivity launches UniversalVerifyActivity instead and forwards the
 * channel id with either an auth code or an error code to an optional VerifyCallback.
 */
package com.kf.universal.open;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.payment.sign.server.bean.SignStatus;
import com.kf.universal.auth.feature.verify.activity.UniversalVerifyActivity;
import com.kf.universal.base.omega.OrderStore;
import com.kf.universal.base.router.ActivityLauncher;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.open.param.VerifyParam;
import com.kf.universal.pay.onecar.view.act.UniversalPrePayActivity;

import java.io.Serializable;

@Keep
public class UniversalPayAPI implements Serializable {

    // 唤起页面的来源：支付 = 1
    public static final int PREPAY_SOURCE = 1;
    // 唤起页面的来源：绑卡 = 2
    public static final int SAVE_CARD_SOURCE = 2;
    public static final String PREPAY_CLOSE_ACTION = "prepay_close_action";
    /**
     * 唤起支付页面
     * 此接口是支付sdk的入口API,
     *
     * @param fragment        公共参数
     * @param payParams       数据源
     * @param callback        支付结果回调
     */
    public static void startPayActivity(Fragment fragment, UniversalPayParams payParams, final PayCallback callback) {
        // The params are recorded in OrderStore before the page starts; every launcher here
        // repeats this call with the new params.
        OrderStore.INSTANCE.setPayParams(payParams);
        Intent intent = new Intent();
        // Every launcher in this class uses this same extra key, including the verify launcher,
        // which puts a VerifyParam under it.
        intent.putExtra("universal_pay_params", payParams);
        // The fragment must be attached, so that getActivity() returns a non-null Context for
        // setClass.
        intent.setClass(fragment.getActivity(), UniversalPrePayActivity.class);
        ActivityLauncher.forFragment(fragment).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public final void onResult(int resultCode, @Nullable Intent data) {
                // Examples: RESULT_OK with code 1 gives onSuccess; RESULT_OK with no "code" extra
                // reads the default 2 and gives onFailure.
                if (resultCode == Activity.RESULT_OK) {
                    // code 为 1 表示支付成功，缺省按 2 处理
                    int code = data.getIntExtra("code", 2);
                    if (code == 1) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    // Any non-OK result, including RESULT_CANCELED from backing out, is reported
                    // as onFailure; PayCallback.onCancel is never invoked from this class.
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 唤起支付页面
     * 此接口是支付sdk的入口API,
     *
     * @param mActivity       公共参数
     * @param payParams       数据源
     * @param callback        支付结果回调
     */
    public static void startPayActivity(Activity mActivity, UniversalPayParams payParams, PayCallback callback) {
        // This is the same flow as the Fragment overload, but the Activity itself is both the
        // Context and the ActivityLauncher host.
        OrderStore.INSTANCE.setPayParams(payParams);
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(mActivity, UniversalPrePayActivity.class);
        ActivityLauncher.forActivity(mActivity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public final void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    int code = data.getIntExtra("code", 2);
                    if (code == 1) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 唤起预付款页面
     * 此接口是支付sdk的入口API,
     *
     * @param fragment         公共参数
     * @param prePayParams     数据源
     * @param callback         支付结果回调
     */
    public static void startPrepayActivity(Fragment fragment, UniversalPayParams prePayParams,
                                           final PayCallback callback) {
        OrderStore.INSTANCE.setPayParams(prePayParams);
        Intent intent = new Intent();
        // This mutates the caller's object, so the flag stays true if the same instance is later
        // passed to startPayActivity, which never resets it. It must come before putExtra so that
        // the Intent carries true.
        prePayParams.isPrepay = true;
        intent.putExtra("universal_pay_params", prePayParams);
        intent.setClass(fragment.getActivity(), UniversalPrePayActivity.class);
        ActivityLauncher.forFragment(fragment).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public final void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    int code = data.getIntExtra("code", 2);
                    if (code == 1) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 唤起预付款页面
     * 此接口是支付sdk的入口API,
     *
     * @param mActivity        公共参数
     * @param prePayParams     数据源
     * @param callback         支付结果回调
     */
    public static void startPrepayActivity(Activity mActivity, UniversalPayParams prePayParams, final PayCallback callback) {
        OrderStore.INSTANCE.setPayParams(prePayParams);
        Intent intent = new Intent();
        // As in the Fragment variant, the flag is set before putExtra and persists on the caller's
        // params object.
        prePayParams.isPrepay = true;
        intent.putExtra("universal_pay_params", prePayParams);
        intent.setClass(mActivity, UniversalPrePayActivity.class);
        ActivityLauncher.forActivity(mActivity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public final void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    int code = data.getIntExtra("code", 2);
                    if (code == 1) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Opens the prepay page like the overload without a sign status; the page loads the sign
     * list itself, so the caller's status (may be null) is not handed on.
     */
    public static void startPrepayActivity(Activity mActivity, UniversalPayParams prePayParams,
                                           @Nullable SignStatus signStatus, final PayCallback callback) {
        startPrepayActivity(mActivity, prePayParams, callback);
    }

    /**
     * 关闭预付款页面
     */
    public static void closePrepayActivity() {
        UniversalPrePayActivity.initStatusBar();
    }

    /**
     * 启动验证页面
     * @param activity  activity
     * @param param     验证参数
     * @param callback  callback
     */
    public static void startVerifyActivity(@NonNull Activity activity, @NonNull VerifyParam param,
                                           @Nullable final VerifyCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", param);
        intent.setClass(activity, UniversalVerifyActivity.class);
        ActivityLauncher.forActivity(activity).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public final void onResult(int resultCode, @Nullable Intent data) {
                // With a null callback the verify page still runs, but its result is discarded.
                if (callback == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    int code = data.getIntExtra("code", 2);
                    // The channel id defaults to 0 when the extra is absent, and it is passed on
                    // in both the success and error branches.
                    int channelId = data.getIntExtra("key_channel_id", 0);
                    if (1 == code) {
                        // This is null if the page returned no "key_auth_code" extra, and it is
                        // passed on unchanged.
                        String authcode = data.getStringExtra("key_auth_code");
                        callback.onVerifySuccess(channelId, authcode);
                    } else {
                        // The error code defaults to 0 when the page set none, so the caller
                        // receives reason 0.
                        int errorCode = data.getIntExtra("key_error_code", 0);
                        callback.onVerifyError(channelId, errorCode);
                    }
                } else {
                    // A non-OK result reports channel -1 and reason -1, which differs from the 0
                    // defaults that a RESULT_OK result without extras produces.
                    callback.onVerifyError(-1, -1);
                }
            }
        });
    }
}
