/*
 * Pay method for channel 182 that maps a prepay model into the payment task's parameters and
 * reports the outcome to the registered callback and to postPayResult. The support and data checks
 * always pass, so dopay is the only place input is checked: a missing ddpayModel returns without
 * any callback.
 */
package com.kf.universal.pay.sdk.method.didipay;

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

public class DidipayMethod<T extends PrepayInfo> extends PayMethod {
    public DidipayMethod(Context context) {
        super(context);
    }

    /**
     * Accepts any input, including null, without inspecting it; checkDataValid below behaves the
     * same way.
     */
    @Override
    public <T> boolean checkPaySupport(T payInfo) {
        return true;
    }

    @Override
    public <T> boolean checkDataValid(T payInfo) {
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

    @Override
    public void dopay(PrepayInfo info) {
        DidipayModel didipayModel = info.ddpayModel;
        if (didipayModel == null) {
            return;
        }
        // The signature fields (merchant, prepay id, trade number, sign, timestamp, nonce) are
        // copied unchanged from the model.
        FinPaySDKPayParams params = new FinPaySDKPayParams();

        params.token = getExtraParams().b;
        params.merchant_id = didipayModel.merchant_id;
        params.prepay_id = didipayModel.prepayid;
        params.out_trade_no = didipayModel.out_trade_no;
        params.sign = didipayModel.sign;
        params.sign_type = didipayModel.sign_type;
        params.timestamp = didipayModel.timeStamp;
        params.noncestr = didipayModel.nonceStr;
        try {
            // Any failure while reading the stored "suuid" leaves device_no empty instead of
            // aborting the payment.
            params.device_no = PayBaseParamUtil.getStringParam(mContext, "suuid");
        } catch (Exception e) {
            params.device_no = "";
            e.printStackTrace();
        }

        // Fixed tracking values, sent with every payment regardless of the order.
        Map<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("utmSource", "pigApp");
        extInfoMap.put("utmMedium", "pigPay");
        extInfoMap.put("utmCampaign", "checkstand");
        extInfoMap.put("utmContent", "addNewCard");
        extInfoMap.put("channelId", "6019602029272969");
        params.extInfo = extInfoMap;

        // Success calls onPaySuccess on the SDK callback thread. Failure (code 0) and cancel (code
        // 1) go through onPayFail on the main thread. Each outcome is also passed to
        // postPayResult.
        FinPayTask.getInstance().pay(mContext, params, getExtraParams().a, new FinPayTask.CallBack() {
            @Override
            public void onSuccess() {
                if (mCallBack != null) {
                    mCallBack.onPaySuccess();
                }
                postPayResult(ThirdPayResult.PAY_SUCCESS);
            }

            @Override
            public void onFailed() {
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

    /**
     * Posts to the main looper, so onPayFail runs on the main thread; mCallBack is read when the
     * post runs, not when it is queued.
     */
    private void notifyResult(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onPayFail(code, msg);
                }
            }
        });
    }

}
