/*
 * Reads every row of the default second-tab table through the content resolver and turns each row
 * into a FirstTabInfo keyed by its menuId. The cursor is opened, walked and closed within one
 * call, and no state is shared between calls.
 */
package com.zenvinia.sdk.misconfig.db;

import android.content.Context;
import android.database.Cursor;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.sdk.component.search.city.db.DIDIDbTables;
import com.zenvinia.sdk.db.ContentResolverWrapper;
import com.zenvinia.sdk.misconfig.model.tab.FirstTabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultSubMenuDbUtil {

    private static final Logger logger = LoggerFactory.getLogger("DefaultSubMenuDbUtil");

    /**
     * Returns a map from menuId to tab info. A null or empty cursor gives an empty map, and a
     * failure part way through still returns the rows read before it.
     */
    public static HashMap<String, FirstTabInfo> queryDefaultSubMenus(Context context, String[] strArr, String str, String[] strArr2) {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        HashMap<String, FirstTabInfo> hashMap = new HashMap<>();
        try {
            // Null projection, selection and sort order ask the provider for every column of every
            // row, in its default order.
            cursor = ContentResolverWrapper.query(context.getContentResolver(), DIDIDbTables.DefaultSecondTabColumn.DEFAULT_SECOND_TAB_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FirstTabInfo firstTabInfo = new FirstTabInfo();
                    firstTabInfo.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
                    firstTabInfo.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
                    firstTabInfo.setDefaultSubMenuValid(cursor.getInt(cursor.getColumnIndex("invalidate")));
                    firstTabInfo.setId(cursor.getLong(cursor.getColumnIndex("cfg_id")));
                    arrayList.add(firstTabInfo);
                    // A repeated menuId replaces the earlier entry in the map while the list keeps
                    // both, so the logged list can hold more rows than the returned map.
                    hashMap.put(firstTabInfo.getMenuId(), firstTabInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // Any failure, including one while reading a single row, is only printed and logged,
            // and is never rethrown to the caller.
            exception.printStackTrace();
            logger.info("mis-debug", "mis-debug", "DefaultSubMenuDbUtil get sub menu form db failed;");
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or by an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        logger.info("mis-debug", "mis-debug", "DefaultSubMenuDbUtil get sub menu form db data = " + arrayList.toString());
        return hashMap;
    }
}
