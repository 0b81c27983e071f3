/*
 * Handles one location request and decides whether the departure pin reverse-geocodes from the
 * fresh fix or reuses its previously resolved point. The constructor captures flags describing the
 * stored departure. The callbacks also read the pin's status, which must equal 2 for anything to
 * happen, and the user-set flag in DepartureDB. On an update, the checks run in a fixed order:
 * absorb fence, abnormal data, time validity with a distance threshold, and otherwise a fresh
 * reverse-geocode. On an error, the previous point is kept when the time is valid or the point was
 * set by the user; otherwise the start is marked not effective.
 */
package com.didi.map.flow.component.departureV2;

import com.didi.common.map.model.LatLng;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.L;

class DeparturePinV2$6 implements LocationHelper.LocationListener {
    public final DeparturePinV2 pin;
    /**
     * When true, this overrides time validity: an update reverse-geocodes from the fix and an
     * error marks the start not effective.
     */
    public final boolean isDataAbnormal;
    /**
     * True means the stored point is still within its validity window, which allows reuse on both
     * the update and the error paths.
     */
    public final boolean isValidTime;
    /**
     * Passed through to handleValidChange whenever the previous point is reused.
     */
    public final boolean keepPrevious;
    /**
     * Decides the locating state in onLocating and, through getDepartureReason, the reason given
     * when the start is not effective.
     */
    public final String validType;

    public final void onStatusUpdate(String name, int status, String desc) {
    }

    public final void onLocating() {
        boolean isUserSet = DepartureDB.getInstance().getIsUserSet();
        // isUserSet is read here only so it can be logged; it matters below only when the time is
        // not valid.
        L.i(DeparturePinV2.TAG, "departurepin requestLocation onLocating status: " + this.pin.status + " isValidTime: " + this.isValidTime + "validType: " + this.validType + " isUserSet: " + isUserSet);
        if (this.pin.status != 2) {
            return;
        }
        // The locating state is shown only when the status is 2, the time is not valid, validType
        // equals "VALID_CHANGE" ignoring case, and the stored point was not set by the user.
        if (!this.isValidTime) {
            if ("VALID_CHANGE".equalsIgnoreCase(this.validType) && !isUserSet) {
                this.pin.setLocating();
            }
        }
    }

    public final void onLocationUpdate(DIDILocation diLocation) {
        // A null fix is ignored completely, with no log and no fallback.
        if (diLocation != null) {
            if (this.pin.status != 2) {
                L.i(DeparturePinV2.TAG, "departurepin 当前反解组件非显示态，直接return status: " + this.pin.status);
                return;
            }
            // The controller is given the new location before any branching, so it sees the fix
            // even when the fence or reuse paths return without reverse-geocoding.
            if (this.pin.departureController != null) {
                this.pin.departureController.updateCurrentLocation(DeparturePinV2.convertLocation(diLocation));
            }
            LatLng currentLatlng = new LatLng(diLocation.getLatitude(), diLocation.getLongitude());
            boolean isUserSet = DepartureDB.getInstance().getIsUserSet();
            // Inside an absorb fence the method only logs; it neither reuses nor reverse-geocodes.
            if (DeparturePinV2.isPositionInAbsorbFence(this.pin, currentLatlng)) {
                L.i(DeparturePinV2.TAG, "departurepin 当前处于场站中return，isDisableDistanceRequest validType: " + this.validType + " 是否用户设置：" + isUserSet);
            } else if (this.isDataAbnormal) {
                L.i(DeparturePinV2.TAG, "departurepin 当前数据异常反解点或时间戳不对，使用定位件反解 currentLatlng: " + currentLatlng + " validType: " + this.validType);
                DeparturePinV2.reverseLocate(this.pin, currentLatlng, false);
            } else if (this.isValidTime) {
                LatLng locateLatlng;
                // Prefers the stored reverse-geocoding coordinate and falls back to the pin
                // coordinate; when both are null, the fix is reverse-geocoded.
                if (DepartureDB.getInstance().getRgeoLatlng() != null) {
                    locateLatlng = DepartureDB.getInstance().getRgeoLatlng();
                } else {
                    locateLatlng = DepartureDB.getInstance().getPinLatLng();
                }
                if (locateLatlng == null) {
                    L.i(DeparturePinV2.TAG, "departurepin 当前在5分钟之内上车点为空，使用定位点反解");
                    DeparturePinV2.reverseLocate(this.pin, currentLatlng, false);
                    return;
                }
                double distance = MapUtil.getDistance(locateLatlng, currentLatlng);
                // The boundary counts as near. With a configured distance of 30, a fix 20 m away
                // reuses the old point through handleValidChange, while one 45 m away falls
                // through to reverse-geocode the fix.
                if (distance <= MapFlowApolloUtils.getStartPointEffectiveDistance()) {
                    L.i(DeparturePinV2.TAG, "departurepin 当前在5分钟之内，距离: " + distance + "m，小于30m，复用之前反解点 validType: " + this.validType + " 是否用户设置：" + isUserSet);
                    this.pin.handleValidChange(this.validType, this.keepPrevious);
                    return;
                }
                L.i(DeparturePinV2.TAG, "departurepin 当前在5分钟之内，距离: " + distance + "m，大于30m，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + this.validType + " 是否用户设置：" + isUserSet);
                DeparturePinV2.reverseLocate(this.pin, currentLatlng, false);
            } else {
                L.i(DeparturePinV2.TAG, "departurepin 当前超过5分钟，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + this.validType + " 是否用户设置：" + isUserSet);
                DeparturePinV2.reverseLocate(this.pin, currentLatlng, false);
            }
        }
    }

    public final void onLocationErr(int errorType, ErrInfo errInfo) {
        // The branch order mirrors onLocationUpdate: status, then abnormal data, then time
        // validity, then the user-set flag from DepartureDB read at error time.
        if (this.pin.status != 2) {
            L.i(DeparturePinV2.TAG, "departurepin onLocationError return status: " + this.pin.status);
        } else if (this.isDataAbnormal) {
            L.i(DeparturePinV2.TAG, "departurepin onLocationError 定位失败当前数据异常反解点或者时间戳不对，起点失效 validType: " + this.validType);
            this.pin.setStartNotEffect(errorType, errInfo, this.pin.getDepartureReason(this.validType));
            // On the first departure with error number 101, the flag is cleared so this runs at
            // most once. The controller is then stopped and the map is restored to its last
            // position using the pin's padding.
            if (this.pin.isFirstDeparture && errInfo.getErrNo() == 101) {
                this.pin.isFirstDeparture = false;
                this.pin.departureController.stop();
                MapUtil.restoreToLastPosition(this.pin.context, this.pin.map, this.pin.getMapPadding());
            }
        } else if (this.isValidTime) {
            L.i(DeparturePinV2.TAG, "departurepin onLocationError 定位失败当前在5分钟之内，使用之前反解点 validType: " + this.validType);
            this.pin.handleValidChange(this.validType, this.keepPrevious);
        } else if (DepartureDB.getInstance().getIsUserSet()) {
            L.i(DeparturePinV2.TAG, "departurepin onLocationError 定位失败之前反解点为用户设置，使用之前反解点 validType: " + this.validType);
            this.pin.handleValidChange(this.validType, this.keepPrevious);
        } else {
            L.i(DeparturePinV2.TAG, "departurepin onLocationError 定位失败大于5分钟非用户设置，起点失效 validType: " + this.validType);
            this.pin.setStartNotEffect(errorType, errInfo, this.pin.getDepartureReason(this.validType));
        }
    }

    /**
     * The parameter order (isValidTime, validType, isDataAbnormal, keepPrevious) differs from the
     * field declaration order, so callers must follow this signature.
     */
    public DeparturePinV2$6(DeparturePinV2 pin, boolean isValidTime, String validType, boolean isDataAbnormal, boolean keepPrevious) {
        this.pin = pin;
        this.isValidTime = isValidTime;
        this.validType = validType;
        this.isDataAbnormal = isDataAbnormal;
        this.keepPrevious = keepPrevious;
    }
}
