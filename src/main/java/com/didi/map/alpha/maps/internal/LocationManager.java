/*
 * Draws the user's position as a marker with an accuracy circle, driven by a LocationSource.
 * activate lazily creates one listener and hands it to the source. Each fix moves or creates the
 * overlays, forwards the fix to the registered change listener and records it as the last
 * location. deactivate removes the overlays, drops the listener and stops and forgets the source,
 * so activate returns false until setLocationSource is called again. destroy also drops both
 * controls, and any later callback then does nothing.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.LocationSource;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

public class LocationManager implements ILocationDelegate {

    /**
     * 定位相关
     */
    private MarkerControl markerControl = null;// 用于将位置标点标记到地图上
    private CircleControl circleControl = null;// 用于将位置精度圈绘制到地图上
    private LocationSource.OnLocationChangedListener onLocationChangedListener = null;
    private LocationSource locationSource = null;
    /**
     * Guards against handing the listener to a source twice and decides whether setLocationSource
     * and deactivate touch the source.
     */
    private boolean activated = false;
    private Marker locationMarker = null; // 第三方开发者无法访问
    private Circle locationCircle = null; // 第三方开发者无法访问
    private DidiMap.OnMyLocationChangeListener myLocationChangeListener = null; // 第三方开发者无法访问
    /**
     * Used for both the stroke and the fill of the accuracy circle; Color.TRANSPARENT suppresses
     * the circle.
     */
    private int accuracyColor = Color.argb(0x66, 0x00, 0xa3, 0xff);
    private Location lastLocation = null;
    private Context context = null;

    /**
     * Returns a listener that writes into this manager's fields, so the manager keeps one listener
     * per activation.
     */
    private LocationSource.OnLocationChangedListener createLocationListener() {
        return new LocationSource.OnLocationChangedListener() {
            // 接收第三方开发者的位置点
            @Override
            public void onLocationChanged(Location location) {
                // After destroy both controls are null, so late fixes are ignored and do not
                // update lastLocation either.
                if (markerControl == null || circleControl == null) {
                    return;
                }
                // The marker is created once from the first fix; later fixes only move it.
                if (locationMarker == null) {
                    // markerOptions会在移除后失效，所以移除Marker前需要重新实例化
                    MarkerOptions markerOptions = new MarkerOptions();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), com.didi.map.alpha.maps.R.drawable.remote_view_section_bkg);
                    markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                    markerOptions.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                    markerOptions.setPriority(Priority.LOCATION_PRIORITY);
                    locationMarker = (Marker) markerControl.addMarker(markerOptions);
                } else {
                    locationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                if (accuracyColor != Color.TRANSPARENT) {
                    if (locationCircle == null) {
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                        // Location.getAccuracy is in meters, so the circle radius follows the
                        // fix's reported accuracy.
                        circleOptions.setRadius(location.getAccuracy());
                        circleOptions.setStrokeWidth(1);
                        circleOptions.setStrokeColor(accuracyColor);
                        circleOptions.setFillColor(accuracyColor);
                        circleOptions.setZIndex(Priority.LOCATION_PRIORITY);
                        locationCircle = circleControl.addCircle(circleOptions);
                        locationCircle.setOmegaType(0);
                    } else {
                        locationCircle.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                        locationCircle.setRadius(location.getAccuracy());
                    }
                } else {
                    if (locationCircle != null) {
                        locationCircle.remove();
                        locationCircle = null;
                    }
                }

                // The change listener is notified before lastLocation is updated, so
                // getLastLocation called inside the callback still returns the previous fix.
                if (myLocationChangeListener != null) {
                    MyLocationChange locationChange = new MyLocationChange(location);
                    myLocationChangeListener.onMyLocationChange(locationChange);
                }
                lastLocation = location;
            }
        };
    }

    /*
    * 即无定位点又无精度圈
    * */
    @Override
    public final void release() {
        // Unlike deactivate, this leaves activated and the source untouched, so the next fix
        // re-creates both overlays.
        if (locationMarker != null) {
            locationMarker.setVisible(false);
            locationMarker.remove();
            locationMarker = null;
        }
        if (locationCircle != null) {
            locationCircle.setVisible(false);
            locationCircle.remove();
            locationCircle = null;
        }
    }

    @Override
    public final void setOnMyLocationChangeListener(DidiMap.OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    @Override
    public final void setLocationSource(LocationSource locationSource) {
        if (activated && this.locationSource != null) {
            this.locationSource.activate(null);
            this.locationSource.deactivate();
        }
        // Passing null while active stops the old source but leaves activated true with no source
        // attached.
        this.locationSource = locationSource;
        // Replacing the source while active hands the current listener to the new source. The old
        // source is stopped first.
        if (activated && locationSource != null) {
            this.locationSource.activate(onLocationChangedListener);
        }
    }

    @Override
    public final boolean activate() {
        if (locationSource == null) {
            return false;
        }
        // The listener is kept across repeated activate calls and is dropped only by deactivate.
        if (onLocationChangedListener == null) {
            onLocationChangedListener = createLocationListener();
        }

        // The existing overlays are re-shown even when already active.
        if (locationMarker != null) {
            locationMarker.setVisible(true);
        }

        if (locationCircle != null) {
            locationCircle.setVisible(true);
        }

        // A second activate call returns true without handing the listener to the source again.
        if (activated) {
            return true;
        }

        activated = true;

        locationSource.activate(onLocationChangedListener);
        return true;
    }

    @Override
    public final void deactivate() {
        // The overlays are removed even when not active; everything after the guard runs only for
        // an active manager.
        if (locationMarker != null) {
            locationMarker.setVisible(false);
            locationMarker.remove();
            locationMarker = null;
        }
        if (locationCircle != null) {
            locationCircle.setVisible(false);
            locationCircle.remove();
            locationCircle = null;
        }

        if (!activated) {
            return;
        }
        activated = false;

        onLocationChangedListener = null;// 这样不会回调失效的listener

        if (locationSource != null) {
            locationSource.activate(null);
            locationSource.deactivate();// 停止定位
            // The source is forgotten, so a later activate fails until setLocationSource supplies
            // one again.
            locationSource = null;
        }
    }

    @Override
    public final boolean isActivated() {
        return activated;
    }

    @Override
    public final Location getLastLocation() {
        if (lastLocation == null) {
            return null;
        }
        // The Location copy constructor gives the caller its own copy, so changes to it do not
        // alter the stored fix.
        return new Location(lastLocation);
    }

    /**
     * The context is used only to decode the marker icon resource when the first fix arrives.
     */
    public LocationManager(MarkerControl markerControl, CircleControl circleControl, Context context) {
        this.markerControl = markerControl;
        this.circleControl = circleControl;
        this.context = context;
    }

    /**
     * Dropping the controls makes any later listener callback return at its first check.
     */
    public final void destroy() {
        deactivate();
        markerControl = null;
        circleControl = null;
    }
}
