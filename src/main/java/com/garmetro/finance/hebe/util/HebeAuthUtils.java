/*
 * Opens web pages for face verification, password setup and password-free signing, and turns the
 * JSON that comes back when the page closes into a callback. Each start method checks that the
 * activity is alive, hands a close-page callback to the shared HebeTask, and then launches
 * FusionWebActivity with the page address. openActualPay and openUserInfo start local activities
 * with extras, and openActualPay also stores the trinity callback on HebeTask.
 */
package com.garmetro.finance.hebe.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvinia.sdk.fusionbridge.FusionWebActivity;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.IHebeCallBack;
import com.garmetro.finance.hebe.activity.HebeActualActivity;
import com.garmetro.finance.hebe.activity.HebeUserInfoActivity;

import org.json.JSONObject;

/**
 * 认证相关工具类
 */

public class HebeAuthUtils {

    /**
     * 打开认证页面，关闭时回调人脸认证结果
     *
     * @param activity 宿主对象
     * @param fusionCreditUrl 认证页面链接
     * @param callback Callback
     */
    public static void startCreditAuth(Activity activity, String fusionCreditUrl, final ICreditCallback callback) {

        // A dead activity returns here before anything is registered, so the given callback is
        // never called.
        if (!HebeUtils.isActivityAlive(activity)) {
            return;
        }

        IHebeCallBack.ClosePageCallBack closePageCallBack = new IHebeCallBack.ClosePageCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (callback == null) {
                    return;
                }
                // No object, or an empty or missing hebeFaceSessionId, counts as cancelled; only a
                // non-empty id reaches onCreditSuccess.
                if (jsonObject != null) {
                    if (TextUtils.isEmpty(jsonObject.optString("hebeFaceSessionId"))) {
                        callback.onCreditCancelled();
                    } else {
                        callback.onCreditSuccess(jsonObject.optString("hebeFaceSessionId"));
                    }
                } else {
                    callback.onCreditCancelled();
                }
            }
        };
        // Registered before the page opens, so the result handed back when the page closes reaches
        // this callback.
        HebeTask.getInstance().setClosePageCallBack(closePageCallBack);
        openWebPage(activity, fusionCreditUrl);
    }

    /**
     * Answers the password-free signing flow started by startFreePwdAuth.
     */
    public interface IFreePwdCallback {
        /**
         * 确认免密签约已开启
         */
        void onFreePwdOpened();

        /**
         * 用户取消签约
         */
        void onFreePwdNotOpened();
    }

    /**
     * 接口回调，用户取消/人脸成功
     */
    public interface ICreditCallback {
        /**
         * 人脸认证成功
         */
        void onCreditSuccess(String faceSessionId);

        /**
         * 用户取消认证
         */
        void onCreditCancelled();
    }

    /**
     * 设置密码结果回调
     */
    public interface ISetPwdCallback{
        /**
         * 用户取消设置密码
         */
        void onSetPwdCancelled();

        /**
         * 设置密码成功
         */
        void onSetPwdSuccess(String passwordSessionId);
    }

    /**
     * 打开设置密码页面
     * @param activity  Activity对象
     * @param setPwdCreditUrl   设置密码页面URL
     * @param callback  ISetPwdCallback 回调方法，如果为空，不进行任何操作
     */
    public static void startSetPwdAuth(Activity activity, String setPwdCreditUrl, final ISetPwdCallback callback) {
        // A dead activity returns here before anything is registered, so the given callback is
        // never called.
        if (!HebeUtils.isActivityAlive(activity)) {
            return;
        }

        IHebeCallBack.ClosePageCallBack closePageCallBack = new IHebeCallBack.ClosePageCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (callback == null) {
                    return;
                }
                // No object, or an empty or missing hebePasswordSessionId, reports cancellation; a
                // non-empty value goes on as the password session id.
                if (jsonObject != null) {
                    if (TextUtils.isEmpty(jsonObject.optString("hebePasswordSessionId"))) {
                        callback.onSetPwdCancelled();
                    } else {
                        callback.onSetPwdSuccess(jsonObject.optString("hebePasswordSessionId"));
                    }
                } else {
                    callback.onSetPwdCancelled();
                }
            }
        };
        // Registered before the page opens, so the result handed back when the page closes reaches
        // this callback.
        HebeTask.getInstance().setClosePageCallBack(closePageCallBack);
        openWebPage(activity, setPwdCreditUrl);
    }

    /**
     * 免密签约
     */
    public static void startFreePwdAuth(Activity activity, String freePwdCreditUrl, final IFreePwdCallback callback) {
        if (!HebeUtils.isActivityAlive(activity)) {
            return;
        }

        IHebeCallBack.ClosePageCallBack closePageCallBack = new IHebeCallBack.ClosePageCallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (callback == null) {
                    return;
                }
                // Only the exact string "1" in hebeCreateContractStatus reports opened; no object,
                // an empty or missing value, or anything else such as "0" or "true" reports not
                // opened.
                if (jsonObject != null) {
                    if (TextUtils.isEmpty(jsonObject.optString("hebeCreateContractStatus"))) {
                        callback.onFreePwdNotOpened();
                    } else {
                        if (TextUtils.equals("1", jsonObject.optString("hebeCreateContractStatus"))) {
                            callback.onFreePwdOpened();
                        }else {
                            callback.onFreePwdNotOpened();
                        }
                    }
                } else {
                    callback.onFreePwdNotOpened();
                }
            }
        };
        // Registered before the page opens, so the result handed back when the page closes reaches
        // this callback.
        HebeTask.getInstance().setClosePageCallBack(closePageCallBack);
        openWebPage(activity, freePwdCreditUrl);
    }


    /**
     * 打开H5页面
     *
     * @param activity     宿主
     * @param fusionUrl  页面链接
     */
    private static void openWebPage(Activity activity, final String fusionUrl) {
        // Falls back to the activity on top of the stack; if that one is not alive either, no page
        // opens and no error is raised.
        if (!HebeUtils.isActivityAlive(activity)) {
            // 宿主不可用时改用栈顶Activity
            Activity privateActivity = DavikActivityManager.getInstance().getTopActivity();
            if (!HebeUtils.isActivityAlive(privateActivity)) {
                return;
            }
            activity = privateActivity;
        }
        // 启动FusionWebActivity
        Intent intent = new Intent(activity, FusionWebActivity.class);
        // The page address goes in the "url" string extra.
        intent.putExtra("url", fusionUrl);
        activity.startActivity(intent);
    }

    /**
     * 打开HebeActualActivity并设置回调
     */
    public static void openActualPay(Activity activity, boolean ifShowContract, String biz_info,
                                     long actual_amount, IHebeCallBack.ITrinityCallback trinityCallback) {
        // Unlike the auth flows, this method does no liveness check on the activity before
        // starting it.
        Intent intent = new Intent(activity, HebeActualActivity.class);
        intent.putExtra("actual_amount", actual_amount);
        intent.putExtra("biz_info", biz_info);
        // The contract flag goes under the key if_show_contrace, and anything that reads it must
        // use that exact spelling.
        intent.putExtra("if_show_contrace", ifShowContract);
        activity.startActivity(intent);

        // Stored on the shared HebeTask right after startActivity is called, replacing nothing
        // locally, so whoever reads HebeTask later gets this callback.
        HebeTask.getInstance().setTrinityCallback(trinityCallback);
    }

    /**
     * 用户个人信息打开方法
     *
     * @param activity 页面对象
     * @param isForceUserInfoH5 是否来自H5
     */
    public static void openUserInfo(Activity activity, boolean isForceUserInfoH5) {
        Intent intent = new Intent(activity, HebeUserInfoActivity.class);
        // The flag goes under key_is_from_h5.
        intent.putExtra("key_is_from_h5", isForceUserInfoH5);
        activity.startActivity(intent);
    }
}
