/*
 * Sends the password requests (verify, control info, encryption key, pay-channel signing) through
 * one static RPC service and turns each JSON reply into a VerifyPwdCallback call. init must run
 * first, since it stores the application Context and page params and builds the service the
 * request methods use. submitPassword RSA-encrypts the password when the stored key's algorithm
 * type is 1, and every reply goes through wrapCallback, which picks onSuccess or onError.
 */
package com.fennevex.pay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.fennevex.pay.pay.model.FinPayEncKey;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParamsWrapper;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;
import com.fennevex.pay.pay.util.FinPayCache;
import com.fennevex.pay.pay.util.PreferencesUtil;
import com.fennevex.pay.pay.util.RSAUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 密码http service
 * 包括密码校验 密码熔断接口
 */
public class FinPayVerifyHttpManager {
    private Context context;
    /**
     * These are static, so each init replaces them for all callers; both are null until init runs,
     * and each request method dereferences verifyHttpService.
     */
    private static RpcServiceFactory rpcFactory;
    private static IFinPayVerifyHttpService verifyHttpService;
    /**
     * Supplies usage_scene and getToken; when it is null, requests are sent without usage_scene.
     */
    private FinPaySDKVerifyPwdPageParams verifyPwdPageParams;
    private FinPaySDKPayParamsWrapper payParamsWrapper;

    public static FinPayVerifyHttpManager getInstance() {
        return SingleHolder.instance;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Falls back to an empty string, never null; it reads the page params, whereas getCachedToken
     * reads FinPayCache.
     */
    public final String getToken() {
        final String token = "";
        if (this.verifyPwdPageParams != null && this.verifyPwdPageParams.token != null) {
            return this.verifyPwdPageParams.token;
        }
        return token;
    }

    public final void init(Context context, FinPaySDKVerifyPwdPageParams params) {
        // Only the application Context is kept, so the singleton does not retain the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.verifyPwdPageParams = params;
        rpcFactory = new RpcServiceFactory(this.context);
        verifyHttpService = rpcFactory.a(IFinPayVerifyHttpService.class, "");
    }

    public final void submitPassword(String pwd, VerifyPwdCallback callback) {
        // submit password
        HashMap<String, Object> params = new HashMap<>();
        if (verifyPwdPageParams != null) {
            params.put("usage_scene", verifyPwdPageParams.usageScene);
        }
        FinPayEncKey encKey = PreferencesUtil.getInstance(context).getEncKey();
        if (encKey != null) {
            params.put("", encKey.enc_key_id);
            params.put("", encKey.enc_alg_type);
            // With type 1 the password must be encrypted: an empty key or an exception from
            // rsaEncrypt leaves pay_password unset, so the check below calls onError with -1 and
            // returns without sending a request.
            if (encKey.enc_alg_type == 1) {
                if (!TextUtils.isEmpty(encKey.enc_key)) {
                    try {
                        String encrypted = RSAUtil.rsaEncrypt(pwd, encKey.enc_key);
                        params.put("pay_password", encrypted);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!params.containsKey("pay_password")) {
                    if (callback != null) {
                        callback.onError(-1, "");
                    }
                    return;
                }
            }
        }
        // Reached when no key is stored or the key's type is not 1, say 2; the password is then
        // sent as given.
        if (!params.containsKey("pay_password")) {
            params.put("pay_password", pwd);
        }
        verifyHttpService.verifyPassword(params, wrapCallback(callback));
    }

    public final void queryPsdCtrlInfo(VerifyPwdCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (verifyPwdPageParams != null) {
            params.put("usage_scene", verifyPwdPageParams.usageScene);
        }
        FinPayEncKey encKey = PreferencesUtil.getInstance(context).getEncKey();
        if (encKey != null) {
            params.put("", encKey.enc_key_id);
        }
        verifyHttpService.getPsdCtrlInfo(params, wrapCallback(callback));
    }

    /**
     * Needs only usage_scene, so it works before any key is stored; this method does not store the
     * returned key itself.
     */
    public final void fetchEncryptKey(VerifyPwdCallback verifyPwdCallback) {
        HashMap<String, Object> params = new HashMap<>();
        if (verifyPwdPageParams != null) {
            params.put("usage_scene", verifyPwdPageParams.usageScene);
        }
        verifyHttpService.getPsdEncryptKey(params, wrapCallback(verifyPwdCallback));
    }

    public final void signWithPayChannel() {
        if (payParamsWrapper == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchant_id", payParamsWrapper.merchantId);
        params.put("", payParamsWrapper.prepayId);
        // Uses the token set through setCachedToken, not the page-param token from getToken; the
        // remaining values are fixed codes.
        params.put("token", getCachedToken());
        params.put("auth_type", "5");
        params.put("vault_type", "99");
        params.put("vault_id", payParamsWrapper.cardId);
        params.put("pay_channel_range", "1");
        params.put("usage_scene", "15");
        params.put("sign_mode", "3");
        verifyHttpService.signWithPayChannel(params, wrapCallback(new VerifyPwdCallback() {
            @Override
            public void onSuccess(FinPayVerifyBaseResponse response) {

            }

            @Override
            public void onError(int errno, String errmsg) {

            }
        }));
    }


    /**
     * A null callback turns both outcomes into no-ops; a transport IOException becomes onError
     * with errno -1.
     */
    private RpcService.Callback<JSONObject> wrapCallback(final VerifyPwdCallback callback) {
        RpcService.Callback<JSONObject> httpCallback = new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleResponse(jsonObject);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(-1, "");
                }
            }

            private void handleResponse(JSONObject jsonObject) {
                if (callback != null) {
                    FinPayVerifyBaseResponse verifyResponse = new FinPayVerifyBaseResponse();
                    // optInt, optString and optJSONObject tolerate missing fields, giving 0, an
                    // empty string and null, before isSuccess decides the branch.
                    verifyResponse.errno = jsonObject.optInt("errno");
                    verifyResponse.errmsg = jsonObject.optString("errmsg");
                    verifyResponse.data = jsonObject.optJSONObject("data");
                    if (verifyResponse.isSuccess()) {
                        callback.onSuccess(verifyResponse);
                    } else {
                        callback.onError(verifyResponse.errno, verifyResponse.errmsg);
                    }
                }
            }
        };
        return httpCallback;
    }

    public final void setPayParams(FinPaySDKPayParamsWrapper payParamsWrapper) {
        this.payParamsWrapper = payParamsWrapper;
    }

    /**
     * The token lives in the shared FinPayCache, so it outlives any page params until clearCache
     * removes it.
     */
    public final void setCachedToken(String token) {
        FinPayCache.getInstance().setToken(token);
    }

    public final String getCachedToken() {
        return FinPayCache.getInstance().getToken();
    }

    public final void clearCache() {
        FinPayCache.getInstance().clearToken();
    }


    /**
     * Lazy holder: the JVM builds the instance once, when getInstance first loads this class.
     */
    private static class SingleHolder {
        static FinPayVerifyHttpManager instance = new FinPayVerifyHttpManager();
    }

    /**
     * onError carries the server's errno and errmsg, or -1 for local failures such as a missing
     * encrypted password or an IOException.
     */
    public interface VerifyPwdCallback {
        void onSuccess(FinPayVerifyBaseResponse response);

        void onError(int errno, String errmsg);
    }


}
