/*
 * Keeps one helper per IDB class in a static map and, inside each helper, one cached DAO per table
 * class. getInstance builds a helper on first request by instantiating the IDB class through
 * newInstance. close shuts the connection source and removes the helper from the static map, so a
 * later getInstance builds a new one.
 */
package com.didi.sdk.ormlitelibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

@Keep
public class DBLiteHelper<D extends IDB, T extends ITable> extends DBLite {
    /**
     * The map is keyed by IDB class, so all callers that name the same class share one helper and
     * its database.
     */
    private static HashMap<Class, DBLiteHelper> dbLiteHelperHashMap = new HashMap<>();
    private HashMap<Class, Dao<T, Integer>> daoHashMap;
    private D businessDb;

    private DBLiteHelper(Context context, @NonNull D businessDb, SQLiteDatabase.CursorFactory factory) {
        super(context, businessDb, factory);
        daoHashMap = new HashMap<>();
        this.businessDb = businessDb;
    }


    public static DBLiteHelper getInstance(Context context, Class<? extends IDB> businessDb) {
        DBLiteHelper liteHelper = null;
        try {
            liteHelper = dbLiteHelperHashMap.get(businessDb);
            if (liteHelper == null) {
                // If newInstance throws, the exception is printed, nothing is cached and null is
                // returned.
                liteHelper = new DBLiteHelper<>(context, businessDb.newInstance(), null);
                dbLiteHelperHashMap.put(businessDb, liteHelper);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return liteHelper;
    }

    /**
     * Returns the Database Access Object (DAO) for the given table class. It will create it or just give the cached
     * value.
     */
    public Dao<T, Integer> getDiDiDao(Class<T> ormTable) {
        Dao<T, Integer> iormTableDao = daoHashMap.get(ormTable);
        if (iormTableDao == null) {
            try {
                // If getDao throws a SQLException, the error is printed, null is returned and no
                // cache entry is made, so the next call tries again.
                iormTableDao = getDao(ormTable);
                daoHashMap.put(ormTable, iormTableDao);
                return daoHashMap.get(ormTable);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return iormTableDao;
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        super.close();
        logger.info(TAG, "close");
        Iterator<Class> keys = dbLiteHelperHashMap.keySet().iterator();
        while (keys.hasNext()) {
            Class key = keys.next();
            logger.info(TAG, "close datas:" + daoHashMap.toString() + "key:" + key.getClass().getName() + "  d:" + businessDb.getClass().getName());
            // Only the entry for this helper's own IDB class matches, and it is removed through
            // the iterator so the map can be changed while it is being walked.
            if (key == businessDb.getClass()) {
                DBLiteHelper dbLiteHelper = dbLiteHelperHashMap.get(key);
                try {
                    dbLiteHelper.getConnectionSource().close();
                    // Removal happens only after the connection source closes; if close throws an
                    // IOException, the entry stays in the map.
                    keys.remove();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
