package com.didi.map.outer.model;

import android.content.Context;
import android.graphics.Rect;

import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;

import java.util.List;

/**
 * A marker of a CollisionGroup: the map shows one of its anchor bitmaps where it collides least.
 * Map rendering is outside code here, so the marker keeps its option, state and listeners.
 */
public class CollisionMarker implements DMarker {
    private static int nextId;

    private final CollisionGroup group;
    private final String id;
    private CollisionMarkerOption option;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean infoWindowEnable = true;
    private float alpha = 1f;
    private DidiMap.OnCollisionMarkerClickListener clickListener;
    private DidiMap.OnCollisionInfoWindowClickListener infoWindowClickListener;
    private DidiMap.CollisionMarkerInfoWindowAdapter infoWindowAdapter;

    public CollisionMarker(CollisionGroup group, CollisionMarkerOption option) {
        this.group = group;
        this.option = option;
        synchronized (CollisionMarker.class) {
            this.id = "collision_marker_" + (++nextId);
        }
    }

    public String getId() {
        return id;
    }

    public CollisionMarkerOption getOptions() {
        return option;
    }

    public void setOptions(CollisionMarkerOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setCollisionOption(CollisionMarkerOption option) {
        setOptions(option);
    }

    @Override
    public LatLng getPosition() {
        return option.getPosition();
    }

    @Override
    public void setPosition(LatLng position) {
        option.setPosition(position);
    }

    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
        option.getRects().clear();
        if (anchorBitmaps != null) {
            for (AnchorBitmapDescriptor d : anchorBitmaps) {
                option.addAnchorBitmap(d);
            }
        }
    }

    public void setNeedCollision(boolean need) {
        option.setNeedCollision(need);
    }

    public void setAvoidAnnocation(boolean avoid) {
        option.avoidAnnocation(avoid);
    }

    public void setPriority(int priority) {
        option.setPriority(priority);
    }

    public void setCollisionType(int type) {
        option.setCollisionType(type);
    }

    public void setZIndex(float zIndex) {
        option.setzIndex(zIndex);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public boolean isClickable() {
        return clickListener != null;
    }

    public void setOnClickListener(DidiMap.OnCollisionMarkerClickListener listener) {
        this.clickListener = listener;
    }

    public DidiMap.OnCollisionMarkerClickListener getOnClickListener() {
        return clickListener;
    }

    public void setOnInfoWindowClickListener(DidiMap.OnCollisionInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public DidiMap.OnCollisionInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    public void setInfoWindowAdapter(DidiMap.CollisionMarkerInfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public DidiMap.CollisionMarkerInfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
        if (!enable) {
            infoWindowShown = false;
        }
    }

    @Override
    public void showInfoWindow() {
        infoWindowShown = infoWindowEnable && visible;
    }

    @Override
    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    @Override
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The first anchor bitmap's size, 0 when there is none. */
    public int getWidth(Context context) {
        android.graphics.Bitmap b = firstBitmap(context);
        return b != null ? b.getWidth() : 0;
    }

    public int getHeight(Context context) {
        android.graphics.Bitmap b = firstBitmap(context);
        return b != null ? b.getHeight() : 0;
    }

    private android.graphics.Bitmap firstBitmap(Context context) {
        List<AnchorBitmapDescriptor> rects = option.getRects();
        if (rects == null || rects.isEmpty() || rects.get(0) == null || rects.get(0).bitmapDescriptor == null) {
            return null;
        }
        return rects.get(0).bitmapDescriptor.getBitmap(context);
    }

    /** Not drawn, so there is no screen rectangle. */
    public Rect getScreenRect() {
        return null;
    }

    @Override
    public void remove() {
        visible = false;
        infoWindowShown = false;
        if (group != null) {
            group.onMarkerRemoved(this);
        }
    }

    private final java.util.Map<String, Object> extraInfo = new java.util.HashMap<>();

    @Override
    public java.util.Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
