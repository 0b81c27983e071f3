package com.sdk.poibase.data.storage.favorites;

import androidx.annotation.Nullable;

import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据存取接口
 */
public interface IFavoriteDBProxy {

    /**
     * 插入单条收藏数据 #Async
     */
    void insertPoiAsync(@Nullable String userId, RpcPoi rpcPoi, IFavoriteDBCallback<String> callback);

    /**
     * 插入单条收藏数据 #Sync
     */
    boolean insertPoiSync(@Nullable String userId, RpcPoi rpcPoi);


    /**
     * 同步云端数据到本地，云端数据为主 #Async
     *
     * @param rpcPois--云端数据
     */
    void syncCloudDataToLocalAsync(String userId, List<RpcPoi> rpcPois, IFavoriteDBCallback<String> callback);

    /**
     * 同步云端数据到本地，云端数据为主 #Sync
     *
     * @param rpcPois--云端数据
     */
    boolean syncCloudDataToLocalSync(String userId, List<RpcPoi> rpcPois);

    /**
     * 将本地数据同步到云端
     */
    void syncLocalDataToCloudAsync(PoiSelectParam poiSelectParam, long updateTime,
                                   boolean syncSwitch, IFavoriteDBCallback<String> callback);

    /**
     * 删除指定id的收藏地点 #Async
     *
     * @param poiId--ID
     */
    void deletePoiAsync(@Nullable String userId, String poiId, IFavoriteDBCallback<String> callback);

    /**
     * 删除指定id的收藏地点 #Sync
     *
     * @param poiId--ID
     */
    void deletePoiSync(@Nullable String userId, String poiId);


    /**
     * 获取收藏的全部地点列表 #Async
     *
     * @param cLat 纬度
     * @param cLng 经度
     */
    void getAllPoiAsync(String userId, double cLat, double cLng, IFavoriteDBCallback<List<RpcPoi>> callback);

    /**
     * 获取收藏的全部地点列表 #Sync
     *
     * @param cLat 纬度
     * @param cLng 经度
     */
    @Nullable
    ArrayList<RpcPoi> getAllPoiSync(@Nullable String userId, double cLat, double cLng);

    /**
     * 获取收藏地点数量 #Sync
     */
    long getPoiCount(@Nullable String userId);

    /**
     * 删除超量的收藏点并同步快照 #Async
     */
    void deleteOverDataAndSyncSnapShotAsync(String userId, long totalNumber, IFavoriteDBCallback<String> callback);

    /**
     * Trims this user's favorites to MAX_FAVORITE_STORE_COUNT, dropping the oldest by SaveTime.
     * Returns true only when rows were actually deleted. It returns false when the count fails,
     * when the count is within the cap, or when the delete throws. A null userId trims the
     * "user_tourist" rows.
     */
    boolean deleteOverData(String userId);


    /**
     * 根据ID删除所有收藏地址 #Async
     */
    void deleteAllPoiByUserIdAsync(String userId, IFavoriteDBCallback<String> callback);

    /**
     * 根据ID删除所有收藏地址 #Sync
     */
    void deleteAllPoiByUserIdSync(String userId);

    /**
     * 获取所有poiEntity同步
     */
    @Nullable
    List<FavoritePoiEntity> getAllPoiEntitySync(@Nullable String userId);


}
