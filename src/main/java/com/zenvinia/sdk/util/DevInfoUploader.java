/*
 * Sends device and screen details plus common request parameters to the /general/meta endpoint at
 * most once per calendar day, and only while a user is logged in. upload checks the login state
 * and the last successful upload time stored in the dev_info_uploader preferences, builds form
 * parameters through Params, and posts them through UploadService. Screen width, height and
 * density are read lazily from the context's display metrics and cached in fields. A response with
 * code 0 records the current time, so later calls skip until the next day; a failure records
 * nothing, so the next trigger tries again.
 */
package com.zenvinia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.CommonParamsUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

import java.io.IOException;
import java.util.HashMap;

class DevInfoUploader {
    /**
     * Read without null checks by the screen getters and the preference lookups, so it must be
     * assigned before upload is called.
     */
    private Context context;

    /**
     * A cached value of zero or less means it has not been read yet, so the matching getter tries
     * the display metrics again on its next call.
     */
    private int screenWidth;
    private int screenHeight;
    private float screenDensity;

    final void upload() {
        // Login is checked first, so the preferences are only read for a logged-in user.
        if (isLoggedIn() && isUploadDue()) {
            // A new service is created on each call, with Params.appKey passed to the factory.
            UploadService rpcService = DDRpcServiceHelper.getRpcServiceFactory().a(UploadService.class, Params.appKey);
            Logger.a("upload_dev_info", "uploadDeviceInfo...");
            // The token is read again from LoginFacade.c, the same value that isLoggedIn required
            // to be non-empty.
            rpcService.uploadDeviceInfo(Params.buildCommonParams(context), getScreenWidth(), getScreenHeight(),
                    getScreenDensity(), LoginFacade.c(),
                    new RpcService.Callback<Response>() {
                        @Override
                        public void onSuccess(Response response) {
                            Logger.a("upload_dev_info", "uploadDeviceInfo onSuccess: " + response);
                            // Only errno 0 counts as success. Response.code defaults to -1, so a
                            // body without errno is treated as a failure and the upload is retried
                            // on the next trigger.
                            if (response.code == 0) {
                                SharedPreferences prefs = SystemUtils.a(context, "dev_info_uploader", 0);
                                SharedPreferences.Editor editor = prefs.edit();
                                // isUploadDue compares against this value; apply writes it
                                // asynchronously.
                                editor.putLong("last_upload_ts", System.currentTimeMillis());
                                editor.apply();
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            Logger.a("upload_dev_info", "uploadDeviceInfo onFailure");
                        }
                    });
        }
    }

    private boolean isUploadDue() {
        SharedPreferences prefs = SystemUtils.a(context, "dev_info_uploader", 0);
        long lastUploadTs = prefs.getLong("last_upload_ts", 0);
        // A missing key gives 0, which is never today, so the first call is always due. A
        // timestamp from late yesterday makes the upload due again just after local midnight.
        return !DateUtils.isToday(lastUploadTs);
    }

    /**
     * 已登录状态上报
     */
    private boolean isLoggedIn() {
        // Needs both the login flag and a non-empty token, because the token is sent as the token
        // body field.
        return LoginFacade.f() && !TextUtils.isEmpty(LoginFacade.c());
    }

    /**
     * If resources or metrics are null, 0 is returned and sent, and the next call tries again.
     */
    private int getScreenHeight() {
        if (screenHeight <= 0) {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics metrics = resources.getDisplayMetrics();
                if (metrics != null) {
                    screenHeight = metrics.heightPixels;
                }
            }
        }
        return screenHeight;
    }

    private int getScreenWidth() {
        if (screenWidth <= 0) {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics metrics = resources.getDisplayMetrics();
                if (metrics != null) {
                    screenWidth = metrics.widthPixels;
                }
            }
        }
        return screenWidth;
    }

    private float getScreenDensity() {
        if (screenDensity <= 0) {
            Resources resources = context.getResources();
            if (resources != null) {
                DisplayMetrics metrics = resources.getDisplayMetrics();
                if (metrics != null) {
                    screenDensity = metrics.density;
                }
            }
        }
        return screenDensity;
    }

    public static class Params {

        /**
         * Passed to the RPC factory rather than sent as a form field. The form's appKey field is
         * set separately below.
         */
        public static final String appKey = KFConst.commonHost;

        public static HashMap<String, Object> buildCommonParams(Context context) {
            final HashMap<String, Object> params = new HashMap<>();

            // try adding common params here
            params.put("vcode", SystemUtil.getVersionCode());
            params.put("deviceid", SecurityUtil.a());
            params.put("appversion", SystemUtil.getVersionName());
            params.put("model", SystemUtil.getModel());
            params.put("os", Build.VERSION.RELEASE);
            params.put("ddfp", SystemUtil.getIMEI());
            params.put("suuid", SecurityUtil.d());
            params.put("channel", ChannelUtil.getChannelId(context));
            params.put("datatype", "1");
            params.put("maptype", "soso");
            params.put("phone", LoginFacade.b());

            // lng and lat are added only when a last known location exists, so they can be missing
            // from the request.
            DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (lastLocation != null) {
                params.put("lng", lastLocation.getLongitude());
                params.put("lat", lastLocation.getLatitude());
            }
            // -1 means the city is not resolved, and in that case city_id is left out.
            if (ReverseLocationStore.getInstance().getCityId() != -1) {
                params.put("city_id", ReverseLocationStore.getInstance().getCityId());
            }
            params.put("appKey", "taxiPassengerAndroid");
            // The map returned by CommonParamsUtil.a, given this map and the context, is what gets
            // sent.
            return CommonParamsUtil.a(params, context);
        }

    }

    /**
     * Gson maps errno to code and errmsg to msg.
     */
    public static class Response {
        @SerializedName("errmsg")
        public String msg;
        @SerializedName("errno")
        public int code = -1;

        @Override
        public String toString() {
            return String.format("{code: %s, msg: %s}", code, msg);
        }
    }

    public interface UploadService extends RpcService {

        /**
         * The common map goes under an empty parameter name, and the other values go under swidth,
         * sheight, density and token. FormSerializer encodes the body and GsonDeserializer parses
         * the reply into Response.
         */
        @Post
        @Serialization(a = FormSerializer.class)
        @Deserialization(a = GsonDeserializer.class)
        @Path(a = "/general/meta")
        void uploadDeviceInfo(@BodyParameter(a = "") HashMap<String, Object> commonParams,
                              @BodyParameter(a = "swidth") int width,
                              @BodyParameter(a = "sheight") int height,
                              @BodyParameter(a = "density") float density,
                              @BodyParameter(a = "token") String token,
                              Callback<Response> callback);

    }
}
