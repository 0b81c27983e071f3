/*
 * Shows the user's own position on a map through a MyLocationMarker. start registers location and
 * error listeners with LocationPerformer and subscribes to compass updates. Fixes then move the
 * marker, errors pass it the last known coordinates, and compass readings animate its arrow. stop
 * and stopSelfLocation undo these registrations, and only stop also stops LocationPerformer. Style
 * and bubble settings are kept on this object so that markers created later, and the info window
 * adapter, can use them.
 */
package com.didi.sdk.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.DiDiMapTraceLog;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.ComponentLoadUtil;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.sdk.map.element.MyLocationMarker;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;

/**
 * 定位模块.
 */
public class Location implements ILocation, OrientationListener, Map.InfoWindowAdapter {
    public static final String TAG = "LocationImpl";
    /**
     * Remembered so that addLocationMarker can apply the new style to markers created after this
     * is set.
     */
    public boolean newStyle = false;
    /**
     * The last arrow angle the marker accepted, in degrees within [0, 360); each new rotation
     * animation starts from it.
     */
    public float mArrowAngle;
    @Nullable
    public Context context;
    /**
     * Set by start and cleared by both stop methods; it is only read by isStarted.
     */
    public boolean started = false;
    @Nullable
    public MyLocationMarker locationMarker;
    /**
     * Kept from showBubble for getInfoWindow; hideBubble does not clear it.
     */
    @Nullable
    public View[] bubbleViews;
    /**
     * At most one rotation animator is live; each large orientation change cancels it and replaces
     * it.
     */
    public ValueAnimator valueAnimator;
    public final LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Shared by every animator that onOrientationUpdated creates. mArrowAngle changes only when
     * the marker accepts the rotation, so the next delta is measured from the angle actually
     * shown.
     */
    public final ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (locationMarker != null) {
                float rotateVal = (Float) animation.getAnimatedValue();
                // Animated values can go past 360 or below 0 after the unwrapping in
                // onOrientationUpdated, so they are folded back: 370 becomes 10 and -10 becomes
                // 350.
                final float updateVal = (rotateVal + 360.0f) % 360;
                if (locationMarker.updateArrowRotateAngle(updateVal)) {
                    mArrowAngle = updateVal;
                }
            }
        }
    };
    /**
     * Each non-null fix updates the marker's accuracy and position; null fixes are ignored.
     */
    public final ILocationChangedListener locationListener = new ILocationChangedListener() {
        @Override
        public void onLocationChanged(@Nullable DIDILocation im) {
            if (im != null) {
                DiDiMapTraceLog.i(TAG, "updateLocation() latitude== " + im.getLatitude() + " longitude== " + im.getLongitude() + " accuracy== " + im.getAccuracy());
                LatLng lng = new LatLng(im.getLatitude(), im.getLongitude());
                if (locationMarker != null) {
                    locationMarker.setAccuracy(im.getAccuracy());
                    locationMarker.updatePosition(lng);
                }
            }
        }
    };
    /**
     * On failure the marker is given the last known coordinates, or 0, 0 when none is known.
     */
    public final ILocationErrorListener locationErrorListener = new ILocationErrorListener() {
        @Override
        public void onLocationError(int errType, @Nullable ErrInfo errInfo) {
            if (locationMarker != null) {
                DIDILocation didiLocation = getLastKnownLocation(context);
                double lat = 0, lng = 0;
                if (didiLocation != null) {
                    lat = didiLocation.getLatitude();
                    lng = didiLocation.getLongitude();
                }
                locationMarker.notifyLocationError(lat, lng);
            }
        }
    };

    /**
     * Both static helpers delegate to the LocationPerformer singleton and need no started
     * Location.
     */
    public static DIDILocation getLastKnownLocation(Context context) {
        return LocationPerformer.getInstance().getLastKnownLocation(context);
    }


    public static boolean isPermDenied() {
        return LocationPerformer.getInstance().isPermDenied();
    }

    @Override
    public void refreshLocationListener() {
        // Registers only the location listener again; the error listener and the compass
        // subscription are left as they are.
        LocationPerformer.getInstance().addLocationListener(locationListener);
    }

    @Override
    public void start(@NonNull Context context) {
        DiDiMapTraceLog.i(TAG, "start()");
        started = true;
        // The application context is kept because these registrations outlive any single Activity.
        this.context = context.getApplicationContext();
        LocationPerformer.getInstance().addLocationListener(locationListener);
        LocationPerformer.getInstance().addLocationErrorListener(locationErrorListener);
        LocationPerformer.getInstance().start(this.context);
        // The compass subscription runs later on AsyncTask's serial executor. The task reads the
        // context field when it runs, so if stop has already cleared it, the subscription is
        // skipped.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Context appContext = Location.this.context;
                if (null != appContext) {
                    OrientationManager.getInstance(appContext).addListener(Location.this);
                }
            }
        });
    }

    @Override
    public void stop() {
        DiDiMapTraceLog.i(TAG, "stop()");
        started = false;
        if (null != context) {
            OrientationManager.getInstance(context).removeListener(this);
        }
        // Unlike stopSelfLocation, this also stops LocationPerformer, using the context before it
        // is cleared below.
        LocationPerformer.getInstance().stop(this.context);
        // Cancelling the animator and removing its listeners keeps a rotation that is still
        // running from writing to the marker.
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            valueAnimator.removeAllUpdateListeners();
        }
        LocationPerformer.getInstance().removeLocationListener(locationListener);
        LocationPerformer.getInstance().removeLocationErrorListener(locationErrorListener);
        // Cleared last because the calls above still need the context.
        context = null;
    }

    @Override
    public void stopSelfLocation() {
        DiDiMapTraceLog.i(TAG, "stopSelfLocation()");
        started = false;
        if (null != context) {
            OrientationManager.getInstance(context).removeListener(this);
        }
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            valueAnimator.removeAllUpdateListeners();
        }
        LocationPerformer.getInstance().removeLocationListener(locationListener);
        LocationPerformer.getInstance().removeLocationErrorListener(locationErrorListener);
        context = null;
    }

    @Override
    public void addLocationMarker(@NonNull Context context, @NonNull Map map) {
        DiDiMapTraceLog.i(TAG, "addLocationMarker()");
        // The old marker is removed from its map before a new one is built, so repeated calls
        // leave a single marker showing.
        if (locationMarker != null) {
            locationMarker.removeSelf();
        }
        MyLocationMarker myLocationMarker = ComponentLoadUtil.getComponent(MyLocationMarker.class);
        if (myLocationMarker != null) {
            locationMarker = myLocationMarker.init(context, map);
        }
        // Only a true newStyle is pushed to a freshly built marker.
        if (newStyle && locationMarker != null) {
            locationMarker.useNewStyle(newStyle);
        }
    }

    @Override
    public void removeMyLocationMarker() {
        DiDiMapTraceLog.i(TAG, "removeMyLocationMarker()");
        if (this.locationMarker != null) {
            this.locationMarker.removeSelf();
        }
        // Nulled so that the marker-dependent methods become no-ops until addLocationMarker runs
        // again.
        this.locationMarker = null;
    }

    @Nullable
    @Override
    public ArrayList<Marker> getMyLocationMarker() {
        return this.locationMarker == null ? null : locationMarker.getMarkers();
    }

    @Override
    public void setLocationMarkerVisible(boolean isVisible) {
        DiDiMapTraceLog.i(TAG, "setLocationMarkerVisible() visible== " + isVisible);
        if (locationMarker != null) {
            locationMarker.setVisible(isVisible);
        }
    }


    @Override
    public void setLocationCircleVisible(boolean isVisible) {
        DiDiMapTraceLog.i(TAG, "setLocationCircleVisible() visible== " + isVisible);
        if (locationMarker != null) {
            locationMarker.setLocationCircleVisible(isVisible);
        }
    }

    @Override
    public void showBubble(@Nullable View... bubble) {
        DiDiMapTraceLog.i(TAG, "showBubble() bubble length== " + (bubble == null ? null : bubble.length));
        // Stored even when no marker exists yet, so getInfoWindow can use it later.
        this.bubbleViews = bubble;
        if (locationMarker != null) {
            locationMarker.showInfoWindow(bubble);
        }

    }

    @Override
    public void hideBubble() {
        DiDiMapTraceLog.i(TAG, "hideBubble()");
        if (locationMarker != null) {
            locationMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean isStarted() {
        DiDiMapTraceLog.i(TAG, "isStarted() isStarted== " + started);
        return started;
    }


    @Override
    public View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
        return null;
    }

    @Nullable
    @Override
    public View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
        // Returns the first two bubble views as a pair only when at least two were given; with
        // none or one it returns null, and any views past the second are ignored.
        View contentView = bubbleViews != null && bubbleViews.length > 0 ? bubbleViews[0] : null;
        if (bubbleViews == null) {
            return null;
        } else if (bubbleViews.length < 2) {
            return null;
        }
        return new View[]{contentView, bubbleViews[1]};
    }

    @Override
    public void setOnInfoWindowClickListener(@Nullable Map.OnInfoWindowClickListener listener) {
        if (locationMarker != null) {
            locationMarker.setOnInfoWindowClickListener(listener);
        }
    }

    @Override
    public void useNewLocationStyle(boolean newStyle) {
        DiDiMapTraceLog.i(TAG, "useNewLocationStyle() newStyle== " + newStyle);
        this.newStyle = newStyle;

        if (locationMarker != null) {
            locationMarker.useNewStyle(newStyle);
        }
    }

    @Override
    public void onOrientationUpdated(float orientationX, float pitch, float roll) {
        // Changes of 5 degrees or less from the last accepted angle are ignored, which keeps small
        // sensor jitter from restarting the animation.
        if (locationMarker != null) {
            float nextAngle = orientationX;
            float lastAngle = mArrowAngle;
            float deltaAngle = Math.abs(lastAngle - nextAngle);
            if (deltaAngle > 5) {
                if (valueAnimator != null) {
                    if (valueAnimator.isRunning()) {
                        valueAnimator.cancel();
                    }
                    valueAnimator.removeAllUpdateListeners();
                }
                // Unwraps across the 0/360 seam so the arrow turns the short way. For example,
                // with last 350 and next 10, the difference is 340, which is over 300, so next
                // becomes 370 and the arrow animates from 350 to 370, shown as 10. With last 10
                // and next 350, next becomes -10.
                if (lastAngle - nextAngle > 300) {
                    nextAngle += 360;
                } else if (nextAngle - lastAngle > 300) {
                    nextAngle -= 360;
                }
                // A 150 ms linear animation; the previous animator was cancelled above, so only
                // this one updates the angle.
                valueAnimator = ValueAnimator.ofFloat(lastAngle, nextAngle);
                valueAnimator.setDuration(150);
                valueAnimator.addUpdateListener(listener);
                valueAnimator.setInterpolator(interpolator);
                valueAnimator.start();
            }
        }
    }
}
