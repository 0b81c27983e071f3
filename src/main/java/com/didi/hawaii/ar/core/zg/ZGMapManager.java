/*
 * Embeds a map view in a given container and uses it as a heading-up mini map showing the device
 * position, a destination pin and a line joining them. The map arrives asynchronously through
 * onMapReady, and the map elements are built once, by whichever of onMapReady or onLocationChanged
 * first finds the map, a current fix and a destination all present. Location fixes then move the
 * vehicle and compass markers and re-anchor the line. Heading updates rotate the map against the
 * heading and re-fit the zoom so the vehicle and the rotated destination offset stay on screen.
 * The remaining lifecycle calls are forwarded to the MapView.
 */
package com.didi.hawaii.ar.core.zg;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.hawaii.ar.R;
import com.didi.hawaii.ar.utils.LocationUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;

import java.util.ArrayList;

public class ZGMapManager implements OnMapReadyCallback {
    /**
     * The same asset path is passed as a literal to setColorTexture in initMapElements.
     */
    public static final String DOT_LINE_TEXTURE_FILE = "map/di_ar_st_end_dot_line_2x.png"; // 纹理路径
    public static final String ASSET_MAP_FOLDER = "map/"; // map folder

    public static final int DEFAULT_TOP_MAP_PADDING_DP = 18;
    public static final int DEFAULT_MAP_PADDING_DP = 12;

    public final Context context;
    public MapView mapView;
    public DidiMap map;

    /**
     * Null until the first location fix; initMapElements builds nothing while this or destLatLng
     * is null.
     */
    public LatLng currentLatLng = null;
    public LatLng destLatLng = null;

    public Marker startMarker;
    public Marker routeMarker;
    public Marker vehicleMarker;
    public Marker compassMarker;

    public Polyline routeLine;

    /**
     * Set true only as the last step of initMapElements, so it guards against building the
     * elements twice and keeps onOrientationChanged idle until every marker exists.
     */
    public boolean markersAdded = false;

    /**
     * -1 marks that no heading has been applied yet; for inputs of -360 and up the normalised
     * heading is never negative, so it cannot collide with a real value.
     */
    public float lastAngle = -1.0f;
    /**
     * -1 marks that no zoom has been applied yet, so the first fitted zoom is used as is rather
     * than averaged.
     */
    public float lastZoom;

    public ZGMapManager(Context context, ViewGroup container, boolean useTextureView) {
        this.lastZoom = -1.0f;
        this.map = null;
        this.mapView = null;
        this.currentLatLng = null;
        this.destLatLng = null;
        this.startMarker = null;
        this.routeMarker = null;
        this.vehicleMarker = null;
        this.compassMarker = null;
        this.routeLine = null;
        this.markersAdded = false;
        this.lastAngle = -1.0f;
        this.context = context;
        if (useTextureView) {
            MapOptions options = new MapOptions();
            options.useTextureMapView(true);
            this.mapView = new MapView(context, options);
        } else {
            this.mapView = new MapView(context);
        }
        // -1 is MATCH_PARENT for both sides, so the map fills the container.
        this.mapView
                .setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        container.addView(this.mapView);
        // onMapReady is called back later, and map stays null until then, so the code checks it
        // before use.
        this.mapView.getMapAsync(this);
    }

    /**
     * Only stores the value; the destination pin is not moved, though the next location fix
     * redraws the line to this point.
     */
    public void setDestLocaton(LatLng latLng) {
        this.destLatLng = latLng;
    }

    public void onDestroy() {
        this.mapView.onDestroy();
    }

    public void onLocationChanged(LocationUtil.GpscurLocation location) {
        this.currentLatLng = new LatLng(location.latitude, location.longitude);
        if (this.map != null) {
            // Called on every fix while markersAdded is false, so the elements appear on the first
            // fix after both the map and the destination are known.
            initMapElements();
            this.map.setCenter(this.currentLatLng);
        }
        Marker marker = this.vehicleMarker;
        if (marker != null) {
            marker.setPosition(this.currentLatLng);
        }
        Marker marker2 = this.compassMarker;
        if (marker2 != null) {
            marker2.setPosition(this.currentLatLng);
        }
        // Redraws the line as a two-point segment from the new position to the destination.
        if (this.routeLine != null
                && this.currentLatLng != null
                && this.destLatLng != null) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            points.add(this.currentLatLng);
            points.add(this.destLatLng);
            this.routeLine.setPoints(points);
        }
    }

    @Override
    public void onMapReady(DidiMap didiMap) {
        this.map = didiMap;
        initMapElements();
    }

    public void onOrientationChanged(float angle) {
        if (!this.markersAdded) {
            return;
        }
        float normalizedAngle = (angle + 360.0f) % 360.0f;
        float previousAngle = this.lastAngle;
        // Updates only on the first call or when the wrapped difference is at least 1.5 degrees;
        // for example, going from 10 to 11 gives (360 + 1) % 360 = 1 and is skipped.
        if (previousAngle < 0.0f || (360.0f + Math.abs(normalizedAngle - previousAngle)) % 360.0f >= 1.5) {
            this.lastAngle = normalizedAngle;
            if (this.map != null) {
                // The angle is negated so the map turns against the device heading and the heading
                // points up on screen.
                this.map.setRotateAngle(-normalizedAngle);
            }
            Marker marker = this.compassMarker;
            if (marker != null) {
                marker.setRotateAngle(-normalizedAngle);
            }
            if (this.vehicleMarker != null && this.startMarker != null) {
                // Rotate the destination offset around the vehicle by the heading
                double rotateRad = Math.toRadians(normalizedAngle);
                // Both positions are turned into flat map points so the rotation can use the plain
                // 2D rotation matrix; for example, at heading 90 an offset of (1, 0) becomes (0,
                // -1).
                DoublePoint vehiclePoint = TransformUtil.DDMapPointForCoordinate(this.vehicleMarker.getPosition());
                DoublePoint destPoint = TransformUtil.DDMapPointForCoordinate(this.startMarker.getPosition());
                DoublePoint vector = new DoublePoint(destPoint.x - vehiclePoint.x,
                        destPoint.y - vehiclePoint.y);
                double vector2X = ((Math.cos(-rotateRad) * vector.x) - (Math.sin(-rotateRad) * vector.y))
                        + vehiclePoint.x;
                LatLng point = TransformUtil.DDCoordinateForMapPoint(
                        new DoublePoint(vector2X,
                                (vector.x * Math.sin(-rotateRad))
                                        + (vector.y * Math.cos(-rotateRad)) + vehiclePoint.y));
                // The bearing from the vehicle to the rotated point is used only to pick the
                // padding below.
                float direction = TransformUtil.getDirection(this.vehicleMarker.getPosition(), point);
                ArrayList<IMapElement> markers = new ArrayList<IMapElement>();
                markers.add(this.vehicleMarker);
                // The route marker is created hidden on the first pass and then only moved; it
                // serves as an input to the zoom fit and is never shown.
                Marker marker2 = this.routeMarker;
                if (marker2 != null) {
                    marker2.setPosition(point);
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(point);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.direction_start));
                    markerOptions.visible(false);
                    this.routeMarker = this.map.addMarker(markerOptions);
                }
                markers.add(this.routeMarker);
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                points.add(this.vehicleMarker.getPosition());
                points.add(point);
                // Padding is 30 dp when the bearing is within 70 degrees of zero (for example 300)
                // and 12 dp otherwise.
                int paddingDp = direction >= 0.0f && direction <= 70.0f
                        || direction >= 290.0f && direction <= 360.0f ? 30 : 12;
                int padding = DisplayUtils.dip2px(this.context, paddingDp);
                CameraPosition position = this.map.calculateZoomToSpanLevel(
                        markers,
                        points,
                        padding,
                        padding,
                        padding,
                        padding,
                        this.vehicleMarker.getPosition());
                if (position != null) {
                    // Truncates to one decimal place, so 15.37 becomes 15.3.
                    float zoom = (int) (position.zoom * 10.0f) / 10.0f;
                    // Changes under 0.1 are ignored, and larger ones are averaged with the last
                    // zoom to smooth jumps; for example, a last zoom of 15.0 and a new one of 16.0
                    // give 15.5, and that averaged value is what gets stored.
                    if (Math.abs(zoom - this.lastZoom) >= 0.1) {
                        float previousZoom = this.lastZoom;
                        if (previousZoom != -1.0f) {
                            zoom = (previousZoom + zoom) / 2.0f;
                        }
                        this.map.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(this.vehicleMarker.getPosition(), zoom));
                        this.lastZoom = zoom;
                    }
                }
            }
        }
    }

    public void onPause() {
        this.mapView.onPause();
    }

    public void onRestart() {
        this.mapView.onRestart();
    }

    public void onResume() {
        this.mapView.onResume();
    }

    public void onStart() {
        this.mapView.onStart();
    }

    public void onStop() {
        this.mapView.onStop();
    }

    /**
     * It returns without setting markersAdded when the map or either location is missing, so a
     * later call can try again. Gestures are disabled and the frame rate is lowered to 2.
     */
    public final void initMapElements() {
        if (this.markersAdded) {
            return;
        }
        this.map.getUiSettings().setAllGesturesEnabled(false);
        this.map.setFPS(2);
        DidiMap didiMap = this.map;
        if (didiMap == null) {
            return;
        }
        LatLng latLng = this.currentLatLng;
        if (latLng == null || this.destLatLng == null) {
            return;
        }
        didiMap.setCenter(latLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(this.currentLatLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.direction_vechile));
        this.vehicleMarker = this.map.addMarker(markerOptions);
        MarkerOptions markerOptions2 = new MarkerOptions();
        markerOptions2.anchor(0.5f, 0.5f);
        markerOptions2.position(this.currentLatLng);
        markerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.direction_compass));
        this.compassMarker = this.map.addMarker(markerOptions2);
        MarkerOptions markerOptions3 = new MarkerOptions();
        // Bottom-centre anchor puts the tip of the pin on the destination, while the vehicle and
        // compass icons are centred on the current position.
        markerOptions3.anchor(0.5f, 1.0f);
        markerOptions3.position(this.destLatLng);
        // The theme manager may swap in the bus variant of the pin icon.
        markerOptions3.icon(BitmapDescriptorFactory
                .fromResource(ZGThemeManager.getInstance().fromResource(R.drawable.direction_start)));
        this.startMarker = this.map.addMarker(markerOptions3);
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(this.currentLatLng, this.destLatLng);
        // Draws the line with line type 2, using the texture asset at the path in
        // DOT_LINE_TEXTURE_FILE.
        polylineOptions.setLineType(2);
        polylineOptions.setColorTexture("map/di_ar_st_end_dot_line_2x.png", "", 1);
        this.routeLine = this.map.addPolyline(polylineOptions);
        ArrayList<IMapElement> markers = new ArrayList<IMapElement>();
        markers.add(this.vehicleMarker);
        markers.add(this.startMarker);
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        points.add(this.vehicleMarker.getPosition());
        points.add(this.startMarker.getPosition());
        int padding = DisplayUtils.dip2px(this.context, 12.0f);
        // Fits both markers within 12 dp of padding, centred on the vehicle; if no position comes
        // back, the camera stays where setCenter put it.
        CameraPosition position = this.map.calculateZoomToSpanLevel(markers, points, padding, padding, padding, padding,
                this.vehicleMarker.getPosition());
        if (position != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(this.vehicleMarker.getPosition(), position.zoom);
            // Animates over a duration of 10 with no completion callback.
            this.map.animateCamera(
                    update,
                    10L,
                    null);
        }
        this.markersAdded = true;
    }
}
