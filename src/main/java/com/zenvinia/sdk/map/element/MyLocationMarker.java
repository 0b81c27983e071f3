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

/**
 * Draws the user position as an arrow marker, an avatar marker and an accuracy circle. The options
 * objects hold the state, which is copied onto the live map objects.
 */
public class MyLocationMarker {
    protected Context context;
    private Map map;

    private MarkerOptions arrowOptions;
    private MarkerOptions avatarOptions;
    private CircleOptions circleOptions;

    private Marker arrowMarker;
    private Marker avatarMarker;
    private Circle accuracyCircle;

    private float accuracy;

    private boolean visible = true;
    private boolean errorMode = false;
    private boolean accuracyEnabled = true;

    /**
     * Returns the second view when at least two exist, else the first, else null; the second slot
     * is always null.
     */
    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] views;

        @Override
        public final View[] a(Marker info, Map.InfoWindowAdapter.Position position) {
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
            arrowOptions.a(BitmapDescriptorFactory.a(b));
            arrowOptions.a(0.5f, 0.5f);
            arrowOptions.b("location");
            arrowOptions.a(ZIndexUtil.getZIndex(1));
        }

        {
            avatarOptions = new MarkerOptions();

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_avatar);
            avatarOptions.a(BitmapDescriptorFactory.a(b));
            avatarOptions.a(0.5f, 0.5f);
            avatarOptions.b("location");
            avatarOptions.a(ZIndexUtil.getZIndex(2));
        }

        {
            circleOptions = new CircleOptions();
            // Color.parseColor reads #AARRGGBB, so both colours share RGB and differ only in
            // alpha, 0x0D vs 0x1A.
            circleOptions.b(Color.parseColor("#0D7F00FF"));
            circleOptions.a(1.0f);
            circleOptions.c(Color.parseColor("#1A7F00FF"));
            circleOptions.a(0d);
        }
    }

    public MyLocationMarker createMarker(Context context, Map map) {
        // Subclasses return a region-specific instance; the base class returns itself
        return this;
    }

    private void addMarkers() {
        if (arrowOptions == null) return;
        if (arrowMarker != null) return;
        arrowMarker = map.a("map_location_tag", arrowOptions);

        if (avatarOptions == null) return;
        if (avatarMarker != null) return;
        avatarMarker = map.a(avatarOptions);

        // Visibility is applied after creation, so markers added while hidden start hidden.
        applyVisibility(visible);
    }


    /**
     * Fields are nulled after removal so a later setLocation adds fresh map objects.
     */
    public final void removeMarkers() {
        if (arrowMarker != null) {
            map.a(arrowMarker);
            arrowMarker = null;
        }
        if (avatarMarker != null) {
            map.a(avatarMarker);
            avatarMarker = null;
        }
        if (accuracyCircle != null) {
            map.a(accuracyCircle);
            accuracyCircle = null;
        }
    }

    public final void updateLocationAccuracy(LatLng latLng, float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Clears error mode and rebinds the normal icons, replacing any error icons set by showError.
     * Options are updated before markers are created, so new markers start at loc.
     */
    public final void setLocation(LatLng loc) {
        errorMode = false;
        avatarOptions.a(loc);
        avatarOptions.a(BitmapDescriptorFactory.a(context, R.drawable.location_avatar));

        arrowOptions.a(loc);
        arrowOptions.a(BitmapDescriptorFactory.a(context, R.drawable.location_arrow));

        circleOptions.a(loc);

        if (avatarMarker == null) {
            addMarkers();
        }
        if (arrowMarker == null) {
            addMarkers();
        }
        // The circle is only added while visible.
        if (accuracyCircle == null && visible) {
            accuracyCircle = map.a(circleOptions);
        }
        refreshMarkers();
    }

    /**
     * Returns false and ignores the rotation while the arrow marker is not on the map.
     */
    public final boolean setRotation(float rotation) {
        if (arrowOptions != null && arrowOptions.h() != null) {
            if (arrowMarker != null) {
                // Kept on the options so updateArrowMarker reapplies it on later refreshes.
                arrowOptions.b(rotation);
                arrowMarker.a(arrowOptions.i());
                arrowMarker.b(arrowOptions.n().c());
                return true;
            }
        }
        return false;
    }

    /**
     * Always two entries, arrow first; an entry is null when that marker is not on the map.
     */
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

        arrowMarker.a(context, arrowOptions.g());
        arrowMarker.a(arrowOptions.h());
        arrowMarker.a(arrowOptions.i());
        arrowMarker.a(arrowOptions.e(), arrowOptions.f());
        arrowMarker.b(arrowOptions.d());
        arrowMarker.b(arrowOptions.n().c());
    }

    private void updateAvatarMarker() {
        if (avatarMarker == null) return;

        avatarMarker.a(context, avatarOptions.g());
        avatarMarker.a(avatarOptions.h());
        avatarMarker.a(avatarOptions.e(), avatarOptions.f());
        avatarMarker.b(avatarOptions.d());
    }

    private int currentRadius;

    private void updateAccuracyCircle() {
        if (accuracyCircle == null) return;
        // The cast truncates, so 30.9 gives 30.
        int radius = (int) accuracy;
        // Below 30, or with accuracy disabled, the circle is removed instead of resized.
        if (radius < 30 || !accuracyEnabled) {
            if (accuracyCircle != null) {
                map.a(accuracyCircle);
                accuracyCircle = null;
            }
            return;
        }
        // Capped, so 650 draws as 400.
        if (radius > 400) radius = 400;
        // The first size is set directly because currentRadius is still 0; later changes animate
        // linearly over 500 ms from the old radius.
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
        // Not reset when the circle is removed, so a re-added circle animates from the last
        // radius.
        currentRadius = radius;
    }

    private void setCircleRadius(int radius) {
        if (accuracyCircle != null && circleOptions != null) {
            accuracyCircle.a((double) radius);
            accuracyCircle.a(circleOptions.c());
            accuracyCircle.a(circleOptions.d());
            accuracyCircle.b(circleOptions.f());
            accuracyCircle.a(circleOptions.g());
        }
    }

    /**
     * Does nothing unless both markers exist.
     */
    public final void hideMarkers() {
        if (arrowMarker == null || avatarMarker == null) return;
        arrowMarker.i();
        arrowMarker.a(false);

        avatarMarker.i();
        avatarMarker.a(false);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        applyVisibility(this.visible);
    }

    /**
     * Disabling removes the circle at once; enabling adds nothing by itself.
     */
    public final void setAccuracyEnabled(boolean enabled) {
        accuracyEnabled = enabled;
        if (!enabled) {
            if (accuracyCircle != null && map != null) {
                map.a(accuracyCircle);
                accuracyCircle = null;
            }
        }
    }

    private void applyVisibility(boolean visible) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.c(visible);
            avatarMarker.c(visible);
        }
        if (!visible) {
            if (accuracyCircle != null) {
                map.a(accuracyCircle);
                accuracyCircle = null;
            }
        } else {
            // In error mode the circle is not re-added when becoming visible.
            if (accuracyCircle == null && !errorMode) {
                accuracyCircle = map.a(circleOptions);
            }
        }
    }

    /**
     * Sets error mode, removes the circle and swaps in the error icons; the error state lasts
     * until setLocation clears it.
     */
    public final void showError(int errorType, double latitude, double longitude) {
        errorMode = true;
        if (accuracyCircle != null) {
            map.a(accuracyCircle);
            accuracyCircle = null;
        }
        if (arrowOptions == null) {
            arrowOptions = new MarkerOptions();
        }
        if (arrowOptions.h() == null) {
            arrowOptions.a(new LatLng(latitude, longitude));
        }
        arrowOptions.a(BitmapDescriptorFactory.a(context, R.drawable.location_arrow_error));
        if (arrowMarker == null) {
            arrowMarker = map.a("map_location_tag", arrowOptions);
        }
        updateArrowMarker();

        if (avatarOptions == null) {
            avatarOptions = new MarkerOptions();
        }
        if (avatarOptions.h() == null) {
            avatarOptions.a(new LatLng(latitude, longitude));
        }
        avatarOptions.a(BitmapDescriptorFactory.a(map.d(), R.drawable.location_avatar_error));
        if (avatarMarker == null) {
            avatarMarker = map.a(avatarOptions);
        }
        updateAvatarMarker();
    }
}
