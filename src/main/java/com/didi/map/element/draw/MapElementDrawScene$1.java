/*
 * Receives the parking-line response for one MapElementDrawScene and applies it to that scene. On
 * success it draws the park area and reports the scene's elements to the config callback, unless
 * the scene was left or the result is null, in which case the map is only cleared. On failure it
 * clears the map and reports onFail.
 */
package com.didi.map.element.draw;

import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.parkline.ParkLineInfo;

import java.io.IOException;

class MapElementDrawScene$1 implements IHttpListener<ParkLineInfo> {

    MapElementDrawScene scene;

    MapElementDrawScene$1(MapElementDrawScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onSuccess(ParkLineInfo parkLineInfo) {

        PoiBaseLog.log("MapElementDrawScene", "featchParkingDisplayElements()--onSuccess--isDestroy" + scene.destroyed);
        if (scene.destroyed || parkLineInfo == null) {
            scene.removeAllMapElements();
            return;
        }

        scene.handleParkLineResult(parkLineInfo);

        if (scene.inputConfig.callback != null) {
            scene.inputConfig.callback.onSuccess(scene.mapElements);
        }
    }

    @Override
    public final void onFailure(IOException e) {

        PoiBaseLog.log("MapElementDrawScene", "featchParkingDisplayElements()--onFail--e==" + (e != null ? e.toString() : ""));
        scene.removeAllMapElements();
        if (scene.inputConfig.callback != null) {
            scene.inputConfig.callback.onFail();
        }

    }
}
