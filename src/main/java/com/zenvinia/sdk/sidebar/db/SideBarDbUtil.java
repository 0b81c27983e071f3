/*
 * Deletes rows at a content URI through ContentResolverWrapper, logs the count and returns it.
 */
package com.zenvinia.sdk.sidebar.db;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.sdk.db.ContentResolverWrapper;

public class SideBarDbUtil {

    private static final String TAG = "new-sidebar";
    private static final Logger logger = LoggerFactory.getLogger(TAG);



    /**
     * 删除侧边栏数据
     */
    public static int deleteSideBarData(Context context, String selection, String[] selectionArgs, Uri uri){
        // context must be non-null because its resolver is read first. The selection and its
        // arguments go straight to the delete, and the count comes back unchanged after logging.
        int i = ContentResolverWrapper.delete(context.getContentResolver(), uri, selection, selectionArgs);
        logger.info(TAG,"new-sidebar","SideBarDbUtil delete count = " + String.valueOf(i));
        return i;
    }
}
