/*
 * Keeps a single shared local store of recently used places and favourites in a greenDAO SQLite
 * database. It opens the database encrypted when it can, and falls back to a plain file or an
 * alternate encrypted file after failures. init reads two preference flags and calls
 * createDataBase, which calls setupDaos to create tables, build the DAO session and migrate rows
 * from the old recommendation table. Most other methods check the DAO fields first, so calls made
 * before setup succeeds return early or hand back the remote data unchanged. Writes, deletes and
 * merges run in greenDAO async transactions, and a status column (0, 1 or 2) tracks what
 * batchUpdateRecInfo still has to upload.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.auto.DaoMaster;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.data.storage.auto.FavoritePoiEntityDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.data.storage.favorites.FavoriteDBProxy;
import com.sdk.poibase.data.storage.favorites.IFavoriteDBProxy;
import com.sdk.poibase.homecompany.AddressStore;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class PoiBaseLibDataManger {

    /**
     * Preference key set to true once the unencrypted database has been opened, so later launches
     * skip encryption entirely.
     */
    public static final String KEY_USED_NO_ENCRYPT_DATABASE = "KEY_USED_NO_ENCRYPT_DATABASE";
    /**
     * Preference key set to true after opening the encrypted database failed once; later launches
     * then open the fallback encrypted file with the unmodified key.
     */
    public static final String KEY_DATABASE_ENCRYPT_ERROR = "KEY_DATABASE_ENCRYPT_ERROR";
    /**
     * Business id stored in the Business_id column; getPoiListForRec refuses start addresses (type
     * 1) for this business.
     */
    public static final String KEY_PROJECT_CAR_HAILING = "car_hailing";
    /**
     * Business id for the dolphin history; the dolphin merge only reads end addresses (type 2)
     * with it.
     */
    public static final String KEY_PROJECT_DOLPHIN = "dolphin";
    //是否初始化完成
    public boolean initialized;

    /**
     * DAO for the old recommendation table; only the migration in backPoiBaseLibDataBaseRec reads
     * it and then empties it, while all current reads and writes go through recNewDao.
     */
    public PoiBaseLibDataBaseEntityForRecDao recDao;
    public PoiBaseLibDataBaseEntityForRecNewDao recNewDao;
    public FavoritePoiEntityDao favoritePoiDao;
    public FavoriteDBProxy favoriteDbProxy;
    /**
     * Null until setupDaos succeeds; methods test it, or the DAOs, to detect a store that is not
     * ready.
     */
    public DaoSession daoSession;
    /**
     * Kept so createDataBase can close the failed helper before it retries with the fallback file.
     */
    public DaoMaster.DevOpenHelper devOpenHelper;

    /**
     * Set by init whenever a non-null context is passed, unless the early return below fires
     * first.
     */
    public Context context;
    /**
     * Bound to the main looper; notifyComposeResult uses it to move listener calls off greenDAO's
     * background thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the single instance held by SingletonHolder, which is created when that holder class
     * is first initialized.
     */
    public static PoiBaseLibDataManger getInstance() {
        return PoiBaseLibDataManger.SingletonHolder.instance;
    }

    /**
     * Same as the two-argument init with an empty project name, which is what the per-phone
     * encryption check then receives.
     */
    public void init(@NonNull Context context) {
        init(context, "");
    }

    public void init(@NonNull Context context, String project) {
        // The store is already set up, so nothing is reopened and even the context stays as it
        // was.
        if (this.context != null && recDao != null && favoritePoiDao != null) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger init repeat return");
            return;
        }
        // Any exception during setup is tracked and logged, leaving the store uninitialized for a
        // later call.
        try {
            if (context != null) {
                this.context = context;
            }
            // initialized is only set at the end of setupDaos, so an earlier failed attempt leaves
            // it false and lets this call try again.
            if (initialized) {
                return;
            }
            // The flags live in the preference file named after this class, which the red-dot
            // methods below share.
            SharedPreferences preferences = SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE);
            boolean isUseNoEncrypt = preferences.getBoolean(KEY_USED_NO_ENCRYPT_DATABASE, false);
            boolean isEncryptError = preferences.getBoolean(KEY_DATABASE_ENCRYPT_ERROR, false);
            createDataBase(project, isUseNoEncrypt, isEncryptError);
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitErrorEvent(e.getMessage());
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger init exception1: " + e);
        }
    }

    /**
     * Chooses and opens one of three database files. It uses the plain file when
     * KEY_USED_NO_ENCRYPT_DATABASE is set or the remote config marks this phone as unable to use
     * the encryption library. Otherwise it opens the encrypted file, or the fallback encrypted
     * file once an encryption error is recorded. On a first failure it records the error flag,
     * closes the helper and calls itself once with isEncryptError true; a failure on that retry is
     * only logged and tracked.
     */
    public final void createDataBase(String project, boolean isUseNoEncrypt, boolean isEncryptError) {
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "createDataBase isEncryptError：" + isEncryptError);
        try {
            boolean isNeedNoEncrypt = isUseNoEncrypt || PoiBaseLibApolloUtil.isSqlCipherSoErrorPhone(project);
            if (isNeedNoEncrypt) {
                PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger use no encrypt database");
                DaoMaster.DevOpenHelper devHelper = new DaoMaster.DevOpenHelper(context, "poi_base_lib_task_data_default.db", null);
                devOpenHelper = devHelper;
                Database deBugDB = devHelper.getReadableDb();
                setupDaos(deBugDB);
                // Persisting the flag keeps later launches on the plain file even if the phone
                // check later answers differently.
                SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(KEY_USED_NO_ENCRYPT_DATABASE, true).apply();
            } else {
                // Example: a first launch with no flags opens poi_base_lib_task_data_encrypt.db;
                // after a failure, the retry and every later launch open
                // poi_base_lib_task_data_encrypt_default.db.
                String dbName = isEncryptError ? "poi_base_lib_task_data_encrypt_default.db" : "poi_base_lib_task_data_encrypt.db";
                DaoMaster.DevOpenHelper devHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
                devOpenHelper = devHelper;
                // 如果没有解密失败 则进行加密
                String secretKey = "REC_DB_KEY_VALUE";
                // The key is transformed through SecurityWrapper.secKey3 only on the first path.
                // The fallback path uses the literal as it is, so it does not depend on that call,
                // and if secKey3 throws, the literal also stays unchanged.
                if (!isEncryptError) {
                    try {
                        secretKey = SecurityWrapper.secKey3(secretKey);
                    } catch (Exception e) {
                        PoiBaseLibTrack.trackDataInitErrorEvent(e.getMessage());
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger init getSecretKey exception: " + e.getMessage());
                    }
                }
                // Any exception from opening this file or from setupDaos lands in the outer catch
                // and starts the fallback.
                Database encrypted = devHelper.getEncryptedReadableDb(secretKey);
                setupDaos(encrypted);
            }
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitErrorEvent("isEncryptError：" + "_" + isEncryptError + e.getMessage());
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger init createDataBase exception: " + e);
            // 解密失败，打个标识后重建数据库
            if (!isEncryptError) {
                PoiBaseBamaiLog.i("PoiBaseLibDataManger", "解密失败，重建数据库");
                SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(KEY_DATABASE_ENCRYPT_ERROR, true).apply();
                // The failed helper is closed before another helper is opened on a different file.
                if (devOpenHelper != null) {
                    try {
                        devOpenHelper.close();
                    } catch (Exception closeError) {
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger createDataBase close exception: " + closeError);
                    }
                }
                createDataBase(project, isUseNoEncrypt, true);
            }
        }
    }


    /**
     * Creates the new recommendation and favourite tables if they are missing, wires every DAO
     * from a fresh session, builds the favourites proxy and starts the migration of old rows.
     * initialized is set last, so an exception anywhere in here leaves the manager uninitialized
     * and init can retry.
     */
    public final void setupDaos(Database database) {
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(database, true);
        FavoritePoiEntityDao.createTable(database, true);
        DaoMaster daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        recDao = daoSession.getPoiBaseLibDataBaseEntityForRecDao();
        recNewDao = daoSession.getPoiBaseLibDataBaseEntityForRecNewDao();
        favoritePoiDao = daoSession.getFavoritePoiEntityDao();
        // The favourites proxy shares this session and DAO rather than opening its own.
        favoriteDbProxy = new FavoriteDBProxy(context, daoSession, favoritePoiDao);
        // The migration runs in its own async transaction, so setup returns before the old rows
        // are copied.
        backPoiBaseLibDataBaseRec(daoSession, recDao);
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger init Success");
        initialized = true;
    }

    /**
     * Returns null until setupDaos has run.
     */
    public IFavoriteDBProxy getFavoritesDBProxy() {
        return favoriteDbProxy;
    }

    /**
     * 合并远端和本地的Rec信息
     *
     * @param sug 远端推荐
     */
    public void composeForRecListWithLocal(final RpcRecSug sug, final int cityId, int addressType, final String userId, final double endLat, final double endLng, @NonNull final OnComposeRecPoiListener listener) {
        // Merges stored car_hailing history with the remote list and delivers the result on the
        // main thread; nothing is delivered when sug or listener is null.
        if (sug == null || listener == null) {
            return;
        }
        // Type 5 is handled as an end address (2), the same as in getPoiListForRec and
        // insertSingBasePoiForRec.
        if (addressType == 5) {
            addressType = 2;
        }
        // A missing remote list becomes an empty one, so the merge loop needs no null check.
        final ArrayList<RpcPoi> recPoiList = (sug.rec_poi_list == null) ? new ArrayList<RpcPoi>() : sug.rec_poi_list;
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + addressType + " userId: " + userId);
        AbstractDaoSession session = daoSession;
        // Before the database is ready, the remote list is delivered as it is.
        if (session == null || recNewDao == null) {
            notifyComposeResult(listener, recPoiList);
            return;
        }
        final int finalAddressType = addressType;
        // The local read and the merge run on greenDAO's async thread. getPoiListForRec returns
        // null for a car_hailing start address, which becomes an empty local list here.
        session.startAsyncSession().runInTx(() -> {
            // Local rows first, then the remote ones whose poi_id no local row has.
            ArrayList<RpcPoi> result = getPoiListForRec(cityId, finalAddressType, userId, KEY_PROJECT_CAR_HAILING);
            if (result == null) {
                result = new ArrayList<>();
            }
            // local is a snapshot of the stored rows, so the repeat check only compares against
            // them. Example: local [A, B] and remote [B, C, D-without-id] give [A, B, C, D],
            // because a remote entry with an empty poi_id never counts as a repeat.
            ArrayList<RpcPoi> local = new ArrayList<>(result);
            for (RpcPoi remote : recPoiList) {
                boolean isRepeat = false;
                for (RpcPoi mine : local) {
                    if (remote.isBaseInforNotEmpty() && mine.isBaseInforNotEmpty() && !TextUtils.isEmpty(remote.base_info.poi_id)
                            && remote.base_info.poi_id.equals(mine.base_info.poi_id)) {
                        isRepeat = true;
                        break;
                    }
                }
                if (!isRepeat) {
                    result.add(remote);
                }
            }
            notifyComposeResult(listener, result);
        });
    }

    /**
     * Merges stored dolphin end-address history with the remote list. An empty recId means the
     * first page, which is the newest recCount stored rows. A non-empty recId selects the stored
     * rows that follow the row carrying that rec_id.
     */
    public void composeForDolphinRecListWithLocal(final ArrayList<RpcPoi> recPoiList, String userId, String recId, final int recCount, @NonNull final OnComposeRecPoiListener listener) {
        if (listener == null) {
            return;
        }
        // A non-positive count skips the database and returns the remote list, which may be null.
        if (recCount <= 0) {
            notifyComposeResult(listener, recPoiList);
            return;
        }
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "composeForDolphinRecListWithLocal addressType:" + "end" + "  userId: " + userId + " recId: " + recId + " recCount: " + recCount);
        AbstractDaoSession session = daoSession;
        if (session != null && recNewDao != null) {
            session.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // The recId search only looks within the 100 newest rows, so an anchor further
                    // back gives an empty local page.
                    final int LOAD_CACHE_MAX = 100;
                    ArrayList<RpcPoi> resultList = new ArrayList<>();
                    //获取本地数据
                    try {
                        // Unlike the car_hailing query, no city filter applies here.
                        if (TextUtils.isEmpty(recId)) {
                            QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = recNewDao.queryBuilder();
                            builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(2),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(recCount);
                            List<PoiBaseLibDataBaseEntityForRecNew> startList = builder.list();
                            resultList.addAll(PoiBaseLibDataUtil.translateRpcPoi(context, startList, 0, 0));
                        } else {
                            QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = recNewDao.queryBuilder();
                            builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(2),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(LOAD_CACHE_MAX);
                            List<PoiBaseLibDataBaseEntityForRecNew> startList = builder.list();
                            List<PoiBaseLibDataBaseEntityForRecNew> nextList = new ArrayList<>();
                            // Example: recCount 3 with the anchor at index 5 of 10 rows gives
                            // subList(5, 8), which holds rows 5 to 7. Dropping the anchor leaves
                            // rows 6 and 7, so at most recCount - 1 rows follow it.
                            for (int i = 0; i < startList.size(); i++) {
                                PoiBaseLibDataBaseEntityForRecNew newItem = startList.get(i);
                                if (recId.equals(newItem.getRec_id())) {
                                    nextList = startList.subList(i, Math.min(recCount + i, startList.size()));
                                    break;
                                }
                            }
                            // Removing the first element drops the anchor row itself; if no row
                            // matched, nextList stays empty.
                            if (nextList.size() > 0) {
                                nextList = nextList.subList(1, nextList.size());
                            }
                            resultList.addAll(PoiBaseLibDataUtil.translateRpcPoi(context, nextList, 0, 0));
                        }
                    } catch (Exception e) {
                        // A query failure leaves resultList empty, so the remote list is used
                        // below.
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForDolphinRecListWithLocal exception: " + e);
                    }
                    /* 远端返回为空，就用本地 */
                    if (CollectionUtil.isEmpty(recPoiList)) {
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForDolphinRecListWithLocal recPoiList empty return local");
                        notifyComposeResult(listener, resultList);
                        return;
                    }
                    /* 远端不为空，本地为空，用远端 */
                    if (CollectionUtil.isEmpty(resultList)) {
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForDolphinRecListWithLocal local empty return recPoi");
                        notifyComposeResult(listener, recPoiList);
                        return;
                    }
                    /* 远端和本地都有，合并，先本地，后远端（去重） */
                    ArrayList<RpcPoi> result = new ArrayList<>();
                    result.addAll(resultList);

                    // Same repeat rule as the car_hailing merge: a remote entry is dropped only
                    // when its non-empty poi_id equals the poi_id of a stored row.
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean isRepeat = false;
                        for (int j = 0; j < resultList.size(); j++) {
                            if (recPoiList.get(i).isBaseInforNotEmpty() && resultList.get(j).isBaseInforNotEmpty()
                                    && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id)
                                    && recPoiList.get(i).base_info.poi_id.equals(resultList.get(j).base_info.poi_id)) {
                                //重复
                                isRepeat = true;
                                break;
                            }
                        }
                        if (!isRepeat) {
                            //不重复，追加
                            result.add(recPoiList.get(i));
                        }
                    }
                    PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForDolphinRecListWithLocal resultList: " + result.size());
                    notifyComposeResult(listener, result);
                }
            });
        } else {
            // Without a session or DAO, the remote list goes straight to the listener.
            notifyComposeResult(listener, recPoiList);
        }
    }

    /**
     * * Rec数据备份，数据迁移老表迁移新表
     */
    private void backPoiBaseLibDataBaseRec(DaoSession session, PoiBaseLibDataBaseEntityForRecDao recDao) {
        // Copies old recommendation rows into the new table, then empties the old table. Distinct
        // user ids are collected on the calling thread. The async transaction then copies, for
        // each user, up to the 100 newest rows of three groups: car_hailing end addresses, dolphin
        // start addresses and dolphin end addresses. Rows outside those groups, or beyond the
        // newest 100 of a group, are not copied but are still removed by the final delete.
        if (session == null || recDao == null) {
            return;
        }
        try {
            List<PoiBaseLibDataBaseEntityForRec> poiBaseLibDataBaseEntityForRecList = recDao.queryBuilder().list();
            if (CollectionUtil.isEmpty(poiBaseLibDataBaseEntityForRecList)) {
                PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                return;
            }
            // A HashSet gives one pass per user, however many rows that user owns.
            HashSet<String> set = new HashSet<>();
            for (PoiBaseLibDataBaseEntityForRec entityForRec : poiBaseLibDataBaseEntityForRecList) {
                set.add(entityForRec.getUser_id());
            }
            session.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (String userId : set) {
                        //car
                        List<PoiBaseLibDataBaseEntityForRec> recList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_CAR_HAILING), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endCarList = convertRecToNewEntities(PoiBaseLibDataManger.this, recList);
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + endCarList.size());
                        recNewDao.insertInTx(endCarList);
                        //dolphin
                        List<PoiBaseLibDataBaseEntityForRec> startRecList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(1)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> startDolphinList = convertRecToNewEntities(PoiBaseLibDataManger.this, startRecList);
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: " + startDolphinList.size());
                        recNewDao.insertInTx(startDolphinList);
                        List<PoiBaseLibDataBaseEntityForRec> endRecList = recDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId), PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN), PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2)).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endDolphinList = convertRecToNewEntities(PoiBaseLibDataManger.this, endRecList);
                        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: " + endDolphinList.size());
                        recNewDao.insertInTx(endDolphinList);
                    }
                    // Deleting everything at the end means the next setup finds the old table
                    // empty and returns at the empty check above.
                    recDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                }

            });
        } catch (Exception e) {
        }

    }

    /**
     * Builds one new-table entity per old row, or an empty list for null or empty input. rec_id is
     * filled from the old poi_id and lang is fixed. Status is 1 when history upload is enabled and
     * 0 otherwise, so copies made while upload is off are picked up by the next batch upload.
     */
    public static ArrayList<PoiBaseLibDataBaseEntityForRecNew> convertRecToNewEntities(PoiBaseLibDataManger manger, List<PoiBaseLibDataBaseEntityForRec> recList) {
        ArrayList<PoiBaseLibDataBaseEntityForRecNew> endRecNewList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(recList) && !CollectionUtil.isEmpty(recList)) {
            for (PoiBaseLibDataBaseEntityForRec rec : recList) {
                PoiBaseLibDataBaseEntityForRecNew recNew = new PoiBaseLibDataBaseEntityForRecNew();
                recNew.setPoi_id(rec.getPoi_id());
                recNew.setAddress(rec.getAddress());
                recNew.setAddressType(rec.getAddressType());
                recNew.setBusiness_id(rec.getBusiness_id());
                recNew.setCity_id(rec.getCity_id());
                recNew.setCity_name(rec.getCity_name());
                recNew.setDisplayname(rec.getDisplayname());
                recNew.setSaveTime(rec.getSaveTime());
                recNew.setUser_id(rec.getUser_id());
                recNew.setRec_id(rec.getPoi_id());
                recNew.setLang("zh-CN");
                // The switch is read once per row, from the manager's context.
                boolean syncSwitch = PoiBaseLibCommonUtil.isSupportSendHistory(manger.context);
                if (syncSwitch) {
                    recNew.setStatus(1);
                } else {
                    recNew.setStatus(0);
                }
                // The full poi is looked up by the old poi_key; when none is stored, rpc_content
                // stays unset.
                RpcPoi rpcPoi = AddressStore.getRpcPoi(manger.context, rec.getPoi_key());
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    // Dolphin rows get a fixed left icon before serialization.
                    if (rpcPoi.extend_info != null && KEY_PROJECT_DOLPHIN.equals(rec.getBusiness_id())) {
                        rpcPoi.extend_info.poi_left_icon = "https://cdn.example/static/img/dolphin_left_icon.png";
                    }
                    // Tags are cleared so they are left out of the serialized copy.
                    if (rpcPoi.base_info != null && rpcPoi.base_info.poi_tag != null) {
                        rpcPoi.base_info.poi_tag.clear();
                    }
                    recNew.setRpc_content(new Gson().toJson(rpcPoi));
                }
                endRecNewList.add(recNew);
            }
        }
        return endRecNewList;
    }


    /**
     * Removes every new-table row of one business for one user, whatever its status. It skips
     * empty business ids and does nothing before setup.
     */
    public void deletePoiListForRecByBusinessId(String userId, String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByBusinessId businessId is empty");
            return;
        }
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByBusinessId" + " deletePoiList: " + businessId);
        try {
            AbstractDaoSession session = daoSession;
            if (session == null || recNewDao == null) {
                return;
            }
            // Runs asynchronously, so the rows may still be present when this method returns.
            session.startAsyncSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            });

        } catch (Exception e) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByBusinessId exception: " + e);
        }
    }

    /**
     * Removes one place, matched by poi_id, business, address type and user. Nothing happens for
     * an empty business id, a missing poi_id or a database that is not ready.
     */
    public void deletePoiListForRecByKey(RpcPoiBaseInfo baseInfo, String userId, int addressType, String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }
        if (baseInfo == null || TextUtils.isEmpty(baseInfo.poi_id)) {
            return;
        }
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey" + " deletePoiList--" + baseInfo.poi_id);

        try {
            AbstractDaoSession session = daoSession;
            if (session == null || recNewDao == null) {
                return;
            }
            session.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // With upload on, matching rows are deleted outright. With upload off, rows
                    // with status 1 are only marked 2 so a later batch upload can send the
                    // removal, and any other matching row is deleted.
                    boolean syncSwitch = PoiBaseLibCommonUtil.isSupportSendHistory(context);
                    if (syncSwitch) {
                        recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(baseInfo.poi_id), PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    } else {
                        List<PoiBaseLibDataBaseEntityForRecNew> recList = recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(baseInfo.poi_id), PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).list();
                        for (PoiBaseLibDataBaseEntityForRecNew item : recList) {
                            if (item.getStatus() == 1) {
                                item.setStatus(2);
                                recNewDao.update(item);
                            } else {
                                recNewDao.delete(item);
                            }
                        }
                    }
                }

            });

        } catch (Exception e) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e);
        }
    }

    /**
     * Return Rec data which is from phone local by start or end address type
     */
    public ArrayList<RpcPoi> getPoiListForRec(int cityId, int addressType, String userId, String businessId) {
        // Reads synchronously on the caller's thread and returns up to the 20 newest rows with
        // status 0 or 1 for the given business, address type, user and city, translated to RpcPoi.
        // It returns null for an empty business id, a car_hailing start address, an address type
        // other than 1, 2 or 5, a database that is not ready, no matching rows or a query error.
        ArrayList<RpcPoi> rpcPoiArrayList = null;

        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return null;
        }

        if (KEY_PROJECT_CAR_HAILING.equals(businessId) && addressType == 1) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return null;
        }
        // Example: type 5 becomes 2, while type 3 is rejected just below.
        if (addressType == 5) {
            addressType = 2;
        }
        if (addressType != 1 && addressType != 2) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + addressType);
            return null;
        }

        if (daoSession != null && recNewDao != null) {
            try {
                QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = recNewDao.queryBuilder();
                builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                        .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(20);

                List<PoiBaseLibDataBaseEntityForRecNew> recList = builder.list();
                if (!CollectionUtil.isEmpty(recList)) {
                    rpcPoiArrayList = PoiBaseLibDataUtil.translateRpcPoi(context, recList, 0, 0);
                }
            } catch (Exception e) {
                PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec exception e:" + e);
            }
        }

        return rpcPoiArrayList;
    }

    /**
     * Runs getPoiListForRec inside an async transaction and invokes callback on that background
     * thread with the list, which may be null. Nothing is called when there is no session or no
     * callback.
     */
    public void getPoiListForRecAsync(int cityId, int addressType, String userId, String businessId, final Function1<ArrayList<RpcPoi>, Void> callback) {
        AbstractDaoSession session = daoSession;
        if (session != null && callback != null) {
            session.startAsyncSession().runInTx(() -> callback.invoke(getPoiListForRec(cityId, addressType, userId, businessId)));
        }
    }

    /**
     * Saves one chosen place as the newest history entry. It ignores empty business ids, a missing
     * base_info, wgs84 coordinates and address types other than 1, 2 or 5. In one async
     * transaction it removes older copies of the place, trims the history, then inserts the new
     * row.
     */
    public void insertSingBasePoiForRec(RpcPoi recPoi, int cityId, int addressType, String userId, String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }
        if (recPoi == null || recPoi.base_info == null) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }
        if ("wgs84".equalsIgnoreCase(recPoi.base_info.coordinate_type)) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec  transnational poi  return");
            return;
        }
        if (addressType == 5) {
            addressType = 2;
        }
        if (addressType != 1 && addressType != 2) {
            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + addressType);
            return;
        }
        // Read once on the caller's thread and stored in the row, so the status reflects the
        // switch as it was at the time of the call.
        boolean syncSwitch = PoiBaseLibCommonUtil.isSupportSendHistory(context);
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec" + " cityId: " + cityId + " addressType: " + addressType + " userId: " + userId + " syncStatus: " + syncSwitch);
        final RpcPoi cleanPoi = PoiBaseLibDataUtil.insertWithRemoveUnUseProperties(recPoi, businessId);
        final int addressTypeFinal = addressType;
        if (daoSession != null && recNewDao != null) {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    String poiId = "";
                    String displayName = "";
                    if (cleanPoi.base_info != null && cleanPoi.base_info.displayname != null) {
                        displayName = cleanPoi.base_info.displayname;
                    }
                    if (cleanPoi.base_info != null) {
                        poiId = cleanPoi.base_info.poi_id;
                    }
                    if (recNewDao != null) {
                        try {
                            QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = recNewDao.queryBuilder();
                            // Old rows that match either the poi_id or the display name count as
                            // the same place. greenDAO joins these conditions with the business
                            // and user conditions below using AND, so address type and city play
                            // no part in the match.
                            if (poiId != null) {
                                if (!TextUtils.isEmpty(displayName)) {
                                    builder.whereOr(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId),
                                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Displayname.eq(displayName));
                                } else {
                                    builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId));
                                }
                            } else if (!TextUtils.isEmpty(displayName)) {
                                builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Displayname.eq(displayName));
                            }
                            //重复过滤
                            builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId));
                            // With neither a poi_id nor a display name, only the business and user
                            // conditions would remain, so the delete is skipped instead of wiping
                            // that user's whole history.
                            if (poiId != null || !TextUtils.isEmpty(displayName)) {
                                builder.buildDelete().executeDeleteWithoutDetachingEntities();
                            }
                        } catch (Exception e) {
                            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e);
                        }
                    }

                    if (recNewDao != null) {
                        try {
                            // Keeps the history bounded by deleting every status 0 or 1 row after
                            // the 99 newest, up to 100 rows per call. Example: 120 rows with
                            // offset 99 deletes the 21 oldest and leaves 99, so there are 100
                            // after the insert.
                            List<PoiBaseLibDataBaseEntityForRecNew> entityList = recNewDao.queryBuilder().where(
                                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                    .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).offset(99).limit(100).list();
                            if (!CollectionUtil.isEmpty(entityList)) {
                                PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + entityList.size());
                                recNewDao.deleteInTx(entityList);
                            }
                        } catch (Exception e) {
                            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e);
                        }
                    }

                    // Built after the cleanup, so the duplicate delete cannot remove the new row.
                    final PoiBaseLibDataBaseEntityForRecNew newEntity = PoiBaseLibDataUtil.insertConvertRpcPoi2DataEntity(cleanPoi, userId, addressTypeFinal, businessId, syncSwitch);

                    if (recNewDao != null && newEntity != null) {
                        try {
                            long result = recNewDao.insert(newEntity);
                            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec result: " + result);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec exception: " + e);
                        }
                    }

                }
            });
        }
    }

    /**
     * Uploads with syncUploadState true, so the server's answer also updates the stored
     * history-upload switch.
     */
    public void batchUpdateRecInfoSync(final PoiSelectParam finalParam, boolean syncSwitch, final IHttpListener<HttpResultBase> listener) {
        batchUpdateRecInfo(finalParam, syncSwitch, listener, true);
    }

    /**
     * Uploads pending rows for the user when upload is enabled and at least one row has status 0
     * or 2. The upload passes syncSwitch true, no listener and syncUploadState false, so the
     * stored switch is left untouched.
     */
    public void checkBatchUpdateRecInfoSync(final PoiSelectParam finalParam, final boolean uploadSwitch) {
        if (!uploadSwitch || finalParam == null) {
            return;
        }
        AbstractDaoSession session = daoSession;
        if (session == null || recNewDao == null) {
            return;
        }
        session.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Falls back to the userId field when getUid is empty.
                String userId = finalParam.getUid();
                if (TextUtils.isEmpty(userId)) {
                    userId = finalParam.userId;
                }
                // Status 0 rows were never uploaded, and status 2 rows are local removals still to
                // be sent.
                long result = recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(2, 0), PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).buildCount().count();
                if (result > 0) {
                    PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + result);
                    batchUpdateRecInfo(finalParam, true, null, false);
                }
            }
        });
    }

    /**
     * Converts the address parameter and applies the same check.
     */
    public void checkBatchUpdateRecInfoSync(AddressParam param, final boolean uploadSwitch) {
        PoiSelectParam poiSelectParam = ParamUtil.getPoiSelectParamFromAddressParam(param);
        checkBatchUpdateRecInfoSync(poiSelectParam, uploadSwitch);
    }

    /**
     * Sends the user's search-history switch to the server, and when syncSwitch is true also every
     * row with status 0 or 2. When syncUploadState is true, the stored switch takes the requested
     * value on success and the opposite value on any failure. So a failed attempt to enable upload
     * leaves it off, and a failed attempt to disable it leaves it on.
     */
    public final void batchUpdateRecInfo(final PoiSelectParam finalParam, final boolean syncSwitch, final IHttpListener<HttpResultBase> listener, final boolean syncUploadState) {
        if (context == null) {
            if (listener != null) {
                listener.onFail(new IOException("context is null"));
            }
            return;
        }
        final BatchUpdateParam batchParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(finalParam);
        // Fixed scene label sent with this request.
        batchParam.requestScene = "search_history";
        if (TextUtils.isEmpty(batchParam.userId)) {
            if (listener != null) {
                listener.onFail(new IOException("userId is empty"));
            }
            return;
        }
        if (syncSwitch) {
            batchParam.searchSwitch = 1;
            if (recNewDao != null) {
                // Runs on the caller's thread; checkBatchUpdateRecInfoSync calls this method from
                // its async transaction.
                final List<PoiBaseLibDataBaseEntityForRecNew> syncList = recNewDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0, 2))
                        .list();
                batchParam.poi_info = PoiBaseLibDataUtil.getBatchRecDataParam(syncList);
            }
        } else {
            batchParam.searchSwitch = 0;
        }
        PoiBaseBamaiLog.i("PoiBaseLibDataManger", "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchParam + " syncSwitch: " + syncSwitch);
        PoiBaseApiFactory.createDidiApi(context).batchUpdateHcInfo(batchParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // The listener gets onSuccess even when errno is non-zero, so it has to check
                // errno itself.
                if (result.errno == 0) {
                    if (syncSwitch) {
                        if (recNewDao == null) {
                            if (listener != null) {
                                listener.onFail(new IOException("dao is null"));
                            }
                            return;
                        }
                        // Statuses change only after the server accepted the upload, so a failure
                        // leaves the rows pending for the next attempt.
                        List<PoiBaseLibDataBaseEntityForRecNew> list = recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchParam.userId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(0)).list();
                        for (PoiBaseLibDataBaseEntityForRecNew item : list) {
                            item.setStatus(1);
                        }
                        recNewDao.updateInTx(list);
                        // Rows marked 2 were kept only for this upload, so they are removed once
                        // the server has accepted it.
                        list = recNewDao.queryBuilder().where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchParam.userId), PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(2)).list();
                        recNewDao.deleteInTx(list);
                        if (syncUploadState) {
                            PoiBaseLibCommonUtil.setSupportSendHistory(context, true);
                        }
                    } else {
                        if (syncUploadState) {
                            PoiBaseLibCommonUtil.setSupportSendHistory(context, false);
                        }
                    }
                } else {
                    if (syncUploadState) {
                        if (syncSwitch) {
                            PoiBaseLibCommonUtil.setSupportSendHistory(context, false);
                        } else {
                            PoiBaseLibCommonUtil.setSupportSendHistory(context, true);
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (syncUploadState) {
                    if (syncSwitch) {
                        PoiBaseLibCommonUtil.setSupportSendHistory(context, false);
                    } else {
                        PoiBaseLibCommonUtil.setSupportSendHistory(context, true);
                    }
                }
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * Returns true when there is no context, otherwise the stored flag, which defaults to false.
     */
    public Boolean getHasShowFeedbackRedDot(String key) {
        if (context == null) {
            return true;
        }
        return SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Stores true under the key; nothing is written without a context.
     */
    public void setHasShowFeedbackRedDot(String key) {
        if (context == null) {
            return;
        }
        SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /**
     * The key gets an _ai suffix so it never shares a value with the feedback flag; for example,
     * key x is read as x_ai. Returns true when there is no context.
     */
    public Boolean getAiSearchShowRedDot(String key, boolean defValue) {
        if (context == null) {
            return true;
        }
        return SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).getBoolean(key + "_ai", defValue);
    }

    /**
     * Stores defValue under the key plus _ai, so passing false clears the flag.
     */
    public void setAiSearchShowRedDot(String key, boolean defValue) {
        if (context == null) {
            return;
        }
        SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(key + "_ai", defValue).apply();
    }

    /**
     * Holder whose static field creates the single manager.
     */
    public static class SingletonHolder {
        public static final PoiBaseLibDataManger instance = new PoiBaseLibDataManger();
    }

    /**
     * Receives merged history; notifyComposeResult always calls it on the main thread.
     */
    public interface OnComposeRecPoiListener {

        void onComposeRecPoiComplete(ArrayList<RpcPoi> recPois);
    }

    /**
     * Calls the listener directly when already on the main thread and posts the call there
     * otherwise, so merge results produced on greenDAO's async thread reach listeners on the main
     * looper.
     */
    public final void notifyComposeResult(final OnComposeRecPoiListener listener, final ArrayList<RpcPoi> result) {
        if (listener == null) {
            return;
        }
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            listener.onComposeRecPoiComplete(result);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComposeRecPoiComplete(result);
                }
            });
        }
    }
}
