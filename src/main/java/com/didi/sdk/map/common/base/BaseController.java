package com.didi.sdk.map.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The map side of a poi selector (search, poi detail, departure sync, minibus destination): it
 * follows the map's gestures and camera, and tells its subclass when the map was dragged, touched
 * up, settled at a new place, or zoomed. A settled map whose lookup failed offline is looked up
 * again when the network comes back.
 */
public abstract class BaseController {

    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    protected final Context mContext;
    protected final Map mMap;
    protected final CommonSelectorParamConfig mParamConfig;
    protected final CommonRecommendMarkerController commonRecommendMarkerController;
    protected final CommonFenceController commonFenceController;

    protected boolean isDraging = false;
    protected boolean isMapStable = false;
    protected boolean isTouchUp = true;
    /** -1 never equals a real zoom, so the first settled map after start counts as a zoom change. */
    protected float lastZoom = -1f;
    protected boolean isControllerStart = false;
    /** The id of the newest lookup; older lookups compare unequal and are dropped. */
    protected final AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    protected boolean networkConnected = false;
    /** Set when a lookup was started again because the network came back. */
    protected boolean recoverNetworkRequest = false;
    protected final Listener listener = new Listener();
    private final NetworkReceiver networkReceiver = new NetworkReceiver();
    /** onMapStable is ignored until the camera has moved once. */
    private boolean enableMapStable = false;

    protected BaseController(@NonNull CommonSelectorParamConfig config) {
        this.mParamConfig = config;
        this.mMap = config.getMap();
        this.mContext = config.getContext();
        this.commonRecommendMarkerController = new CommonRecommendMarkerController(config);
        this.commonFenceController = new CommonFenceController(config);
    }

    public CommonSelectorParamConfig getParamConfig() {
        return mParamConfig;
    }

    /** The id of the newest loading task; a task whose id differs has been overtaken. */
    public int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /** The camera moved. */
    public abstract void handleCameraChange(CameraPosition cameraPosition);

    /** The user drags the map. */
    public abstract void handleScroll();

    /** The user lifted the finger off the map. */
    public abstract void handleUp();

    /** The map settled (finger up and camera still); moveCamera tells whether a drag led here. */
    public abstract void onMapStopMove(boolean isMoveCamera);

    /** The zoom of the settled map differs from the last one. */
    public abstract void onZoomChanged();

    /** Whether a lookup should run again when the network comes back (e.g. no address yet). */
    protected boolean needRecoverOnNetwork() {
        return true;
    }

    /** Runs the settle handling once both the finger is up and the map is stable. */
    public void checkMapStopMove(boolean isMoveCamera) {
        if (isTouchUp && isMapStable) {
            onMapStopMove(isMoveCamera);
        }
    }

    public void checkZoomChanged() {
        if (!isMapStable || mMap == null || mMap.getCameraPosition() == null) {
            return;
        }
        float zoom = (float) mMap.getCameraPosition().zoom;
        if (lastZoom != zoom) {
            lastZoom = zoom;
            onZoomChanged();
        }
    }

    public LatLng getMapCenterLatlng() {
        return mMap != null && mMap.getCameraPosition() != null ? mMap.getCameraPosition().target : null;
    }

    public boolean checkNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = SystemUtils.getActiveNetworkInfo(manager);
        return info != null && info.isAvailable() && info.isConnected();
    }

    /** Registers the connectivity receiver; repeated calls leave one registration. */
    public void registerNetworkReceiver() {
        if (mContext == null) {
            return;
        }
        unRegisterNetworkReceiver();
        try {
            mContext.registerReceiver(networkReceiver, new IntentFilter(CONNECTIVITY_CHANGE));
        } catch (RuntimeException e) {
            // The context refuses receivers (e.g. it is being torn down): no recovery then.
        }
    }

    public void unRegisterNetworkReceiver() {
        if (mContext == null) {
            return;
        }
        try {
            mContext.unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }

    /** Follows the map's gestures and camera for the controller. */
    public class Listener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public boolean onDown(float x, float y) {
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            isTouchUp = true;
            handleUp();
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            isDraging = true;
            handleScroll();
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            if (!enableMapStable) {
                return;
            }
            boolean drag = isDraging;
            isMapStable = true;
            checkMapStopMove(drag);
            isDraging = false;
            checkZoomChanged();
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            enableMapStable = true;
            isMapStable = false;
            handleCameraChange(cameraPosition);
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!CONNECTIVITY_CHANGE.equals(intent.getAction()) || !isControllerStart) {
                return;
            }
            boolean connected = checkNetworkConnected(context);
            if (connected && !networkConnected && isMapStable && needRecoverOnNetwork()) {
                recoverNetworkRequest = true;
                checkMapStopMove(false);
            }
            networkConnected = connected;
        }
    }
}
