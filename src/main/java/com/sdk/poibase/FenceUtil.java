/*
 * Tells getParamMap whether a param is a global request that sends WGS-84 coordinates.
 * isInGlobalFence returns true only when isGlobalRequest is set, because isInFence gives false for
 * any point. A null param, or one without currentAddress, gives false.
 */
package com.sdk.poibase;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FenceUtil {

    private static List<Pair<Double,Double>> fencePoints = new ArrayList<>();

    private static List<List<Pair<Double,Double>>> fenceGroups = new ArrayList<>();

    static {
        fencePoints.add(new Pair<Double, Double>(140.52269, 45.644768));
        fencePoints.add(new Pair<Double, Double>(149.179916, 45.644768));
        fencePoints.add(new Pair<Double, Double>(144.785385, 35.817813));
        fencePoints.add(new Pair<Double, Double>(130.634995, 29.343875));
        fencePoints.add(new Pair<Double, Double>(127.470932, 32.768800));
        fenceGroups.add(fencePoints);
    }

    public static boolean isInGlobalFence(AddressParam param) {
        if(param == null) {
            return false;
        }

        // The flag decides before currentAddress is looked at.
        if (param.isGlobalRequest) {
            return true;
        }
        if (param.currentAddress != null) {
            double lng = param.currentAddress.lng;
            double lat = param.currentAddress.lat;
            return isInFence(lng, lat);
        }
        return false;
    }

    // 围栏判断未启用, 始终返回false
    public static boolean isInFence(double originLng, double originLat) {
        return false;
    }
}
