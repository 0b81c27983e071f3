package com.zenvinia.onecar.lorretro.utils;

import android.content.Context;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;

import java.util.List;

public class OperationUtils {
    /**
     * A null or empty list does nothing; each url gets its own loadWebUrl call, in list order.
     */
    public static void requestAll(Context context, List<String> list) {
        if (!CollectionUtil.isEmpty(list)) {
            for (String url : list) {
                LorreTroRequest.loadWebUrl(context, url);
            }
        }
    }
}
