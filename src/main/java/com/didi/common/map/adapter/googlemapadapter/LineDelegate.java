/*
 * Adapts a Google Maps Polyline to the common ILineDelegate interface, converting points and width
 * to Google types before forwarding them. Each method first checks for a null polyline and then
 * does nothing, returns null from getId or returns false from isVisible.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class LineDelegate implements ILineDelegate {

    private Polyline polyline;

    public LineDelegate(Polyline polyline) {
        this.polyline = polyline;
    }

    @Override
    public final void setLineOptions(LineOptions options) throws MapNotExistApiException {

    }

    @Override
    public final void setPoints(List<LatLng> pointList) throws MapNotExistApiException{
        if (polyline == null){
            return;
        }
        // A null or empty list is ignored rather than clearing the line, so the polyline keeps its
        // previous points; e.g. setPoints with an empty list leaves a three-point line unchanged.
        if(pointList != null && !pointList.isEmpty()){
            // The whole list is converted to Google LatLngs first, and setPoints then replaces the
            // polyline's vertices.
            List<com.google.android.gms.maps.model.LatLng> list
                    = Converter.toGoogleLatLngList(pointList);
            polyline.setPoints(list);
        }

    }

    @Override
    public final void setWidth(double width) throws MapNotExistApiException {
        if (polyline == null){
            return;
        }
        // Google's setWidth takes a float, so the double is narrowed; e.g. 4.0000000001 becomes
        // 4.0f.
        polyline.setWidth((float) width);

    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (polyline == null){
            return null;
        }
        return polyline.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (polyline == null){
            return;
        }
        // The field is not cleared, so getId and getElement still answer from the removed
        // polyline.
        polyline.remove();
    }

    @Override
    public final void setZIndex(int z) throws MapNotExistApiException {
        if (polyline == null){
            return;
        }
        polyline.setZIndex(z);

    }

    @Override
    public final void setVisible(boolean visible) throws MapNotExistApiException {
        if (polyline == null){
            return;
        }
        polyline.setVisible(visible);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (polyline == null){
            return false;
        }
        return polyline.isVisible();
    }

    @Override
    public final Object getElement() {
        // The native Polyline, or null when none was wrapped, for callers needing the platform
        // object.
        return polyline;
    }

    @Override
    public final void setOnLineClickListener(Map.OnLineClickListener listener, Line line) throws MapNotExistApiException {

    }
}
