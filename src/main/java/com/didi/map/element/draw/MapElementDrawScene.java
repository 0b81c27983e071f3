package com.didi.map.element.draw;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.track.MapElementDrawTrack;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.parkline.ParkLineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the park-area data drawn on one map; sceneTag is passed along when the result is tracked.
 */
public class MapElementDrawScene implements IMapElementDrawInterface {

    public MapElementDrawInputConfig inputConfig;
    public Map map;
    List<IMapElement> mapElements = new ArrayList<>();
    /**
     * Read by the HTTP listener; while it is true, results only clear the map.
     */
    boolean destroyed = false;
    private String sceneTag;
    /** Parking markers of this scene are shown with their gray image. */
    private boolean displayGrayImgMarker;

    public MapElementDrawScene(@NonNull Map map, String sceneTag) {
        this.map = map;
        this.sceneTag = sceneTag;
    }

    public final void destroy() {

    }

    /**
     * 销毁所有地图元素
     */
    final void removeAllMapElements() {
        PoiBaseLog.log("MapElementDrawScene", " removeAllMapElements()");
        map.removeElementGroup("departure_parking_group");
        map.setParkAreaData(null, 0); //停车点清空
        mapElements.clear();
    }

    /** Shows the parking markers of this scene with their gray image (or the normal one). */
    public final void setDispalyGrayImgMarker(boolean displayGray) {
        this.displayGrayImgMarker = displayGray;
    }

    public final boolean isDisplayGrayImgMarker() {
        return displayGrayImgMarker;
    }

    public final void setInputConfig(@NonNull MapElementDrawInputConfig inputConfig) {
    }

    /**
     * Starts the scene for a new request: earlier elements are cleared and results are drawn again
     * until leave() is called.
     */
    public final void enter(@NonNull MapElementDrawInputConfig inputConfig) {
        PoiBaseLog.log("MapElementDrawScene", " enter() sceneTag==" + sceneTag);
        this.inputConfig = inputConfig;
        destroyed = false;
        removeAllMapElements();
    }

    /** Leaves the scene: the park elements are removed and later results only clear the map. */
    public final void leave() {
        PoiBaseLog.log("MapElementDrawScene", " leave() sceneTag==" + sceneTag);
        destroyed = true;
        removeAllMapElements();
    }

    void handleParkLineResult(ParkLineInfo parkLineInfo) {
        // Old elements are cleared first, so an empty or undecodable parkArea leaves no park data
        // on the map.
        removeAllMapElements();
        if (TextUtils.isEmpty(parkLineInfo.parkArea)) {
            return;
        }
        // parkArea holds Base64 text; the decoded bytes go to the map together with their length.
        byte[] pbData = Base64.decode(parkLineInfo.parkArea.getBytes(), Base64.DEFAULT);
        if (pbData != null && pbData.length > 0) {//非空
            PoiBaseLog.log("MapElementDrawScene", "  handleSucessResult---pbData.length==" + pbData.length + "+parkLineInfo.parkArea==" + parkLineInfo.parkArea);
            map.setParkAreaData(pbData, pbData.length);
            // Tracking fires only when the decoded data is non-empty.
            MapElementDrawTrack.trackMapVioLink(sceneTag, parkLineInfo.searchId, inputConfig);
        } else {
            map.setParkAreaData(null, 0);
        }
    }
}
