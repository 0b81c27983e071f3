package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * One avoid-congestion / explanation icon on the passenger's route, as the route answer carries it.
 */
public class RouteAvoidInterInfo {
    /** 0 when the answer has none; the drawing delegate then numbers it. */
    public long iconId;
    public int angle;
    public int iconType;
    public LatLng iconPosition;
    public String iconHint;
    public List<LatLng> geos;
    public String imgUrl;
    public String labelTitle;
    public String labelDesc;
    public String locDescription;
    public int explainType;
    public ShowParams show;
    public DrawingType drawingtype = DrawingType.Normal;

    /**
     * An overall detour is about a whole area rather than a spot on the route.
     */
    public boolean isAOI() {
        return drawingtype == DrawingType.OverallDetour;
    }

    /**
     * No-passing and not-recommended roads are drawn as road lines.
     */
    public boolean newStyle() {
        return drawingtype == DrawingType.NoPassing || drawingtype == DrawingType.NotRecommend;
    }

    /** Fill and stroke of the avoid area. */
    public static class ShowParams {
        public String fillColor;
        public String strokeColor;
        public String strokeWidth;
    }

    public enum DrawingType {
        Normal, NoPassing, NotRecommend, OverallDetour
    }
}
