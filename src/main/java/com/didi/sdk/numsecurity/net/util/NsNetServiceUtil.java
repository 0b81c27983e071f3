package com.didi.sdk.numsecurity.net.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.net.model.BindRes;
import com.didi.sdk.numsecurity.net.model.BizBindData;
import com.didi.sdk.numsecurity.net.model.NsResponse;
import com.didi.sdk.numsecurity.net.service.NsBusinessService;
import com.didi.sdk.numsecurity.net.service.NsConfigService;
import com.didi.sdk.numsecurity.net.service.NsMiddleTelService;
import com.didi.sdk.numsecurity.utils.MD5;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.publicservice.old.general.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class NsNetServiceUtil {

    /**
     * Key names used by createConfigParams for both the sent map and the signed copy.
     */
    private static final String PARAM_KEY_PHONE_NUM     = "src";
    private static final String PARAM_KEY_CITY_ID       = "cityId";
    private static final String PARAM_KEY_LAT           = "lat";
    private static final String PARAM_KEY_LNG           = "lng";
    private static final String PARAM_KEY_APP_VERSION   = "appVersion";
    private static final String PARAM_KEY_SIG           = "sig";
    private static final String PARAM_KEY_TOKEN         = "token";

    private static final String PARAM_KEY_CALLER_NUM    = "src";
    private static final String PARAM_KEY_CALLED_NUM    = "dst";
    private static final String PARAM_KEY_BIZ_ID        = "serviceId";
    private static final String PARAM_KEY_ROOM_ID       = "roomId";
    private static final String PARAM_KEY_ORDER_ID      = "orderId";
    private static final String PARAM_KEY_CALLER_ACTOR  = "srcActor";
    private static final String PARAM_KEY_CALLED_ACTOR  = "dstActor";
    private static final String PARAM_KEY_CALL_ID       = "callId";
    private static final String PARAM_KEY_IS_CALLOUT    = "isCallOut";
    private static final String PARAM_KEY_ORDER_END_TIEM= "orderEndTime";



    /**
     * Always placed first in the signature string, so its value is part of every sig.
     */
    private static final String SINGATURE = "YOUR_SIGNATURE_SALT";
    /**
     * Host used when the system property kf.numsecurity.host is not set.
     */
    private static String URL = "https://mpx.example";
    /**
     * 获取配置需要的参数
     */
    public static HashMap<String, Object> createConfigParams(String token, String src, double lat, double lng,
            String appVersion) {
        // The sent map keeps lat and lng as Double values, while the signed copy below holds their
        // String.valueOf text.
        HashMap<String, Object> t = new HashMap<String, Object>();
        t.put(PARAM_KEY_TOKEN,token);
        t.put(PARAM_KEY_PHONE_NUM, src);
        t.put(PARAM_KEY_LAT, lat);
        t.put(PARAM_KEY_LNG, lng);
        t.put(PARAM_KEY_APP_VERSION, appVersion);

        // renderSignatureStr takes only String values, so the same five entries are copied as
        // strings; e.g. a lat of 39.9 is signed as 39.9.
        HashMap<String, String> t1 = new HashMap<String, String>();
        t1.put(PARAM_KEY_TOKEN,token);
        t1.put(PARAM_KEY_PHONE_NUM, src);
        t1.put(PARAM_KEY_LAT, String.valueOf(lat));
        t1.put(PARAM_KEY_LNG, String.valueOf(lng));
        t1.put(PARAM_KEY_APP_VERSION, appVersion);
        t.put(PARAM_KEY_SIG, renderSignatureStr(t1, SINGATURE));
        return t;
    }

    /**
     * Resolves the config host and sends getConf; the reply arrives on a worker thread, as
     * NsConfigService declares.
     */
    public static void getNsConfigFromNet(Context context, HashMap<String, Object> params,
            RpcService.Callback<NsResponse> callback) {
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsConfigService service = serviceFactory.a(NsConfigService.class, NsNetServiceUtil.getConfigUrl());
        service.getNsConfig(params, callback);

    }


    /**
     * 生成签名
     *
     * @param source 参加请求的键值对
     * @return 签名
     */
    private static String renderSignatureStr(Map<String, String> source, String singature) {
        // Works on a copy of the entries so they can be ordered by key without touching the map
        // that is sent.
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(source.entrySet());
        // Keys are ordered by String.compareTo, which compares char values, so appVersion sorts
        // before bindData and the uppercase-free keys keep a stable order on every device.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public final int compare(Map.Entry<String, String> left, Map.Entry<String, String> right) {
                return (left.getKey()).compareTo(right.getKey());
            }
        });
        StringBuilder sb = new StringBuilder();
        // Gives the form salt&k1=v1&k2=v2, e.g. {token=t, tel=1 2} signs salt&tel=12&token=t.
        sb.append(singature + "&");
        if (source != null && !source.isEmpty()) {
            for (Map.Entry<String, String> entry : list) {
                sb.append(entry.getKey());
                sb.append("=");
                // Spaces are removed before signing, so a value of 1 2 is signed as 12 while the
                // map still sends 1 2.
                if (entry.getValue() != null) {
                    sb.append(entry.getValue().replace(" ", ""));
                    sb.append("&");
                } else {
                    // Appending a null String writes the four letters null, so a missing value
                    // still adds a key=null pair.
                    sb.append(entry.getValue());
                    sb.append("&");
                }
            }
            // Drops the trailing & from the last pair; with an empty map the & after the salt
            // stays.
            sb.deleteCharAt(sb.length() - 1);
        }
        // The sig is the Base64 of the hex text of the MD5 digest, not of the raw digest bytes.
        return Base64.encodeBase64String(Hex.encodeHexString(MD5.md5(sb.toString())).getBytes());
    }

    /**
     * 查询中间号接口
     */
    public static void getQueryBindTelFromNet(Context context, HashMap<String, String> params, RpcService.Callback<BindRes> callback) {
        // Sends queryBindTel to the host from getBindUrl; reply parsed into BindRes on the main
        // thread.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsMiddleTelService service = serviceFactory.a(NsMiddleTelService.class, NsNetServiceUtil.getBindUrl());
        service.getQueryBindTel(params, callback);
    }

    /**
     * 预外呼接口
     */
    public static void getPreCallFromNet(Context context, HashMap<String, String> params, RpcService.Callback<BindRes> callback) {
        // Same host and reply type as the query, under the preCall path.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsMiddleTelService service = serviceFactory.a(NsMiddleTelService.class, NsNetServiceUtil.getBindUrl());
        service.getPreCall(params, callback);
    }
    /**
     * Same host and reply type as the query, under the realTel path.
     */
    public static void getrealTelFromNet(Context context, HashMap<String, String> params, RpcService.Callback<BindRes> callback) {
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsMiddleTelService service = serviceFactory.a(NsMiddleTelService.class, NsNetServiceUtil.getBindUrl());
        service.getrealTel(params, callback);
    }
    /**
     * 单次绑定
     */
    public static void getNewSubBindFromNet(Context context, HashMap<String, String> params, RpcService.Callback<BindRes> callback) {
        // Pairs with createSubBindParams, whose version 2 and smsValidate entries set it apart
        // from the other bind calls.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsMiddleTelService service = serviceFactory.a(NsMiddleTelService.class, NsNetServiceUtil.getBindUrl());
        service.getNewSubBind(params, callback);
    }

    /**
     * AXB绑定接口
     */
    public static void getNsBindData(Context context, HashMap<String, String> params, RpcService.Callback<BizBindData> callback) {
        // Uses NsBusinessService rather than the middle-number service, so the reply is a
        // BizBindData.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsBusinessService service = serviceFactory.a(NsBusinessService.class, NsNetServiceUtil.getBindUrl());
        service.getNsBindData(params, callback);
    }

    /**
     * AXB获取配置接口
     */
    public static void getNewConfig(Context context, HashMap<String, String> params, RpcService.Callback<String> callback) {
        // Goes to the config host, and the callback gets the body as an unparsed String.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsBusinessService service = serviceFactory.a(NsBusinessService.class, NsNetServiceUtil.getConfigUrl());
        service.getConfig(params, callback);
    }

    /**
     * AXB解除绑定接口
     */
    public static void unBind(Context context, HashMap<String, String> params, RpcService.Callback<BizBindData> callback) {
        // Same host and BizBindData reply as getNsBindData, under the unbind path.
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        NsBusinessService service = serviceFactory.a(NsBusinessService.class, NsNetServiceUtil.getBindUrl());
        service.unBind(params, callback);
    }

    /**
     * Fixed values with no sig and no device data, so every call returns an equal new map.
     */
    public static HashMap<String, String> createNewConfigParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag", "android");
        params.put("version", "1.0.1");
        params.put("sequence", "0");
        return params;
    }


    /**
     * Returns null when there is no inner bind data, which NetRequestManager treats as a failure.
     * tempTel is sent only for a non-empty sid, and sig goes in last, so it covers every other
     * entry.
     */
    public static HashMap<String, String> createBindParams(Context context, NsBindData bindData, String sid) {
        if (bindData == null || bindData.bindData == null) {
            return null;
        }
        HashMap<String, String> t = new HashMap<String, String>();
        t.put("token", bindData.token);
        t.put("tel", bindData.tel);
        if (!TextUtils.isEmpty(sid)){
            t.put("tempTel", sid);
        }
        t.put("bindData", bindData.bindData.encodeData);
        t.put("version", "1");
        t.put("appVersion", DeviceUtils.getAppVersion(context));
        t.put("sig", NsNetServiceUtil.renderSignatureStr(t, SINGATURE));
        return t;
    }

    /**
     * Like createBindParams but with smsValidate and version 2; a null smsValidate is still put in
     * and so is signed as null.
     */
    public static HashMap<String, String> createSubBindParams(Context context, NsBindData bindData, String sid, String smsValidate) {
        if (bindData == null || bindData.bindData == null) {
            return null;
        }
        HashMap<String, String> t = new HashMap<String, String>();
        t.put("token", bindData.token);
        t.put("tel", bindData.tel);
        if (!TextUtils.isEmpty(sid)){
            t.put("tempTel", sid);
        }
        t.put("bindData", bindData.bindData.encodeData);
        t.put("smsValidate", smsValidate);
        t.put("appVersion", DeviceUtils.getAppVersion(context));
        t.put("version", "2");
        t.put("sig", NsNetServiceUtil.renderSignatureStr(t, SINGATURE));
        return t;
    }

    /**
     * Builds the same keys and values as createBindParams, so the same input gives the same sig.
     */
    public static HashMap<String, String> createPreCallParams(Context context, NsBindData bindData, String sid) {
        if (bindData == null || bindData.bindData == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", bindData.token);
        params.put("tel", bindData.tel);
        if (!TextUtils.isEmpty(sid)){
            params.put("tempTel", sid);
        }
        params.put("bindData", bindData.bindData.encodeData);
        params.put("version", "1");
        params.put("appVersion", DeviceUtils.getAppVersion(context));
        params.put("sig", NsNetServiceUtil.renderSignatureStr(params, SINGATURE));
        return params;
    }

    /**
     * The int ids are turned to their decimal text before signing, e.g. a cityId of 1 becomes 1,
     * and all seven fields are signed even when some are null.
     */
    public static HashMap<String, String> createNsBindDataParams(String orderId, int sid, int cityId, String drvTel, String drvId, String cusTel, String cusId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("sid", String.valueOf(sid));
        params.put("cityId", String.valueOf(cityId));
        params.put("drvTel", drvTel);
        params.put("drvId", drvId);
        params.put("cusTel", cusTel);
        params.put("cusId", cusId);
        params.put("sig", NsNetServiceUtil.renderSignatureStr(params, SINGATURE));
        return params;
    }



    /**
     * A kf.numsecurity.host system property, when set, replaces the default host.
     */
    private static String getBindUrl(){
        return System.getProperty("kf.numsecurity.host", URL);

    }

    /**
     * Reads the same property and default as getBindUrl, so config and bind requests always go to
     * the same host.
     */
    private static String getConfigUrl() {
        return System.getProperty("kf.numsecurity.host", URL);
    }
}
