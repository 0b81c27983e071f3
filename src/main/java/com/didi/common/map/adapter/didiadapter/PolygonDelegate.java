/*
 * Adapts the common polygon interface onto a wrapped SDK polygon. Options go through Converter
 * into SDK form before being applied. The id, removal, z-index and visibility are forwarded
 * directly. With no polygon wrapped, setters do nothing and queries answer null or false.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

public class PolygonDelegate implements IPolygonDelegate {

    private Polygon polygon;

    public PolygonDelegate(Polygon polygon) {
        // Given null, the field stays null; every method checks for that.
        if (null == polygon) {
            return;
        }

        this.polygon = polygon;
    }

    @Override
    public final void setPolygonOptions(PolygonOptions polygonOptions) throws MapNotExistApiException {
        if (null != polygon) {
            // The whole common options object is converted and applied at once, replacing the
            // polygon's settings.
            com.didi.map.outer.model.PolygonOptions didiPolygonOptions = Converter.toDidiPolygonOptions(polygonOptions);
            polygon.setOptions(didiPolygonOptions);
        }
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (null == polygon) {
            return null;
        }

        return polygon.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (null != polygon) {
            polygon.remove();
        }
    }

    @Override
    public final void setZIndex(int i) throws MapNotExistApiException {
        if (null != polygon) {
            // The int z-index passes through to the SDK unchanged.
            polygon.setZIndex(i);
        }
    }

    @Override
    public final void setVisible(boolean b) throws MapNotExistApiException {
        if (null != polygon) {
            polygon.setVisible(b);
        }
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (null == polygon) {
            return false;
        }

        return polygon.isVisible();
    }

    @Override
    public final Object getRawInstance() {
        return null;
    }
}
