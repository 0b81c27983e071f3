package com.didi.map.common.utils;

import com.didi.common.map.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class PolygonUtils {
    public static List<List<com.didi.map.outer.model.LatLng>> clip(ArrayList<LatLng> p0, ArrayList<LatLng> p1, int p2) { return null; }
    public static Object generateCirclePoints(LatLng p0, float p1) { return null; }
}
