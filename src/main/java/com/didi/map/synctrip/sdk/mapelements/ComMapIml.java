/*
 * Adapts a common Map to IMap by passing each call, unchanged and with the same arguments, to the
 * wrapped map, so tagging, grouping and removal follow that map's own rules.
 */
package com.didi.map.synctrip.sdk.mapelements;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;

public final class ComMapIml implements IMap {
    /**
     * Set only by the constructor; with a null map every forwarded call throws
     * NullPointerException.
     */
    private Map map;

    public ComMapIml(Map m) {
        this.map = m;
    }

    @Override
    public final ArrayList<IMapElement> getElementGroup(String tag) {
        // Returns whatever list the wrapped map gives for the tag; no copy is made here.
        return map.getElementGroup(tag);
    }

    @Override
    public final void removeElementGroup(String tag) {
        map.removeElementGroup(tag);
    }

    @Override
    public final void removeElement(IMapElement e) {
        map.removeElement(e);
    }

    @Override
    public final Line addLine(LineOptions opt) {
        return map.addLine(opt);
    }

    @Override
    public final Line addLine(String tag, LineOptions opt) {
        return map.addLine(tag, opt);
    }

    @Override
    public final Marker addMarker(MarkerOptions opt) {
        return map.addMarker(opt);
    }

    @Override
    public final Marker addMarker(String tag, MarkerOptions opt) {
        return map.addMarker(tag, opt);
    }
}
