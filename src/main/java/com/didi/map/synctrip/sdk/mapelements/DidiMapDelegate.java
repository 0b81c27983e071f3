/*
 * Draws markers and lines on a DidiMap and remembers, for each common Marker or Line it returns,
 * the native delegate behind it. An add converts the common options with Converter, adds the
 * native object, wraps it in a MarkerDelegate or LineDelegate and wraps that in the returned
 * element. removeElement later looks up that delegate to take the native object off the map.
 */
package com.didi.map.synctrip.sdk.mapelements;

import com.didi.common.map.adapter.didiadapter.LineDelegate;
import com.didi.common.map.adapter.didiadapter.MarkerDelegate;
import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;

import java.util.concurrent.ConcurrentHashMap;

class DidiMapDelegate {
    private DidiMap map;
    /**
     * Table from each returned element to its native delegate; only elements added here can be
     * removed natively, and any other element is ignored.
     */
    private ConcurrentHashMap<IMapElement, IMapElementDelegate> delegates = new ConcurrentHashMap<IMapElement, IMapElementDelegate>();

    final Marker addMarker(MarkerOptions markerOptions) throws MapNotExistApiException {

        if (markerOptions == null) return null;
        if (delegates == null) return null;
        com.didi.map.outer.model.MarkerOptions mkopt = Converter.convert(markerOptions);
        com.didi.map.outer.model.Marker didiMarker = map.addMarker(mkopt);
        MarkerDelegate mkdelegate = new MarkerDelegate(didiMarker, mkopt, map);
        Marker marker = new Marker(mkdelegate);//添加代理对象
        // The key is the returned Marker itself, so removeElement must be given that same element
        // to find its delegate.
        delegates.put(marker, mkdelegate);
        return marker;
    }

    final Line addLine(LineOptions lineOptions) throws MapNotExistApiException {
        if (lineOptions == null) return null;
        if (delegates == null) return null;
        // Both the line conversion and the LineDelegate need the map view's context.
        PolylineOptions didiLineOptions = Converter.convert(lineOptions, map.getMapView().getContext());
        Polyline polyline = map.addPolyline(didiLineOptions);
        LineDelegate linedel = new LineDelegate(polyline, map.getMapView().getContext());
        Line line = new Line(linedel, lineOptions);

        delegates.put(line, linedel);
        return line;
    }


    final void removeElement(IMapElement element) {
        if ((element != null) && (delegates != null)) {

            IMapElementDelegate delegate = delegates.get(element);
            if (delegate != null) {
                try {
                    delegate.remove();
                } catch (MapNotExistApiException e1) {
                    MapExceptionHandler.handle(e1);
                }
            }
            // The entry is dropped even when remove() threw a handled MapNotExistApiException, so
            // removing the same element a second time does nothing.
            delegates.remove(element);
        }
    }


}
