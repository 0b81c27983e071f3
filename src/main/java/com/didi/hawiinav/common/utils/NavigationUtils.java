/*
 * Computes a signed distance along a route point list between two indices, adjusted by the current
 * distance to a target spot and a turn distance.
 */
package com.didi.hawiinav.common.utils;

import com.didi.hawaii.log.HWLog;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public final class NavigationUtils {

  public static double calculateDistance(List<LatLng> mCurrentRoutePoints, int startCoorIndex, int endCoorIndex,
      double curDisToTargetSpot, double gotTurnDis) {

    // A null or empty list, or any index outside the list, returns Float.MAX_VALUE. The log names
    // only the negative indices.
    if (startCoorIndex < 0 || endCoorIndex < 0 || mCurrentRoutePoints == null || mCurrentRoutePoints.isEmpty() || endCoorIndex > mCurrentRoutePoints.size() - 1 || startCoorIndex > mCurrentRoutePoints.size() - 1) {
      HWLog.e(1, "NavigationUtils",
              "calculateDistance failed: " + (startCoorIndex < 0 ? "startCoorIndex=" + startCoorIndex + " " : "") + (endCoorIndex < 0 ? "endCoorIndex=" + endCoorIndex : ""));
      return Float.MAX_VALUE;
    }

    int i = 0;
    double distanceCalcCount = 0;
    int rate = 1;
    // rate is 1 when start is at or after end, else -1. The loop always walks from the larger
    // index down to the smaller, so start 5 and end 2 sum segments 5-4, 4-3 and 3-2, and equal
    // indices sum nothing.
    if(startCoorIndex >= endCoorIndex) {
      rate = 1;
    } else {
      rate = -1;
    }
    i = rate == 1 ? startCoorIndex : endCoorIndex;
    final int end = rate == 1 ? endCoorIndex : startCoorIndex;
    for(; i > end; i--) {
      distanceCalcCount += TransformUtil.distanceBetweenPoints(mCurrentRoutePoints.get(i), mCurrentRoutePoints.get(i - 1));
    }
    // The sign applies to the whole result. With curDisToTargetSpot 100, gotTurnDis 30 and
    // segments totalling 50, start after end gives 120 and start before end gives -120.
    double disToGoCalc = (curDisToTargetSpot - gotTurnDis + distanceCalcCount) * rate;
    return disToGoCalc;
  }

}
