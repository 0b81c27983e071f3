/*
 * Builds the parameter maps and request objects that the traffic-event reporting flow sends to its
 * back-end services, and creates the RPC clients they travel through. Most builders read identity,
 * product and token from FixInfo and page, order and route data from RealTimeInfo, fill a new
 * HashMap, and log the result through PoiBaseBamaiLog. The report and update builders call
 * addReportType, which walks the selected item tree with resolveSubReportType and may replace
 * reporttype or add extra keys. Several builders call addSignParams after their own keys are set.
 * Each RPC factory wraps the client from RpcServiceFactory in a dynamic Proxy whose handler,
 * ProxyLogService, passes every call straight through. Every method is static and the only field
 * is the constant TAG, so there is no shared mutable state.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.ParamMapHelper;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceBubbleReport;
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle;
import com.didi.sdk.keyreport.tools.RpcServiceComment;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.tools.RpcServiceFetchConfig;
import com.didi.sdk.keyreport.tools.RpcServiceLiveViewReport;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseParam;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest;
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static builders; apart from addParametersFromExtendvalue, each builder
 * returns a map it has just created.
 */
public class NetworkParameter {

    /**
     * Tag for LogUtils output, which is a separate channel from the PoiBaseBamaiLog entries tagged
     * ONE_KEY_REPORT_BAMAI.
     */
    private static final String TAG = "ReportTrace";

    /**
     * Mutates and returns the same map it was given, so a key in the json replaces an existing key
     * with that name. A null or empty json returns the map untouched. Malformed JSON or a missing
     * "parameters" object stops the copy silently, and any entries copied before the failure stay
     * in the map.
     */
    public static HashMap<String, Object> addParametersFromExtendvalue(HashMap<String, Object> baseParameters, String json) {
        if (TextUtils.isEmpty(json)) {
            return baseParameters;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject parameters = jsonObject.getJSONObject("parameters");
            // The keys come from a raw Iterator, so each one is cast to String.
            Iterator keys = parameters.keys();
            String key;
            while (keys.hasNext()) {
                key = (String) keys.next();
                // getString turns non-string values into text, so {"parameters":{"maxnum":50}}
                // stores the String "50", not an Integer.
                baseParameters.put(key, parameters.getString(key));
            }
        } catch (JSONException e) {

        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "addParametersFromExtendvalue : %s", CommonUtil.getCurrentParam(baseParameters));
        return baseParameters;
    }

    /**
     * Shared body for the detail and vote builders, which differ only in the op and context they
     * pass.
     */
    public static HashMap<String, Object> buildEventParameter(FixInfo fixInfo, String eventId, String op, Context context) {
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        // An empty eventId or op leaves its key out entirely, which is how the detail builders,
        // passing "" as op, send no op at all.
        if (!TextUtils.isEmpty(eventId)) {
            parameter.put("eventid", eventId);
        }
        if (!TextUtils.isEmpty(op)) {
            parameter.put("op", op);
        }
        parameter.put("userid", fixInfo.getUserid());
        parameter.put("product_id", fixInfo.getProductid());
        String accKey = fixInfo.getAccKey();
        // The fallback key is derived from the product id. Integer.valueOf throws
        // NumberFormatException when that id is not numeric, so callers must supply either an acc
        // key or a numeric product id.
        if (TextUtils.isEmpty(accKey)) {
            accKey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()).intValue());
        }
        parameter.put("acc_key", accKey);
        parameter.put("lang", "zh-CN");
        parameter.put("app_version", fixInfo.getAppver());
        // Platform is sent as the int 2 here, while getReportParameter sends the String "1".
        parameter.put("platform", 2);
        // app_id is only added when a context is given, so the context-free detail overload sends
        // no app_id.
        if (context != null) {
            parameter.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }
        parameter.put("requester_type", fixInfo.getRequesterType());
        // The product id is written under both product_id and productid.
        parameter.put("productid", fixInfo.getProductid());

        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            parameter.put("token", fixInfo.getToken());
        }

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getEventDetailParameter: %s", CommonUtil.getCurrentParam(parameter));
        return parameter;
    }

    /** Adds the fixed product id and access key used to sign requests. */
    public static void addSignParams(HashMap parameters) {
        ParamMapHelper.putIntAndString(30000, parameters, "productid", "acckey", "YOUR_ACC_KEY");
    }

    /**
     * Fixed one-key map that asks for the event group allocation; it carries no user data.
     */
    public static HashMap<String, Object> getFetchGroupIdParameter() {

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("alloc_key", "map_event_group");

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchGroupIdParameter: %s", CommonUtil.getCurrentParam(parameter));

        return parameter;
    }

    /**
     * Asks for the number of reports on an order. The signing keys are added after the op and
     * order keys.
     */
    public static HashMap<String, Object> getReportHistoryCountParameter(ReportHistoryParameter historyParameter) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "getreportnumber");
        ParamMapHelper.putValueAndInt(params, "orderid", historyParameter.orderId, 2, "infotype");

        addSignParams(params);

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    public static HashMap<String, Object> getReportHistoryParameter(ReportHistoryParameter historyParameter) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "getreportinfo");
        // The API version of historyParameter decides between the user-based request and the older
        // order-based request.
        if (CommonUtil.isNewAPiVersion(historyParameter)) {
            params.put("platform", 1);
            params.put("app_version", historyParameter.appVersion);
            params.put("user_id", historyParameter.userId);
            // Extend values are applied after platform, app_version and user_id, so they can
            // replace them. For example, an extendValue of {"parameters":{"platform":"3"}} turns
            // platform 1 into "3". The call returns the same map, so the reassignment keeps the
            // same object.
            params = addParametersFromExtendvalue(params, historyParameter.extendValue);

            addSignParams(params);
        } else {
            // The older request sends maxnum 50 together with the order id.
            params.put("maxnum", 50);
            ParamMapHelper.putValueAndInt(params, "orderid", historyParameter.orderId, 2, "infotype");

            addSignParams(params);
        }
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryParameter : %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * The caller's token is sent under the key "ticket".
     */
    public static HashMap<String, Object> getFetchCommentConfigParameter(String token) {

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("ticket", token);

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchCommentConfigParameter: %s", CommonUtil.getCurrentParam(parameter));

        return parameter;
    }

    /**
     * The FixInfo token also goes out as "ticket", and the event id is sent as a long under "id".
     */
    public static HashMap<String, Object> getFetchCommentParameter(FixInfo fixInfo, long event_id, int biz_type) {

        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("ticket", fixInfo.getToken());
        parameter.put("id", event_id);
        parameter.put("bizType", biz_type);

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "======getFetchCommentParameter: %s", CommonUtil.getCurrentParam(parameter));

        return parameter;
    }

    /**
     * Text fields are included only when non-empty, while usertype, mid, mresult, route_id,
     * duration, order_id and mtype are written unconditionally, even when their values are null.
     */
    public static HashMap<String, Object> getVerificationEventParam(VerificationEventParam param) {
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(param.productId)) {
            parameter.put("product_id", param.productId);
        }
        if (!TextUtils.isEmpty(param.accKey)) {
            parameter.put("acc_key", param.accKey);
        }
        if (!TextUtils.isEmpty(param.appVersion)) {
            parameter.put("app_version", param.appVersion);
        }
        if (!TextUtils.isEmpty(param.platform)) {
            parameter.put("platform", param.platform);
        }
        if (!TextUtils.isEmpty(param.appId)) {
            parameter.put("app_id", param.appId);
        }
        if (!TextUtils.isEmpty(param.requesterType)) {
            parameter.put("requester_type", param.requesterType);
        }

        if (!TextUtils.isEmpty(param.token)) {
            parameter.put("token", param.token);
        }
        // When the caller gives no language, it defaults to zh-CN.
        if (!TextUtils.isEmpty(param.lang)) {
            parameter.put("lang", param.lang);
        } else {
            parameter.put("lang", "zh-CN");
        }
        if (!TextUtils.isEmpty(param.callerId)) {
            parameter.put("caller_id", param.callerId);
        }
        if (!TextUtils.isEmpty(param.extendParam)) {
            parameter.put("extend_param", param.extendParam);
        }
        if (!TextUtils.isEmpty(param.apiName)) {
            parameter.put("api_name", param.apiName);
        }

        if (!TextUtils.isEmpty(param.op)) {
            parameter.put("op", param.op);
        }

        if (!TextUtils.isEmpty(param.userId)) {
            parameter.put("userid", param.userId);
        }
        parameter.put("usertype", param.userType);
        parameter.put("mid", param.mid);
        parameter.put("mresult", param.result);
        parameter.put("route_id", param.route_id);
        if (!TextUtils.isEmpty(param.logid)) {
            parameter.put("logid", param.logid);
        }
        parameter.put("duration", param.duration);
        parameter.put("order_id", param.order_id);
        parameter.put("mtype", param.mType);

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", " getVerificationEventParam: %s", CommonUtil.getCurrentParam(parameter));

        return parameter;
    }

    /**
     * No context is passed, so the map has no app_id, and the empty op is left out.
     */
    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId) {
        return buildEventParameter(fixInfo, eventId, "", null);
    }

    public static HashMap<String, Object> getEventDetailParameter(FixInfo fixInfo, String eventId, Context context) {
        return buildEventParameter(fixInfo, eventId, "", context);
    }

    /**
     * Same map as the detail request, plus the op when it is non-empty.
     */
    public static HashMap<String, Object> getEventVoteResultParameter(FixInfo fixInfo, String eventId, String op, Context context) {
        return buildEventParameter(fixInfo, eventId, op, context);
    }

    /**
     * Unlike buildEventParameter, the event id goes through ParamMapHelper together with srcid 1,
     * the op is fixed to detailupdate, and the description is stored even when null.
     */
    public static HashMap<String, Object> getEventUpdateParameter(FixInfo fixInfo, String eventId, String reportType,
                                                                  String buttonFlag, String description, Context context) {
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("product_id", fixInfo.getProductid());
        String accKey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(accKey)) {
            // Same requirement as buildEventParameter: without an acc key, the product id must be
            // numeric.
            accKey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            parameter.put("token", fixInfo.getToken());
        }
        parameter.put("acc_key", accKey);
        parameter.put("app_version", fixInfo.getAppver());
        parameter.put("platform", 2);
        if (context != null) {
            parameter.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }
        parameter.put("requester_type", fixInfo.getRequesterType());
        parameter.put("description", description);
        parameter.put("lang", "zh-CN");
        ParamMapHelper.putValueAndInt(parameter, "eventid", eventId, 1, "srcid");
        parameter.put("op", "detailupdate");
        parameter.put("report_type", reportType);
        parameter.put("button_type", buttonFlag);
        parameter.put("userid", fixInfo.getUserid());

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getEventUpdateParameter: %s", CommonUtil.getCurrentParam(parameter));

        return parameter;
    }

    public static HashMap getFetchConfigParameter(FixInfo fixInfo, RealTimeInfo realTimeInfo) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("urbo", realTimeInfo.getCityCode());
        params.put("entrance_id", realTimeInfo.getCurrentPageId());
        // usertype is 1 for the driver client or for a passenger whose sub-user type is "1", and 2
        // otherwise.
        final int defaultUserType = 2;
        final int driverClientUserType = 1;
        params.put("platform", 2);
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("product_id", fixInfo.getProductid());
        params.put("productid", fixInfo.getProductid());
        if (CommonUtil.isDriverClient(fixInfo)) {
            params.put("usertype", driverClientUserType);
        } else {
            if ("1".equals(fixInfo.getSubUserType())) {
                params.put("usertype", driverClientUserType);
            } else {
                params.put("usertype", defaultUserType);
            }
        }
        String accKey = fixInfo.getAccKey();
        // Derivation is skipped when the product id is empty, so the key may stay null or empty;
        // whatever it is goes out under both acckey and acc_key.
        if (TextUtils.isEmpty(accKey) && !TextUtils.isEmpty(fixInfo.getProductid())) {
            accKey = CommonUtil.bizIdToAcckey(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acckey", accKey);
        params.put("acc_key", accKey);
        if (!TextUtils.isEmpty(fixInfo.getToken())) {
            params.put("token", fixInfo.getToken());
        }
        String orderStatus = realTimeInfo.getOrderStatus();
        // A missing order status is sent as "0".
        if (TextUtils.isEmpty(orderStatus)) {
            params.put("order_status", "0");
        } else {
            params.put("order_status", orderStatus);
        }

        if (!TextUtils.isEmpty(realTimeInfo.getOrderType())) {
            params.put("order_type", realTimeInfo.getOrderType());
        }
        if (!TextUtils.isEmpty(realTimeInfo.carpoolType())) {
            params.put("carpool", realTimeInfo.carpoolType());
        }

        params.put("app_version", fixInfo.getAppver());

        IToggle iToggle = null;
        IExperiment iExperiment = null;

        // The toggle that is read depends on whether this is the driver client.
        if (CommonUtil.isDriverClient(fixInfo)) {
            iToggle = Apollo.getToggle("one_key_driver_512_version_Android");
        } else {
            iToggle = Apollo.getToggle("onekey_report_520_version_Android");
        }

        String group_name = "empty";
        // group_name stays "empty" when the toggle is absent, not allowed, or has no experiment.
        // The assignment inside the condition captures the experiment so its group_name param can
        // be read.
        if (iToggle != null && iToggle.allow() && (iExperiment = iToggle.getExperiment()) != null) {
            group_name = iExperiment.getParam("group_name", "empty");
        } else {
            PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getGroupName %s", "empty");
        }

        params.put("group_name", group_name);
        // Language comes from LocaleCodeHolder here, unlike the fixed zh-CN in the event builders.
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getFetchConfigParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * Builds the map for submitting a new report. Several keys are written more than once, so the
     * order of the steps decides which value wins.
     */
    public static HashMap<String, Object> getReportParameter(Context context, ReportItem unityObject, FixInfo fix, RealTimeInfo info) {
        HashMap<String, Object> params = new HashMap<>();

        TrafficInfo trafficInfo = unityObject.trafficInfo;
        // The page id is the default entrance, and a non-empty trafficInfo entrance_id replaces
        // it.
        params.put("entrance_id", info.getCurrentPageId());

        // Source of extend, in order: with trafficInfo, a JSON of event_id and reporttime;
        // otherwise, for the driver client, a JSON of reporttime only (a reportTime of 1000 gives
        // {"reporttime":1000}); otherwise the raw FixInfo extend, if non-empty.
        if (trafficInfo != null) {
            if (!TextUtils.isEmpty(trafficInfo.entrance_id)) {
                params.put("entrance_id", trafficInfo.entrance_id);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", trafficInfo.MessageId);
                jsonObject.put("reporttime", unityObject.reportTime);
                params.put("extend", jsonObject.toString());
            } catch (Exception e) {

            }
        } else {
            if (CommonUtil.isDriverClient(fix)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reporttime", unityObject.reportTime);
                    params.put("extend", jsonObject.toString());
                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(fix.getExtend())) {
                params.put("extend", fix.getExtend());
            }
        }

        // extraInfo and showInfo are dereferenced directly, so the ReportItem must carry both.
        params.put("op", unityObject.extraInfo.mOp);

        params.put("srcid", "1");
        params.put("platform", "1");
        // The same usertype rule as getFetchConfigParameter: 1 for drivers or sub-user type "1",
        // otherwise 2.
        params.put("reportmode", unityObject.showInfo.reportMode);
        if (CommonUtil.isDriverClient(fix)) {
            params.put("usertype", 1);
        } else if ("1".equals(fix.getSubUserType())) {
            params.put("usertype", 1);
        } else {
            params.put("usertype", 2);
        }
        if (unityObject.mapParameter != null) {
            // The literal text "null" is treated the same as a missing value for address, poiname
            // and poiid.
            if (!TextUtils.isEmpty(unityObject.mapParameter.address) && !"null".equals(unityObject.mapParameter.address)) {
                params.put("address", unityObject.mapParameter.address);
            }
            if (!TextUtils.isEmpty(unityObject.mapParameter.addressAmend) && !"null".equals(unityObject.mapParameter.addressAmend)) {
                params.put("poiname", unityObject.mapParameter.addressAmend);
            }
            if (!TextUtils.isEmpty(unityObject.mapParameter.poiid) && !"null".equals(unityObject.mapParameter.poiid)) {
                params.put("poiid", unityObject.mapParameter.poiid);
            }
        }
        if (!TextUtils.isEmpty(fix.getSdkver())) {
            params.put("sdkver", fix.getSdkver());
        }
        params.put("userid", fix.getUserid());
        if (!TextUtils.isEmpty(fix.getNickname())) {
            params.put("nickname", fix.getNickname());
        }
        params.put("appver", fix.getAppver());

        params.put("businessid", fix.getProductid());
        if (!TextUtils.isEmpty(fix.getToken())) {
            params.put("token", fix.getToken());
        }

        if (!TextUtils.isEmpty(info.getRouteID())) {
            params.put("routeid", info.getRouteID());
        }

        if (!TextUtils.isEmpty(info.getOrderID())) {
            params.put("orderid", info.getOrderID());
        }

        if (!TextUtils.isEmpty(info.getTravelID())) {
            params.put("travelid", info.getTravelID());
        }

        if (!TextUtils.isEmpty(info.getDirection())) {
            params.put("direction", info.getDirection());
        }

        // reporttype is first taken from showInfo, and addReportType may then replace it with the
        // selected sub-type.
        params.put("reporttype", unityObject.showInfo.report_type);
        addReportType(unityObject, params);

        params.put("updateable", unityObject.extraInfo.driverNeedUpdateToast ? 1 : 0);
        if (!TextUtils.isEmpty(unityObject.extraInfo.mDescription)) {
            params.put("description", unityObject.extraInfo.mDescription);
        }
        // The device location is written first, and the map's picked coordinates replace it when
        // both are present. For example, with the device at 116.3/39.9 and a map pin of
        // "116.4"/"39.8", locationx ends up as the String "116.4".
        DIDILocation location = CommonUtil.getLocation(context);
        if (location != null) {
            params.put("locationx", location.getLongitude());
            params.put("locationy", location.getLatitude());
        }
        if (unityObject.mapParameter != null && !TextUtils.isEmpty(unityObject.mapParameter.longitude)
                && !TextUtils.isEmpty(unityObject.mapParameter.latitude)) {
            params.put("locationx", unityObject.mapParameter.longitude);
            params.put("locationy", unityObject.mapParameter.latitude);
        }

        // The signing keys are added before the debug check, so the check sees them too.
        addSignParams(params);
        // Only in debug mode does the code dump every entry and throw ReportException if
        // reporttype, orderid, locationx, locationy or citycode maps to null. Outside debug mode,
        // null values pass through unchecked.
        if (Constant.DEBUG_MODE) {
            LogUtils.d(TAG, "Params size:%d", params.size());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (Constant.DEBUG_MODE) {
                    LogUtils.d(TAG, "parameters:(" + key + ":" + value + ")");
                }
            }

            List<String> dontCheckFields = Arrays.asList("reporttype", "orderid",
                    "locationx", "locationy", "citycode");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if (dontCheckFields.contains(key) && entry.getValue() == null) {
                    throw new ReportException(ReportException.ERROR_CODE_PARAMETER, key + " should not be null.");
                }
            }
        }
        // lang is added after the debug block, so it is absent from the dump and the null check.
        params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportParameter: %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * Only runs when multi-select is off. parallel_list must be non-null because isEmpty is called
     * on it directly. An empty resolved value keeps the reporttype already in params.
     */
    public static void addReportType(ReportItem unityObject, HashMap<String, Object> params) {
        if (!Constant.SUPPORT_MULTI_SELECT) {
            if (!unityObject.showInfo.parallel_list.isEmpty()) {
                String subReportType = resolveSubReportType(params, unityObject.showInfo.parallel_list);
                LogUtils.e(TAG, "subReportType:" + subReportType);
                if (!TextUtils.isEmpty(subReportType)) {
                    params.put("reporttype", subReportType);
                }
            }
        }
    }

    /**
     * Walks the selection tree depth-first. It returns "" for a null or empty list, null when
     * nothing is selected, and otherwise the last plain sub_report_type found. Selected items that
     * carry a parameter_name are written into params under their own key instead.
     */
    public static String resolveSubReportType(HashMap<String, Object> params, ArrayList<ItemShowInfo.ParallelItemInfo> itemInfoList) {
        String parameterValue = null;
        if (itemInfoList == null || itemInfoList.isEmpty()) {
            LogUtils.e(TAG, "Get sub item it error.");
            return "";
        }
        // Every parallel group is scanned, so a selection in a later group overwrites a value
        // found in an earlier group.
        for (ItemShowInfo.ParallelItemInfo cinfo : itemInfoList) {
            if (cinfo.report_list == null || cinfo.report_list.isEmpty()) {
                continue;
            }
            for (ItemShowInfo.EventItemInfo info : cinfo.report_list) {
                if (info == null) {
                    continue;
                }
                if (info.is_selected) {
                    // The nested result replaces parameterValue even when it is null, and the scan
                    // then continues through the rest of this group.
                    if (info.parallel_list != null && !info.parallel_list.isEmpty()) {
                        parameterValue = resolveSubReportType(params, info.parallel_list);
                    } else {
                        if (!TextUtils.isEmpty(info.parameter_name)) {
                            // A named parameter goes into its own key and leaves the returned value unchanged
                            params.put(info.parameter_name, info.sub_report_type);
                            LogUtils.e(TAG, "Get special parameter:%s, value:%s", info.parameter_name, info.sub_report_type);
                        } else {
                            parameterValue = info.sub_report_type;
                            LogUtils.e(TAG, "Get parameter_name null title:%s, value:%s", info.sub_report_title, parameterValue);
                        }
                        // break ends only the current group's report_list. For example, with group
                        // A selecting sub_report_type "5" and group B selecting parameter_name
                        // "speed" with "60", params gains speed=60 and the method returns "5".
                        break;
                    }
                }
            }
        }
        return parameterValue;
    }

    /**
     * The Proxy implements every interface of the generated client's class, so the cast works only
     * if that class implements RpcServiceCarCircle; otherwise it throws ClassCastException.
     */
    public static RpcServiceCarCircle getCarCircleRpcService(Context context, Class<? extends RpcService> service,
                                                             String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
        return (RpcServiceCarCircle) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }

    /**
     * Same proxy wrapping as the car-circle factory; the cast target here is RpcServiceComment.
     */
    public static RpcServiceComment getCommentRpcService(Context context, Class<? extends RpcService> service,
                                                         String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
        return (RpcServiceComment) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }

    /**
     * Same proxy wrapping; the cast target is RpcServiceEventVote.
     */
    public static RpcServiceEventVote getRpcService1(Context context, Class<? extends RpcService> service,
                                                     String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
        return (RpcServiceEventVote) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }

    /**
     * Same proxy wrapping; the cast target is RpcServiceFetchConfig. The overload below, taking no
     * service class, builds the report client instead.
     */
    public static RpcServiceFetchConfig getRpcService(Context context, Class<? extends RpcService> service,
                                                      String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
        return (RpcServiceFetchConfig) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }
	
	/**
	 * Same proxy wrapping; the cast target is RpcServiceBubbleReport.
	 */
	public static RpcServiceBubbleReport getRpcBubbleService(Context context, Class<? extends RpcService> service,
                                                             String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
        return (RpcServiceBubbleReport) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }
	
	/**
	 * Same proxy wrapping; the cast target is RpcServiceLiveViewReport.
	 */
	public static RpcServiceLiveViewReport getRpcLiveViewService(Context context, Class<? extends RpcService> service,
																 String url) {
		RpcService rawClient = new RpcServiceFactory(context).newRpcService(service, url);
		return (RpcServiceLiveViewReport) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
				rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
	}

    /**
     * The service class is fixed to RpcServiceReport, so the caller only supplies the URL.
     */
    public static RpcServiceReport getRpcService(Context context, String url) {
        RpcService rawClient = new RpcServiceFactory(context).newRpcService(RpcServiceReport.class, url);
        return (RpcServiceReport) Proxy.newProxyInstance(rawClient.getClass().getClassLoader(),
                rawClient.getClass().getInterfaces(), new ProxyLogService(rawClient));
    }

    /**
     * A pid that is null or not an integer falls back to product id 260. latLng must be non-null.
     */
    public static HashMap<String, Object> getReverseParameter(Context context, LatLng latLng, String pid) {
        ReverseParam reverseParam = new ReverseParam();
        try {
            reverseParam.productid = Integer.parseInt(pid);
        } catch (NumberFormatException e) {
            reverseParam.productid = 260;
        }
        reverseParam.reverseLat = latLng.latitude;
        reverseParam.reverseLng = latLng.longitude;
        HashMap<String, Object> parameter = new HashMap<>();

        // Only the product id and coordinates are set on reverseParam, so every other value below
        // is whatever ReverseParam holds by default.
        parameter.put("if_version", 1);
        parameter.put("productid", reverseParam.productid);
        parameter.put("datatype", reverseParam.isPassenger);
        parameter.put("maptype", reverseParam.mapType);
        parameter.put("from_lng", reverseParam.reverseLng);
        parameter.put("from_lat", reverseParam.reverseLat);
        parameter.put("plng", reverseParam.userLng);
        parameter.put("plat", reverseParam.userLat);
        parameter.put("is_history", reverseParam.isHistory ? 1 : 0);
        parameter.put("is_filter_recom", reverseParam.isFilterRecom ? 1 : 0);
        parameter.put("is_fence", reverseParam.isFence ? 1 : 0);
        parameter.put("passengerid", reverseParam.passengerId);
        parameter.put("strategy", reverseParam.strategy);
        parameter.put("sdkmaptype", reverseParam.mapSdkType);
        // The acc key is derived from the resolved product id, so the 260 fallback applies here as
        // well.
        parameter.put("acckey", CommonUtil.bizIdToAcckey(reverseParam.productid));
        // This second put replaces the datatype copied from reverseParam, so the map always
        // carries the String "1".
        parameter.put("datatype", "1");
        if (context != null) {
            parameter.put("android_id", WsgSecInfo.androidId(context.getApplicationContext()));
            parameter.put("model", WsgSecInfo.model(context.getApplicationContext()));
        }

        // maplevel is sent only when the default ReverseParam holds a non-empty value.
        if (reverseParam.maplevel != null && !TextUtils.isEmpty(reverseParam.maplevel)) {
            parameter.put("maplevel", reverseParam.maplevel);
        }
        parameter.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReverseParameter: %s", CommonUtil.getCurrentParam(parameter));
        return parameter;
    }

    /**
     * Builds the map for amending an existing report. mapParameter must be non-null. The
     * description key carries otherReason, and the token key carries userId.
     */
    public static HashMap<String, Object> getUpdateParameter(
            Context appContext, ReportItem unityObject,
            String reportId,
            String description,
            String otherReason,
            MapParameter mapParameter,
            String userId) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("op", "didiappupdate");
        params.put("srcid", "1");

        params.put("description", otherReason);
        if (!TextUtils.isEmpty(mapParameter.address) && !"null".equals(mapParameter.address)) {
            params.put("address", mapParameter.address);
        }

        // poiname and the coordinates are written without the empty or "null" filter that address
        // goes through.
        params.put("poiname", mapParameter.addressAmend);
        params.put("locationx", mapParameter.longitude);
        params.put("locationy", mapParameter.latitude);
        params.put("reportid", reportId);
        params.put("token", userId);
        LogUtils.e(TAG, "address:%s, latitude:%s, longitude:%s", mapParameter.address,
                mapParameter.latitude, mapParameter.longitude);
        params.put("reporttype", unityObject.showInfo.report_type);
        // As with a new report, the selected sub-type may replace reporttype before signing.
        addReportType(unityObject, params);

        addSignParams(params);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "getReportHistoryCountParameter %s", CommonUtil.getCurrentParam(params));
        return params;
    }

    /**
     * userId must be a decimal long; null or non-numeric text throws NumberFormatException.
     * relate_type is fixed to 2.
     */
    public static ExpGreatRequest getAddGreatRequest(String commentId, int bizType, String userId) {
        ExpGreatRequest expGreatRequest = new ExpGreatRequest();
        expGreatRequest.setBiz_type(bizType);
        expGreatRequest.setEntry_id(commentId);
        expGreatRequest.setRelate_type(2);
        expGreatRequest.setUid(Long.parseLong(userId));
        return expGreatRequest;
    }

    /**
     * Fills the same fields, with the same userId parsing rule, as getAddGreatRequest.
     */
    public static ExpGreatRequest getDelGreatRequest(String commentId, int bizType, String userId) {
        ExpGreatRequest expGreatRequest = new ExpGreatRequest();
        expGreatRequest.setBiz_type(bizType);
        expGreatRequest.setEntry_id(commentId);
        expGreatRequest.setRelate_type(2);
        expGreatRequest.setUid(Long.parseLong(userId));
        return expGreatRequest;
    }

    /**
     * Copies the three arguments into the request, unchanged.
     */
    public static ExpPostCommentRequest getPostCommentRequest(String content, long event_id, int biz_type) {
        ExpPostCommentRequest request = new ExpPostCommentRequest();
        request.setBiz_type(biz_type);
        request.setEvent_id(event_id);
        request.setContent_text(content);
        return request;
    }

    /** Forwards every call on the proxy to the wrapped service. */
    public static class ProxyLogService implements InvocationHandler {

        /**
         * The generated RPC client that every proxied call is sent to.
         */
        public final Object target;

        public ProxyLogService(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

}
