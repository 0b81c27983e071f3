/*
 * Wraps a native map-matching engine handle: initEngine creates the handle and switches on MJO
 * mode, setRoute or setRouteMercator loads the route polyline, bindMJOMatch snaps one attached
 * location onto that route, and getOffsetRate queries a rate for a route position. All native
 * calls share engineHandle, so initEngine has to run before the others, and destroyEngine frees
 * the handle and sets it to null. LatLng input is converted to Mercator going in and back to
 * LatLng coming out, while the Mercator variants pass coordinates through unchanged. logTag
 * prefixes every log line so instances can be told apart.
 */
package com.didi.hawiinav.core.model.car;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public class MJOEngineImpl {
    private static final String TAG = "MJOEngineImpl";

    /**
     * Native handle from RG_PG_CreateVPHandler; it is null before initEngine and after
     * destroyEngine.
     */
    public SWIGTYPE_p_void engineHandle;
    public final String logTag;

    public MJOEngineImpl(String tag) {
        this.logTag = tag;
    }

    /**
     * Matches input.attached against the loaded route and writes the matched position, previous
     * shape-point index, heading and shape offset into out, even when the match fails. Returns
     * true only when bit 0x2 of the native status is set and the matched coordinate index is not
     * -1: status 3 with index 5 gives true, and status 1 gives false. input.attached must not be
     * null, because the first log line reads it.
     */
    public boolean bindMJOMatch(NavigationAttachResult input, NavigationAttachResult out) {
        RGGPSPoint_t mjoInput = new RGGPSPoint_t();
        RGGPSPoint_t mjoOutput = new RGGPSPoint_t();
        LatLng point = input.attached;
        HWLog.i(TAG, logTag + ": mm gps output:" + point.longitude +"," + point.latitude + "," + input.direction + "," + input.locationAccuracy + "," + input.velocity         + "," + input.timeStamp);
        MercatorLatLng latLngMercator = MercatorUtils.latLng2Mercator(point);
        RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
        RGMapRoutePoint_t rgMapRoutePoint_t = new RGMapRoutePoint_t();

        rgGeoPoint_t.setLng(latLngMercator.longitude);
        rgGeoPoint_t.setLat(latLngMercator.latitude);

        rgMapRoutePoint_t.setGeoPoint(rgGeoPoint_t);
        // Route index and shape offset go in as zero; the engine writes the matched values into
        // mjoOutput.
        rgMapRoutePoint_t.setCoorIdx(0);
        rgMapRoutePoint_t.setShapeOffset(0);

        mjoInput.setRouteMapPos(rgMapRoutePoint_t);
        mjoInput.setHeading(input.direction);
        mjoInput.setLocationAccuracy(input.locationAccuracy);
        mjoInput.setVelocity(input.velocity);
        // The timestamp is divided by 1000 and truncated to int, so 12,345,678 becomes 12,345.
        mjoInput.setTimestamp((int) (input.timeStamp / 1000));
        // The fused-location, source and provider fields are fixed constants and are not taken
        // from input.
        mjoInput.setFlpBearing(0);
        mjoInput.setFlpConfidence((float) 1.0);
        mjoInput.setFlpStatus(0);
        mjoInput.setSource(0);
        mjoInput.setGpsProvider(0);
        mjoInput.setVdrConf(1);

        int matchStatus =  swig_hawiinav_didi.RG_PG_Match(this.engineHandle, mjoInput, mjoOutput);
        // The matched point comes back in Mercator and is converted to LatLng for out.attached.
        LatLng matchedGeo = MercatorUtils.mercator2LatLng(mjoOutput.getRouteMapPos().getGeoPoint().getLng(), mjoOutput.getRouteMapPos().getGeoPoint().getLat());
        out.attached = matchedGeo;
        out.prePointIndex = mjoOutput.getRouteMapPos().getCoorIdx();
        out.direction = mjoOutput.getHeading();
        out.shapeOffset = mjoOutput.getRouteMapPos().getShapeOffset();
        HWLog.i(TAG, logTag + ": after mjo match: location=" + out.attached + "," + "coorIndex=" + out.prePointIndex
                + "," + "bearing=" + out.direction + "," + "status=" + matchStatus  + "," + "shapeOffset=" + out.shapeOffset);
        return 0 != (matchStatus & 0x2) && mjoOutput.getRouteMapPos().getCoorIdx() != -1;
    }

    public void destroyEngine() {
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(this.engineHandle);
        this.engineHandle = null;
    }

    /**
     * point is already Mercator and is passed without conversion. Returns the value the native
     * call writes into the one-element array, or 0 whenever the status is non-zero.
     */
    public double getOffsetRate(DidiMapExt.Mercator point, int coorIndex, double shapeOffset) {
        double[] rate = new double[1];
        RGMapRoutePoint_t rgMapRoutePoint_t = new RGMapRoutePoint_t();
        RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
        rgGeoPoint_t.setLat(point.latitude);
        rgGeoPoint_t.setLng(point.longitude);
        rgMapRoutePoint_t.setGeoPoint(rgGeoPoint_t);
        rgMapRoutePoint_t.setShapeOffset(shapeOffset);
        rgMapRoutePoint_t.setCoorIdx(coorIndex);
        int status = swig_hawiinav_didi.RG_PG_GetOffsetRate(this.engineHandle, rgMapRoutePoint_t, rate);
        HWLog.i(TAG, logTag + ": after mjo match: location=" + "," + "shapeOffset=" + shapeOffset  +
                " matchedStatus = " + status + "offsetRate[0]=" + rate[0]);
        if(status != 0) rate[0] = 0;
        return rate[0];
    }
    public void initEngine() {
        this.engineHandle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
        swig_hawiinav_didi.RG_PG_SetMJOMode(this.engineHandle, true);
    }

    /**
     * Converts each LatLng to Mercator into a native array of the same size, then hands it to the
     * engine; an empty list sends size zero.
     */
    public void setRoute(@NonNull ArrayList<LatLng> lines) {
        final int size = lines.size();
        RGGeoPoint_tArray line = new RGGeoPoint_tArray(size);
        for (int i = 0; i < size; i++) {
            LatLng latLng = lines.get(i);
            MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(latLng);
            RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
            rgGeoPoint_t.setLng(mercatorLatLng.longitude);
            rgGeoPoint_t.setLat(mercatorLatLng.latitude);
            line.setitem(i, rgGeoPoint_t);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(this.engineHandle, line.cast(), size);
    }

    /**
     * Same as setRoute but for points already in Mercator; it also logs every point truncated to
     * whole numbers as "x,y;" pairs.
     */
    public void setRouteMercator(@NonNull ArrayList<DidiMapExt.Mercator> lines) {
        final int size = lines.size();
        StringBuilder sb = new StringBuilder();
        RGGeoPoint_tArray line = new RGGeoPoint_tArray(size);
        for (int i = 0; i < size; ++i) {
            DidiMapExt.Mercator mercator = lines.get(i);
            RGGeoPoint_t rgGeoPoint_t = new RGGeoPoint_t();
            rgGeoPoint_t.setLng(mercator.longitude);
            rgGeoPoint_t.setLat(mercator.latitude);
            line.setitem(i, rgGeoPoint_t);
            sb.append((long)mercator.longitude).append(",").append((long)mercator.latitude).append(";");
        }
        HWLog.i(TAG, logTag + ": routes " + sb.toString());
        swig_hawiinav_didi.RG_PG_SetRoute(this.engineHandle, line.cast(), size);
    }
}
