/*
 * Draws a single two-point line on the map from a moving start point to the end point set by add.
 * update moves the start only after it has shifted more than 5 screen pixels, then redraws by
 * reusing the existing Line. remove and destory take the line off the map.
 */
package com.sdk.address.address.confirm.departure;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkRoute {

    public final MapView mapView;
    public LatLng startPoint;
    public LatLng endPoint;
    public Line line;

    public WalkRoute(@NonNull MapView mapview, String flag) {
        this.mapView =  mapview;
    }

    public final void drawRoute(LatLng end){
        // The first draw creates the Line; later draws only replace its two points and keep the
        // styling set here.
        if (line == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.type(2);
            ArrayList<LatLng> points = new ArrayList<>(2);
            points.add(startPoint);
            points.add(end);
            lineOptions.add(points);
            lineOptions.zIndex(ZIndexUtil.getZIndex(8));
            lineOptions.lineEndType(1);
            lineOptions.aboveBuilding(true);
            lineOptions.width(20.0);
            lineOptions.spacing(5.0f);
            line = mapView.getMap().addLine(lineOptions);

        } else {
            ArrayList<LatLng> points = new ArrayList<>(2);
            points.add(startPoint);
            points.add(end);
            line.setPoints(points);
        }
    }

    public void add(LatLng start, LatLng end){
        startPoint = start;
        endPoint = end;

        drawRoute(endPoint);
    }

    public void destory(){
        if (line != null) {
            remove();
            line = null;
        }
    }

    /**
     * Returns the line as a one-element list, or null before add or after remove.
     */
    public List<IMapElement> getWrokRoute() {
        if (line != null) {
            return Arrays.<IMapElement>asList(line);
        }
        return null;
    }

    public void pause(){

    }
    public void remove(){
        if (line != null) {
            mapView.getMap().remove(line);
        }
        line = null;
    }
    public void resume(){

    }

    public void update(LatLng point){
        // Does nothing until add has created the line, or while the map or its projection is
        // unavailable.
        if (line != null && mapView != null && mapView.getMap() != null && mapView.getMap().getProjection() != null) {
            PointF locationStart = mapView.getMap().getProjection().toScreenLocation(startPoint);
            PointF locationEnd = mapView.getMap().getProjection().toScreenLocation(point);
            // Screen-pixel distance between the old start and the new point: a start at (100,100)
            // and a point at (103,104) give 5, which is too small to redraw; (106,108) gives 10,
            // so the start moves.
            double distance = Math.sqrt(Math.pow(locationStart.x - locationEnd.x, 2) + Math.pow(locationStart.y - locationEnd.y, 2));
            if (distance > 5) {
                startPoint = point;
                drawRoute(endPoint);
            }
        }
    }
}
