/*
 * Drives the main payment page: it fetches pay info, then uses the returned balances, cards and
 * discount to choose between the bind-card web page, the card list, the password page or direct
 * payment, and it reacts to each sub-page's result. Sub-pages open through forwardRouteEvent or
 * openWeb with a request code, and their answers come back into onActivityResult under that code
 * (0x1101 card list, 0x1102 password, 0x1104 coupons, payRequestCode bind card). Every re-query
 * rebuilds the selection JSON from the shared payInfo, so card and coupon choices must change
 * payInfo before the request goes out. The flags moneyNotEnough, couponCleared and
 * discountExcluded carry one page's outcome into the next pay-info response or selection build.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayQueryManager;
import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.listenter.MainViewCallback;
import com.fennevex.pay.pay.model.FinPayBalance;
import com.fennevex.pay.pay.model.FinPayCardInfo;
import com.fennevex.pay.pay.model.FinPayCardItem;
import com.fennevex.pay.pay.model.FinPayCouponInfo;
import com.fennevex.pay.pay.model.FinPayDiscount;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParamsWrapper;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;
import com.fennevex.pay.pay.net.response.FinPayPayInfoResponse;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.util.FinPayLog;
import com.fennevex.pay.pay.util.FinPayThreadUtil;
import com.fennevex.pay.pay.util.FinpayParamUtil;
import com.fennevex.pay.pay.util.OmegaUtils;
import com.fennevex.pay.pay.view.FinPayMainView;
import com.fennevex.pay.pay.view.IPayMainView;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.zenvinia.rider.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mainPresenter 主业务
 * 1、支付信息获取
 * 2、银行卡列表管理
 * 3、优惠券信息获取
 * 输入参数：selectedDetail
 */
public class MainPresenter extends IPresenter<IPayMainView> implements MainViewCallback {
    /**
     * Created in onEnter from the Activity context; every other method uses it without a null
     * check.
     */
    private IPayMainView view2;
    private CouponPresenter couponPresenter;
    private Activity activity;
    /**
     * Initial selection string, sent unchanged by sendPayRequest; later queries build their own
     * selection from payInfo instead.
     */
    public String selectedDetail;//初始选中的支付明细
    /**
     * Host callback read once in onEnter; it gets onSuccess or onCancel when the page closes.
     */
    private FinPayTask.CallBack payCallback;
    /**约定code用于页面回调*/
    private final int payRequestCode = 4355;

    private boolean bindCardDone = false;
    /**
     * Set when the password page returns 12291; it sends the next onPayInfoEvent to the card list
     * instead of paying, and is then reset.
     */
    private boolean moneyNotEnough = false;
    /**
     * True when the coupon page returned a coupon whose unique_id is null; passed to updatePayInfo
     * with each new response.
     */
    private boolean couponCleared = false;
    /**
     * When true, buildSelectedDetailJson leaves the discount out. Picking a card sets it, and a
     * coupon result recomputes it.
     */
    private boolean discountExcluded = false;

    private FinPaySDKPayParamsWrapper payParams;

    /**
     * Shared pay info behind every decision and behind buildSelectedDetailJson; each pay-info
     * response replaces it, and card and coupon choices change it in place.
     */
    private FinPayGetPayInfo payInfo;

    public MainPresenter(FinPaySDKPayParamsWrapper payParams) {
        this.payParams = payParams;
        // A null wrapper leaves selectedDetail and payInfo null, so onEnter will request pay info.
        this.selectedDetail = payParams == null ? null : payParams.selectedDetail;
        this.payInfo = payParams == null || payParams.payInfoResponse == null ? null : payParams.payInfoResponse.payInfo;
    }

    @Override
    public final void onEnter() {
        if (getContext() != null) {
            // The view is created and registered before any request, so loading states and
            // responses always have a view to draw on.
            view2 = new FinPayMainView(getContext());
            activity = (Activity) getContext();
        }

        // View监听器
        view2.setCallback(this);
        setView(view2);

        payCallback = FinPayTask.getInstance().getPayListener();
        // Pay info is requested only when the wrapper carried none; loading is shown in both
        // cases.
        if (payInfo == null) {
            sendPayRequest(true, null);
        }
        view2.showLoading();
    }

    @Override
    public final void onMainAction1() {
        openCardList();
    }

    //查询优惠券信息
    @Override
    public final void onMainAction3() {
        view2.showLoading();
        // Coupons are queried for the current selection, so the result matches the card or balance
        // chosen now.
        FinPayHttpManager.getInstance().queryCoupons("didipay_event_get_coupon_info_main_view", buildSelectedDetailJson(), 1);
    }

    //打开优惠券页
    public final void showCouponPage(FinPayCouponInfo finPayCouponInfo) {
        // couponPresenter is assigned only here and answers under 0x1104 with the current
        // selection JSON.
        view2.prepareCouponPage();
        couponPresenter = new CouponPresenter(buildSelectedDetailJson());
        forwardRouteEvent(couponPresenter, 0x1104, finPayCouponInfo);
    }

    //把优惠券信息传给优惠券页
    public final void applyCoupon(FinPayCouponInfo finPayCouponInfo) {
        // Requires showCouponPage to have run first, because couponPresenter is null until then.
        couponPresenter.showCouponInfo(finPayCouponInfo);
    }

    /**
     * With isPay true, a visible card that still needs signing does not count as usable, so that
     * case goes to the bind-card page. If something is usable but nothing is displayable, the card
     * list opens; otherwise the password check runs, followed by payment.
     */
    @Override
    public final void onMainAction2() {
        //当前无可用支付方式时去绑卡
        if (hasNoUsablePayMethod(true)) {
            checkPayStatus();
        } else if (!hasDisplayablePayMethod()) {
            openCardList();
        } else {
            checkPasswordAndPay();
        }
    }

    @Override
    public final void onViewEvent() {
        // Result 4609 marks a cancel for the caller; onPaySuccess uses 4611.
        activity.setResult(4609);
        activity.finish();
        if(payCallback != null) {
            payCallback.onCancel();
        }
    }

    @Override
    public final void onExit() {
        activity = null;
    }

    public final void onPaySuccess() {
        // The guard is needed because onExit clears activity.
        if (activity != null) {
            activity.setResult(4611);
            activity.finish();
        }
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    /**
     * CallBack updateUI payInfo
     */
    public void onPayInfoEvent(FinPayPayInfoResponse response) {
        // Stored before the success check, so retries and selection builds use whatever this
        // response carried.
        payInfo = response.payInfo;

        if (response.isSuccess()) {
            if (response.isPayComplete()) {
                view2.showPayComplete();
            } else {
                view2.updatePayInfo(response.payInfo, couponCleared);
                // Unlike onMainAction2, this passes isPay false, so a visible card that needs
                // signing counts as usable here. hasDisplayablePayMethod then rejects it and the
                // card list opens. Example: one visible card with needSign true and no visible
                // balance gives "usable" but not "displayable", so openCardList runs.
                if (hasNoUsablePayMethod(false)) {
                    checkPayStatus();
                } else if (hasDisplayablePayMethod() && !moneyNotEnough) {
                    checkPasswordAndPay();
                } else {
                    openCardList();
                    // Reset after one diversion, so the next response pays normally.
                    moneyNotEnough = false;
                }
            }
            return;
        }
        //请求失败
        view2.showError(response.errmsg, new FinPayErrorStateView.ClickListener() {
            @Override
            public void onCancelClick() {
                onViewEvent();
            }

            @Override
            public void onRetryClick() {
                // Retry starts again from the initial selectedDetail.
                sendPayRequest(true, null);
            }
        });

    }

    //请求支付信息
    private void sendPayRequest(boolean isRequestDiscount, String bindCardToken) {
        // Full-page loading. With isRequestDiscount, the initial selectedDetail string is sent;
        // otherwise an empty detail is sent, together with any bind-card token.
        view2.showLoading();
        if (isRequestDiscount) {
            FinPayHttpManager.getInstance().queryOptimalDiscount(selectedDetail, bindCardToken);
        } else {
            FinPayHttpManager.getInstance().queryOptimalDiscount("", bindCardToken);
        }
    }

    private void sendSelectedDetailRequest(boolean isRequestDiscount, String bindCardToken) {
        // Lighter refresh loading; sends the selection rebuilt from payInfo, which is null when
        // nothing is selected.
        view2.showRefreshLoading();
        if (isRequestDiscount) {
            FinPayHttpManager.getInstance().queryOptimalDiscount(buildSelectedDetailJson(), bindCardToken);
        } else {
            FinPayHttpManager.getInstance().queryOptimalDiscount("", bindCardToken);
        }
    }

    // 选择卡的时候
    private void selectCardItem(FinPayCardItem cardItem) {
        // Only the list of the chosen kind changes: a money item is matched on account_id within
        // balance_list and a card on card_id within bank_card_list. Matches become "1" and the
        // rest of that list becomes "0", while the other list keeps its flags.
        if (cardItem == null || payInfo == null) {
            return;
        }
        if (cardItem.isMoney()) {
            // 切换零钱
            if (payInfo.balance_list != null && payInfo.balance_list.size() > 0) {
                for (FinPayBalance balance : payInfo.balance_list) {
                    if (cardItem.account_id.equals(balance.account_id)) {
                        balance.selected = "1";
                    } else {
                        balance.selected = "0";
                    }
                }
            }
        }

        if (cardItem.isCard()) {
            // 切换银行卡
            if (payInfo.bank_card_list != null && payInfo.bank_card_list.size() > 0) {
                for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                    if (cardItem.card_id.equals(cardInfo.card_id)) {
                        cardInfo.selected = "1";
                    } else {
                        cardInfo.selected = "0";
                    }
                }
            }
        }
    }

    /**
     * Emits one object per selected balance (detail_type), one per selected card (detail_type and
     * card_id), and, unless discountExcluded is set, the selected discount as detail_type "2" with
     * its unique_id or an empty string. Example: one selected card plus a selected discount with
     * id "d1" gives two objects, the second being {"detail_type":"2","unique_id":"d1"}. An
     * exception keeps the objects added before it.
     */
    private String buildSelectedDetailJson() {
        JSONArray jsonArray = new JSONArray();

        if (payInfo != null && (payInfo.bank_card_list != null || payInfo.balance_list != null)) {
            try {

                // 构造零钱的Json
                if (payInfo.balance_list != null) {
                    for (FinPayBalance balance : payInfo.balance_list) {
                        if (balance.isSelected()) {
                            JSONObject json = new JSONObject();
                            json.put("detail_type", balance.detail_type);
                            jsonArray.put(json);
                        }
                    }
                }

                if (payInfo.bank_card_list != null) {
                    for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                        if (cardInfo.isSelected()) {
                            JSONObject json = new JSONObject();
                            json.put("detail_type", cardInfo.detail_type);
                            json.put("card_id", cardInfo.card_id);
                            jsonArray.put(json);
                        }
                    }
                }

                // 有效的优惠券
                if (!discountExcluded && payInfo.discount != null && payInfo.discount.isSelected()) {
                    JSONObject json = new JSONObject();
                    json.put("detail_type", "2");
                    json.put("unique_id", TextUtils.isEmpty(payInfo.discount.unique_id) ? "" : payInfo.discount.unique_id);
                    jsonArray.put(json);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // An empty array becomes null rather than "[]".
            if (jsonArray.length() == 0) {
                return null;
            }
            return jsonArray.toString();

        }

        //异常情况，payInfo未初始化
        return null;
    }

    private void openCardList() {
        // The card list receives payInfo and answers under 0x1101.
        forwardRouteEvent(new CardListPresenter(), 0x1101, payInfo);
    }

    /**
     * If a password is needed, a cached token skips the password page; otherwise PayPwdPresenter
     * opens under 0x1102 with payInfo. If no password is needed, payment uses an empty token.
     */
    private void checkPasswordAndPay() {
        bindCardDone = false;
        boolean isNeedPsd = payInfo.isNeedPsd();
        // PayPwdPresenter caches this token after prepay when a no-password agreement is open.
        String cachedToken = FinPayVerifyHttpManager.getInstance().getCachedToken();
        if (isNeedPsd) {
            // 需要验证密码的时候，直接使用已经有密码的情况
            if (!TextUtils.isEmpty(cachedToken)) {
                startPay(cachedToken);
            } else {
                // 密码降级处理
                forwardRouteEvent(new PayPwdPresenter(), 0x1102, payInfo);
            }
        } else {
            startDefaultPay();
        }
    }

    private void checkPayStatus() {
        String bindCardUrl = getBindCardUrl();
        // Without a bind-card URL nothing opens; only an error is logged.
        if (TextUtils.isEmpty(bindCardUrl)) {
            FinPayLog.error("checkPayStatus mPayInfo err!");
            return;
        }

        // The page answers under payRequestCode, and result 131074 then triggers a new pay-info
        // request carrying the bind-card token.
        openWeb((Activity) getContext(), bindCardUrl, payRequestCode);

        //埋点
        String fin_pay_xzf_card_en = "fin_pay_xzf_card_en";
        String channelId = FinpayParamUtil.getChannelId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        trackOmegaEvent(fin_pay_xzf_card_en, params);
    }

    private void startPay(final String token) {
        FinPayLog.debug("startPay: ");
        view2.showLoading();
        // The listener is registered before prepay is sent, so the prepay and query outcomes reach
        // this page.
        FinPayQueryManager.getInstance().setListener(new FinPayQueryManager.FinPayQueryListener() {
            @Override
            public void onPrepayFail(final int code, final String msg) {
                view2.showError(msg, new FinPayErrorStateView.ClickListener() {
                    @Override
                    public void onCancelClick() {
                        onViewEvent();
                    }

                    @Override
                    public void onRetryClick() {
                        // Code 444 starts over with a new pay-info request; any other prepay
                        // failure repeats prepay with the same token.
                        if (code == 444) {
                            sendPayRequest(true, null);
                        } else {
                            startPay(token);
                        }
                    }
                });
            }

            @Override
            public void onQuerySuccess() {
                appendUtmParams("fin_pay_xzf_sus_sw");
                // Posted with zero delay onto the main thread; the host callback is told before
                // the Activity finishes.
                FinPayThreadUtil.getInstance().postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (payCallback != null) {
                            payCallback.onSuccess();
                        }
                        activity.finish();
                    }
                }, 0L);

            }

            @Override
            public void onQueryFail(int code, String msg) {
                // An empty message falls back to a generic query-error string.
                msg = TextUtils.isEmpty(msg) ? activity.getResources().getString(R.string.fin_pay_query_error) : msg;

                view2.showError(msg, new FinPayErrorStateView.ClickListener() {
                    @Override
                    public void onCancelClick() {
                        onViewEvent();
                    }

                    @Override
                    public void onRetryClick() {
                        view2.showLoading();
                        // Retry restarts only the result query; prepay is not sent again.
                        FinPayQueryManager.getInstance().startQuery();
                    }
                });
            }
        });

        // Prepay is sent only when extra_info exists, using its pay_type_detail.
        if (payInfo != null && payInfo.extra_info != null) {
            FinPayHttpManager.getInstance().prepay(token, payInfo.extra_info.pay_type_detail);
        }
    }

    private void appendUtmParams(final String eventId) {
        HashMap<String, Object> params = new HashMap<>();
        // Tracks the event with only the common parameters that OmegaUtils adds.
        trackOmegaEvent(eventId, params);
    }

    private void trackOmegaEvent(final String eventId, final HashMap<String, Object> params) {
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent(eventId, params);
    }

    //无需密码，直接支付
    private void startDefaultPay() {
        // An empty token marks a payment without a password.
        startPay("");
    }

    //判断有没有可以展示的支付方式
    private boolean hasDisplayablePayMethod() {
        // A balance counts if it is displayed or selected; a card must also not need signing.
        // Callers reach this only after hasNoUsablePayMethod, which returns true for a null
        // payInfo, so payInfo is set here.
        if (payInfo.balance_list != null) {
            for (FinPayBalance balance : payInfo.balance_list) {
                if (balance.isDisplay() || balance.isSelected()) {
                    return true;
                }
            }
        }
        if (payInfo.bank_card_list != null) {
            for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                if ((cardInfo.isDisplay() || cardInfo.isSelected()) && ! cardInfo.needSign()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for null payInfo or when both lists are empty. A balance is usable if it is not
     * invisible. When there are cards and no usable balance, the result depends on the cards
     * alone.
     */
    private boolean hasNoUsablePayMethod(boolean isPay) {
        if (payInfo == null) {
            return true;
        }
        if (isBankCardListEmpty() && isBalanceListEmpty()) {
            return true;
        }

        //“零钱”不可见;balance列表无零钱，也认为"balance不可用"
        boolean balanceUnavailable = true;
        if (!isBalanceListEmpty()) {
            for (FinPayBalance balance : payInfo.balance_list) {
                if (!balance.isInVisible()) {
                    balanceUnavailable = false;
                    break;
                }
            }
        }
        //所有“银行卡”不可见（或没有银行卡列表），且“零钱”不可见（或没有零钱列表）
        if (!isBankCardListEmpty() && balanceUnavailable) {
            // True unless some visible card is usable; with isPay, a card that needs signing is
            // not usable. Example: visible cards [needSign, plain] with isPay give false at the
            // second card.
            boolean cardUnavailable = true;
            for (FinPayCardInfo cardInfo : payInfo.bank_card_list) {
                if (!cardInfo.isInVisible()) {
                    if (isPay && cardInfo.needSign()) {
                        cardUnavailable = true;
                    } else {
                        cardUnavailable = false;
                    }
                    if (!cardUnavailable) {
                        break;
                    }
                }
            }
            return cardUnavailable;
        }
        // Reached when there are no cards or some balance is visible; a visible balance gives
        // false.
        return balanceUnavailable;
    }

    private boolean isBankCardListEmpty() {
        return payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0;
    }

    private boolean isBalanceListEmpty() {
        return payInfo.balance_list == null || payInfo.balance_list.size() == 0;
    }

    private String getBindCardUrl() {
        if (payInfo == null) {
            return null;
        }
        if (payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null) {
            return payInfo.extra_info.bindCardInfo.bind_card_url;
        }
        return null;
    }

    /**
     * Invalid when there is no payInfo or discount, the unique_id is empty, or display_type is
     * "2".
     */
    private boolean isDiscountInvalid() {
        return payInfo == null || payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)
                || "2".equals(payInfo.discount.display_type);
    }

    @Override
    public final void onActivityResult(int code, int result, Intent data) {
        switch (code) {
            case 0x1101:
                if (result == 8194) {
                    FinPayCardItem paymentInfo = (FinPayCardItem) data.getSerializableExtra("key_card_selected");
                    if (paymentInfo != null) {
                        // Choosing a card drops the discount from the next selection build.
                        discountExcluded = true;

                        selectCardItem(paymentInfo);
                        sendSelectedDetailRequest(true, null);
                    }
                } else if (result == 8195) {
                    bindCardDone = true;
                    // The re-query carries an empty detail plus the new card's token.
                    sendSelectedDetailRequest(false, getBindCardToken(data));
                }
                break;
            case 0x1102:
                if (result == 12290) {
                    sendSelectedDetailRequest(true, null);
                } else if (result == 12291){
                    // Makes the next pay-info response open the card list instead of paying.
                    moneyNotEnough = true;
                    view2.showError(getContext().getString(R.string.fin_pay_qrpay_money_not_enough), new FinPayErrorStateView.ClickListener() {
                        @Override
                        public void onCancelClick() {
                            ((Activity) getContext()).finish();
                        }

                        @Override
                        public void onRetryClick() {
                            sendSelectedDetailRequest(true, null);
                        }
                    });
                }
                break;
            case payRequestCode:
                if (result == 131074) {
                    bindCardDone = true;
                    // Empty-detail request with the bind-card token from the web page's extraData.
                    sendPayRequest(false, getBindCardToken(data));
                }
                break;
            case 0x1104: // 优惠券结果的读取
                if (result == 12290) {
                    FinPayDiscount coupon = (FinPayDiscount) data.getSerializableExtra("key_coupon_selected");
                    if (coupon != null) {
                        // Applied when the new coupon has an id or the current discount is valid,
                        // so clearing an already invalid discount is ignored. discountExcluded
                        // ends true only when both the old and new ids are empty, for example old
                        // "" and new null. couponCleared tests for null only, so a new id of ""
                        // leaves it false.
                        if (!TextUtils.isEmpty(coupon.unique_id) || !isDiscountInvalid()) {
                            discountExcluded = (payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)) && TextUtils.isEmpty(coupon.unique_id);
                            payInfo.discount = coupon; // 给新的优惠券
                            couponCleared = coupon.unique_id == null; // 优惠券被清空
                            sendSelectedDetailRequest(true, null);
                        }
                    }
                }
                break;
        }
    }

    private String getBindCardToken(Intent data) {
        // Reads a JSON string from extraData. A missing bindCardToken key yields an empty string
        // from optString; malformed JSON yields null.
        if (data == null || TextUtils.isEmpty(data.getStringExtra("extraData"))) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(data.getStringExtra("extraData"));
            return jsonObject.optString("bindCardToken");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
