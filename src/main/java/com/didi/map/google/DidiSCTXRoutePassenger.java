/*
 * Shows a driver's route and car position on a Google map, from the passenger's side of one order.
 * setOrderProperty supplies the order, token and end points, and buildOrderRouteRequest turns them
 * into request bytes. The reply bytes come back through setOrderRouteResponse, which decodes them,
 * redraws the track when a new route id arrives, fires the route-change and personal-message
 * callbacks, and moves the car marker. Drawing, route state and the stored route id all live in
 * the DidiPassengerNavigationer made in the constructor, which this class configures and delegates
 * to. requestOrderRoute instead posts a ready PassengerOrderRouteReq on a background task via
 * OrderRouteCalculator.
 */
package com.didi.map.google;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.Order;
import com.didi.map.google.proto.DidiRoutePersonalCallback;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.PassengerOrderRouteReq;
import com.didi.map.google.proto.RouteMsg;
import com.didi.map.sctxcommonlib.config.DidiSCTXConfig;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DidiSCTXRoutePassenger implements IOrderRouteBiz {
    private final Context context;
    private final String phoneNum;
    private final DidiPassengerNavigationer navigationer;
    private Order order;
    private long driverId;
    private String token;
    private int psgBizType;
    private String didiVersion;
    private DidiSctxRouteChangeCallback routeChangeCallback;
    private Polyline trackPolyline;
    /**
     * Reused buffer of decoded track points; parseTrackPoints clears and refills it, and the same
     * list is handed to the navigationer for drawing.
     */
    private ArrayList<LatLng> trackPoints = new ArrayList();
    private GoogleMap googleMap;
    /**
     * Starts true; while it is false, parseTrackPoints still decodes points but skips drawing
     * them.
     */
    private boolean visible = true;
    private LatLng originPoint = null;
    private LatLng pickupEndPoint = null;
    private LatLng orderEndPoint = null;
    private GpsLocation driverLocation;
    /**
     * eta and distance hold the last non-negative values from a successful reply and stay 0 until
     * one arrives.
     */
    private int eta;
    private int distance;
    private NavLogger navLogger = null;
    private AttachRouteCallback attachRouteCallback = null;
    /**
     * Empty implementation given to the navigationer in the constructor so that it has a route
     * callback from the start; setAttachRouteCallback stores its argument in the other field.
     */
    private AttachRouteCallback defaultAttachRouteCallback = new AttachRouteCallback() {
    };
    private DidiRoutePersonalCallback personalCallback;

    public DidiSCTXRoutePassenger(Context context, GoogleMap googleMap, String phone) {
        // A null context is only logged; construction continues and the navigationer is still
        // created with it.
        if (context == null) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger init context or mapView = null");
        }

        this.context = context;
        this.googleMap = googleMap;
        this.phoneNum = phone;
        // The navigationer must exist before the calls below, which start it with its overlay
        // hidden, car animation off and smoothing on, and give it the phone number as debug info.
        this.navigationer = new DidiPassengerNavigationer(this.context);
        this.navigationer.setDebugInfo(phone);
        this.navigationer.setMap(googleMap);
        this.navigationer.setFlagA(false);
        this.navigationer.setFlagB(false);
        this.navigationer.setNavOverlayVisible(false);
        this.navigationer.setCarAnimationEnabled(false);
        this.navigationer.setCarSmoothEnable(true);
        this.navigationer.setUseDefaultRes(true);
        this.navigationer.setRouteCallback(this.defaultAttachRouteCallback);
        this.navigationer.logMessage("sctx ver:" + Utils.getVersionName());
    }

    public final void setAttachRouteCallback(AttachRouteCallback attachRouteCallback) {
        this.attachRouteCallback = attachRouteCallback;
    }

    public final void setPsgBizType(int bizType) {
        this.psgBizType = bizType;
    }

    public final void setMapPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        this.navigationer.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
    }

    public final void setMarkerIcon(BitmapDescriptor icon) {
        this.navigationer.setCarMarkerBitmap(icon);
    }

    public final void setRouteWidth(int width) {
        this.navigationer.setMarkerType(width);
    }

    public final void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        this.routeChangeCallback = callback;
    }

    public final void setOrderProperty(String orderId, int bizType, int orderStage, LatLng originPoint, LatLng pickupEndPoint, LatLng orderEndPoint, String token, long driverId) {
        // An empty or null orderId is logged and every argument is ignored, so the fields from any
        // earlier call stay in place.
        if (TextUtils.isEmpty(orderId)) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderProperty orderId is empty");

        } else {
            // bizType is kept as its decimal string, which buildOrderRouteRequest parses back into
            // the same int.
            this.order = new Order(orderId, Integer.toString(bizType), orderStage);
            this.token = token;
            this.driverId = driverId;
            this.originPoint = originPoint;
            this.pickupEndPoint = pickupEndPoint;
            this.orderEndPoint = orderEndPoint;
            if (this.navigationer != null) {
                // The token is also passed to the navigationer as its note.
                this.navigationer.setNote(token);
            }
        }
    }

    public final void show() {
        // Sets the flag so that later replies draw their track, then refreshes the map.
        this.visible = true;
        this.navigationer.refreshMap();
    }

    public final void hide() {
        this.navigationer.logMessage("hide");
        this.navigationer.setNavOverlayVisible(false);
        // The reference is cleared after removal so that later checks of it do not remove the same
        // polyline twice.
        if (this.trackPolyline != null) {
            this.trackPolyline.remove();
            this.trackPolyline = null;
        }

        this.visible = false;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final byte[] buildOrderRouteRequest() {
        Log.d("log1", this.getClass().getSimpleName() + " getOrderRouteRequest");
        // A missing order or phone number becomes an empty string; curRouteId is the
        // navigationer's last update time, the same value getCurrentRouteId reports.
        PassengerOrderRouteReq.Builder builder = (new PassengerOrderRouteReq.Builder()).orderId(this.order == null ? "" : this.order.orderId).phoneNum(this.phoneNum == null ? "" : this.phoneNum).driverId(Long.valueOf(this.driverId)).curRouteId(Long.valueOf(this.navigationer.getLastUpdateTime()));
        int bizType = this.order == null ? 0 : Integer.valueOf(this.order.bizType).intValue();
        // Without an order, bizType and orderStage are sent as 0.
        builder.bizType(Integer.valueOf(bizType)).orderStage(this.order == null ? Integer.valueOf(0) : this.order.orderStage).imei(Global.getImei(this.context));
        // Version 3 asks the server not to send a trajectory and version 2 asks for one; the
        // choice follows a global config flag.
        if (DidiSCTXConfig.useRouteVersion3) {
            builder.version("3").isNeedTraj(Boolean.valueOf(false));
        } else {
            builder.version("2").isNeedTraj(Boolean.valueOf(true));
        }

        builder.timestamp(Long.valueOf(System.currentTimeMillis()));
        // Coordinates are narrowed to float, which keeps about seven significant digits, so
        // 12.3456789 becomes about 12.345679; a null end point is simply left out.
        if (this.pickupEndPoint != null) {
            builder.pickupEndPoint((new DoublePoint.Builder()).lat((float) this.pickupEndPoint.latitude).lng((float) this.pickupEndPoint.longitude).build());
        }

        if (this.orderEndPoint != null) {
            builder.orderEndPoint((new DoublePoint.Builder()).lat((float) this.orderEndPoint.latitude).lng((float) this.orderEndPoint.longitude).build());
        }

        // A null token is only logged, and the request is still built without one.
        if (this.token != null) {
            builder.token(this.token);
        } else {
            Log.d("log1", this.getClass().getSimpleName() + "  getOrderRouteRequest() error: mToken is null");
        }

        // a negative passenger biz type falls back to the order's biz type
        if (this.psgBizType < 0) {
            // psgBizType defaults to 0, so this runs only after setPsgBizType was given a negative
            // value; the fallback is written back to the field, so later calls keep it even if the
            // order changes.
            this.psgBizType = bizType;
        }
        builder.psgBizType(Integer.valueOf(this.psgBizType));
        builder.sdkmaptype("google");
        builder.didiVersion(this.didiVersion == null ? "" : this.didiVersion);
        // Serialized with Wire for the caller to send.
        return builder.build().toByteArray();
    }

    public final void setOrderRouteResponse(byte[] messageData) {
        this.parseOrderRouteResponse(messageData, false);
    }

    public final void parseOrderRouteResponse(byte[] messageData, boolean ignore) {
        // Null or empty data and undecodable bytes are logged and leave all state untouched.
        if (messageData != null && messageData.length != 0) {
            MapPassengeOrderRouteRes res;
            try {
                res = (new Wire()).parseFrom(messageData, MapPassengeOrderRouteRes.class);
            } catch (IOException e) {
                Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb parse exception");

                return;
            }

            // A nonzero ret is only logged, and nothing on the map changes.
            if (res.ret.intValue() == 0) {
                Log.d("log1", this.getClass().getSimpleName() + "d = " + res.direction + ",res.getRouteId()= " + res.routeId + "。res.getTrajPoints()= " + res.trajPoints + "。res.getRoutePoints()= " + (res.routePoints != null));
                // A route counts as new only if its id is present, nonzero and different from the
                // stored one. With stored 0 and reply 42 the track is redrawn; a second reply with
                // 42 skips this branch but still updates driver location, eta and distance below.
                if (res.routeId != null && res.routeId.longValue() != 0L && res.routeId.longValue() != this.navigationer.routeId) {
                    // The old polyline is removed only when an earlier route had been accepted.
                    if (this.navigationer.routeId != 0L && this.trackPolyline != null) {
                        this.trackPolyline.remove();
                        this.trackPolyline = null;
                    }

                    // Decodes the route points into trackPoints and draws them if visible. The
                    // returned start point goes to the route-change callback, or the
                    // navigationer's route start does when the reply has no points.
                    LatLng polyStartPoint = this.parseTrackPoints(res.routePoints);
                    // The callback fires only when the navigationer accepts the route.
                    if (this.navigationer.updateRouteFromResponse(res) && this.routeChangeCallback != null) {
                        LatLng rtStart = null;
                        if (polyStartPoint == null) {
                            rtStart = this.navigationer.getRouteStartPoint();
                        } else {
                            rtStart = polyStartPoint;
                        }

                        this.routeChangeCallback.onRouteChanged(rtStart, this.navigationer.getFirstRoutePoint(), this.navigationer.getRouteEndPoint());
                    }

                    int i;
                    RouteMsg routeMsg;
                    // Only the first message of type 1 or 2 is forwarded, so at most one is
                    // forwarded per reply.
                    if (res.naviMsgs.size() > 0 && this.personalCallback != null) {
                        for (i = 0; i < res.naviMsgs.size(); ++i) {
                            routeMsg = res.naviMsgs.get(i);
                            if (routeMsg != null && (routeMsg.type.intValue() == 1 || routeMsg.type.intValue() == 2)) {
                                this.personalCallback.onResult(routeMsg.type, routeMsg.msgStr);
                                break;
                            }
                        }
                    }

                    // Stored after the work above so that replies carrying the same id are not
                    // redrawn.
                    this.navigationer.routeId = res.routeId.longValue();
                } else if (this.navigationer.routeId == 0L && res.trajPoints != null && res.trajPoints.base != null) {
                    if (this.trackPolyline != null) {
                        this.trackPolyline.remove();
                        this.trackPolyline = null;
                    }

                    this.parseTrackPoints(res.trajPoints);
                }

                // Runs on every reply with ret 0, whether or not the route changed.
                this.updateDriverLocation(res);

                // A negative eta or distance keeps the previous value.
                if (res.eta.intValue() >= 0) {
                    this.eta = res.eta;
                }

                if (res.distance.intValue() >= 0) {
                    this.distance = res.distance.intValue();
                }

            } else {
                Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb ret = " + res.ret);
            }
        } else {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse data is null");
        }
    }

    private void updateDriverLocation(MapPassengeOrderRouteRes res) {
        // Builds a synthetic fix for the navigationer. Without driverPoint the coordinates stay as
        // a new GpsLocation has them, the reply's direction is carried in the accuracy field, and
        // speed, type and provider are fixed values.
        GpsLocation location = new GpsLocation();
        if (res.driverPoint != null) {
            location.latitude = res.driverPoint.lat.floatValue();
            location.longitude = res.driverPoint.lng.floatValue();
        }

        location.accuracy = res.direction.intValue();
        location.time = System.currentTimeMillis();
        location.speed = 3.0F;
        location.type = 10;
        location.provider = "gps";
        this.navigationer.updateLocation(location, 0, "");
        this.driverLocation = location;
        Log.d("log1", this.getClass().getSimpleName() + " driver location >> handleLocation >> " + location.latitude + " " + location.longitude);
    }

    public final long getCurrentRouteId() {
        // Returns the last update time rather than navigationer.routeId, matching the curRouteId
        // sent in the request.
        this.navigationer.logMessage("getCurrentRouteId :" + this.navigationer.getLastUpdateTime());
        return this.navigationer.getLastUpdateTime();
    }

    public final int getScene() {
        // Returns 0 when no order has been set.
        if (this.order == null) {
            return 0;
        } else {
            this.navigationer.logMessage("scene :" + this.order.orderStage);
            return this.order.orderStage;
        }
    }

    public final LatLng getDriverLatLng() {
        // Null before the first successful reply and after reset; otherwise a new LatLng is built
        // on each call.
        return this.driverLocation == null ? null : new LatLng(this.driverLocation.latitude, this.driverLocation.longitude);
    }

    private LatLng parseTrackPoints(DiffGeoPoints geoPoints) {
        // Without a base point nothing changes and null is returned, so the caller falls back to
        // another start point.
        if (geoPoints != null && geoPoints.base != null) {
            this.trackPoints.clear();
            double lat = (double) geoPoints.base.lat.floatValue();
            double lng = (double) geoPoints.base.lng.floatValue();
            // Coordinates arrive scaled by 100000, and each delta is in hundredths of that unit,
            // summed onto the running value. For example, a base lat of 3000000 gives 30.0, then a
            // delta of 150 adds 1.5 units, giving 30.000015.
            LatLng startPoint = new LatLng(lat / 100000.0D, lng / 100000.0D);
            this.trackPoints.add(startPoint);
            int i;
            // If the two delta lists differ in length, only the start point is kept.
            if (geoPoints.dlats.size() == geoPoints.dlngs.size()) {
                for (i = 0; i < geoPoints.dlats.size(); ++i) {
                    lat += (double) geoPoints.dlats.get(i).intValue() / 100.0D;
                    lng += (double) geoPoints.dlngs.get(i).intValue() / 100.0D;
                    this.trackPoints.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                }
            }

            if (this.visible) {
                this.drawDriveTrack();
            }

            return startPoint;
        } else {
            return null;
        }
    }

    private void drawDriveTrack() {
        Log.d("log1", this.getClass().getSimpleName() + " showDriveTrackRoute mTrackPoints.size = " + this.trackPoints.size() + " line = " + this.trackPolyline);
        // Passes the shared list; the navigationer does the drawing.
        this.navigationer.drawRoutePolylines(this.trackPoints);
    }

    public final void reset() {
        // The navigationer is reset first, then hide() removes the track and sets visible to
        // false, so show() is needed before tracks are drawn again.
        this.navigationer.reset();
        this.hide();
        this.driverLocation = null;
    }

    public final int getEta() {
        return this.eta;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final Marker getNavMarker() {
        return this.navigationer.getCarMarker();
    }

    public final void zoomToNaviRoute2(List<LatLng> allPointList, List<LatLng> dashPointList) {
        this.navigationer.logMessage("zoomToNaviRoute(points, mapElements)");
        // The dash list may be null, which is what zoomToRoutePoints passes; zoomToRoute is called
        // with true only after the points are set.
        this.navigationer.setRoutePoints(allPointList, dashPointList);
        this.navigationer.zoomToRoute(true);
    }

    @Deprecated
    public final void resetLegacy() {
    }

    public final void zoomToRoutePoints(List<LatLng> allPointList) {
        this.zoomToNaviRoute2(allPointList, (List) null);
    }

    public final void setNavLogger(NavLogger logger) {
        this.navLogger = logger;
    }

    public final void setPersonalCallback(DidiRoutePersonalCallback personalCallback) {
        this.personalCallback = personalCallback;
    }

    public final void setDidiVersion(String mDidiVersion) {
        this.didiVersion = mDidiVersion;
    }

    public final void setCompassEnabled(boolean enable) {
    }

    public final void setTrafficEnabled(boolean enable) {
    }

    @Override
    public final void requestOrderRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback) {
        // Passenger requests made here always use the BRAZIL category and the non-debug URL.
        this.executeOrderRoute(reqModel, callback, BizCategory.BRAZIL, false);
    }

    private void executeOrderRoute(IOrderRouteReqModel reqModel, IOrderRouteCallback callback, BizCategory bizCategory, boolean isEnvDebug) {
        // Only a PassengerOrderRouteReq is sent, re-encoded to bytes. Anything else, including
        // null, gets onFinish with a null result and a fixed invalid-parameter message, if a
        // callback is set.
        if (reqModel != null && reqModel instanceof PassengerOrderRouteReq) {
            PassengerOrderRouteReq passengerOrderRouteReq = (PassengerOrderRouteReq) reqModel;
            // bizCategory 默认是 BRAZIL
            (new OrderRouteCalculator(bizCategory, false, callback, false)).execute(new byte[][]{passengerOrderRouteReq.toByteArray()});
        } else if (callback != null) {
            callback.onFinish(null, "请求参数非法");
        }
    }

    /**
     * Receives the decoded track start (or the navigationer's route start when the reply had no
     * points), the navigationer's first route point and its route end.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteChanged(LatLng routeStart, LatLng firstPoint, LatLng routeEnd);
    }
}
