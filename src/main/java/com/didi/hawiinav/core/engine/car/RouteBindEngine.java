/*
 * Wraps one native vehicle-position handle to bind GPS fixes to a route shape. initEngine creates
 * the handle, setRoute loads the route as Mercator points, bindGPSResult matches a LocationResult
 * against it, and distanceTwoLatlng measures from a bound point to another position; destroyEngine
 * releases the handle. Every method other than initEngine does nothing, or returns null or -1,
 * while the handle is null, so calls made before initEngine or after destroyEngine have no effect.
 */
package com.didi.hawiinav.core.engine.car;

import android.location.Location;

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
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

/**
 * 路线绑定接口
 */
public final class RouteBindEngine {

    /**
     * Opaque native handle; null means no engine exists. It is set by initEngine and cleared by
     * destroyEngine.
     */
    public SWIGTYPE_p_void vpHandle = null;

    /**
     * 路线绑定接口
     *
     * @return 绑定路线形状后的点NavigationAttachResult
     */
    public NavigationAttachResult bindGPSResult(LocationResult gps) {
        if (gps == null || vpHandle == null) {
            return null;
        }
        LatLng priPosWGS = new LatLng(gps.latitude, gps.longitude);

        // LatLng转Mercator
        MercatorLatLng gpsML = MercatorUtils.latLng2Mercator(priPosWGS);

        RGGPSPoint_t rGGPSPoint = new RGGPSPoint_t();

        // The input carries only the Mercator position, with its index and offset set to zero,
        // since a raw fix has no route position yet.
        RGMapRoutePoint_t lastPointPos = new RGMapRoutePoint_t();
        //构造输入点
        RGGeoPoint_t inputPos = new RGGeoPoint_t();
        inputPos.setLng(gpsML.longitude);
        inputPos.setLat(gpsML.latitude);
        lastPointPos.setGeoPoint(inputPos);
        lastPointPos.setCoorIdx(0);
        lastPointPos.setShapeOffset(0);
        rGGPSPoint.setRouteMapPos(lastPointPos);
        rGGPSPoint.setHeading((float) gps.direction);
        rGGPSPoint.setLocationAccuracy((float) gps.accuracy);
        rGGPSPoint.setVelocity((float) gps.speed);
        // Integer milliseconds become whole seconds before the int cast; for example, 5500 ms
        // becomes 5 s.
        rGGPSPoint.setTimestamp((int) (gps.timestamp / 1000));//ms to s
        rGGPSPoint.setFlpBearing(0);
        rGGPSPoint.setFlpConfidence(1);
        rGGPSPoint.setFlpStatus(0);
        rGGPSPoint.setSource(0);
        rGGPSPoint.setGpsProvider(0);
        rGGPSPoint.setVdrConf(1);

        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();

        int retPG_match = swig_hawiinav_didi.RG_PG_Match(vpHandle, rGGPSPoint, matchedPoint);

        // Success is read from the bit with value 2 in the returned flags; for example, a return
        // of 3 or 6 counts as matched, while 1 or 4 does not.
        boolean ret = (retPG_match & 2) != 0;
        NavigationAttachResult result = new NavigationAttachResult();
        // The matched position is converted back from Mercator, and the route index, offset and
        // heading are copied from the engine's output as is.
        LatLng matched = MercatorUtils.mercator2LatLng(matchedPoint.getRouteMapPos().getGeoPoint().getLng(), matchedPoint.getRouteMapPos().getGeoPoint().getLat());
        result.attached = matched;
        result.prePointIndex = matchedPoint.getRouteMapPos().getCoorIdx();
        result.shapeOffset = matchedPoint.getRouteMapPos().getShapeOffset();
        result.direction = matchedPoint.getHeading();
        // A binding is valid only if the flag bit is set and the engine reports a real shape index
        // rather than -1.
        result.isValidAttach = ret && matchedPoint.getRouteMapPos().getCoorIdx() != -1;
        return result;
    }

    public void setRoute(@NonNull ArrayList<LatLng> points) {
        if (vpHandle == null) {
            return;
        }
        //转墨卡托
        int pointNum = points.size();
        // The native array is sized to the point count, and the same count is passed to
        // RG_PG_SetRoute; an empty list passes 0 points.
        RGGeoPoint_tArray pShapePoints = new RGGeoPoint_tArray(pointNum);
        for (int i = 0; i < pointNum; i++) {
            MercatorLatLng ml = MercatorUtils.latLng2Mercator(points.get(i));
            RGGeoPoint_t tempPos = new RGGeoPoint_t();
            tempPos.setLng(ml.longitude);
            tempPos.setLat(ml.latitude);
            pShapePoints.setitem(i, tempPos);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(vpHandle, pShapePoints.cast(), pointNum);
    }

    public int distanceTwoLatlng(NavigationAttachResult attached, com.didi.map.outer.model.LatLng nextpos) {
        if (attached == null || attached.attached == null || nextpos == null || vpHandle == null) {
            return -1;
        }
        //构造当前绑定点
        MercatorLatLng ml = MercatorUtils.latLng2Mercator(attached.attached);
        // The current point carries its route index and offset, so the engine is given a position
        // on the route to measure from.
        RGMapRoutePoint_t lastPointPos = new RGMapRoutePoint_t();

        RGGeoPoint_t inputPos = new RGGeoPoint_t();
        inputPos.setLng(ml.longitude);
        inputPos.setLat(ml.latitude);
        lastPointPos.setGeoPoint(inputPos);
        lastPointPos.setCoorIdx(attached.prePointIndex);
        lastPointPos.setShapeOffset(attached.shapeOffset);

        MercatorLatLng nextPosML = MercatorUtils.latLng2Mercator(nextpos);
        RGGeoPoint_t nextInputPos = new RGGeoPoint_t();
        nextInputPos.setLng(nextPosML.longitude);
        nextInputPos.setLat(nextPosML.latitude);
        int distance = swig_hawiinav_didi.RG_PG_DistanceTwoPoint(vpHandle, lastPointPos, nextInputPos);
        // When the engine returns -1, falls back to the straight-line distance in metres from
        // Location.distanceBetween, truncated to int; for example, 152.8 becomes 152.
        if (distance == -1) {
            //-1说明引擎计算不出来，则用直线距离
            float[] results = new float[1];
            Location.distanceBetween(attached.attached.latitude, attached.attached.longitude, nextpos.latitude, nextpos.longitude, results);
            HWLog.i("RouteBindEngine", "dst=" + nextpos + ", distance=" + results[0]);
            distance = (int) results[0];
        }

        return distance;
    }

    public void initEngine() {
        vpHandle = swig_hawiinav_didi.RG_PG_CreateVPHandler(1);
    }

    public void destroyEngine() {
        if (vpHandle != null) {
            swig_hawiinav_didi.RG_PG_DestroyVPHandler(vpHandle);
            // Clearing the field makes a second destroyEngine do nothing and sends later calls to
            // the null-handle early returns.
            vpHandle = null;
        }
    }
}
