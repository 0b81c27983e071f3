/*
 * Declares the map operations the trip code draws through: adding markers and lines, with or
 * without a group tag, fetching a tag's element list, and removing one element or a whole group.
 * ComMapIml and DiMapIml implement it.
 */
package com.didi.map.synctrip.sdk.mapelements;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;

import java.util.ArrayList;

public interface IMap {
    ArrayList<IMapElement> getElementGroup(String groupTag);

    void removeElementGroup(String groupTag);

    void removeElement(IMapElement element);

    Line addLine(LineOptions lineOptions);

    Line addLine(String groupTag, LineOptions lineOptions);

    Marker addMarker(MarkerOptions markerOptions);

    Marker addMarker(String groupTag, MarkerOptions markerOptions);
}
