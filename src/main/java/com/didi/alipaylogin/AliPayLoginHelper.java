/*
 * Starts an Alipay account-authorization flow for third-party login and turns its result into
 * success or failure on the base class. startLogin stores the listener, builds an auth URL from
 * platformAppId, and hands it with appId to OpenAuthTask. The SDK later calls the inner
 * AuthCallback. On status 9000 the callback passes auth_code and app_id on; otherwise it wraps the
 * status and message in an exception. Results reach this class only through that callback, so
 * onActivityResult does nothing.
 */
package com.didi.alipaylogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.didi.sdk.apm.SystemUtils;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AliPayLoginHelper extends AbsThirdPartyLoginBase {

    private String appId;
    private boolean deductEnabled;
    private AuthCallback authCallback;

    public AliPayLoginHelper(String platformAppId, String appId, boolean deductEnabled) {
        super(platformAppId);

        this.iconRes = R.drawable.one_alipay_login_icon;
        this.appId = appId;
        // the deductEnabled argument is ignored; the deduct scene stays off
        this.deductEnabled = false;
    }

    @Override
    public final String getLoginType() {
        return "alipay";
    }

    @Override
    public final void startLogin(Activity activity, ThirdPartyLoginListener listener) {
        // Stored on the base class before the task runs, so it is in place when the callback
        // fires; each call replaces the previous listener and callback.
        this.loginListener = listener;

        authCallback = new AuthCallback();

        Map<String, String> params = new HashMap(4);

        String url = buildAuthUrl();
        SystemUtils.log(android.util.Log.INFO, "AliPayLoginHelper", "startLogin: " + String.valueOf(url), null);
        params.put("url", url);

        OpenAuthTask openAuthTask = new OpenAuthTask(activity);
        // appId identifies the app to OpenAuthTask, while platformAppId went into the URL. The URL
        // travels in params under the key "url".
        openAuthTask.execute(this.appId, OpenAuthTask.BizType.AccountAuth, params, authCallback, true);

    }

    private String buildAuthUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK");
        sb.append("&scope=auth_user");
        sb.append("&app_id=");
        sb.append(this.platformAppId);
        if (this.deductEnabled) {
            sb.append("&biz_scene = authDeduct");
        }
        return sb.toString();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public final String getDisplayName() {
        return "支付宝";
    }

    class AuthCallback implements OpenAuthTask.Callback {

        @Override
        public void onResult(int resultStatus, String resultInfo, Bundle extraData) {
            log("AliPayLoginHelper onResult: " + String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s", resultStatus, resultInfo, bundleToString(extraData)));

            // Success needs all three: status 9000, a non-null bundle and an auth_code in it. A
            // 9000 without auth_code is reported as a failure. Any other status, e.g. 6001,
            // becomes an Exception whose message is "6001->" followed by resultInfo.
            if (resultStatus == 9000 && extraData != null && extraData.getString("auth_code") != null) {
                String coude = extraData.getString("auth_code");
                String appId = extraData.getString("app_id");

                onAuthSuccess(coude, appId);
            } else {
                onAuthFailure(new Exception(resultStatus + "->" + resultInfo));
            }
        }

        /**
         * Renders each key as key=>value on its own line for the log; a null bundle prints as
         * "null", so the log call above works on every result.
         */
        private String bundleToString(Bundle bundle) {
            if (bundle == null) {
                return "null";
            }

            StringBuilder sb = new StringBuilder();

            Set<String> keySet = bundle.keySet();

            for (String key : keySet) {
                sb.append(key).append("=>").append(bundle.get(key)).append("\n");
            }

            return sb.toString();
        }
    }

}
