/*
 * Adapts the MJO matching engine to the map's route-binding interface. setRoute hands the engine
 * the Mercator route points. bindPos wraps one raw fix, runs the match and converts the result
 * into a Mercator BindPos with an offset rate. The engine is created in the constructor and
 * destroyed only in finalize, so it lives until this object is garbage-collected.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;

public class BindEngineWrap implements DidiMapExt.RouteBindEngine {
    public final MJOEngineImpl engine = new MJOEngineImpl("VecBind");

    public BindEngineWrap() {
        this.engine.initEngine();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.engine.destroyEngine();
    }

    @Override
    public DidiMapExt.BindPos bindPos(LatLng latLng, float direction, float locationAccuracy, float gpsVelocity, long timeStamp) {
        NavigationAttachResult location = new NavigationAttachResult();
        // Copies the coordinates into a new LatLng rather than keeping the caller's object.
        location.attached = new LatLng(latLng.latitude, latLng.longitude);
        location.direction = direction;
        location.locationAccuracy = locationAccuracy;
        location.velocity = gpsVelocity;
        location.timeStamp = timeStamp;

        NavigationAttachResult res = new NavigationAttachResult();
        boolean bindOk = this.engine.bindMJOMatch(location, res);

        // The attached point is converted whether or not the match succeeded.
        MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(res.attached);
        DidiMapExt.BindPos finalPos = new DidiMapExt.BindPos();
        // index becomes -1 when bindMJOMatch returns false. bindOk instead comes from
        // res.isValidAttach, so the two can come from different sources.
        finalPos.index = bindOk ? res.prePointIndex : -1;
        finalPos.shapeOffset = res.shapeOffset;
        finalPos.pos = new DidiMapExt.Mercator();
        finalPos.pos.latitude = mercatorLatLng.latitude;
        finalPos.pos.longitude = mercatorLatLng.longitude;
        finalPos.bindOk = res.isValidAttach;
        finalPos.heading = res.direction;
        // Must run last, because it reads pos, index and shapeOffset set just above.
        finalPos.offsetRate = this.engine.getOffsetRate(finalPos.pos, finalPos.index, finalPos.shapeOffset);
        return finalPos;
    }

    @Override
    public void setRoute(ArrayList<DidiMapExt.Mercator> points) {
        engine.setRouteMercator(points);
    }
}
