package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * How a polyline (route or plain line) is drawn: points, width, colour or colour texture, traffic
 * colouring, arrow, erase and road-name settings.
 */
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<LatLng> newPoints;
    private float width = 10f;
    private int color = 0xFF3D8DFF;
    private float alpha = 1f;
    private float zIndex;
    private boolean visible = true;
    private boolean arrow;
    private boolean road = true;
    private boolean lineCap;
    private boolean erase;
    private boolean mainRoute;
    private boolean marker;
    private boolean collisionAble = true;
    private boolean enableRouteAnimate;
    private int lineType;
    private long routeId;
    private String textureName;
    private String arrowTextureName;
    private int textureCount = 1;
    private int[][] colors;
    private int startEndColor;
    private float spacing;
    private int vShaderAnim;
    private LineStatus lineTraffics;
    private List<Integer> trafficStates;
    private List<Integer> trafficRatios;
    private final java.util.Map<Integer, Integer> originalToNewIndexMap = new java.util.HashMap<>();
    private boolean animateEnable;
    /** Road names shown along the route, as the route data gives them. */
    public List mRoadNames = new ArrayList<>();
    private final List<Object> roadNames = mRoadNames;
    private final List<Object> fishBoneRoadNames = new ArrayList<>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions add(LatLng... more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        if (more != null) {
            for (LatLng p : more) {
                points.add(p);
            }
        }
        return this;
    }

    public void setLatLngs(List<LatLng> latLngs) {
        List<LatLng> copy = latLngs != null ? new ArrayList<>(latLngs) : null;
        points.clear();
        if (copy != null) {
            points.addAll(copy);
        }
    }

    public void setPoints(List<LatLng> latLngs) {
        setLatLngs(latLngs);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** Points that replace the drawn ones on the next update, or the points when none are set. */
    public void setNewPoints(List<LatLng> newPoints) {
        this.newPoints = newPoints;
    }

    public List<LatLng> getNewPoints() {
        return newPoints != null ? newPoints : points;
    }

    /** Index of each original point among the new points once points have been inserted. */
    public java.util.Map<Integer, Integer> getOriginalToNewIndexMap() {
        return originalToNewIndexMap;
    }

    /**
     * The colour index for a traffic status: 0 (unknown) gives 6, 1 (smooth) 4, 2 (slow) 3,
     * 3 (jammed) 2, 4 (very jammed) 9; anything else 6.
     */
    public int convertColors(Integer status) {
        if (status == null) {
            return 6;
        }
        switch (status) {
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 9;
            default:
                return 6;
        }
    }

    public PolylineOptions marker(boolean marker) {
        return setMarker(marker);
    }

    public PolylineOptions animateEnable(boolean enable) {
        this.animateEnable = enable;
        return this;
    }

    public boolean isAnimateEnable() {
        return animateEnable;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public PolylineOptions arrow(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public boolean isArrow() {
        return arrow;
    }

    /** Whether the line follows roads (a route) rather than joining points straight. */
    public PolylineOptions road(boolean road) {
        this.road = road;
        return this;
    }

    public boolean isRoad() {
        return road;
    }

    public PolylineOptions lineCap(boolean lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public boolean getLineCap() {
        return lineCap;
    }

    public PolylineOptions setErase(boolean erase) {
        this.erase = erase;
        return this;
    }

    public boolean isErase() {
        return erase;
    }

    public PolylineOptions setMainRoute(boolean mainRoute) {
        this.mainRoute = mainRoute;
        return this;
    }

    public boolean isMainRoute() {
        return mainRoute;
    }

    /** A line drawn among markers, whose z-index the engine may change. */
    public PolylineOptions setMarker(boolean marker) {
        this.marker = marker;
        return this;
    }

    public boolean isMarker() {
        return marker;
    }

    public PolylineOptions collisionEnable(boolean able) {
        this.collisionAble = able;
        return this;
    }

    public boolean isCollisionAble() {
        return collisionAble;
    }

    public PolylineOptions setEnableRouteAnimate(boolean enable) {
        this.enableRouteAnimate = enable;
        return this;
    }

    public boolean isEnableRouteAnimate() {
        return enableRouteAnimate;
    }

    public PolylineOptions setLineType(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public int getLineType() {
        return lineType;
    }

    public PolylineOptions setRouteId(long routeId) {
        this.routeId = routeId;
        return this;
    }

    public long getRouteId() {
        return routeId;
    }

    /** The texture image (asset name) that colours the line, with its number of colour rows. */
    public PolylineOptions setColorTexture(String textureName, String arrowTextureName, int textureCount) {
        this.textureName = textureName;
        if (arrowTextureName != null && !arrowTextureName.isEmpty()) {
            this.arrowTextureName = arrowTextureName;
        }
        this.textureCount = textureCount;
        return this;
    }

    /** The colour texture (asset name) of every line that sets none itself. */
    private static volatile String defaultColorTexture;

    /** The arrow texture (asset name) of every line that sets none itself. */
    private static volatile String defaultArrowTexture;

    /** The colour texture used when no other is set. */
    public static void setDefaultColorTexture(String textureName) {
        defaultColorTexture = textureName;
    }

    public static void setDefaultArrowTexture(String arrowTextureName) {
        defaultArrowTexture = arrowTextureName;
    }

    public String getTextureName() {
        return textureName != null ? textureName : defaultColorTexture;
    }

    public String getArrowTextureName() {
        return arrowTextureName != null ? arrowTextureName : defaultArrowTexture;
    }

    public int getTextureCount() {
        return textureCount;
    }

    /** Colour indexes by point: colors[i] applies from point indexes[i] on. */
    public PolylineOptions setColors(int[] colors, int[] indexes) {
        this.colors = new int[][]{colors, indexes};
        return this;
    }

    public int[][] getColors() {
        return colors;
    }

    public PolylineOptions setStartEndColor(int startEndColor) {
        this.startEndColor = startEndColor;
        return this;
    }

    public int getStartEndColor() {
        return startEndColor;
    }

    public PolylineOptions setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public float getSpacing() {
        return spacing;
    }

    public PolylineOptions setvShaderAnim(int anim) {
        this.vShaderAnim = anim;
        return this;
    }

    public int getvShaderAnim() {
        return vShaderAnim;
    }

    /** Traffic state of the route's stretches, used to colour it. */
    public PolylineOptions setLineTraffics(LineStatus traffics) {
        this.lineTraffics = traffics;
        return this;
    }

    public LineStatus getLineTraffics() {
        return lineTraffics;
    }

    /** Traffic states of the route's stretches with each stretch's share of the route. */
    public PolylineOptions setTrafficColorRatio(List<Integer> traffic, List<Integer> ratio) {
        this.trafficStates = traffic;
        this.trafficRatios = ratio;
        return this;
    }

    public List<Integer> getTrafficStates() {
        return trafficStates;
    }

    public List<Integer> getTrafficRatios() {
        return trafficRatios;
    }

    public PolylineOptions addAllRoadNames(Collection<?> names) {
        if (names != null) {
            roadNames.addAll(names);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<Object> getRoadNames() {
        return roadNames;
    }

    public PolylineOptions addAllFishBoneRoadNames(Collection<?> names) {
        if (names != null) {
            fishBoneRoadNames.addAll(names);
        }
        return this;
    }

    public List<Object> getFishBoneRoadNames() {
        return fishBoneRoadNames;
    }
}
