/*
 * Draws the user's position as an arrow marker, an avatar marker and an accuracy circle. Three
 * option objects hold the wanted icon, position and style; setLocation and showError edit them,
 * add any missing map object, then copy the options onto the live objects. The circle exists only
 * while visible, outside error mode, with accuracy enabled and a radius of at least 30, and radius
 * changes animate. Only the two-argument constructor fills in the context and options that
 * setLocation needs.
 */
package com.zenvinia.sdk.map.element;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.map.ZIndexUtil;

import java.util.ArrayList;

public class MyLocationMarker {
    protected Context context;
    private Map map;

    /**
     * Desired state; the live markers and circle change only when an update method copies from
     * these.
     */
    private MarkerOptions arrowOptions;
    private MarkerOptions avatarOptions;
    private CircleOptions circleOptions;

    /**
     * Null until added and reset to null on every removal, so the null checks below decide whether
     * to add again.
     */
    private Marker arrowMarker;
    private Marker avatarMarker;
    private Circle accuracyCircle;

    /**
     * Truncated to int and capped at 400 before it becomes the circle radius; a change shows only
     * on the next setLocation.
     */
    private float accuracy;

    private boolean visible = true;
    /**
     * Set by showError and cleared by setLocation; while it is set, applyVisibility does not
     * re-add the circle.
     */
    private boolean errorMode = false;
    private boolean accuracyEnabled = true;

    /**
     * getInfoWindow returns two views: the second entry of views if there are at least two, else
     * the first, else null, followed by null; with views null it returns two nulls.
     */
    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] views;

        @Override
        public final View getInfoContents(Marker info, Map.InfoWindowAdapter.Position position) {
            return null;
        }

        @Override
        public final View[] getInfoWindow(Marker info, Map.InfoWindowAdapter.Position position) {
            View first = views != null && views.length > 0 ? views[0] : null;
            return new View[]{
                    views != null ? (views.length >= 2 ? views[1] : (views.length > 0 ? views[0] : null)) : first,
                    null
            };
        }
    }

    public MyLocationMarker() {
    }

    public MyLocationMarker(Context context, Map map) {
        this.context = context;
        this.map = map;

        {
            arrowOptions = new MarkerOptions();

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_arrow);
            arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
            // Anchor 0.5, 0.5 centers the icon on the position, so the arrow and avatar overlap
            // exactly.
            arrowOptions.anchor(0.5f, 0.5f);
            arrowOptions.title("location");
            arrowOptions.zIndex(ZIndexUtil.getZIndex(1));
        }

        {
            avatarOptions = new MarkerOptions();

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_avatar);
            avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
            avatarOptions.anchor(0.5f, 0.5f);
            avatarOptions.title("location");
            avatarOptions.zIndex(ZIndexUtil.getZIndex(2));
        }

        {
            circleOptions = new CircleOptions();
            // Colors are #AARRGGBB strings; the radius stays 0 in these options, and only
            // setCircleRadius sizes the live circle.
            circleOptions.fillColor(Color.parseColor("#0D7F00FF"));
            circleOptions.strokeWidth(1.0f);
            circleOptions.strokeColor(Color.parseColor("#1A7F00FF"));
            circleOptions.radius(0d);
        }
    }

    public MyLocationMarker createMarker(Context context, Map map) {
        // Subclasses return a region-specific instance; the base class returns itself
        return this;
    }

    /**
     * Stops at the first missing option or existing marker, so the avatar is added only in the
     * same call that adds the arrow, and visibility is applied only after both are added.
     */
    private void addMarkers() {
        if (arrowOptions == null) return;
        if (arrowMarker != null) return;
        arrowMarker = map.addMarker("map_location_tag", arrowOptions);

        if (avatarOptions == null) return;
        if (avatarMarker != null) return;
        avatarMarker = map.addMarker(avatarOptions);

        applyVisibility(visible);
    }


    /**
     * Nulling each reference lets the next setLocation add fresh objects; currentRadius is kept,
     * so a re-added circle may animate from the old radius.
     */
    public final void removeMarkers() {
        if (arrowMarker != null) {
            map.removeMarker(arrowMarker);
            arrowMarker = null;
        }
        if (avatarMarker != null) {
            map.removeMarker(avatarMarker);
            avatarMarker = null;
        }
        if (accuracyCircle != null) {
            map.removeCircle(accuracyCircle);
            accuracyCircle = null;
        }
    }

    /**
     * Only stores the value; the circle picks it up on the next setLocation, through
     * refreshMarkers.
     */
    public final void updateLocationAccuracy(LatLng latLng, float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setLocation(LatLng loc) {
        // Clearing error mode and reloading the normal icons undoes what showError set.
        errorMode = false;
        avatarOptions.position(loc);
        avatarOptions.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.location_avatar));

        arrowOptions.position(loc);
        arrowOptions.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.location_arrow));

        circleOptions.center(loc);

        if (avatarMarker == null) {
            addMarkers();
        }
        if (arrowMarker == null) {
            addMarkers();
        }
        // While hidden, no circle is added here; a circle added here may be removed again at once
        // by updateAccuracyCircle if the radius is below 30 or accuracy is off.
        if (accuracyCircle == null && visible) {
            accuracyCircle = map.addCircle(circleOptions);
        }
        refreshMarkers();
    }

    /**
     * Returns true only when the arrow has a position and is on the map; otherwise the rotation is
     * not stored in the options either.
     */
    public final boolean setRotation(float rotation) {
        if (arrowOptions != null && arrowOptions.getPosition() != null) {
            if (arrowMarker != null) {
                arrowOptions.rotation(rotation);
                arrowMarker.setRotation(arrowOptions.getRotation());
                arrowMarker.setZIndex(arrowOptions.getZIndex());
                return true;
            }
        }
        return false;
    }

    public final ArrayList<Marker> getMarkers() {
        ArrayList<Marker> markers = new ArrayList<Marker>(2);
        markers.add(arrowMarker);
        markers.add(avatarMarker);
        return markers;
    }

    private void refreshMarkers() {
        updateArrowMarker();
        updateAvatarMarker();
        updateAccuracyCircle();
    }

    private void updateArrowMarker() {
        if (arrowMarker == null) return;
        if (arrowOptions == null) return;

        arrowMarker.setIcon(context, arrowOptions.getIcon());
        arrowMarker.setPosition(arrowOptions.getPosition());
        arrowMarker.setRotation(arrowOptions.getRotation());
        arrowMarker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
        arrowMarker.setAlpha(arrowOptions.getAlpha());
        arrowMarker.setZIndex(arrowOptions.getZIndex());
    }

    /**
     * Rotation and z-index are not copied, so the avatar keeps the z-index it had when added.
     */
    private void updateAvatarMarker() {
        if (avatarMarker == null) return;

        avatarMarker.setIcon(context, avatarOptions.getIcon());
        avatarMarker.setPosition(avatarOptions.getPosition());
        avatarMarker.setAnchor(avatarOptions.getAnchorU(), avatarOptions.getAnchorV());
        avatarMarker.setAlpha(avatarOptions.getAlpha());
    }

    /**
     * Last radius applied; 0 means none yet, so the first size is set without animation.
     */
    private int currentRadius;

    private void updateAccuracyCircle() {
        if (accuracyCircle == null) return;
        // Example: accuracy 25.9 becomes 25, which is below 30, so the circle is removed; 650
        // becomes 400; going from 100 to 400 animates linearly over 500 ms.
        int radius = (int) accuracy;
        if (radius < 30 || !accuracyEnabled) {
            if (accuracyCircle != null) {
                map.removeCircle(accuracyCircle);
                accuracyCircle = null;
            }
            return;
        }
        if (radius > 400) radius = 400;
        if (radius != currentRadius && currentRadius != 0) {
            ValueAnimator valueAnimator = ObjectAnimator.ofInt(currentRadius, radius);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (Integer) animator.getAnimatedValue();
                    setCircleRadius(value);
                }
            });
            valueAnimator.setDuration(500L);
            valueAnimator.start();
        } else {
            setCircleRadius(radius);
        }
        // Stored at once as the target rather than when the animation ends, so the next update
        // compares against this target.
        currentRadius = radius;
    }

    /**
     * Each frame also copies the center, colors and stroke from the options, which is how a moved
     * location reaches the circle.
     */
    private void setCircleRadius(int radius) {
        if (accuracyCircle != null && circleOptions != null) {
            accuracyCircle.setRadius((double) radius);
            accuracyCircle.setCenter(circleOptions.getCenter());
            accuracyCircle.setFillColor(circleOptions.getFillColor());
            accuracyCircle.setStrokeColor(circleOptions.getStrokeColor());
            accuracyCircle.setStrokeWidth(circleOptions.getStrokeWidth());
        }
    }

    /**
     * Does nothing unless both markers exist, and changes neither the visible flag nor the circle.
     */
    public final void hideMarkers() {
        if (arrowMarker == null || avatarMarker == null) return;
        arrowMarker.hideInfoWindow();
        arrowMarker.setVisible(false);

        avatarMarker.hideInfoWindow();
        avatarMarker.setVisible(false);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        applyVisibility(this.visible);
    }

    public final void setAccuracyEnabled(boolean enabled) {
        accuracyEnabled = enabled;
        // Enabling does not add a circle back; that happens on a later setLocation or
        // setVisible(true).
        if (!enabled) {
            if (accuracyCircle != null && map != null) {
                map.removeCircle(accuracyCircle);
                accuracyCircle = null;
            }
        }
    }

    /**
     * Markers are toggled only if both exist. Hiding removes the circle; showing adds one from
     * circleOptions unless in error mode, at the options radius of 0 until the next refresh.
     */
    private void applyVisibility(boolean visible) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }
        if (!visible) {
            if (accuracyCircle != null) {
                map.removeCircle(accuracyCircle);
                accuracyCircle = null;
            }
        } else {
            if (accuracyCircle == null && !errorMode) {
                accuracyCircle = map.addCircle(circleOptions);
            }
        }
    }

    /**
     * Switches to error icons and drops the circle; an existing position is kept, and latitude and
     * longitude are used only when the options have none yet.
     */
    public final void showError(int errorType, double latitude, double longitude) {
        errorMode = true;
        if (accuracyCircle != null) {
            map.removeCircle(accuracyCircle);
            accuracyCircle = null;
        }
        if (arrowOptions == null) {
            // Options made here lack the anchor, title and z-index that the constructor sets.
            arrowOptions = new MarkerOptions();
        }
        if (arrowOptions.getPosition() == null) {
            arrowOptions.position(new LatLng(latitude, longitude));
        }
        arrowOptions.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.location_arrow_error));
        if (arrowMarker == null) {
            arrowMarker = map.addMarker("map_location_tag", arrowOptions);
        }
        updateArrowMarker();

        if (avatarOptions == null) {
            avatarOptions = new MarkerOptions();
        }
        if (avatarOptions.getPosition() == null) {
            avatarOptions.position(new LatLng(latitude, longitude));
        }
        avatarOptions.icon(BitmapDescriptorFactory.fromResource(map.getContext(), R.drawable.location_avatar_error));
        if (avatarMarker == null) {
            avatarMarker = map.addMarker(avatarOptions);
        }
        // With errorMode set, this toggles the markers but adds no circle.
        applyVisibility(visible);
        updateAvatarMarker();
    }
}
