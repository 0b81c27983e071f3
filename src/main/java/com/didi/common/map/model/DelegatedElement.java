package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementDelegate;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Shared part of the Map's lines, circles, polygons and curves: options kept here, changes pushed
 * to the engine delegate, engine errors reported.
 */
public abstract class DelegatedElement<D extends IMapElementDelegate, O extends IMapElementOptions> implements IMapElement {
    protected final D delegate;
    protected O options;

    protected DelegatedElement(D delegate, O options) {
        this.delegate = delegate;
        this.options = options;
    }

    @Override
    public Object getElement() {
        return delegate != null ? delegate.getElement() : null;
    }

    @Override
    public String getId() {
        try {
            return delegate != null ? delegate.getId() : null;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
            return null;
        }
    }

    @Override
    public boolean isVisible() {
        return options == null || options.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        if (options != null) {
            options.visible(visible);
        }
        try {
            if (delegate != null) {
                delegate.setVisible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (options != null) {
            options.zIndex(zIndex);
        }
        try {
            if (delegate != null) {
                delegate.setZIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    @Override
    public int getZIndex() {
        return options != null ? options.getZIndex() : 0;
    }

    @Override
    public boolean isClickable() {
        return options != null && options.isClickable();
    }

    @Override
    public O getOptions() {
        return options;
    }

    /** Removes the engine's element only; Map calls this after dropping it from its groups. */
    public void removeFromMap() {
        try {
            if (delegate != null) {
                delegate.remove();
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handle(e);
        }
    }

    public void remove() {
        removeFromMap();
    }
}
