package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a mission's route points, via points and buttons in public lists that start empty.
 * ButtonInfo has no members.
 */
public class MissionInfo {

    public List<LatLng> routePoints = new ArrayList<LatLng>();
    public List<LatLng> viaPoints = new ArrayList<LatLng>();
    public List<ButtonInfo> buttons = new ArrayList<ButtonInfo>();

    public static class ButtonInfo {
    }
}
