package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/** How a marker is drawn: position, icon, anchor, rotation, alpha and the shared element settings. */
public class MarkerOptions extends IMapElementOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.0f;
    private String title;
    private String snippet;
    private boolean draggable;
    private float rotation;
    private boolean flat;
    private float alpha = 1.0f;
    private String contentDescription;
    private boolean noDistanceScale;
    private MarkerInfoWindowOptions infoWindowOptions = new MarkerInfoWindowOptions();
    private int infoWindowType;
    private boolean collideRouteLableBubble;
    private int glandTag = -1;
    private int glandTagGroup = -1;
    private int priority;
    private boolean avoidAnnotation;
    private boolean dodgeAnnotation;
    private float size;
    private boolean is3D = true;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions infoWindowAnchor(float u, float v) {
        this.infoWindowAnchorU = u;
        this.infoWindowAnchorV = v;
        return this;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public float getRotation() {
        return rotation;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public boolean isFlat() {
        return flat;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions contentDescription(String description) {
        this.contentDescription = description;
        return this;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public MarkerOptions noDistanceScale(boolean noScale) {
        this.noDistanceScale = noScale;
        return this;
    }

    public boolean isNoDistanceScale() {
        return noDistanceScale;
    }

    public MarkerOptions infoWindowOptions(MarkerInfoWindowOptions options) {
        this.infoWindowOptions = options;
        return this;
    }

    public MarkerInfoWindowOptions getInfoWindowOptions() {
        return infoWindowOptions;
    }

    public MarkerOptions setNoDistanceScale(boolean noScale) {
        return noDistanceScale(noScale);
    }

    /** How the info window is drawn (plain, collision-aware, ...), as the engine numbers it. */
    public MarkerOptions setInfoWindowType(int type) {
        this.infoWindowType = type;
        return this;
    }

    public int getInfoWindowType() {
        return infoWindowType;
    }

    public MarkerOptions setCollideRouteLableBubble(boolean collide) {
        this.collideRouteLableBubble = collide;
        return this;
    }

    public boolean isCollideRouteLableBubble() {
        return collideRouteLableBubble;
    }

    public MarkerOptions setGlandTag(int glandTag) {
        this.glandTag = glandTag;
        return this;
    }

    public int getGlandTag() {
        return glandTag;
    }

    /** The group of gland tags this marker's bubble avoids colliding with (-1: none). */
    public MarkerOptions setGlandTagGroup(int glandTagGroup) {
        this.glandTagGroup = glandTagGroup;
        return this;
    }

    public int getGlandTagGroup() {
        return glandTagGroup;
    }

    public MarkerOptions setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    /** Keep the marker clear of the map's own labels. */
    /** Display size of the icon, in pixels; 0 keeps the icon's own size. */
    public MarkerOptions size(float size) {
        this.size = size;
        return this;
    }

    public float getSize() {
        return size;
    }

    /** Whether the icon stands up in a tilted (3D) view; false keeps it flat on the screen. */
    public MarkerOptions setIs3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    public boolean is3D() {
        return is3D;
    }

    public MarkerOptions avoidAnnocation(boolean avoid) {
        this.avoidAnnotation = avoid;
        return this;
    }

    public boolean isAvoidAnnocation() {
        return avoidAnnotation;
    }

    public MarkerOptions dodgeAnnotation(boolean dodge) {
        this.dodgeAnnotation = dodge;
        return this;
    }

    public boolean isDodgeAnnotation() {
        return dodgeAnnotation;
    }

    @Override
    public MarkerOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public MarkerOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public MarkerOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
