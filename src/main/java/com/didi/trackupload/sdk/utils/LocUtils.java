/*
 * Converts location SDK fixes into TrackLocationInfo protobuf messages and supplies the helpers
 * used around them: freshness checks, sameness checks, and stamping a track SDK flag.
 * toTrackLocationInfo is the main path, and it fills each field from the DIDILocation. Coordinate
 * type and location type go through the two mapping helpers. The two extra-data blobs come from
 * MapTrackExtraDataProvider. The class holds no state.
 */
package com.didi.trackupload.sdk.utils;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.mapbizinterface.track.TrackMessageParams;
import com.didi.mapbizinterface.track.TrackPointParams;
import com.didi.trackupload.sdk.TrackController;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.LocationType;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.garvidor.didi.protobuf.MapTrackExtraMessageData;
import com.garvidor.didi.protobuf.MapTrackExtraPointData;

public class LocUtils {

    /**
     * Strict 30-second window: a timestamp exactly 30000 ms old gives false. A future timestamp
     * gives a negative difference and so counts as recent.
     */
    public static boolean isRecentTimestamp(long timestamp) {
        return System.currentTimeMillis() - timestamp < 30 * 1000;
    }

    /**
     * The identity check also covers both arguments being null. Otherwise newLoc is dereferenced,
     * so it must be non-null.
     */
    public static boolean isSameLocation(TrackLocationInfo newLoc, TrackLocationInfo oldLoc) {
        if (newLoc == oldLoc) {
            return true;
        }
        // Only latitude, longitude and the seconds-resolution fix time are compared. Accuracy,
        // speed, provider and the other fields are ignored.
        return equalsNullSafe(newLoc.lat, oldLoc.lat)
                && equalsNullSafe(newLoc.lng, oldLoc.lng)
                && equalsNullSafe(newLoc.timestamp_loc, oldLoc.timestamp_loc);
    }


    /**
     * Two nulls count as equal; a null and a non-null value do not.
     */
    private static boolean equalsNullSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns null for a null fix. Times are milliseconds divided by 1000 before the int cast, so
     * 1700000000123 ms gives timestamp_loc 1700000000. timestamp64_loc keeps the full millisecond
     * value.
     */
    public static TrackLocationInfo toTrackLocationInfo(DIDILocation location) {
        if (location == null) {
            return null;
        }
        TrackLocationInfo trackLocationInfo = new TrackLocationInfo.Builder()
                .lng(location.getLongitude())
                .lat(location.getLatitude())
                .coordType(toCoordinateType(location))
                .locType(toLocationType(location))
                .accuracy((double) location.getAccuracy())
                .direction((double) location.getBearing())
                .speed((double) location.getSpeed())
                .altitude((float) location.getAltitude())
                .timestamp_loc((int) (location.getTime() / 1000L))
                .timestamp64_loc(location.getTime())
                .timestamp_mobile((int) (location.getLocalTime() / 1000L))
                .map_extra_message_data(buildExtraMessageData(location))
                .map_extra_point_data(buildExtraPointData(location))
                .build();
        return trackLocationInfo;
    }

    private static MapTrackExtraMessageData buildExtraMessageData(DIDILocation location) {
        TrackController.getInstance().getTrackConfig().getSdkStatus();

        // the boxed Integer selects the Integer overload of the builder
        TrackMessageParams stMsgParams = new TrackMessageParams.Builder()
                .a((String) null)
                .a(location)
                .a(Integer.valueOf(1))
                .a();
        // The resulting object becomes map_extra_message_data in toTrackLocationInfo.
        MapTrackExtraMessageData extraMessageData = MapTrackExtraDataProvider.a().a(stMsgParams);
        return extraMessageData;
    }

    private static MapTrackExtraPointData buildExtraPointData(DIDILocation location) {
        TrackPointParams stPointParams = new TrackPointParams.Builder()
                .a(location)
                .a();
        // The resulting object becomes map_extra_point_data in toTrackLocationInfo.
        MapTrackExtraPointData extraPointData = MapTrackExtraDataProvider.a().a(stPointParams);
        return extraPointData;
    }

    /**
     * Only code 1 maps to GCJ_02. Code 0, any other code and a null fix all give WGS_84, so an
     * unexpected value such as 2 is silently reported as WGS_84.
     */
    private static CoordinateType toCoordinateType(DIDILocation location) {
        CoordinateType coordType = CoordinateType.WGS_84;
        if (location != null) {
            switch (location.getCoordinateType()) {
                case 0:
                    coordType = CoordinateType.WGS_84;
                    break;
                case 1:
                    coordType = CoordinateType.GCJ_02;
                    break;
                default:
                    break;
            }
        }
        return coordType;
    }

    /**
     * The string switch uses exact, case-sensitive matching, so "GPS" falls to the default and
     * stays LOC_OTHER. A null fix or null provider also gives LOC_OTHER.
     */
    private static LocationType toLocationType(DIDILocation location) {
        String p = null;
        if (location != null) {
            p = location.getProvider();
        }
        LocationType type = LocationType.LOC_OTHER;
        if (p != null) {
            switch (p) {
                // The cell provider is mapped to LOC_OTHER explicitly, the same as unknown
                // providers, rather than to LOC_NET.
                case "didi_cell":
                    type = LocationType.LOC_OTHER;
                    break;
                case "nlp_network":
                case "tencent_network":
                case "didi_wifi":
                    type = LocationType.LOC_NET;
                    break;
                case "gps":
                    type = LocationType.LOC_GPS;
                    break;
                default:
                    break;
            }
        }
        return type;
    }

    /**
     * Builds a new message with the flag written into the extra message data; loc must be
     * non-null. The long is narrowed to int, so bits above 31 are lost: 1L << 32 becomes 0.
     */
    public static TrackLocationInfo withTrackSdkFlag(TrackLocationInfo loc, long flag) {
        MapTrackExtraMessageData stExtra = new MapTrackExtraMessageData.Builder(
                loc.map_extra_message_data)
                .track_sdk_flag((int) flag)
                .build();
        return new TrackLocationInfo.Builder(loc).map_extra_message_data(stExtra)
                .build();
    }

    /**
     * Strict 1.5-second window: exactly 1500 ms old gives false.
     */
    public static boolean isWithinShortWindow(long timestamp) {
        return System.currentTimeMillis() - timestamp < 1500;
    }

}
