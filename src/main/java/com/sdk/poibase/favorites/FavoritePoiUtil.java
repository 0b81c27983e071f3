/*
 * Converts favorite POIs between the network model RpcPoi and the database row FavoritePoiEntity,
 * and reads the user id from a PoiSelectParam. Writing goes through convertRpcPoi2DataEntity,
 * which stores the whole RpcPoi as JSON in rpc_content beside a few plain columns. Reading back
 * either rebuilds a full RpcPoi from that JSON and prepares it for display (translateRpcPoi), or
 * builds a slim RpcPoi from the columns alone (parseToCommAddrInfoList).
 */
package com.sdk.poibase.favorites;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.R;
import com.sdk.poibase.data.storage.favorites.FavoritePoiEntity;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritePoiUtil {

    /**
     * These are the values of AddressRepository.homeCompanySwitch. FavoriteRepository calls the
     * cloud API only when the switch equals HOME_COMPANY_SWITCH_OPEN.
     */
    public static final int HOME_COMPANY_SWITCH_OPEN = 1;
    public static final int HOME_COMPANY_SWITCH_CLOSE = 0;


    /**
     * 转换 RpcPoi --> FavoritePoiEntity
     *
     * @return 转换失败，返回null
     */
    public static FavoritePoiEntity convertRpcPoi2DataEntity(RpcPoi rpcPoi, String userId, boolean forceUseCurrentTime) {
        //base_info 校验,有可能base_info为空
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        FavoritePoiEntity entity = new FavoritePoiEntity();
        entity.setPoi_id(rpcPoi.base_info.poi_id);
        entity.setDisplayname(rpcPoi.base_info.displayname);
        entity.setAddress(rpcPoi.base_info.address);
        entity.setCity_id(rpcPoi.base_info.city_id);
        entity.setCity_name(rpcPoi.base_info.city_name);
        entity.setLat(rpcPoi.base_info.lat);
        entity.setLng(rpcPoi.base_info.lng);
        entity.setUser_id(userId);
        entity.setLang(rpcPoi.lang);
        // The save time is the server's extend_info.updateTime when that is positive and not
        // overridden; otherwise it is the current time in seconds. For example, updateTime 500
        // gives a saveTime of 500, and currentTimeMillis 12,345,678 gives 12345. The value is also
        // written onto the caller's rpcPoi.saveTime.
        int currentTime;
        if (!forceUseCurrentTime && rpcPoi.extend_info != null && rpcPoi.extend_info.updateTime > 0) {
            currentTime = rpcPoi.extend_info.updateTime;
            entity.setSaveTime(currentTime);
            rpcPoi.saveTime = rpcPoi.extend_info.updateTime;
        } else {
            currentTime = (int) (System.currentTimeMillis() / 1000);
            entity.setSaveTime(currentTime);
            rpcPoi.saveTime = currentTime;
        }
        // Serializing happens after saveTime is set, so the stored JSON carries the same save time
        // as the column.
        Gson gson = new Gson();
        entity.setRpc_content(gson.toJson(rpcPoi));
        return entity;
    }

    /**
     * List RpcPoi --> List<FavoritePoiEntity>
     */
    @NonNull
    public static List<FavoritePoiEntity> convertRpcPoi2DataEntity(String userId, List<RpcPoi> rpcPoiList, boolean forceUseCurrentTime) {
        // Null or empty input gives an empty list. Null elements and elements without base_info
        // are dropped, so the result can be shorter than the input, but it is never null.
        List<FavoritePoiEntity> entityList = new ArrayList<>();
        if (CollectionUtil.isEmpty(rpcPoiList)) {
            return entityList;
        }
        for (int i = 0; i < rpcPoiList.size(); i++) {
            RpcPoi rpcPoi = rpcPoiList.get(i);
            if (rpcPoi == null) {
                continue;
            }
            FavoritePoiEntity entity = convertRpcPoi2DataEntity(rpcPoi, userId, forceUseCurrentTime);
            if (entity != null) {
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * FavoritePoiEntity 列表转换为只含基础信息的 RpcPoi 列表
     */
    public static List<RpcPoi> parseToCommAddrInfoList(List<FavoritePoiEntity> entityList) {
        // Each RpcPoi is filled only from entity columns: poi id, name, address, coordinates and
        // save time (cast to int). City fields, lang and anything held only in rpc_content stay
        // unset.
        List<RpcPoi> rpcPoiList = new ArrayList<>();
        if (CollectionUtil.isEmpty(entityList)) {
            return rpcPoiList;
        }
        try {
            for (FavoritePoiEntity entity : entityList) {
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.poi_id = entity.getPoi_id();
                rpcPoiBaseInfo.displayname = entity.getDisplayname();
                rpcPoiBaseInfo.address = entity.getAddress();
                rpcPoiBaseInfo.lat = entity.getLat();
                rpcPoiBaseInfo.lng = entity.getLng();
                RpcPoi rpcPoi = new RpcPoi();
                rpcPoi.saveTime = (int) entity.getSaveTime();
                rpcPoi.base_info = rpcPoiBaseInfo;
                rpcPoiList.add(rpcPoi);
            }
        } catch (Exception e) {
        }

        return rpcPoiList;
    }

    /**
     * 根据角标找到rpcPoi(数据库上存的Gson数据),再使用Gson解析到List<RpcPoi>
     *
     * @param fromLat    与poi的经纬度计算出距离
     * @param fromLng    与poi的经纬度计算出距离
     * @return List<RpcPoi>
     */
    @NonNull
    public static ArrayList<RpcPoi> translateRpcPoi(final Context context, final List<FavoritePoiEntity> entityList, final double fromLat, final double fromLng) {
        // The rpc_content JSON of each entity is parsed back into an RpcPoi and adjusted for
        // display. Results keep the input order.
        final ArrayList<RpcPoi> rpcPoiList = new ArrayList<>();
        if (CollectionUtil.isEmpty(entityList)) {
            return rpcPoiList;
        }
        try {
            int index;
            FavoritePoiEntity dataEntity;
            final Gson gson = new Gson();
            for (index = 0; index < entityList.size(); index++) {
                dataEntity = entityList.get(index);
                RpcPoi rpcPoi = gson.fromJson(dataEntity.getRpc_content(), RpcPoi.class);
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    // Points recorded by dragging the map show a localized label in place of their
                    // stored address. A fixed Chinese string is used when no Context is given.
                    if (TextUtils.equals(rpcPoi.base_info.recordType, "drag_map")) {
                        rpcPoi.base_info.address = context == null ? "来自地图选点" : context.getResources().getString(R.string.base_one_address_picked_on_map);
                    }
                    // An empty poiIndexId falls back to the poi id.
                    if (rpcPoi.extend_info != null && TextUtils.isEmpty(rpcPoi.extend_info.poiIndexId)) {
                        rpcPoi.extend_info.poiIndexId = rpcPoi.base_info.poi_id;
                    }
                    if (rpcPoi.extend_info != null) {
                        // An origin of exactly (0, 0) counts as no origin, so the distance is
                        // cleared. Any other origin gets a distance computed to the poi's
                        // coordinates.
                        if (fromLat == 0 && fromLng == 0) {
                            rpcPoi.extend_info.distance = "";
                        } else {
                            // 根据经纬度计算出距离
                            rpcPoi.extend_info.distance = PoiBaseLibCommonUtil.distanceBetween(fromLat, fromLng, rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                        }
                    }
                }
                rpcPoiList.add(rpcPoi);
            }
        } catch (Exception e) {
        }

        return rpcPoiList;
    }


    @Nullable
    public static String getUserId(@Nullable PoiSelectParam param) {
        // getUid() is preferred, and the userId field is used only when it is null or empty. For
        // example, uid "" with userId "u7" yields "u7". A null param yields null.
        if (param == null) {
            return null;
        }
        String userId = param.getUid();
        if (TextUtils.isEmpty(userId)) {
            userId = param.userId;
        }
        return userId;
    }
}
