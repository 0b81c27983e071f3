package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;

/**
 * The departure controller of the home page (version 50). It runs the departure pin as
 * {@link DepartureController80} does, and keeps the page-wide flags of how the user set the
 * departure (picked a recommended point, dragged the map).
 */
public class DepartureController extends DepartureController80 {

    /** Whether the user changed the departure by hand this round; sent with the order. */
    public static boolean departureFlag;

    private static boolean manualSelected;
    private static boolean draggedByUser;
    private static boolean enterFromOtherPage;

    /** Whether a selected or absorbing departure may pull the pin (off for the fixed-pin businesses). */
    private boolean pinMode = true;
    /** Whether the next forced task starts the page afresh (first entry of a business). */
    private boolean resetMode;
    private boolean bubbleEnabled = true;
    private DepartureBubble lastBubble;
    private GrayMarkerController grayMarkerController;

    public DepartureController(IDepartureParamModel departureParam) {
        super(departureParam);
    }

    /** Switches whether listeners hear about the departure requests of this controller. */
    public void setEnabled(boolean enabled) {
        notifyEnabled = enabled;
        notifyAddressEnabled = enabled;
    }

    /** Forgets the drag and gesture state, as when the pin starts again from a location fix. */
    public void resetState() {
        setHasDragged(false);
        resetMapDragTimes();
        isMapDragging = false;
        isScrolled = false;
        isFingerUp = true;
        isGestureTriggered = false;
        isChangeProduct = false;
        adsorbedPoi = null;
    }

    public void setPinMode(boolean pinMode) {
        this.pinMode = pinMode;
    }

    public void setResetMode(boolean resetMode) {
        this.resetMode = resetMode;
    }

    /** Replaces the stored result the next map stop compares with; nulls make the next task look it up anew. */
    public void setLastResult(DepartureAddress address, LatLng latLng) {
        DepartureLocationStore.getInstance().setLastResult(address, latLng);
    }

    @Override
    public void forcePerformTask(boolean needTrackAnnotation, String poiId, LatLng top, float zoom, Padding changedPadding) {
        if (resetMode) {
            resetMode = false;
            reset();
        }
        super.forcePerformTask(needTrackAnnotation, poiId, top, zoom, changedPadding);
    }

    /** Draws the recommended departure points of the store again, as a new scene takes the pin. */
    public void refresh() {
        if (started) {
            setShowRecommendDeparture(true);
        }
    }

    /** Puts a fresh pin at the camera centre, with its bubble click. */
    public void resetPin() {
        removeDepartureMarker();
        addDepartureMarker();
    }

    public void setBubbleEnabled(boolean enabled) {
        bubbleEnabled = enabled;
        if (!enabled) {
            removeDepartureBubble();
        }
    }

    @Override
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        if (!bubbleEnabled || departureMarker == null || departureMarker.getMarker() == null) {
            return null;
        }
        T bubble = DepartureBubbleFactory.createBubble(clazz, departureMarker.getMarker().getBubbleLayout());
        if (bubble != null) {
            lastBubble = bubble;
        }
        return bubble;
    }

    /** Shows the last bubble of the pin again, as after the parking marker went away. */
    public void refreshBubble() {
        if (bubbleEnabled && lastBubble != null && departureMarker != null) {
            lastBubble.show();
        }
    }

    /** The user picked a point: the pin moves there and the page remembers the choice. */
    public void selectPoi(RpcPoi poi) {
        if (poi == null || !poi.isBaseInforNotEmpty()) {
            return;
        }
        DepartureLocationStore.getInstance().setSelectedPoi(poi);
        setSugRecPoi(poi);
        setManualSelected(true);
        changeDepartureLocation(new LatLng(poi.base_info.lat, poi.base_info.lng), poi.base_info.displayname,
                padding, true, true, true, null);
    }

    /** Whether an absorbing fence may pull the pin to its point. */
    public boolean isAbsorbEnabled() {
        return pinMode && isFenceEnable();
    }

    public GrayMarkerController getGrayMarkerController() {
        if (grayMarkerController == null) {
            grayMarkerController = new GrayMarkerController(departureParamModel);
        }
        return grayMarkerController;
    }

    /** The user picked a recommended departure point. */
    public static void setManualSelected(boolean selected) {
        manualSelected = selected;
        if (selected) {
            departureFlag = true;
        }
    }

    public static void setDraggedByUser(boolean dragged) {
        draggedByUser = dragged;
        if (dragged) {
            departureFlag = true;
        }
    }

    public static void setEnterFromOtherPage(boolean fromOtherPage) {
        enterFromOtherPage = fromOtherPage;
    }

    public static boolean isEnterFromOtherPage() {
        return enterFromOtherPage;
    }

    /** Whether the departure differs from the located one because the user moved or picked it. */
    public static boolean isDepartureAdjusted() {
        return manualSelected || draggedByUser || hasDragged;
    }

    /** Clears the flags of the page, as when a home scene is entered or left. */
    public static void reset() {
        manualSelected = false;
        draggedByUser = false;
        departureFlag = false;
        setHasDragged(false);
        resetMapDragTimes();
    }

    /** Short name of {@link #reset()}. */
    public static void s() {
        reset();
    }

    /** Forgets the stored departure results, so that the next stop of the map looks them up anew. */
    public static void clearCache() {
        DepartureLocationStore.getInstance().reset();
    }

    /** Told about the departure as the pin is dragged, looked up and settled. */
    public interface OnDepartureAddressChangedListener {

        void onStartDragging();

        void onDepartureLoading(LatLng latLng, String coordinateType);

        void onDepartureAddressChanged(DepartureAddress departureAddress);

        default void onDepartureCityChanged(DepartureAddress departureAddress) {
        }

        void onFetchAddressFailed(LatLng latLng);

        default void onDepartureAddressFinished(DepartureAddress departureAddress) {
        }

        /** Told the departure point before the map elements of the page are drawn for it. */
        default void beforeDrawMapElements(RpcPoi departurePoi) {
        }
    }
}
