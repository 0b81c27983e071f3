package com.didi.sdk.map.mappoiselect.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class DepartureApollo {
    public static final String TAG = "DepartureApollo";

    /**
     * Falls back to level 14 when the toggle is off, and also when the experiment has no
     * "min_level" param.
     */
    public static float getMinViewLevel() {
        IToggle mapToggle = Apollo.getToggle("map_firstpage_android_viewlevel_toplimit");
        if (mapToggle.allow()) {
            float minLimit = mapToggle.getExperiment().getParam("min_level", 14f);
            return minLimit;
        }
        return 14;
    }

    /**
     * 是否标题栏折叠
     *
     * @return
     */
    public static boolean isRoamTitleFoldEnabled() {
        final IToggle toggle = Apollo.getToggle("roam_mapPickUpTitle_foldStrategy");
        if (toggle.allow()) {
            return true;
        }
        return false;
    }

    /*
     * 是否开启poi之后的距离吸附功能
     */
    public static boolean isDistanceAdsorbAfterPoiEnabled() {
        final IToggle toggle = Apollo.getToggle("android_enable_distance_adsorb_after_poi");
        if (toggle.allow()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the range by drag count: 0 uses max_range, 1 uses middle_range, and 2 or more use
     * min_range. A negative count or a disabled toggle keeps 0.05. Every missing param also reads
     * as 0.05.
     */
    public static float getAdsorbRate(int dragTimes) {
        IToggle rangeToggle = Apollo.getToggle("drag_map_5-1-0");
        float ret = 0.05f;
        if (rangeToggle.allow()) {
            if (dragTimes == 0) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("max_range", "0.05"));
            } else if (dragTimes == 1) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("middle_range", "0.05"));
            } else if (dragTimes > 1) {
                ret = Float.parseFloat(rangeToggle.getExperiment().getParam("min_range", "0.05"));
            }
        }

        // Only printed when debug logging is on in DepartureUtil.
        DepartureUtil.logDebug(TAG,"getAdosorbRate-toggle.allow()="+rangeToggle.allow()+"--nearestRate="+ret+"--mapdragTimes="+dragTimes);

        return ret;
    }

    /**
     * Constant true; every poi info event reports byserver as true.
     */
    public static boolean isByServer() {
        return true;
    }
}
