package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/** The engine side of one element drawn on a Map (marker, line, circle, ...). */
public interface IMapElementDelegate {
    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;

    /** The engine object behind this element. */
    default Object getElement() {
        return null;
    }

    /** The engine object as the engine's own type, where the adapter exposes it. */
    default Object getRawInstance() {
        return null;
    }
}
