/*
 * Stores each user's favorite places in a greenDAO table keyed by user id and poi id, with an
 * empty user id mapped to the shared "user_tourist" key. Most operations come as a Sync method
 * that runs on the calling thread, and an Async method that runs the Sync logic, or a throwing
 * twin of it, inside a fresh AsyncSession transaction on greenDAO's worker thread. Async results
 * reach an IFavoriteDBCallback through notifyCallback, which delivers on the main thread with code
 * 0 for success and -1 for failure. Reads return at most MAX_FAVORITE_STORE_COUNT rows, newest
 * SaveTime first, and deleteOverflowPois removes older rows beyond that cap. The local favorites
 * can be replaced wholesale by a cloud list or uploaded as a batch, and the HTTP result of the
 * upload comes back through SyncResultListener.
 */
package com.sdk.poibase.data.storage.favorites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.data.storage.auto.FavoritePoiEntityDao;
import com.sdk.poibase.favorites.FavoritePoiUtil;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.util.ParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 收藏数据存取接口实现
 */
public class FavoriteDBProxy implements IFavoriteDBProxy {

    // 最大支持收藏数量
    public static int MAX_FAVORITE_STORE_COUNT = 100;

    private static final String TAG = "FavoriteDBProxy";
    /**
     * Bound to the main looper. notifyCallback uses it both to detect whether the caller is
     * already on the main thread and to post callbacks there.
     */
    public final Handler mMainHandler;
    public final Context mContext;

    /**
     * Source of every AsyncSession and of the transactions used by the Sync methods. Each Async
     * method starts a fresh AsyncSession per call.
     */
    public final DaoSession mDaoSession;

    public final FavoritePoiEntityDao mFavoritePoiEntityDao;

    public FavoriteDBProxy(Context context, @NonNull DaoSession daoSession, @NonNull FavoritePoiEntityDao favoritePoiEntityDao) {
        this.mContext = context;
        this.mDaoSession = daoSession;
        this.mFavoritePoiEntityDao = favoritePoiEntityDao;
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    // userId为空默认为未登录，key为 user_tourist
    private String checkUserId(@Nullable String userId) {
        String targetUserId = userId;
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = "user_tourist";
        }
        return targetUserId;
    }

    public final void notifyCallback(IFavoriteDBCallback callback, int code, Serializable result) {
        if(callback == null)
            return;
        // Threads are compared rather than always posting. A result produced on the main thread,
        // such as an argument check failing there, reaches the callback before notifyCallback
        // returns, while results from greenDAO's worker thread are posted and run later.
        if (Thread.currentThread() == mMainHandler.getLooper().getThread()) {
            callback.onComplete(code, result);
        }else
            mMainHandler.post(() -> callback.onComplete(code, result));
    }

    //增加poi--------------------------------------------------------------------->

    @Override
    public void insertPoiAsync(@Nullable String userId, final RpcPoi rpcPoi, final IFavoriteDBCallback<String> callback) {
        final String targetUserId = checkUserId(userId);

        // Both rpcPoi and its base_info are required because the callback payload is
        // base_info.poi_id. When either is missing the callback still fires, with -1 and a message
        // string in place of an id.
        if (rpcPoi != null && rpcPoi.base_info != null) {

            PoiBaseBamaiLog.i(TAG, "insertPoiAsync userId: " + targetUserId);
            AsyncSession asyncSession = mDaoSession.startAsyncSession();

            // insertPoiSync reports failure as false instead of throwing, so the lambda maps it to
            // 0 or -1 and always notifies. The payload is the poi id in both cases.
            asyncSession.runInTx(() -> notifyCallback(callback, insertPoiSync(targetUserId, rpcPoi) ? 0 : -1, rpcPoi.base_info.poi_id));

        } else {
            PoiBaseBamaiLog.i(TAG, "insertPoiAsync rpcPoi == null return");
            notifyCallback(callback, -1, "rpcPoi is null");
        }
    }

    @Override
    public boolean insertPoiSync(@Nullable String userId, RpcPoi rpcPoi) {
        final String targetUserId = checkUserId(userId);

        if (rpcPoi == null || rpcPoi.base_info == null) {
            PoiBaseBamaiLog.i(TAG, "insertPoiSync rpcPoi == null return");
            return false;
        }
        PoiBaseBamaiLog.i(TAG, "insertPoiSync userId: " + targetUserId);
        //1、先尝试删除 再插入
        // Conversion runs before the delete, and the delete and the insert share one transaction.
        // If conversion yields null or the insert throws, the earlier row stays and false is
        // returned.
        FavoritePoiEntity entity = FavoritePoiUtil.convertRpcPoi2DataEntity(rpcPoi, targetUserId, true);
        if (entity != null) {
            try {
                long result = mDaoSession.callInTx(() -> {
                    // Removes any row for this poi and user first, so each poi is stored once per
                    // user and a repeated insert replaces the old row. deletePoiSync swallows its
                    // own exceptions, so a failing delete does not by itself abort this
                    // transaction.
                    deletePoiSync(targetUserId, rpcPoi.base_info.poi_id);
                    return mFavoritePoiEntityDao.insert(entity);
                });
                PoiBaseBamaiLog.i(TAG, "insertPoiSync result: " + result);
                // Success is judged only by the insert not throwing. The returned row id is
                // logged, not checked.
                return true;
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, ("insertPoiSync exception: " + e.getMessage()));
            }
        }

        return false;
    }

    //删接口-------------------------------------------------------------------
    @SuppressWarnings("rawtypes")
    @Override
    public void deletePoiAsync(@Nullable String userId, String poiId, final IFavoriteDBCallback<String> callback) {
        final String targetUserId = checkUserId(userId);

        // An empty poiId skips all work, including the callback, so nothing is delivered in that
        // case.
        if (!TextUtils.isEmpty(poiId)) {
            PoiBaseBamaiLog.i(TAG, "deletePoiAsync deletePoiList--" + poiId);
            try {
                AsyncSession asyncSession = mDaoSession.startAsyncSession();

                Runnable runnable = () -> {
                    int code = 0;
                    try {
                        // Uses the throwing variant rather than deletePoiSync, which swallows
                        // exceptions, so a failed delete can surface as code -1.
                        deletePoiOrThrow(targetUserId, poiId);
                    } catch (Exception e) {
                        PoiBaseBamaiLog.i(TAG, ("deletePoiAsync-fail -e.getMessage()" + e.getMessage()));
                        code = -1;
                    }
                    // The payload is the requested poiId whether or not a row existed. A delete
                    // that matches no rows still reports 0.
                    notifyCallback(callback, code, poiId);
                };
                asyncSession.runInTx(runnable);
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, ("deletePoiAsynct-fail -e.getMessage()" + e.getMessage()));
                notifyCallback(callback, -1, "");
            }
        }
    }

    @Override
    public void deletePoiSync(@Nullable String userId, String poiId) {
        final String targetUserId = checkUserId(userId);

        PoiBaseBamaiLog.i(TAG, "deletePoiSync--" + poiId);
        if (!TextUtils.isEmpty(poiId)) {
            try {
                // Matching on both poi_id and user_id leaves the same poi untouched when it is
                // favorited under another user id or the guest key.
                mFavoritePoiEntityDao.queryBuilder()
                        .where(FavoritePoiEntityDao.Properties.Poi_id.eq(poiId))
                        .where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))

                        .buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, ("deletePoiSync-fail -e.getMessage()" + e.getMessage()));
            }
        }
    }

    //查询接口-------------------------------------------------------------------------

    @SuppressWarnings("rawtypes")
    @Override
    public void getAllPoiAsync(String userId, double cLat, double cLng, final IFavoriteDBCallback<List<RpcPoi>> callback) {
        final String targetUserId = checkUserId(userId);

        try {
            AsyncSession asyncSession = mDaoSession.startAsyncSession();
            Runnable runnable = () -> {
                // A null list, which getAllPoiSync returns after catching an exception, maps to
                // -1. Otherwise the code is 0, even for an empty list, and the list itself is the
                // payload.
                ArrayList<RpcPoi> list = getAllPoiSync(targetUserId, cLat, cLng);
                notifyCallback(callback, list != null ? 0 : -1, list);
            };
            asyncSession.runInTx(runnable);
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("getAllPoiAsync exception e:" + e.getMessage()));
            notifyCallback(callback, -1, null);
        }

    }

    @Nullable
    @Override
    public ArrayList<RpcPoi> getAllPoiSync(@Nullable String userId, double cLat, double cLng) {
        final String targetUserId = checkUserId(userId);

        try {
            QueryBuilder<FavoritePoiEntity> targetPoiEntityQueryBuilder = mFavoritePoiEntityDao.queryBuilder();
            // Newest SaveTime first and capped at MAX_FAVORITE_STORE_COUNT. For example, with 130
            // stored rows only the 100 most recent are returned until deleteOverflowPois trims the
            // rest.
            targetPoiEntityQueryBuilder
                    .where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .orderDesc(FavoritePoiEntityDao.Properties.SaveTime)
                    .limit(FavoriteDBProxy.MAX_FAVORITE_STORE_COUNT);

            List<FavoritePoiEntity> poiEntityList = targetPoiEntityQueryBuilder.list();

            // Conversion to RpcPoi happens inside the try, so an exception there also yields null.
            // The coordinates are only passed through to the conversion.
            return FavoritePoiUtil.translateRpcPoi(mContext, poiEntityList, cLat, cLng);
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("getAllPoiSync exception e:" + e.getMessage()));
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void syncCloudDataToLocalAsync(String userId, final List<RpcPoi> rpcPoiList, final IFavoriteDBCallback<String> callback) {
        final String targetUserId = checkUserId(userId);

        try {
            AsyncSession asyncSession = mDaoSession.startAsyncSession();
            // The payload is always an empty string. Only the code tells the caller whether the
            // cloud list replaced the local one.
            Runnable task = () -> notifyCallback(callback, syncCloudDataToLocalSync(targetUserId, rpcPoiList) ? 0 : -1, "");
            asyncSession.runInTx(task);
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("batchUpdateCloudPoiSync exception: " + e.getMessage()));
            notifyCallback(callback, -1, "Exception");
        }

    }

    @Override
    public boolean syncCloudDataToLocalSync(String userId, List<RpcPoi> rpcPoiList) {
        final String targetUserId = checkUserId(userId);
        try {
            mDaoSession.runInTx(() -> {
                //先删除本地数据
                deleteAllPoiOrThrow(targetUserId);

                List<FavoritePoiEntity> poiEntities = FavoritePoiUtil.convertRpcPoi2DataEntity(targetUserId,
                        rpcPoiList, false);
                // The delete, conversion and insert share one transaction. If any of them throws,
                // the local favorites are kept and false is returned. No count cap is applied here.
                mFavoritePoiEntityDao.insertInTx(poiEntities);
            });

            return true;
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("batchUpdateCloudPoiSync exception: " + e.getMessage()));
        }

        return false;
    }

    /**
     * 将本地最新数据同步给服务器
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void syncLocalDataToCloudAsync(final PoiSelectParam poiSelectParam, long updateTime,
                                          final boolean syncSwitch, final IFavoriteDBCallback<String> callback) {
        // The switch and the parameter are checked on the calling thread. When either check fails,
        // the callback gets -1 with an empty message and no async work starts.
        if (syncSwitch && poiSelectParam != null) {
            mDaoSession.startAsyncSession().runInTx(new Runnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    Context context = mContext;
                    // Each early exit below notifies -1 with a reason string and returns before
                    // any request is sent.
                    if (context == null) {
                        notifyCallback(callback, -1, "context is null");
                        return;
                    }
                    if (!syncSwitch) {
                        notifyCallback(callback, -1, "syncSwitch is close");
                        return;
                    }

                    String userId = FavoritePoiUtil.getUserId(poiSelectParam);
                    if (TextUtils.isEmpty(userId)) {
                        notifyCallback(callback, -1, "userId is empty");
                        return;
                    }

                    // The request is first built from poiSelectParam. Fixed scene and type values
                    // are then set, and updateTime is carried as updateTimeFavorite.
                    BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam);
                    batchUpdateParam.requestScene = "home_company";
                    batchUpdateParam.hacUpdateType = "1";
                    batchUpdateParam.commonPoiType = "1";
                    batchUpdateParam.updateTimeFavorite = updateTime;
                    batchUpdateParam.switchStatus = 1;
                    if (mFavoritePoiEntityDao != null) {
                        // Reads every local row for the request's user id with no ordering or cap,
                        // so the uploaded batch includes rows beyond MAX_FAVORITE_STORE_COUNT if
                        // they have not been trimmed.
                        List<FavoritePoiEntity> allPoiList = mFavoritePoiEntityDao.queryBuilder()
                                .where(FavoritePoiEntityDao.Properties.User_id.eq(batchUpdateParam.userId))
                                .list();

                        batchUpdateParam.commonAddressInfo = FavoritePoiUtil.parseToCommAddrInfoList(allPoiList);
                    }

                    PoiBaseBamaiLog.i(TAG, "batchUpdateFavoritePoiInfoToCloudSyncInner batchUpdateParam: " + batchUpdateParam +
                            " syncSwitch: " + syncSwitch);
                    // The outcome of this request reaches the callback only through
                    // SyncResultListener. run() itself sends no success notification.
                    PoiBaseApiFactory.createDidiApi(context).batchUpdateHcInfo(batchUpdateParam,
                            new SyncResultListener(FavoriteDBProxy.this, callback));
                }
            });

        } else {
            notifyCallback(callback, -1, "");
        }
    }

    //删除超过最大数量的收藏点
    public final boolean deleteOverflowPois(long totalNum, String userId) {
        String targetUserId = userId;
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = "user_tourist";
        }

        // -1 is the failure value of getPoiCount. A count at or under the cap means there is
        // nothing to trim, and false is returned.
        if (mFavoritePoiEntityDao == null || totalNum == -1 || totalNum <= MAX_FAVORITE_STORE_COUNT) {
            PoiBaseBamaiLog.i(TAG, "delOver invalid param: poiEntityDao is " + (mFavoritePoiEntityDao == null) + ","
                    + totalNum + "," + MAX_FAVORITE_STORE_COUNT);
            return false;
        }

        // Example: totalNum 130 with a cap of 100 gives needDeleteCount 30. The query below sorts
        // newest first, skips the 100 most recent rows and takes the next 30, so the 30 oldest
        // rows are deleted.
        int needDeleteCount = (int) (totalNum - MAX_FAVORITE_STORE_COUNT);
        try {
            List<FavoritePoiEntity> needDelList = mFavoritePoiEntityDao.queryBuilder()
                    .where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .orderDesc(FavoritePoiEntityDao.Properties.SaveTime)
                    .offset(MAX_FAVORITE_STORE_COUNT)
                    .limit(needDeleteCount)
                    .list();
            // An empty result is possible when totalNum exceeds the rows actually stored. It
            // returns false without deleting anything.
            if (!CollectionUtil.isEmpty(needDelList)) {
                PoiBaseBamaiLog.i(TAG, "delOver size: " + needDelList.size());
                mFavoritePoiEntityDao.deleteInTx(needDelList);
                return true;
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("delOver exception: " + e.getMessage()));
        }
        return false;
    }

    @Override
    public boolean deleteOverData(String userId) {
        // Counts the rows first, so the trim uses the current total rather than a caller-supplied
        // one.
        long totalNum = getPoiCount(userId);
        return deleteOverflowPois(totalNum, userId);
    }

    @Override
    public void deleteOverDataAndSyncSnapShotAsync(String userId, long totalNumber, IFavoriteDBCallback<String> callback) {
        final String targetUserId = checkUserId(userId);
        // Invalid input is reported without starting an async session. Unlike deleteOverData, this
        // method trusts the caller's totalNumber instead of recounting.
        if (mFavoritePoiEntityDao == null || totalNumber == -1 || totalNumber <= MAX_FAVORITE_STORE_COUNT) {
            notifyCallback(callback, -1, "");
            PoiBaseBamaiLog.i(TAG, "delOverAsync invalid param: poiEntityDao is " + (mFavoritePoiEntityDao == null) + ","
                    + totalNumber + "," + MAX_FAVORITE_STORE_COUNT);
            return;
        }
        // deleteOverflowPois checks the same conditions again on the worker thread. It returns
        // false when nothing was deleted, which also reports -1.
        mDaoSession.startAsyncSession().runInTx(() -> notifyCallback(callback, deleteOverflowPois(totalNumber, targetUserId) ? 0 : -1, ""));

    }

    @Override
    public long getPoiCount(@Nullable String userId) {
        final String targetUserId = checkUserId(userId);

        try {
            // buildCount().count() runs a COUNT query, so no rows are loaded. The -1 returned on
            // failure is the value deleteOverflowPois rejects.
            return mFavoritePoiEntityDao.queryBuilder()
                    .where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .buildCount().count();
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("getPoiCount exception e:" + e.getMessage()));
            return -1;
        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void deleteAllPoiByUserIdAsync(String userId, final IFavoriteDBCallback<String> callback) {
        final String targetUserId = checkUserId(userId);

        PoiBaseBamaiLog.i(TAG, "deleteAllPoiByUserIdAsync deletePoiList: " + targetUserId);
        try {
            mDaoSession.startAsyncSession().runInTx(() -> {
                int code = 0;
                try {
                    deleteAllPoiOrThrow(targetUserId);
                } catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG, ("deleteAllPoiByUserIdAsync exception: " + e.getMessage()));
                    code = -1;
                }
                // The payload is the resolved user id, so an empty userId reports the guest key
                // rather than the value passed in.
                notifyCallback(callback, code, targetUserId);
            });
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("deleteAllPoiByUserIdAsync exception: " + e.getMessage()));
            notifyCallback(callback, -1, "");
        }

    }

    @Override
    public void deleteAllPoiByUserIdSync(String userId) {
        final String targetUserId = checkUserId(userId);

        PoiBaseBamaiLog.i(TAG, "deleteAllPoiByUserIdSync deletePoiList: " + targetUserId);
        try {
            // Exceptions are logged and swallowed here, so callers of this Sync variant cannot
            // tell whether the delete ran. The Async variant uses deleteAllPoiOrThrow instead.
            mFavoritePoiEntityDao.queryBuilder().where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("deleteAllPoiByUserIdSync exception: " + e.getMessage()));
        }
    }

    /**
     * Runs the same query as deletePoiSync but lets exceptions propagate, so a caller inside a
     * transaction can roll back or report -1. The user id must already be resolved, and an empty
     * poiId does nothing.
     */
    private void deletePoiOrThrow(String targetUserId, String poiId) {
        if (!TextUtils.isEmpty(poiId)) {
            mFavoritePoiEntityDao.queryBuilder()
                    .where(FavoritePoiEntityDao.Properties.Poi_id.eq(poiId))
                    .where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Deletes every row for an already resolved user id and lets exceptions propagate.
     * syncCloudDataToLocalSync relies on this to abandon the replace, and
     * deleteAllPoiByUserIdAsync relies on it to report -1.
     */
    private void deleteAllPoiOrThrow(String targetUserId) {
        mFavoritePoiEntityDao.queryBuilder().where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Nullable
    @Override
    public List<FavoritePoiEntity> getAllPoiEntitySync(@Nullable String userId) {
        final String targetUserId = checkUserId(userId);

        try {
            QueryBuilder<FavoritePoiEntity> queryBuilder = mFavoritePoiEntityDao.queryBuilder();
            // Uses the same filter, order and cap as getAllPoiSync, but returns the stored
            // entities without conversion, and null after any exception.
            queryBuilder.where(FavoritePoiEntityDao.Properties.User_id.eq(targetUserId))
                    .orderDesc(FavoritePoiEntityDao.Properties.SaveTime)
                    .limit(FavoriteDBProxy.MAX_FAVORITE_STORE_COUNT);
            return queryBuilder.list();
        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, ("getAllPoiEntitySync exception e:" + e.getMessage()));
            return null;
        }
    }
}
