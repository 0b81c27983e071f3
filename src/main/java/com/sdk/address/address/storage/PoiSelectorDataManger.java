/*
 * Opens a greenDAO database holding cached POI rows and per-city recent-search records, then wraps
 * simple queries, inserts and deletes over its two DAOs. init must run first: it reads two flags
 * from SharedPreferences and hands them to createDataBase. createDataBase picks a plain or an
 * encrypted database, retries once with a default encrypted file on failure, and calls initDaos to
 * fill daoSession, poiDao and singleCityDao. Data methods turn exceptions into log lines, so reads
 * return null instead of throwing when the database is missing or a query fails.
 */
package com.sdk.address.address.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.sdk.address.address.storage.auto.DaoMaster;
import com.sdk.address.address.storage.auto.DaoSession;
import com.sdk.address.address.storage.auto.PoiDataBaseEntityDao;
import com.sdk.address.address.storage.auto.SingleCityDataEntityDao;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * POI选择页面数据管理器，负责初始化数据库
 */
public class PoiSelectorDataManger {
    /**
     * Holder idiom: instance is built when SingletonHolder is first loaded, normally through
     * getInstance, and the JVM's class initialisation runs that only once.
     */
    public static class SingletonHolder {
        public static final PoiSelectorDataManger instance = new PoiSelectorDataManger();
    }

    public static PoiSelectorDataManger getInstance() {
        return SingletonHolder.instance;
    }

    public PoiSelectorDataManger() {

    }

    private static final String POI_TAG = "PoiSelectorDataManger";

    public DaoMaster.DevOpenHelper devOpenHelper;
    public DaoSession daoSession;

    /**
     * Set only at the end of initDaos, so a failed open leaves it false and a later init call
     * tries again.
     */
    public boolean initialized;

    /**
     * Supplies the context that createDataBase uses for the open helper and for the
     * SharedPreferences writes.
     */
    public Context context;

    /**
     * Null until initDaos succeeds; most data methods check the DAO they use, so calls before a
     * successful open only log or return null.
     */
    public PoiDataBaseEntityDao poiDao;
    public SingleCityDataEntityDao singleCityDao;

    /**
     * Returns early when a context and both DAOs already exist. Otherwise it reads two fallback
     * flags from a private SharedPreferences file named after the class, then opens the database.
     * Example: on first launch both flags are false, so the encrypted file is tried. After one
     * failed attempt, the stored encrypt-error flag makes the next init open the default encrypted
     * file directly.
     */
    public void init(@NonNull Context ctx, String phone) {

        if (context != null && poiDao != null && singleCityDao != null) {
            PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger init repeat return");
            return;
        }
        try {
            if (ctx != null) {
                context = ctx;
            }
            // ctx is stored before this return, so a call with a new context still updates context
            // even when initialized is already true.
            if (initialized) {
                return;
            }
            SharedPreferences sharedPreferences;
            sharedPreferences = SystemUtils.getSharedPreferences(ctx, getClass().getName(),
                    Context.MODE_PRIVATE);
            boolean isUsedNoEncryptDataBase = sharedPreferences
                    .getBoolean(POI_KEY_USED_NO_ENCRYPT_DATABASE, false);
            boolean isEncryptError = sharedPreferences.getBoolean(POI_KEY_DATABASE_ENCRYPT_ERROR, false);
            createDataBase(phone, isUsedNoEncryptDataBase, isEncryptError);
        } catch (Exception e) {
            // Failures are only tracked and logged; the DAOs stay null and data methods do nothing
            // or return null until init runs again.
            PoiBaseLibTrack.trackDataInitErrorEvent(e.getMessage());
            PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger init exception1: " + e.getMessage());
        }
    }

    /**
     * 创建数据库
     *
     * @param phone 当前手机号
     * @param isUsedNoEncryptDataBase 之前是否使用非加密数据库
     * @param isEncryptError 加密数据库是否有问题
     */
    public final void createDataBase(String phone, boolean isUsedNoEncryptDataBase, boolean isEncryptError) {
        PoiBaseBamaiLog.i(POI_TAG, "createDataBase isEncryptError：" + isEncryptError);
        try {
            // The plain file is used when an earlier run already used it or when
            // PoiBaseLibApolloUtil flags this phone; the stored flag then pins this choice for
            // later init calls.
            if (isUsedNoEncryptDataBase || PoiBaseLibApolloUtil.isSqlCipherSoErrorPhone(phone)) {
                PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger use no encrypt database");
                devOpenHelper = new DaoMaster.DevOpenHelper(context, "poi_selector_task_data_no_encrypt.db", null);
                // DAOs are bound before the flag is written, so a failure to open the plain file
                // leaves the flag unset.
                initDaos(devOpenHelper.getReadableDb());
                SystemUtils.getSharedPreferences(context, getClass().getName(), Context.MODE_PRIVATE)
                        .edit().putBoolean(POI_KEY_USED_NO_ENCRYPT_DATABASE, true).apply();
            } else {
                String dbName = "poi_selector_task_data_encrypt.db";
                // SECRET_KEY_PREFIX is the default key; secKey3's result replaces it only on the
                // non-error path, and if secKey3 throws, the prefix stays the key while the normal
                // file name is kept.
                String phoneKey = SECRET_KEY_PREFIX;
                // After an earlier encryption failure a separate default file is opened with the
                // prefix as key; this code does not touch the older file.
                if (isEncryptError) {
                    //如果加密失败走一个默认的key
                    dbName = "poi_selector_task_data_encrypt_default.db";
                } else {
                    try {
                        phoneKey = SecurityWrapper.secKey3(SECRET_KEY_PREFIX);
                    } catch (Exception ex) {
                        PoiBaseLibTrack.trackDataInitErrorEvent(ex.getMessage());
                        PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger init getSecretKey exception: "
                                + ex.getMessage());
                    }
                }
                devOpenHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
                // A failure to open the encrypted database throws here and lands in the catch
                // below.
                initDaos(devOpenHelper.getEncryptedReadableDb(phoneKey));
            }
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitErrorEvent("isEncryptError：" + isEncryptError + "_" + e.getMessage());
            PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger init createDataBase exception: " + e.getMessage());

            // Only one retry happens because the recursive call passes isEncryptError=true.
            // Example: (false, false) fails, the flag is saved and (false, true) opens the default
            // file; if that also fails, this check sees true and stops. On the plain branch
            // isUsedNoEncryptDataBase stays true, so the retry opens the plain file again.
            if (!isEncryptError) {
                //加密数据库失败，重建数据库，走默认key，如果再失败就直接不创建数据库了
                PoiBaseBamaiLog.i(POI_TAG, "解密失败，重建数据库");
                // The flag is stored before retrying so later init calls start from the default
                // file.
                SystemUtils.getSharedPreferences(context, getClass().getName(),
                        Context.MODE_PRIVATE)
                        .edit().putBoolean(POI_KEY_DATABASE_ENCRYPT_ERROR, true).apply();
                createDataBase(phone, isUsedNoEncryptDataBase, true);
            }
        }
    }

    /**
     * Creates the PoiBaseLibDataBaseEntityForRecNewDao table if it does not exist yet, builds a
     * session on db and takes both DAOs from it; initialized becomes true only after all of these
     * succeed.
     */
    public final void initDaos(Database db) {
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, true);
        daoSession = new DaoMaster(db).newSession();
        poiDao = daoSession.getPoiDataBaseEntityDao();
        singleCityDao = daoSession.getSingleCityDataEntityDao();
        PoiBaseBamaiLog.i(POI_TAG, "PoiSelectorDataManger init Success");
        initialized = true;
    }

    private final static String SECRET_KEY_PREFIX = "map_rec_sug_db";

    /**
     * Keys of the two boolean flags in the class-named SharedPreferences file; this class only
     * ever sets them to true.
     */
    public final static String POI_KEY_USED_NO_ENCRYPT_DATABASE = "POI_KEY_USED_NO_ENCRYPT_DATABASE";
    public final static String POI_KEY_DATABASE_ENCRYPT_ERROR = "POI_KEY_DATABASE_ENCRYPT_ERROR";

    /**
     * 根据poi id删除POI点
     */
    public void deletePoiById(String poiId) {
        PoiBaseBamaiLog.i(POI_TAG, "deletePoiItem--" + poiId);
        try {
            if (poiDao != null) {
                // Bulk SQL delete of every row whose Poi_id equals poiId; loaded entity objects
                // stay in the session's identity scope because they are not detached.
                poiDao.queryBuilder().where(PoiDataBaseEntityDao.Properties.Poi_id.eq(poiId)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.i(POI_TAG, "deletePoiItem-fail -e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * 删除指定城市、地址类型下的POI点
     */
    public void deletePoiList(int cityId, int addressType) {
        PoiBaseBamaiLog.i(POI_TAG, "deletePoiList--cityid--" + cityId + "--addressType=" + addressType);
        try {
            if (poiDao != null) {
                // Both conditions are ANDed, so only rows matching the city and the address type
                // are removed.
                poiDao.queryBuilder()
                        .where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(cityId),
                                PoiDataBaseEntityDao.Properties.AddressType.eq(addressType))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.i(POI_TAG, "deletePoiList-fail--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * 删除指定城市下的所有POI点
     */
    public void deletePoiList(int cityId) {
        PoiBaseBamaiLog.i(POI_TAG, "deletePoiList--" + cityId);
        try {
            if (poiDao != null) {
                // No address-type filter: rows of every type for the city are removed.
                poiDao.queryBuilder()
                        .where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(cityId)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.i(POI_TAG, "deletePoiList-fail -e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
        }
    }

    /**
     * 插入一条POI数据
     */
    public void insertSingBasePoi(PoiDataBaseEntity basePoi) {
        // A null DAO skips the insert without any log; insert errors are only logged.
        if (poiDao != null) {
            try {
                poiDao.insert(basePoi);
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, "insertSingBasePoi-fail-e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));

            }
        }
    }

    /**
     * 插入一组POI数据
     */
    public void insertSingBasePoiList(List<PoiDataBaseEntity> basePoiList) {
        try {
            // insertInTx writes the whole list in one transaction, so an error commits none of it;
            // there is no DAO check, so before init the call throws a NullPointerException that
            // the catch logs.
            poiDao.insertInTx(basePoiList);
        } catch (Exception e) {
            PoiBaseBamaiLog.i(POI_TAG, "insertSingBasePoi--fail-e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
        }

    }

    /**
     * 根据城市id、地址类型和手机号获取poi点集合
     *
     * @return 返回保存在数据库中的poi点集合
     */
    public List<PoiDataBaseEntity> getPoiList(int cityId, int addressType, String phone) {
        PoiBaseBamaiLog.i(POI_TAG, "getPoiList--cityId=" + cityId + "--addressType=" + addressType + "--phone=" + phone);

        // Returns rows matching all three filters ANDed; an empty list means no match, while null
        // means no DAO or a failed query, so callers must handle both.
        if (poiDao != null) {
            try {
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                builder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(cityId),
                        PoiDataBaseEntityDao.Properties.AddressType.eq(addressType),
                        PoiDataBaseEntityDao.Properties.Phone_num.eq(phone)
                        );
                return builder.list();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getPoiList--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }

    /**
     * 获取与查询条件(city_id、地址类型、名称模糊匹配、phone)匹配的POI点
     */
    public List<PoiDataBaseEntity> getPoiList(int cityId, int addressType, String query, String phone) {
        PoiBaseBamaiLog.i(POI_TAG, "getPoiList--cityId=" + cityId + "--addressType=" + addressType + "--phone=" + phone + "--query=" + query);

        if (poiDao != null) {
            try {
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                builder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(cityId),
                        PoiDataBaseEntityDao.Properties.AddressType.eq(addressType),
                        PoiDataBaseEntityDao.Properties.Displayname.like("%" + query + "%"),
                        PoiDataBaseEntityDao.Properties.Phone_num.eq(phone)
                );
                return builder.list();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getPoiList--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }

    /**
     * 获取指定城市的所有poi点
     *
     * @return 返回保存在数据库中的poi点集合
     */
    public List<PoiDataBaseEntity> getPoiList(int cityId) {
        PoiBaseBamaiLog.i(POI_TAG, "getPoiList");

        if (poiDao != null) {
            try {

                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                // Only the city is filtered, so rows of every address type and phone number come
                // back.
                builder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(cityId));
                return builder.list();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getPoiList--fail--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }

    /**
     * 获取所有的POI点
     */
    public List<PoiDataBaseEntity> getAllPoiDataBaseEntityList() {

        if (poiDao != null) {
            try {
                // No conditions: every POI row is loaded into memory.
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                return builder.list();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getAllPoiDataBaseEntityList()--fail--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }

    /**
     * 根据id获取单个城市的最近搜索数据
     */
    public SingleCityDataEntity getSingleCityData(int id) {
        PoiBaseBamaiLog.i(POI_TAG, "getSingleCityData");
        if (singleCityDao != null) {
            try {
                QueryBuilder<SingleCityDataEntity> builder = singleCityDao.queryBuilder();
                builder.where(SingleCityDataEntityDao.Properties.Id.eq(id));
                // Yields the first match, or null when nothing matches, the DAO is missing or the
                // query fails.
                List<SingleCityDataEntity> list = builder.list();
                if (!CollectionUtil.isEmpty(list))
                    return list.get(0);
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getSingleCityData--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }


    /**
     * 获取当前的最近搜索结果信息
     */
    public List<SingleCityDataEntity> getAllSingleCityData() {
        PoiBaseBamaiLog.i(POI_TAG, "getSingleCityDataList()");
        if (singleCityDao != null) {
            try {
                // Earliest Save_end_time comes first, so the record whose cache ends soonest sits
                // at index 0.
                QueryBuilder<SingleCityDataEntity> builder = singleCityDao.queryBuilder();
                // 按缓存结束时间升序排序（必须在list()之前设置）
                builder.orderAsc(SingleCityDataEntityDao.Properties.Save_end_time);
                return builder.list();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, " getAllSingleCityData--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return null;
    }


    /**
     * 插入最近搜索单个城市的数据信息
     */
    public void insertSingCityData(SingleCityDataEntity listFeedEntity) {
        if (singleCityDao != null) {
            try {
                // insertOrReplace overwrites a row with the same primary key, so saving a city
                // again replaces its earlier record instead of failing.
                singleCityDao.insertOrReplace(listFeedEntity);
                PoiBaseBamaiLog.i(POI_TAG, "insertSingCityDatai--Success");
            } catch (Exception e) {
                PoiBaseBamaiLog.i(POI_TAG, "insertSingCityData--fail--e.getMessage()" + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

}
