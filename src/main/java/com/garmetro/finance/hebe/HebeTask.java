/*
 * Drives a payment session through one process-wide instance, using the shared fields of
 * HebeBaseTask. startPay stores the activity, callback and params, parses the bizInfo JSON and
 * copies its polling settings into HebeConstants. It then either opens the user-info guide or asks
 * the server about the payment password. That leads either to the pay SDK's password page or to a
 * web page that sets a password, and both paths end in HebePayInfoActivity. notifySuccess,
 * notifyCancel and notifyFailed call PayCallBack and then reset, so only the first result of a
 * session reaches the caller.
 */
package com.garmetro.finance.hebe;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.onehybrid.util.Util;
import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.FinPaySDKAgreementParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenvinia.rider.R;
import com.garmetro.finance.hebe.activity.HebePayInfoActivity;
import com.garmetro.finance.hebe.net.HebeHttpManager;
import com.garmetro.finance.hebe.net.IHebeResponseListener;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.util.HebeAuthUtils;
import com.garmetro.finance.hebe.util.HebeLogger;
import com.garmetro.finance.hebe.util.HebeUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HebeTask extends HebeBaseTask {

    /**
     * Private, so the holder's instance is the only one; its single Gson serves every parse in the
     * session.
     */
    private HebeTask() {
        gson = new Gson();
    }

    public static HebeTask getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so the instance is built lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final HebeTask instance = new HebeTask();
    }


    public final void startPay(Activity activity, HebePayKfParams payParams, IHebeCallBack.PayCallBack callBack) {
        // The callback is called directly because it has not been stored yet; notifyFailed would
        // find no payCallBack. The fields of any earlier session are left untouched.
        if (!HebeUtils.isActivityAlive(activity) || payParams == null) {
            HebeLogger.debug("Required parameters cannot be null, payKfParams=%1s, payCallBack=%2s",
                    payParams, callBack);
            if (callBack != null) {
                callBack.onFailed();
            }
            return;
        }
        // Stored before bizInfo is parsed, so the notifyFailed calls below can reach this
        // callback.
        activityRef = new WeakReference<>(activity);
        payCallBack = callBack;
        this.payParams = payParams;

        HebePayParams.BizInfo info;
        // Malformed JSON is caught, and a null bizInfo string also yields null from Gson, so both
        // end in notifyFailed, which calls onFailed() and then reset.
        try {
            info = gson.fromJson(payParams.getBizInfo(), HebePayParams.BizInfo.class);
        } catch (JsonSyntaxException e) {
            info = null;
        }
        if (info == null) {
            HebeLogger.debug("Required parameters cannot be null, bizInfo=%1s", info);
            notifyFailed();
            return;
        }
        HebeLogger.debug("Required parameters, bizInfo," +
                        "createGuideFlag=%1s, pollingTimes=%2s, pollingInterval=%3s, isIdAuth=%4s",
                info.createGuideFlag, info.pollingTimes, info.pollingInterval, info.isIdAuth);
        // These are global, so the values from this payment govern all later polling until another
        // startPay replaces them.
        HebeConstants.pollingTimes = info.pollingTimes;
        HebeConstants.pollingInterval = info.pollingInterval;

        // Only the exact string "1" opens the guide; for example "0", null or "" go on to the
        // password check.
        if (!TextUtils.equals("1", info.createGuideFlag)) {
            requestPayUnify();
            return;
        }
        startCreateGuide(activity, info);
    }

    private void requestPayUnify() {
        // Initialised with the current page, which is null if the activity has already been
        // collected.
        HebeHttpManager.getInstance().init(getActivity());
        HebeHttpManager.getInstance().checkPasswordSet(new IHebeResponseListener() {

            @Override
            public void onSuccess(Object response) {
                HebeUnifyResponse r = (HebeUnifyResponse) response;
                // When the page is gone the response is dropped without notifying the caller, and
                // the session fields stay set.
                if (getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // errorCode 0 leads to the SDK password-verification page; any other code leads to
                // the set-password web flow further down.
                if (r.errorCode == 0) {

                    FinPaySDKVerifyPwdPageParams params = new FinPaySDKVerifyPwdPageParams();
                    params.extInfo = HebeUtils.getExtInfo();
                    params.token = payParams.getToken();

                    params.source = 1;
                    FinPaySDKAgreementParams p = new FinPaySDKAgreementParams();
                    p.title = activityRef.get().getResources().getString(R.string.hebe_free_pwd_title);
                    p.describe = activityRef.get().getResources().getString(R.string.hebe_free_pwd_des);
                    p.agreementName = activityRef.get().getResources().getString(R.string.hebe_free_pwd_agreeName);
                    // When Util.c returns true the first agreement address is used, otherwise the
                    // second.
                    if (Util.c(getActivity())) {
                        p.agreementInfoUrl = "http://hebe-test.example:9118/hebe?plantform=demo&hebe_from=secretfreesdk&hebe_goto=protocol&hebe_stage=CHUXING_AUTOPAY_DDYF&debug=1";
                    } else {
                        p.agreementInfoUrl = "https://hebe.example/hebe?plantform=demo&hebe_from=secretfreesdk&hebe_goto=protocol&hebe_stage=CHUXING_AUTOPAY_DDYF";
                    }
                    // The agreement is offered only when contract info is present; null or ""
                    // gives "0". The agreement starts out unselected (0).
                    if(TextUtils.isEmpty(payParams.getContractInfo())) {
                        p.needOpenAgreement = "0";
                    } else {
                        p.needOpenAgreement = "1";
                    }
                    p.agreementSelected = 0;
                    params.agreementParams = p;
                    FinPayPageSDK.verifyPwdNativeWithParams(getActivity(), params, new FinPayPageSDK.CompletionCallBack() {
                        @Override
                        public void onComplete(FinPaySDKCode code, String msg, Map extraInfo) {
                            // Codes other than Success, Fail and Unknow, and a Success without
                            // extraInfo, leave the caller unnotified.
                            if (code == FinPaySDKCode.Success && extraInfo != null) {
                                if (getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
                                    return;
                                }
                                // The token is stored on the singleton before the pay screen opens
                                // with pay type 33; a missing or empty token fails the payment and
                                // resets the session.
                                if (extraInfo.containsKey("payPwdToken") && !TextUtils.isEmpty((String) extraInfo.get("payPwdToken"))) {
                                    HebeTask.getInstance().setPayPwdToken((String) extraInfo.get("payPwdToken"));
                                    Intent i = new Intent(getActivity(), HebePayInfoActivity.class);
                                    i.putExtra("hebe_pay_type", (byte) 33);
                                    getActivity().startActivity(i);
                                } else {
                                    notifyFailed();
                                }
                                // This check runs after either branch above. When needAgreement is
                                // "1", sign params are built from contract info in mode "1" and
                                // the contract is created without UI; mode "1" keeps them through
                                // resetSign.
                                if(extraInfo.containsKey("needAgreement") && TextUtils.equals("1", (String) extraInfo.get("needAgreement"))) {
                                    HebePayParams.ContractInfo contractInfo = gson.fromJson(payParams.getContractInfo(), HebePayParams.ContractInfo.class);
                                    HebeSignParams.Builder builder = new HebeSignParams.Builder(payParams.getToken(), contractInfo.contractId, contractInfo.notifyUrl, "1");
                                    signParams = builder.build();
                                    HebeHttpManager.getInstance().createContractQuietly();
                                }
                            } else if(code == FinPaySDKCode.Fail || code == FinPaySDKCode.Unknow) {
                                notifyFailed();
                            }
                        }
                    });
                    return;
                }
                // Nonzero errorCode path: the set-password page address goes through
                // HebeUtils.buildUrl, and Util.c chooses between the two addresses.
                String url;
                if (Util.c(getActivity())) {
                    url = HebeUtils.buildUrl("http://hebe-test.example:9118/hebe?plantform=demo&hebe_from=hebepaysdk&hebe_goto=password");
                } else {
                    url = HebeUtils.buildUrl("https://hebe.example/hebe?plantform=demo&hebe_from=hebepaysdk&hebe_goto=password");
                }
                HebeAuthUtils.startSetPwdAuth(activityRef.get(), url, new HebeAuthUtils.ISetPwdCallback() {

                    @Override
                    public void onSetPwdSuccess(String pwdToken) {
                        // The new token becomes payPwdToken and the pay screen opens with the same
                        // type 33 as the verified-password path; if the page is gone the payment
                        // fails instead.
                        if (getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
                            notifyFailed();
                            return;
                        }
                        payPwdToken = pwdToken;
                        Intent i = new Intent(activityRef.get(), HebePayInfoActivity.class);
                        i.putExtra("hebe_pay_type", (byte) 33);
                        activityRef.get().startActivity(i);
                    }

                    @Override
                    public void onSetPwdCancelled() {
                        notifyFailed();
                    }
                });
            }

            @Override
            public void onError(Object errorResponse) {
                // With a live page the failure carries the hebe_net_error text; otherwise it is
                // reported without a message.
                if (getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
                    notifyFailed();
                    return;
                }
                notifyFailed(activityRef.get().getString(R.string.hebe_net_error));
            }

            @Override
            public void onFailure() {
                if (getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
                    notifyFailed();
                    return;
                }
                notifyFailed(activityRef.get().getString(R.string.hebe_net_error));
            }
        });
    }



    /**
     * The payment stays pending with payCallBack set until one of the notify methods is called
     * later.
     */
    private void startCreateGuide(Activity activity, HebePayParams.BizInfo info) {
        HebeAuthUtils.openUserInfo(activity, false);
    }

    /**
     * Called after credit or face authentication, for example from startAddCard. It returns
     * silently when the session has been reset or the page is gone.
     */
    public final void onFaceSuccess(String faceSessionId) {
        if (payParams == null || getActivity() == null || !HebeUtils.isActivityAlive(getActivity())) {
            HebeLogger.debug("the singleton is collected, mPayParams=%1s, getHost=%2s, faceSessionId=%3s",
                    payParams, getActivity(), faceSessionId);
            return;
        }
        this.faceSessionId = faceSessionId;
        final Activity activity = getActivity();
        // Without contract info the pay screen opens at once with pay type 32. With contract info,
        // signing in mode "1" runs first.
        if (TextUtils.isEmpty(payParams.getContractInfo())) {
            //完成人脸认证去支付
            Intent intent = new Intent(activity, HebePayInfoActivity.class);
            intent.putExtra("hebe_pay_type", (byte) 32);
            activity.startActivity(intent);
            return;
        }
        // 创建签约参数
        HebePayParams.ContractInfo contractInfo = gson.fromJson(payParams.getContractInfo(),
                HebePayParams.ContractInfo.class);
        HebeSignParams.Builder builder = new HebeSignParams.Builder(payParams.getToken(),
                contractInfo.contractId, contractInfo.notifyUrl, "1");

        // 发起带协议场景发起支付
        getInstance().startSign(activity, builder.build(), new IHebeCallBack.SignCallBack() {
            // Cancel, jump and agree all go on to payment, so the signing outcome never blocks
            // paying.
            @Override
            public void onCancel() {
                openPayInfo(activity);
            }

            @Override
            public void onJump() {
                openPayInfo(activity);
            }

            @Override
            public void onAgree(String s) {
                openPayInfo(activity);
            }
        });
    }

    /**
     * resetSign runs first, so the sign callback is dropped even when the page is gone; mode "1"
     * sign params are kept until reset.
     */
    private void openPayInfo(Activity activity) {
        resetSign();
        if (!HebeUtils.isActivityAlive(activity)) {
            return;
        }
        Intent intent = new Intent(activity, HebePayInfoActivity.class);
        intent.putExtra("hebe_pay_type", (byte) 32);
        activity.startActivity(intent);
    }

    /**
     * Does nothing when no payment is pending; reset afterwards clears payCallBack, so any later
     * notify call is ignored.
     */
    public final void notifyCancel() {
        if (payCallBack == null) {
            return;
        }
        payCallBack.onCancel();
        reset();
    }

    public final void notifyFailed(String... errorMsg) {
        if (payCallBack == null) {
            return;
        }
        // notifyFailed() passes an empty array and leads to onFailed(); only the first message is
        // used, so notifyFailed("a", "b") calls onFailed("a").
        if (errorMsg == null || errorMsg.length == 0) {
            payCallBack.onFailed();
        } else {
            payCallBack.onFailed(errorMsg[0]);
        }
        reset();
    }

    public final void notifySuccess() {
        if (payCallBack == null) {
            return;
        }
        payCallBack.onSuccess();
        reset();
    }

    /**
     * The callback is captured by the listener rather than stored in the freePwdCallBack field, so
     * clearFreePwdCallBack does not affect it. Util.c chooses between the two addresses.
     */
    public final void startFreePwdSetting(Activity activity, final IHebeCallBack.FreePwdCallBack freePwdCallBack) {
        String httpUrl;;
        if (Util.c(activity)) {
            httpUrl = "http://hebe-test.example:9118/hebe?plantform=demo&hebe_from=wallet&channelId=7722772377247728&utm_source=demo&utm_medium=demopay&utm_campaign=pay&utm_content=mianmizhifushezhirukou&debug=1";
        } else {
            httpUrl = "https://hebe.example/hebe?plantform=demo&hebe_from=wallet&channelId=7722772377247728&utm_source=demo&utm_medium=demopay&utm_campaign=pay&utm_content=mianmizhifushezhirukou";
        }
        HebeAuthUtils.startFreePwdAuth(activity, httpUrl, new HebeAuthUtils.IFreePwdCallback() {
            @Override
            public void onFreePwdOpened() {
                freePwdCallBack.onSuccess();
            }

            @Override
            public void onFreePwdNotOpened() {
                freePwdCallBack.onFailure();
            }
        });
    }

    /**
     * Does nothing unless a payment is pending. The amount is taken only from HebePayKfParams and
     * stays 0 for any other HebePayParams set through setPayParams.
     */
    public final void startTrinityAuth(Activity activity, boolean needFaceAuth) {
        if (payParams == null) {
            return;
        }
        long actualAmount = 0L;
        if (payParams != null) {
            if (payParams instanceof HebePayKfParams) {
                actualAmount = ((HebePayKfParams) payParams).getActualAmount();
            }
        }
        HebeAuthUtils.openActualPay(activity, needFaceAuth, payParams.getBizInfo(), actualAmount, new IHebeCallBack.ITrinityCallback() {
        });

    }

    /**
     * Success passes the face session id to onFaceSuccess, which continues the pending payment;
     * cancelling fails it and resets the session.
     */
    public final void startAddCard(Activity activity) {
        String httpUrl;
        if (Util.c(activity)) {
            httpUrl = HebeUtils.buildUrl("http://hebe-test.example:9118/hebe?plantform=demo&hebe_from=hebepaysdk&hebe_goto=face&utm_source=demoApp&utm_medium=demoPay&utm_campaign=checkstand&utm_content=addNewCard");
        } else {
            httpUrl = HebeUtils.buildUrl("https://hebe.example/hebe?plantform=demo&hebe_from=hebepaysdk&hebe_goto=face&utm_source=demoApp&utm_medium=demoPay&utm_campaign=checkstand&utm_content=addNewCard");
        }
        HebeAuthUtils.startCreditAuth(activity, httpUrl, new HebeAuthUtils.ICreditCallback() {
            @Override
            public void onCreditSuccess(String faceSessionId) {
                HebeLogger.debug("credit success faceSessionId = %1s", faceSessionId);
                onFaceSuccess(faceSessionId);
            }

            @Override
            public void onCreditCancelled() {
                HebeLogger.debug("credit failed");
                notifyFailed();
            }
        });
    }
}
