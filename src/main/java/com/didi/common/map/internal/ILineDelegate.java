package com.didi.common.map.internal;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/** The engine side of a Line. */
public interface ILineDelegate extends IMapElementDelegate {
    void setLineOptions(LineOptions options) throws MapNotExistApiException;

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void setOnLineClickListener(Map.OnLineClickListener listener, Line line) throws MapNotExistApiException;

    /** How much of the line has been travelled, 0..1; engines without it ignore it. */
    default void setPercent(float percent) throws MapNotExistApiException {
    }
}
