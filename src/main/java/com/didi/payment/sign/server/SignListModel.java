/*
 * Builds request parameters and sends the three sign-list calls through a SignListService proxy
 * created once in the constructor. Each call method starts from buildBaseParams, adds its own
 * keys, and hands the map with the caller's callback to the service, so results arrive
 * asynchronously and nothing is returned. The base URL is resolved only at construction, so a
 * later change in the roaming URL needs a new instance.
 */
package com.didi.payment.sign.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.server.bean.BaseResponse;
import com.didi.payment.sign.server.bean.SignInfo;
import com.didi.payment.sign.server.bean.SignStatus;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

public class SignListModel implements ISignListModel {


    private SignListService service;

    private Context context;

    private KFSignParms signParams;

    public SignListModel(Context context, KFSignParms param) {
        this.context = context;
        this.signParams = param;

        // A null or empty roaming URL falls back to the fixed wallet host, so the service always
        // gets a base URL.
        String roamingWalletUrl = RoamingUtil.getRoamingWalletUrl(context);
        if (TextUtils.isEmpty(roamingWalletUrl)) {
            roamingWalletUrl = "https://pay.wallet.example";
        }

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        service = rpcServiceFactory.createService(SignListService.class, roamingWalletUrl);
    }

    /**
     * Callers put their request-specific keys straight into the returned map.
     */
    private HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token",signParams.token);
        params.put("terminal_id", "4000");
        params.put("appversion", SystemUtil.getVersionName(context));
        params.put("datatype", "1");
        params.put("imei", SystemUtil.getIMEI());
        params.put("suuid", SecurityUtil.getSuuid());

        // the map filled above is replaced by the shared base params
        params = PayBaseParamUtil.getBaseParams(context);


        return params;
    }

    @Override
    public final void getPayMethodList(boolean isSwitchTravel, int bindType, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params =buildBaseParams();

        params.put("checkInsurance", 1);
        // The trip city is read from the shared parameter store under trip_city_id and sent under
        // the key fcityid.
        Object fcityId = PayBaseParamUtil.getParam(context, "trip_city_id");
        params.put("fcityid", fcityId);
        params.put("bind_type", bindType);


        service.getPayMethodList(params, callback);
    }

    @Override
    public final void  setDefaultChannel(int bindingChannel, RpcService.Callback<SignInfo> callback) {

        HashMap<String, Object> params = buildBaseParams();
        params.put("channel_id", bindingChannel);


        service.setDefaultChannel(params, callback);
    }
    @Override
    public final void switchAutoPay(String cardCategory, boolean isClose, RpcService.Callback<BaseResponse> callback) {

        HashMap<String, Object> params = buildBaseParams();
        params.put("cardCategory", cardCategory);
        // The flag maps inversely: isClose true sends close "0", and false sends "1".
        params.put("close", isClose ? "0" : "1");


        service.switchAutoPay(params, callback);
    }
}
