package com.kf.universal.pay.sdk.method.alipay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.pay.sdk.method.internal.PayMethod;
import com.kf.universal.pay.sdk.method.model.AliPayModel;
import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.model.ThirdPayResult;

/**
 * 支付宝-支付
 */
public class AliPayMethod<T extends PrepayInfo> extends PayMethod {

    /**
     * Local broadcast action that doAliSignTask listens for; a broadcast with it ends the signing
     * flow as complete.
     */
    private final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    private final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";
    /**
     * Status strings compared in doAliPayTask: 9000 maps to PAY_SUCCESS, 6001 to PAY_CANCEL, 8000
     * and 6004 to PAY_UNKNOW, and anything else, null included, to PAY_FAIL.
     */
    private final String CODE_SUCCESS = "9000";
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";

    public AliPayMethod(Context context) {
        super(context);
    }

    @Override
    public void dopay(final PrepayInfo info) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AliPayModel zfbParams = info.zfbParams;
                // zfbParams must be non-null here, which checkDataValid tests; only a payString
                // starting with the alipays scheme takes the signing flow.
                if (zfbParams.payString.startsWith(PAY_STRING_ALIPAYS)) {
                    doAliSignTask(zfbParams.payString);
                } else {
                    doAliPayTask(zfbParams.payString);
                }
            }
        };

        // PayTask.pay blocks until the Alipay flow returns, so both branches run off the calling
        // thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void doAliSignTask(String signStr) {
        try {
            IntentFilter intentFilter = new IntentFilter(ALISIGNBR_ACTION);
            // Registered before the activity starts so a broadcast sent during the flow is not
            // missed.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, intentFilter);
            Intent intent = new Intent();
            intent.setData(Uri.parse(signStr));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing or launching throws, the receiver is removed so it cannot fire later, and
            // error code 0 is reported.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyError(0, "");
        }
    }

    private void doAliPayTask(String payStr) {
        // mContext must be an Activity here, or the cast throws.
        PayTask alipay = new PayTask((Activity) mContext);
        String resultS = alipay.pay(payStr, true);
        AliPayResult aliResult = new AliPayResult(resultS);
        String resultInfo = aliResult.b();
        String resultStatus = aliResult.a();
        LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);
        if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
            notifyComplete();
            postPayResult(ThirdPayResult.PAY_SUCCESS);
        } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
            notifyError(1, "");
            postPayResult(ThirdPayResult.PAY_CANCEL);
        } else if (TextUtils.equals(resultStatus, CODE_PROCESSING) || TextUtils.equals(resultStatus, CODE_UNKNOW)) {
            notifyComplete();
            postPayResult(ThirdPayResult.PAY_UNKNOW);
        } else {
            notifyError(0, "");
            postPayResult(ThirdPayResult.PAY_FAIL);
        }
    }

    private void notifyComplete() {
        // Posted to the main looper because doAliPayTask runs on the worker thread; a null
        // mCallBack skips the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.a();
                    LogUtil.fi("AliPayMethod", "AliPayMethod notifyComplete");
                }
            }
        });
    }

    private void notifyError(final int errCode, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.a(errCode, msg);
                    LogUtil.fi("AliPayMethod", "errCode: " + errCode + ", msg: " + msg);
                }
            }
        });
    }

    @Override
    public <T> boolean checkDataValid(T data) {
        // Null data or missing zfbParams gives false; an argument that is not a PrepayInfo throws
        // ClassCastException.
        PrepayInfo param = (PrepayInfo) data;
        return param != null && param.zfbParams != null;
    }

    @Override
    public <T> boolean checkPaySupport(T param) {
        return true;
    }

    @Override
    public int getChannelID() {
        return 128;
    }

    @Override
    public int getRequestCodeForSign() {
        return 0;
    }

    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before notifying, so only the first broadcast is handled.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyComplete();
        }
    };
}
