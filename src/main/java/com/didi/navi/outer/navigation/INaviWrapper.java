package com.didi.navi.outer.navigation;

import androidx.annotation.MainThread;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.TrafficBubbleShowParam;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;

import java.util.ArrayList;
import java.util.List;

public interface INaviWrapper {

    public interface OnNavigationPlanListener {
        void onBeginToSearch();

        void onFinishToSearch(SearchRouteResultWrapper result);

        /**
         * Called when the requester gives up: retries are used up with no route, or the error
         * code is not retryable.
         */
        void onRetryFail();
    }

    /**
     * Traffic events arrive as Long values; the second callback reports the distance to the next
     * event.
     */
    public interface OnNavigationListener {
        void onSetTrafficEvent(List<Long> trafficStatuses);
        void onSetDistanceToNextEvent(int distance);
    }

    /** Listener whose callbacks all do nothing; callers override the ones they need. */
    public static class OnNavigationListenerEmptyImpl implements OnNavigationListener {
        @Override
        public void onSetTrafficEvent(List<Long> trafficStatuses) {
        }

        @Override
        public void onSetDistanceToNextEvent(int distance) {
        }

        public void onAccidentBubbleShow(MapTrafficIcon trafficIcon) {
        }

        public void onSetTrafficEventV2(List<MapTrafficIcon> icons) {
        }

        public void onTrafficBubbleShow(TrafficBubbleShowParam param) {
        }
    }

    /**
     * Told how re-planning after the car left the route goes: a search begins (planType), its routes or error arrive
     * (isMatch: whether the old route still matches), a parallel-road switch or a passenger sync search ends or fails,
     * the off-route request times out or its retries fail, and the car hits a navigation fence.
     */
    public interface OnNavigationLostListener {
        void onBeginToSearch(int planType);

        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> result, String errMsg, boolean isMatch);

        void onParallelRoadFail();

        void onFinishParallelRoad(ArrayList<NavigationPlanDescriptor> result, String errMsg);

        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> result, String errMsg);

        void onOffRouteRequestTimeOut();

        void onOffRouteRetryFail();

        void onNavigationFence();
    }

    /**
     * Extra data of a route refresh: the event icon the refresh is for (its id and index on the route); sent only when
     * the index is 0 or more and the id is not empty.
     */
    public static class RefreshOption {
        public String eventIconId;
        public int eventIconIndex = -1;
    }

    /**
     * Defaults: voice, overlay, mute and camera off; traffic, autoZoom and autoTilt on.
     * searchTimeout and retryTimeout are 5000, and maxRetries is 10.
     */
    public static class Option {
        private boolean voiceEnabled = false;

        private boolean overlayEnabled = false;

        private int searchTimeout = 5 * 1000;

        private int retryTimeout = 5 * 1000;

        private int maxRetries = 10;

        /**
         * Fixed at false, and no setter can change it.
         */
        private final boolean simulate = false;

        /**
         * Evaluates to 10. setRefreshInterval stores any int without a range check.
         */
        private int refreshInterval = 10 * 1;

        private boolean muteEnabled = false;

        private boolean cameraEnabled = false;

        private boolean trafficEnabled = true;

        /**
         * Starts as "" rather than null, but setMapStyle stores whatever it is given, null
         * included.
         */
        private String mapStyle = "";

        private boolean autoZoom = true;

        private boolean autoTilt = true;

        /**
         * Stays null until setPlanConfig is called.
         */
        private NavigationWrapper.NavigationPlanConfig planConfig;

        /** Whether the new accident bubbles are asked for (engine option and the nav view's bubbles). */
        private boolean newAccidentBubbleEnable = false;

        /** Whether the navigation runs for a BTS (carpool) trip; nothing sets it yet, so false. */
        private boolean btsScene = false;

        public final boolean isBTSScene() {
            return btsScene;
        }

        public final boolean isNewAccidentBubbleEnable() {
            return newAccidentBubbleEnable;
        }

        public final void setMapStyle(String mapStyle) {
            this.mapStyle = mapStyle;
        }

        public final void setRefreshInterval(int interval) {
            this.refreshInterval = interval;
        }

        public final void setMuteEnabled(boolean muteEnabled) {
            this.muteEnabled = muteEnabled;
        }

        public final void setCameraEnabled(boolean cameraEnabled) {
            this.cameraEnabled = cameraEnabled;
        }

        public final void setAutoTilt(boolean autoTilt) {
            this.autoTilt = autoTilt;
        }

        public final void setVoiceEnabled(boolean voiceEnabled) {
            this.voiceEnabled = voiceEnabled;
        }

        public final void setOverlayEnabled(boolean overlayEnabled) {
            this.overlayEnabled = overlayEnabled;
        }

        public final void setPlanConfig(NavigationWrapper.NavigationPlanConfig planConfig) {
            this.planConfig = planConfig;
        }

        /**
         * Has no effect; the argument is ignored.
         */
        @Deprecated
        public final void setDeprecatedFlag(boolean f) {
        }
    }

    /**
     * Read back with getDataDownloader.
     */
    @MainThread
    public void setDataDownloader(OnNavigationDataDownloaderJson downloader);

    @Deprecated
    @MainThread
    public void setMapView(MapView mapView);

    @MainThread
    public void setLevel(int level);

    @MainThread
    public void setInsets(int left, int top, int right, int bottom);

    @MainThread
    public void setPadding(int left, int top, int right, int bottom);

    @MainThread
    public void setFlags(boolean grid, boolean debug);

    @MainThread
    public void setEnabled(boolean enabled);

    @MainThread
    public void setOption(Option option);

    @MainThread
    public void setMode(int mode);

    @MainThread
    public void setPosition(LatLng latlng);

    @MainThread
    public void setIcons(BitmapDescriptor startIcon, BitmapDescriptor endIcon);

    @MainThread
    public void updateGps(final NavigationGpsDescriptor descriptor);
    @MainThread
    public boolean requestRoute(PassengerRouteReq req);
    @MainThread
    public void setRouteData(final byte[] mapRequestString);
    @MainThread
    public void setPlan(final NavigationPlanDescriptor plan);
    @MainThread
    public void stop();
    @MainThread
    public void reset();
    @MainThread
    public void release();

    @MainThread
    public void setDynamicRouteListener(DynamicRouteListener listener);

    @MainThread
    public void setNavigationListener(OnNavigationListener listener);

    @MainThread
    public void setNavigationLostListener(OnNavigationLostListener listener);

    @MainThread
    public void setNavigationPlanListener(OnNavigationPlanListener listener);

    @MainThread
    public void setTtsListener(OnNavigationTtsListener listener);

    @MainThread
    public void setTrafficPushListener(OnTrafficForPushListener listener);

    @MainThread
    public void setCenter(LatLng center);

    /**
     * Arguments are positional and several share a type: three adjacent booleans, and two ints
     * each for taxiType/carDirection and startBranch/endBranch. Swapped arguments still compile,
     * so check the order at each call.
     */
    @MainThread
    public void startNavigation(String strategy,
                                OnNavigationPlanListener planListener,
                                OnNavigationDataDownloaderJson dataListener,
                                LatLng origin, LatLng destination,
                                float minZoom, boolean showLoading,
                                boolean autoAdjustTilt, boolean autoZoom,
                                boolean voiceMode, List<LatLng> via,
                                int taxiType, int carDirection,
                                float fixHeightLimit, String destName,
                                int startBranch, int endBranch);

    @MainThread
    public void setWayPoints(List<LatLng> wayPoints);

    @MainThread
    public LatLng getCurrentPosition();

    @MainThread
    public boolean isRunning();

    @MainThread
    public int getValue(int can);

    @MainThread
    public void resume();

    @MainThread
    public void pause();

    @MainThread
    public boolean isMuted();

    /**
     * 获取导航路线数据结构
     */
    @MainThread
    NavigationPlanDescriptor getPlan();

    /**
     * 获取导航配置
     */
    @MainThread
    Option getOption();

    @MainThread
    boolean isNavigating();

    @MainThread
    public OnNavigationDataDownloaderJson getDataDownloader();

    @MainThread
    public int getValueOf(int can);

    @MainThread
    public long getDuration();

    @MainThread
    public boolean isFlagSet(int flag);

    @MainThread
    public boolean hasFlag(int syn);


    /**
     * Traffic ahead on a route: its kind, distance and time, the road it is on, and whether the
     * car is already inside the jam.
     */
    public static class TrafficInfo {
        public int type;
        public int distance;
        public int time;
        public String roadName;
        public boolean inJamSection;

        @Override
        public String toString() {
            return "TrafficInfo{type=" + type + ", distance=" + distance + ", time=" + time
                    + ", roadName=" + roadName + ", inJamSection=" + inJamSection + '}';
        }
    }
}
