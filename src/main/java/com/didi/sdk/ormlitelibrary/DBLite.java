/*
 * Opens one SQLite database per business, with the file name built from the business id plus
 * "_ormlite.db" and the version taken from the given IDB. On creation it walks every ITable
 * service registered with ServiceProviderManager and creates tables only for those whose DB
 * reports the same non-empty business id. On upgrade it drops each matching table and reruns
 * onCreate.
 */
package com.didi.sdk.ormlitelibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Iterator;

@Keep
public class DBLite<D extends IDB> extends OrmLiteSqliteOpenHelper {
    protected Logger logger = LoggerFactory.getLogger("DBLiteHelper");
    /**
     * log tag
     */
    protected final String TAG = "DBLiteHelper";
    private D businessDb;

    protected DBLite(Context context, @NonNull D businessDb, SQLiteDatabase.CursorFactory factory) {
        // For a business id "order" and version 3 the file is order_ormlite.db at version 3, and a
        // version above the stored one leads the open helper to call onUpgrade.
        super(context, businessDb.getBusinessId() + "_ormlite.db", factory, businessDb.getDBVersion());
        this.businessDb = businessDb;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        logger.info(TAG, "ORMLite数据库 -> onCreate");
        ServiceProviderManager providerManager = ServiceProviderManager.getInstance();
        Iterator services = providerManager.getServiceIterator(ITable.class);
        while (services.hasNext()) {
            // The try sits inside the loop, so a SQLException on one table is printed and the
            // remaining services are still processed.
            try {
                ITable table = (ITable) services.next();
                // A table whose DB has an empty or null business id is skipped, so it is never
                // created in any business database.
                if (!TextUtils.isEmpty(table.getDB().getBusinessId()) && TextUtils.equals(table.getDB().getBusinessId(), businessDb.getBusinessId())) {
                    TableUtils.createTable(connectionSource, table.getClass());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.info(TAG, "数据库 -> onUpgrade");
        ServiceProviderManager providerManager = ServiceProviderManager.getInstance();
        Iterator services = providerManager.getServiceIterator(ITable.class);
        while (services.hasNext()) {
            try {
                ITable table = (ITable) services.next();
                if (!TextUtils.isEmpty(table.getDB().getBusinessId()) && TextUtils.equals(table.getDB().getBusinessId(), businessDb.getBusinessId())) {
                    // Passing true tells ORMLite to ignore errors, such as the table not existing
                    // yet.
                    TableUtils.dropTable(this.connectionSource, table.getClass(), true);
                    // onCreate runs again for each matching table and recreates this business's
                    // tables from their current classes; rows in the dropped tables are not kept.
                    onCreate(database, this.connectionSource);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
