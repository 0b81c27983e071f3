/*
 * Builds and sends the payment gateway requests: optimal discount and pay info, display discounts,
 * coupon lists, prepay and order query. initWithParams must run first, since it stores the Context
 * and pay parameters and creates the RPC service that every request uses. Each request fills a
 * parameter map, often adds the shared merchant and signing fields through addCommonParams, and
 * passes the RPC call a callback from one of three factories that parse the JSON reply with Gson.
 * Results either go back through a caller's listener or are posted on FinPayEventBus under a fixed
 * or caller-given event name.
 */
package com.fennevex.pay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.fennevex.pay.pay.FinPayManager;
import com.fennevex.pay.pay.eventbus.FinPayEventBus;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.net.listener.FinPayResponseListener;
import com.fennevex.pay.pay.net.response.FinPayBaseResponse;
import com.fennevex.pay.pay.net.response.FinPayCouponInfoResponse;
import com.fennevex.pay.pay.net.response.FinPayPayInfoResponse;
import com.fennevex.pay.pay.net.response.FinPayViewDisplayResponse;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求管理, 请求结果通过 FinPayEventBus 或回调监听传递, 依赖 PayParams
 */
public class FinPayHttpManager {

    /**
     * Set by initWithParams; each network-failure callback reads the error message string through
     * it.
     */
    private Context context;

    /**
     * Held by the singleton and sent as ticket. initWithParams replaces it only with a non-empty
     * token, while setToken replaces it unconditionally.
     */
    private String token;

    public static synchronized FinPayHttpManager getInstance() {
        return instance;
    }

    /**
     * Created when the class initializes, so getInstance returns this object from the first call
     * onward.
     */
    private static FinPayHttpManager instance = new FinPayHttpManager();

    /**
     * Static and shared by every request. It stays null until initWithParams runs, and each query
     * method calls it directly.
     */
    private static IFinPayRpcHttpService httpService;
    private static RpcServiceFactory rpcServiceFactory;
    /**
     * Static source of the order number and signing fields. While it is null, addCommonParams adds
     * nothing and no ticket is sent.
     */
    private static FinPaySDKPayParams payParams;

    public final void init(Context context) {
        // Only isOnline is set here; the other fields keep the defaults of FinPaySDKPayParams.
        FinPaySDKPayParams params =  new FinPaySDKPayParams();
        params.isOnline = true;
        initWithParams(context, params);
    }

    public final void initWithParams(Context context, FinPaySDKPayParams params) {
        this.context = context;
        rpcServiceFactory = new RpcServiceFactory(context);
        payParams = params;
        // An empty token in params leaves any token already set through setToken in place.
        if (!TextUtils.isEmpty(params.token)) {
            this.token = params.token;
        }
        boolean isOnline = params.isOnline;

        // The gateway host comes from the kf.finpay.host system property, with a built-in
        // fallback.
        httpService = rpcServiceFactory.a(IFinPayRpcHttpService.class, System.getProperty("kf.finpay.host", "https://pay-gateway.example/pay-api/909/orders"));
    }


    public final void setToken(String token) {
        this.token = token;
    }


    public final String getToken() {
        // Maps an unset token to an empty string; the field itself may still be null.
        if (token == null) {
            return "";
        }
        return token;
    }

    public final Map<String, String> getExtInfo() {
        // Without configured extra info this returns a new empty map, so entries written into that
        // fallback are not kept.
        return payParams != null && payParams.extInfo != null ? payParams.extInfo : new HashMap<String, String>();
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Asks the gateway for the best discount for the current selection and posts the outcome on
     * the bus rather than to a caller.
     */
    public final void queryOptimalDiscount(String selectedDetail, String payToken) {

        HashMap params = new HashMap();
        if (payParams != null) {
            // The ticket is added only once pay parameters exist, and it is taken from the token
            // field rather than from getToken().
            params.put("ticket", "" + token);
        }

        // selected_detail is always present; a null or empty selection is sent as an empty string.
        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            params.put("selected_detail", "");
        }

        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        addCommonParams(params);

        // Success, server failure and network failure all post under the same event name, so
        // subscribers tell them apart from the response contents. Every outcome is a
        // FinPayPayInfoResponse, so listeners keyed on that class see all three.
        httpService.queryOptimalDiscount(params, createPayInfoCallback(new FinPayResponseListener<FinPayPayInfoResponse>() {
            @Override
            public void onSuccess(FinPayPayInfoResponse callback) {
                postSuccess(callback);
            }

            @Override
            public void onFailure(FinPayPayInfoResponse error) {
                postFailure(error);
            }

            @Override
            public void onCancel(FinPayPayInfoResponse error) {
                postCancel(error);
            }

            private void postCancel(FinPayPayInfoResponse error) {
                FinPayEventBus.getInstance().postEvent("didipay_event_tag_getpayinfo", error);
            }

            private void postFailure(FinPayPayInfoResponse error) {
                FinPayEventBus.getInstance().postEvent("didipay_event_tag_getpayinfo", error);
            }

            private void postSuccess(FinPayPayInfoResponse callback) {
                FinPayEventBus.getInstance().postEvent("didipay_event_tag_getpayinfo", callback);
            }
        }, FinPayPayInfoResponse.class));
    }

    /**
     * Calls the same endpoint as queryOptimalDiscount but returns the outcome through listener
     * instead of the bus.
     */
    public final void queryPayInfo(String selectedDetail, String payToken, final FinPayResponseListener<FinPayPayInfoResponse> listener) {

        HashMap params = new HashMap();
        if (payParams != null) {
            params.put("ticket", "" + token);
        }

        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            params.put("selected_detail", "");
        }

        // 此请求不带 pay_token
        if (!TextUtils.isEmpty(null)) {
            params.put("pay_token", null);
        }
        addCommonParams(params);

        // listener must not be null, because each outcome is forwarded to it without a check.
        httpService.queryOptimalDiscount(params, createPayInfoCallback(new FinPayResponseListener<FinPayPayInfoResponse>() {
            @Override
            public void onSuccess(FinPayPayInfoResponse callback) {
                forwardSuccess(callback);
            }

            @Override
            public void onFailure(FinPayPayInfoResponse error) {
                forwardFailure(error);
            }

            @Override
            public void onCancel(FinPayPayInfoResponse error) {
                forwardCancel(error);
            }

            private void forwardCancel(FinPayPayInfoResponse error) {
                listener.onCancel(error);
            }

            private void forwardSuccess(FinPayPayInfoResponse error) {
                listener.onSuccess(error);
            }

            private void forwardFailure(FinPayPayInfoResponse callback) {
                listener.onFailure(callback);
            }
        }, FinPayPayInfoResponse.class));
    }


    /**
     * Builds coupon fields from the view parameters rather than the stored pay parameters, and
     * adds no signing fields. Each value except page_num is sent in string form, and a null params
     * gives an empty map.
     */
    private HashMap<String, Object> buildCouponParams(FinPayViewParams params, String selectedDetail, int pageNum) {
        HashMap hashMap = new HashMap();
        if (params != null) {
            hashMap.put("pay_amount", "" + params.pay_amount);
            hashMap.put("discount_amount", "" + params.discount_amount);
            hashMap.put("token", "" + params.token);
            hashMap.put("merchant_id", "" + params.merchant_id);
            hashMap.put("noncestr", "" + params.noncestr);
            hashMap.put("timestamp", "" + params.timestamp);
            hashMap.put("order_id", "" + params.order_id);
            hashMap.put("limit_pay", "" + params.limit_pay);

            hashMap.put("city_id", "" + params.city_id);
            hashMap.put("product_line", "" + params.product_line);
            if (!TextUtils.isEmpty(selectedDetail)) {
                hashMap.put("selected_detail", selectedDetail);
            } else {
                hashMap.put("selected_detail", "");
            }

            hashMap.put("device_no", "" + params.device_no);
            hashMap.put("currency", "" + params.currency);
            hashMap.put("trade_source", "" + params.trade_source);
            hashMap.put("coupon_extra_data", "" + params.coupon_extra_data);
            hashMap.put("display_id", "" + params.display_id);

            // A negative pageNum leaves page_num out, which is why queryDisplayDiscount passes -1.
            // A value of 0 or more is stored as a number, not a string.
            if (pageNum >= 0) {
                hashMap.put("page_num", pageNum);
            }
        }

        return hashMap;
    }


    public final void queryDisplayDiscount(FinPayViewParams params, String selectedDetail, final FinPayResponseListener<FinPayViewDisplayResponse> listener) {
        // Forwards every outcome to listener without a null check; a network failure arrives as
        // FinPayViewDisplayResponse.
        httpService.queryDisplayDiscount(buildCouponParams(params, selectedDetail, -1), createDisplayCallback(new FinPayResponseListener<FinPayViewDisplayResponse>() {
            @Override
            public void onSuccess(FinPayViewDisplayResponse callback) {
                forwardSuccess(callback);
            }

            @Override
            public void onFailure(FinPayViewDisplayResponse error) {
                forwardFailure(error);
            }

            @Override
            public void onCancel(FinPayViewDisplayResponse error) {
                forwardCancel(error);
            }

            private void forwardCancel(FinPayViewDisplayResponse error) {
                listener.onCancel(error);
            }

            private void forwardFailure(FinPayViewDisplayResponse error) {
                listener.onFailure(error);
            }

            private void forwardSuccess(FinPayViewDisplayResponse callback) {
                listener.onSuccess(callback);
            }
        }, FinPayViewDisplayResponse.class));
    }

    public final void queryAllDiscountsWithListener(FinPayViewParams params, String selectedDetail, int pageNum, final FinPayResponseListener<FinPayBaseResponse> listener) {
        // Replies are parsed into FinPayCouponInfoResponse, and a network failure is built as that
        // class too, while listener receives both typed as FinPayBaseResponse.
        httpService.queryAllDiscounts(buildCouponParams(params, selectedDetail, pageNum), createCouponCallback(new FinPayResponseListener<FinPayBaseResponse>() {

            @Override
            public void onCancel(FinPayBaseResponse callback) {
                listener.onCancel(callback);
            }

            @Override
            public void onFailure(FinPayBaseResponse callback) {
                listener.onFailure(callback);
            }

            @Override
            public void onSuccess(FinPayBaseResponse callback) {
                listener.onSuccess(callback);
            }

        }, FinPayCouponInfoResponse.class));
    }

    /**
     * An empty payToken or payType is left out of the request rather than sent blank.
     */
    public final void prepay(String payToken, String payType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("pay_type_detail", payType);
        }

        addCommonParams(params);

        // Parsed replies are posted as FinPayBaseResponse, but a network failure goes through
        // createPayInfoCallback and arrives as FinPayPayInfoResponse. The bus keys it under that
        // class, so only a listener without @StrictType whose type is a superclass of it receives
        // the failure.
        httpService.prepay(params, createPayInfoCallback(new FinPayResponseListener<FinPayBaseResponse>() {
            @Override
            public void onSuccess(FinPayBaseResponse callback) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_prepay", callback);
            }

            @Override
            public void onFailure(FinPayBaseResponse error) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_prepay", error);
            }

            @Override
            public void onCancel(FinPayBaseResponse error) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_prepay", error);
            }
        }, FinPayBaseResponse.class));
    }

    /**
     * out_trade_no is set here and set again to the same value by addCommonParams.
     */
    public final void query() {
        HashMap params = new HashMap();
        if (payParams != null) {
            params.put("out_trade_no", "" + payParams.out_trade_no);
        }

        addCommonParams(params);

        // As with prepay, a network failure is posted as FinPayPayInfoResponse, here under
        // fin_pay_event_query.
        httpService.query(params, createPayInfoCallback(new FinPayResponseListener<FinPayBaseResponse>() {
            @Override
            public void onSuccess(FinPayBaseResponse callback) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_query", callback);
            }

            @Override
            public void onFailure(FinPayBaseResponse error) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_query", error);
            }

            @Override
            public void onCancel(FinPayBaseResponse error) {
                FinPayEventBus.getInstance().postEvent("fin_pay_event_query", error);
            }
        }, FinPayBaseResponse.class));
    }

    /**
     * Loads one page of coupons and posts the result under the caller's eventTag, so each caller
     * picks the name its own subscribers listen to.
     */
    public final void queryCoupons(final String eventTag, String selectedDetail, int pageNum) {
        HashMap params = new HashMap();
        if (payParams != null) {
            params.put("ticket", "" + token);
        }

        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            params.put("selected_detail", "");
        }
        addCommonParams(params);
        // page_num is always sent here, even when negative, unlike in buildCouponParams.
        params.put("page_num", pageNum);

        // The extra coupon fields come from the manager's current view parameters; when those are
        // null, neither field is added.
        FinPayViewParams viewParams = FinPayManager.getInstance().getViewParams();

        if (viewParams != null) {
            if (!TextUtils.isEmpty(viewParams.coupon_extra_data)) {
                params.put("coupon_extra_data", viewParams.coupon_extra_data);
            }
            // display_id is sent only as a positive whole number: 42 is sent, while 0, -5 and 12a
            // are dropped. A digit string too long for a long makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(viewParams.display_id) && TextUtils.isDigitsOnly(viewParams.display_id)
                    && Long.parseLong(viewParams.display_id) > 0) {
                params.put("display_id", viewParams.display_id);
            }
        }

        // A network failure posts a FinPayCouponInfoResponse under eventTag.
        httpService.queryAllDiscounts(params, createCouponCallback(new FinPayResponseListener<FinPayCouponInfoResponse>() {
            @Override
            public void onSuccess(FinPayCouponInfoResponse callback) {
                postSuccess(callback);
            }

            @Override
            public void onFailure(FinPayCouponInfoResponse error) {
                postFailure(error);
            }

            @Override
            public void onCancel(FinPayCouponInfoResponse error) {
                postCancel(error);
            }

            private void postCancel(FinPayCouponInfoResponse error) {
                FinPayEventBus.getInstance().postEvent(eventTag, error);
            }

            private void postFailure(FinPayCouponInfoResponse error) {
                FinPayEventBus.getInstance().postEvent(eventTag, error);
            }

            private void postSuccess(FinPayCouponInfoResponse callback) {
                FinPayEventBus.getInstance().postEvent(eventTag, callback);
            }
        }, FinPayCouponInfoResponse.class));
    }


    /**
     * Returns null before initialization, otherwise the prepay_id from the stored pay parameters.
     */
    public final String getPrepayId() {
        if (payParams == null) {
            return null;
        }

        return payParams.prepay_id;
    }


    /**
     * Writes the merchant, order, nonce, timestamp, device and signature fields as strings and
     * overwrites any same-named key already in params. Without pay parameters it leaves params
     * untouched.
     */
    private void addCommonParams(HashMap params) {
        if (payParams == null) {
            return;
        }

        params.put("merchant_id", "" + payParams.merchant_id);
        params.put("prepay_id", "" + payParams.prepay_id);
        params.put("out_trade_no", "" + payParams.out_trade_no);
        params.put("noncestr", "" + payParams.noncestr);
        params.put("timestamp", "" + payParams.timestamp);
        params.put("device_no", "" + payParams.device_no);
        params.put("sign", "" + payParams.sign);
        params.put("sign_type", "" + payParams.sign_type);
    }


    /**
     * Shared by the pay-info, prepay and query requests. Each response is parsed into
     * resultClass.
     */
    private RpcService.Callback<JSONObject> createPayInfoCallback(final FinPayResponseListener listener, final Class resultClass) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                handleResponse(result);
            }

            private void handleResponse(JSONObject result) {
                // Each reply is parsed by a fresh Gson. isSuccess() on the parsed body, not the
                // transport, chooses onSuccess or onFailure, so server error codes arrive through
                // onFailure along with the server's own fields.
                FinPayBaseResponse response = (FinPayBaseResponse) new Gson().fromJson(result.toString(), resultClass);
                if (listener != null) {
                    if (response.isSuccess()) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    // A network failure always yields this class with errno -1, whatever
                    // resultClass is.
                    FinPayPayInfoResponse result = new FinPayPayInfoResponse();
                    result.errno = -1;
                    result.errmsg = context.getResources().getString(R.string.fin_pay_net_error);
                    listener.onFailure(result);
                }
            }
        };
    }

    /**
     * Same flow as createPayInfoCallback, except that a network failure is reported as
     * FinPayViewDisplayResponse.
     */
    private RpcService.Callback<JSONObject> createDisplayCallback(final FinPayResponseListener listener, final Class resultClass) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                handleResponse(result);
            }

            private void handleResponse(JSONObject result) {
                FinPayBaseResponse response = (FinPayBaseResponse) new Gson().fromJson(result.toString(), resultClass);
                if (listener != null) {
                    if (response.isSuccess()) {
                        // 已经有数据了 直接返回过去就好了
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    FinPayViewDisplayResponse result = new FinPayViewDisplayResponse();
                    result.errno = -1;
                    result.errmsg = context.getResources().getString(R.string.fin_pay_net_error);
                    listener.onFailure(result);
                }
            }
        };
    }


    /**
     * Same flow again. Network failures are reported as FinPayCouponInfoResponse, the class both
     * of its callers parse replies into.
     */
    private RpcService.Callback<JSONObject> createCouponCallback(final FinPayResponseListener listener, final Class resultClass) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                handleResponse(result);
            }

            private void handleResponse(JSONObject result) {
                FinPayBaseResponse response = (FinPayBaseResponse) new Gson().fromJson(result.toString(), resultClass);
                if (listener != null) {
                    if (response.isSuccess()) {
                        // 已经有数据了 直接返回过去就好了
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    FinPayCouponInfoResponse result = new FinPayCouponInfoResponse();
                    result.errno = -1;
                    result.errmsg = context.getResources().getString(R.string.fin_pay_net_error);
                    listener.onFailure(result);
                }
            }
        };
    }

}
