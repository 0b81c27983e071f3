package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/** A filled polygon on a Map. */
public class Polygon extends DelegatedElement<IPolygonDelegate, PolygonOptions> {

    public Polygon(IPolygonDelegate delegate, PolygonOptions options) {
        super(delegate, options != null ? options : new PolygonOptions());
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (!(newOptions instanceof PolygonOptions)) {
            return;
        }
        options = (PolygonOptions) newOptions;
        try {
            if (delegate != null) {
                delegate.setPolygonOptions(options);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setPolygonOptions(PolygonOptions newOptions) {
        setOptions(newOptions);
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return new ArrayList<>(options.getPoints());
    }
}
