package com.didi.flp.v2;

import android.location.Location;

import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Entry points of the v2 fusion engine (native library "didi_loc_flp_v2"). Without the library
 * every call throws UnsatisfiedLinkError; callers catch Throwable and fall back.
 */
public final class JniUtils {

    static {
        try {
            System.loadLibrary("didi_loc_flp_v2");
        } catch (Throwable t) {
            StringUtils.logError("[FLP] --> load flp v2 so failed: " + t.getMessage());
        }
    }

    private JniUtils() {
    }

    public static native boolean initModel(String modelPath);

    public static native boolean initObsModel(String modelPath);

    public static native void freeModel();

    public static native void startFlp();

    public static native void stopFlp();

    public static native void updateGps(Location location, long gpsTimestampNanos);

    public static native boolean isJump4Gps(Location location, long gpsTimestampNanos);

    public static native void lostGps();

    public static native void forceNotFusionOnBadGps();

    public static native void updateVDRLocation(DidiVDRLocation location);

    public static native void updateNetLocation(NetLocation location);

    public static native void updateMM(VDRLinkInfo linkInfo);

    public static native InternalLocation getFuseLocation();

    public static native boolean inContinuousTunnel();

    public static native boolean inTunnelByFlpEstimate();

    public static native Pos2TunnelDistResult mapPos2TunnelDist(Location location);

    public static native void updateTunnelStatusAndSource(int status, int source);

    public static native void setTunnelGeoPoints(GeoPoint[] geoPoints);

    public static native void setInertialConfig(boolean debug, Map<String, String> config);

    public static native boolean useBtLoc(ArrayList<Location> btLocations);

    public static native Location getRelativeBtLocation(ArrayList<Location> btLocations, FLPLocation lastFlpLocation);

    public static native float predictObs(float[] features);

    public static native int[][] calcTransProbability(LinkBrief[] linkBriefs, long[] preTimeStamps, long[] nextTimeStamps);

    public static native LinkBrief[] queryLinkByRec(int left, int top, int right, int bottom);
}
