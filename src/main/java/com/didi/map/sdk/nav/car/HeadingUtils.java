/*
 * Works out a heading in degrees for the car in one animation step and returns it in a
 * HeadingStatus whose valid flag tells callers whether a heading was found. getHeadingOfAnimate
 * picks the two points to aim between from the route list, currentPos, curPart's index, status and
 * point, and the MoveOnLine flag. With no route it falls back to the local planar computeHeading.
 * Most branches report invalid when the DDSphericalUtil.b value between the chosen points is under
 * 1.0. unwrapAngle stands apart and only shifts one angle by 360 against a reference.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.log.DLog;
import com.map.sdk.nav.libc.maputil.DDSphericalUtil;

import java.util.List;

public class HeadingUtils {
    /**
     * Gives a flat-plane bearing clockwise from north: 90 minus the atan2 angle of (latitude
     * delta, longitude delta) in degrees, so results fall in [-90, 270). Due north gives 0, due
     * east 90 and due west -90. Equal points give 90, and a null point gives 0.
     */
    private static float computeHeading(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0.0f;
        }
        return (float) (90.0d - ((Math.atan2(to.latitude - from.latitude, to.longitude - from.longitude) / 3.141592653589793d) * 180.0d));
    }

    // Picks the car heading for the current animation part, from the route points where they are usable.
    public static HeadingStatus getHeadingOfAnimate(List<LatLng> paths, LatLng currentPos, AnimationPartNode curPart, boolean MoveOnLine) {
        // Every return path sets valid, so callers must check it before reading heading.
        HeadingStatus status = new HeadingStatus();
        // Without a route, the heading runs straight from currentPos to curPart.point.
        if (paths == null) {
            if (currentPos == null || curPart == null || curPart.point == null) {
                status.valid = false;
                return status;
            }
            double distance = DDSphericalUtil.b(currentPos, curPart.point);
            // Points whose DDSphericalUtil.b value is below 1.0 are treated as too close and give
            // no heading.
            if (distance < 1.0d) {
                status.valid = false;
                return status;
            }
            status.heading = computeHeading(currentPos, curPart.point);
            status.valid = true;
            return status;
        }
        if (curPart == null || curPart.point == null || currentPos == null) {
            status.valid = false;
            DLog.d("getHeadingOfAnimate: 参数错误");
            return status;
        }
        double distance2 = 0.0d;
        // A usable index names a segment start, with index + 1 also inside the list. Outside that,
        // only two cases are handled: index at the last point, and index -1.
        if (curPart.index < 0 || curPart.index + 1 >= paths.size()) {
            // Example: with 5 points and index 4, TO_ROAD with MoveOnLine measures from point 3 to
            // curPart.point; every other status measures from currentPos.
            if (curPart.index > 0 && curPart.index + 1 == paths.size()) {
                if (curPart.status == AnimateNodeStatus.TO_ROAD) {
                    if (MoveOnLine) {
                        distance2 = DDSphericalUtil.b(paths.get(curPart.index - 1), curPart.point);
                        if (distance2 < 1.0d) {
                            status.valid = false;
                            return status;
                        }
                        distance2 = DDSphericalUtil.a(paths.get(curPart.index - 1), curPart.point);
                    } else {
                        distance2 = DDSphericalUtil.b(currentPos, curPart.point);
                        if (distance2 < 1.0d) {
                            status.valid = false;
                            return status;
                        }
                        distance2 = DDSphericalUtil.a(currentPos, curPart.point);
                    }
                } else {
                    distance2 = DDSphericalUtil.b(currentPos, curPart.point);
                    if (distance2 < 1.0d) {
                        status.valid = false;
                        return status;
                    }
                    distance2 = DDSphericalUtil.a(currentPos, curPart.point);
                }
            } else {
                // Any other out-of-range index, such as 0 with a one-point list or -2, is invalid.
                // Index -1 aims from currentPos at curPart.point through computeHeading rather
                // than DDSphericalUtil.a.
                if (curPart.index != -1) {
                    status.valid = false;
                    return status;
                }
                if (DDSphericalUtil.b(currentPos, curPart.point) < 1.0d) {
                    status.valid = false;
                    return status;
                }
                distance2 = computeHeading(currentPos, curPart.point);
            }
        } else if (curPart.status == AnimateNodeStatus.TO_ROAD) {
            if (MoveOnLine) {
                distance2 = DDSphericalUtil.b(curPart.point, paths.get(curPart.index + 1));
                if (distance2 < 1.0d) {
                    // When the next point is under 1.0 away, paths[index + 2] is used if it
                    // exists. Example: index 3 of 6 points uses paths[5]; index 4 of 6 reports
                    // invalid.
                    if (curPart.index + 2 < paths.size()) {
                        status.valid = true;
                        status.heading = DDSphericalUtil.a(curPart.point, paths.get(curPart.index + 2));
                    } else {
                        status.valid = false;
                    }
                    return status;
                }
                distance2 = DDSphericalUtil.a(curPart.point, paths.get(curPart.index + 1));
            } else {
                distance2 = DDSphericalUtil.b(currentPos, curPart.point);
                if (distance2 < 1.0d) {
                    status.valid = false;
                    return status;
                }
                distance2 = DDSphericalUtil.a(currentPos, curPart.point);
            }
        } else {
            // For other statuses the heading follows the route segment from paths[index] to
            // paths[index + 1], provided that value is over 1.0.
            boolean foundIt = false;
            if (DDSphericalUtil.b(paths.get(curPart.index), paths.get(curPart.index + 1)) > 1.0d) {
                double heading = DDSphericalUtil.a(paths.get(curPart.index), paths.get(curPart.index + 1));
                distance2 = heading;
                foundIt = true;
            }
            if (curPart.index + 1 < paths.size()) {
                double distance3 = DDSphericalUtil.b(paths.get(curPart.index), paths.get(curPart.index + 1));
                // A short segment, between 1.0 and 10.0, is replaced by a look-ahead. The scan
                // finds the first later pair more than 10.0 apart and aims from paths[index] at
                // the first point of that pair. Example: segment values 5, 3, 12 from index 2 aim
                // at paths[4]. If no such pair exists, the segment heading set above stands.
                if (distance3 < 10.0d && distance3 > 1.0d) {
                    int i = curPart.index + 1;
                    while (true) {
                        if (i < paths.size() - 1) {
                            if (DDSphericalUtil.b(paths.get(i), paths.get(i + 1)) > 10.0d) {
                                double heading2 = DDSphericalUtil.a(paths.get(curPart.index), paths.get(i));
                                distance2 = heading2;
                                foundIt = true;
                                break;
                            }
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }
            // foundIt is still false only when the first segment is at most 1.0, because any
            // longer segment already set it.
            if (!foundIt) {
                status.valid = false;
                return status;
            }
        }
        status.valid = true;
        // By this point distance2 holds the heading chosen by whichever branch ran.
        status.heading = distance2;
        return status;
    }

    // Adds a full turn to ang when it lags ref by more than half a turn.
    public static float unwrapAngle(float ref, float ang) {
        // Example: ref 350 and ang 10 differ by 340, so 370 is returned. Ref 10 and ang 350 give
        // -340, which is not over 180, so 350 comes back unchanged.
        return ref - ang > 180.0f ? ang + 360.0f : ang;
    }
}
