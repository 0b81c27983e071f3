package com.didi.hummerx.comp;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummerx.manager.DataCleanHelper;

/** Exposed to Hummer scripts as "Cleaner". */
@Component("Cleaner")
public class HMXCleaner {

    /** Clears the app's caches, files, databases and preferences. */
    @JsMethod("cleanAllAppData")
    public static void cleanAllAppData(Context context) {
        DataCleanHelper.cleanApplicationData(context);
    }
}
