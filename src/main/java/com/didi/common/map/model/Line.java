package com.didi.common.map.model;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/** A line on a Map. */
public class Line extends DelegatedElement<ILineDelegate, LineOptions> {

    public Line(ILineDelegate delegate, LineOptions options) {
        super(delegate, options != null ? options : new LineOptions());
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.setPoints(points);
        try {
            if (delegate != null) {
                delegate.setPoints(points);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setWidth(double width) {
        options.width(width);
        try {
            if (delegate != null) {
                delegate.setWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public double getWidth() {
        return options.getWidth();
    }

    /** Recolours the line by traffic; pushed to the engine with the whole options. */
    public void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] infos) {
        options.multiColorLineInfo(infos);
        setOptions(options);
    }

    /** How much of the line has been travelled, 0..1 (the travelled part is drawn as passed). */
    public void setPercent(float percent) {
        try {
            if (delegate != null) {
                delegate.setPercent(percent);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setOnLineClickListener(Map.OnLineClickListener listener) {
        try {
            if (delegate != null) {
                delegate.setOnLineClickListener(listener, this);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void setLineOptions(LineOptions newOptions) {
        setOptions(newOptions);
    }

    @Override
    public void setOptions(IMapElementOptions newOptions) {
        if (!(newOptions instanceof LineOptions)) {
            return;
        }
        options = (LineOptions) newOptions;
        try {
            if (delegate != null) {
                delegate.setLineOptions(options);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return new ArrayList<>(options.getPoints());
    }
}
