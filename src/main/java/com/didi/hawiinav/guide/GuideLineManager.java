/*
 * Keeps one straight polyline from the vehicle marker to a guide line end point, updated as the
 * map changes. init registers a map-change callback on a DidiMapExt. Each callback, subject to a
 * throttle, posts a task to the main thread: the task hides the line when the global switch or the
 * visible flag is off, and otherwise creates the line once and then moves its two points. Nothing
 * is drawn unless the vehicle marker, the end point and the navigation flag are set and the
 * navigation status is 1. stop unregisters the callback and removes the line.
 */
package com.didi.hawiinav.guide;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.ArrayList;

public class GuideLineManager {

    public static GuideLineManager instance;

    public DidiMap map;

    /**
     * When false, the line is still created but starts hidden; later point updates leave it hidden
     * until setGuideLineVisible shows it.
     */
    public boolean drawPolyline = true;

    /**
     * Creates the shared instance on the first call, under the class lock.
     */
    public static GuideLineManager getInstance() {
        synchronized (GuideLineManager.class) {
            if (instance == null) {
                instance = new GuideLineManager();
            }
        }
        return instance;
    }

    /**
     * Checked by every posted update, which hides the line when this is false.
     */
    public boolean visible = true;

    public void init(DidiMap didiMap, LatLng latLng, NavigationFlag navigationFlag) {
        this.guidelineEnd = latLng;
        this.navigationFlag = navigationFlag;
        map = didiMap;
        if (map != null && map instanceof DidiMapExt) {
            ((DidiMapExt) map).setOnMapChangeCallback(mapParamCallback);
        }
    }


    /**
     * The callback and the line are released only for a DidiMapExt, but map and vehicleMarker are
     * always cleared, so any update already posted stops at its map null check.
     */
    public void stop(DidiMap didiMap) {
        if (didiMap != null && didiMap instanceof DidiMapExt) {
            ((DidiMapExt) didiMap).setOnMapChangeCallback(null);
            if (guideLine != null) {
                guideLine.remove();
                guideLine = null;
            }
        }
        vehicleMarker = null;
        map = null;
    }

    public LatLng guidelineEnd;


    /**
     * The flag is stored even when no line exists yet, so the next posted update follows it.
     */
    public void setGuideLineVisible(boolean visible) {
        this.visible = visible;
        if (null != guideLine && guideLine.isVisible() != visible) {
            guideLine.setVisible(visible);
        }
    }

    public void setDrawPolyline(boolean drawPolyline) {
        this.drawPolyline = drawPolyline;
    }

    public Polyline guideLine;

    /**
     * All line changes run on the main looper, whatever thread reports the map change.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public long lastUpdateTime = 0;

    public void setMarkerVehicle(Marker markerVehicle) {
        this.vehicleMarker = markerVehicle;
    }

    public void setGuidelineEnd(LatLng guidelineEnd) {
        this.guidelineEnd = guidelineEnd;
    }

    public Marker vehicleMarker;

    public NavigationFlag navigationFlag;

    public final DidiMapExt.OnMapParamChangeCallback mapParamCallback = new DidiMapExt.OnMapParamChangeCallback() {
        @Override
        public void onMapParamChanged() {
            // Throttle: a change is handled only if more than 25 units of HWSystem.currentTime()
            // have passed since the last post. Changes in between are dropped, not delayed, so the
            // line catches up with the next change after the gap.
            if (HWSystem.currentTime() - lastUpdateTime > 25) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fields are read when the task runs, not when it is posted, so calls to
                        // stop or the setters in between take effect.
                        if (map == null) return;
                        if (!NavigationGlobal.iSGuideLineOpen() || !visible) {
                            if (guideLine != null && guideLine.isVisible()) {
                                guideLine.setVisible(false);
                            }
                            return;
                        }
                        // Drawing needs status 1 and a vehicle marker; otherwise an existing line
                        // is left as it was.
                        if (navigationFlag.getNavigationStatus() == 1 && null != vehicleMarker) {
                            ArrayList<LatLng> points = new ArrayList<>();
                            LatLng carPosition = vehicleMarker.getPosition();
                            if (null != carPosition && null != guidelineEnd) {
                                // The first draw creates a two-point polyline of line type 5,
                                // width 1.5 and zIndex 11; later draws reuse it and only replace
                                // its points.
                                if (guideLine == null) {
                                    ArrayList<LatLng> list = new ArrayList<>();
                                    list.add(carPosition);
                                    list.add(guidelineEnd);

                                    if (!list.isEmpty()) {

                                        final PolylineOptions latLng = new PolylineOptions();
                                        latLng.setLatLngs(list);
                                        latLng.setLineType(5);
                                        latLng.color(Color.parseColor("#F62E2B"));
                                        latLng.width(1.5f);
                                        latLng.zIndex(11);
                                        latLng.arrow(false);
                                        latLng.marker(true);
                                        if (guideLine != null) {
                                            guideLine.remove();
                                            guideLine = null;
                                        }
                                        Polyline guideLineTemp = map.addPolyline(latLng);
                                        if (null != guideLineTemp && !drawPolyline) {
                                            guideLineTemp.setVisible(false);
                                        }
                                        guideLine = guideLineTemp;
                                    } else {
                                        guideLine = null;
                                    }
                                } else {
                                    points.add(carPosition);
                                    points.add(guidelineEnd);
                                    guideLine.setPoints(points);
                                }
                            }
                        }
                    }
                });

                // The time is recorded after posting, so the 25-unit window starts from the post,
                // not from when the task runs.
                lastUpdateTime = HWSystem.currentTime();
            }
        }
    };
}
