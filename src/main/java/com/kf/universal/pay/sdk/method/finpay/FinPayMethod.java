/*
 * Builds FinPaySDKPayParams from the PrepayInfo's ddpayModel and hands them to FinPayTask, mapping
 * its three callbacks to the inherited callback and postPayResult. Signing fields are copied from
 * the model, the token comes from getExtraParams().b, the device number from PayBaseParamUtil, and
 * a fixed extInfo map is attached. Success calls mCallBack.a() directly, while failure and cancel
 * go through notifyResult, which posts to the main looper.
 */
package com.kf.universal.pay.sdk.method.finpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.kf.universal.base.utils.PayBaseParamUtil;
import com.kf.universal.pay.sdk.method.internal.PayMethod;
import com.kf.universal.pay.sdk.method.model.DidipayModel;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.model.ThirdPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Fin支付
 */
public class FinPayMethod<T extends PrepayInfo> extends PayMethod {

    public FinPayMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(PrepayInfo payParams) {
        DidipayModel params = payParams.ddpayModel;
        // With no ddpayModel the method returns without any callback or postPayResult.
        if (params == null) return;
        FinPaySDKPayParams finPayParams = new FinPaySDKPayParams();
        finPayParams.token = getExtraParams().b;
        finPayParams.merchant_id = params.merchant_id;
        finPayParams.prepay_id = params.prepayid;
        finPayParams.out_trade_no = params.out_trade_no;
        finPayParams.sign = params.sign;
        finPayParams.sign_type = params.sign_type;

        finPayParams.timestamp = params.timeStamp;
        finPayParams.noncestr = params.nonceStr;

        try {
            // If the lookup throws, device_no falls back to an empty string and the payment still
            // proceeds.
            finPayParams.device_no = PayBaseParamUtil.a(mContext, "suuid");
        } catch (Exception e) {
            finPayParams.device_no = "";
            e.printStackTrace();
        }
        // Every payment sends these same fixed key/value pairs.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("utmSource", "pigApp");
        extInfo.put("utmMedium", "pigPay");
        extInfo.put("utmCampaign", "checkstand");
        extInfo.put("utmContent", "addNewCard");
        extInfo.put("channelId", "6019602029272969");
        finPayParams.extInfo =  extInfo;
        FinPayTask.getInstance().pay(mContext, finPayParams, getExtraParams().a, new FinPayTask.CallBack() {
            @Override
            public void onSuccess() {
                if (mCallBack != null) {
                    mCallBack.a();
                }
                postPayResult(ThirdPayResult.PAY_SUCCESS);
            }

            @Override
            public void onFailed() {
                // Error code 0 marks failure and 1 marks cancel, the same codes AliPayMethod uses.
                notifyResult(0, "");
                postPayResult(ThirdPayResult.PAY_FAIL);
            }

            @Override
            public void onCancel() {
                notifyResult(1, "");
                postPayResult(ThirdPayResult.PAY_CANCEL);
            }
        });
    }

    private void notifyResult(final int errCode,final String msg){
        // The Handler post runs the callback on the main thread, whatever thread FinPayTask calls
        // back on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.a(errCode, msg);
                }
            }
        });
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        // Always true, so a PrepayInfo with no ddpayModel reaches dopay and is dropped there.
        return true;
    }

    @Override
    public <T> boolean checkPaySupport(T param) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 182;

    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }

}
