/*
 * Sorts recommend marker wrappers in ascending order. When both squares are POI markers,
 * unselected ones come before selected ones, and after that lower weight comes first. Any pair
 * that includes a non-POI square compares equal.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;

import java.util.Comparator;

class CommonSquareHelper$1 implements Comparator {
    public CommonSquareHelper$1() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ICommonSquare iCommonSquare = ((CommonRecommendMarkerWrapper) obj).square;
        ICommonSquare iCommonSquare2 = ((CommonRecommendMarkerWrapper) obj2).square;
        if ((iCommonSquare instanceof CommonRecommendPoiMarker) && (iCommonSquare2 instanceof CommonRecommendPoiMarker)) {
            CommonRecommendPoiMarker commonRecommendPoiMarker = (CommonRecommendPoiMarker) iCommonSquare2;
            // If obj2 is selected and obj is not, obj sorts first.
            if (!commonRecommendPoiMarker.selected || ((CommonRecommendPoiMarker) iCommonSquare).selected) {
                CommonRecommendPoiMarker commonRecommendPoiMarker2 = (CommonRecommendPoiMarker) iCommonSquare;
                // Only obj selected returns 1, so selected markers sort last; when both are
                // selected, the weights below decide.
                if (commonRecommendPoiMarker2.selected && !commonRecommendPoiMarker.selected) {
                    return 1;
                }
                // Weights compare ascending: 2.0 against 5.0 returns -1, and equal weights return
                // 0.
                double d = commonRecommendPoiMarker2.poi.base_info.weight;
                double d2 = commonRecommendPoiMarker.poi.base_info.weight;
                if (d > d2) {
                    return 1;
                }
                return d < d2 ? -1 : 0;
            }
            return -1;
        }
        return 0;
    }
}
