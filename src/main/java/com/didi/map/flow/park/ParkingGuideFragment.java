/*
 * Shows a map that guides the user on foot from their current position to a parked car's spot,
 * with the spot number and plate in the top and bottom panels. onViewCreated reads and URL-decodes
 * the arguments and starts the map loading; onMapReady then requests the parking-lot data for the
 * id, adds the destination marker and, when enabled, starts location and heading updates. All
 * camera framing goes through doBestView, which runs on map ready, surface changes, data load, the
 * first fix, resume, the reset button and a repeating ten-second timer that any touch restarts.
 * Fixes inside the loaded lot bounds redraw a dotted guide line and a distance bubble, and
 * onDestroyView undoes the registrations and removes the overlays.
 */
package com.didi.map.flow.park;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.map.flow.R;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.OnMapAllGestureAdapter;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.zenvinia.sdk.location.LocationHook;
import com.sdk.address.address.viewstack.util.STUtils;
import com.sdk.poibase.PoiBaseLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车场引导页：展示停车场、车位号及步行引导线
 */
public class ParkingGuideFragment extends Fragment implements DIDILocationListener, OrientationListener {

    // car_park_id: 停车场ID
    public static final String KEY_PARAM_PARKING_ID = "car_park_id";
    // car_lat: 停车场纬度
    public static final String KEY_PARAM_LAT = "car_lat";
    // car_lng: 停车场经度
    public static final String KEY_PARAM_LNG = "car_lng";
    // driver_plate_num: 司机车牌号
    public static final String KEY_PARAM_PLATE_NUMBER = "driver_plate_num";
    // parking_num 车位号
    public static final String KEY_PARAM_PARKING_NUMBER = "parking_num";
    // oid 订单id
    public static final String KEY_PARAM_ORDER_ID = "oid";
    public static final int ZINDEX_USER = 98;

    /**
     * Animator that turns the location arrow toward the latest heading; it is replaced whenever
     * the heading moves more than 5 degrees, and cancelled in onDestroyView.
     */
    public ValueAnimator rotateAnimator;
    /**
     * Last angle the location marker accepted, kept in [0, 360); it is the start value of the next
     * rotation and the reference compared with each new azimuth.
     */
    public float arrowAngle;

    public final LinearInterpolator interpolator = new LinearInterpolator();
    /**
     * Normalises each animated value into [0, 360), so -10 becomes 350 and 370 becomes 10.
     * arrowAngle is updated only when updateArrowRotateAngle returns true, so it follows what the
     * marker actually shows.
     */
    public final ValueAnimator.AnimatorUpdateListener arrowAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (locationMarker != null) {
                float value = (float) animation.getAnimatedValue();
                value = (360 + value) % 360;
                if (locationMarker.updateArrowRotateAngle(value)) {
                    arrowAngle = value;
                }
            }
        }
    };
    /**
     * Entered in onViewCreated and exited in onDestroyView; the two calls are meant to stay
     * paired.
     */
    public final Scene parkingScene = new Scene("map", "page_parking_map");

    public MapView mapView;
    public Map map;
    public View topParent;
    public View bottomParent;
    public Marker destMarker;
    public Line guideLine;
    public Marker walkBubbleMarker;
    public ParkingMapLocationMarker locationMarker;
    /**
     * Created only in onMapReady, so it is null until the map is ready, and every caller checks
     * for that.
     */
    public BestViewHandler bestViewHandler;

    public float parkingLat;// 停车场（目的地）纬度
    public float parkingLng;// 停车场（目的地）经度
    public String parkingId;
    public String plateNumber;
    public String parkingNumber;
    public String orderId;
    public DIDILocation lastLocation = null;   //最新的定位点，在第一个定位点到来的时候触发最佳视野
    public boolean parkMapLoadSuccess = false; // 路边停车场数据是否加载成功（回调）
    public LatLngBounds parkingBounds = null; //路边停车场的边界，在回调时赋值
    /**
     * True until the first non-null fix has triggered a reframe in onLocation.
     */
    public boolean firstLocation = true;
    public boolean displayLocation = false;  //是否显示定位

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_park_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context ctx = getContext();
        if (ctx == null) {
            log("onViewCreated context null!");
            return;
        }

        // Service scene entered here, after the context check; onDestroyView exits it.
        SceneManager.enterServiceScene(parkingScene);

        Bundle bundle = getArguments();
        if (bundle == null) {
            log("getArguments is null!");
        } else {
            // Every argument is URL-decoded first. A coordinate that is missing or unparsable
            // becomes 0 through safeParseFloat, and isParkingLocationValid later judges the pair;
            // without a bundle the fields keep their defaults.
            parkingId = urlDecode(bundle.getString(KEY_PARAM_PARKING_ID));
            parkingLat = safeParseFloat(urlDecode(bundle.getString(KEY_PARAM_LAT)));
            parkingLng = safeParseFloat(urlDecode(bundle.getString(KEY_PARAM_LNG)));
            plateNumber = urlDecode(bundle.getString(KEY_PARAM_PLATE_NUMBER));
            parkingNumber = urlDecode(bundle.getString(KEY_PARAM_PARKING_NUMBER));
            orderId = urlDecode(bundle.getString(KEY_PARAM_ORDER_ID));

            log("parkingId:" + parkingId + ",dstLat:" + parkingLat + ",dstLng:" + parkingLng + ",carPlateNumber:" + plateNumber + ",parkingNumber:" + parkingNumber);
        }

        // Read once; it decides both the registration in onMapReady and the unregistration in
        // onDestroyView, so those two places agree.
        displayLocation = MapFlowApolloUtils.isParkingMapLocationDisplay();
        DIDILocation location = DIDILocationManager.getInstance(ctx).getLastKnownLocation();

        // When there is no last known fix, the page-show event reports 0 for the user's latitude
        // and longitude.
        MapFlowOmegaUtils.trackParkingMapPageShow(orderId, parkingNumber, parkingLat, parkingLng,
                location != null ? location.getLatitude() : 0, location != null ? location.getLongitude() : 0);

        mapView = view.findViewById(R.id.mapview_park_guide);
        bottomParent = view.findViewById(R.id.ll_bottom_parent);
        topParent = view.findViewById(R.id.ll_top_parent);

        // The blank view takes the status bar's height, so the top panel starts below the status
        // bar.
        View status = view.findViewById(R.id.park_map_fragment_status_blank);
        ViewGroup.LayoutParams lp = status.getLayoutParams();
        lp.height = STUtils.INSTANCE.getStatusBarHeight(getContext());
        status.setLayoutParams(lp);

        view.findViewById(R.id.park_map_back_button).setOnClickListener(this::onClick);
        view.findViewById(R.id.btn_exit_navigation).setOnClickListener(this::onClick);
        view.findViewById(R.id.btn_arrived).setOnClickListener(this::onClick);
        view.findViewById(R.id.btn_reset).setOnClickListener(this::onClick);


        mapView.setParkingMap(true);
        LatLng initLatLng;
        // The initial centre is the parking spot if its coordinates are valid, else the last known
        // device fix, else MapUtil.getBestLastPosition. It is set before init, at zoom 20 with the
        // other two values 0.
        if (isParkingLocationValid()) {
            initLatLng = new LatLng(parkingLat, parkingLng);
        } else {
            if (location != null) {
                initLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                initLatLng = MapUtil.getBestLastPosition(getContext());
            }
        }
        CameraPosition cameraPosition = new CameraPosition(initLatLng, 20, 0, 0);
        mapView.setCameraPosition(cameraPosition);
        mapView.init(MapVendor.DIDI);

        // The asset font is applied to the spot and plate numbers. Each number and its label are
        // shown only for non-empty text; the plate-colour view is hidden only when the plate is
        // missing.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/BarlowSemiCondensedMedium.ttf");
        if (typeface != null) {
            TextView tvCarNumber = view.findViewById(R.id.tv_parking_spot);
            TextView tvParkingLabel = view.findViewById(R.id.tv_parking_label);
            if (parkingNumber != null && !parkingNumber.isEmpty()) {
                if (tvCarNumber != null) {
                    tvCarNumber.setTypeface(typeface);
                    tvCarNumber.setText(parkingNumber);
                    tvCarNumber.setVisibility(View.VISIBLE);
                }
                if (tvParkingLabel != null) {
                    tvParkingLabel.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvCarNumber != null) {
                    tvCarNumber.setVisibility(View.GONE);
                }
                if (tvParkingLabel != null) {
                    tvParkingLabel.setVisibility(View.GONE);
                }
            }
            TextView tvLicensePlate = view.findViewById(R.id.tv_license_plate);
            TextView tvPlateLabel = view.findViewById(R.id.tv_plate_label);
            TextView tvPlateColor = view.findViewById(R.id.tv_plate_color);
            if (plateNumber != null && !plateNumber.isEmpty()) {
                if (tvLicensePlate != null) {
                    tvLicensePlate.setTypeface(typeface);
                    tvLicensePlate.setText(plateNumber);
                    tvLicensePlate.setVisibility(View.VISIBLE);
                }
                if (tvPlateLabel != null) {
                    tvPlateLabel.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvLicensePlate != null) {
                    tvLicensePlate.setVisibility(View.GONE);
                }
                if (tvPlateLabel != null) {
                    tvPlateLabel.setVisibility(View.GONE);
                }
                if (tvPlateColor != null) {
                    tvPlateColor.setVisibility(View.GONE);
                }
            }
        }

        // The map arrives asynchronously, possibly after the fragment has left its host, hence the
        // context and isAdded/isDetached checks before any state is touched.
        mapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map map) {
                log("onMapReady:" + map + " isAdded:" + isAdded() + " isDetached:" + isDetached()
                        + " isDisplayLocation:" + displayLocation + " context:" + ctx);
                Context context = getContext();
                if (context == null) {
                    log("onMapReady context null!");
                    return;
                }

                if (!isAdded() || isDetached()) {
                    return;
                }

                ParkingGuideFragment.this.map = map;
                // Requests the parking-lot data for this id; the result comes back through
                // parkingMapLoadListener, which sets parkMapLoadSuccess and parkingBounds.
                map.setParkingId(parkingId, parkingMapLoadListener);

                map.addOnMapAllGestureListener(gestureListener);
                // The fitted framing depends on the map size and the panel heights, so a surface
                // change reframes.
                map.setSurfaceChangeListener(new Map.SurfaceChangeListener() {
                    @Override
                    public void onSurfaceChange(int width, int height) {
                        doBestView("onSurfaceChange");
                    }
                });
                // Tilt is disabled but rotation stays enabled; doBestView sets bearing and tilt
                // back to 0 whenever it reframes.
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(true);

                if (displayLocation) {
                    // Location and heading updates are started only here and only when
                    // displayLocation is set, with this fragment as the listener for both.
                    DIDILocationUpdateOption locOption = new DIDILocationUpdateOption();
                    locOption.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
                    locOption.setModuleKey("map_page_parking_map");

                    LocationHook.requestLocationUpdates(DIDILocationManager.getInstance(context),
                            ParkingGuideFragment.this, locOption);
                    OrientationManager.getInstance(context).addListener(ParkingGuideFragment.this);

                    Context locationCtx = getContext();
                    // The location marker exists only in this branch, which is why doBestView,
                    // onLocation, onError and onOrientationUpdated all check it for null.
                    locationMarker = new ParkingMapLocationMarker();
                    locationMarker.init(locationCtx, map);
                    locationMarker.useNewStyle(true);
                    locationMarker.setVisible(true);
                }

                Context mContext = getContext();
                // With a valid spot, the destination marker is created once from a
                // ParkingGuideDestinationView bitmap showing the spot number, anchored at
                // horizontal centre and bottom edge (0.5, 1). Later calls only move it.
                if (!isParkingLocationValid()) {
                    log("drawCarMarker location invalid!" + parkingLat + "," + parkingLng);
                } else if (destMarker == null) {
                    MarkerOptions mo = new MarkerOptions();
                    mo.position(new LatLng(parkingLat, parkingLng));
                    mo.zIndex(97);
                    mo.flat(false);
                    mo.anchor(0.5f, 1f);
                    ParkingGuideDestinationView destView = new ParkingGuideDestinationView(mContext);
                    destView.setParkingNumber(parkingNumber);
                    Bitmap bitmap = MapUtil.getViewBitmap(destView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    destMarker = map.addMarker(mo);
                } else {
                    destMarker.setPosition(new LatLng(parkingLat, parkingLng));
                }

                doBestView("onMapReady");

                // The first automatic reframe is scheduled RESET_VIEW_TIME after map ready;
                // BestViewHandler then reschedules it every time it runs.
                bestViewHandler = new BestViewHandler(ParkingGuideFragment.this);
                bestViewHandler.sendEmptyMessageDelayed(3227993, RESET_VIEW_TIME);
            }
        });
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_arrived
                || id == R.id.btn_exit_navigation
                || id == R.id.park_map_back_button) {

        } else if (id == R.id.btn_reset) {
            // Reset reframes at once and restarts the timer, so the next automatic reframe comes a
            // full RESET_VIEW_TIME later instead of at the old schedule.
            doBestView("manual");
            // 地图未就绪时 handler 尚未创建
            if (bestViewHandler != null) {
                bestViewHandler.removeMessages(3227993);
                bestViewHandler.sendEmptyMessageDelayed(3227993, RESET_VIEW_TIME);
            }
        }
    }

    /**
     * Runs on the main looper and holds the fragment weakly, so a queued message does not keep it
     * reachable. Each handled message reframes and queues the next one, so the loop runs until
     * onDestroyView clears the queue.
     */
    public static class BestViewHandler extends Handler {

        public final WeakReference<ParkingGuideFragment> fragmentRef;

        public BestViewHandler(ParkingGuideFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3227993) {
                ParkingGuideFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.doBestView("auto");
                }
                sendEmptyMessageDelayed(3227993, RESET_VIEW_TIME);
            }
        }
    }

    /**
     * Ten seconds in milliseconds; it is the delay for the first automatic reframe and after each
     * reset or touch.
     */
    private static final long RESET_VIEW_TIME = 10 * 1000;


    /**
     * Each touch-down and move pushes the next automatic reframe RESET_VIEW_TIME into the future,
     * so the camera does not jump back while the user is panning.
     */
    public final Map.OnMapAllGestureListener gestureListener = new OnMapAllGestureAdapter() {
        @Override
        public boolean onDown(float v, float v1) {
            if (bestViewHandler != null) {
                bestViewHandler.removeMessages(3227993);
                bestViewHandler.sendEmptyMessageDelayed(3227993, RESET_VIEW_TIME);
            }
            return super.onDown(v, v1);
        }

        @Override
        public boolean onMove(float v, float v1) {
            if (bestViewHandler != null) {
                bestViewHandler.removeMessages(3227993);
                bestViewHandler.sendEmptyMessageDelayed(3227993, RESET_VIEW_TIME);
            }
            return super.onMove(v, v1);
        }
    };


    /**
     * Uses one of two framings. If the user is not inside the lot, the lot data is not loaded, or
     * the spot is invalid, it centres on one point at zoom 20, north-up and flat. Otherwise it
     * fits the location marker's markers plus the destination marker inside the space left between
     * the panels. Nothing happens before the map is ready.
     */
    public final void doBestView(String from) {
        if (map == null) {
            log("source " + from + " doBestView map is null!");
            return;
        }

        boolean isParkingLocationValid = isParkingLocationValid();
        boolean isUserInsideParking = isUserInsideParking();
        String logStr = "doBestView source:" + from + ",isUserInsideParking:" + isUserInsideParking
                + " loadParkMapSuccess:" + parkMapLoadSuccess + " slotLatLngValid:" + isParkingLocationValid
                + " bounds:" + (this.parkingBounds != null);

        CameraUpdate update;
        if (!isUserInsideParking || !parkMapLoadSuccess || !isParkingLocationValid) {
            LatLng target;
            // Example: coordinates that parsed to 0 and failed validation, with bounds already
            // loaded, centre the camera on the lot's centre. With no bounds yet, the target is
            // still the spot coordinates.
            if (!isParkingLocationValid && this.parkingBounds != null) {
                target = this.parkingBounds.getCenter();
            } else {
                target = new LatLng(parkingLat, parkingLng);
            }
            CameraPosition position = new CameraPosition.Builder()
                    .target(target)
                    .bearing(0.0f)
                    .tilt(0.0f)
                    .zoom(20.0f)
                    .build();
            update = CameraUpdateFactory.newCameraPosition(position);
            logStr += " cameraPosition:" + position;
        } else { // 用户在停车场内，停车场数据和车位坐标都有效
            List<Marker> list;
            if (locationMarker != null) {
                list = new ArrayList<>(locationMarker.getMarkers());
            } else {
                list = new ArrayList<>();
            }
            list.add(destMarker);
            // Panel heights are read at call time; an Android view that has not been laid out yet
            // reports 0.
            int top = topParent.getHeight();
            int bottom = bottomParent.getHeight();
            // Padding is 50 left and right, the top panel height plus 50 at the top, and the
            // bottom panel height at the bottom, so both markers stay clear of the panels.
            CameraPosition cameraPosition = map.calculateZoomToSpanLevel(list, null, 50, 50, top + 50, bottom);

            logStr += " top:" + top + " bottom:" + bottom + " cameraPosition:" + cameraPosition;
            update = CameraUpdateFactory.newCameraPosition(cameraPosition);
            // The fitted position can carry the current bearing or tilt, so both are forced to 0
            // to keep the view north-up and flat.
            update.getCameraUpdateParams().bearing = 0;
            update.getCameraUpdateParams().tilt = 0;
        }

        map.animateCamera(update);
        log(logStr);
    }

    /**
     * Never throws: null makes Float.parseFloat throw a NullPointerException and text such as
     * "abc" throws a NumberFormatException, and both give 0 plus a log line.
     */
    public static float safeParseFloat(final String floatStr) {
        float r;
        try {
            r = Float.parseFloat(floatStr);
        } catch (Exception e) {
            r = 0;
            log("safeParse " + floatStr + " error!" + e.getMessage());
        }
        return r;
    }

    /**
     * Every log line of this screen goes out under the tag "ParkGuide".
     */
    public static void log(String msg) {
        PoiBaseLog.i("ParkGuide", msg);
    }

    /**
     * True only when bounds have arrived, at least one fix is stored, and that fix lies within the
     * bounds. Bounds count even when the load reported failure, so doBestView also checks
     * parkMapLoadSuccess.
     */
    public final boolean isUserInsideParking() {
        return (this.parkingBounds != null && this.lastLocation != null &&
                this.parkingBounds.contains(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
    }

    /** The value URL-decoded as UTF-8 ('+' becomes a space); null stays null, bad input is kept as is. */
    private static String urlDecode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public final boolean isParkingLocationValid() {
        // The Location with an empty provider exists only so the coordinates can go through
        // Utils.isValidLocation.
        Location location = new Location("");
        location.setLatitude(parkingLat);
        location.setLongitude(parkingLng);
        return Utils.isValidLocation(location);
    }

    public final Map.OnParkingMapLoadListener parkingMapLoadListener = new Map.OnParkingMapLoadListener() {
        @Override
        public void onParkingMapLoad(boolean success, LatLngBounds bounds) {
            // Both fields are stored before the null check, so a load that returns no bounds also
            // replaces earlier bounds with null.
            parkMapLoadSuccess = success;
            parkingBounds = bounds;

            if (bounds == null) {
                log("onParkingMapLoad loadSuccess:" + success + " bounds is null!");
                return;
            }
            log("onParkingMapLoad loadSuccess:" + success + " bounds:" + bounds);
            // Replays the stored fix, so the guide line and bubble appear as soon as the bounds
            // are known instead of waiting for the next location update.
            if (lastLocation != null) {
                onLocation(lastLocation);
            }
            doBestView("onParkingMapLoad");
        }
    };

    /* DiDiLocationListener start */
    @Override
    public void onLocation(DIDILocation didiLocation) {
        // Updates that arrive after the fragment lost its context or was detached are dropped.
        if (getContext() == null || isDetached()) {
            log("onLocationChanged isDetached!");
            return;
        }
        if (didiLocation == null) {
            log("onLocationChanged didiLocation is null!");
            return;
        }

        // Runs before lastLocation is assigned, so on the first fix isUserInsideParking still sees
        // the old value (null) and the fallback framing is used. The flag is cleared even when the
        // map is not ready yet.
        if (firstLocation) {
            doBestView("first location");
            firstLocation = false;
        }
        // Stored before the map check, so fixes that arrive before the map is ready can still be
        // replayed by parkingMapLoadListener.
        lastLocation = didiLocation;

        if (map == null) {
            log("onLocationChanged map is null!");
            return;
        }

        if (locationMarker != null) {
            locationMarker.setVisible(true);
        }
        LatLng location = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        if (locationMarker != null) {
            locationMarker.updatePosition(location);
        }

        // With an invalid spot the location marker still moves, but no line or bubble is drawn.
        if (!isParkingLocationValid()) {
            log("onLocationChanged parking lat lng invalid! (" + parkingLng + "," + parkingLat);
            return;
        }
        boolean pisUserInsideParking = isUserInsideParking();
        log("onLocationChanged pisUserInsideParking:" + pisUserInsideParking + " location:" + didiLocation);

        // Outside the lot bounds, the line and the bubble are removed from the map.
        if (!pisUserInsideParking) {
            map.remove(guideLine);
            map.remove(walkBubbleMarker);
            walkBubbleMarker = null;
            return;
        }

        // The line is rebuilt on every fix rather than moved: two points from the fix to the spot,
        // drawn with the asset image, width and spacing 18, zIndex 96, below the destination (97)
        // and the bubble (99).
        if (guideLine != null) {
            guideLine.setVisible(false);
            map.remove(guideLine);
        }
        LineOptions lo = new LineOptions();
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()));
        points.add(new LatLng(parkingLat, parkingLng));
        lo.add(points);
        lo.type(2);
        lo.dottedResType(3);
        lo.customImageNameInAssets("parking_guide_line_image.png");
        lo.width(18);
        lo.spacing(18);
        lo.zIndex(96);
        guideLine = map.addLine(lo);

        // 添加marker
        float w = 1f;
        float h = 1f;
        float yOffset = 0f;
        // The bubble sits at the plain average of the two coordinates, e.g. (30.000, 120.000) and
        // (30.002, 120.004) give (30.001, 120.002).
        double latitude = (didiLocation.getLatitude() + parkingLat) / 2;
        double longitude = (didiLocation.getLongitude() + parkingLng) / 2;
        LatLng latLng = new LatLng(latitude, longitude);

        WalkDistanceBubbleView walkNaviBubble = new WalkDistanceBubbleView(getContext());
        double distance = MapUtil.getDistance(new LatLng(parkingLat, parkingLng),
                new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()));
        // The distance is truncated, not rounded, so 37.9 is shown as 37.
        walkNaviBubble.setDistance((int) distance);
        Bitmap bitmap = MapUtil.getViewBitmap(walkNaviBubble);

        // The bubble marker is created once with anchor (1, 1); later fixes only swap its bitmap
        // and move it.
        if (walkBubbleMarker == null) {
            MarkerOptions mo = new MarkerOptions();
            mo.position(latLng);
            mo.zIndex(99);
            mo.flat(false);
            mo.anchor(w, h + yOffset);
            mo.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            walkBubbleMarker = map.addMarker(mo);
        } else {
            walkBubbleMarker.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
            walkBubbleMarker.setPosition(latLng);
        }
    }

    @Override
    public void onError(int errType, ErrInfo errInfo) {
        log("onLocationError :" + errInfo);
        // Only when the marker exists: the error is passed on with the last known position, or 0,
        // 0 when there is none.
        if (getContext() != null && locationMarker != null) {
            DIDILocation location = DIDILocationManager.getInstance(getContext()).getLastKnownLocation();
            double lat = 0, lng = 0;
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();
            }
            locationMarker.notifyLocationError(lat, lng);
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /* DiDiLocationListener end */

    @Override
    public void onOrientationUpdated(float azimuth, float pitch, float roll) {
        if (locationMarker == null) {
            return;
        }

        // Heading changes of 5 degrees or less are ignored; larger ones cancel the running
        // animation and strip its listener, so two animations never drive the arrow at once.
        float distance = Math.abs(arrowAngle - azimuth);
        if (distance > 5) {
            if (rotateAnimator != null) {
                if (rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                }
                rotateAnimator.removeAllUpdateListeners();
            }

            float newAngle = arrowAngle;
            // Takes the short way round the circle. Example: arrow 350, azimuth 10 gives 340 >
            // 300, so the target becomes 370 and the arrow turns 20 degrees; the update listener
            // turns 370 into 10. Arrow 5 and azimuth 355 gives a target of -5.
            if (newAngle - azimuth > 300) {
                azimuth += 360;
            } else if (azimuth - newAngle > 300) {
                azimuth -= 360;
            }

            rotateAnimator = ValueAnimator.ofFloat(newAngle, azimuth);
            // A 150 ms linear rotation per accepted heading change.
            rotateAnimator.setDuration(150);
            rotateAnimator.addUpdateListener(arrowAnimatorListener);
            rotateAnimator.setInterpolator(interpolator);
            rotateAnimator.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mapView is null if onViewCreated returned early, hence this check here and in the other
        // lifecycle callbacks.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Reframes on every resume; before the map is ready doBestView only logs.
        doBestView("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        SceneManager.exitServiceScene(parkingScene);

        Context ctx = getContext();
        // Same condition as the registration in onMapReady, so location and heading listeners are
        // removed only when they could have been added.
        if (ctx != null && displayLocation) {
            LocationHook.removeLocationUpdates(DIDILocationManager.getInstance(ctx),
                    ParkingGuideFragment.this);

            OrientationManager.getInstance(ctx).removeListener(ParkingGuideFragment.this);
        }

        // Stops the arrow animation so no frame reaches the marker after it is removed below.
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            rotateAnimator.removeAllUpdateListeners();
        }

        if (bestViewHandler != null) {
            // A null token clears every pending message, which ends the self-rescheduling reframe
            // loop.
            bestViewHandler.removeCallbacksAndMessages(null);
        }

        if (locationMarker != null) {
            locationMarker.setVisible(false);
            locationMarker.removeSelf();
        }

        // Overlays and the gesture listener are removed while the map still exists; the fields are
        // nulled so onLocation and onMapReady would create new markers rather than reuse removed
        // ones.
        if (map != null) {
            map.remove(destMarker);
            destMarker = null;
            map.remove(walkBubbleMarker);
            walkBubbleMarker = null;
            map.remove(guideLine);
            map.removeOnMapAllGestureListener(gestureListener);
        }

        if (mapView != null) {
            // The MapView is destroyed last, after everything drawn on its map has been removed.
            mapView.onDestroy();
        }
    }
}
