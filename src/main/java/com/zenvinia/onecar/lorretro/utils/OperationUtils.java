package com.zenvinia.onecar.lorretro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository;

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

    /**
     * Reports ad impression/click trackers: each non-empty url is requested once (POST), the reply
     * is ignored.
     */
    public static void adTrackRequest(Context context, List<String> tracks) {
        if (CollectionUtil.isEmpty(tracks)) {
            return;
        }
        for (String url : tracks) {
            if (!TextUtils.isEmpty(url)) {
                KFPreSaleApiRepository.INSTANCE.requestAdTrack(url, false);
            }
        }
    }

    /**
     * Same as adTrackRequest, but each tracker is requested with GET. Entries that are not
     * strings are skipped.
     */
    public static void adTrackRequestForGet(Context context, List<?> tracks) {
        if (CollectionUtil.isEmpty(tracks)) {
            return;
        }
        for (Object item : tracks) {
            if (item instanceof String && !TextUtils.isEmpty((String) item)) {
                KFPreSaleApiRepository.INSTANCE.requestAdTrack((String) item, true);
            }
        }
    }
}
