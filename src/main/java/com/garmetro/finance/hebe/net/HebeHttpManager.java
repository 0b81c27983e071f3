/*
 * Singleton that turns the current HebeTask state into request maps for a factoring payment flow
 * and sends them through two IHebePayRpcHttpService proxies, one per host, which init must create
 * before any request. Most calls start from buildBaseParams; when HebeTask holds no pay params it
 * returns null and the listener gets onFailure with no request sent. Replies are parsed and routed
 * by code: the success code to onSuccess, other codes to onError, and a null body or IOException
 * to onFailure. The contractPending flag lets payWithPassword send one listener-less
 * createContract ahead of the payment.
 */
package com.garmetro.finance.hebe.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.hebe.HebeConstants;
import com.garmetro.finance.hebe.HebeTask;
import com.garmetro.finance.hebe.net.request.PayExt;
import com.garmetro.finance.hebe.net.response.HebeBaseResponse;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebePayResult;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.net.response.HebeUserInfo;
import com.garmetro.finance.hebe.util.HebeLogger;
import com.garmetro.finance.hebe.util.HebeOmega;
import com.garmetro.finance.hebe.util.encrypt.CryptoData;
import com.garmetro.finance.hebe.util.encrypt.CryptoUtil;
import com.garmetro.finance.hebe.util.encrypt.Sha1SecurityUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 协议工厂管理类
 */
public class HebeHttpManager {
    /**
     * Key passed to CryptoUtil.encrypt in submitFactor to seal the name and ID number payload.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAusjV02baBUI2lfwyUdCW\nWzPthtEgHsQn3nUSeXOwvwke5arGFQK1Loy2ElJFTzNgV/+8uOR3bz1mXOmB+dhu\nwfv713GiCOc/o9Qb3vrqVUUQ00Xk2TqZaoQUQ8QK2ulRTXVgvqNjQhBWbBYkngAU\nqv49LwXfoUC5+GnlrqY+LNMDZU1K0HHhJNISADoEFYqWkSR7KEa4k9ycCoWIlWo/\nXpvUD7RWkhUOslaanvDKjFDkt/YTPcRHN6RM8MHO7uWhWe+gVN4DrwNpa9kpN9oa\nGO7XQxhuiE/NdN23bVezK+dB+wTpOcslmGoxlYEyTI4FO3u5pDXWYnl3JX7l/keB\n8QIDAQAB";

    /**
     * Package-private so HebeHttpManager$1 can parse its reply through manager.gson; one instance
     * serves every request.
     */
    Gson gson = new Gson();
    /**
     * Proxy on the wallet host; only checkPasswordSet uses it.
     */
    private IHebePayRpcHttpService payService;
    /**
     * Proxy on the factoring host, used by every other request method.
     */
    private IHebePayRpcHttpService manhattanService;
    /**
     * When true, the next payWithPassword first fires createContract(null) and resets it;
     * clearPending also resets it.
     */
    private boolean contractPending;

    /**
     * Private so the only instance is the one SingletonHolder creates.
     */
    private HebeHttpManager() {
    }

    /**
     * SingletonHolder is loaded on the first call, so JVM class initialization builds the instance
     * once, lazily.
     */
    public static HebeHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * api factory
     */
    public final void init(Context context) {
        // Both proxies are rebuilt if either is missing; once both exist, later calls keep them
        // and ignore the new context.
        if (manhattanService == null || payService == null) {
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
            // Each host can be overridden through a system property, kf.hebe.host here and
            // kf.hebe.wallet.host below, else the built-in default is used.
            manhattanService = rpcServiceFactory.a(IHebePayRpcHttpService.class, System.getProperty("kf.hebe.host", "https://factoring.example/hebe"));
            payService = rpcServiceFactory.a(IHebePayRpcHttpService.class, System.getProperty("kf.hebe.wallet.host", "https://wallet.example/web_wallet"));
        }
    }

    public final void checkPasswordSet(final IHebeResponseListener<HebeUnifyResponse> listener) {
        // Elapsed-realtime stamp that ties the send log, the response log and both Omega events of
        // this one request together.
        final long reqTag = SystemClock.elapsedRealtime();
        HashMap<String, Object> map = buildBaseParams();
        if (map == null) {
            listener.onFailure();
            return;
        }
        //判断密码是否设置
        map.put("params", "{\"terminal\":\"100\",\"sessionId\":\"" + HebeTask.getInstance().getPayParams().getOrderId() + "\"}");
        HebeLogger.debug("reqTag = %1s , /external/component/password/isset sendReq", reqTag);

        // Shared by the send and response events; the response event adds either an error or a
        // response key to this same map.
        final Map<String, Object> omegaParams = new HashMap<>();
        omegaParams.put("reqtag", reqTag);
        HebeOmega.trackEventWithParams("tech_fin_hebe_pay_pwdisset_send", omegaParams);

        payService.pwdIsSet(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                // Reached both for transport errors and for a null body rerouted from
                // handleResponse; either way the response event carries an error entry.
                omegaParams.put("error", e.toString());
                HebeOmega.trackEventWithParams("tech_fin_hebe_pay_pwdisset_response", omegaParams);
                
                HebeLogger.debug("reqTag = %1s , pwdIsSet %2s", reqTag, e.toString());
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }

                omegaParams.put("response", jsonObject.toString());
                HebeOmega.trackEventWithParams("tech_fin_hebe_pay_pwdisset_response", omegaParams);

                HebeLogger.debug("reqTag = %1s , /external/component/password/isset value = %2s", reqTag, jsonObject.toString());
                final HebeUnifyResponse hebeUnifyResponse = new HebeUnifyResponse();
                // This wallet endpoint reports its code as errno; when the key is absent optInt
                // yields -1, which goes to onError.
                hebeUnifyResponse.errorCode = jsonObject.optInt("errno", -1);
                // Code 110069 counts as success next to 0. Example: {"errno":110069} reaches
                // onSuccess with errorCode 110069 and no errorMsg, so a listener must read
                // errorCode to tell the two apart.
                if (hebeUnifyResponse.errorCode != 0 && hebeUnifyResponse.errorCode != 110069) {
                    hebeUnifyResponse.errorMsg = jsonObject.optString("errmsg");
                    listener.onError(hebeUnifyResponse);
                } else {
                    listener.onSuccess(hebeUnifyResponse);
                }
            }
        });
    }

    /**
     * A null listener is allowed: results then go to reportAutoPaySetResult (1 on success, 2 on
     * any failure) instead of a callback. Without sign params nothing is sent, and the listener,
     * if any, gets onFailure.
     */
    public final void createContract(final IHebeResponseListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        if (HebeTask.getInstance().getSignParams() == null) {
            if (listener == null) {
                return;
            }
            listener.onFailure();
            return;
        }
        //签约
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
        }
        map.put("token", HebeTask.getInstance().getSignParams().getToken());
        map.put("contractId", HebeTask.getInstance().getSignParams().getContractId());
        map.put("notifyUrl", HebeTask.getInstance().getSignParams().getNotifyUrl());
        // appVersion carries HebeConstants.defaultHost, which HebeFusionInitializer.init fills.
        map.put("appVersion", HebeConstants.defaultHost);

        manhattanService.createContract(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                HebeLogger.debug("createContract %s", e.toString());
                if (listener == null) {
                    reportAutoPaySetResult(2);
                } else {
                    listener.onFailure();
                }
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                HebeLogger.debug("createContract %1s", jsonObject.optInt("errorCode"));
                // Unlike the other replies this one is not parsed into a response class; errorCode
                // is read from the raw JSON, and a missing key reads as 0, which is treated as an
                // error.
                if (jsonObject.optInt("errorCode") != 10000) {
                    if (listener == null) {
                        reportAutoPaySetResult(2);
                    } else {
                        // onError and onSuccess get the raw JSONObject, which is why the listener
                        // parameter is a raw IHebeResponseListener.
                        listener.onError(jsonObject);
                    }
                    return;
                }
                if (listener == null) {
                    reportAutoPaySetResult(1);
                } else {
                    listener.onSuccess(jsonObject);
                }
            }
        });
    }

    /**
     * Reports the outcome of a listener-less createContract as an Omega event: 1 for success, 2
     * for a failure or a non-10000 code; the event is tracked only when the two compared literals
     * are equal.
     */
    private void reportAutoPaySetResult(int yfautopay_set_result) {
        if (TextUtils.equals("lorretro", "psnger")) {
            Map<String, Object> params = new HashMap<>();
            params.put("yfautopay_set_path", "1");
            params.put("yfautopay_set_result", yfautopay_set_result);
            HebeOmega.trackEventWithParams("fin_pay_ddyf_yfautopay_set_result_bt", params);
        }
    }

    /**
     * Sends the same create-contract request as createContract but discards the outcome; without
     * sign params it returns without sending.
     */
    public final void createContractQuietly() {
        HashMap<String, Object> map = new HashMap<>();
        if (HebeTask.getInstance().getSignParams() == null) {
            return;
        }
        //签约
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
        }
        map.put("token", HebeTask.getInstance().getSignParams().getToken());
        map.put("contractId", HebeTask.getInstance().getSignParams().getContractId());
        map.put("notifyUrl", HebeTask.getInstance().getSignParams().getNotifyUrl());
        map.put("appVersion", HebeConstants.defaultHost);
        // Both callbacks are empty, so success, error code and transport failure are all dropped.
        manhattanService.createContract(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
            }

            private void handleResponse(JSONObject jsonObject) {

            }
        });
    }

    /**
     * authType selects the credential: 32 sends FACE with the face session id and stage 1, 33
     * sends PASSWORD with the pay-password token, and any other value sends neither authType nor
     * sessionId.
     */
    public final void payWithPassword(int amountFen, int payAmountFen, byte authType, HebeOrderInfo.Discount discount, final IHebeResponseListener<HebeBaseResponse> listener) {
        // Runs before the pay-params check, so a pending contract is sent and cleared even when
        // the payment itself then ends in onFailure.
        if (contractPending) {
            createContract(null);
            contractPending = false;
        }
        HashMap<String, Object> map = buildBaseParams();
        if (map == null) {
            listener.onFailure();
            return;
        }
        // Both amounts go out as the given integers with no conversion.
        map.put("amount", amountFen);
        map.put("actualAmount", payAmountFen);

        //认证方式：32 人脸，33 密码
        if (32 == authType) {
            map.put("authType", "FACE");
            map.put("sessionId", HebeTask.getInstance().getFaceSessionId());
            map.put("stage", 1);
        } else if (33 == authType) {
            map.put("authType", "PASSWORD");
            map.put("sessionId", HebeTask.getInstance().getPayPwdToken());
        }

        map.put("appVersion", HebeConstants.defaultHost);
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
        }
        // payExt is serialized by gson into a JSON string and sent as one field; bizSystemInfo
        // comes from SecurityWrapper.b applied to the pay endpoint address.
        PayExt payExt = new PayExt();
        payExt.applyChannel = "101";
        payExt.omgId = Omega.getOmegaId();
        payExt.bizSystemInfo = SecurityWrapper.b("https://factoring.example/hebe/api/factoring/sdk/query-password-pay");
        map.put("payExt", gson.toJson(payExt));
        manhattanService.passwordPay(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                HebeLogger.debug("passwordPay %s", e.toString());
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                // Parsed into HebeBaseResponse; only errorCode 10000 counts as success, and the
                // code and message are logged otherwise.
                HebeBaseResponse hebeBaseResponse = gson.fromJson(jsonObject.toString(), HebeBaseResponse.class);

                if (hebeBaseResponse.errorCode != 10000) {
                    HebeLogger.debug("passwordPay %1s,%2s", hebeBaseResponse.errorCode, hebeBaseResponse.errorMsg);
                    listener.onError(hebeBaseResponse);
                } else {
                    listener.onSuccess(hebeBaseResponse);
                }
            }
        });
    }

    public final void queryPayResult(final IHebeResponseListener<HebeUnifyResponse<HebePayResult>> listener) {
        // This first buildBaseParams call serves only as the pay-params guard; the map actually
        // sent is built by the second call.
        if (buildBaseParams() == null) {
            listener.onFailure();
            return;
        }
        HashMap<String, Object> map = buildBaseParams();
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
        }
        manhattanService.queryPayResult(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                HebeLogger.debug("queryPayResult %s", e.toString());
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                final HebeUnifyResponse<HebePayResult> hebeUnifyResponse = gson.fromJson(jsonObject.toString(), new TypeToken<HebeUnifyResponse<HebePayResult>>() {
                }.getType());

                if (hebeUnifyResponse.errorCode != 10000) {
                    listener.onError(hebeUnifyResponse);
                } else {
                    listener.onSuccess(hebeUnifyResponse);
                }
            }
        });
    }

    public final void submitFactor(final String name, final String idNo, final IHebeResponseListener<HebeBaseResponse> listener) {
        // name and idNo are never put into params directly; they are JSON-encoded, hashed and
        // encrypted below.
        final HashMap<String, Object> params = buildBaseParams();
        if (params == null) {
            listener.onFailure();
            return;
        }

        final Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("idNo", idNo);
        messageMap.put("name", name);
        // Inner payload is {idNo, name} as JSON; its SHA-1 goes beside it as hash in the outer
        // {message, hash} object.
        String msg = JsonUtil.map2Json(messageMap);

        final Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("message", msg);
        String hash = null;
        // If hashing throws, hash stays null and is still put into the body.
        try {
            if (msg != null) {
                hash = Sha1SecurityUtil.sha1(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bodyMap.put("hash", hash);
        String body = JsonUtil.map2Json(bodyMap);

        CryptoData cryptoData = null;
        // body is encrypted with PUBLIC_KEY; the returned CryptoData supplies the key sent as
        // secret and the ciphertext sent as message.
        try {
            cryptoData = CryptoUtil.encrypt(PUBLIC_KEY, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When encryption throws or returns null, none of these fields are added and the request
        // still goes out with only orderId, token and productId.
        if (cryptoData != null) {
            params.put("secret", cryptoData.getSecretKey());
            params.put("message", cryptoData.getContent());
            params.put("isEncrypt", "1");
        }

        if (TextUtils.equals("lorretro", "lorretro")) {
            params.put("productId", "2021");
        }
        manhattanService.submitFactor(params, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                HebeBaseResponse hebeBaseResponse = gson.fromJson(jsonObject.toString(), new TypeToken<HebeBaseResponse>() {
                }.getType());
                if (hebeBaseResponse.errorCode != 10000) {
                    listener.onError(hebeBaseResponse);

                } else {
                    listener.onSuccess(hebeBaseResponse);
                }
            }
        });
    }

    public final void getUserFactor(final IHebeResponseListener<HebeUnifyResponse<HebeUserInfo>> listener) {
        // Does not use buildBaseParams, so it works without pay params; the token always comes
        // from OneLoginFacade.
        HashMap<String, Object> map = new HashMap<>();
        map.put("productId", "2020");
        map.put("fundsChannelId", "8001");
        // The literals match, so the 2020 and 8001 values above are overwritten with 2021 and 9000
        // on every call.
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
            //开花这里渠道id写死
            map.put("fundsChannelId", "9000");
        }
        map.put("token", OneLoginFacade.b().d());
        manhattanService.getUserFactor(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                final HebeUnifyResponse<HebeUserInfo> hebeUnifyResponse = gson.fromJson(jsonObject.toString(), new TypeToken<HebeUnifyResponse<HebeUserInfo>>() {
                }.getType());
                final int errorCode = hebeUnifyResponse.errorCode;
                String errorMsg = hebeUnifyResponse.errorMsg;

                if (errorCode != 10000) {
                    listener.onError(hebeUnifyResponse);

                } else {
                    listener.onSuccess(hebeUnifyResponse);
                }
            }
        });
    }

    public final void saveContract(final String type, final IHebeResponseListener<HebeBaseResponse> listener) {
        HashMap<String, Object> map = buildBaseParams();
        if (map == null) {
            listener.onFailure();
            return;
        }
        // productId 2020 is replaced by 2021 because the compared literals match.
        map.put("productId", "2020");
        if (TextUtils.equals("lorretro", "lorretro")) {
            map.put("productId", "2021");
        }
        map.put("type", type);
        // Overwrites the token from buildBaseParams, so the OneLoginFacade token is sent even when
        // pay params carry their own.
        map.put("token", OneLoginFacade.b().d());

        manhattanService.saveContract(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onFailure();
            }

            private void handleResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    onFailure(new IOException());
                    return;
                }
                final HebeBaseResponse hebeBaseResponse = gson.fromJson(jsonObject.toString(), new TypeToken<HebeBaseResponse>() {
                }.getType());
                final int errorCode = hebeBaseResponse.errorCode;
                String errorMsg = hebeBaseResponse.errorMsg;
                if (errorCode != 10000) {
                    listener.onError(hebeBaseResponse);
                } else {
                    listener.onSuccess(hebeBaseResponse);
                }
            }
        });
    }

    /**
     * Returns a new map per call so callers can add fields freely; null means HebeTask has no pay
     * params and callers report onFailure.
     */
    private HashMap<String, Object> buildBaseParams() {
        if (HebeTask.getInstance().getPayParams() == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", HebeTask.getInstance().getPayParams().getOrderId());
        String token = HebeTask.getInstance().getPayParams().getToken();
        // An empty or null pay-params token falls back to the OneLoginFacade token; for example a
        // token of "" sends OneLoginFacade.b().d() instead.
        map.put("token", TextUtils.isEmpty(token) ? OneLoginFacade.b().d() : token);
        return map;
    }

    /**
     * Drops any pending contract so the next payWithPassword skips the createContract(null) call.
     */
    public final void clearPending(boolean createContract) {
        contractPending = false;
    }

    /**
     * Holder class whose static field gives lazy, one-time creation; see getInstance.
     */
    private static class SingletonHolder {
        private static final HebeHttpManager INSTANCE = new HebeHttpManager();
    }
}
