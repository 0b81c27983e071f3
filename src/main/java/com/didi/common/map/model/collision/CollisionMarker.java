/*
 * Presents a collision marker as an IMapElement by pairing an ICollisionMarkerDelegate with an
 * optional CollisionMarkerOption. Setters for position, priority, type, alpha, visibility and
 * z-index write to both, so the two agree on those values. Getters read from one side only:
 * position, priority, type, alpha and screen metrics come from the delegate, while visibility,
 * clickability and z-index come from the option. Either side may be null; setters skip the missing
 * one and getters fall back to null, 0, false or 0x100.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.LatLng;

import java.util.List;

public class CollisionMarker implements IMapElement {
    public final ICollisionMarkerDelegate delegate;
    /**
     * Not read by getType, which returns its own 0x100 literal when there is no delegate; 0x100 is
     * also CollisionMarkerOption.NO_SCREEN_COLLISION_TYPE.
     */
    public final int type = 0x100;
    public CollisionMarkerOption options;


    /**
     * Leaves options null, so isVisible, isClickable and getZIndex return false, false and 0 until
     * setOptions supplies a CollisionMarkerOption.
     */
    public CollisionMarker(ICollisionMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public CollisionMarker(ICollisionMarkerDelegate delegate, CollisionMarkerOption options) {
        this.delegate = delegate;
        this.options = options;
    }

    @Override
    public Object getElement() {
        return delegate != null ? delegate.getElement() : null;
    }

    public LatLng getPosition() {
        return delegate != null ? delegate.getPosition() : null;
    }

    /**
     * Goes only to the delegate; the option's anchorBitmaps list is not changed here.
     */
    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps) {
        if (delegate != null) {
            delegate.setAnchorBitmap(anchorBitmaps);
        }
    }

    public int getPriority() {
        return delegate != null ? delegate.getPriority() : 0;
    }

    /**
     * The option is updated before the delegate, so if the delegate call throws, the option
     * already holds the new position.
     */
    public void setPosition(LatLng latLng) {
        if (options != null) {
            options.setPosition(latLng);
        }
        if (delegate != null) {
            delegate.setPosition(latLng);
        }
    }

    public void setPriority(int priority) {
        if (options != null) {
            options.setPriority(priority);
        }
        if (delegate != null) {
            delegate.setPriority(priority);
        }
    }

    /**
     * Always null, whatever the delegate would report from its own getBounderPoints.
     */
    @Override
    public List<LatLng> getBounderPoints() {
        return null;
    }

    public Rect getScreenRect() {
        return delegate != null ? delegate.getScreenRect() : null;
    }

    public int getWidth(Context ctx) {
        return delegate != null ? delegate.getWidth(ctx) : 0;
    }

    public int getHeight(Context ctx) {
        return delegate != null ? delegate.getHeight(ctx) : 0;
    }

    @Override
    public String getId() {
        return delegate != null ? delegate.getId() : null;
    }

    public void setType(int type) {
        if (options != null) {
            options.setType(type);
        }
        if (delegate != null) {
            delegate.setType(type);
        }
    }

    /**
     * With no delegate this returns 0x100 even if setType changed the option's type.
     */
    public int getType() {
        return delegate != null ? delegate.getType() : 0x100;
    }

    public void setInfoWindowEnable(boolean enable) {
        if (delegate != null) {
            delegate.setInfoWindowEnable(enable);
        }
    }

    public void setOnClickListener(OnCollisionMarkerClickListener collisionMarkerClickListener) {
        if (delegate != null) {
            delegate.setOnCollisionMarkerListener(collisionMarkerClickListener);
        }
    }

    public void setOnCollisionMarkerInfoWindowListener(OnCollisionMarkerInfoWindowClickListener listener) {
        if (delegate != null) {
            delegate.setOnCollisionMarkerInfoWindowListener(listener);
        }
    }

    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }

    @Override
    public boolean isVisible() {
        return options != null && options.isVisible();
    }

    /**
     * Unlike the setters above, the delegate is updated before the option.
     */
    @Override
    public void setVisible(boolean visible) {
        if (delegate != null) {
            delegate.setVisible(visible);
        }
        if (options != null) {
            options.visible(visible);
        }
    }

    /**
     * Both the inherited zIndex call and setzIndex, which writes the float field, receive i;
     * getZIndex below reads from the option rather than the delegate.
     */
    @Override
    public void setZIndex(int i) {
        if (delegate != null) {
            delegate.setZIndex(i);
        }
        if (options != null) {
            options.zIndex(i);
            options.setzIndex(i);
        }
    }

    @Override
    public int getZIndex() {
        return options != null ? options.getZIndex() : 0;
    }

    public float getfAlpha() {
        return delegate != null ? delegate.getfAlpha() : 0;
    }

    public void setfAlpha(float fAlpha) {
        if (options != null) {
            options.setfAlpha(fAlpha);
        }
        if (delegate != null) {
            delegate.setfAlpha(fAlpha);
        }
    }

    @Override
    public boolean isClickable() {
        return options != null && options.isClickable();
    }

    /**
     * Any options object that is not a CollisionMarkerOption is ignored: the field stays unchanged
     * and the delegate is not told.
     */
    @Override
    public void setOptions(IMapElementOptions imapElementOptions) {
        if (imapElementOptions instanceof CollisionMarkerOption) {
            this.options = (CollisionMarkerOption) imapElementOptions;
            if (delegate != null) {
                delegate.setOptions(options);
            }
        }
    }

    @Override
    public CollisionMarkerOption getOptions() {
        return this.options;
    }

    public CollisionMarker.CollisionMarkerInfoWindowAdapter getInfoWindowAdapter() {
        return delegate != null ? delegate.getInfoWindowAdapter() : null;
    }

    /**
     * Passes this marker along with the adapter, matching the element type the adapter's methods
     * take.
     */
    public void setInfoWindowAdapter(CollisionMarker.CollisionMarkerInfoWindowAdapter adapter) {
        if (delegate != null) {
            delegate.setInfoWindowAdapter(adapter, this);
        }
    }

    public void showInfoWindow() {
        if (delegate != null) {
            delegate.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (delegate != null) {
            delegate.hideInfoWindow();
        }
    }


    /**
     * Adapter fixed to CollisionMarker elements; it adds no methods.
     */
    public interface CollisionMarkerInfoWindowAdapter extends IWindowAdapter<CollisionMarker> {

    }

    /**
     * Info window callbacks for any map element type; the two window methods return arrays of
     * views, getInfoContents a single view.
     */
    @Keep
    public interface IWindowAdapter<T extends IMapElement> {
        int NORMAL = 0x0;
        int PRESS = 0x1;

        View[] getInfoWindow(T element);

        View[] getOverturnInfoWindow(T element);

        View getInfoContents(T element);
    }


    /**
     * Both overloads return a boolean; the second also receives x and y.
     */
    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick();

        boolean onMarkerClick(float x, float y);
    }

    public interface OnCollisionMarkerInfoWindowClickListener {
        void onInfoWindowClick();

        void onInfoWindowClickLocation(int left, int top, int right, int bottom);
    }
}
