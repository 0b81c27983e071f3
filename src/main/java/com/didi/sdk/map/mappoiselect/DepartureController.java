package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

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

    public DepartureController(IDepartureParamModel departureParam) {
        super(departureParam);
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
    }
}
