/*
 * Connects the China Telecom gateway SDK (CtAuth) to the BaseAuthHelper login flow through one
 * shared instance. The constructor and getInstance initialize CtAuth with a timeout. Each entry
 * method (initToken, initTokenListener, initTokenWithIntent, initPreLogin, initLoginPhone) tags
 * authTrace with an action and calls CtAuth.requestPreMobile with the single preCodeListener. That
 * listener parses the JSON reply and uses the inherited authType field to choose what happens
 * next: it builds and encodes a token payload, caches the phone number as pre-login data, opens
 * the auth page, or reports failure. Some entry methods skip the SDK call when the pre-login cache
 * is valid.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.chinatelecom.gateway.lib.CtAuth;
import cn.com.chinatelecom.gateway.lib.O0000Oo0;
import cn.com.chinatelecom.gateway.lib.PreCodeListener;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.BaseAuthHelper;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TrackParams;

import java.util.HashMap;

/**
 * 用户手机授权码管理类
 */
public class CtccAuthManager extends BaseAuthHelper {
    /**
     * 通过该方法获得 {@link CtccAuthManager}
     */
    public static CtccAuthManager getInstance(Context context, TokenResultListener tokenListener,
                                              String ctccAppID, String ctccAppSecret, int timeout) {
        // Double-checked locking. Only the first call constructs, so a context or tokenListener
        // passed to later calls is ignored, and only the timeout and credentials are applied
        // again.
        if (instance == null) {
            synchronized (CtccAuthManager.class) {
                if (instance == null) {
                    instance = new CtccAuthManager(context, tokenListener, ctccAppID, ctccAppSecret, timeout);
                }
            }
        } else {
            // On reuse, a timeout of zero or less becomes 5000. The constructor path passes the
            // caller's value to CtAuth.init unchanged.
            instance.timeout = timeout;
            if (instance.timeout <= 0) {
                instance.timeout = 5000;
            }
            // Re-initializes CtAuth with the same value for all three timeout arguments, reusing
            // the logging listener built in loadPreLoginCache.
            CtAuth.init(instance.timeout, instance.timeout, instance.timeout, instance.ctAuthListener);
        }
        // Runs on both the new and the reused path, so the most recent credentials win.
        instance.setSdkCredentials(ctccAppID, ctccAppSecret);
        return instance;
    }

    /**
     * Volatile so that a reference written inside the synchronized block is seen by threads doing
     * the first, unlocked null check.
     */
    private static volatile CtccAuthManager instance;

    /**
     * Logging bridge handed to CtAuth.init.
     */
    private O0000Oo0 ctAuthListener;

    /**
     * One callback shared by every requestPreMobile call. It reads authType when the reply
     * arrives, not when the request was sent.
     */
    private PreCodeListener preCodeListener;

    /**
     * Fixes appId and vendor, then builds the listeners and initializes CtAuth, so preCodeListener
     * exists before any request method can run.
     */
    private CtccAuthManager(Context context, TokenResultListener tokenListener, String ctccAppID, String ctccAppSecret, int timeout) {
        this.context = context;
        this.tokenListener = tokenListener;
        this.sdkAppId = ctccAppID;
        this.sdkAppSecret = ctccAppSecret;
        this.timeout = timeout;
        this.appId = "ct_sjl";
        this.vendor = "CTCC";
        loadPreLoginCache();
    }

    @Override
    public void loadPreLoginCache() {
        // The base behaviour runs before the listeners are created and CtAuth is initialized.
        super.loadPreLoginCache();
        preCodeListener = new PreCodeListener() {

            @Override
            public void onResult(String params) {
                // With no token listener the reply is only logged and never reported, even if it
                // is empty.
                if (tokenListener == null) {
                    LogUtils2.logDebug("ctcc：mTokenListener is null return!" + params);
                    return;
                }
                LogUtils2.logDebug("ctcc：getAccessCode:" + params);
                // A null or empty reply is reported as a failure with an empty code.
                if (TextUtils.isEmpty(params)) {
                    reportAuthFailure("CTCC 获得的手机授权码结果为空", "", "CTCC：获得的手机授权码结果为空");
                    return;
                }
                TokenResponse2 tokenResponse = null;
                // A parse exception is only logged and leaves tokenResponse null, which leads to
                // the JSON-failure report below.
                try {
                    tokenResponse = JSON.parseObject(params, TokenResponse2.class);
                } catch (Exception e) {
                    LogUtils2.logError(ExceptionUtils.getStackTrace(e));
                }
                if (tokenResponse != null) {
                    // Success means result 0 plus a data object. For example, result 1 goes to the
                    // else branch with "1" as the code.
                    if (tokenResponse.getResult() == 0 && tokenResponse.getData() != null) {
                        TokenResponse2.ResultData resultData = tokenResponse.getData();
                        switch (authType) {
                            // authType 1 turns the access code into an encoded token payload.
                            case 1:
                                vendorCode = resultData.getAccessCode();
                                if (!TextUtils.isEmpty(vendorCode)) {
                                    authTrace.setEndTime(TimeUtils2.nowFormatted());
                                    // Elapsed time is now minus the parsed start time in
                                    // milliseconds; a start parsed as 1000 ms ago gives "1000".
                                    authTrace.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils2.parseDateTime(authTrace.getStartTime())));
                                    authTrace.setSuccess(true);
                                    AuthRequestManager.getInstance(context).uploadTrack(authTrace, vendorCode, appId);
                                    TrackParams trackParams = new TrackParams();
                                    trackParams.setAccessCode(vendorCode);
                                    trackParams.setDeviceType(DeviceInfoUtils.getDeviceType());
                                    trackParams.setOsType("android");
                                    trackParams.setVendorKey(appId);
                                    try {
                                        // The request body built from TrackParams is turned into
                                        // UTF-8 bytes, encoded by EncryptUtils and passed to
                                        // notifyTokenSuccess. If any step throws, the error is
                                        // only logged, so neither success nor failure is reported.
                                        String comParam = RequestBuilder2.buildRequestBody(context, RequestBuilder2.getDefaultConfig(), trackParams);
                                        byte[] jsonBytes = comParam.getBytes("UTF-8");
                                        comParam = EncryptUtils.encode(jsonBytes);
                                        notifyTokenSuccess(comParam);
                                    } catch (Exception e) {
                                        LogUtils2.logError(ExceptionUtils.getStackTrace(e));
                                    }
                                } else {
                                    reportAuthFailure(params, "" + tokenResponse.getResult(), "获得的手机授权码失败：" + params);
                                }
                                break;
                            // Types 2, 4 and 5 take the phone number instead of the access code.
                            case 2:
                            case 4:
                            case 5:
                                preLoginPhone = resultData.getNumber();
                                if (!TextUtils.isEmpty(preLoginPhone)) {
                                    authTrace.setEndTime(TimeUtils2.nowFormatted());
                                    authTrace.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils2.parseDateTime(authTrace.getStartTime())));
                                    authTrace.setSuccess(true);
                                    // vendorCode is not set in this branch, so the upload carries
                                    // whatever value it held before.
                                    AuthRequestManager.getInstance(context).uploadTrack(authTrace, vendorCode, appId);
                                    // Types 4 and 5 cache the number; type 2 goes straight to the
                                    // auth page.
                                    if (authType == 4 || authType == 5) {
                                        if (preLoginResult == null) {
                                            // Created lazily with capacity 4 for the four keys
                                            // written below.
                                            preLoginResult = new HashMap<String, String>(4);
                                        }
                                        preLoginResult.put("preLoginPhone", preLoginPhone);
                                        preLoginResult.put("preLoginValidData", DeviceIdProvider.getValidData());
                                        preLoginResult.put("preLoginVendor", OperatorUtils.getOperatorName(context));
                                        preLoginResult.put("preLoginIMSI", DeviceInfoUtils.getImsi(context));
                                        // Persisted under appId alongside the in-memory map.
                                        ConfigStore.savePreLoginData(context, preLoginResult, appId);
                                        if (authType == 4) {
                                            // Type 4 answers the pre-login request with the vendor
                                            // name.
                                            preLoginListener.onTokenSuccess("CTCC");
                                        } else if (authType == 5) {
                                            // Type 5 hands the number, the agreement title and the
                                            // agreement link to notifyLoginPhone.
                                            notifyLoginPhone(preLoginPhone, "天翼账号认证服务条款", "https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl=");
                                        }
                                    } else {
                                        openAuthPage(appId);
                                    }
                                } else {
                                    reportAuthFailure(params, "" + tokenResponse.getResult(), "获得的手机授权码失败：" + params);
                                }
                                break;
                            case 3:
                                // Type 3 clears the in-memory pre-login result before taking the
                                // access code, then follows the same token path as type 1.
                                preLoginResult = null;
                                vendorCode = resultData.getAccessCode();
                                if (!TextUtils.isEmpty(vendorCode)) {
                                    authTrace.setEndTime(TimeUtils2.nowFormatted());
                                    authTrace.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils2.parseDateTime(authTrace.getStartTime())));
                                    authTrace.setSuccess(true);
                                    AuthRequestManager.getInstance(context).uploadTrack(authTrace, vendorCode, appId);
                                    TrackParams trackParams = new TrackParams();
                                    trackParams.setAccessCode(vendorCode);
                                    trackParams.setDeviceType(DeviceInfoUtils.getDeviceType());
                                    trackParams.setOsType("android");
                                    trackParams.setVendorKey(appId);
                                    try {
                                        String comParam = RequestBuilder2.buildRequestBody(context, RequestBuilder2.getDefaultConfig(), trackParams);
                                        byte[] jsonBytes = comParam.getBytes("UTF-8");
                                        comParam = EncryptUtils.encode(jsonBytes);
                                        notifyTokenSuccess(comParam);
                                    } catch (Exception e) {
                                        LogUtils2.logError(ExceptionUtils.getStackTrace(e));
                                    }
                                } else {
                                    reportAuthFailure(params, "" + tokenResponse.getResult(), "获得的手机授权码失败：" + params);
                                }
                                break;
                            // Any other authType, such as 0 or 6, fails with an empty code.
                            default:
                                reportAuthFailure(params, "", "获得的手机授权码失败：" + params);
                                break;
                        }
                    } else {
                        reportAuthFailure(params, "" + tokenResponse.getResult(), "获得的手机授权码失败：" + params);
                    }
                } else {
                    reportAuthFailure(params, "", "获得的手机授权码失败，json解析失败：" + params);
                }
            }
        };
        ctAuthListener = new O0000Oo0() {
            // Plain messages are logged at debug level.
            @Override
            public void O000000o(String methodName, String message) {
                LogUtils2.logDebug(message);
            }

            // Messages with a throwable are logged as warnings, with the stack trace added only
            // when the throwable is non-null.
            @Override
            public void O000000o(String methodName, String message, Throwable t) {
                LogUtils2.logWarning(message);
                if (t != null) {
                    LogUtils2.logWarning(ExceptionUtils.getStackTrace(t));
                }
            }
        };
        // Uses the constructor's timeout for all three arguments.
        CtAuth.init(timeout, timeout, timeout, ctAuthListener);
    }

    @Override
    public void initTokenWithIntent(Context context, String businessType, Intent intent, String requestCode, TokenResultListener tokenListener) {
        // On a valid cache this method stores the listener, context and intent, sets authType 2
        // and opens the auth page without calling the SDK or the base method.
        if (isPreLoginCacheValid()) {
            preLoginPhone = (String) preLoginResult.get("preLoginPhone");
            this.tokenListener = tokenListener;
            this.context = context;
            authIntent = intent;
            authType = 2;
            openAuthPage(appId);
            return;
        }
        // Otherwise the base setup runs first, and the action is tagged on authTrace afterwards.
        super.initTokenWithIntent(context, businessType, intent, requestCode, tokenListener);
        authTrace.setAction("ctcc.get.logincode");
        CtAuth.requestPreMobile(this.context, sdkAppId, sdkAppSecret, "mhqh", preCodeListener);
    }

    @Override
    public void initTokenListener(TokenResultListener tokenListener) {

        super.initTokenListener(tokenListener);
        authTrace.setAction("ctcc.get.logintoken");
        // Uses the other of the two scene strings used in this class; the result path is still
        // chosen by authType.
        CtAuth.requestPreMobile(context, sdkAppId, sdkAppSecret, "qhx", preCodeListener);
    }

    @Override
    public void initPreLogin(String authenticatedTime, int timeout, PreLoginResultListener preLoginResultListener) {
        // On a valid cache the given listener gets success at once and no SDK request is made.
        if (isPreLoginCacheValid()) {
            preLoginResultListener.onTokenSuccess("CTCC");
            return;
        }
        super.initPreLogin(authenticatedTime, timeout, preLoginResultListener);
        authTrace.setAction("ctcc.get.prelogincode");
        CtAuth.requestPreMobile(context, sdkAppId, sdkAppSecret, "mhqh", preCodeListener);
    }

    @Override
    public void initToken(String message, final TokenResultListener mTokenListener) {
        super.initToken(message, mTokenListener);
        authTrace.setAction("ctcc.getoken");
        CtAuth.requestPreMobile(context, sdkAppId, sdkAppSecret, "qhx", preCodeListener);
    }

    @Override
    public void initLoginPhone(String businessType, String timeout, OnLoginPhoneListener loginPhoneListener) {
        // A null listener returns silently, with no request and no callback.
        if (loginPhoneListener == null) {
            return;
        }
        // On a valid cache this method sets authType 5 and shows the cached number directly.
        if (isPreLoginCacheValid()) {
            preLoginPhone = (String) preLoginResult.get("preLoginPhone");
            this.loginPhoneListener = loginPhoneListener;
            authType = 5;
            notifyLoginPhone(preLoginPhone, "天翼账号认证服务条款", "https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl=");
        } else {
            // The base call receives timeout before businessType, the reverse of this method's
            // parameter order.
            super.initLoginPhone(timeout, businessType, loginPhoneListener);
            authTrace.setAction("ctcc.get.logincode");
            CtAuth.requestPreMobile(context, sdkAppId, sdkAppSecret, "mhqh", preCodeListener);
        }
    }

    @Override
    public void release() {
        // Base cleanup runs first. Clearing the singleton then makes the next getInstance
        // construct a new instance and initialize CtAuth again.
        super.release();
        release2();
    }

    /**
     * Static, so it can clear the shared instance without holding a reference to it.
     */
    public static void release2() {
        if (instance != null) {
            instance = null;
        }
    }
}
