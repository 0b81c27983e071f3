/*
 * Builds camera commands for the map: each factory method creates a fresh CamerParameter, sets its
 * cameraUpdateType code, fills only the fields that code reads, and wraps the result in a
 * CameraUpdate. Nothing is validated or moved here. The code and its fields are read later by
 * whatever applies the CameraUpdate, so each method's code and the fields it writes must stay
 * paired. Several codes reuse the same fields, such as the target and zoom pair or the four side
 * paddings, so only the code tells how those fields are read.
 */
package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.CamerParameter;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

import java.util.List;

public final class CameraUpdateFactory {
    /**
     * Private constructor, because the class only holds static factories.
     */
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        CamerParameter par = new CamerParameter();
        // Code 0 carries no further fields, and zoomOut uses code 1 the same way.
        par.cameraUpdateType = 0;
        return new CameraUpdate(par);
    }

    public static CameraUpdate zoomBy(float amount) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 3;
        // The amount is stored as given, so a negative amount passes through unchanged under this
        // code rather than becoming code 1.
        par.zoomAmount = amount;
        return new CameraUpdate(par);
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 2;
        // Pixel offsets are stored as floats with their signs kept, and no rounding happens here.
        par.xPixel = xPixel;
        par.yPixel = yPixel;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 6;
        par.cameraPosition = cameraPosition;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 7;
        par.latLng = latLng;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 8;
        // Writes the dedicated newLatLngZoom fields, not latLng, which only code 7 fills.
        par.newLatLngZoomTarget = latLng;
        par.newLatLngZoomLevel = zoom;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 9;
        par.bounds = bounds;
        // One padding value serves all sides, while per-side padding goes through code 11 and
        // paddingBounds instead.
        par.padding = padding;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newLatLngBoundsWithPadding(LatLngBounds bounds, int left, int top, int right, int bottom) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 11;
        par.paddingBounds = bounds;
        par.paddingLeft = left;
        par.paddingTop = top;
        par.paddingRight = right;
        par.paddingBottom = bottom;
        return new CameraUpdate(par);
    }

    /**
     * Centres latLng at the given zoom inside the rectangle left after the per-side margins (the
     * passenger's car with the panels around it).
     */
    public static CameraUpdate newLatLngBoundsRect(LatLng latLng, int left, int top, int right, int bottom, float zoom) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 15;
        // Writes the same target and zoom fields as newLatLngZoom, but code 15 also carries the
        // four paddings.
        par.newLatLngZoomTarget = latLng;
        par.newLatLngZoomLevel = zoom;
        par.paddingLeft = left;
        par.paddingTop = top;
        par.paddingRight = right;
        par.paddingBottom = bottom;
        return new CameraUpdate(par);
    }

    public static CameraUpdate newElementsBounds(List<IMapElement> elementList, int left, int top, int right, int bottom) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 13;
        // Stores the caller's list reference, not a copy.
        par.elements = elementList;
        par.paddingLeft = left;
        par.paddingTop = top;
        par.paddingRight = right;
        par.paddingBottom = bottom;
        return new CameraUpdate(par);
    }

    public static CameraUpdate zoomOut() {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 1;
        return new CameraUpdate(par);
    }

    public static CameraUpdate zoomTo(float zoom) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 4;
        // An absolute level, unlike zoomAmount in zoomBy.
        par.targetZoom = zoom;
        return new CameraUpdate(par);
    }

    public static CameraUpdate zoomAround(float x, float y) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 12;
        par.focusX = x;
        par.focusY = y;
        return new CameraUpdate(par);
    }
    /**
     * Turns the camera to the given bearing and tilt, both in degrees, keeping target and zoom.
     */
    public static CameraUpdate rotateTo(float bearing, float tilt) {
        CamerParameter par = new CamerParameter();
        par.cameraUpdateType = 14;
        par.bearing = bearing;
        par.tilt = tilt;
        return new CameraUpdate(par);
    }
}
