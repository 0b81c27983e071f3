/*
 * Callbacks the navigation core calls on an implementer to drive map overlays: traffic-icon radar,
 * accident bubbles, walked line and map view from attach results, MJO show, hide and link info,
 * speed, no-park events, lane pictures, tunnel stages and traffic-light countdowns. Three methods
 * hand data back to the caller instead of only notifying: a byte array, an int array and a
 * boolean.
 */
package com.didi.hawiinav.core.animation;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

import java.util.ArrayList;

public interface NavInternalOverlayCallback {
    // 展示交通事件点雷达
    void showTrafficIconRadar(MapTrafficIcon trafficIcon, @DisPlayType.StatusType int status);

    void updateWalkedLine(NavigationAttachResult results);

    void onUpdateMapView(NavigationAttachResult results, NavigationEventDescriptor descriptor, boolean checkVecEnlarge);

    void onNeedShowMission(NaviMissionListener.NavInternalMissionInfo navInternalMissionInfo);

    void onMJOShow();

    void onMJOHide();

    void onGetMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> list);

    void onLocatorSpeedUpdate(NavSpeedInfo speedInfo);

    void onShowAccidentBubble(TrafficEventRoutePoint trafficEventRoutePoint);

    void onNoParkEvent(NoParkEvent noParkEvent);

    byte[] onGenVecEnlargeMapBitmap(byte[] data);

    int[] onGetWhOfVec();

    boolean onSetVecEnlargeData(String str, byte[] data, int i, boolean flag);

    void onShowLanePicture(boolean show);

    /**
     * The three tunnel callbacks each take a single int whose meaning this interface does not fix.
     */
    void onTunnelStart(int i);

    void onTunnelEnd(int i);

    void onTunnelPrepare(int i);

    void notifyTrafficLightCountdown(int i, TrafficLightData trafficLightData);
}
