/*
 * Keeps a user's favorite POIs consistent across three places: the favorites database behind
 * IFavoriteDBProxy, an in-memory set of favorite poi ids used for quick lookups, and a per-user
 * update timestamp persisted through FavoriteStore. Each successful add or remove changes the
 * database, saves one timestamp, updates the id set and copies that timestamp into lastUpdateTime.
 * As a result, updateFavoritesStateFromDB reloads only when the stored time passes the in-memory
 * one or the user changes. With AddressRepository.homeCompanySwitch open, adds and removes go to
 * the cloud API first and change local state only after the server accepts them. init must run
 * first, because it supplies the Context and API client that the timestamp and cloud calls rely
 * on.
 */
package com.sdk.poibase.favorites;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.data.storage.favorites.FavoriteDBProxy;
import com.sdk.poibase.data.storage.favorites.FavoritePoiEntity;
import com.sdk.poibase.data.storage.favorites.IFavoriteDBCallback;
import com.sdk.poibase.data.storage.favorites.IFavoriteDBProxy;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.collection.AddCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteRepository {
    public static final String TAG = "FavoriteRepository";

    /**
     * Created in init. Until then, cloud adds and removes with the switch open report FAILED.
     */
    public IPoiBaseApi poiBaseApi;
    /**
     * The application context, set in init. While it is null, timestamp reads return 0 and
     * timestamp writes are skipped.
     */
    public Context context;

    /*
    内存保存的收藏poi id集合，用于判断poi是否已收藏
     */
    public final Set<String> favoritePoiIds = Collections.synchronizedSet(new HashSet<String>());

    /*
    记录缓存更新时间戳，避免频繁从数据库加载
     */
    public long lastUpdateTime = -1;
    /*
   标志当前是否正在执行云端数据到本地数据库的同步操作，用于防止重复同步
    */
    public boolean cloudSyncRunning = false;

    /*
    标志当前是否正在执行本地数据同步到云端数据的操作。
     */
    public boolean syncingLocalToCloud = false;
    //记录当前登录的用户userId，用于比对是否账号发生变化
    public String currentUserId = "";

    /**
     * Returns the single shared instance, which the holder class creates on first use.
     */
    public static FavoriteRepository getInstance() {
        return SingletonHolder.instance;
    }

    public void init(@NonNull Context context, String userId) {
        // The application context is kept so the long-lived singleton does not hold a
        // shorter-lived Context.
        this.context = context.getApplicationContext();
        poiBaseApi = PoiBaseApiFactory.createDidiApi(this.context);
        // MAX_FAVORITE_STORE_COUNT is a static read by both add paths, so it is set here before
        // anything uses it. deleteOverData runs before the snapshot is loaded, so the id set
        // reflects the database after that call.
        FavoriteDBProxy.MAX_FAVORITE_STORE_COUNT = PoiBaseLibApolloUtil.getMaxFavoriteCount();
        IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy != null) {
            dbProxy.deleteOverData(userId);
        }
        updateFavoritesStateFromDB(userId);
    }


    /*--------------------------收藏数量--------------------------*/

    /**
     * 获取userId对应的收藏数量
     *
     * @param userId 用户id
     * @return 收藏数量
     */
    public long getFavoriteCount(String userId) {
        // The database count is used only when userId is non-empty and the in-memory snapshot is
        // at least as new as the stored timestamp. Otherwise, or when there is no database, the id
        // set size is returned. For example, a stored time of 120 with lastUpdateTime 100 gives
        // the set size, while 120 for both gives the database count.
        long count;
        if (!TextUtils.isEmpty(userId) && lastUpdateTime >= getUpdateTime(userId)) {

            IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
            if (dbProxy != null) {
                count = dbProxy.getPoiCount(userId);
            } else {
                count = favoritePoiIds.size();
            }
        } else {
            count = favoritePoiIds.size();
        }
        return count;
    }

    /**
     * 内存中Set的Id是否存在
     *
     * @param poiId 一个id
     * @return 是否已收藏
     */
    public boolean isFavoriteWithPoiId(String poiId) {
        // No database access happens here. The answer reflects only what init, the sync methods
        // and the add and remove paths have put into the set.
        return favoritePoiIds.contains(poiId);
    }

    public boolean isSyncLocalDataToCloud() {
        return syncingLocalToCloud;
    }


    /*--------------------------添加收藏--------------------------*/

    /**
     * 收藏Poi
     */
    public void addFavoritePoi(PoiSelectParam param, RpcPoi poi, final IFavoriteDBCallback<String> callback) {
        // A null callback is allowed, because every report goes through notifyCallback, which
        // skips null.
        if (param == null || poi == null || poi.base_info == null) {
            notifyCallback(callback, FavoriteCode.FAILED, "PoiSelectParam  or rpcPoi is null");
            return;
        }
        IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy == null) {
            notifyCallback(callback, FavoriteCode.FAILED, "dbProxy is null");
            return;
        }
        // 获取userID
        final String userId = FavoritePoiUtil.getUserId(param);
        if (TextUtils.isEmpty(userId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "userid is null");
            return;
        }

        // 获取当前的收藏数量
        long favoriteCount = getFavoriteCount(userId);
        // At or above the limit no insert happens: the store is trimmed asynchronously and the
        // caller gets OVER_LIMIT. For example, with a limit of 100, a count of 100 is rejected and
        // a count of 99 proceeds.
        if (favoriteCount >= FavoriteDBProxy.MAX_FAVORITE_STORE_COUNT) {
            // 超过最大的收藏数量
            dbProxy.deleteOverDataAndSyncSnapShotAsync(userId, favoriteCount, overLimitCallback(callback));
            return;
        }

        int homeCompanySwitch = AddressRepository.homeCompanySwitch;
        final boolean isOpenHomeCompanySwitch = homeCompanySwitch == FavoritePoiUtil.HOME_COMPANY_SWITCH_OPEN;
        // One timestamp in seconds serves as the cloud updateTimeFavorite and as the locally
        // stored time, so with the switch open both sides record the same version.
        final long currentTimeStamp = System.currentTimeMillis() / 1000;
        if (!isOpenHomeCompanySwitch) {
            //写入本地数据库，然后执行回调方法
            insertPoiToDb(userId, poi, insertedCallback(userId, currentTimeStamp, poi, callback));
            return;
        }

        // 先请求云端收藏，成功后写入本地数据库
        PoiSelectParam param1 = param.clone();
        param1.commonPoiType = "1";
        param1.updateTimeFavorite = currentTimeStamp;
        if (poiBaseApi == null) {
            notifyCallback(callback, FavoriteCode.FAILED, "mPoiBaseApi is null");
            return;
        }
        poiBaseApi.addCommonAddress(param1, poi, new IHttpListener() {

            @Override
            public void onSuccess(Object t) {
                HttpResultBase resultBase = (AddCollection) t;
                // errno 0 and ALREADY_FAVORITE both count as success, so re-adding a poi the cloud
                // already has still writes it locally. OVER_LIMIT is passed through; any other
                // errno, or a null body, becomes FAILED.
                if (resultBase == null || (resultBase.errno != FavoriteCode.SUCCESS && resultBase.errno != FavoriteCode.ALREADY_FAVORITE)) {
                    if (resultBase != null && resultBase.errno == FavoriteCode.OVER_LIMIT) {
                        notifyCallback(callback, FavoriteCode.OVER_LIMIT, "收藏已达上限！");
                    } else {
                        notifyCallback(callback, FavoriteCode.FAILED, "收藏失败");
                    }
                    return;
                }
                //写入本地数据库，然后执行回调方法
                insertPoiToDb(userId, poi, insertedCallback(userId, currentTimeStamp, poi, callback));

            }

            @Override
            public void onFail(IOException e) {
                notifyCallback(callback, FavoriteCode.FAILED, "收藏失败");
            }


        });
    }

    /**
     * 仅仅对本地数据库进行收藏
     *
     * @param userId   参数userId
     * @param rpcPoi   rpcPoi对象
     * @param callback 回调
     */
    public void addLocalFavoritePoi(String userId, RpcPoi rpcPoi, final IFavoriteDBCallback<String> callback) {
        // Does the same limit check and local insert as addFavoritePoi's closed-switch path, with
        // no cloud call and no param lookup. A null rpcPoi or a missing base_info ends in FAILED
        // by way of insertPoiToDb and insertedCallback.
        final IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy == null) {
            notifyCallback(callback, FavoriteCode.FAILED, "dbProxy is null");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "userid is null");
            return;
        }
        long favoriteCount = getFavoriteCount(userId);
        if (favoriteCount >= FavoriteDBProxy.MAX_FAVORITE_STORE_COUNT) {
            //超过最大的收藏数量
            dbProxy.deleteOverDataAndSyncSnapShotAsync(userId, favoriteCount, overLimitCallback(callback));
            return;
        }

        final long currentTimeStamp = System.currentTimeMillis() / 1000;
        insertPoiToDb(userId, rpcPoi, insertedCallback(userId, currentTimeStamp, rpcPoi, callback));
    }

    /** Trimming an over-full store leaves the new poi out: the caller hears OVER_LIMIT. */
    private static IFavoriteDBCallback<String> overLimitCallback(final IFavoriteDBCallback<String> callback) {
        // The trimming's own code and data are ignored.
        return (code, data) -> notifyCallback(callback, FavoriteCode.OVER_LIMIT, "收藏已达上限！");
    }

    /**
     * After the local insert: on success the store time, the id snapshot and lastUpdateTime
     * move together (as on removal), then the caller hears the result.
     */
    private IFavoriteDBCallback<String> insertedCallback(final String userId, final long currentTimeStamp,
                                                         final RpcPoi rpcPoi, final IFavoriteDBCallback<String> callback) {
        return (code, data) -> {
            // Only SUCCESS updates state. Every other code reaches the caller as FAILED, never as
            // the database's own code.
            if (code == FavoriteCode.SUCCESS) {
                saveUpdateTime(userId, currentTimeStamp);
                favoritePoiIds.add(rpcPoi.base_info.poi_id);
                lastUpdateTime = currentTimeStamp;
                notifyCallback(callback, FavoriteCode.SUCCESS, data);
            } else {
                notifyCallback(callback, FavoriteCode.FAILED, "收藏失败");
            }
        };
    }

    /**
     * 写入本地数据库
     *
     * @param userId   参数userId
     * @param rpcPoi   rpcPoi对象
     * @param callback 回调
     */
    public static void insertPoiToDb(String userId, RpcPoi rpcPoi, final IFavoriteDBCallback callback) {
        // Invalid input reports FAILED immediately on the calling thread. Otherwise the insert and
        // its callback are handed to insertPoiAsync.
        if (TextUtils.isEmpty(userId) || rpcPoi == null || rpcPoi.base_info == null) {
            callback.onComplete(FavoriteCode.FAILED, "");
            return;
        }
        IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy != null) {
            dbProxy.insertPoiAsync(userId, rpcPoi, callback);
        }
    }

    /*--------------------------删除收藏--------------------------*/

    /**
     * 删除Poi
     */
    public void removeFavoritePoi(PoiSelectParam param, String poiId, final IFavoriteDBCallback<String> callback) {
        // Unlike adding, removal checks for no database proxy up front; deletePoiFromDb does
        // nothing when there is none.
        if (param == null || TextUtils.isEmpty(poiId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "PoiSelectParam  or poiId is null");
            return;
        }

        final String userId = FavoritePoiUtil.getUserId(param);
        if (TextUtils.isEmpty(userId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "userid is null");
            return;
        }

        final long currentTimeStamp = System.currentTimeMillis() / 1000;

        final boolean isOpenHomeCompanySwitch = AddressRepository.homeCompanySwitch == FavoritePoiUtil.HOME_COMPANY_SWITCH_OPEN;
        if (isOpenHomeCompanySwitch) {
            // 开关打开
            PoiSelectParam param1 = param.clone();
            param1.commonPoiType = "1";
            param1.updateTimeFavorite = currentTimeStamp;
            param1.poiId = poiId;
            if (poiBaseApi == null) {
                notifyCallback(callback, FavoriteCode.FAILED, "mPoiBaseApi is null");
                return;
            }
            poiBaseApi.removeCommonAddress(param1, true, new IHttpListener() {

                @Override
                public void onSuccess(Object t) {
                    HttpResultBase resultBase = (HttpResultBase) t;
                    // INVALID_POI_ID also counts as success, so a poi the server no longer knows
                    // is still removed locally.
                    if (resultBase != null && (resultBase.errno == FavoriteCode.SUCCESS || resultBase.errno == FavoriteCode.INVALID_POI_ID)) {
                        // The delete runs before the timestamp is saved. lastUpdateTime is then
                        // set to the saved value, so updateFavoritesStateFromDB does not reload
                        // the snapshot for this change.
                        deletePoiFromDb(userId, poiId);
                        saveUpdateTime(userId, currentTimeStamp);
                        favoritePoiIds.remove(poiId);
                        lastUpdateTime = currentTimeStamp;
                        notifyCallback(callback, FavoriteCode.SUCCESS, "取消收藏成功");
                    } else {
                        notifyCallback(callback, FavoriteCode.FAILED, "取消收藏失败");
                    }
                }

                @Override
                public void onFail(IOException e) {
                    notifyCallback(callback, FavoriteCode.FAILED, "取消收藏失败");
                }

            });


        } else {
            // 开关关闭
            deletePoiFromDb(userId, poiId);
            saveUpdateTime(userId, currentTimeStamp);
            favoritePoiIds.remove(poiId);
            lastUpdateTime = currentTimeStamp;
            notifyCallback(callback, FavoriteCode.SUCCESS, "");
        }
    }

    /**
     * 删除本地数据库地址
     *
     * @param userId   用户id
     * @param poiId    poiId
     * @param callback 回调
     */
    public void removeLocalFavoritePoi(String userId, String poiId, final IFavoriteDBCallback<String> callback) {
        // Runs the same local steps as the closed-switch removal, but takes the user id directly
        // instead of from a PoiSelectParam.
        if (TextUtils.isEmpty(poiId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "poiId is null");
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            notifyCallback(callback, FavoriteCode.FAILED, "userid is null");
            return;
        }

        final long currentTimeStamp = System.currentTimeMillis() / 1000;
        deletePoiFromDb(userId, poiId);
        saveUpdateTime(userId, currentTimeStamp);
        favoritePoiIds.remove(poiId);
        lastUpdateTime = currentTimeStamp;
        notifyCallback(callback, FavoriteCode.SUCCESS, "");
    }

    /**
     * 删除数据库中的数据
     */
    public static void deletePoiFromDb(String userId, String poiId) {
        // Empty ids, or no database proxy, make this a no-op. Otherwise deletePoiSync is called on
        // the caller's thread.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(poiId)) {
            IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
            if (dbProxy != null) {
                dbProxy.deletePoiSync(userId, poiId);
            }
        }
    }

    /*--------------------------查询收藏--------------------------*/

    /**
     * 异步查询收藏列表
     */
    public void getAllLocalFavoritePoi(String userId, double lat, double lng, final IFavoriteDBCallback<List<RpcPoi>> callback) {
        // Without a database proxy, the caller gets FAILED with an empty list, not null. Otherwise
        // lat and lng are passed to getAllPoiAsync together with the callback.
        IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy == null) {
            notifyCallback(callback, FavoriteCode.FAILED, new ArrayList<RpcPoi>());
            return;
        }
        dbProxy.getAllPoiAsync(userId, lat, lng, callback);
    }

    /**
     * 更新内存中标记的收藏列表(此时还不支持多用户)
     */
    public void updateFavoritesStateFromDB(String userId) {
        // Reloads when userId differs from currentUserId or the stored timestamp is newer than
        // lastUpdateTime. For example, with current user "a" and a call for "b", it reloads and
        // currentUserId becomes "b". For the same user with a stored time of 150 and
        // lastUpdateTime 150, nothing is reloaded. Because lastUpdateTime starts at -1, any stored
        // time, even 0, triggers a reload on the first check.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        boolean needUpdate = false;
        if (!TextUtils.equals(currentUserId, userId)) {
            needUpdate = true;
            currentUserId = userId;
        }
        if (!needUpdate) {
            needUpdate = getUpdateTime(userId) > lastUpdateTime;
        }
        if (needUpdate) {
            syncSnapshotFromDB(userId);
        }
    }

    /**
     * 同步数据库数据到内存(从零开始拉取数据)
     */
    public void syncSnapshotFromDB(String userId) {
        // A null list leaves the set and lastUpdateTime unchanged, while an empty list clears the
        // set.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
        if (dbProxy == null) {
            return;
        }
        List<FavoritePoiEntity> list = dbProxy.getAllPoiEntitySync(userId);
        if (list == null) {
            return;
        }
        // lastUpdateTime takes the stored version before the ids are replaced, which marks the
        // rebuilt set as current for that version.
        lastUpdateTime = getUpdateTime(userId);
        favoritePoiIds.clear();
        if (!CollectionUtil.isEmpty(list)) {
            for (FavoritePoiEntity entity : list) {
                if (entity != null) {
                    favoritePoiIds.add(entity.getPoi_id());
                }
            }
        }
    }

    /*--------------------------更新时间--------------------------*/

    /**
     * 获取保存的最近一次更新时间
     *
     * @param userId 用户id
     * @return 记录时间戳
     */
    public long getUpdateTime(String userId) {
        // Returns 0 before init or for an empty user id, the same value as for a user with nothing
        // stored.
        long updateTime = 0;

        if (context != null && !TextUtils.isEmpty(userId)) {
            updateTime = FavoriteStore.getUpdateTime(context, userId);
        }
        return updateTime;
    }

    /**
     * 保存当前的更新时间
     *
     * @param userId     参数userId
     * @param updateTime 更新时间
     */
    public void saveUpdateTime(String userId, long updateTime) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            FavoriteStore.saveUpdateTime(context, userId, updateTime);
        }
    }

    /**
     * 清除保存的更新时间
     *
     * @param userId 参数userId
     */
    public void removeUpdateTime(String userId) {
        // After removal, getUpdateTime returns 0 for this user, so any positive cloud version
        // counts as newer.
        if (context != null && !TextUtils.isEmpty(userId)) {
            FavoriteStore.removeUpdateTime(context, userId);
        }
    }

    /*--------------------------同步方法--------------------------*/

    /**
     * 同步云端数据到本地
     */
    public void syncCloudDataToLocal(String tag, String userId, List<RpcPoi> rpcPoiList, long updateTimeTmp) {
        // A call made while another sync is in progress is logged with its tag and dropped, not
        // queued.
        if (cloudSyncRunning) {
            PoiBaseBamaiLog.i(TAG, "syncCloudDataToLocal already have task running...source=" + tag);
            return;
        }
        long updateTime = getUpdateTime(userId);

        if (updateTimeTmp > 0 || updateTimeTmp > updateTime) {
            PoiBaseBamaiLog.i(TAG, "syncCloudDataToLocal  task start ...source" + tag);
            cloudSyncRunning = true;
            boolean ret = false;
            IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
            if (dbProxy != null) {
                ret = dbProxy.syncCloudDataToLocalSync(userId, rpcPoiList);
            }

            // Only a successful database sync replaces the id set with the cloud list's ids and
            // stores updateTimeTmp as both the in-memory and the persisted version. Entries
            // without base info are skipped. On failure both stay as they were, and only the
            // running flag is cleared.
            if (ret) {
                lastUpdateTime = updateTimeTmp;
                favoritePoiIds.clear();
                if (!CollectionUtil.isEmpty(rpcPoiList)) {
                    for (RpcPoi poi : rpcPoiList) {
                        if (poi != null && poi.isBaseInforNotEmpty()) {
                            favoritePoiIds.add(poi.base_info.poi_id);
                        }
                    }
                }
                saveUpdateTime(userId, updateTimeTmp);
            }
            cloudSyncRunning = false;
        }

    }

    /**
     * 推荐/搜索请求后，按云端与本地的更新时间决定同步方向
     */
    public void syncFavoriteAfterRecAndSugRequest(String tag, PoiSelectParam param, String userId, int changeUI, long upTimeTmpVersion, List<RpcPoi> commAddress) {
        // The stored time is read before updateFavoritesStateFromDB, so both comparisons below use
        // the local version as it was on entry.
        long updateTimeFavorite = getUpdateTime(userId);
        updateFavoritesStateFromDB(userId);
        // Only changeUI 1 syncs. A newer cloud version pulls, a newer local version pushes, and
        // equal versions do neither. For example, stored 200 with cloud 300 pulls, stored 300 with
        // cloud 200 pushes, and 300 for both does nothing. A cloud version of 0 never pulls, but
        // it pushes whenever the local version is above 0.
        if (changeUI == 1) {
            if (upTimeTmpVersion != 0 && upTimeTmpVersion > updateTimeFavorite) {
                PoiBaseBamaiLog.i(TAG, "handleFavoritesData 同步云端数据到本地");
                syncCloudDataToLocal(tag, userId, commAddress, upTimeTmpVersion);
            }
            if (updateTimeFavorite > upTimeTmpVersion && param != null) {
                // The push uses a clone and the user id read from it; an empty id skips the push.
                final PoiSelectParam param2 = param.clone();
                String userId2 = FavoritePoiUtil.getUserId(param2);
                if (!TextUtils.isEmpty(userId2)) {
                    IFavoriteDBProxy dbProxy = PoiBaseLibDataManger.getInstance().getFavoritesDBProxy();
                    if (dbProxy != null) {
                        // Set before the asynchronous push; the completion callback clears it, and
                        // isSyncLocalDataToCloud reports it.
                        syncingLocalToCloud = true;
                        dbProxy.syncLocalDataToCloudAsync(param2, updateTimeFavorite, true, (code, result) -> syncingLocalToCloud = false);
                    }
                }
            }
        }
    }

    /**
     * 通知回调
     */
    public static void notifyCallback(IFavoriteDBCallback callback, int code, Object extra) {
        // Ignoring null here lets the public methods accept a null callback. The callback is raw,
        // so extra is passed through without a type check.
        if (callback == null) {
            return;
        }
        callback.onComplete(code, extra);
    }


    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily under the JVM's class-initialization locking.
     */
    public static class SingletonHolder {
        public static final FavoriteRepository instance = new FavoriteRepository();
    }
}
