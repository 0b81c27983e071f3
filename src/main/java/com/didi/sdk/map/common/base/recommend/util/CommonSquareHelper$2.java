/*
 * Sorts recommend marker wrappers in descending order. For two POI marker squares, selected ones
 * come first, then higher weight comes first. Unlike CommonSquareHelper$1, two selected markers
 * are never compared by weight. Pairs with any non-POI square compare equal.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;

import java.util.Comparator;

class CommonSquareHelper$2 implements Comparator {
    public CommonSquareHelper$2() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ICommonSquare iCommonSquare = ((CommonRecommendMarkerWrapper) obj).square;
        ICommonSquare iCommonSquare2 = ((CommonRecommendMarkerWrapper) obj2).square;
        if ((iCommonSquare instanceof CommonRecommendPoiMarker) && (iCommonSquare2 instanceof CommonRecommendPoiMarker)) {
            CommonRecommendPoiMarker commonRecommendPoiMarker = (CommonRecommendPoiMarker) iCommonSquare2;
            // If only obj2 is selected, obj2 sorts first; if both are selected, they compare equal.
            if (!commonRecommendPoiMarker.selected) {
                CommonRecommendPoiMarker commonRecommendPoiMarker2 = (CommonRecommendPoiMarker) iCommonSquare;
                // Only obj selected returns -1, which places it ahead of the unselected obj2.
                if (commonRecommendPoiMarker2.selected) {
                    return -1;
                }
                // Neither marker is selected here, so weights decide in descending order: 5.0
                // against 2.0 returns -1, which puts the heavier marker first.
                double d = commonRecommendPoiMarker2.poi.base_info.weight;
                double d2 = commonRecommendPoiMarker.poi.base_info.weight;
                if (d > d2) {
                    return -1;
                }
                return d < d2 ? 1 : 0;
            }
            return ((CommonRecommendPoiMarker) iCommonSquare).selected ? 0 : 1;
        }
        return 0;
    }
}
