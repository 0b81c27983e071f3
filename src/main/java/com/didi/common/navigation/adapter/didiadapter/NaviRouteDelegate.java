/*
 * Adapts a navigation plan descriptor to the INaviRouteDelegate interface that NaviRoute forwards
 * its calls to. Points and via points are converted with Converter, and the descriptor's
 * pass-index list is decoded into coloured line segments. The descriptor is set once in the
 * constructor and may be null; each interface accessor then returns null for objects or 0 for
 * numbers. DiDiAdapter.toPlanDescriptor reads the descriptor back through getPlanDescriptor.
 */
package com.didi.common.navigation.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.data.INaviRouteDelegate;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NaviRouteDelegate implements INaviRouteDelegate {

    private NavigationPlanDescriptor planDescriptor;

    public NaviRouteDelegate(NavigationPlanDescriptor descriptor) {
        planDescriptor = descriptor;
    }

    public final NavigationPlanDescriptor getPlanDescriptor() {
        return planDescriptor;
    }

    @Override
    public final List<LatLng> getPoints() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toLatLngList(planDescriptor.getPassPoints());
    }

    @Override
    public final int getDistance() {
        if (planDescriptor == null) {
            return 0;
        }
        // The descriptor's distance is narrowed to int by a cast.
        return (int) planDescriptor.getDistance();
    }

    @Override
    public final int getDistanceAt(int index) {
        if (planDescriptor == null) {
            return 0;
        }
        // The index is passed straight to getPlanValue, with no range check here.
        return planDescriptor.getPlanValue(index);
    }

    @Override
    public final LatLng getStartPoint() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toLatLng(planDescriptor.getEndPoint());
    }

    @Override
    public final LatLng getEndPoint() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toLatLng(planDescriptor.getStartPoint());
    }

    @Override
    public final LineOptions.MultiColorLineInfo[] getColorLineInfos() {
        if (planDescriptor == null) {
            return null;
        }
        final ArrayList<Integer> passIdxArray = planDescriptor.getPassIndexes();
        if (passIdxArray == null || passIdxArray.size() <= 0) {
            return null;
        }
        // Three values per segment: the first selects the colour, the second is the point index.
        int length = passIdxArray.size();
        // Integer division drops a trailing partial group, so 7 values give 2 segments. One or two
        // values give an empty array rather than null.
        length /= 3;
        LineOptions.MultiColorLineInfo[] result = new LineOptions.MultiColorLineInfo[length];
        for (int i = 0; i < length; i++) {
            int idx = i * 3;
            int color = 6;

            // Codes 0 to 4 map to colour indexes 6, 4, 3, 2 and 9, and any other code keeps the
            // default 6. The third value of each group is never read. For example, [2, 15, x, 4,
            // 40, y] gives {3, 15} and {9, 40}.
            switch (passIdxArray.get(idx).intValue()) {
                case 0:
                    color = 6;
                    break;
                case 1:
                    color = 4;
                    break;
                case 2:
                    color = 3;
                    break;
                case 3:
                    color = 2;
                    break;
                case 4:
                    color = 9;
                    break;
                default:
                    break;
            }

            LineOptions.MultiColorLineInfo lineInfo = new LineOptions.MultiColorLineInfo();

            lineInfo.colorIndex = color;

            idx += 1;
            lineInfo.pointIndex = passIdxArray.get(idx).intValue();

            result[i] = lineInfo;
        }
        return result;
    }

    @Override
    public final List<LatLng> getViaPoints() {
        if (planDescriptor == null) {
            return null;
        }
        return Converter.toLatLngList(planDescriptor.getWayPoints());
    }

    @Override
    public final List<Integer> getTrafficSegments() {
        if (planDescriptor == null) {
            return null;
        }
        // Returns the descriptor's pass-index list undecoded, still in the groups of three that
        // getColorLineInfos reads.
        return planDescriptor.getPassIndexes();
    }

}
