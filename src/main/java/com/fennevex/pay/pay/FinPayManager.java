/*
 * Runs the in-app payment flow through one shared instance. startPay clears the cached agreement
 * info and requests pay info from the server. The response's need-sign flag and the
 * CollectionUtil.b check on its bank_card_list then choose one of three next steps: open a
 * sign-and-bind page, open a bind-card page, or hand off to FinPayTask.gotoPaySDK.
 * queryDisplayInfo fetches display and discount data, stores it, and reports the outcome through
 * notifyResult to the view callback and the info-changed callback. viewParams, selectedDetail,
 * displayInfo and pending are shared by these asynchronous callbacks, so each later request
 * overwrites what an earlier one stored. The open* methods start FinPayShowActivity with intent
 * extras, and openBindOrPayActivity may run a bind-card page first.
 */
package com.fennevex.pay.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.collection.CollectionUtil;
import com.fennevex.pay.pay.activity.FinPayShowActivity;
import com.fennevex.pay.pay.listenter.IFinPayBankCardCallback;
import com.fennevex.pay.pay.listenter.IFinPayCouponCallback;
import com.fennevex.pay.pay.listenter.IFinPayInfoChangedCallback;
import com.fennevex.pay.pay.listenter.IFinPayViewCallback;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.model.FinPayPrepayInfo;
import com.fennevex.pay.pay.model.FinPayViewDisplayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKCommonPageParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParamsWrapper;
import com.fennevex.pay.pay.model.pay.FinPaySDKSignAndBindCardParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.model.pay.PageType;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;
import com.fennevex.pay.pay.net.listener.FinPayResponseListener;
import com.fennevex.pay.pay.net.response.FinPayBaseResponse;
import com.fennevex.pay.pay.net.response.FinPayPayInfoResponse;
import com.fennevex.pay.pay.net.response.FinPayViewDisplayResponse;
import com.fennevex.pay.pay.util.FinPayCache;
import com.fennevex.pay.pay.util.FinPayLog;
import com.fennevex.pay.pay.util.JsonUtil;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.util.Locale;
import java.util.Map;

public class FinPayManager {
    private IFinPayViewCallback viewCallback;
    private IFinPayBankCardCallback bankCardCallback;
    private IFinPayCouponCallback couponCallback;
    private IFinPayInfoChangedCallback infoChangedCallback;
    /**
     * Replaced by every queryDisplayInfo call. requestPayInfo writes coupon_extra_data into it,
     * notifyResult reads order_id from it, and bind-card pages take their extInfo from it.
     */
    private FinPayViewParams viewParams;
    private String selectedDetail;
    /**
     * Set from a successful display query or through setDisplayInfo, and read back with
     * getDisplayInfo.
     */
    private FinPayViewDisplayInfo displayInfo;
    private FinPayViewDisplayResponse displayResponse;
    /**
     * Set by queryPayView and cleared by notifyResult and notifyDirectSuccess. While it is set,
     * queryDisplayInfo calls onViewReady before it sends its request.
     */
    private boolean pending;

    private FinPayManager() {
    }

    private static class SingletonHolder {
        private static final FinPayManager instance = new FinPayManager();
    }

    /**
     * The JVM initialises the holder class on the first call, and class initialisation is
     * thread-safe, so exactly one instance is ever created.
     */
    public synchronized static FinPayManager getInstance() {
        return SingletonHolder.instance;
    }

    public final IFinPayViewCallback getViewCallback() {
        return viewCallback;
    }

    public final void setViewCallback(IFinPayViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * If any of context, payParams or callback is null, it only logs which one and returns.
     * Otherwise agreement info left from an earlier payment is cleared first, and it is cached
     * again only if the new pay-info response carries it.
     */
    public final void startPay(final Context context,
                               final FinPaySDKPayParams payParams,
                               final String selectedDetail,
                               final FinPayTask.CallBack callback) {
        if (context != null && payParams != null && callback != null) {
            FinPayCache.getInstance().clearAgreementInfo();
            // getInstance returns this same object, so this local holds the same value as the
            // viewCallback field.
            IFinPayViewCallback viewCallback = FinPayManager.getInstance().getViewCallback();
            if (viewCallback != null) {
                viewCallback.onViewReady();
            }

            requestPayInfo(context, payParams, selectedDetail, callback);
            return;
        }
        FinPayLog.logWithTag("TAG", "is context null" + (context == null));
        FinPayLog.logWithTag("TAG", "is payParams null" + (payParams == null));
        FinPayLog.logWithTag("TAG", "is callback null" + (callback == null));
    }

    private void requestPayInfo(final Context context,
                                final FinPaySDKPayParams payParams,
                                final String selectedDetail,
                                final FinPayTask.CallBack callback) {
        // initWithParams has to run before queryPayInfo so the query uses this payment's context
        // and parameters.
        FinPayHttpManager.getInstance().initWithParams(context, payParams);
        FinPayHttpManager.getInstance().queryPayInfo(selectedDetail, null, new FinPayResponseListener() {
            @Override
            public void onSuccess(FinPayBaseResponse mResponse) {
                FinPayPayInfoResponse response = (FinPayPayInfoResponse) mResponse;
                // A null response, payInfo or extra_info counts as failure and is reported as Fail
                // with no display info.
                if (response != null && response.payInfo != null && response.payInfo.extra_info != null) {
                    // Carries everything the pay SDK and FinPayVerifyHttpManager need. cardId
                    // starts as the value parsed from selectedDetail and can later be replaced by
                    // a newly bound card's id.
                    final FinPaySDKPayParamsWrapper wraper = new FinPaySDKPayParamsWrapper();
                    wraper.payParams = payParams;
                    wraper.payInfoResponse = response;
                    wraper.cardId = JsonUtil.parseCardId(selectedDetail);
                    wraper.merchantId = payParams.merchant_id;
                    wraper.prepayId = payParams.prepay_id;
                    wraper.selectedDetail = selectedDetail;
                    FinPayVerifyHttpManager.getInstance().setPayParams(wraper);
                    // The copy is made only when viewParams already exists and the coupon data is
                    // non-empty, so a later display query sent with these params carries it.
                    if (viewParams != null && response.payInfo.discount != null && !TextUtils.isEmpty(response.payInfo.discount.couponExtraData)) {
                        viewParams.coupon_extra_data = response.payInfo.discount.couponExtraData;
                    }
                    if (response.payInfo.extra_info.isNeedSign()) {
                        FinPaySDKSignAndBindCardParams signParams = new FinPaySDKSignAndBindCardParams(PageType.BINDCARD);
                        signParams.token = payParams.token;

                        if (response.payInfo.extra_info.agreement_info != null) {
                            FinPayCache.getInstance().setAgreementInfo(response.payInfo.extra_info.agreement_info);
                        }

                        // Assigning the map shares it rather than copying it, so the two agreement
                        // flags put below also show up in payParams.extInfo.
                        signParams.extInfo = payParams.extInfo;
                        if (response.payInfo.extra_info.agreement_info != null) {
                            signParams.extInfo.put("need_agreement", response.payInfo.extra_info.agreement_info.getNeedOpenAgreement() + "");
                            signParams.extInfo.put("agreement_selected", response.payInfo.extra_info.agreement_info.getAgreementSwitch() + "");
                        }
                        //当无卡的的时候鉴权
                        if (CollectionUtil.b(response.payInfo.bank_card_list)) {
                            // The sign-and-bind page opens only when the CollectionUtil.b check on
                            // bank_card_list passes. Otherwise the flow goes straight to the pay
                            // SDK.
                            FinPayPageSDK.openPageWithParams(context, signParams, new FinPayPageSDK.CompletionCallBack() {
                                @Override
                                public void onComplete(FinPaySDKCode finPaySDKCode, String s, Map map) {
                                    if (finPaySDKCode == FinPaySDKCode.Success) {
                                        // The page reports through its result map. needAgreement
                                        // equal to "1" means signing is needed, bindCardToken is
                                        // cached as the token, and a non-empty bindCardId replaces
                                        // cardId. A null map gives false and nulls.
                                        boolean needSign = map != null && TextUtils.equals("1", (String) map.get("needAgreement"));
                                        String token = map != null ? (String) map.get("bindCardToken") : null;
                                        String bindCardId = map != null ? (String) map.get("bindCardId") : null;
                                        wraper.needSign = needSign;
                                        FinPayCache.getInstance().setToken(token);
                                        wraper.cardId = TextUtils.isEmpty(bindCardId) ? wraper.cardId : bindCardId;
                                        // With a new card id, display info is refetched with
                                        // handling and the discount check turned on. The verify
                                        // manager is initialised before signWithPayChannel, and
                                        // only when signing is needed.
                                        if (!TextUtils.isEmpty(bindCardId)) {
                                            queryDisplayInfo(context, wraper, viewParams, callback, true, true);
                                            //需要签约
                                            if (needSign) {
                                                FinPayVerifyHttpManager.getInstance().init(context, new FinPaySDKVerifyPwdPageParams());
                                                FinPayVerifyHttpManager.getInstance().signWithPayChannel();
                                            }
                                        } else {
                                            // A successful page that returned no card id goes to
                                            // the pay SDK with the cardId parsed from
                                            // selectedDetail.
                                            gotoPaySdk(context, wraper, callback);
                                        }
                                    } else {
                                        // On a failed or cancelled page, display info is still
                                        // refreshed for the view. Because handleInfo is false, no
                                        // payment or bind step follows.
                                        queryDisplayInfo(context, wraper, viewParams, callback, false, true);
                                    }
                                }
                            });
                        } else {
                            gotoPaySdk(context, wraper, callback);
                        }

                    } else {
                        // Here no signing is needed. If the card-list check passes,
                        // handleDisplayInfo is given null display info, which always takes the
                        // bind-card branch.
                        if (CollectionUtil.b(response.payInfo.bank_card_list)) {
                            handleDisplayInfo(context, wraper, callback, null, false);
                        } else {
                            gotoPaySdk(context, wraper, callback);
                        }
                    }
                } else {
                    // The payInfo response is checked first.
                    notifyResult(FinPaySDKCode.Fail, null);
                }
            }

            @Override
            public void onFailure(FinPayBaseResponse response) {
                notifyResult(FinPaySDKCode.Fail, null);
            }

            @Override
            public void onCancel(FinPayBaseResponse response) {
                notifyResult(FinPaySDKCode.Fail, null);
            }
        });
    }

    private void gotoPaySdk(final Context context,
                            final FinPaySDKPayParamsWrapper wraper,
                            final FinPayTask.CallBack callback) {
        FinPayTask.getInstance().gotoPaySDK(context, wraper, callback);
    }

    /**
     * Picks the next step once display info is known. It returns silently when wraper or its
     * payParams is null. If the card list is present, it hands off to the pay SDK, unless the
     * discount check is on and the discount is available, in which case it stops. With no card
     * list it opens the bind-card page. After a successful bind the token is cached and display
     * info is queried again with handling on, which brings control back here.
     */
    private void handleDisplayInfo(final Context context,
                                   final FinPaySDKPayParamsWrapper wraper,
                                   final FinPayTask.CallBack callback,
                                   FinPayViewDisplayInfo displayInfo,
                                   boolean isDisplayDisountInfo) {
        if (wraper == null || wraper.payParams == null) {
            return;
        }

        // Cleared so that the wrapper handed on no longer carries the pay-info response from the
        // first query.
        wraper.payInfoResponse = null;
        if (displayInfo != null && !CollectionUtil.b(displayInfo.bank_card_list)) { //已绑卡
            if (isDisplayDisountInfo && displayInfo.discount != null && displayInfo.discount.isAvaiable()) {
                return;
            }

            gotoPaySdk(context, wraper, callback);

        } else {
            final FinPaySDKCommonPageParams pageParams = new FinPaySDKCommonPageParams(PageType.BINDCARD);
            pageParams.token = wraper.payParams.token;
            // This is null when no display query has stored viewParams yet.
            pageParams.extInfo = viewParams == null ? null : viewParams.extInfo;
            FinPayPageSDK.bindCardWithParams(context, pageParams, new FinPayPageSDK.CompletionCallBack() {
                @Override
                public void onComplete(FinPaySDKCode code, String msg, Map map) {
                    if (code == FinPaySDKCode.Success) {
                        // A missing map or missing pay_token caches a null token.
                        String token = map != null && map.get("pay_token") != null ? (String) map.get("pay_token") : null;
                        FinPayCache.getInstance().setToken(token);

                        queryDisplayInfo(context, wraper, viewParams, callback, true, true);
                    } else { //绑卡取消处理
                        // A cancelled bind refreshes the view's display info but doesn't continue
                        // the payment.
                        queryDisplayInfo(context, wraper, viewParams, callback, false, false);
                    }
                }
            });
        }
    }

    /**
     * Returns without reporting anything when wraper is null. viewParams and selectedDetail are
     * stored before the request goes out, so notifyResult and getSelectedDetail see them even if
     * the request fails. context and callback are used only when handleInfo is true, which is why
     * queryPayView can pass null for both.
     */
    private void queryDisplayInfo(final Context context,
                                  final FinPaySDKPayParamsWrapper wraper,
                                  final FinPayViewParams params,
                                  final FinPayTask.CallBack callback,
                                  final boolean handleInfo,
                                  final boolean isDisplayDiscountInfo) {
        if (wraper == null) {
            return;
        }
        IFinPayViewCallback viewCallback = FinPayManager.getInstance().getViewCallback();
        // pending is true only when queryPayView started this query, so startPay's own onViewReady
        // call is not repeated here.
        if (viewCallback != null && pending) {
            viewCallback.onViewReady();
        }

        viewParams = params;
        selectedDetail = wraper.selectedDetail;
        FinPayHttpManager.getInstance().queryDisplayDiscount(params, selectedDetail, new FinPayResponseListener() {
            @Override
            public void onSuccess(FinPayBaseResponse response) {
                FinPayViewDisplayResponse displayResponse = (FinPayViewDisplayResponse) response;
                if (displayResponse != null && displayResponse.displayInfo != null) {
                    // Listeners are notified with Success before displayResponse is stored and
                    // before handleDisplayInfo moves the flow on.
                    displayInfo = displayResponse.displayInfo;
                    notifyResult(FinPaySDKCode.Success, displayResponse.displayInfo);
                    FinPayManager.this.displayResponse = displayResponse;
                    if (handleInfo) {
                        handleDisplayInfo(context, wraper, callback, displayResponse.displayInfo, isDisplayDiscountInfo);
                    }
                } else {
                    notifyResult(FinPaySDKCode.Fail, null);
                }
            }

            @Override
            public void onFailure(FinPayBaseResponse response) {
                notifyResult(FinPaySDKCode.Fail, null);
            }

            @Override
            public void onCancel(FinPayBaseResponse response) {
                notifyResult(FinPaySDKCode.Fail, null);
            }
        });
    }

    /**
     * Runs a display-only query. The wrapper holds nothing but selectedDetail, and null context
     * and callback are fine because handleInfo is false.
     */
    public final void queryPayView(final String selectedDetail,
                                   final FinPayViewParams params) {
        final FinPaySDKPayParamsWrapper wraper = new FinPaySDKPayParamsWrapper();
        wraper.selectedDetail = selectedDetail;
        pending = true;
        queryDisplayInfo(null, wraper, params, null, false, false);
    }

    /**
     * Builds the prepay result locally instead of asking the server. It fills the same fields
     * notifyResult does: payToken gets the pay amount, payTypeDetail the discount, prepayId the
     * button text and extraData the order id. params must not be null.
     */
    public final void notifyDirectSuccess(final Context context, final FinPayViewParams params, IFinPayViewCallback callback) {
        FinPayPrepayInfo proInfo = new FinPayPrepayInfo();
        // Amounts are divided by 100 and given two decimals. For example, 1250 becomes "12.50",
        // and 5 becomes "0.05". Locale.US keeps the decimal point a dot whatever the device locale
        // is.
        proInfo.payToken = String.format(Locale.US, "%.2f", (params.pay_amount / 100.0));
        proInfo.payTypeDetail = String.format(Locale.US, "%.2f", (params.discount_amount / 100.0));
        // When context is null, a fixed literal is used in place of the string resource.
        proInfo.prepayId = context != null ? context.getString(R.string.fin_pay_goto_pay) : "去支付";
        proInfo.extraData = params.order_id;
        if (callback != null) {
            LoggerFactory.a("FinPayManager").b("directCallbackSuccess" + new Gson().toJson(proInfo));
            callback.onPrepayResult(FinPaySDKCode.Success, proInfo);
        }
        // Cleared even when callback is null and no result was delivered.
        pending = false;
    }

    /**
     * Does nothing but log when context is null. Page type "2" goes with this launch, while
     * openBindOrPayActivity sends "1" along with payInfo.
     */
    public final void openPayActivity(final Context context, final FinPayViewParams params, final String payType) {
        if (context == null) {
            LoggerFactory.a("FinPayManager").e("context is null");
            return;
        }

        Intent intent = new Intent(context, FinPayShowActivity.class);
        // Needed so a context that isn't an Activity can start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fin_pay_key_pay_view_params", params);
        intent.putExtra("fin_pay_key_selected_detail", payType);
        intent.putExtra("fin_pay_key_page_type", "2");
        context.startActivity(intent);
    }

    public final void openBindOrPayActivity(final Context context, final FinPayGetPayInfo payInfo, final FinPayViewParams params, final String payType) {
        if (context == null) {
            LoggerFactory.a("FinPayManager").e("context is null");
            return;
        }
        // Binds first when payInfo is null or its card list passes the CollectionUtil.b check. A
        // successful bind runs queryPayView with payType as the selected detail, and any other
        // result does nothing. This branch reads params.token, so params must not be null here.
        if (payInfo == null || CollectionUtil.b(payInfo.bank_card_list)) {
            final FinPaySDKCommonPageParams pageParams = new FinPaySDKCommonPageParams(PageType.BINDCARD);
            pageParams.token = params.token;
            pageParams.extInfo = params.extInfo;
            FinPayPageSDK.bindCardWithParams(context, pageParams, new FinPayPageSDK.CompletionCallBack() {
                @Override
                public void onComplete(FinPaySDKCode code, String s, Map map) {
                    if (code == FinPaySDKCode.Success) {
                        queryPayView(payType, params);
                    }
                }
            });
            return;
        }

        Intent intent = new Intent(context, FinPayShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fin_pay_key_page_info", payInfo);
        intent.putExtra("fin_pay_key_pay_view_params", params);
        intent.putExtra("fin_pay_key_selected_detail", payType);
        intent.putExtra("fin_pay_key_page_type", "1");
        context.startActivity(intent);
    }

    public final FinPayViewDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public final void setDisplayInfo(FinPayViewDisplayInfo info) {
        displayInfo = info;
        // Listeners hear about non-null info only, so setting null clears the stored value without
        // any notification.
        if (infoChangedCallback != null && info != null) {
            infoChangedCallback.onInfoChanged(FinPaySDKCode.Success, info);
        }
    }

    /**
     * When a view callback is set, it always receives a FinPayPrepayInfo. The object stays
     * unfilled on failure or when displayInfo or its extra_info is null. The info-changed callback
     * gets the raw code and display info. pending is cleared on every path.
     */
    private void notifyResult(FinPaySDKCode code, FinPayViewDisplayInfo displayInfo) {
        if (viewCallback != null) {
            FinPayPrepayInfo proInfo = new FinPayPrepayInfo();
            if (code == FinPaySDKCode.Success && displayInfo != null && displayInfo.extra_info != null) {
                proInfo.payToken = displayInfo.extra_info.pay_amount;
                proInfo.payTypeDetail = displayInfo.extra_info.total_discount_amount;
                proInfo.prepayId = displayInfo.extra_info.pay_btn_desc;
                // Falls back to an empty string when no display query has stored viewParams.
                proInfo.extraData = viewParams == null ? "" : viewParams.order_id;
            }
            viewCallback.onPrepayResult(code, proInfo);
        }
        if (infoChangedCallback != null) {
            infoChangedCallback.onInfoChanged(code, displayInfo);
        }
        pending = false;
    }


    /**
     * Returns the params from the most recent display query, possibly with coupon_extra_data added
     * by requestPayInfo.
     */
    public final FinPayViewParams getViewParams() {
        return viewParams;
    }

    public final IFinPayBankCardCallback getBankCardCallback() {
        return bankCardCallback;
    }

    public final void setBankCardCallback(final IFinPayBankCardCallback callback) {
        this.bankCardCallback = callback;
    }

    public final IFinPayCouponCallback getCouponCallback() {
        return couponCallback;
    }

    public final void setCouponCallback(final IFinPayCouponCallback callback) {
        this.couponCallback = callback;
    }

    public final void setInfoChangedCallback(IFinPayInfoChangedCallback infoChangedCallback) {
        this.infoChangedCallback = infoChangedCallback;
    }

    /**
     * Holds the value stored by the last queryDisplayInfo, not the argument passed to startPay.
     */
    public final String getSelectedDetail() {
        return selectedDetail;
    }
}
