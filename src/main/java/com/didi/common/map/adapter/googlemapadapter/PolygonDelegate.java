/*
 * Adapts a Google Maps Polygon to the common IPolygonDelegate interface. The polygon reference may
 * be null, and every method then does nothing, returns null from getId or returns false from
 * isVisible.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.Polygon;

public class PolygonDelegate implements IPolygonDelegate {

    private Polygon polygon;

    public PolygonDelegate(Polygon polygon) {
        // A null argument returns early and leaves the field at its default null, the same result
        // as assigning it.
        if (polygon == null) {
            return;
        }
        this.polygon = polygon;
    }

    @Override
    public final void setPolygonOptions(PolygonOptions options) throws MapNotExistApiException {

    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (polygon == null){
            return null;
        }
        return polygon.getId();
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        // The field is not cleared after remove(), so getId and getElement still answer from the
        // removed polygon.
        if (polygon != null) {
            polygon.remove();
        }

    }

    @Override
    public final void setZIndex(int z) throws MapNotExistApiException {
        if (polygon != null){
            polygon.setZIndex(z);
        }

    }

    @Override
    public final void setVisible(boolean visible) throws MapNotExistApiException {
        if (polygon != null){
            polygon.setVisible(visible);
        }

    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (polygon == null){
            return false;
        }

        return polygon.isVisible();
    }

    @Override
    public final Object getElement() {
        return polygon;
    }
}
