/*
 * Carries the state of one authentication request at a time and reports its outcome to the
 * listener that started it. Each init method stores its listener, sets authType to a code for the
 * request kind (1 token, 2 token with an auth page Intent, 3 listener only, 4 pre-login, 5 login
 * phone) and opens a fresh AuthTraceRecord stamped with a start time. Later steps read these
 * fields: openAuthPage launches the Intent, reportAuthFailure closes the trace and routes the
 * error by authType, and the notify methods deliver results. release drops the listener, the
 * context and the cached pre-login data and resets authType to -1.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.AuthRequestManager;
import com.mobile.auth.TimeUtils2;
import com.mobile.auth.PreLoginCache;
import com.mobile.auth.DeviceIdProvider;
import com.mobile.auth.OperatorUtils;
import com.mobile.auth.ExceptionUtils;
import com.mobile.auth.LogUtils2;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.AuthTraceRecord;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.HashMap;

class BaseAuthHelper {

    protected String appId;

    protected Context context;

    protected Intent authIntent;

    /**
     * -1 means no request is active; reportAuthFailure routes on 4 and 5 and treats every other
     * value as a token request.
     */
    protected int authType = -1;

    protected OnLoginPhoneListener loginPhoneListener;

    protected String phoneNumber;

    protected String vendor;

    protected String vendorCode;

    protected String sdkAppId;

    protected String sdkAppSecret;

    protected AuthTraceRecord authTrace;

    /**
     * Pre-login data loaded from PreLoginCache; isPreLoginCacheValid reads its preLoginPhone and
     * preLoginVendor keys.
     */
    protected HashMap<String, Object> preLoginResult;

    protected int timeout;

    protected TokenResultListener tokenListener;

    protected PreLoginResultListener preLoginListener;

    /**
     * Maps a vendor error code to a unified code: the five listed codes become 600015, and
     * anything else becomes 600011.
     */
    private static String map(String error) {
        String newCode;
        switch (error) {
            case "200023":
            case "102508":
            case "102507":
            case "-8003":
            case "-720002":
                newCode = "600015";
                break;
            default:
                newCode = "600011";
        }
        return newCode;
    }

    /**
     * A timeout of zero or less becomes 5000, and a missing cache is replaced by an empty map, so
     * later key lookups find no entry instead of hitting null.
     */
    public void loadPreLoginCache() {
        if (this.timeout <= 0) {
            this.timeout = 5000;
        }
        this.preLoginResult = PreLoginCache.load(this.context, this.appId);
        if (this.preLoginResult == null) {
            this.preLoginResult = new HashMap<String, Object>();
        }
    }

    /**
     * The context stored here is the one openAuthPage later launches the auth page from.
     */
    public void initTokenWithIntent(Context context, String requestId, Intent intent, String extraInfo, TokenResultListener listener) {
        this.phoneNumber = "";
        this.vendorCode = "";

        this.tokenListener = listener;
        this.context = context;
        this.authIntent = intent;
        this.authType = 2;
        this.authTrace = new AuthTraceRecord();
        this.authTrace.setRequestId(requestId);
        this.authTrace.setStartTime(TimeUtils2.nowFormatted());
    }

    /**
     * Unlike the other init methods, this keeps phoneNumber and vendorCode and sets no request id
     * on the trace.
     */
    public void initTokenListener(TokenResultListener listener) {
        this.tokenListener = listener;
        this.authType = 3;
        this.authTrace = new AuthTraceRecord();
        this.authTrace.setStartTime(TimeUtils2.nowFormatted());
    }

    /**
     * The launch options isForResult, requestCode, enterAnim and exitAnim are read from the
     * Intent's own extras; the number, the vendor and, for the three known vendor strings, a
     * protocol name and URL are written back before launch.
     */
    protected void openAuthPage(String vendor) {
        if (this.authIntent != null) {
            Bundle extras = this.authIntent.getExtras() != null ? this.authIntent.getExtras() : new Bundle();
            extras.putString("number", this.phoneNumber);
            extras.putString("vendor", vendor);
            boolean isForResult = extras.getBoolean("isForResult", false);
            int requestCode = extras.getInt("requestCode", -1);
            int enterAnim = extras.getInt("enterAnim", -1);
            int exitAnim = extras.getInt("exitAnim", -1);
            if ("cm_zyhl".equals(vendor)) {
                extras.putString("protocolName", "中国移动认证服务条款");
                extras.putString("protocolURL", "https://wap.cmpassport.com/resources/html/contract.html");
            }
            if ("cu_xw".equals(vendor)) {
                extras.putString("protocolName", "联通统一认证服务条款");
                extras.putString("protocolURL", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
            }
            if ("ct_sjl".equals(vendor)) {
                extras.putString("protocolName", "天翼账号认证服务条款");
                extras.putString("protocolURL", "https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl=");
            }
            this.authIntent.putExtras(extras);
            try {
                // From an Activity the page can be started for a result and given a custom
                // transition, which is applied only when both animation ids are set; any other
                // context replaces the Intent's flags before starting it.
                if (this.context instanceof Activity) {
                    Activity activity = (Activity)this.context;
                    if (isForResult) {
                        activity.startActivityForResult(this.authIntent, requestCode);
                    } else {
                        activity.startActivity(this.authIntent);
                    }
                    if (enterAnim != -1 && exitAnim != -1) {
                        activity.overridePendingTransition(enterAnim, exitAnim);
                    }
                } else {
                    this.authIntent.setFlags(268435456);
                    this.context.startActivity(this.authIntent);
                }
                // Success here means only that the page was launched; the code sent depends on
                // DeviceIdProvider.useUnifiedCodes.
                TokenRet tokenRet = new TokenRet();
                tokenRet.setVendorName(vendor);
                tokenRet.setCode(DeviceIdProvider.useUnifiedCodes ? "600001" : "6000");
                tokenRet.setMsg("唤起授权页成功");
                this.tokenListener.onTokenSuccess(JSON.toJSONString(tokenRet));
                return;
            } catch (Exception exception) {
                LogUtils2.error(ExceptionUtils.getStackTraceString(exception));
                TokenRet tokenRet = new TokenRet();
                tokenRet.setVendorName(vendor);
                tokenRet.setCode(DeviceIdProvider.useUnifiedCodes ? "600002" : "-10001");
                tokenRet.setMsg("唤起授权页失败");
                this.tokenListener.onTokenFailed(JSON.toJSONString(tokenRet));
                return;
            }
        }
        // Reached only when authIntent is null.
        TokenRet tokenRet1 = new TokenRet();
        tokenRet1.setVendorName(vendor);
        tokenRet1.setCode(DeviceIdProvider.useUnifiedCodes ? "600002" : "-10001");
        tokenRet1.setMsg("唤起授权页失败");
        this.tokenListener.onTokenFailed(JSON.toJSONString(tokenRet1));
    }

    public void initPreLogin(String requestId, int timeoutMillis, PreLoginResultListener listener) {
        this.phoneNumber = "";
        this.vendorCode = "";

        this.preLoginListener = listener;
        this.authType = 4;
        this.authTrace = new AuthTraceRecord();
        this.authTrace.setRequestId(requestId);
        this.authTrace.setStartTime(TimeUtils2.nowFormatted());
    }

    public void initToken(String requestId, TokenResultListener listener) {
        this.phoneNumber = "";
        this.vendorCode = "";

        this.tokenListener = listener;
        this.authType = 1;
        this.authTrace = new AuthTraceRecord();
        this.authTrace.setRequestId(requestId);
        this.authTrace.setStartTime(TimeUtils2.nowFormatted());
    }

    public void setSdkCredentials(String sdkAppId, String sdkAppSecret) {
        this.sdkAppId = sdkAppId;
        this.sdkAppSecret = sdkAppSecret;
    }

    /**
     * Results of this request go to loginPhoneListener through notifyLoginPhone or
     * notifyLoginPhoneFailed instead of tokenListener.
     */
    public void initLoginPhone(String extraInfo, String requestId, OnLoginPhoneListener listener) {
        this.phoneNumber = "";
        this.vendorCode = "";

        this.loginPhoneListener = listener;
        this.authType = 5;
        this.authTrace = new AuthTraceRecord();
        this.authTrace.setRequestId(requestId);
        this.authTrace.setStartTime(TimeUtils2.nowFormatted());
    }

    /**
     * The listener is cleared after the call, so each login-phone request is answered at most once
     * and later calls do nothing.
     */
    protected void notifyLoginPhone(String phoneNumber, String protocolName, String protocolUrl) {
        if (this.loginPhoneListener != null) {
            LoginPhoneInfo loginPhoneInfo = new LoginPhoneInfo();
            loginPhoneInfo.setPhoneNumber(phoneNumber);
            loginPhoneInfo.setVendor(this.vendor);
            loginPhoneInfo.setProtocolName(protocolName);
            loginPhoneInfo.setProtocolUrl(protocolUrl);
            this.loginPhoneListener.onGetLoginPhone(loginPhoneInfo);
        }
        this.loginPhoneListener = null;
    }

    protected void notifyLoginPhoneFailed(String errorMsg) {
        if (this.loginPhoneListener != null) {
            this.loginPhoneListener.onGetFailed(errorMsg);
        }
        this.loginPhoneListener = null;
    }

    /**
     * Closes the trace with the end time, the total duration (now minus the parsed start time) and
     * the failure code, then records it through AuthRequestManager. Pre-login and login-phone
     * requests get 600012 combined with resultCode by DeviceIdProvider.formatError; every other
     * request gets a TokenRet JSON.
     */
    protected void reportAuthFailure(String resultCode, String vendorCode, String errMsg) {
        this.authTrace.setEndTime(TimeUtils2.nowFormatted());
        this.authTrace.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils2.parseDateTime(this.authTrace.getStartTime())));
        this.authTrace.setSuccess(false);
        this.authTrace.setFailRet(resultCode);
        AuthRequestManager.getInstance(this.context).recordTrack(this.authTrace);
        if (this.authType == 4) {
            this.preLoginListener.onTokenFailed(this.appId, DeviceIdProvider.formatError("600012", resultCode));
        } else if (this.authType == 5) {
            notifyLoginPhoneFailed(DeviceIdProvider.formatError("600012", resultCode));
        } else {
            TokenRet tokenRet = new TokenRet();
            tokenRet.setVendorName(this.vendor);
            // With unified codes, vendor CUCC with vendorCode 1 and a message containing the
            // timeout text maps straight to 600015; every other case goes through map, so
            // vendorCode 102507 gives 600015 and 1 with another message gives 600011. Without
            // unified codes, the vendor's own code and message pass through.
            if (DeviceIdProvider.useUnifiedCodes) {
                tokenRet.setCode(
                        ("CUCC".equals((this.vendor)) && "1".equals(vendorCode) && !TextUtils.isEmpty(errMsg) && errMsg.contains("请求sdk超时")) ?
                                "600015" : map(vendorCode));
                tokenRet.setMsg(String.format("vendorCode:%s, msg:%s", vendorCode, errMsg));
            } else {
                tokenRet.setCode(vendorCode);
                tokenRet.setMsg(errMsg);
            }
            this.tokenListener.onTokenFailed(JSON.toJSONString(tokenRet));
        }
    }

    /**
     * Valid only when a cached phone exists and the cached vendor id equals the operator type of
     * the current context.
     */
    protected boolean isPreLoginCacheValid() {
        return (this.preLoginResult != null && this.preLoginResult.containsKey("preLoginPhone") && OperatorUtils.getOperatorType(this.context) == ((Integer)this.preLoginResult.get("preLoginVendor")).intValue());
    }

    /**
     * Clears only the token listener, context, cached data and request type; fields such as appId,
     * vendor and the trace keep their values.
     */
    public void release() {
        this.authType = -1;
        this.tokenListener = null;
        this.context = null;
        this.preLoginResult = null;
    }

    /**
     * Wraps the token in a TokenRet JSON carrying the success code of the current code scheme; the
     * vendor name field carries appId.
     */
    protected void notifyTokenSuccess(String token) {
        TokenRet tokenRet1 = new TokenRet();
        tokenRet1.setVendorName(this.appId);
        tokenRet1.setCode(DeviceIdProvider.useUnifiedCodes ? "600000" : "8000");
        tokenRet1.setMsg("获取token成功");
        tokenRet1.setToken(token);
        this.tokenListener.onTokenSuccess(JSON.toJSONString(tokenRet1));
    }
}
