/*
 * Stores the Context passed to the constructor and declares nothing else.
 */
package com.didi.sdk.util.tips;

import android.content.Context;

public class StoreUtils {

    private Context context;

    public StoreUtils(Context context) {
        this.context = context;
    }

}
