/*
 * Keeps the application context of the Application passed to init; a null argument leaves any
 * earlier value in place.
 */
package com.didiglobal.verify;

import android.app.Application;
import android.content.Context;

public class HotPatchVerify {

    private static Context mContext;

    public static void init(Application context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

}
