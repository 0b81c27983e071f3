package com.didi.map.flow.model;

import com.didi.common.map.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class SFCarSingleRouteModel {
    public List<LatLng> wayPoints;
    public LatLng start;
    public LatLng end;
    public String token;
    public int[] colorList;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SFCarSingleRouteModel)) {
            return false;
        }

        SFCarSingleRouteModel mModel = (SFCarSingleRouteModel) o;
        // With a null token here, the other side's token must also be null, and then only points
        // and colors count.
        if (token != null) {

            return equalsPoints(mModel) && token.equals(mModel.token) && Arrays.equals(colorList, mModel.colorList);
        } else {

            return mModel.token == null && equalsPoints(mModel) && Arrays.equals(colorList, mModel.colorList);
        }

    }

    public boolean equalsPoints(SFCarSingleRouteModel model) {
        // Two null way point lists count as equal, and start and end are then compared, either
        // of which may be null.
        if (wayPoints == null || model.wayPoints == null) {
            if (wayPoints != model.wayPoints) return false;
            if (start == null ? model.start != null : !start.equals(model.start)) return false;
            if (end == null ? model.end != null : !end.equals(model.end)) return false;
        } else {
            if (wayPoints.size() == model.wayPoints.size()) {
                for (int i = 0; i < wayPoints.size(); i++) {
                    if (!wayPoints.get(i).equals(model.wayPoints.get(i))) {
                        return false;
                    }
                }

                // Start and end are compared only after every way point matched, and must be
                // non-null here.
                if (!start.equals(model.start) || !end.equals(model.end)) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
