package com.didi.map.alpha.maps.internal;

public class CamerParameter {
    public Object bearing;
    public Object bounds;
    public Object boundsToFit;
    public Object cameraPosition;
    public Object cameraUpdateType;
    public Object elements;
    public Object focus;
    public Object focusX;
    public Object focusY;
    public Object force;
    public Object latLng;
    public Object newLatLngZoomLevel;
    public Object newLatLngZoomTarget;
    public Object padding;
    public Object paddingBottom;
    public Object paddingBounds;
    public Object paddingLeft;
    public Object paddingRight;
    public Object paddingTop;
    public Object pixelsX;
    public Object pixelsY;
    public Object scrollX;
    public Object scrollY;
    public Object targetZoom;
    public Object tilt;
    public boolean type;
    public Object xPixel;
    public Object yPixel;
    public Object zoomAmount;
    public Object zoomAmountAtFocus;
    public Object zoomLevel;
    public Object zoomTarget;
    public Object zoomTo;
}
