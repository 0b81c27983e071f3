package com.fennevex.pay.qrcode.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.fennevex.pay.pay.util.FinPayUtils;
import com.fennevex.pay.qrcode.FinPayQrCodeParam;
import com.fennevex.pay.qrcode.FinPayQrSDK;
import com.fennevex.pay.qrcode.net.response.FinPayQrBaseResponse;
import com.fennevex.pay.qrcode.net.response.FinPayQrBaseResponse1;
import com.fennevex.pay.qrcode.net.response.FinPayQrCardQueryInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrCodeInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrPayCheckInfo;
import com.fennevex.pay.qrcode.net.response.FinPayQrQrPayStatusInfo;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FinPayQrHttpManager {

    private static IFinPayQrHttpService service;
    private static IFinPayQrHttpService2 payStatusService;
    private static RpcServiceFactory rpcFactory;
    private Context context;

    private static class SingleHolder{
        static FinPayQrHttpManager instance=new FinPayQrHttpManager();
    }

    private FinPayQrHttpManager() {
    }

    public static FinPayQrHttpManager getInstance(){
        return SingleHolder.instance;
    }

    public final void init(Context context) {
        this.context = context;
        rpcFactory = new RpcServiceFactory(context);
        String host = System.getProperty("kf.finpay.qr.host", "https://payment.example/usercenter/app/user/api");
        service = rpcFactory.a(IFinPayQrHttpService.class, host);
        // The pay-status poll goes to the QR service host too (an empty base gives a bare path).
        payStatusService = rpcFactory.a(IFinPayQrHttpService2.class, host);
    }

    public final void checkNeedCreateQrPay(String sceneId, final QrPayCallBack callBack) {
        HashMap param = new HashMap();
        param.put("scene_id", sceneId);
        service.checkQrPay(param,createCallback(callBack, FinPayQrPayCheckInfo.class));
    }

    public final void queryCard(int type, String phone, final QrPayCallBack callBack) {
        HashMap param = new HashMap();
        param.put("usage_scene", 6);
        param.put("", phone);
        service.cardQuery(param,createCallback(callBack, FinPayQrCardQueryInfo.class));
    }

    public final void requestShowCode(String sceneId, final QrPayCallBack callBack) {
        HashMap param = new HashMap();
        param.put("scene_id", sceneId);
        try {
            JSONObject obj = new JSONObject();
            FinPayQrCodeParam mQrCodeParam = FinPayQrSDK.getQrCodeParam();
            if (mQrCodeParam != null && !TextUtils.isEmpty(mQrCodeParam.phone)) {
                obj.put("phone", mQrCodeParam.phone);
            }
            obj.put("", FinPayUtils.getDeviceInfo(this.context));
            param.put("", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        service.showCode(param,createCallback(callBack, FinPayQrCodeInfo.class));
    }

    public final void queryPayStatus(String outTradeNo, String pwdToken, final QrPayCallBack callBack) {
        HashMap param = new HashMap();
        param.put("", outTradeNo);
        if (!TextUtils.isEmpty(pwdToken)) {
            param.put("pwd_token", pwdToken);
        }
        payStatusService.queryPayStatus(param,createCallback(callBack, FinPayQrQrPayStatusInfo.class));
    }

    public final void changeDefaultBankCard(String btnId, final QrPayCallBack callBack) {
        HashMap param = new HashMap();
        param.put("card_id", btnId);
        service.changeBankCard(param,createCallback(callBack, FinPayQrBaseResponse1.class));
    }

    private <T extends FinPayQrBaseResponse> RpcService.Callback<JSONObject> createCallback(final QrPayCallBack callBack, final Class responseClass){
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (null != callBack) {
                     Gson gson = new Gson();
                     T responseClazz = (T) gson.fromJson(jsonObject.toString(), responseClass);
                     if(responseClazz.isSuccess()){
                         callBack.onSuccess4(responseClazz);
                     }else{
                         callBack.onError(responseClazz.getErrCode(), responseClazz.getErrMsg());
                     }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (null != callBack) {
                    callBack.onError(-1, context.getResources().getString(R.string.fin_pay_net_error));
                }
            }
        };

    }

    public interface QrPayCallBack {

        <T extends FinPayQrBaseResponse> void onSuccess4(T result);
        /**
         *                  失败后的返回
         * @param code      返回结果 错误码
         * @param msg       返回结果 错误信息
         */
        void onError(int code, String msg);

    }
}
