/*
 * Adapts the common line interface onto a wrapped SDK polyline. Setters forward to the polyline
 * after a null check, converting options and points with Converter. The Context kept at
 * construction is handed to the converter together with the options. Click listeners are wrapped
 * so that the SDK's polyline callback becomes a call on the common listener, passing the common
 * Line object the caller registered with. getRawInstance hands back the polyline itself.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class LineDelegate implements ILineDelegate {

    private Polyline polyline;
    private Context context;
    /**
     * Last listener passed to setOnLineClickListener; it is stored even when no polyline exists.
     */
    private Map.OnLineClickListener lineClickListener;

    public LineDelegate(Polyline polyline, Context context) {
        this.polyline = polyline;
        this.context = context;
    }

    @Override
    public final void setLineOptions(LineOptions options) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        // The Context given at construction goes to the converter along with the options.
        polyline.setOptions(Converter.toDidiPolylineOptions(options, context));
    }

    @Override
    public final void setPercent(float percent) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        polyline.setPercent(percent);
    }

    @Override
    public final void setPoints(List<LatLng> points) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        // A null or empty list is ignored, so the polyline keeps its previous points rather than
        // being cleared.
        if (null != points && !points.isEmpty()) {
            // Points are converted one by one, in order, into a list sized to the input; for
            // example, three common points give three SDK points in the same order.
            List<com.didi.map.outer.model.LatLng> didiPoints = new ArrayList<>(points.size());
            for (LatLng point : points) {
                didiPoints.add(Converter.toDidiLatLng(point));
            }
            polyline.setPoints(didiPoints);
        }
    }

    @Override
    public final void setWidth(double width) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        // Width narrows from double to float for the SDK.
        polyline.setWidth((float) width);
    }

    @Override
    public final void setOnLineClickListener(final Map.OnLineClickListener clickListener, final Line line) throws MapNotExistApiException {
        // Stored before the null check, so the field holds the caller's latest listener even when
        // there is no polyline.
        this.lineClickListener = clickListener;
        if (null == polyline) {
            return;
        }
        if (null == clickListener) {
            // A null listener clears the SDK-side listener; the cast selects the listener overload
            // of setOnPolylineClickListener.
            polyline.setOnPolylineClickListener((DidiMap.OnPolylineClickListener) null);
        } else {
            polyline.setOnPolylineClickListener(new DidiMap.OnPolylineClickListener() {
                @Override
                public final void onPolylineClick(Polyline polyline, com.didi.map.outer.model.LatLng latLng) {
                    clickListener.onLineClick(line);
                }
            });
        }
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (null == polyline) {
            return null;
        }

        return polyline.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        polyline.remove();
    }

    @Override
    public final void setZIndex(int i) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        polyline.setZIndex(i);
    }

    @Override
    public final void setVisible(boolean b) throws MapNotExistApiException {
        if (null == polyline) {
            return;
        }

        polyline.setVisible(b);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (null == polyline) {
            return false;
        }

        return polyline.isVisible();
    }

    @Override
    public final Object getRawInstance() {
        return polyline;
    }
}
