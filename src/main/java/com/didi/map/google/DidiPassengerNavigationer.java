/*
 * Drives a passenger's map on a GoogleMap. Location updates create a car marker or animate it,
 * turning it toward the new point and then sliding it there. Route responses are decoded into a
 * PassengerRoute, and point lists are drawn as green polyline segments or framed by the camera.
 * setMap must be called first, since updateLocation drops locations while the map is null and the
 * drawing code calls the map directly. The marker and the two animators are shared state: each new
 * location cancels and replaces the running animation, reset tears down animators, marker and
 * polylines, and a background task posts a route-plan request and hands the parsed result to
 * routeCallback.
 */
package com.didi.map.google;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.PassengerRoute;
import com.didi.map.google.model.PassengerTrafficItem;
import com.didi.map.google.model.RoutePlanWrapper;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.TrafficItem;
import com.didi.map.sctxcommonlib.config.DidiSCTXConfig;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.RenderAnimUtils;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

public class DidiPassengerNavigationer {
    private final Context context;

    /**
     * Icon for the car marker; read only when the marker is first created, so setting it later
     * does not change an existing marker.
     */
    private BitmapDescriptor carMarkerBitmap;

    private List<LatLng> drawnPoints;

    private boolean carAnimationEnabled = false;

    private boolean carSmoothEnable = false;

    private boolean useDefaultRes = true;

    private MarkerOptions markerOptions;

    /**
     * Car Marker
     */
    private Marker carMarker;

    private int markerType;

    private boolean navOverlayVisible = true;

    private int paddingBottom;

    private int paddingLeft;

    private int paddingRight;

    private boolean paddingSet;

    private int paddingTop;

    /**
     * Route points added to the camera bounds after zoomPoints; set only through setRoutePoints
     * and may be null.
     */
    private List<LatLng> routePoints;

    /**
     * Route plan request callback
     */
    private IRoutePlanCallback routeCallback;

    private GpsLocation gpsLocation;

    public long lastUpdateTime;

    /** Id of the route last taken from a route response; 0 before the first one. */
    public long routeId = 0L;

    private List<LatLng> pendingPoints;

    private boolean zoomToRouteEnabled;

    /**
     * points included in the camera bounds when zooming to the route
     */
    private List<LatLng> zoomPoints;

    /**
     * At most one rotation animation is live; a new location cancels and replaces it, and its end
     * listener starts the slide.
     */
    private ValueAnimator rotateAnimator;

    /**
     * At most one slide animation is live; each new target cancels it and the replacement starts
     * from wherever the marker stopped.
     */
    private ValueAnimator translateAnimator;

    /**
     * Last route accepted by updateRouteFromResponse; a rejected response leaves it unchanged, and
     * the route point getters read from it.
     */
    private PassengerRoute passengerRoute;

    private GoogleMap map;

    private Handler handler = null;

    /**
     * Segments built by drawRoutePolylines; cleared at the start of each draw, with neighbouring
     * segments sharing their boundary point.
     */
    ArrayList<ArrayList<LatLng>> routeSegments = new ArrayList<>();
    /**
     * Polylines currently on the map, one per segment; removed and cleared before each redraw and
     * in reset.
     */
    ArrayList<Polyline> polylines = new ArrayList<>();

    private long lastTime = 0l;

    public DidiPassengerNavigationer(Context context) {
        this.zoomToRouteEnabled = true;
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.paddingSet = false;
        this.useDefaultRes = true;
        this.carAnimationEnabled = false;
        this.map = null;
        this.routePoints = null;
        this.zoomPoints = null;
        this.lastUpdateTime = 0;
        this.markerOptions = null;
        this.carMarker = null;
        this.routeCallback = null;
        this.carMarkerBitmap = null;
        this.handler = null;
        this.pendingPoints = new ArrayList<LatLng>();
        this.drawnPoints = new ArrayList<LatLng>();
        this.rotateAnimator = null;
        this.translateAnimator = null;
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        // Networking set-up runs at construction time with the given context, before any request
        // can be posted.
        NetUtils.initRpcClient(context);
    }

    /**
     * Must be called before locations or polylines are used: updateLocation does nothing while the
     * map is null, and drawRoutePolylines calls the map directly.
     */
    public final void setMap(GoogleMap map) {
        this.map = map;
    }

    public final void setNavOverlayVisible(boolean navOverlayVisible) {
        logMessage("navigationer setNavOverlayVisible visible:false");
        if (!this.navOverlayVisible) {
            return;
        }
        this.navOverlayVisible = false;
    }

    public final void setCarAnimationEnabled(boolean carAnimationEnabled) {
        this.carAnimationEnabled = false;
    }

    public final void setCarSmoothEnable(boolean enable) {
        logMessage("navigationer setCarSmoothEnable boSmoothCar :true");
        this.carSmoothEnable = true;
    }

    public final void setUseDefaultRes(boolean useDefault) {
        logMessage("navigationer setUseDefaultRes bodefault :true");
        if (this.useDefaultRes) {
            return;
        }
        this.useDefaultRes = true;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.paddingSet = true;
    }

    public final void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        this.logMessage("navigationer setCarMarkerBitmap");
        this.carMarkerBitmap = bitmapDescriptor;
    }

    public final void setMarkerType(int type) {
        this.markerType = type;
    }

    public final void setRouteCallback(AttachRouteCallback attachRouteCallback) {
    }

    public final void setDebugInfo(String str) {
    }

    public final void setFlagA(boolean z) {
    }

    public final void setFlagB(boolean z) {
    }

    public final void setNote(String str) {
    }

    /**
     * Every log call in this class goes through Utils.debugLog.
     */
    public final void logMessage(String message) {
        Utils.debugLog(message);
    }

    public final void setZoomToRouteEnabled(boolean enabled) {
        this.zoomToRouteEnabled = false;
    }

    /**
     * update Location
     */
    public final void updateLocation(GpsLocation gpsLocation, int i, String str) {
        // Locations that arrive before setMap are dropped entirely, including the stored
        // gpsLocation.
        if (this.map != null) {
            this.gpsLocation = gpsLocation;
            // gpsLocation.accuracy is passed as the value showDefaultPosition uses for the
            // marker's rotation.
            this.showDefaultPosition(new LatLng(gpsLocation.latitude, gpsLocation.longitude), gpsLocation.accuracy);
            // The camera refit runs after the marker update on every accepted location, subject to
            // the config flag.
            this.zoomToRouteIfEnabled();
        }
    }

    private void zoomToRouteIfEnabled() {
        // Gated only by the static DidiSCTXConfig.autoZoomToRoute flag, and always calls
        // zoomToRoute with false.
        if (!DidiSCTXConfig.autoZoomToRoute) {
            return;
        }
        this.zoomToRoute(false);
    }

    /**
     * zoom to route
     */
    public final void zoomToRoute(boolean z) {
        int i;
        // Without a map the call only logs and returns.
        if (this.map == null) {
            this.logMessage("handleZoomToRoute");
            return;
        }
        // Created lazily so the copy below never sees null; the empty list then contributes no
        // points.
        if (this.zoomPoints == null) {
            this.zoomPoints = new ArrayList<LatLng>();
        }
        // Copying keeps the route points from being appended to the caller's zoomPoints list,
        // which setRoutePoints stores by reference.
        List<LatLng> boundsPoints = new ArrayList<LatLng>(this.zoomPoints);
        if (this.routePoints != null && !this.routePoints.isEmpty()) {
            for (LatLng latLng : this.routePoints) {
                boundsPoints.add(latLng);
            }
        }
        // Bounds need at least two points; with zero or one the camera is left unchanged.
        if (boundsPoints.size() > 1) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            i = 0;
            for (LatLng zoomPoint : boundsPoints) {
                // With exactly three combined points the first is dropped: one zoom point A plus a
                // two-point route B, C frames only B and C. Any other count includes all points.
                if (boundsPoints.size() == 3 && i == 0) {
                    i++;
                    continue;
                }

                builder.include(new LatLng(zoomPoint.latitude, zoomPoint.longitude));
                i++;
            }
           // 300 is the padding in pixels between the bounds and the map edge, and the camera
           // moves with animation.
           this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        }
    }

    /**
     * show Default Position
     */
    private void showDefaultPosition(final LatLng latLng, float accuracy) {
        this.logMessage("navigationer showDefaultPosition");
        // The first location creates the marker; later ones animate the existing marker.
        if (this.getCarMarker() == null) {
            this.logMessage("navigationer showDefaultPosition1");
            final MarkerOptions markerOptions = new MarkerOptions();
            // A centre anchor keeps the icon centred on the position, so rotation turns it in
            // place.
            markerOptions.anchor(0.5F, 0.5F);
            markerOptions.rotation(accuracy);
            // Without a bitmap the map's default marker icon is used.
            if (this.carMarkerBitmap != null) {
                markerOptions.icon(this.carMarkerBitmap);
            }
            markerOptions.position(new LatLng(latLng.latitude, latLng.longitude));
            this.carMarker = this.map.addMarker(markerOptions);
            return;
        }
        this.logMessage("navigationer showDefaultPosition2");
        this.updateCarMarker(latLng, accuracy);
    }

    public final Marker getCarMarker() {
        return this.carMarker;
    }

    /**
     * update Car Marker
     */
    private void updateCarMarker(LatLng latLng, float accuracy) {
        // If the value equals the current rotation, only the slide runs; otherwise the rotation
        // runs first and its end listener starts the slide.
        float rotation = this.carMarker.getRotation();
        if (accuracy == rotation) {
            this.doTranslateAnimator(latLng);
        } else {
            this.doRotateAnimator(accuracy, latLng);
        }
    }

    /**
     * do Rotate Animator
     */
    private void doRotateAnimator(float accuracy, LatLng latLng) {
        final String tag = "log1";
        Log.d(tag, getClass().getSimpleName() + "  doRotateAnimator " + " =" + " " + carMarker.getRotation() + " and  " + accuracy);
        // First rotation: there is nothing to cancel.
        if (this.rotateAnimator == null) {
            this.createRotateAnimator(accuracy, latLng);
            this.rotateAnimator.start();
            Log.d(tag, getClass().getSimpleName() + "  doRotateAnimator 1 =");
            return;
        }

        Log.d(tag, getClass().getSimpleName() + "  doRotateAnimator 2 = " + this.rotateAnimator.isStarted());
        // Detach the listeners before cancelling so the old animator stops writing rotation and
        // does not start a slide toward its old target.
        this.rotateAnimator.removeAllUpdateListeners();
        this.rotateAnimator.removeAllListeners();
        this.rotateAnimator.cancel();
        this.rotateAnimator = null;
        this.createRotateAnimator(accuracy, latLng);
        this.rotateAnimator.start();
    }

    private void createRotateAnimator(final float accuracy, final LatLng latLng) {
        final float rotation = this.carMarker.getRotation();
        // The target is the bearing from the current position to the new point, adjusted by
        // RenderAnimUtils.adjustAngle relative to the current rotation.
        final float targetRotation = RenderAnimUtils.adjustAngle(rotation, (float) SphericalUtil.computeHeading(this.carMarker.getPosition(), latLng));
        // The duration is 4 ms per whole degree of delta, truncated toward zero: a 45.7 degree
        // turn takes 180 ms, and a turn under 1 degree gets 0 ms.
        final float rotationDelta = RenderAnimUtils.angleDelta(targetRotation, rotation);
        final int duration = 4 * Math.abs((int) rotationDelta);
        this.rotateAnimator = ValueAnimator.ofFloat(rotation, targetRotation);
        this.rotateAnimator.setDuration(duration);
        this.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // Skips updates once the marker is gone.
                if (carMarker != null) {
                    carMarker.setRotation((float) valueAnimator.getAnimatedValue());
                }
            }
        });
        this.rotateAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(final Animator animator) {
            }

            // Fires after a normal finish and also after cancel(), which Android reports as an end
            // too; this chaining makes every rotation lead to a slide toward the same latLng.
            public void onAnimationEnd(final Animator animator) {
                doTranslateAnimator(latLng);
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationStart(final Animator animator) {
            }
        });
    }

    private void doTranslateAnimator(LatLng latLng) {
        final LatLng position = this.carMarker.getPosition();
        Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator  " + new LatLng(position.latitude, position.longitude) + "" + " , driver = " + new LatLng(latLng.latitude, latLng.longitude));
        // Already at the target: no slide is started, and any running slide is left alone.
        if (position.equals(latLng)) {
            return;
        }
        if (this.translateAnimator == null) {
            this.createTranslateAnimator(latLng, position);
            Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator 1");
            return;
        }
        Log.d("log1", this.getClass().getSimpleName() + "  doTranslateAnimator 2 = " + this.translateAnimator.isStarted());
        // The replacement starts from the position captured above, so an interrupted slide
        // continues from where it stopped instead of jumping.
        this.translateAnimator.cancel();
        this.translateAnimator = null;
        this.createTranslateAnimator(latLng, position);
    }

    private void createTranslateAnimator(final LatLng latLng, final LatLng from) {
        (this.translateAnimator = ValueAnimator.ofObject((TypeEvaluator)new LatLngTypeEvaluator(), from, new LatLng(latLng.latitude, latLng.longitude))).setDuration(4000L);
        this.translateAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener)new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // The instanceof check guards the raw TypeEvaluator result before the cast.
                if (valueAnimator.getAnimatedValue() instanceof LatLng) {
                    final LatLng latLng = (LatLng)valueAnimator.getAnimatedValue();
                    carMarker.setPosition(latLng);
                }
            }
        });
        this.translateAnimator.start();
    }

    /**
     * update Route From Response
     */
    public final boolean updateRouteFromResponse(MapPassengeOrderRouteRes mapPassengeOrderRouteRes) {
        final boolean success = true;
        boolean result = false;
        final DiffGeoPoints routePoints = mapPassengeOrderRouteRes.routePoints;
        // The response is rejected when points are missing, have no deltas, or the lat and lng
        // delta lists differ in length; it then returns false and keeps the previous route.
        if (routePoints != null && routePoints.dlats.size() > 0 && routePoints.dlats.size() == routePoints.dlngs.size()) {
            final ArrayList<LatLng> list = new ArrayList<LatLng>();
            // Decoding keeps a running sum: each delta divided by 100 is added to the base, and
            // every sum is divided by 100000 to give degrees. For example, base lat 3120000 gives
            // 31.2, and a first delta of 150 makes the sum 3120001.5, or 31.200015. The list has
            // one more point than there are deltas.
            double doubleValue = routePoints.base.lat.floatValue();
            double doubleValue2 = routePoints.base.lng.floatValue();
            list.add(new LatLng(doubleValue / 100000.0, doubleValue2 / 100000.0));
            for (int i = 0; i < routePoints.dlats.size(); ++i) {
                doubleValue += routePoints.dlats.get(i) / 100.0;
                doubleValue2 += routePoints.dlngs.get(i) / 100.0;
                list.add(new LatLng(doubleValue / 100000.0, doubleValue2 / 100000.0));
            }
            final List<TrafficItem> traffic = mapPassengeOrderRouteRes.traffic;
            final ArrayList<PassengerTrafficItem> trafficItems = new ArrayList<PassengerTrafficItem>();
            if (traffic != null && !traffic.isEmpty()) {
                // One PassengerTrafficItem is made per response item, copying its status, index
                // range and start and end points.
                for (final TrafficItem trafficItem : traffic) {
                    final PassengerTrafficItem passengerTrafficItem = new PassengerTrafficItem();
                    passengerTrafficItem.status = trafficItem.status;
                    passengerTrafficItem.startIndex = trafficItem.startIndex;
                    passengerTrafficItem.endIndex = trafficItem.endIndex;
                    passengerTrafficItem.startPoint = new LatLng(trafficItem.startPoint.lat.floatValue(), trafficItem.startPoint.lng.floatValue());
                    passengerTrafficItem.endPoint = new LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());
                    trafficItems.add(passengerTrafficItem);
                }
            }
            final PassengerRoute passengerRoute = new PassengerRoute();
            passengerRoute.points = list;
            // routeId is stored as its decimal string, so it is never empty after a successful
            // update; getRouteStartPoint checks for that emptiness.
            passengerRoute.routeId = Long.toString(mapPassengeOrderRouteRes.routeId);
            passengerRoute.eta = mapPassengeOrderRouteRes.eta;

            passengerRoute.trafficItems = trafficItems;
            this.passengerRoute = passengerRoute;
            result = success;
        }
        return result;
    }

    /**
     * Same as getFirstRoutePoint, but also returns null when the route's id string is empty.
     */
    public final LatLng getRouteStartPoint() {
        if (this.passengerRoute == null) {
            return null;
        }
        if (TextUtils.isEmpty(this.passengerRoute.routeId)) {
            return null;
        }
        if (this.passengerRoute.points == null) {
            return null;
        }
        final List<LatLng> points = this.passengerRoute.points;
        if (points.size() == 0) {
            return null;
        }

        return points.get(0);
    }

    /**
     * Null when there is no route or it has no points; otherwise the first decoded point, which is
     * the base position.
     */
    public final LatLng getFirstRoutePoint() {
        if (this.passengerRoute == null) {
            return null;
        }
        if (this.passengerRoute.points == null) {
            return null;
        }
        if (this.passengerRoute.points.size() <= 0) {
            return null;
        }
        return this.passengerRoute.points.get(0);
    }

    /**
     * Null under the same conditions as getFirstRoutePoint; otherwise the last point, which is the
     * base plus all deltas.
     */
    public final LatLng getRouteEndPoint() {
        if (this.passengerRoute == null) {
            return null;
        }
        if (this.passengerRoute.points == null) {
            return null;
        }
        if (this.passengerRoute.points.size() <= 0) {
            return null;
        }

        return this.passengerRoute.points.get(this.passengerRoute.points.size() - 1);
    }

    public final void refreshMap() {
        if (this.map == null) {
            return;
        }
    }

    /**
     * Both lists are kept by reference; zoomToRoute later combines them when building the bounds.
     */
    public final void setRoutePoints(List<LatLng> routePoints, List<LatLng> zoomPoints) {
        this.routePoints = routePoints;
        this.zoomPoints = zoomPoints;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }


    /**
     * Order matters: cancelling the rotation reports its end and starts a slide toward the pending
     * target, so the slide is cancelled afterwards. The marker is then removed and nulled, so the
     * next location creates a fresh one.
     */
    public final void reset() {
        if (this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
        if (this.translateAnimator != null) {
            this.translateAnimator.cancel();
            this.translateAnimator = null;
        }
        if (this.carMarker != null) {
            this.carMarker.remove();
            this.carMarker = null;
        }

        // Route polylines are removed from the map; routeSegments keeps its contents until the
        // next draw.
        if (!polylines.isEmpty()) {
            for (Polyline pl : polylines) {
                pl.remove();
            }
            polylines.clear();
        }
    }

    public final void drawRoutePolylines(ArrayList<LatLng> points) {
        // Null or empty input returns early and leaves the existing polylines drawn.
        if (points == null || points.isEmpty()) {
            return;
        }
        // Split the points into segments of about 12 points; a segment is extended where a point repeats
        routeSegments.clear();
        ArrayList<LatLng> segments = new ArrayList<>();
        int theshold = 12;
        // With 25 distinct points this yields segments of points 0–12, 12–24 and a last one
        // holding only point 24. Each segment closes on its thirteenth point, and that point also
        // starts the next segment so the lines join.
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);

            if (segments.size() == theshold) {
                // A point equal to the previous one stays in this segment and the limit grows by
                // one, so a duplicate never sits at a boundary.
                if (point.equals(points.get(i - 1))) {
                    segments.add(point);
                    theshold++;
                } else if ((i + 1) < points.size() && point.equals(points.get(i + 1))) {
                    // A point equal to the next one keeps both copies here, so the limit grows by
                    // two.
                    segments.add(point);
                    theshold += 2;
                } else {
                    segments.add(point);
                    routeSegments.add(segments);
                    segments = new ArrayList<>();
                    segments.add(point);
                    theshold = 12;
                }

            } else {
                segments.add(point);
            }
        }
        // The trailing partial segment is kept, even if it is only the shared boundary point.
        if (!segments.isEmpty()) {
            routeSegments.add(segments);
        }
        // Old polylines are removed only after segmenting, and only when the input is non-empty.
        if (!polylines.isEmpty()) {
            for (Polyline pl : polylines) {
                pl.remove();
            }
            polylines.clear();
        }

        for (ArrayList<LatLng> sgt : routeSegments) {
            // Each segment becomes its own green, 23-pixel-wide, non-clickable polyline.
            PolylineOptions options = new PolylineOptions()
                    .color(Color.GREEN)
                    .width(23)
                    .clickable(false)
                    .addAll(sgt);
            Polyline polyline = map.addPolyline(options);
            polylines.add(polyline);
        }

    }

    /**
     * onPreExecute reports the start on the UI thread, doInBackground posts the first byte array
     * and parses the reply, and onPostExecute delivers the result on the UI thread.
     */
    private class DirectionsFetcher extends AsyncTask<byte[], Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (routeCallback != null) {
                routeCallback.onRoutePlanStart();
            }
        }

        @Override
        protected Object doInBackground(byte[]... params) {
            return fetchRoutePlan(params);
        }

        protected void onPostExecute(Object routePlan) {
            deliverRoutePlan((RoutePlanRes) routePlan);
        }

        private RoutePlanRes fetchRoutePlan(byte[]... params) {
            try {
                String routePlanUrl = "https://routing.example/navi/v1/routeplan/";
                // Only params[0] is sent; any further arrays are ignored.
                byte[] result = NetUtils.postRequest(routePlanUrl,
                        params[0]);
                // A null reply or any exception, from the network or from parsing, yields null
                // instead of throwing.
                if (result != null) {
                    Wire wire = new Wire();
                    RoutePlanRes rp = wire.parseFrom(result, RoutePlanRes.class);
                    return rp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private void deliverRoutePlan(RoutePlanRes rp) {
            if (routeCallback != null) {
                // A null plan is still wrapped and delivered, with an empty string as the second
                // argument, so the callback must handle a wrapper around null.
                routeCallback.onRoutePlanResult(new RoutePlanWrapper(rp), "");
            }
        }

    }

    /**
     * Lets ValueAnimator.ofObject animate LatLng values for the marker slide.
     */
    private class LatLngTypeEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (LatLng) startValue, (LatLng) endValue);
        }

        /**
         * SphericalUtil.interpolate follows the great circle, so fraction 0.5 is the midpoint
         * along the sphere rather than the average of the coordinates.
         */
        private LatLng interpolate(float fraction, LatLng startValue, LatLng endValue) {
            // interpolate between the two points with the Google Maps utils API
            return SphericalUtil.interpolate(startValue, endValue, fraction);
        }
    }
}
