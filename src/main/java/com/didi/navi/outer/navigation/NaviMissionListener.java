package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Told when the navigation has a mission (a task card on the route) to show or hide. */
public interface NaviMissionListener {
    void needShowMission(NaviMissionInfo info);

    void needHideMission();

    /** A button of a mission card. */
    class Button {
        public int buttonType;
        public String buttonTitle;
        public String buttonPicUrl;
        public String buttonValue;
    }

    /** A mission as shown to the host: id, route, type, title, picture, buttons, position. */
    class NaviMissionInfo {
        public long missionId;
        public String routeId;
        public int missionType;
        public String missionTitle;
        public String missionTitlePicUrl;
        public LatLng missionPos;
        public final List<Button> buttonList = new ArrayList<>();
    }

    /** A mission as the engine reports it, with its display data. */
    class NavInternalMissionInfo extends NaviMissionInfo {
        public byte[] missionPbData;
    }
}
