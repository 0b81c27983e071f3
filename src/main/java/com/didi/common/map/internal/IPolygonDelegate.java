package com.didi.common.map.internal;

import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/** The engine side of a Polygon. */
public interface IPolygonDelegate extends IMapElementDelegate {
    void setPolygonOptions(PolygonOptions options) throws MapNotExistApiException;
}
