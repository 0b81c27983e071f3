/*
 * Supplies the shared pieces for RPC requests: a map of device, app, location and session
 * parameters, and a callback that parses a string response into a given model and reports it to a
 * ResponseListener. Subclasses build the map, add their own keys, and pass it together with a
 * callback from createCallback to a service method. The callback sends an unavailable model to
 * onFailure and an I/O failure to onCancel. When a listener is present, each of these paths ends
 * with onFinish.
 */
package com.zenvinia.onecar.business.car.net;

import android.content.Context;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SdkMapTypeHelper;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.Constant;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ChannelUtil;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import java.io.IOException;
import java.util.HashMap;

public class BaseRequest {

    /**
     * Returns a new map on every call, so callers can add keys without affecting other requests.
     * Because of the signing step, only the position of keys relative to sig matters.
     */
    protected final HashMap<String, Object> buildParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_key_id", KFConst.productLine);
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("dviceid", SecurityUtil.a());
        params.put("appversion", SystemUtil.getVersionName());
        params.put("model", SystemUtil.getModel());
        params.put("brand", WsgSecInfo.g());
        params.put("os", WsgSecInfo.e());
        params.put("ddfp", SystemUtil.getIMEI());
        params.put("suuid", SecurityUtil.d());
        params.put("ssuuid", SUUIDHelper.b());
        params.put("channel", ChannelUtil.getChannelId(context));
        params.put("datatype", 1);
        params.put("data_type", "android");
        // The value is the literal prefix test followed by the lowercased result of MD5.a applied
        // to SUUIDHelper.a() concatenated with Constant.cancelSalt.
        params.put("cancel", "test" + MD5.a(SUUIDHelper.a() + Constant.cancelSalt).toLowerCase());
        params.put("maptype", SdkMapTypeHelper.getCoordinateType());
        // the signature covers only the parameters added so far
        params.put("sig", SecurityUtil.a(params));
        params.put("pixels", Utils.getScreenSize());
        params.put("city_id", LocationController.getInstance().getCurrentCityId(context));
        params.put("android_id", SecurityUtil.b());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("uuid", SecurityUtil.c());
        CarOrder order = CarOrderHelper.getCurrentOrder();
        // The value comes from the current order when there is one, otherwise from the form store.
        // A productid of 258 or a premium form gives 2, and anything else gives 263. For example,
        // an order with productid 260 yields 263.
        String bt = order != null ? (order.productid == 258 ? "2" : "263")
                : (FormStore.getInstance().isPremium() ? "2" : "263");
        params.put("businesstype", bt);
        params.put("token", LoginFacade.c());
        params.put("lang", MultiLocaleStore.getInstance().getLocaleCode());

        return params;
    }

    /**
     * Binds one listener and one model into a callback. The same model object is filled by parse
     * and then passed to every listener call, so a second response through the same callback would
     * parse into that object again.
     */
    protected final RpcService.Callback<String> createCallback(final ResponseListener listener,
                                                               final BaseObject model) {
        return new RpcService.Callback<String>() {

            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                LogUtil.logDebug(response);
                // Parsing happens before the listener check, so the model is filled even when no
                // listener is given.
                model.parse(response);

                if (listener == null) {
                    return;
                }

                // A response that parses but that the model reports as unavailable counts as a
                // failure rather than a success.
                if (!model.isAvailable()) {
                    listener.onFailure(model);
                    listener.onFinish(model);
                    return;
                }

                listener.onSuccess(model);
                listener.onFinish(model);
            }

            @Override
            public void onFailure(IOException ioe) {
                // On an I/O failure, the model gets error code -1, a localized network-failure
                // message and the exception before the listener sees it.
                model.setErrorCode(-1);
                try {
                    // Any exception while reading the app context or the string resource is
                    // swallowed, and the error message is left as it was.
                    Context context = GlobalContext.getAppContext();
                    model.setErrorMsg(context.getString(R.string.car_net_fail_tip));
                } catch (Exception ignore) {
                }
                model.setThrowable(ioe);

                if (listener == null) {
                    return;
                }
                // Transport failures reach onCancel rather than onFailure, so a listener that
                // needs to tell them apart must handle both.
                listener.onCancel(model);
                listener.onFinish(model);
            }
        };
    }
}
