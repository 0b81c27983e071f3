package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

import java.util.ArrayList;
import java.util.List;

/** How a line is drawn: points, width, colour, line type and traffic colouring. */
public class LineOptions extends IMapElementOptions {
    public static final int TYPE_SOLID = 0;
    public static final int TYPE_DOTTED = 2;

    private final List<LatLng> points = new ArrayList<>();
    private double width = 10;
    private int color = 0xFF3D8DFF;
    private int type = TYPE_SOLID;
    private int lineEndType;
    private int dottedResType;
    private String customImageNameInAssets;
    private boolean directionArrow;
    private boolean aboveBuilding;
    private float spacing;
    private boolean mainRoute;
    private long routeId;
    private String moduleKey;
    private boolean useNewTrafficApi;
    private boolean marker;
    private MultiColorLineInfo[] multiColorLineInfo;
    private List<RouteWithName> routeNamesInfo;
    private int lineStyle;
    private float dotGap = 10f;
    private boolean eliminatePoints;
    /** The line follows roads (a route), as a PolylineOptions does by default. */
    private boolean road = true;
    private boolean animateEnable;
    /** Colours the line fades between from its start to its end; both 0 when unset. */
    private int startColor;
    private int endColor;

    public LineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public LineOptions add(LatLng... more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public LineOptions add(List<LatLng> more) {
        if (more != null) {
            points.addAll(more);
        }
        return this;
    }

    public LineOptions addAll(Iterable<LatLng> more) {
        if (more != null) {
            for (LatLng p : more) {
                points.add(p);
            }
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> newPoints) {
        if (newPoints == points) {
            return;
        }
        points.clear();
        if (newPoints != null) {
            points.addAll(newPoints);
        }
    }

    public LineOptions width(double width) {
        this.width = width;
        return this;
    }

    public double getWidth() {
        return width;
    }

    public LineOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public LineOptions type(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public LineOptions lineEndType(int lineEndType) {
        this.lineEndType = lineEndType;
        return this;
    }

    public int getLineEndType() {
        return lineEndType;
    }

    public LineOptions dottedResType(int dottedResType) {
        this.dottedResType = dottedResType;
        return this;
    }

    public int getDottedResType() {
        return dottedResType;
    }

    public LineOptions customImageNameInAssets(String name) {
        this.customImageNameInAssets = name;
        return this;
    }

    public String getCustomImageNameInAssets() {
        return customImageNameInAssets;
    }

    public LineOptions directionArrow(boolean show) {
        this.directionArrow = show;
        return this;
    }

    public boolean isDirectionArrow() {
        return directionArrow;
    }

    public LineOptions aboveBuilding(boolean above) {
        this.aboveBuilding = above;
        return this;
    }

    public boolean isAboveBuilding() {
        return aboveBuilding;
    }

    public LineOptions spacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public float getSpacing() {
        return spacing;
    }

    public LineOptions routeId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setMainRoute(boolean mainRoute) {
        this.mainRoute = mainRoute;
    }

    public boolean isMainRoute() {
        return mainRoute;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    /** Whether the engine colours this route with the new traffic interface. */
    public void setUseNewTrafficApi(boolean useNewTrafficApi) {
        this.useNewTrafficApi = useNewTrafficApi;
    }

    public boolean isUseNewTrafficApi() {
        return useNewTrafficApi;
    }

    /** Whether the line is drawn as a row of marker images (dotted walk lines). */
    public LineOptions marker(boolean marker) {
        this.marker = marker;
        return this;
    }

    public boolean isMarker() {
        return marker;
    }

    /** Same as type: solid, dotted, textured, ... as the engine numbers them. */
    public LineOptions lineType(int type) {
        return type(type);
    }

    public int getLineType() {
        return type;
    }

    public LineOptions lineStyle(int style) {
        this.lineStyle = style;
        return this;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    /** Gap in pixels between the dots of a dotted line. */
    public LineOptions dotGap(float gap) {
        this.dotGap = gap;
        return this;
    }

    public float getDotGap() {
        return dotGap;
    }

    /** Whether points already passed are dropped from the line. */
    public LineOptions eliminatePoints(boolean eliminate) {
        this.eliminatePoints = eliminate;
        return this;
    }

    public boolean isEliminatePoints() {
        return eliminatePoints;
    }

    /** Whether the line follows roads (a route) rather than joining points straight. */
    public LineOptions road(boolean road) {
        this.road = road;
        return this;
    }

    public boolean isRoad() {
        return road;
    }

    /** Lets the line be drawn with its growing animation. */
    public LineOptions setAnimateEnable(boolean enable) {
        this.animateEnable = enable;
        return this;
    }

    public boolean isAnimateEnable() {
        return animateEnable;
    }

    /** The line fades from startColor at its first point to endColor at its last. */
    public LineOptions setStartEndColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        return this;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public MultiColorLineInfo[] getMultiColorLineInfos() {
        return multiColorLineInfo;
    }

    public LineOptions multiColorLineInfo(MultiColorLineInfo[] infos) {
        this.multiColorLineInfo = infos;
        return this;
    }

    public MultiColorLineInfo[] getMultiColorLineInfo() {
        return multiColorLineInfo;
    }

    public LineOptions routeNamesInfo(List<RouteWithName> names) {
        this.routeNamesInfo = names;
        return this;
    }

    public List<RouteWithName> getRouteNamesInfo() {
        return routeNamesInfo;
    }

    @Override
    public LineOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public LineOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public LineOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }

    /** From pointIndex on, the line takes the colour numbered colorIndex (traffic colouring). */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;

        public MultiColorLineInfo() {
        }

        public MultiColorLineInfo(int pointIndex, int colorIndex) {
            this.pointIndex = pointIndex;
            this.colorIndex = colorIndex;
        }
    }

    /** A road name shown along the points startNum..endNum of the line. */
    public static class RouteWithName {
        private int startNum;
        private int endNum;
        private String roadName;
        private int type;

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public int getStartNum() {
            return startNum;
        }

        public void setEndNum(int endNum) {
            this.endNum = endNum;
        }

        public int getEndNum() {
            return endNum;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
