/*
 * Request parameters for the drop-off point query. getParamMap extends the map from getCommonParam
 * with location, network, passenger and source fields as query values, while getBodyMap turns the
 * previously chosen drop-off point and the point shown before entering search into JSON strings
 * for the body.
 */
package com.sdk.poibase.model.dropoff;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropOffPointParam extends CommonParam {
    /**
     * 定位精度
     */
    public float userLocAccuracy;
    /**
     * 定位来源
     */
    public String userLocProvider;
    /**
     * 网络状态
     */
    public String networkyType;
    /**
     * 乘客id
     */
    public String passengerId;
    /**
     * 出发时间
     */
    public int departureTime;
    /**
     * 渠道号
     */
    public String channel;
    /**
     * 本地时间
     */
    public long localTime;
    /**
     * 请求来源
     */
    public String requestSourceType;
    /**
     * 来源标签
     */
    public String fromSrcTag;
    /**
     * 历史下车点，用户可能会重新选择下车点地址
     */
    public RpcPoiBaseInfo preChoosePoiInfor;
    /**
     * 点击进入poi搜索页面时，上一页默认显示的poi点对象
     */
    public RpcPoiBaseInfo dropOffInitialPoiInfor;

    /**
     * Optional string fields are added only when TextUtils.isEmpty is false, so null and empty
     * values leave their key out; user_loc_accuracy is always added, 0 when unset.
     */
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> list = getCommonParam(context);
        list.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            list.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            list.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            list.put("passenger_id", passengerId);
        }
        // The channel key comes from SystemUtil.getChannelId(), not from the channel field.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            list.put("channel", channel);
        }
        // local_time is the clock at the moment the map is built, in milliseconds since the epoch.
        list.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            list.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(fromSrcTag)) {
            list.put("from_srctag", fromSrcTag);
        }
        // select_lat and select_lng appear only when a previously chosen point exists.
        if (preChoosePoiInfor != null) {
            list.put("select_lat", preChoosePoiInfor.lat);
            list.put("select_lng", preChoosePoiInfor.lng);
        }
        return list;
    }

    /**
     * Both keys are always present: a null info becomes "{}" and a JSON failure becomes an empty
     * string.
     */
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> map = new HashMap<>();
        // pre_choose_dropoff_point comes from preChoosePoiInfor, which also supplies the query's
        // select_lat and select_lng.
        map.put("pre_choose_dropoff_point", generatePoiJson(preChoosePoiInfor));
        map.put("click_poi_info", generatePoiJson(dropOffInitialPoiInfor));
        return map;
    }

    @Nullable
    private String generatePoiJson(RpcPoiBaseInfo rpcPoiBaseInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With null input nothing is put, so the result is the empty object text "{}".
            if (rpcPoiBaseInfo != null) {
                jsonObject.put("poi_id", rpcPoiBaseInfo.poi_id);
                jsonObject.put("displayname", rpcPoiBaseInfo.displayname);
                jsonObject.put("address", rpcPoiBaseInfo.address);
                jsonObject.put("addressAll", rpcPoiBaseInfo.addressAll);
                jsonObject.put("lat", rpcPoiBaseInfo.lat);
                jsonObject.put("lng", rpcPoiBaseInfo.lng);
                jsonObject.put("city_id", rpcPoiBaseInfo.city_id);
                jsonObject.put("city_name", rpcPoiBaseInfo.city_name);
                jsonObject.put("srctag", rpcPoiBaseInfo.srctag);
                jsonObject.put("coordinate_type", rpcPoiBaseInfo.coordinate_type);
                jsonObject.put("req_search_id ", rpcPoiBaseInfo.searchId);
                jsonObject.put("walk_distance", rpcPoiBaseInfo.walkDistance);
                jsonObject.put("walk_time", rpcPoiBaseInfo.walkTime);
                jsonObject.put("confirm_pop_reason", rpcPoiBaseInfo.confirmPopReason);
                jsonObject.put("confirm_pop", rpcPoiBaseInfo.confirmPop);
                jsonObject.put("text_type", rpcPoiBaseInfo.textType);
                jsonObject.put("req_search_id", rpcPoiBaseInfo.searchId);
                jsonObject.put("count_down_time", rpcPoiBaseInfo.countDownTime);
                jsonObject.put("special_poi_tag", rpcPoiBaseInfo.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // Any JSONException thrown by a put discards the partly built object and yields an
            // empty string.
            return "";
        }
    }
}
