package com.fennevex.pay.qrcode;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.qrcode.view.FinPayQrPayActivity;

import java.util.Map;

@Keep
public class FinPayQrSDK {

    private static FinPayQrCodeParam mQrCodeParam;
    private static FinPayQrCallBack mQrCallBack;

    public static FinPayQrCodeParam getQrCodeParam() {
        return mQrCodeParam;
    }

    public static FinPayQrCallBack getQrCallBack() {
        return mQrCallBack;
    }

    public static void openQrCodePay(Context context, FinPayQrCodeParam param, FinPayQrCallBack callBack) {
        if (context == null || param == null) return;
        if (param.sceneType == null) {
            param.sceneType = SceneType.S004;
        }
        mQrCodeParam = param;
        mQrCallBack = callBack;
        Intent intent = new Intent(context, FinPayQrPayActivity.class);
        context.startActivity(intent);
    }


    public interface FinPayQrCallBack {
        void onResult(FinPaySDKCode code, String msg, Map obj);
    }
}
