/*
 * Holds markers carried across scenes and reports their ids for the topic lists. Null markers are
 * ignored and duplicates are kept. The departure list is always the single id DEPARTURE_ID.
 */
package com.didi.map.flow.scene.mainpage.rent.internal.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentCrossSceneManager {

    private ArrayList<CrossSceneMarker> markers = new ArrayList<>();

    public final void addMarker(CrossSceneMarker marker) {
        if (marker != null) {
            markers.add(marker);
        }
    }

    public final List<String> getMarkerIds() {
        List<String> result = new ArrayList<>();
        for (CrossSceneMarker marker : markers) {
            String id = marker.getID();
            result.add(id);
        }
        return result;
    }

    public final List<String> getDepartureIds() {
        return Collections.singletonList("DEPARTURE_ID");
    }

    public final void remove(CrossSceneMarker marker) {
        // Removes the first matching element; CrossSceneMarker does not override equals, so this
        // matches by identity.
        markers.remove(marker);
    }

    public final void clear() {
        markers.clear();
    }
}
