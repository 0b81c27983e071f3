/*
 * Moves recommended addresses between RpcPoi and the stored PoiBaseLibDataBaseEntityForRecNew row,
 * using Gson JSON in rpc_content as the only bridge. On the way in,
 * insertWithRemoveUnUseProperties trims a POI to the fields kept locally, and
 * insertConvertRpcPoi2DataEntity wraps it into a row with sync status, rec id and save time. On
 * the way out, translateRpcPoi parses rows back for display, and getBatchRecDataParam groups rows
 * into per-caller, per-type batches carrying each row's status. The status constants written on
 * insert are what the batch path later reports.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.R;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiBaseLibDataUtil {
    public static final String CALLER_DOLPHIN = "dolphin";
    public static final String CALLER_ANY_CAR = "anycar";
    public static final int REC_SWITCH_OPEN = 1;
    public static final int REC_SWITCH_CLOSE = 0;
    public static final int POI_STATUS_NO_SYNC = 0; /*未同步*/
    public static final int POI_STATUS_SYNC = 1; /*已同步*/
    public static final int POI_STATUS_DELETE = 2; /*已删除*/
    public static final int POI_TYPE_START = 1; /*起点*/
    public static final int POI_TYPE_END = 2; /*终点*/
    public static final int CAR_HAILING_REC_DATA_SHOW_COUNT = 20; //快车推荐最多展示20条地址
    public static final int MAX_REC_DATA_STORE_COUNT = 100; //本地存储最大100条地址
    public static final String KEY_PROJECT_CAR_HAILING_LEFT_ICON = "https://assets.example/img/car_left_icon.png";
    public static final String KEY_PROJECT_DOLPHIN_LEFT_ICON = "https://assets.example/img/second_left_icon.png";

    public static String distanceFormat(int distance) {
        return "";
    }

    /**
     * Returns an empty list for null or empty input; otherwise always returns exactly four
     * batches, ordered anycar-start, anycar-end, dolphin-start, dolphin-end, even when some stay
     * empty. Rows are routed by business_id and addressType; a row with any other business id or a
     * type other than 1 or 2 is dropped.
     */
    public static List<BatchUpdateParam.BatchPoiInfoParam> getBatchRecDataParam(List<PoiBaseLibDataBaseEntityForRecNew> allRecRpcPoi) {
        final List<BatchUpdateParam.BatchPoiInfoParam> arrayList = new ArrayList<>();
        if (CollectionUtil.isEmpty(allRecRpcPoi)) {
            return arrayList;
        }
        final BatchUpdateParam.BatchPoiInfoParam anycarItemTypeOne = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_START);
        final BatchUpdateParam.BatchPoiInfoParam anycarItemTypeTwo = new BatchUpdateParam.BatchPoiInfoParam(CALLER_ANY_CAR, POI_TYPE_END);
        final BatchUpdateParam.BatchPoiInfoParam dolphinItemTypeOne = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_START);
        final BatchUpdateParam.BatchPoiInfoParam dolphinItemTypeTwo = new BatchUpdateParam.BatchPoiInfoParam(CALLER_DOLPHIN, POI_TYPE_END);
        arrayList.add(anycarItemTypeOne);
        arrayList.add(anycarItemTypeTwo);
        arrayList.add(dolphinItemTypeOne);
        arrayList.add(dolphinItemTypeTwo);
        // One try covers the whole loop, so the first failing row ends it. Rows before it stay in
        // their batches, later rows are skipped, and the partly filled four batches are still
        // returned.
        try {
            final Gson gson = new Gson();
            for (PoiBaseLibDataBaseEntityForRecNew entity : allRecRpcPoi) {
                // Gson returns null for null or empty content; the status assignment below then
                // throws and ends the loop through the catch.
                RpcPoi rpcPoi = gson.fromJson(entity.getRpc_content(), RpcPoi.class);
                // The row's status column overrides whatever status was serialized into the JSON,
                // so batches report the current sync state.
                rpcPoi.status = entity.getStatus();
                // Car-hailing rows are matched by the literal "car_hailing" but go into the anycar
                // batches, whose caller name is CALLER_ANY_CAR.
                if ("car_hailing".equals(entity.getBusiness_id())) {
                    if (POI_TYPE_START == entity.getAddressType()) {
                        anycarItemTypeOne.addPoi(rpcPoi);
                    } else if (POI_TYPE_END == entity.getAddressType()) {
                        anycarItemTypeTwo.addPoi(rpcPoi);
                    }
                } else if (CALLER_DOLPHIN.equals(entity.getBusiness_id())) {
                    if (POI_TYPE_START == entity.getAddressType()) {
                        dolphinItemTypeOne.addPoi(rpcPoi);
                    } else if (POI_TYPE_END == entity.getAddressType()) {
                        dolphinItemTypeTwo.addPoi(rpcPoi);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    /**
     * Returns null when rpcPoi or its base_info is missing. The passed rpcPoi is itself changed:
     * its recId and saveTime are filled before it is serialized, so the caller sees those values
     * afterwards.
     */
    public static PoiBaseLibDataBaseEntityForRecNew insertConvertRpcPoi2DataEntity(RpcPoi rpcPoi, String userId, int addressType, String business_id, boolean sync) {
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        PoiBaseLibDataBaseEntityForRecNew PoiBaseLibDataBaseEntity = new PoiBaseLibDataBaseEntityForRecNew();
        PoiBaseLibDataBaseEntity.setPoi_id(rpcPoi.base_info.poi_id);
        PoiBaseLibDataBaseEntity.setDisplayname(rpcPoi.base_info.displayname);
        PoiBaseLibDataBaseEntity.setAddress(rpcPoi.base_info.address);
        PoiBaseLibDataBaseEntity.setCity_id(rpcPoi.base_info.city_id);
        PoiBaseLibDataBaseEntity.setCity_name(rpcPoi.base_info.city_name);
        PoiBaseLibDataBaseEntity.setUser_id(userId);
        PoiBaseLibDataBaseEntity.setAddressType(addressType);
        PoiBaseLibDataBaseEntity.setBusiness_id(business_id);
        PoiBaseLibDataBaseEntity.setLang(rpcPoi.lang); //国际化
        // true gives status POI_STATUS_SYNC (1); false gives POI_STATUS_NO_SYNC (0).
        if (sync) {
            //请求到的数据表明已经同步
            PoiBaseLibDataBaseEntity.setStatus(POI_STATUS_SYNC);
        } else {
            PoiBaseLibDataBaseEntity.setStatus(POI_STATUS_NO_SYNC);
        }
        // An empty recId falls back to poi_id. It is written back into rpcPoi first, so the rec_id
        // column and the JSON in rpc_content agree.
        if (!TextUtils.isEmpty(rpcPoi.base_info.recId)) {
            PoiBaseLibDataBaseEntity.setRec_id(rpcPoi.base_info.recId);
        } else {
            //存库前，同步recId
            rpcPoi.base_info.recId = rpcPoi.base_info.poi_id;
            PoiBaseLibDataBaseEntity.setRec_id(rpcPoi.base_info.recId);
        }
        // Milliseconds divided by 1000 and truncated to int seconds, e.g. 1234567890123 ms becomes
        // 1234567890. It is set on the RPC object before toJson so both copies carry the same
        // time.
        int saveTime = (int) (System.currentTimeMillis() / 1000);
        PoiBaseLibDataBaseEntity.setSaveTime(saveTime);
        //同步本次更新时间到Rpc
        rpcPoi.saveTime = saveTime;
        PoiBaseLibDataBaseEntity.setRpc_content(new Gson().toJson(rpcPoi));
        return PoiBaseLibDataBaseEntity;
    }

    /**
     * Builds a fresh RpcPoi and copies only the listed fields; everything else stays at its
     * default. jumpInfo and transitList are the input's own objects, not copies, so blanking
     * jumpInfo.content below also blanks it on poi.
     */
    public static RpcPoi insertWithRemoveUnUseProperties(@NonNull RpcPoi poi, String callerName) {
        RpcPoi recRpcPoi = new RpcPoi();
        recRpcPoi.base_info = new RpcPoiBaseInfo();
        recRpcPoi.extend_info = new RpcPoiExtendInfo();
        if (poi.extend_info != null) {
            recRpcPoi.extend_info.jumpInfo = poi.extend_info.jumpInfo;
            recRpcPoi.extend_info.enableEnterConfirmDropOffPage = poi.extend_info.enableEnterConfirmDropOffPage;
            recRpcPoi.extend_info.transitList = poi.extend_info.transitList;
            if (recRpcPoi.extend_info.jumpInfo != null) {
                recRpcPoi.extend_info.jumpInfo.content = "";
            }
            // These values are forced regardless of input. The stored distance is empty because
            // translateRpcPoi recomputes it from the current position on every read.
            recRpcPoi.extend_info.pointOpType = "1";
            recRpcPoi.extend_info.displayname_attribute = null;
            recRpcPoi.extend_info.distance = "";
            //去除poi下的子poi信息
            recRpcPoi.sub_poi_list = null;
            recRpcPoi.extend_info.enableEnterConfirmDropOffPage = poi.extend_info.enableEnterConfirmDropOffPage;
            // Only the dolphin caller gets the fixed dolphin icon; every other caller keeps the
            // icon the input already had.
            if (CALLER_DOLPHIN.equals(callerName)) {
                recRpcPoi.extend_info.poi_left_icon = KEY_PROJECT_DOLPHIN_LEFT_ICON;
            } else {
                recRpcPoi.extend_info.poi_left_icon = poi.extend_info.poi_left_icon;
            }
        }
        // When poi.base_info is null the result still has an empty base_info, so
        // insertConvertRpcPoi2DataEntity will not reject it as missing.
        if (poi.base_info != null) {
            recRpcPoi.base_info.canonicalCountryCode = poi.base_info.canonicalCountryCode;
            recRpcPoi.base_info.coordinate_type = poi.base_info.coordinate_type;
            recRpcPoi.base_info.city_id = poi.base_info.city_id;
            recRpcPoi.base_info.countryCode = poi.base_info.countryCode;
            recRpcPoi.base_info.lng = poi.base_info.lng;
            recRpcPoi.base_info.city_name = poi.base_info.city_name;
            recRpcPoi.base_info.displayname = poi.base_info.displayname;
            recRpcPoi.base_info.categoryCode = poi.base_info.categoryCode;
            recRpcPoi.base_info.addressAll = poi.base_info.addressAll;
            recRpcPoi.base_info.countryId = poi.base_info.countryId;
            recRpcPoi.base_info.poi_id = poi.base_info.poi_id;
            recRpcPoi.base_info.lat = poi.base_info.lat;
            recRpcPoi.base_info.srctag = poi.base_info.srctag;
            recRpcPoi.base_info.type = poi.base_info.type;
            recRpcPoi.base_info.specialPoiTag = poi.base_info.specialPoiTag;

            //本地缓存的数据srctag加上_local后缀
            if (!TextUtils.isEmpty(recRpcPoi.base_info.srctag) && !recRpcPoi.base_info.srctag.endsWith("_local")) {
                recRpcPoi.base_info.srctag = recRpcPoi.base_info.srctag + "_local";
            }

            recRpcPoi.base_info.address = poi.base_info.address;
            recRpcPoi.base_info.recordType = poi.base_info.recordType;
        }

        recRpcPoi.lang = poi.lang;
        return recRpcPoi;
    }

    /**
     * 将本地缓存的数据转换为RpcPoi
     *
     * @param allRecRpcPoi 本地缓存的数据
     * @return RpcPoi集合
     */
    public static ArrayList<RpcPoi> translateRpcPoi(Context context, List<PoiBaseLibDataBaseEntityForRecNew> allRecRpcPoi, double curLat, double curLng) {
        ArrayList<RpcPoi> arrayList = new ArrayList<>();
        if (CollectionUtil.isEmpty(allRecRpcPoi)) {
            return arrayList;
        }
        // One try covers the loop, so a parse exception ends conversion and returns the rows
        // converted so far. Content that Gson parses to null is still added to the result as a
        // null entry.
        try {
            Gson gson = new Gson();
            for (int i = 0; i < allRecRpcPoi.size(); i++) {
                PoiBaseLibDataBaseEntityForRecNew model = allRecRpcPoi.get(i);
                RpcPoi rpcPoi = gson.fromJson(model.getRpc_content(), RpcPoi.class);
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    //地图选点的地址，更换展示地址
                    if (TextUtils.equals(rpcPoi.base_info.recordType, "drag_map")) {
                        rpcPoi.base_info.address = context == null ? "来自地图选点" : context.getResources().getString(R.string.base_one_address_picked_on_map);
                    }

                    //补充本地数据扩展字段
                    if (rpcPoi.extend_info != null && TextUtils.isEmpty(rpcPoi.extend_info.poiIndexId)) {
                        rpcPoi.extend_info.poiIndexId = rpcPoi.base_info.poi_id;
                    }

                    //计算距离
                    if (rpcPoi.extend_info != null) {
                        // The distance from the caller's current lat/lng replaces the empty value
                        // that was stored.
                        String distance = PoiBaseLibCommonUtil.distanceBetween(curLat, curLng, rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                        rpcPoi.extend_info.distance = distance;
                    }
                }
                arrayList.add(rpcPoi);
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }
}
