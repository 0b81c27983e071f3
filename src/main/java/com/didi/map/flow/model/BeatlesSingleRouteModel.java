/*
 * Carries route request data (way points, endpoints, token, colors, options, callback) and defines
 * equality over points, token and colors only.
 */
package com.didi.map.flow.model;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.beatles.ISingleRouteCallback;

import java.util.Arrays;
import java.util.List;

public class BeatlesSingleRouteModel {
    public List<LatLng> wayPoints;
    public LatLng start;
    public LatLng end;
    public String token;
    public boolean totalEtaEda = false;
    public int[] colorList;
    public String routeId;
    public boolean useShortestPath = true;
    public ISingleRouteCallback callback;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BeatlesSingleRouteModel)) {
            return false;
        }

        BeatlesSingleRouteModel mModel = (BeatlesSingleRouteModel) o;
        // When this token is null the other token must be null too, and then only points and
        // colors decide.
        if (token != null) {

            // colorList is compared by content through Arrays.equals, which also counts two null
            // arrays as equal.
            return equalsPoints(mModel) && token.equals(mModel.token) && Arrays.equals(colorList, mModel.colorList);
        } else {

            return mModel.token == null && equalsPoints(mModel) && Arrays.equals(colorList, mModel.colorList);
        }

    }

    /**
     * When both way point lists are null, start and end are compared, either of which may be null.
     */
    public boolean equalsPoints(BeatlesSingleRouteModel model) {
        // Reaching this branch with only one list null returns false before start and end are
        // looked at.
        if (wayPoints == null || model.wayPoints == null) {
            if (wayPoints != model.wayPoints) return false;
            if (start == null ? model.start != null : !start.equals(model.start)) return false;
            if (end == null ? model.end != null : !end.equals(model.end)) return false;
        } else {
            // Non-null lists must match in size and element by element in order; e.g. sizes 2 and
            // 3 fail at once, and [A,B] against [B,A] fails at index 0.
            if (wayPoints.size() == model.wayPoints.size()) {
                for (int i = 0; i < wayPoints.size(); i++) {
                    if (!wayPoints.get(i).equals(model.wayPoints.get(i))) {
                        return false;
                    }
                }

                // Start and end must match too, so equal way points alone do not make the models
                // equal.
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
