/*
 * Adapts the common marker-group interface onto a wrapped SDK marker group. The id comes from the
 * group's own id, and remove clears the group. Z-index and visibility calls always throw
 * MapNotExistApiException.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MarkerGroup;

public class MarkerGroupDelegate implements IMarkerGroupDelegate {
    private MarkerGroup markerGroup;

    public MarkerGroupDelegate(MarkerGroup markerGroup) {
        this.markerGroup = markerGroup;
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (markerGroup != null) {
            return markerGroup.getGroupId();
        }
        return null;
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (markerGroup != null) {
            // Removing the group is done by calling clear() on the SDK group.
            markerGroup.clear();
        }
    }

    @Override
    public final void setZIndex(int i) throws MapNotExistApiException {
        // Z-index is not supported here, so every call throws the checked MapNotExistApiException
        // for callers to handle.
        throw new MapNotExistApiException();
    }

    @Override
    public final void setVisible(boolean b) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public final Object getRawInstance() {
        return null;
    }
}
