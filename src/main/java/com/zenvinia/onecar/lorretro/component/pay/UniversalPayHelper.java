/*
 * Static entry points into UniversalPayAPI: opening the prepay screen for a trade id, opening the
 * verification screen, closing the prepay screen, and an in-service path that first asks the
 * server for a prepay trade id and then opens the prepay screen with it. Order, login and city
 * data are read from CarOrderHelper, LoginFacade and LocationController when each call runs.
 */
package com.zenvinia.onecar.lorretro.component.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.GetPrepayTradeIdResponse;
import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.open.param.VerifyParam;

public class UniversalPayHelper {

    /**
     * Closes a prepay screen that is still open.
     */
    public static void closePrepayActivity() {
        UniversalPayAPI.closePrepayActivity();
    }

    /**
     * Fills UniversalPayParams from the current login token, city and order; when there is no
     * current order, orderStatus and carLevel are left at their defaults.
     */
    public static void startPay(Activity activity, String tradeId, PayCallback callback) {
        UniversalPayParams params = new UniversalPayParams();
        params.outTradeId = tradeId;
        params.accessKeyId = 27;
        params.outToken = LoginFacade.getToken();
        params.cityId = String.valueOf(LocationController.getInstance().getCityId());
        params.bid = CarOrderHelper.getProductId();
        params.oid = CarOrderHelper.getOrderId();
        params.source = 1;
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            params.orderStatus = order.status;
            params.carLevel = order.carLevel;
        }

        UniversalPayAPI.startPrepayActivity(activity, params, callback);
    }

    public static void startVerify(Context context, String token, VerifyCallback callback) {
        VerifyParam param = new VerifyParam();
        param.productLine = 430;
        param.projectName = "king_flower";
        param.token = token;

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        UniversalPayAPI.startVerifyActivity((Activity) context, param, callback);
    }

    /**
     * payCallback hears only through the response listener: a response with no data or an empty
     * trade id reports failure, otherwise the prepay screen's own success or failure is forwarded.
     */
    public static void startPayInService(final Activity activity, String orderId, final PayInServiceCallback payCallback) {
        LorreTroRequest.getPrepayTradeId(activity, orderId, new ResponseListener<GetPrepayTradeIdResponse>() {
            @Override
            public void onFinish(GetPrepayTradeIdResponse response) {

                GetPrepayTradeIdResponse.GetPrepayTradeIdResult data = response.data;
                if (data == null || TextUtils.isEmpty(data.getTradeId())) {
                    payCallback.onPayFailure();
                } else {
                    PayCallback callback = new PayCallback() {
                        @Override
                        public void onSuccess() {
                            payCallback.onPaySuccess();
                        }

                        @Override
                        public void onFailure() {
                            payCallback.onPayFailure();
                        }
                    };
                    // startPay reads the order, token and city again at this point, not when the
                    // trade id request was sent.
                    startPay(activity, data.getTradeId(), callback);
                }
            }
        });
    }

}
