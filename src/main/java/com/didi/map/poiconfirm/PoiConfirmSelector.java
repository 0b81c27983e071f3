/*
 * Tracks the map camera and touch gestures to settle on a departure point, and reports the results
 * to listeners on the UI thread. The inner Listener turns scroll, touch-up, camera-change and
 * map-stable callbacks into drag starts, guide-line drawing and stop-move handling. On a stop,
 * onMapStopMove does one of three things: it re-commits the stored address, snaps to the nearest
 * recommended poi, or starts a PoiConfirmSelectorLoadingTask tagged with the next task id. Address
 * results come back as DefaultEvent broadcasts, which onReceive forwards and uses to clear
 * pendingMove. State is shared through the PoiConfirmLocationStore singleton and a set of flags,
 * and stop-move work runs only once both touchUp and mapStable are true.
 */
package com.didi.map.poiconfirm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.model.Location;
import com.didi.map.poiconfirm.model.PoiConfirmAddress;
import com.didi.map.poiconfirm.model.PoiConfirmCityModel;
import com.didi.map.poiconfirm.model.PoiConfirmLatLngInfo;
import com.didi.map.poiconfirm.model.ResultReason;
import com.didi.map.poiconfirm.pinmarker.PinMarker;
import com.didi.map.poiconfirm.recommend.DefaultRDMarkClickListener;
import com.didi.map.poiconfirm.recommend.PoiConfirmTargetMarkerController;
import com.didi.map.poiconfirm.recommend.RecommendMarkerController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PoiConfirmSelector {
    public static final String TAG = "PoiConfirmSelector";
    /**
     * Static, so it is shared by every selector. The first adsorption that moves the camera sets
     * it and schedules nothing; every later adsorption also schedules the drop-off circles.
     */
    private static volatile boolean adsorbed;
    /**
     * Static and false until the first onCameraChange sets it. While it is false,
     * Listener.onMapStable returns without forwarding. Nothing in this class sets it back to
     * false.
     */
    private static boolean mapStableDisabled;
    private PoiConfirmSelectorConfig config;
    private RecommendMarkerController recommendMarkerController;
    private FenceController fenceController;
    private PinMarker pinMarker;
    /**
     * Incremented when a drag begins, when a scroll starts after the map was stable, and when
     * onMapStopMove starts a loading task. getTaskId exposes the current value.
     */
    private AtomicInteger taskCounter;
    private Location location;
    private List<OnPoiConfirmAddressChangedListener> listeners;
    private PoiConfirmTargetMarkerController targetMarkerController;
    /**
     * Set true by every aboard-address event and passed to each loading task.
     */
    private boolean mapReady;
    /**
     * False until the first drag start or address event. While it is false, notifyLoading does
     * nothing and the first address or failure result only sets this flag instead of reaching
     * listeners.
     */
    private boolean departureReady;
    /**
     * Set by onMapStable and cleared by scrolling or any camera change. tryMapStopMove needs it
     * true.
     */
    private boolean mapStable;
    /**
     * True from onUp until the next onDown, so stop-move handling waits for the finger to lift.
     */
    private boolean touchUp;

    /**
     * Set when a drag starts or loading is announced, and cleared when an address event arrives.
     * While it is set, onMapStopMove re-commits a reusable stored address at the new target.
     */
    private boolean pendingMove;
    private static boolean sInitialized;
    private boolean dragHandled;
    /**
     * Last connectivity state seen by NetworkReceiver. It starts false, so the first connected
     * broadcast counts as a reconnect.
     */
    private boolean networkAvailable;
    /**
     * Zoom at which the poi list was last reloaded. It starts at 0, so the first stable camera
     * with a nonzero zoom triggers a reload.
     */
    private float zoomLevel;
    public static void markInitialized(boolean initialized) {
        sInitialized = true;
    }
    /**
     * Bridges map gesture and camera callbacks into the selector's flags. Each gesture callback
     * returns false.
     */
    class Listener implements Map.OnCameraChangeListener, Map.OnMapGestureListener {
        PoiConfirmSelector selector;

        @Override
        public final boolean onScroll(float x, float y) {
            // First scroll of a gesture: bump the task id, announce the drag, add the pin if it is
            // missing, and tag the source "drag_map". onMapStopMove later checks that tag to
            // decide whether to snap to the nearest poi.
            if (!selector.dragging) {
                selector.beginDrag();
                selector.ensurePinMarker();
                selector.dragging = true;
                selector.setFrom("drag_map");
            }
            if (!(selector.dragHandled)) {
                selector.dragHandled = true;
            }
            PoiConfirmSelector.markInitialized(true);
            // A scroll after the map settled changes the task id again and marks the map unstable,
            // so stop-move handling waits for the next onMapStable.
            if (selector.mapStable) {
                selector.taskCounter.getAndIncrement();
                selector.mapStable = false;
            }
            return false;
        }

        @Override
        public final boolean onDown(float x, float y) {
            PoiBaseLog.debug("poiselector", "onDown");
            selector.touchUp = false;
            return false;
        }

        @Override
        public final boolean onUp(float x, float y) {
            PoiBaseLog.debug("poiselector", "onUp " + selector.describeConfig());
            selector.touchUp = true;
            // Stop-move is tried only if the camera target differs from the stored location.
            // tryMapStopMove still needs mapStable, so a lift during a camera animation is left to
            // onMapStable.
            if (!PoiConfirmCommonUtil.isSameLocation(PoiConfirmLocationStore.getInstance().getLatLng(), selector.getCurrentLatLng())) {
                selector.tryMapStopMove(false);
                selector.checkZoomChanged();
            }
            return false;
        }

        @Override
        public final boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public final boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public final boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public final void onMapStable() {
            PoiBaseLog.debug("poiselector", "onMapStable " + selector.describeConfig() + " dep obj:" + selector.toString() + "--!enableMapStable=" + (!mapStableDisabled));
            // Forwarding stays off until at least one camera change has been seen.
            if (!mapStableDisabled) {
                return;
            }
            selector.onMapStable();
        }

        @Override
        public final void onCameraChange(CameraPosition position) {
            if (!mapStableDisabled) {
                mapStableDisabled = true;
            }
            if (selector.mapStable) {
                selector.mapStable = false;
                PoiBaseLog.debug("poiselector", "onCameraChange " + selector.describeConfig());
            }

            // On every camera change the guide line from the nearest poi to the camera target is
            // redrawn or cleared. Fence-absorbed mode uses the fence's poi search and an
            // inside-fence check instead.
            if (selector.fenceController.getFenceAbsorbed()) {
                selector.adjustToFencePoi(position);
            } else {
                selector.adjustToPoi(position);
            }
        }
    }
    /**
     * Gates the connectivity retry, selectAdsorbPoi and the fence guide line. It starts false.
     */
    private boolean adsorptionEnabled;
    /**
     * True from the first scroll of a drag until onMapStable. onMapStable hands it to stop-move as
     * the dragged flag.
     */
    private boolean dragging;
    private RpcPoi adsorbedPoi;

    final Location getLocation() {
        return this.location;
    }

    public final PoiConfirmSelectorConfig getConfig() {
        return this.config;
    }

    final RecommendMarkerController getRecommendMarkerController() {
        return this.recommendMarkerController;
    }

    final FenceController getFenceController() {
        return this.fenceController;
    }

    public final PoiConfirmTargetMarkerController getTargetMarkerController() {
        return this.targetMarkerController;
    }

    /**
     * The source is kept in the location store, copied into ResultReason.poiSource on success, and
     * reset to "" after each address event.
     */
    public final void setFrom(String source) {
        PoiConfirmLocationStore.getInstance().setPoiSource(source);
    }

    public final PinMarker getPinMarker() {
        return this.pinMarker;
    }

    /** Where the confirmed address comes from, handed on with each aboard-address change. */
    private int sourceType;

    public final int getSourceType() {
        return sourceType;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    class NetworkReceiver extends BroadcastReceiver {
        PoiConfirmSelector selector;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity broadcasts matter here, and only while adsorption is enabled.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && selector.adsorptionEnabled) {
                boolean connected = selector.isNetworkAvailable(context);
                // Network came back while no departure address was resolved: retry the stop-move lookup
                if (connected && !selector.networkAvailable && PoiConfirmLocationStore.getInstance().getAddress() == null && selector.mapStable) {
                    selector.tryMapStopMove(false);
                    selector.reconnectPending = true;
                }

                // Storing the state means only a disconnected-to-connected change can trigger the
                // retry.
                selector.networkAvailable = connected;
            }

        }
    }

    private boolean reconnectPending;
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getAction(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            this.ensurePinMarker();
            PoiConfirmAddress previousAddress = PoiConfirmLocationStore.getInstance().getPreviousAddress();
            if (previousAddress != null) {
                RpcPoiBaseInfo baseInfo = previousAddress.getPoi().base_info;
                PoiConfirmCommonUtil.isSameLocation(PoiConfirmLocationStore.getInstance().getLatLng(), new LatLng(baseInfo.lat, baseInfo.lng));
            }

            // This reset runs for every modify-aboard event: the pin animation stops and the map
            // counts as ready.
            this.dragHandled = false;
            this.reconnectPending = false;
            if (this.pinMarker != null) {
                this.pinMarker.stopAnimation();
            }
            this.mapReady = true;
            PoiConfirmAddress address;
            LatLng failedLatLng;
            ResultReason reason;
            switch (event.what) {
                case 1:
                    address = (PoiConfirmAddress) event.data;
                    // A success that arrives before departureReady is set is not forwarded. The
                    // source tag and poi source are then reset so the next result starts from
                    // "none" and "".
                    if (this.departureReady) {
                        reason = new ResultReason();
                        reason.poiSource = PoiConfirmLocationStore.getInstance().getPoiSource();
                        reason.sourceTag = PoiConfirmLocationStore.getInstance().getSourceTag();
                        notifyAddressChanged(reason, address);
                    }

                    PoiConfirmLocationStore.getInstance().setSourceTag("none");
                    PoiConfirmLocationStore.getInstance().setPoiSource("");
                    // The city is checked on every success, forwarded or not.
                    this.checkCityChanged(address);
                    PoiBaseLog.info("departure", "onReceive departure address success " + this.describeConfig());
                    this.fenceController.clearRouteLine();
                    // Clearing pendingMove stops a later stop-move with an unchanged address from
                    // committing it again.
                    this.pendingMove = false;
                    this.departureReady = true;
                    break;
                case 2:
                    failedLatLng = (LatLng) event.data;
                    // The event data is cast to LatLng and read directly, so a failure event must
                    // carry a non-null LatLng.
                    PoiBaseLog.info("departure", "onReceive departure address fail " + this.describeConfig() + " lat: " + failedLatLng.latitude + " lng: " + failedLatLng.longitude);
                    if (this.departureReady) {
                        this.notifyReverseFailed(failedLatLng);
                    }

                    PoiConfirmLocationStore.getInstance().setPoiSource("");
                    this.fenceController.clearRouteLine();
                    this.pendingMove = false;
                    this.departureReady = true;
                    break;
            }
        }

    }


    /**
     * Runs selectAdsorbPoi on the main looper, posting to the UI thread when called from another
     * thread. Only poi and autoZoom are passed through; the camera move is always animated, with
     * null padding and null zoom.
     */
    final void onPoiSelected(final RpcPoi poi, final Padding padding, final boolean animate, final Float zoom, final boolean autoZoom) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            this.selectAdsorbPoi(poi, null, true, null, autoZoom);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    selectAdsorbPoi(poi, null, true, null, autoZoom);
                }
            });
        }

    }

    /**
     * With no stored city, any resolved address notifies. Otherwise it notifies only when both ids
     * are positive and differ and both names are non-empty. Example: old id 1 and new id 2 with
     * both names set notifies; a new id of 0 or an empty old name does not.
     */
    private void checkCityChanged(PoiConfirmAddress address) {
        if (address != null && address.getPoi() != null) {
            PoiConfirmCityModel cityModel = PoiConfirmLocationStore.getInstance().getCityModel();
            if (cityModel == null) {
                this.notifyCityChanged(address);
            } else {
                String oldCityName = cityModel.getCityName();
                String newCityName = address.getPoi().base_info.city_name;
                int newCityId = address.getPoi().base_info.city_id;
                int oldCityId = cityModel.getCityId();
                if (newCityId != oldCityId && newCityId > 0 && oldCityId > 0) {
                    if (TextUtils.isEmpty(oldCityName) || TextUtils.isEmpty(newCityName)) {
                        return;
                    }

                    this.notifyCityChanged(address);
                }
            }

        }
    }

    /**
     * Both flags are set synchronously, so a notifyLoading that follows the drag is delivered.
     */
    private void notifyDragStart() {
        pendingMove = true;
        departureReady = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public final void run() {
                PoiBaseLog.info("departure", "对外回调：触发点开始拖动");
                // listeners is iterated without a null check, so it must be set before any
                // notification runs.
                for(Object o: listeners) {
                    OnPoiConfirmAddressChangedListener listener = (OnPoiConfirmAddressChangedListener)o;

                    listener.onDragStart();
                }

            }
        });
    }

    /**
     * pendingMove is set even when nothing is sent, so stop-move still treats the move as pending.
     */
    final void notifyLoading(final LatLng latLng, final String extra) {
        this.pendingMove = true;
        if (!this.departureReady) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiBaseLog.info("departure", "对外回调：出发点开始Loading" + String.valueOf(latLng));
                for(Object o: listeners) {
                    OnPoiConfirmAddressChangedListener listener = (OnPoiConfirmAddressChangedListener)o;

                    listener.onLoading(PoiConfirmLocationStore.getInstance().getPoiSource(), latLng, extra);
                }

            }
        });
    }

    /**
     * The new city is stored synchronously, so the next checkCityChanged compares against it
     * before listeners are even called.
     */
    private void notifyCityChanged(final PoiConfirmAddress address) {
        if (address.getPoi() != null) {
            PoiConfirmLocationStore.getInstance().setCityModel(new PoiConfirmCityModel(address.getPoi().base_info.city_name, address.getPoi().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public final void run() {
                PoiBaseLog.info("poiconfirm", "对外回调：出发点城市发生变化");

                for(Object o : listeners) {

                    ((OnPoiConfirmAddressChangedListener)o).onCityChanged(address);
                }

            }
        });
    }

    /**
     * Adds the pin lazily at the camera target, and only once the map view has a nonzero width.
     * Once the pin exists, later calls do nothing.
     */
    private void ensurePinMarker() {
        if (this.pinMarker == null && this.config.map.getWidth() != 0) {
            PoiBaseLog.info("poiconfirm", "addPoiConfirmMarker()--getCameraPosition().target=" + this.config.map.getCameraPosition().target);
            this.pinMarker = PinMarker.addMarker2(this.config, this.config.map.getCameraPosition().target);
        }

    }

    /**
     * The first call only sets departureReady; later calls post onDepartureChanged to every
     * listener.
     */
    private void notifyAddressChanged(final ResultReason reason, final PoiConfirmAddress address) {
        if (!this.departureReady) {
            this.departureReady = true;
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    PoiBaseLog.info("poiconfirm", "对外回调：出发点地址发生变化:" + (address == null ? "no_address" : address.getSearchKey()));
                    for(Object o: listeners) {
                        OnPoiConfirmAddressChangedListener listener = (OnPoiConfirmAddressChangedListener)o;

                        listener.onDepartureChanged(reason, address);
                    }

                }
            });
        }
    }

    private void notifyReverseFailed(final LatLng latLng) {
        if (!this.departureReady) {
            this.departureReady = true;
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    PoiBaseLog.info("poiconfirm", "对外回调：出发点反查失败");

                    for (Object o : listeners) {
                        OnPoiConfirmAddressChangedListener listener = (OnPoiConfirmAddressChangedListener) o;

                        listener.onReverseFailed(latLng);
                    }

                }
            });
        }
    }

    /**
     * The task id is bumped before listeners hear of the drag.
     */
    private void beginDrag() {
        taskCounter.getAndIncrement();
        this.notifyDragStart();
    }

    /**
     * Handles the moment the map stops moving with the finger up. Without a camera position it
     * does nothing.
     */
    private void onMapStopMove(boolean dragged) {
        if (this.config.map.getCameraPosition() == null) {
            return;
        }
        PoiBaseLog.info("poiconfirm", "onMapStopMove");

        LatLng target = config.map.getCameraPosition().target;

        RecommendMarker marker = this.recommendMarkerController.findMarkerAt(target);

        // A recommended marker sitting at the target hides its sensing circles.
        if (marker != null && marker.isMarkerAdded()) {
            this.recommendMarkerController.hideSensingCircles();
        }

        this.targetMarkerController.adjustTargetMarker();
        PoiConfirmAddress address = PoiConfirmLocationStore.getInstance().getAddress();
        boolean needNewTask = false;
        // The stored address is reusable only if it has a poi, a stored location exists, and its
        // display address equals the current locale code. Otherwise a new lookup task is needed.
        if (address != null && address.getPoi() != null && PoiConfirmLocationStore.getInstance().getLatLng() != null && LocaleCodeHolder.getInstance().getLocaleCode().equals(address.getDisplayAddress())) {
            // When the camera is back on the stored location the guide line is cleared. With
            // pendingMove still set, control then falls through to re-commit the address.
            if (PoiConfirmCommonUtil.isSameLocation(target, PoiConfirmLocationStore.getInstance().getLatLng())) {
                this.fenceController.clearRouteLine();
            } else {
                PoiConfirmLocationStore.getInstance();
                List<RpcPoi> poiList = PoiConfirmLocationStore.getInstance().getPoiList();
                RpcPoi nearestPoi = this.getRecommendMarkerController().findNearestPoi(target, poiList);
                if (nearestPoi != null) {
                    LatLng nearestLatLng = new LatLng(nearestPoi.base_info.lat, nearestPoi.base_info.lng);
                    // After a map drag, the nearest marker poi is selected and committed at
                    // nearestLatLng, and the method returns without starting a task. With no
                    // nearest poi, or any other source, control falls through.
                    if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getPoiSource())) {
                        RpcPoi poi = this.recommendMarkerController.findNearestMarkerPoi(target);
                        onPoiSelected(poi, null, true, null, true);
                        PoiConfirmLocationStore.getInstance().modifyAboardAddress(poi, true, nearestLatLng, config.cityId, true, LocaleCodeHolder.getInstance().getLocaleCode());
                        return;
                    }
                }
            }
        } else {
            needNewTask = true;
        }
        // Reuse path: the same poi is committed at the new camera target, tagged "frontend".
        if (!needNewTask && pendingMove) {
            PoiConfirmLocationStore.getInstance().setSourceTag("frontend");
            PoiConfirmLocationStore.getInstance().modifyAboardAddress(address.getPoi(), address.isRecommended(), target, config.cityId, true, address.getDisplayAddress());
            RpcPoi startPoi = address.getPoi();
            PoiBaseLog.info("poiconfirm", "onMapStopMove _map_stable_default move to " + (startPoi == null ? "no_start" : startPoi.toString()));
        }

        if (needNewTask) {
            PoiBaseLog.info("poiconfirm", "onMapStopMove performNewMapStopTask " + describeConfig());
            // The task is tagged with the incremented id and the current mapReady and
            // departureReady values.
            PoiConfirmSelectorLoadingTask.start(null, this, dragged, taskCounter.incrementAndGet(), this.mapReady, this.departureReady);
        }

    }

    final int getTaskId() {
        return taskCounter.get();
    }

    /**
     * Gate shared by onUp, onMapStable and the reconnect retry: stop-move runs only when the touch
     * has ended and the map is stable.
     */
    private void tryMapStopMove(boolean dragged) {
        if(touchUp&&mapStable){
            onMapStopMove(dragged);
        }

    }


    private void reloadPoi() {
        loadDefaultPoi();
    }

    /**
     * Picks the poi near the camera target from the stored list and selects it without auto zoom.
     */
    private void loadDefaultPoi() {
        LatLng latLng = getCurrentLatLng();
        List<RpcPoi> poiList = PoiConfirmLocationStore.getInstance().getPoiList();
        onPoiSelected(PoiConfirmSelectorLoadingTask.findPoiNear(poiList, latLng), null, true, null, false);
    }
    /**
     * Refreshes the recommendation markers and moves the camera onto poi. It returns early when
     * config is null, or when adsorption or the recommend controller is off, in which case the
     * markers stay untouched. A null poi still refreshes the markers but moves nothing.
     */
    final void selectAdsorbPoi(final RpcPoi poi, Padding padding, boolean animate, Float zoom, boolean autoZoom) {

        if (config == null) {
            return;
        }

        if (adsorptionEnabled && recommendMarkerController.isEnabled()) {
            recommendMarkerController.updateMarkers(PoiConfirmLocationStore.getInstance().getPoiList(),
                    new DefaultRDMarkClickListener(config, getPinMarker(), recommendMarkerController, targetMarkerController),
                    poi
            );


        } else {
            return;
        }
        if (poi != null) {
            adsorbedPoi = poi;
            LatLng currentLatLng = this.getCurrentLatLng();
            // If the camera is already on the poi, adsorbedPoi is cleared and the camera stays
            // put.
            if (this.adsorbedPoi != null && PoiConfirmCommonUtil.isSameLocation(currentLatLng, new LatLng(this.adsorbedPoi.base_info.lat, this.adsorbedPoi.base_info.lng))) {
                this.adsorbedPoi = null;
            }

            if (this.adsorbedPoi != null) {
                PoiBaseLog.info(TAG, "adsorption PoiInfo existed.");
                LatLng poiLatLng = new LatLng(this.adsorbedPoi.base_info.lat, this.adsorbedPoi.base_info.lng);
                // With autoZoom, a zoom is computed from the poi and the marker controllers;
                // otherwise the caller's zoom is used, and null keeps the current zoom.
                this.moveCamera(poiLatLng, padding, animate, autoZoom ? Float.valueOf(PoiConfirmCommonUtil.computeZoomLevel(poiLatLng, recommendMarkerController, targetMarkerController, config.map, null)) : zoom);
                // The first adsorption only moves the camera; later ones also schedule the drop-off circles
                if (adsorbed) {
                    this.scheduleMarkerAdsorb(poiLatLng, 500L);
                } else {
                    adsorbed = true;
                }
            }

        }
    }



    /**
     * Compares exactly, so any zoom change on a stable map reloads the pois. Example: zoom 16.0
     * becoming 16.5 reloads, while a repeated 16.5 does not.
     */
    private void checkZoomChanged() {
        if (this.mapStable && config.map.getCameraPosition() != null && this.zoomLevel != config.map.getCameraPosition().zoom) {
            this.zoomLevel = (float) config.map.getCameraPosition().zoom;
            this.reloadPoi();
        }

    }

    /**
     * Returns the camera target, which may be null, labelled "wgs84" for the "gmap" and "imap"
     * vendors and "gcj02" otherwise. A null config also gives "gcj02".
     */
    public final PoiConfirmLatLngInfo getLatLngInfo() {
        LatLng target = null;
        if (this.config != null && this.config.map != null && this.config.map.getCameraPosition() != null) {
            target = this.config.map.getCameraPosition().target;
        }

        String vendor = this.config == null ? null : this.config.mapVendor.toString();
        boolean isWgs84;
        isWgs84 = "gmap".equals(vendor) || "imap".equals(vendor);

        return new PoiConfirmLatLngInfo(target, isWgs84 ? "wgs84" : "gcj02");
    }

    /**
     * City id for log lines, or "null" without config.
     */
    final String describeConfig() {
        return this.config == null ? "null" : "" + this.config.cityId;
    }

    final int getCityId() {
        return this.config == null ? 0 : this.config.cityId;
    }


    /**
     * dragging is read before it is cleared, so stop-move knows whether this settle ended a drag.
     */
    private void onMapStable() {
        boolean wasDragging = this.dragging;
        this.mapStable = true;
        this.tryMapStopMove(wasDragging);
        this.dragging = false;
        this.checkZoomChanged();
    }

    /**
     * Draws a line from the nearest marker poi to the target, or clears it when they coincide.
     * With no poi the line is left as it is.
     */
    private void adjustToPoi(CameraPosition position) {
        RpcPoi poi = recommendMarkerController.findNearestMarkerPoi(position.target);
        if (poi != null) {
            LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (PoiConfirmCommonUtil.isSameLocation(position.target, poiLatLng)) {
                fenceController.clearRouteLine();
            } else {
                fenceController.drawRouteLine(poiLatLng, position.target);
            }
        }
    }

    /**
     * Acts only with an absorb fence, the recommend controller on, and a nearest poi. The line is
     * drawn only when adsorption is on and the target is inside the fence. The exact equals check
     * here is stricter than isSameLocation.
     */
    private void adjustToFencePoi(CameraPosition position) {
        List<RpcPoi> poiList = PoiConfirmLocationStore.getInstance().getPoiList();
        RpcPoi poi = fenceController.findNearestPoi(position.target, poiList);
        if(FenceController.hasAbsorbFence() && recommendMarkerController.isEnabled()){
            if(poi != null){
                LatLng poiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                boolean inFence = false;
                FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFenceInfo();
                inFence = fenceInfo != null && fenceController != null && fenceController.isInFence(fenceInfo, position.target);
                if (!position.target.equals(poiLatLng) && (adsorptionEnabled && inFence)) {
                    fenceController.drawRouteLine(poiLatLng, position.target);
                } else {
                    fenceController.clearRouteLine();
                }
            }
        }
    }






    /**
     * True only when an active network exists and is both available and connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean available = false;
        NetworkInfo info = SystemUtils.getActiveNetworkInfo((ConnectivityManager)SystemUtils.getSystemService(context, "connectivity"));
        if(info != null && info.isAvailable() && info.isConnected()) {
            available = true;
        }

        return available;
    }
    /**
     * Padding is set on the map itself before moving. The running animation is stopped first so
     * the new move is not overtaken. An animated move lasts 150 ms with alwaysAnimate set.
     */
    private void moveCamera(LatLng latLng, Padding padding, boolean animate, Float zoom) {
        if (padding != null) {
            PoiBaseLog.info("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            this.config.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        this.config.map.stopAnimation();
        CameraUpdate update;
        if (zoom != null) {
            update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        } else {
            update = CameraUpdateFactory.newLatLng(latLng);
        }

        if (animate) {
            update.getCameraUpdateParams().alwaysAnimate = true;
            this.config.map.animateCamera(update, 150, null);
        } else {
            this.config.map.moveCamera(update);
        }

    }

    /**
     * After 500 ms it installs a pin animation-finish listener. When the animation finishes, the
     * drop-off circles show only if the camera is still at latLng.
     */
    private void scheduleMarkerAdsorb(final LatLng latLng, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pinMarker != null) {
                    pinMarker.setAnimationFinishListener(new PoiConfirmMarkerView.AnimationFinishListener() {
                        @Override
                        public final void onFinish() {
                            if (latLng != null && getCurrentLatLng() != null && getRecommendMarkerController() != null && PoiConfirmCommonUtil.isSameLocation(latLng, getCurrentLatLng())) {
                                getRecommendMarkerController().showDropOffCircles(latLng);
                            }

                        }
                    });
                }

            }
        }, 500L);
    }

    /**
     * Null when config, the map or the camera position is missing.
     */
    final LatLng getCurrentLatLng() {
        return this.config != null && this.config.map != null && this.config.map.getCameraPosition() != null ? this.config.map.getCameraPosition().target : null;
    }










    /**
     * Every callback is posted through UiThreadHandler, so listeners run on the UI thread.
     */
    public interface OnPoiConfirmAddressChangedListener {
        void onDragStart();

        void onReverseFailed(LatLng latLng);

        void onCityChanged(PoiConfirmAddress address);

        void onDepartureChanged(ResultReason reason, PoiConfirmAddress address);

        void onLoading(String source, LatLng latLng, String extra);
    }
}
