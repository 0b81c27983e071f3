/*
 * Drives one WeChat payment. It first checks that the prepay info carries WeChat parameters, then
 * registers the app id with the WXPayImpl helper and asks whether payment is supported. Finally it
 * passes a flattened parameter map to either pay or payHK. The channel id fixed at construction
 * picks between the two APIs for both the support check and the payment. Results arrive
 * asynchronously through a single IWXPayCallback, which is installed just before paying and
 * removed, together with the app registration, in removeListener.
 */
package com.kf.universal.pay.sdk.method.weixin;

import android.content.Context;

import com.kf.universal.base.log.LogUtil;
import com.kf.universal.pay.sdk.channel.wx.IWXPayApi;
import com.kf.universal.pay.sdk.channel.wx.IWXPayCallback;
import com.kf.universal.pay.sdk.channel.wx.WXPayImpl;
import com.kf.universal.pay.sdk.channel.wx.WXPayResult;
import com.kf.universal.pay.sdk.method.internal.PayMethod;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.method.model.WeixinPayModel;
import com.kf.universal.pay.sdk.model.ThirdPayResult;

import java.util.HashMap;

public class WeixinPayMethod<T extends PrepayInfo> extends PayMethod {
    private IWXPayApi mPayHelper;
    private int mChannelType;
    /**
     * WeChat result code that is reported as a cancellation rather than a failure.
     */
    private static final int WEIXIN_CANCEL_CODE = -2;
    private final static String TAG = "WXPayMethod";

    /**
     * The channel passed here is what getChannelID returns, so it alone decides whether the 173
     * branch or the regular branch runs.
     */
    public WeixinPayMethod(Context context, int channel) {
        super(context);
        mPayHelper = new WXPayImpl(context);
        mChannelType = channel;
    }

    /**
     * 数据检查
     */
    @Override
    public <T> boolean checkDataValid(T mPrepayInfo) {
        PrepayInfo prepayInfo = (PrepayInfo) mPrepayInfo;
        // Only presence is checked; the individual fields of weixinParams are not inspected.
        if (prepayInfo == null || prepayInfo.weixinParams == null) {
            return false;
        }
        return true;
    }

    /**
     * 检查环境是否支持微信支付
     */
    @Override
    public <T> boolean checkPaySupport(T mPrepayInfo) {
        LogUtil.fi(TAG, "checkPaySupport");
        boolean isSupportPay;
        PrepayInfo prepayInfo = (PrepayInfo) mPrepayInfo;
        try {
            // Registration has to happen before the isSupport calls. weixinParams is read without
            // a null check, so a missing value throws here, and the exception is printed and
            // rethrown to the caller.
            mAppId = prepayInfo.weixinParams.appId;
            mPayHelper.registerApp(mAppId);
            // 173: 香港钱包渠道
            if (getChannelID() == 173) {
                LogUtil.fi(TAG, "mPayHelper.isSupportPayHK() = " + mPayHelper.isSupportPayHK());
                isSupportPay = mPayHelper.isSupportPayHK();
            } else {
                LogUtil.fi(TAG, "mPayHelper.isSupportPay() = " + mPayHelper.isSupportPay());
                isSupportPay = mPayHelper.isSupportPay();
            }
            // An unsupported environment is posted as NOT_SUPPORT, and false is also returned to
            // the caller.
            if (!isSupportPay) {
                postPayResult(ThirdPayResult.NOT_SUPPORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return isSupportPay;
    }

    /**
     * 调起微信支付
     */
    @Override
    public void dopay(PrepayInfo prepayInfo) {
        // The callback is set before the pay call so that the asynchronous result has a receiver.
        addWeixinCallback();
        WeixinPayModel params = prepayInfo.weixinParams;
        if (getChannelID() == 173) {
            LogUtil.fi(TAG, "dopay by WXHK");
            mPayHelper.payHK(translatePayparam(params));
        } else {
            LogUtil.fi(TAG, "dopay by WX");
            mPayHelper.pay(translatePayparam(params));
        }
    }

    private HashMap<String, Object> translatePayparam(WeixinPayModel model) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appid", model.appId);
        map.put("partnerid", model.partnerId);
        map.put("prepayid", model.prepayId);
        map.put("noncestr", model.nonceStr);
        map.put("timestamp", model.timestamp);
        map.put("package", model.packageName);
        map.put("sign", model.sign);
        // businessType is fixed to the string "1"; every other entry is copied from the model.
        map.put("businessType", "1");
        return map;
    }

    /**
     * 获取支付的渠道ID
     */
    @Override
    public int getChannelID() {
        return mChannelType;
    }

    private void addWeixinCallback() {
        mPayHelper.setCallback(wxCallback);
    }

    /**
     * 移除微信的回调
     */
    @Override
    public void removeListener() {
        // Drops the callback and unregisters the app id registered in checkPaySupport, then lets
        // the base class remove its own listener.
        mPayHelper.clearCallback();
        mPayHelper.unregisterApp();
        super.removeListener();
    }

    private IWXPayCallback wxCallback = new IWXPayCallback() {

        @Override
        public final void onResult(WXPayResult result) {
            // errCode 0 is success, and onComplete runs before PAY_SUCCESS is posted. Otherwise -2
            // becomes code 1 with PAY_CANCEL, and any other value becomes code 5 with PAY_FAIL;
            // for example, errCode -1 yields onError(5, errStr). On the failure path nothing is
            // posted when mCallBack is null.
            if (result.errCode == 0) {
                if (mCallBack != null) {
                    mCallBack.onComplete();
                    LogUtil.fi(TAG, "onComplete()");
                }
                postPayResult(ThirdPayResult.PAY_SUCCESS);
            } else {
                if (mCallBack != null) {
                    int code;
                    if (result.errCode == WEIXIN_CANCEL_CODE) {
                        code = 1;
                        postPayResult(ThirdPayResult.PAY_CANCEL);
                    } else {
                        code = 5;
                        postPayResult(ThirdPayResult.PAY_FAIL);
                    }
                    mCallBack.onError(code, result.errStr);
                    LogUtil.fi(TAG, "onError code:  " + result.errCode + ", errStr: " + result.errStr);
                }
            }
        }
    };

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }
}
