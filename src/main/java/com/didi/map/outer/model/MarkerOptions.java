/*
 * Holds a marker's settings as a mutable, chainable builder: each setter stores one value and
 * returns this. Marker reads these values and copies some of them back in updateOptions. The
 * no-argument constructor sets the defaults, and the position constructor calls it before storing
 * the position. Two naming styles coexist. The short builder names position, anchor, icon, zIndex
 * and visible delegate to the matching setters and so write the same fields, while rotateAngle is
 * a field of its own, separate from rotation.
 */
package com.didi.map.outer.model;

import android.graphics.PointF;

import com.didi.map.alpha.maps.internal.BitmapFormater;
import com.didi.util.NavLog;

public class MarkerOptions {
    private String title;
    private String snippet;
    private LatLng position;
    private BitmapDescriptor icon;
    private LatLngBounds bounds;
    private float rotation;
    private float alpha;
    private float opacity;
    private float anchorU;
    private float anchorV;
    private boolean onMap;
    private boolean flatEnabled;
    private boolean draggable;
    private PointF scale;
    private PointF offset;
    private boolean visible;
    private boolean sticky;
    private int zIndex;
    private boolean autoRotate;
    private boolean clipped;
    private boolean fixed;
    private boolean locked;
    private boolean removable;
    private boolean highlighted;

    /** Options for a marker at position, with the defaults of the no-argument constructor. */
    public MarkerOptions(LatLng position) {
        this();
        this.position = position;
    }

    /**
     * Defaults: full alpha but zero opacity, unit scale, zero offset, anchor (0.5, 1.0), shown and
     * on the map, fixed and removable; position, snippet and icon stay null until set.
     */
    @Deprecated
    public MarkerOptions() {
        this.title = "";
        this.rotation = 0.0F;
        this.alpha = 1.0F;
        this.opacity = 0.0F;
        this.flatEnabled = false;
        this.scale = new PointF(1.0F, 1.0F);
        this.offset = new PointF(0.0F, 0.0F);
        this.visible = true;
        this.sticky = false;
        this.zIndex = 0;
        this.autoRotate = false;
        this.clipped = false;
        this.fixed = true;
        this.locked = false;
        this.removable = true;
        this.highlighted = false;
        // With anchor (0.5, 1.0), Marker.getScreenBounds shifts the icon up by half its height, so
        // the icon's bottom-center lands on the position.
        this.anchorU = 0.5F;
        this.anchorV = 1.0F;
        this.onMap = true;
    }

    /**
     * Writes rotation, which Marker.setRotation and updateOptions use; rotateAngle is a different
     * field.
     */
    public final MarkerOptions setRotation(float rotate) {
        this.rotation = rotate;
        return this;
    }

    public final MarkerOptions setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * The Marker constructor also reads this value as the marker's initial display order.
     */
    public final MarkerOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Keeps the given PointF itself, so later changes to that object show through getScale and
     * getScaleXY.
     */
    public final MarkerOptions setScale(PointF scale) {
        this.scale = scale;
        return this;
    }

    /**
     * Null is accepted here; getIcon later substitutes a default.
     */
    public final MarkerOptions setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public final MarkerOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The same field is returned by groundBounds for markers laid flat on the ground.
     */
    public final MarkerOptions setBounds(LatLngBounds latLngBounds) {
        this.bounds = latLngBounds;
        return this;
    }

    public final MarkerOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The argument is ignored and removable always becomes false; nothing shown sets it back to
     * true.
     */
    public final MarkerOptions disableRemovable(boolean alpha) {
        this.removable = false;
        return this;
    }

    public final MarkerOptions setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * As with setScale, the PointF object is kept, not copied.
     */
    public final MarkerOptions setOffset(PointF offset) {
        this.offset = offset;
        return this;
    }

    public final MarkerOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public final MarkerOptions setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    public final MarkerOptions setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public final MarkerOptions setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public final MarkerOptions setFlatEnabled(boolean enabled) {
        this.flatEnabled = enabled;
        return this;
    }

    public final MarkerOptions setDraggable(boolean enabled) {
        this.draggable = enabled;
        return this;
    }

    /**
     * Marker copies this into its topMost flag at construction, and Marker.setTopMost writes it
     * back.
     */
    public final MarkerOptions setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    public final MarkerOptions setClipped(boolean clipped) {
        this.clipped = clipped;
        return this;
    }

    public final MarkerOptions setFixed(boolean fixed) {
        this.fixed = fixed;
        return this;
    }

    /**
     * visible and onMap are separate flags: Marker.isVisible and Marker.setVisible use onMap,
     * while Marker.isExpanded reads visible.
     */
    public final MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final MarkerOptions setOnMap(boolean onMap) {
        this.onMap = onMap;
        return this;
    }

    public final MarkerOptions setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public final LatLng getPosition() {
        return this.position;
    }

    public final float getAnchorU() {
        return this.anchorU;
    }

    public final float getAnchorV() {
        return this.anchorV;
    }

    public final int getZIndex() {
        return this.zIndex;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final String getSnippet() {
        return this.snippet;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Replaces a missing icon on demand with a default BitmapDescriptor built from
     * BitmapFormater(5), logging the call stack. The default is stored, so the log appears only on
     * the call that creates it, and later calls return the same descriptor.
     */
    public final BitmapDescriptor getIcon() {
        if (this.icon == null) {
            NavLog.logCallingStack("hawsdk:bitmapDesctor == null");
            this.icon = new BitmapDescriptor(new BitmapFormater(5));
        }

        return this.icon;
    }

    public final PointF getScale() {
        return this.scale;
    }

    public final PointF getOffset() {
        return this.offset;
    }

    public final LatLngBounds getBounds() {
        return this.bounds;
    }

    public final boolean isAutoRotate() {
        return this.autoRotate;
    }

    public final boolean isDraggable() {
        return this.draggable;
    }

    public final boolean isClipped() {
        return this.clipped;
    }

    public final boolean isFixed() {
        return this.fixed;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isOnMap() {
        return this.onMap;
    }

    public final boolean isSticky() {
        return this.sticky;
    }


    public final boolean isRemovable() {
        return this.removable;
    }

    // Builder-style names and the engine settings that the navigation code and the GL adapter use.

    private boolean avoidAnnocation;
    private boolean clockwise;
    /**
     * Clickable by default, unlike the other flags in this group, which start false.
     */
    private boolean clickable = true;
    private boolean is3D;
    private float rotateAngle;
    private String tag;
    private boolean noDistanceScale;
    private long bubbleId;
    private boolean ground2D;
    /**
     * Starts as RenderOrder.Default rather than null; a null passed to renderOrder is stored as
     * given.
     */
    private RenderOrder renderOrder = RenderOrder.Default;
    private com.didi.common.map.model.MarkerInfoWindowOptions infoWindowOption;
    private boolean collideRouteLableBubble;
    /**
     * Starts at -1; the value is stored and returned as given.
     */
    private int glandTagGroup = -1;

    /**
     * Each builder alias below shares its field with the matching setX method, so a later call
     * through either name overrides the earlier one.
     */
    public final MarkerOptions position(LatLng position) {
        return setPosition(position);
    }

    public final MarkerOptions anchor(float anchorU, float anchorV) {
        return setAnchor(anchorU, anchorV);
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        return setIcon(icon);
    }

    public final MarkerOptions zIndex(int zIndex) {
        return setZIndex(zIndex);
    }

    public final MarkerOptions visible(boolean visible) {
        return setVisible(visible);
    }

    /** The marker's angle in degrees, clockwise when isClockwise. */
    public final MarkerOptions rotateAngle(float angle) {
        this.rotateAngle = angle;
        return this;
    }

    public final float getRotateAngle() {
        return rotateAngle;
    }

    public final MarkerOptions clockwise(boolean clockwise) {
        this.clockwise = clockwise;
        return this;
    }

    public final boolean isClockwise() {
        return clockwise;
    }

    public final MarkerOptions avoidAnnocation(boolean avoid) {
        this.avoidAnnocation = avoid;
        return this;
    }

    public final boolean isAvoidAnnocation() {
        return avoidAnnocation;
    }

    /**
     * Marker.setClickable does not update this flag; it goes straight to the control.
     */
    public final MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public final boolean isClickable() {
        return clickable;
    }

    /**
     * Reads flatEnabled, which setFlatEnabled sets; Marker.isFlat keeps its own flag and does not
     * consult this.
     */
    public final boolean isFlat() {
        return flatEnabled;
    }

    public final MarkerOptions is3D(boolean is3D) {
        this.is3D = is3D;
        return this;
    }

    public final boolean is3D() {
        return is3D;
    }

    public final MarkerOptions tag(String tag) {
        this.tag = tag;
        return this;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * Returns the same scale object as getScale.
     */
    public final PointF getScaleXY() {
        return scale;
    }

    public final MarkerOptions noDistanceScale(boolean noScale) {
        this.noDistanceScale = noScale;
        return this;
    }

    public final boolean isNoDistanceScale() {
        return noDistanceScale;
    }

    public final MarkerOptions bubbleId(long bubbleId) {
        this.bubbleId = bubbleId;
        return this;
    }

    public final long getBubbleId() {
        return bubbleId;
    }

    /** A marker laid flat on the ground over groundBounds. */
    public final MarkerOptions is2DGround(boolean ground) {
        this.ground2D = ground;
        return this;
    }

    public final boolean is2DGround() {
        return ground2D;
    }

    /**
     * Returns the bounds stored by setBounds; there is no separate ground field.
     */
    public final LatLngBounds groundBounds() {
        return bounds;
    }

    public final MarkerOptions renderOrder(RenderOrder order) {
        this.renderOrder = order;
        return this;
    }

    public final RenderOrder getRenderOrder() {
        return renderOrder;
    }

    public final MarkerOptions infoWindowOption(com.didi.common.map.model.MarkerInfoWindowOptions option) {
        this.infoWindowOption = option;
        return this;
    }

    public final com.didi.common.map.model.MarkerInfoWindowOptions getInfoWindowOption() {
        return infoWindowOption;
    }

    public final MarkerOptions setCollideRouteLableBubble(boolean collide) {
        this.collideRouteLableBubble = collide;
        return this;
    }

    public final boolean isCollideRouteLableBubble() {
        return collideRouteLableBubble;
    }

    public final MarkerOptions setGlandTagGroup(int group) {
        this.glandTagGroup = group;
        return this;
    }

    public final int getGlandTagGroup() {
        return glandTagGroup;
    }
}
