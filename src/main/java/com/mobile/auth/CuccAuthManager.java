/*
 * Connects the UniAuthHelper library to the BaseAuthHelper flow through one process-wide instance.
 * Its login-phone, login-token, access-code and pre-login requests all hand the helper the same
 * reply callback, phoneCallback. That callback parses the JSON reply and branches on the inherited
 * authType. It stores either a vendor code, or a phone number with a pre-login code, in shared
 * fields. A vendor code ends in an encoded token for the token listener. A phone and code lead to
 * the auth page, a cached pre-login result or a login-phone notification, and unexpired cached
 * results let later calls skip the network lookup.
 */
package com.mobile.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.BaseAuthHelper;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.AccessCodeResponse;
import com.mobile.auth.gatewayauth.model.TrackParams;
import com.unicom.xiaowo.login.UniAuthHelper;

import java.util.HashMap;

public class CuccAuthManager extends BaseAuthHelper {
    /**
     * Built lazily by getInstance and dropped by clearInstance, so the next getInstance call
     * constructs a fresh instance.
     */
    private static CuccAuthManager instance;
    private UniAuthHelper uniAuthHelper;
    private com.unicom.xiaowo.login.O000000o phoneCallback;
    private com.unicom.xiaowo.login.O00000Oo initCallback;
    /**
     * Pre-login code from the last phone lookup or cache restore; passed to getLoginToken and
     * reset to an empty string before each new lookup.
     */
    private String preLoginAccessCode;

    /**
     * Fields must be assigned before loadPreLoginCache runs, because it calls uniAuthHelper.init
     * with this.timeout. The 5000 fallback that getInstance applies is not used on this first
     * construction.
     */
    private CuccAuthManager(Context context, TokenResultListener tokenListener, String sdkAppId, String sdkAppSecret, int timeout) {
        this.context = context;
        this.tokenListener = tokenListener;
        this.sdkAppId = sdkAppId;
        this.sdkAppSecret = sdkAppSecret;
        this.uniAuthHelper = UniAuthHelper.getInstance(this.context);
        this.timeout = timeout;
        this.appId = "cu_xw";
        this.vendor = "CUCC";
        this.loadPreLoginCache();
    }

    /**
     * Double-checked creation under the class lock. The first call's context and listener are
     * kept; later calls only refresh the timeout, re-run the helper init and replace the
     * credentials.
     */
    public static CuccAuthManager getInstance(Context context, TokenResultListener tokenListener, String sdkAppId, String sdkAppSecret, int timeout) {
        if (instance == null) {
            synchronized (CuccAuthManager.class) {
                if (instance == null) {
                    instance = new CuccAuthManager(context, tokenListener, sdkAppId, sdkAppSecret, timeout);
                }
            }
        } else {
            instance.timeout = timeout;
            // Non-positive timeouts fall back to 5000, so passing 0 re-inits the helper with 5000
            // for all three timeouts.
            if (instance.timeout <= 0) {
                instance.timeout = 5000;
            }

            instance.uniAuthHelper.init(instance.timeout, instance.timeout, instance.timeout, instance.initCallback);
        }

        // Runs for both new and existing instances, so the latest app id and secret are the ones
        // used.
        instance.setSdkCredentials(sdkAppId, sdkAppSecret);
        return instance;
    }

    /**
     * Only the static reference is cleared; the old instance's helper and callbacks are left as
     * they are.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * Base loading runs first, then both callbacks are built, and only then is the helper
     * initialised with them; every request method below passes phoneCallback to the helper.
     */
    @Override
    public void loadPreLoginCache() {
        super.loadPreLoginCache();
        // When no token listener is set, the reply is only logged. Otherwise empty or unparsable
        // JSON, a non-zero result code or missing result data report a failure, and a good reply
        // is handled according to authType.
        this.phoneCallback = new com.unicom.xiaowo.login.O000000o() {
            @Override
            public void O000000o(String accessCode) {
                if (CuccAuthManager.this.tokenListener == null) {
                    LogUtils2.info("cucc：mTokenListener is null return!");
                } else {
                    LogUtils2.info("cucc：getAccessCode");
                    AccessCodeResponse generalResponse = null;

                    try {
                        // An empty reply skips parsing, and a parse exception is only logged; both
                        // leave generalResponse null and end in the JSON-failure report below.
                        if (!TextUtils.isEmpty(accessCode)) {
                            generalResponse = JSON.parseObject(accessCode, AccessCodeResponse.class);
                        }
                    } catch (Exception e) {
                        LogUtils2.error(ExceptionUtils.stackTraceOf(e));
                    }

                    if (generalResponse != null) {
                        // Result code 0 with result data is the only success; a reply with code 1
                        // reports failure with "1" as the error code.
                        if (generalResponse == null || generalResponse.getResultCode() != 0 || generalResponse.getResultData() == null) {
                            CuccAuthManager.this.reportAuthFailure(accessCode, "" + generalResponse.getResultCode(), "获得的手机授权码失败：" + accessCode);
                            return;
                        }

                        // Types 1 and 3 yield a vendor code (the access code or access token);
                        // types 2, 4 and 5 yield a phone number plus a pre-login code for later
                        // use.
                        switch (CuccAuthManager.this.authType) {
                            case 1:
                                CuccAuthManager.this.vendorCode = generalResponse.getResultData().getAccessCode();
                                break;
                            case 2:
                            case 4:
                            case 5:
                                CuccAuthManager.this.phoneNumber = generalResponse.getResultData().getMobile();
                                CuccAuthManager.this.preLoginAccessCode = generalResponse.getResultData().getAccessCode();
                                break;
                            case 3:
                                // Any cached pre-login result is dropped before the access token
                                // is taken.
                                CuccAuthManager.this.preLoginResult = null;
                                CuccAuthManager.this.vendorCode = generalResponse.getResultData().getAccess_token();
                                break;
                            default:
                                // Unknown types report a failure, but execution still continues to
                                // the vendorCode check below.
                                CuccAuthManager.this.reportAuthFailure(accessCode, "", "获得的手机授权码失败：" + accessCode);
                                break;
                        }

                        // An empty vendor code selects the phone path; a non-empty one selects the
                        // token path.
                        if (TextUtils.isEmpty(CuccAuthManager.this.vendorCode)) {
                            // Both phone and pre-login code must be non-empty, otherwise the reply
                            // counts as a failure.
                            if (!TextUtils.isEmpty(CuccAuthManager.this.phoneNumber) && !TextUtils.isEmpty(CuccAuthManager.this.preLoginAccessCode)) {
                                CuccAuthManager.this.authTrace.setEndTime(TimeUtils2.nowFormatted());
                                // Elapsed time is now minus the parsed start time. The start is
                                // stored at second precision, so the value can be up to about 999
                                // ms larger than the real duration.
                                CuccAuthManager.this.authTrace.setWholeMS("" + (System.currentTimeMillis() - TimeUtils2.parseDateTime(CuccAuthManager.this.authTrace.getStartTime())));
                                CuccAuthManager.this.authTrace.setSuccess(true);
                                AuthRequestManager.getInstance(CuccAuthManager.this.context).uploadTrack(CuccAuthManager.this.authTrace, CuccAuthManager.this.vendorCode, CuccAuthManager.this.appId);
                                // Type 2 opens the auth page directly; types 4 and 5 first fill
                                // the pre-login result.
                                if (CuccAuthManager.this.authType != 4 && CuccAuthManager.this.authType != 5) {
                                    CuccAuthManager.this.openAuthPage(CuccAuthManager.this.appId);
                                } else {
                                    if (CuccAuthManager.this.preLoginResult == null) {
                                        CuccAuthManager.this.preLoginResult = new HashMap<>(4);
                                    }

                                    // Pre-login result stays valid for ten minutes
                                    CuccAuthManager.this.preLoginResult.put("preLoginAccesscode", CuccAuthManager.this.preLoginAccessCode);
                                    CuccAuthManager.this.preLoginResult.put("preLoginPhone", CuccAuthManager.this.phoneNumber);
                                    CuccAuthManager.this.preLoginResult.put("preLoginVendor", OperatorUtils.getVendor(CuccAuthManager.this.context));
                                    // The expiry is absolute epoch millis: a reply at 1,000,000 ms
                                    // stores 1,600,000, which initTokenWithIntent and
                                    // initLoginPhone compare with the clock.
                                    CuccAuthManager.this.preLoginResult.put("preLoginExpiredTime", System.currentTimeMillis() + 600000L);
                                    // The vendor and valid-data entries use the same keys
                                    // PreLoginCache.getValidPreLoginCache compares against the
                                    // current device.
                                    CuccAuthManager.this.preLoginResult.put("preLoginValidData", DeviceIdProvider.getValidData());
                                    if (CuccAuthManager.this.authType == 4) {
                                        CuccAuthManager.this.preLoginListener.onTokenSuccess("CUCC");
                                    } else if (CuccAuthManager.this.authType == 5) {
                                        CuccAuthManager.this.notifyLoginPhone(CuccAuthManager.this.phoneNumber, "联通统一认证服务条款", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                                    }
                                }
                            } else {
                                CuccAuthManager.this.reportAuthFailure(accessCode, "" + generalResponse.getResultCode(), "获得的手机授权码失败：" + accessCode);
                            }
                        } else {
                            CuccAuthManager.this.authTrace.setEndTime(TimeUtils2.nowFormatted());
                            CuccAuthManager.this.authTrace.setWholeMS("" + (System.currentTimeMillis() - TimeUtils2.parseDateTime(CuccAuthManager.this.authTrace.getStartTime())));
                            CuccAuthManager.this.authTrace.setSuccess(true);
                            AuthRequestManager.getInstance(CuccAuthManager.this.context).uploadTrack(CuccAuthManager.this.authTrace, CuccAuthManager.this.vendorCode, CuccAuthManager.this.appId);
                            // Vendor code, device type, OS and vendor key go into a request that
                            // is taken as UTF-8 bytes and encoded by EncryptUtils. The encoded
                            // request is then given to the token listener.
                            TrackParams params = new TrackParams();
                            params.setAccessCode(CuccAuthManager.this.vendorCode);
                            params.setDeviceType(DeviceInfoUtils.getDeviceType());
                            params.setOsType("android");
                            params.setVendorKey(CuccAuthManager.this.appId);

                            try {
                                String result = RequestBuilder2.buildRequest(CuccAuthManager.this.context, RequestBuilder2.generateNonce(), params);
                                result = EncryptUtils.encode(result.getBytes("UTF-8"));
                                CuccAuthManager.this.notifyTokenSuccess(result);
                            } catch (Exception e) {
                                LogUtils2.error(ExceptionUtils.stackTraceOf(e));
                            }
                        }
                    } else {
                        CuccAuthManager.this.reportAuthFailure(accessCode, "", "获得的手机授权码失败，json解析失败：" + accessCode);
                    }

                }
            }
        };
        // Logging-only callback passed to every helper init; the error overload also logs the
        // stack trace when a throwable is given.
        this.initCallback = new com.unicom.xiaowo.login.O00000Oo() {
            @Override
            public void O000000o(String tag, String infoMessage) {
                LogUtils2.info(infoMessage);
            }

            @Override
            public void O000000o(String tag, String errorMessage, Throwable e) {
                LogUtils2.error(errorMessage);
                if (e != null) {
                    LogUtils2.error(ExceptionUtils.stackTraceOf(e));
                }

            }
        };
        this.uniAuthHelper.init(this.timeout, this.timeout, this.timeout, this.initCallback);
    }

    /**
     * A cached, unexpired phone number and pre-login code open the auth page directly as type 2.
     * Otherwise the cache is discarded and a fresh login-phone lookup starts, whose reply is
     * handled by phoneCallback.
     */
    @Override
    public void initTokenWithIntent(Context context, String confId, Intent intent, String expantion, TokenResultListener tokenListener) {
        // Stored expiry 1,600,000 with the clock at 1,599,000 reuses the cache; at 1,600,000 or
        // later the else branch runs.
        if (this.isPreLoginCacheValid() && this.preLoginResult.containsKey("preLoginExpiredTime") && System.currentTimeMillis() < (Long) this.preLoginResult.get("preLoginExpiredTime")) {
            this.phoneNumber = (String) this.preLoginResult.get("preLoginPhone");
            this.preLoginAccessCode = (String) this.preLoginResult.get("preLoginAccesscode");
            this.tokenListener = tokenListener;
            this.context = context;
            this.authIntent = intent;
            this.authType = 2;
            this.openAuthPage(this.appId);
        } else {
            this.preLoginResult = null;
            super.initTokenWithIntent(context, confId, intent, expantion, tokenListener);
            // Cleared so the phone path can only succeed with a code from this new reply.
            this.preLoginAccessCode = "";
            this.authTrace.setAction("cucc.get.logincode");
            this.uniAuthHelper.getLoginPhone(this.sdkAppId, this.sdkAppSecret, this.phoneCallback);
        }

    }

    /**
     * Needs preLoginAccessCode from an earlier phone lookup or cache restore; without one the
     * helper receives an empty or null code.
     */
    @Override
    public void initTokenListener(TokenResultListener listener) {
        super.initTokenListener(listener);
        this.authTrace.setAction("cucc.get.logintoken");
        this.uniAuthHelper.getLoginToken(this.sdkAppId, this.sdkAppSecret, this.preLoginAccessCode, this.phoneCallback);
    }

    /**
     * A cache holding the code and expiry keys reports success at once without comparing the
     * expiry value. Otherwise a fresh lookup runs with the timeout capped at 10, so 3000 is passed
     * on as 10 while 5 stays 5.
     */
    @Override
    public void initPreLogin(String confId, int timeout, PreLoginResultListener listener) {
        if (this.isPreLoginCacheValid() && this.preLoginResult.containsKey("preLoginAccesscode") && this.preLoginResult.containsKey("preLoginExpiredTime")) {
            listener.onTokenSuccess("CUCC");
        } else {
            super.initPreLogin(confId, timeout > 10 ? 10 : timeout, listener);
            this.preLoginAccessCode = "";
            this.authTrace.setAction("cucc.get.prelogincode");
            this.uniAuthHelper.getLoginPhone(this.sdkAppId, this.sdkAppSecret, this.phoneCallback);
        }
    }

    /**
     * Requests an access code; the reply reaches phoneCallback and is processed under the authType
     * then in effect.
     */
    @Override
    public void initToken(String confId, TokenResultListener listener) {
        super.initToken(confId, listener);
        this.authTrace.setAction("cucc.getoken");
        this.uniAuthHelper.getAccessCode(this.sdkAppId, this.sdkAppSecret, this.phoneCallback);
    }

    /**
     * Makes the same cache-or-lookup choice as initTokenWithIntent. A cache hit sets type 5 and
     * notifies the login-phone listener with the cached number instead of opening the auth page.
     */
    @Override
    public void initLoginPhone(String confId, String expantion, OnLoginPhoneListener listener) {
        if (this.isPreLoginCacheValid() && this.preLoginResult.containsKey("preLoginExpiredTime") && System.currentTimeMillis() < (Long) this.preLoginResult.get("preLoginExpiredTime")) {
            this.phoneNumber = (String) this.preLoginResult.get("preLoginPhone");
            this.preLoginAccessCode = (String) this.preLoginResult.get("preLoginAccesscode");
            this.loginPhoneListener = listener;
            this.authType = 5;
            this.notifyLoginPhone(this.phoneNumber, "联通统一认证服务条款", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        } else {
            this.preLoginResult = null;
            super.initLoginPhone(expantion, confId, listener);
            this.preLoginAccessCode = "";
            this.authTrace.setAction("cucc.get.logincode");
            this.uniAuthHelper.getLoginPhone(this.sdkAppId, this.sdkAppSecret, this.phoneCallback);
        }

    }

    /**
     * Base cleanup runs first; then the singleton is dropped, so a later getInstance rebuilds it
     * and re-initialises the helper.
     */
    @Override
    public void release() {
        super.release();
        clearInstance();
    }
}
