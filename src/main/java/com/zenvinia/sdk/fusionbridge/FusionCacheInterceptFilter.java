/*
 * Decides whether a URL should be intercepted, which DidiBusinessAgent.b asks for. The decision is
 * gated by the Apollo toggle "fusion_cache_intercept_filter". The shared instance keeps a
 * blacklist and the last update flag. The list is rebuilt only when the experiment's updateFlag
 * rises above the last one seen, and URLs are then matched against it.
 */
package com.zenvinia.sdk.fusionbridge;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashSet;
import java.util.Set;

public class FusionCacheInterceptFilter {

    public static FusionCacheInterceptFilter instance = new FusionCacheInterceptFilter();
    private Set<String> blackList = new HashSet<>();

    /**
     * This starts at 0, so the first check with the default flag of 1 loads the list. Later flags
     * of 1, 1 and 2 skip, skip, then reload.
     */
    private int lastUpdateFlag = 0;


    public final boolean shouldIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        IToggle toggle = Apollo.a("fusion_cache_intercept_filter", false);
        if (!toggle.b()) {
            return false;
        }
        IExperiment experiment = toggle.c();
        if (shouldUpdate(experiment)) { //判断是否需要重新加载黑名单
            loadBlackList(experiment);
        }
        String[] splits = url.split("\\?");
        // The match is exact on the text before the first '?'. With "p" listed, "p?x=1" gives
        // false but "p/" gives true.
        if (splits != null && splits.length > 0 && blackList.contains(splits[0])) {
            return false;
        }
        return true;
    }

    private boolean shouldUpdate(IExperiment experiment) {
        int updateFlag = 1;
        try {
            // If the parse or the cast throws, updateFlag stays 1.
            updateFlag = Integer.parseInt((String) experiment.a("updateFlag", (Object) "1"));
        } catch (Exception e) {

        }
        if (updateFlag > lastUpdateFlag) {
            lastUpdateFlag = updateFlag;
            return true;
        }
        return false;
    }

    private void loadBlackList(IExperiment experiment) {
        String rawData = (String) experiment.a("blackList", (Object) "");
        blackList.clear();
        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        String[] split = rawData.split(",");
        // Entries are added without trimming, so "a, b" stores " b".
        for (String item: split) {
            blackList.add(item);
        }
    }
}
