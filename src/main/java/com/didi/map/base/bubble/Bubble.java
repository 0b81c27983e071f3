package com.didi.map.base.bubble;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

/** A bubble shown on the map: its place, order and the rects (images) it may show in. */
public class Bubble {
    private static long nextId = 1;

    /** One candidate image rect of a bubble. */
    public static class OverlayRect {
        public final long bubbleId;
        public boolean isV2;
        public Object noting;
        public float anchorX;
        public float anchorY;
        public Object resourcePaths;
        public int width;
        public int height;

        public OverlayRect(long bubbleId) {
            this.bubbleId = bubbleId;
        }
    }

    private final long id;
    private final MarkerOptions markerOptions = new MarkerOptions();
    private final List<OverlayRect> overlayRects = new ArrayList<>();
    private String tag;
    private int type;
    private int priority;
    private int collisionType;
    private int zIndex;
    private String showInfo;
    private boolean visible = true;
    private boolean geoAngle;
    private int animationType;
    private long animationDuration;
    private int animationDelay;

    public Bubble() {
        synchronized (Bubble.class) {
            id = nextId++;
        }
    }

    public long getId() { return id; }
    public MarkerOptions getMarkerOptions() { return markerOptions; }
    public void addOverlayRect(OverlayRect rect) { overlayRects.add(rect); }
    public OverlayRect getOverlayRect(int index) { return index >= 0 && index < overlayRects.size() ? overlayRects.get(index) : null; }
    public int getOverlayRectCnt() { return overlayRects.size(); }
    public OverlayRect getOverlayRectCompatibleV2(int index) { return getOverlayRect(index); }
    public int getType() { return type; }
    public void position(LatLng latLng) { markerOptions.position(latLng); }
    public void setAnimatiomSetting(int type, long duration, int delay) { animationType = type; animationDuration = duration; animationDelay = delay; }
    public void setCollisionType(int collisionType) { this.collisionType = collisionType; }
    public void setGeoAngle(boolean geoAngle) { this.geoAngle = geoAngle; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setShowInfo(String showInfo) { this.showInfo = showInfo; }
    public void setTag(String tag) { this.tag = tag; }
    public void setType(int type) { this.type = type; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setzIndex(int zIndex) { this.zIndex = zIndex; }
}
