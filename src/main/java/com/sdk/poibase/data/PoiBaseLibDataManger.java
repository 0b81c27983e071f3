/*
 * Keeps a per-user history of chosen drop-off places for the fixed business id "car_hailing" in a
 * local greenDAO database, and merges it with, and uploads it to, the server's recommendation
 * data. createDataBase opens either a plain or an encrypted file and hands it to initSession,
 * which builds the DAOs, sets up the new table and moves rows from the legacy table into it. The
 * insert and delete methods change rows on greenDAO's async session, using a status of 0, 1 or 2
 * that syncPoiListForRec and checkBatchUpdateRecInfoSync later read to pick what to upload.
 * composeForRecListWithLocal reads the newest local rows and delivers the merged list on the main
 * thread. The context field must hold a Context and createDataBase must have run before the other
 * methods do any work; until then they return early while daoSession or recNewDao is null.
 */
package com.sdk.poibase.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.auto.DaoMaster;
import com.sdk.poibase.data.auto.DaoSession;
import com.sdk.poibase.data.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.AddressStore;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Process-wide singleton whose public fields are filled by createDataBase and initSession and then
 * shared by every method, including tasks running on greenDAO's background thread.
 */
public class PoiBaseLibDataManger {

    /**
     * Helper for whichever database file was opened last; each call to createDataBase, including
     * the retry after a failure, replaces it.
     */
    public DaoMaster.DevOpenHelper devOpenHelper;
    public Context context;
    /**
     * Set to true at the end of initSession, before the async migration has finished and even when
     * the migration query threw and was ignored.
     */
    public boolean initialized;
    /**
     * Null until initSession runs; the insert, delete, check and compose paths test it and skip
     * their work, or return the remote list unchanged, while it is null.
     */
    public DaoSession daoSession;
    /**
     * DAO for the legacy table, used only by the migration in initSession, which copies its rows
     * into the new table and then empties it.
     */
    public PoiBaseLibDataBaseEntityForRecDao recDao;


    /**
     * DAO for the current table. Rows are scoped by user id, business id and address type, and
     * carry a status that this class treats as 0 for a local change not yet uploaded, 1 for an
     * uploaded row and 2 for an uploaded row waiting for its deletion to be uploaded.
     */
    public PoiBaseLibDataBaseEntityForRecNewDao recNewDao;
    /**
     * Bound to the main looper so notifyComposeListener can move callbacks off the background
     * thread that runs greenDAO's async transactions.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization ensures that concurrent first calls see one shared instance.
     */
    public static class SingletonHolder {
        public static final PoiBaseLibDataManger instance = new PoiBaseLibDataManger();
    }

    public static PoiBaseLibDataManger getInstance() {
        return PoiBaseLibDataManger.SingletonHolder.instance;
    }

    /**
     * Callback for composeForRecListWithLocal. notifyComposeListener calls it on the main thread,
     * with the merged list, the local list or the unchanged remote list.
     */
    public interface OnComposeRecPoiListener {
        /**
         * callback
         *
         * @param recPoiList 合并之后的列表
         */
        void onComposed(ArrayList<RpcPoi> recPoiList);
    }

    /**
     * Opens the database, then calls initSession. useNoEncryptDatabase, or the remote flag, picks
     * the plain file. Otherwise isEncryptError chooses between two encrypted files and whether to
     * derive the key. Example: call (false, false), and opening the encrypted file throws because
     * the key does not match. The catch then records KEY_DATABASE_ENCRYPT_ERROR and calls (false,
     * true), which opens the other encrypted file with the literal key. If that also throws, the
     * error is only logged and tracked, so the recursion goes at most one level deep.
     */
    public final void createDataBase(boolean useNoEncryptDatabase, boolean isEncryptError) {
        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "createDataBase isEncryptError：" + isEncryptError);
        try {
            // Either the caller's flag or the remote switch sends the session to the plain file;
            // the marker saved below records that this branch was taken.
            if (useNoEncryptDatabase || PoiBaseLibApolloUtil.isNoEncryptDatabaseEnabled()) {
                //创建不加密的数据库
                PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger use no encrypt database");
                // Schema version 3 here must match the version given to DaoMaster in initSession.
                devOpenHelper = new DaoMaster.DevOpenHelper(context, "poi_base_lib_task_data_default.db", null, 3);
                Database appDatabase = devOpenHelper.getReadableDb();
                // initSession is called only after the database opened without an exception, so a
                // failed open never leaves a half-built session in daoSession.
                initSession(appDatabase);
                //标记已使用过不加密的数据库
                SystemUtils.getSharedPreferences(context, Context.MODE_PRIVATE,
                        getClass().getName()).edit()
                        .putBoolean("KEY_USED_NO_ENCRYPT_DATABASE", true)
                        .apply();
            } else {
                //创建加密数据库
                devOpenHelper = new DaoMaster.DevOpenHelper(context, isEncryptError ? "poi_base_lib_task_data_encrypt_default.db" : "poi_base_lib_task_data_encrypt.db", null, 3);
                // This literal stays the key when isEncryptError is true or when deriving the key
                // throws; the derived key replaces it only on success.
                String secKey = "REC_DB_KEY_VALUE";
                if (!isEncryptError) {
                    try {
                        // Failure is caught here, so the file is still opened with the literal
                        // key; if that key does not match an existing file, the open below throws
                        // and the outer catch starts the rebuild.
                        secKey = com.didi.security.wireless.adapter.SecurityWrapper.secKey3("REC_DB_KEY_VALUE");
                    } catch (Exception e) {
                        //秘钥解码失败
                        String error_msg = e.getMessage();
                        // The failure message goes into a tracking event so this case can be
                        // counted; the method goes on without rethrowing.
                        HashMap<String, Object> errorMap = new HashMap<>();
                        errorMap.put("error_msg", error_msg);
                        Omega.trackEvent("tech_poi_base_lib_data_init_error", errorMap);
                        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger init getSecretKey exception: " + e.getMessage());
                    }
                }
                // An encrypted open with the wrong key throws here, which is the main path into
                // the outer catch and the single retry.
                Database appDatabase = devOpenHelper.getEncryptedReadableDb(secKey);
                initSession(appDatabase);
            }
        } catch (Exception e) {
            //数据库初始化失败
            String error_msg = "isEncryptError：" + isEncryptError + "_" + e.getMessage();
            HashMap<String, Object> errorMap = new HashMap<>();
            errorMap.put("error_msg", error_msg);
            Omega.trackEvent("tech_poi_base_lib_data_init_error", errorMap);
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger init createDataBase exception: " + e.getMessage());

            // Only a failure on the first try leads to a rebuild; once isEncryptError is true, a
            // failure ends the method with nothing opened.
            if (!isEncryptError) { //解密失败，标记后重新建库
                PoiBaseBamaiLog.log("PoiBaseLibDataManger", "解密失败，重建数据库");
                // Writes the encryption-error flag to preferences named after this class, before
                // the retry opens the other encrypted file.
                SystemUtils.getSharedPreferences(context, Context.MODE_PRIVATE, getClass().getName()).
                        edit().
                        putBoolean("KEY_DATABASE_ENCRYPT_ERROR", true).
                        apply();
                createDataBase(useNoEncryptDatabase, true);
            }
        }
    }

    /**
     * Builds the session over an opened database and starts the one-way migration from the legacy
     * table. The migration runs asynchronously, so this method returns, and sets initialized,
     * before any legacy row is copied or deleted.
     */
    public final void initSession(Database db) {
        /*** 构建新数据库表 */
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, true);
        // The version passed here must equal the one given to DevOpenHelper in createDataBase,
        // since both calls use 3.
        DaoMaster daoMaster = new DaoMaster(db, 3);    //获取DaoMaster对象
        daoMaster.registerDaoClass(PoiBaseLibDataBaseEntityForRecDao.class);
        daoMaster.registerDaoClass(PoiBaseLibDataBaseEntityForRecNewDao.class);
        // Both DAO classes must be registered before newSession, because the session exposes DAOs
        // only for registered classes; the two fields below are read from it.
        daoSession = daoMaster.newSession();   //获取数据库会话

        /*** 旧数据库表 */
        recDao = daoSession.recDao;


        recNewDao = daoSession.recNewDao;

        // 迁移旧表数据，recDao 为空时跳过
        if (recDao != null) {
            try {
                // Loads every legacy row only to collect distinct user ids; the rows copied per
                // user are queried again inside the transaction.
                List<PoiBaseLibDataBaseEntityForRec> recList = recDao.queryBuilder().list();     //查询所有
                if (CollectionUtil.isEmpty(recList)) {
                    PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                } else {
                    // A HashSet drops repeated user ids, so each user's rows are copied once even
                    // though the legacy table holds many rows per user.
                    final HashSet<String> userIdList = new HashSet<>();
                    for (PoiBaseLibDataBaseEntityForRec info : recList) {
                        userIdList.add(info.userId);
                    }
                    // Runs in one transaction on greenDAO's background thread. The surrounding try
                    // covers only the synchronous query and the scheduling, not failures inside
                    // this task.
                    daoSession.startAsyncSession().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<String> keys = userIdList.iterator();
                            while (keys.hasNext()) {
                                String userId = keys.next();
                                // Per user, only address type 2 rows are copied, newest first and
                                // at most 100. Rows of other types, and anything past 100, are
                                // deleted by the final delete without being copied.
                                List<PoiBaseLibDataBaseEntityForRec> endCarList = recDao.queryBuilder()
                                        .where(
                                                PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                                PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2)
                                        )
                                        .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                        .limit(100).list();
                                List<PoiBaseLibDataBaseEntityForRecNew> baseEntityForRecNewListInsert = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(endCarList)) {
                                    if (!CollectionUtil.isEmpty(endCarList)) {
                                        for (PoiBaseLibDataBaseEntityForRec info : endCarList) {
                                            PoiBaseLibDataBaseEntityForRecNew entity = new PoiBaseLibDataBaseEntityForRecNew();
                                            entity.poiId = info.poiId;
                                            entity.address = info.address;
                                            entity.addressType = info.addressType;
                                            // Legacy rows have no business id or language, so
                                            // every migrated row gets "car_hailing" and "zh-CN",
                                            // and recId falls back to poiId.
                                            entity.businessId = "car_hailing";
                                            entity.cityId = info.cityId;
                                            entity.cityName = info.cityName;
                                            entity.displayName = info.displayName;
                                            entity.saveTime = info.saveTime;
                                            entity.userId = info.userId;
                                            entity.recId = entity.poiId;
                                            entity.lang = "zh-CN";
                                            // A migrated row counts as already uploaded (1) when
                                            // sync is on; otherwise it is left as 0, so a later
                                            // syncPoiListForRec uploads it.
                                            if (PoiBaseLibCommonUtil.getSyncStatus(context)) {
                                                entity.status = 1;
                                            } else {
                                                entity.status = 0;
                                            }
                                            RpcPoi rpcPoi = null;
                                            // The full poi JSON lives in AddressStore under the
                                            // row's poiKey; an empty key or an empty stored string
                                            // leaves poiJson unset.
                                            if (context != null && !TextUtils.isEmpty(info.poiKey)) {
                                                String poiString = AddressStore.getInstance(context).getString(info.poiKey, "");
                                                if (!TextUtils.isEmpty(poiString)) {
                                                    Gson gson = new Gson();
                                                    try {
                                                        // Bad stored JSON leaves rpcPoi null, so the row is
                                                        // still migrated but without poiJson.
                                                        rpcPoi = gson.fromJson(poiString, RpcPoi.class);
                                                    } catch (JsonSyntaxException e) {
                                                        // 解析失败时不写入 poiJson
                                                    }
                                                }
                                            }
                                            // poiJson is written only when the parsed poi has
                                            // base_info; the icon is replaced and the tags are
                                            // cleared before it is serialized again.
                                            if (rpcPoi != null && rpcPoi.base_info != null) {
                                                if (rpcPoi.extend_info != null)
                                                    rpcPoi.extend_info.poi_left_icon = "https://img.example/static/poi_left_icon.png";
                                                // 历史poi不带标签
                                                if (rpcPoi.base_info.poi_tag != null)
                                                    rpcPoi.base_info.poi_tag.clear();
                                                entity.poiJson = new Gson().toJson(rpcPoi);
                                            }
                                            baseEntityForRecNewListInsert.add(entity);
                                        }
                                    }
                                }
                                PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + baseEntityForRecNewListInsert.size());
                                // An empty list inserts nothing, so a user with no type 2 rows
                                // still goes on to the shared delete.
                                recNewDao.insertInTx(baseEntityForRecNewListInsert); // 批量搬运老的历史表到新历史表
                            }
                            // Empties the whole legacy table once, after every user's rows are
                            // copied in the same transaction, so the migration runs only while
                            // legacy rows remain.
                            recDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities(); //删除所有数据
                        }
                    });
                }
            } catch (Exception exception) {
                // do nothing
            }
        }

        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger init Success");
        initialized = true;
    }

    /**
     * 批量更新推荐poi列表数据
     *
     * @param poiSelectParam 查询是推荐服务的参数
     * @param syncSwitch     true:开启单边同步,false:关闭单边同步
     * @param listener       结果回调
     * @param notifyResult   是否更新本地同步状态
     */
    public final void syncPoiListForRec(PoiSelectParam poiSelectParam, boolean syncSwitch, IHttpListener<HttpResultBase> listener, boolean notifyResult) {
        // With no context the method returns without calling the listener, as it also does below
        // for an empty user id.
        if (context == null) {
            return;
        }
        // requestScene is fixed here, so every batch upload from this class uses the search
        // history scene.
        final BatchUpdateParam batchUpdateParam = ParamUtil.buildBatchUpdateParam(poiSelectParam);
        batchUpdateParam.requestScene = "search_history";

        // Uploads are scoped by user, so an empty id ends the method before any query or request.
        if (TextUtils.isEmpty(batchUpdateParam.userId)) {
            //当前userId为空
            return;
        }
        // These lists hold exactly the entities put into the request, so onSuccess promotes or
        // removes only those rows, not rows added while the request was in flight.
        final List<PoiBaseLibDataBaseEntityForRecNew> sentEditList = new ArrayList<>();
        final List<PoiBaseLibDataBaseEntityForRecNew> sentDeleteList = new ArrayList<>();
        // Turning sync on uploads every pending row. Turning it off sends only the switch value,
        // with poi_info never set.
        if (syncSwitch) { //重置到开启同步
            batchUpdateParam.searchSwitch = 1;
            if (recNewDao != null) {
                // Pending rows are status 0 (new) and 2 (waiting to be deleted) across every
                // business id. The loop below keeps only "car_hailing" rows of address type 1 or
                // 2.
                List<PoiBaseLibDataBaseEntityForRecNew> listRecopiNew =
                        recNewDao
                                .queryBuilder()
                                .where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0, 2))
                                .list();
                // When there are no pending rows this stays empty, so the request still says sync
                // is on but carries an empty poi_info.
                ArrayList<BatchUpdateParam.BatchPoiInfoParam> batchPoiInfoParamList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(listRecopiNew)) {
                    //归类
                    BatchUpdateParam.BatchPoiInfoParam oneParam = new BatchUpdateParam.BatchPoiInfoParam(1);
                    BatchUpdateParam.BatchPoiInfoParam twoParam = new BatchUpdateParam.BatchPoiInfoParam(2);
                    batchPoiInfoParamList.add(oneParam);
                    batchPoiInfoParamList.add(twoParam);
                    // If one row's poiJson fails to parse, the catch ends grouping for the rows
                    // after it; rows already grouped are still sent and later marked.
                    try {
                        Gson gson = new Gson();
                        for (PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRecNew : listRecopiNew) {
                            String poiJson = poiBaseLibDataBaseEntityForRecNew.poiJson;
                            // Gson returns null for a null JSON string, so a row without poiJson
                            // is skipped and is neither sent nor marked.
                            RpcPoi rpcPoi = gson.fromJson(poiJson, RpcPoi.class);
                            if (rpcPoi == null) {
                                continue;
                            }
                            // The sent poi carries its local status, 0 or 2, which is what tells
                            // an edit apart from a deletion in the request.
                            rpcPoi.status = poiBaseLibDataBaseEntityForRecNew.status;
                            String businessId = poiBaseLibDataBaseEntityForRecNew.businessId;
                            if ("car_hailing".equals(businessId)) {
                                int addressType = poiBaseLibDataBaseEntityForRecNew.addressType;
                                if (1 == addressType) {
                                    if (oneParam.pois == null) {
                                        oneParam.pois = new ArrayList<>();
                                    }
                                    oneParam.pois.add(rpcPoi);
                                    (poiBaseLibDataBaseEntityForRecNew.status == 2 ? sentDeleteList : sentEditList).add(poiBaseLibDataBaseEntityForRecNew);
                                } else if (2 == addressType) {
                                    if (twoParam.pois == null) {
                                        twoParam.pois = new ArrayList<>();
                                    }
                                    twoParam.pois.add(rpcPoi);
                                    (poiBaseLibDataBaseEntityForRecNew.status == 2 ? sentDeleteList : sentEditList).add(poiBaseLibDataBaseEntityForRecNew);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                // poi_info is assigned only when recNewDao exists; with a null DAO the request
                // goes out with the switch on and no poi data.
                batchUpdateParam.poi_info = batchPoiInfoParamList;
            }
        } else {
            batchUpdateParam.searchSwitch = 0;
        }

        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " +
                batchUpdateParam.toString() + " syncSwitch: " + syncSwitch);
        // The request runs through the API from PoiBaseApiFactory, and the local rows change only
        // in these callbacks, after the server has answered.
        PoiBaseApiFactory.getApi(context).batchUpdate(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {

                // errno 0 is the only result that changes local rows; any other value leaves every
                // row as it was.
                if (httpResultBase.errno == 0) {
                    if (syncSwitch) {

                        // The DAO is checked again because the callback runs later; on this return
                        // the listener is not called.
                        if (recNewDao == null) {
                            return;
                        }
                        // 将待同步的记录标记为已同步
                        List<PoiBaseLibDataBaseEntityForRecNew> recEditRpoiList = sentEditList;

                        // Promotes pending rows to uploaded. updateInTx matches by primary key, so
                        // these entities must come from the pending query made before sending.
                        for (PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRecNew : recEditRpoiList) {
                            // Uploaded edits go from 0 to 1, so the next sync or check no longer
                            // counts them as pending.
                            poiBaseLibDataBaseEntityForRecNew.status = 1;
                        }
                        // updateInTx writes by primary key, which is why it needs the entities
                        // loaded from the table and not new ones.
                        recNewDao.updateInTx(recEditRpoiList);//根据主键更新多个实体(实体必须存在主键属性)

                        List<PoiBaseLibDataBaseEntityForRecNew> recEditRpoiListDelete = sentDeleteList;
                        // Rows marked 2 were sent as deletions and the server accepted them, so
                        // they are removed from the table.
                        recNewDao.deleteInTx(recEditRpoiListDelete);
                        // Only callers passing notifyResult persist the new switch state;
                        // checkBatchUpdateRecInfoSync passes false, so its background upload never
                        // changes it.
                        if (notifyResult) {
                            PoiBaseLibCommonUtil.setSyncStatus(context, true);
                        }
                    } else {
                        if (notifyResult) {
                            PoiBaseLibCommonUtil.setSyncStatus(context, false);
                        }
                    }
                } else {
                    if (notifyResult) {
                        if (syncSwitch) {
                            PoiBaseLibCommonUtil.setSyncStatus(context, false);
                        } else {
                            PoiBaseLibCommonUtil.setSyncStatus(context, true);
                        }
                    }
                }
                // The listener gets the raw result for every errno; callers must check errno
                // themselves to tell success from a server error.
                if (listener != null) {
                    listener.onSuccess(httpResultBase);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A network failure is treated like a server error: the stored state is set
                // opposite to the requested switch.
                if (notifyResult) {
                    if (syncSwitch) {
                        PoiBaseLibCommonUtil.setSyncStatus(context, false);
                    } else {
                        PoiBaseLibCommonUtil.setSyncStatus(context, true);
                    }
                }
                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * 新增单个基础Poi进入推荐列表
     *
     * @param rpcPoi      rpcPoi
     * @param cityId      城市id
     * @param addressType 地址类型 1 起点 2 终点（5 按 2 处理）
     * @param userId      用户id
     */
    public final void insertSingBasePoiForRec(RpcPoi rpcPoi, final int cityId, final int addressType, final String userId) {
        if (TextUtils.isEmpty("car_hailing")) {
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }
        // The input must have base_info, since only its fields and a few extend_info fields are
        // copied into the stored poi.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }
        // Address types map as: 1 is ignored with a log, 2 and 5 both become 2, and any other
        // value is rejected by the check below. Example: 3 stays 3, fails the check and returns.
        int tmp = addressType;
        //目前只存终点
        if (tmp == 1) {
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return;
        } else if (tmp == 2 || tmp == 5) {
            tmp = 2;
        }
        final int finalAddressType = tmp;
        if (finalAddressType != 1 && finalAddressType != 2) {
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid " + "addressType: " + addressType);
            return;
        }

        // Sync status is read on the calling thread, before scheduling, so a row keeps the status
        // that held when the call was made.
        final boolean syncStatus = PoiBaseLibCommonUtil.getSyncStatus(context);
        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec cityId: " +
                cityId + " addressType: " + finalAddressType + " userId: " + userId + " syncStatus: " + syncStatus);


        // 基础信息

        final RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.extend_info = new RpcPoiExtendInfo();

        if (rpcPoi.extend_info != null) {
            // jumpInfo and transitList are the caller's objects, not copies, so clearing
            // jumpInfo.content below also clears it on the caller's poi.
            poi.extend_info.jumpInfo = rpcPoi.extend_info.jumpInfo;
            poi.extend_info.enableEnterConfirmDropOffPage = rpcPoi.extend_info.enableEnterConfirmDropOffPage;
            poi.extend_info.transitList = rpcPoi.extend_info.transitList;
            if (poi.extend_info.jumpInfo != null) {
                poi.extend_info.jumpInfo.content = "";
            }
            poi.extend_info.pointOpType = "1";
            poi.extend_info.displayname_attribute = null;
            poi.extend_info.distance = "";
            poi.sub_poi_list = null;
            poi.extend_info.enableEnterConfirmDropOffPage = rpcPoi.extend_info.enableEnterConfirmDropOffPage;
            poi.extend_info.poi_left_icon = "https://img.example/static/poi_left_icon.png";
        }

        if (rpcPoi.base_info != null) {
            poi.base_info.canonicalCountryCode = rpcPoi.base_info.canonicalCountryCode;
            poi.base_info.coordinate_type = rpcPoi.base_info.coordinate_type;
            poi.base_info.city_id = rpcPoi.base_info.city_id;
            poi.base_info.countryCode = rpcPoi.base_info.countryCode;
            poi.base_info.lng = rpcPoi.base_info.lng;
            poi.base_info.city_name = rpcPoi.base_info.city_name;
            poi.base_info.displayname = rpcPoi.base_info.displayname;
            poi.base_info.categoryCode = rpcPoi.base_info.categoryCode;
            poi.base_info.addressAll = rpcPoi.base_info.addressAll;
            poi.base_info.countryId = rpcPoi.base_info.countryId;
            poi.base_info.poi_id = rpcPoi.base_info.poi_id;
            poi.base_info.lat = rpcPoi.base_info.lat;
            poi.base_info.srctag = rpcPoi.base_info.srctag;
            poi.base_info.type = rpcPoi.base_info.type;
            poi.base_info.specialPoiTag = rpcPoi.base_info.specialPoiTag;
            // 本地记录的 srctag 统一加 _local 后缀
            if (!TextUtils.isEmpty(poi.base_info.srctag) && !poi.base_info.srctag.endsWith("_local")) {
                poi.base_info.srctag += "_local";
            }
            poi.base_info.address = rpcPoi.base_info.address;
        }
        poi.lang = rpcPoi.lang;

        // Without a session nothing is stored and no error is reported.
        if (daoSession == null || recNewDao == null) {
            return;
        }
        // Dedupe, trimming and insert run in one transaction on the async session, so a compose
        // query never sees a half-applied insert.
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final String poiId = poi.base_info == null ? "" : poi.base_info.poi_id;
                // 先清除之前重复的poi
                if (recNewDao != null) {
                    try {
                        // Removes every earlier row for this poi, user and type, whatever its
                        // status, so choosing a place again moves it to the top with a new
                        // saveTime.
                        recNewDao.queryBuilder()
                                .where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing"),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId)
                                )
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                    } catch (Exception e) {
                        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e.getMessage());
                    }
                }


                // 容量管理：按保存时间倒序，保留最新的99条，删除更早的记录
                if (recNewDao != null) {
                    try {
                        // Trims visible rows (status 0 or 1) to the newest 99 so that, with the
                        // insert, at most 100 remain. Example: with 150 rows, offset 99 returns
                        // the 51 oldest, which are deleted. With 250 rows the limit of 100 removes
                        // only 100 per call. Rows marked 2 are neither counted nor deleted.
                        List<PoiBaseLibDataBaseEntityForRecNew> recEditRpoiListOver = recNewDao
                                .queryBuilder()
                                .where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing"),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)
                                )
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .offset(99)
                                .limit(100)
                                .list();
                        if (!CollectionUtil.isEmpty(recEditRpoiListOver)) {
                            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + recEditRpoiListOver.size());
                            recNewDao.deleteInTx(recEditRpoiListOver);
                        }
                    } catch (Exception e) {
                        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e.getMessage());
                    }
                }

                PoiBaseLibDataBaseEntityForRecNew recoPoiBaseLibDataBaseEntityForRecNew;
                if (poi.base_info == null) {
                    recoPoiBaseLibDataBaseEntityForRecNew = null;
                } else {
                    recoPoiBaseLibDataBaseEntityForRecNew = new PoiBaseLibDataBaseEntityForRecNew();
                    RpcPoiBaseInfo baseInfo = poi.base_info;
                    recoPoiBaseLibDataBaseEntityForRecNew.poiId = baseInfo.poi_id;
                    recoPoiBaseLibDataBaseEntityForRecNew.displayName = baseInfo.displayname;
                    recoPoiBaseLibDataBaseEntityForRecNew.address = baseInfo.address;
                    recoPoiBaseLibDataBaseEntityForRecNew.cityId = baseInfo.city_id;
                    recoPoiBaseLibDataBaseEntityForRecNew.cityName = baseInfo.city_name;
                    recoPoiBaseLibDataBaseEntityForRecNew.userId = userId;
                    recoPoiBaseLibDataBaseEntityForRecNew.addressType = finalAddressType;
                    recoPoiBaseLibDataBaseEntityForRecNew.businessId = "car_hailing";
                    recoPoiBaseLibDataBaseEntityForRecNew.lang = poi.lang;
                    // New rows are 1 while sync is on. Otherwise they are 0, which counts as
                    // pending for syncPoiListForRec and checkBatchUpdateRecInfoSync.
                    if (syncStatus) {
                        recoPoiBaseLibDataBaseEntityForRecNew.status = 1;
                    } else {
                        recoPoiBaseLibDataBaseEntityForRecNew.status = 0;
                    }
                    // recId falls back to poi_id, and the value is also written back into baseInfo
                    // so the poiJson serialized below carries it.
                    if (!TextUtils.isEmpty(baseInfo.recId)) {
                        recoPoiBaseLibDataBaseEntityForRecNew.recId = poi.base_info.recId;
                    } else {
                        recoPoiBaseLibDataBaseEntityForRecNew.recId = baseInfo.recId = baseInfo.poi_id;
                    }
                    // saveTime is whole seconds since the epoch, stored as int, and is the key for
                    // every newest-first query in this class.
                    int now = (int) (System.currentTimeMillis() / 1000L);
                    recoPoiBaseLibDataBaseEntityForRecNew.saveTime = now;
                    poi.saveTime = now;
                    // Serialized last, after recId and saveTime are set on poi, so poiJson matches
                    // the row's columns.
                    recoPoiBaseLibDataBaseEntityForRecNew.poiJson = new Gson().toJson(poi);
                }
                if (recNewDao != null && recoPoiBaseLibDataBaseEntityForRecNew != null) {
                    try {
                        // insert returns the new row id, which is logged; a failure is only logged
                        // and the caller is not told.
                        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec result: " + recNewDao.insert(recoPoiBaseLibDataBaseEntityForRecNew));
                    } catch (Exception e) {
                        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger insertSingBasePoiForRec exception: " + e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 删除推荐列表poi
     *
     * @param rpcPoiBaseInfo rpcPoiBaseInfo
     * @param userId         用户id
     * @param addressType    地址类型
     */
    public final void deletePoiListForRecByKey(final RpcPoiBaseInfo rpcPoiBaseInfo, final String userId, final int addressType) {
        if (TextUtils.isEmpty("car_hailing")) {
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }
        // Rows are matched by poi id, so an input without one is ignored without a log.
        if (rpcPoiBaseInfo == null || TextUtils.isEmpty(rpcPoiBaseInfo.poi_id)) {
            return;
        }

        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList--" + rpcPoiBaseInfo.poi_id);
        try {
            if (daoSession == null || recNewDao == null) {
                return;
            }
            // The surrounding try covers only the null check and scheduling; failures inside the
            // task are not caught by it.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Sync status is read inside the background task, at the moment the delete
                    // runs, unlike insert, which reads it before scheduling.
                    boolean syncStatus = PoiBaseLibCommonUtil.getSyncStatus(context);
                    // With sync on, matching rows are removed outright whatever their status.
                    // addressType is used as given, so 5 matches only rows stored as 5 and not the
                    // type 2 rows insert writes.
                    if (syncStatus) {
                        recNewDao.queryBuilder()
                                .where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing"),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(rpcPoiBaseInfo.poi_id),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                )
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                    } else {
                        // With sync off, uploaded rows (status 1) become 2 so the next sync sends
                        // them as deletions; rows never uploaded (status 0) or already marked 2
                        // are deleted at once.
                        for (PoiBaseLibDataBaseEntityForRecNew recNew : recNewDao.queryBuilder()
                                .where(
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing"),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(rpcPoiBaseInfo.poi_id),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                ).list()) {
                            // 已同步的记录先标记为待删除，未同步的直接删除
                            if (recNew.status == 1) {
                                recNew.status = 2;
                                recNewDao.update(recNew);
                            } else {
                                recNewDao.delete(recNew);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Logs only scheduling failures; the caller gets no result either way.
            PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e.getMessage());
        }
    }

    /**
     * 异步批量更新重新合成推荐poi列表最新数据
     *
     * @param poiSelectParam poiSelectParam
     * @param checkSwitch    同步是否需要检查同步开关switch，一般传入ture
     */
    public final void checkBatchUpdateRecInfoSync(PoiSelectParam poiSelectParam, boolean checkSwitch) {
        // Returns at once unless the caller asks for the check and gives parameters; the count and
        // upload run on the async session.
        if (!checkSwitch || poiSelectParam == null) {
            return;
        }
        if (daoSession == null || recNewDao == null) {
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The uid from getUid is preferred, falling back to the userId field when it is
                // empty.
                final String uid = poiSelectParam.getUid();
                final String userId = TextUtils.isEmpty(uid) ? poiSelectParam.userId : uid;
                // Counts pending rows (status 0 or 2) for this user across all business ids; any
                // count above zero starts an upload.
                long countRepoPoi = recNewDao.queryBuilder()
                        .where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(2, 0),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                        ).buildCount().count();

                if (countRepoPoi > 0) {
                    PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + countRepoPoi);
                    // Uploads with sync forced on, no listener, and notifyResult false, so the
                    // stored sync state is left alone whatever the server answers.
                    syncPoiListForRec(poiSelectParam, true, null, false);
                }
            }
        });
    }

    /**
     * 合并推荐列表
     *
     * @param recPoiList      列表
     * @param cityId          城市id
     * @param addressType     地址类型
     * @param userId          用户id
     * @param listener        callback
     */
    public final void composeForRecListWithLocal(final ArrayList<RpcPoi> recPoiList, final int cityId,
                                                 int addressType, final String userId,
                                                 @NonNull final OnComposeRecPoiListener listener) {
        // Start addresses get no local history: the remote list is returned unchanged, on the
        // calling thread if that is the main thread.
        if (addressType == 1) {
            notifyComposeListener(listener, recPoiList);
            return;
        } else if (addressType == 5) {
            // Type 5 is read as type 2, the same mapping insertSingBasePoiForRec uses when
            // storing.
            addressType = 2;
        }
        final int finalAddType = addressType;
        PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + finalAddType + " userId: " + userId);
        // Without a database the remote list is passed straight through.
        if (daoSession == null || recNewDao == null) {
            notifyComposeListener(listener, recPoiList);
            return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                ArrayList<RpcPoi> localRecList = new ArrayList<>();
                try {
                    QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> queryBuilder = recNewDao.queryBuilder();
                    // Local rows must also match the city, and rows marked 2 are excluded; at most
                    // the 15 newest by saveTime are used.
                    List<PoiBaseLibDataBaseEntityForRecNew> recoPoiBaseLibDataBaseEntityListForRecNew = queryBuilder
                            .where(
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq("car_hailing"),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddType),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                    PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0)
                            )
                            .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                            .limit(15)
                            .list(); //取本地最近的15条

                    localRecList.addAll(PoiBaseLibDataUtil.convertToRpcPois(recoPoiBaseLibDataBaseEntityListForRecNew));

                } catch (Exception e) {
                    PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList exception: " + e.getMessage());
                }

                // If the remote list is empty the local list is returned, even when it is also
                // empty; only when both have entries are they merged.
                if (CollectionUtil.isEmpty(recPoiList)) {
                    PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                    notifyComposeListener(listener, localRecList);
                    return;
                } else if (CollectionUtil.isEmpty(localRecList)) {
                    PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                    notifyComposeListener(listener, recPoiList);
                    return;
                }

                // Local entries come first, then each remote entry whose poi_id is not in the
                // local list. Example: local [A, B] and remote [B, C, D] give [A, B, C, D], with
                // the local B kept. Remote entries lacking base_info or poi_id are always
                // appended, and repeats within the remote list are not removed.
                ArrayList<RpcPoi> resultList = new ArrayList<>();
                resultList.addAll(localRecList);
                for (int i = 0; i < recPoiList.size(); i++) {
                    boolean cacheAdd = true;
                    for (int k = 0; k < localRecList.size(); k++) {
                        if (recPoiList.get(i).isBaseInforNotEmpty() && localRecList.get(k).isBaseInforNotEmpty() &&
                                !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) &&
                                recPoiList.get(i).base_info.poi_id.equals(localRecList.get(k).base_info.poi_id)) {
                            cacheAdd = false;
                            break;
                        }
                    }
                    if (cacheAdd) {
                        resultList.add(recPoiList.get(i));
                    }
                }

                PoiBaseBamaiLog.log("PoiBaseLibDataManger", "PoiBaseLibDataManger composeWithGetRecPoiList resultList: " + resultList.size());

                // 回调合并结果
                notifyComposeListener(listener, resultList);

            }
        });
    }


    /**
     * Delivers compose results on the main thread. When called from the main thread it invokes the
     * listener at once; from the async session's thread it posts the call to mainHandler.
     */
    public final void notifyComposeListener(@NonNull final OnComposeRecPoiListener listener, final ArrayList<RpcPoi> recPoiList) {
        // Compares the current thread with the main looper's thread to decide between a direct
        // call and a post.
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            listener.onComposed(recPoiList);
        } else {
            // A post runs later, so the listener never runs while the greenDAO transaction that
            // built the list is still open.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComposed(recPoiList);
                }
            });
        }
    }

}
