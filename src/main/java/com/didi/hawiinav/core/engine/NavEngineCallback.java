package com.didi.hawiinav.core.engine;

import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;

/**
 * Callbacks through which a navigation engine pushes map updates, remaining distances and time,
 * road names, turn icons, voice text and arrival events to its listener. Ten of the fourteen
 * methods carry the engine name so one listener can tell engines apart.
 */
public interface NavEngineCallback {
    void onUpdateMapView(String engineName, NavAttachedPoint attachedPoint, NavEventPoint eventPoint, boolean forceMove);

    void onUpdateRouteLeftDistance(String engineName, int distance);

    void onUpdateSegmentLeftDistance(String engineName, int distance);

    void onUpdateRouteLeftLightCnt(String engineName, int count);

    void onUpdateDrivingRoadName(String engineName, String name);

    void onUpdateLeftTime(String engineName, int leftTime);

    /**
     * The listener's int result goes back to the engine.
     */
    int onVoiceBroadcast(NavVoiceText text);

    void postTtsStrToAiServer(String info);

    void onUpdateTurnIcon(String engineName, int icon, long[] extraIcon);

    void onArrivingFreeWay();

    void onContinuousTurn(long distance, String roadName);

    void onArriveDestination(String engineName, NavArrivedEventBackInfo arrivedEventBackInfo);

    void onPassPassed(String engineName, NavArrivedEventBackInfo arrivedEventBackInfo);

    void onUpdateRoadSigns(String engineName, String signs);
}
