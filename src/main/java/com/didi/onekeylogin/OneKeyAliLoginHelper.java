/*
 * Wraps the gateway auth SDK's PhoneNumberAuthHelper as a one-key login provider that prefetches a
 * masked phone number and then trades it for a login token. Construction starts a prefetch at
 * once. login() requests a token directly, or prefetches a fresh number first when the last token
 * was already handed out. getPhoneNumberAuthHelper lazily creates the SDK helper and reuses it.
 * The shared fields phoneModel, isGettingPhone and isPhoneUse order prefetch and token requests,
 * and every step reports to the listeners and sends a ThirdTrackUtil tracking event.
 */
package com.didi.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.alibaba.fastjson.JSON;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.ThirdTrackUtil;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.zenvinia.rider.R;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class OneKeyAliLoginHelper extends AbsOneKeyLogin {

    /**
     * Application context, so holding it does not keep an activity alive; used for the SDK
     * instance and the default login text.
     */
    private Context appContext;
    private PhoneNumberAuthHelper authHelper;
    /**
     * Key given to the SDK once, when the helper is first created.
     */
    private String authSdkInfo;
    /**
     * Single optional observer that is told on completion of every prefetch, whether it succeeded
     * or failed; setting a new one replaces the old.
     */
    private OnGetPhoneListener phoneListener;
    /**
     * True once a token has been delivered for the current prefetched number; a successful
     * prefetch resets it to false.
     */
    private boolean isPhoneUse;

    /**
     * @param auth_sdk_info 种为是阿里认证 SDK 提供的静态秘钥字符串，用户信息加密静态密钥信息
     */
    public OneKeyAliLoginHelper(Context context, String auth_sdk_info, boolean auth_sdk_enable, @DrawableRes int providerDrawableId, String aliName) {
        // Runs the private constructor, which already starts the prefetch, then replaces its icon
        // and sets loginText; an empty aliName makes getLoginText fall back to the string
        // resource.
        this(context, auth_sdk_info, true);
        iconResId = R.drawable.icon_ali_onekey_login;
        loginText = aliName;
    }

    /**
     * @param auth_sdk_info 种为是阿里认证 SDK 提供的静态秘钥字符串，用户信息加密静态密钥信息
     */
    private OneKeyAliLoginHelper(Context context, String auth_sdk_info, boolean isOpen) {
        super("");
        appContext = context.getApplicationContext();
        iconResId = R.drawable.one_key_login_image_icon;
        authSdkInfo = auth_sdk_info;
        // After marking the provider enabled, a prefetch starts with no per-call listener, which
        // also creates the SDK helper, so phoneModel is usually ready before login is called.
        enabled = true;
        //预取号
        preGetPhoneInfo(null);
    }

    @Override
    public final void login(Activity activity, final ThirdPartyLoginListener listener) {
        PhoneNumberAuthHelper helper = getPhoneNumberAuthHelper();
        // Without a helper or a prefetched number the call returns and the listener gets no
        // callback at all.
        if (helper == null || phoneModel == null) {
            //如果实例为空，或者预取号信息为空，则认为环境不支持
            log("mPhoneNumberAuthHelper init failure or mLoginPhoneInfo is null");
            return;
        }

        log("isPhoneUse : " + isPhoneUse);
        // A used number is not reused: a new prefetch runs and the token is requested only from
        // its onGetPhone, while a failed prefetch reaches the listener as onFailure.
        if (isPhoneUse) {
            //重新预取号
            preGetPhoneInfo(new OnGetPhoneListener() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onGetPhone(OneKeyPhoneModel model) {
                    requestToken(listener);
                }

                @Override
                public void onFailed(String failReason) {
                    listener.onFailure(new Exception("pre get phone failure:" + failReason));
                }
            });
        } else {
            requestToken(listener);
        }

    }

    private void requestToken(final ThirdPartyLoginListener listener) {
        PhoneNumberAuthHelper helper = getPhoneNumberAuthHelper();
        if (helper == null) {
            return;
        }
        // The token arrives asynchronously on one of the two callbacks below.
        helper.getLoginToken(10000, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                log("get Token success");

                // The success payload is JSON parsed into TokenRet; a null result or an empty
                // token is reported as "tokenRet is empty".
                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                if (tokenRet != null && !TextUtils.isEmpty(tokenRet.getToken())) {
                    String token = tokenRet.getToken();
                    if (token != null) {
                        // The listener gets the token before isPhoneUse is set, so the next login
                        // re-prefetches before asking again.
                        listener.onSuccess(token, loginType);
                        //标记 本次token有效 下次调用需重新预取号
                        isPhoneUse = true;
                        new ThirdTrackUtil("pub_pas_one_click_login_token_ok_sw").add("token_from", 1).send(OneKeyAliLoginHelper.this);
                    } else {
                        listener.onFailure(new Exception("token is empty"));
                        new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw").add("errno", "empty")
                                .add("token_from", 1).send(OneKeyAliLoginHelper.this);
                    }
                } else {
                    listener.onFailure(new Exception("tokenRet is empty"));
                }
            }

            @Override
            public void onTokenFailed(String s) {
                log("get Token failure: " + s);
                // The listener is failed first; the same string is then parsed only to pull an
                // error code for tracking, with "unKnown" when parsing yields null.
                listener.onFailure(new Exception("get token failure:" + s));

                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);

                String tag = tokenRet != null ? tokenRet.getCode() : "unKnown";
                new ThirdTrackUtil("pub_pas_one_click_login_token_wrg_sw").add("errno", tag)
                        .add("token_from", 1).send(OneKeyAliLoginHelper.this);
            }
        });
    }


    /**
     * Creates the helper on first call and caches it; if getInstance returns null, the next call
     * tries again. Every call, cached or not, sends a result event.
     */
    private PhoneNumberAuthHelper getPhoneNumberAuthHelper() {
        log("getPhoneNumberAuthHelper");
        if (this.authHelper == null) {
            log("mPhoneNumberAuthHelper init");

            new ThirdTrackUtil("pub_onekey_start_init_bt").send(OneKeyAliLoginHelper.this);
            this.authHelper = PhoneNumberAuthHelper.getInstance(this.appContext);
            // The key and logger setting are applied only here, once per created helper.
            if (authHelper != null) {
                //给登录SDK 注入秘钥信息
                authHelper.setAuthSDKInfo(authSdkInfo);
                //debug级别log 的开关
                authHelper.setLoggerEnable(false);
                log("mPhoneNumberAuthHelper init success");

                new ThirdTrackUtil("pub_onekey_init_success_bt").send(OneKeyAliLoginHelper.this);
            }
        }
        new ThirdTrackUtil("pub_onekey_get_result_bt")
                .add("result", this.authHelper == null ? "fail" : "success")
                .send(OneKeyAliLoginHelper.this);
        return this.authHelper;
    }

    @Override
    public final boolean isSupport() {
        PhoneNumberAuthHelper helper = getPhoneNumberAuthHelper();
        if (helper == null) {
            log("mPhoneNumberAuthHelper init failure");

            new ThirdTrackUtil("pub_onekey_support_reason_bt").add("is_support", "noInit").send(OneKeyAliLoginHelper.this);
            return false;
        }

        // The environment check runs on every call and is not cached; calling this also creates
        // the helper if needed.
        boolean isSupport = helper.checkEnvAvailable();
        log("onekey ali isSupport: " + isSupport);

        new ThirdTrackUtil("pub_onekey_support_reason_bt").add("is_support", isSupport).send(OneKeyAliLoginHelper.this);
        new ThirdTrackUtil(isSupport ? "pub_pas_one_click_login_check_sw" : "pub_pas_one_click_login_checkwrg_sw")
                .send(OneKeyAliLoginHelper.this);
        return isSupport;
    }

    @Override
    public final String getName() {
        return "oneKeyAli";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final String getLoginText() {
        // For example, with loginText null or "", the text comes from R.string.one_key_login_text.
        return TextUtils.isEmpty(loginText) ? appContext.getString(R.string.one_key_login_text) : loginText;
    }

    @Override
    public final int getIconRes() {
        return super.getIconRes();
    }

    private void preGetPhoneInfo(final OnGetPhoneListener listener) {
        log("preGetPhoneInfo");
        PhoneNumberAuthHelper helper = getPhoneNumberAuthHelper();
        // Only one prefetch runs at a time: a call made while one is in flight fails its listener
        // at once instead of queuing.
        if (helper == null || isGettingPhone) {
            //如果实例为空，或者正在获取手机号
            log("mPhoneNumberAuthHelper init failure");
            if (listener != null) {
                listener.onFailed("ali phoneNumberAuthHelper is null or isGettingPhone");
            }
            return;
        }
        // Set before the async call so overlapping calls are refused; both callbacks clear it.
        isGettingPhone = true;
        helper.getLoginMaskPhone(10000, new OnLoginPhoneListener() {
            @Override
            public void onGetLoginPhone(LoginPhoneInfo loginPhoneInfo) {
                // A null LoginPhoneInfo gives a null phoneModel, so hasPhoneInfo turns false and
                // login later returns early.
                phoneModel = toPhoneModel(loginPhoneInfo);
                log("preGetPhoneInfo success");
                if (listener != null) {
                    listener.onGetPhone(phoneModel);
                }
                if (phoneListener != null) {
                    phoneListener.onComplete();
                }
                // The flags are cleared only after the listeners run, so a token requested from
                // onGetPhone starts while isGettingPhone is still true.
                isGettingPhone = false;
                isPhoneUse = false;

                new ThirdTrackUtil("pub_one_key_get_phone_result_bt").add("phone_result", "success").send(OneKeyAliLoginHelper.this);
                new ThirdTrackUtil("pub_one_click_login_prefetch_numberok_sw").add("prefetch_number", 1)
                        .send(OneKeyAliLoginHelper.this);
            }

            @Override
            public void onGetFailed(String s) {
                // On failure phoneModel keeps its previous value and isPhoneUse is not reset.
                log("preGetPhoneInfo fail:" + s);
                if (listener != null) {
                    listener.onFailed("ali:" + s);
                }
                if (phoneListener != null) {
                    phoneListener.onComplete();
                }
                isGettingPhone = false;

                TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                String tag = tokenRet != null ? tokenRet.getCode() : "unKnown";

                new ThirdTrackUtil("pub_one_key_get_phone_result_bt").add("phone_result", tag)
                        .send(OneKeyAliLoginHelper.this);
                new ThirdTrackUtil("pub_one_click_login_prefetch_numberwrg_sw").add("errno", tag)
                        .add("prefetch_number", 1)
                        .send(OneKeyAliLoginHelper.this);
            }
        });
    }

    //转换成通用的手机号码信息
    private OneKeyPhoneModel toPhoneModel(LoginPhoneInfo phoneInfo) {
        // Null input maps to null; the vendor value is turned into a name by
        // OneKeyPhoneModel.getVendorName.
        if (phoneInfo != null) {
            return new OneKeyPhoneModel(phoneInfo.getPhoneNumber(), OneKeyPhoneModel.getVendorName(phoneInfo.getVendor())
                    , phoneInfo.getProtocolName(), phoneInfo.getProtocolUrl());
        }
        return null;
    }

    //预取号信息已获取时为 true
    @Override
    public final boolean hasPhoneInfo() {
        return phoneModel != null;
    }

    @Override
    public final void setOnGetPhoneListener(OnGetPhoneListener listener) {
        phoneListener = listener;
    }

    @Override
    public final void removeOnGetPhoneListener() {
        phoneListener = null;
    }

    @Override
    protected final void log(String msg) {
        // Prefixes every message with the class name before the base logger.
        super.log("OneKeyAliLoginHelper->" + msg);
    }

}
