/*
 * Wraps one SDK collision marker behind the platform-neutral marker interface, converting
 * coordinates and anchor bitmaps through Converter and returning neutral defaults (zero, false,
 * null or an empty id) when no SDK marker is held. Position, priority, type and z-index are read
 * from an option object captured from the SDK marker at construction, while size, alpha,
 * visibility and screen rectangle are queried live. Info-window adapters and click listeners are
 * bridged by anonymous SDK callbacks that forward to the public ones, handing the adapter the
 * public CollisionMarker supplied when it was set rather than the SDK marker the callback
 * receives.
 */
package com.didi.common.map.adapter.didiadapter.collision;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.ICollisionMarkerDelegate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

public class CollisionMarkerDelegate implements ICollisionMarkerDelegate {

    /**
     * SDK marker that calls are forwarded to; may be null, in which case setters do nothing and
     * getters return defaults.
     */
    public final com.didi.map.outer.model.CollisionMarker collisionMarker;
    /**
     * Taken in the constructor and never reassigned here, so whether later setter calls show up in
     * the option-based getters depends on the SDK's option object.
     */
    public CollisionMarkerOption options;
    public final int type = 256;
    /**
     * Kept only so getInfoWindowAdapter can return it.
     */
    public CollisionMarker.CollisionMarkerInfoWindowAdapter infoWindowAdapter;

    public CollisionMarkerDelegate(com.didi.map.outer.model.CollisionMarker collisionMarker) {
        this.collisionMarker = collisionMarker;
        // Without an SDK marker, options stays null, which sends the option-based getters to their
        // defaults.
        if (collisionMarker != null) {
            this.options = collisionMarker.getOptions();
        }
    }

    @Override
    public Object getElement() {
        return collisionMarker != null ? collisionMarker : null;
    }

    @Override
    public int getHeight(Context context) {
        if (null != collisionMarker) {
            return collisionMarker.getHeight(context);
        }
        return 0;
    }

    @Override
    public String getId() {
        if (null != collisionMarker) {
            return collisionMarker.getId();
        }
        return "";
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return null;
    }

    @Override
    public CollisionMarker.CollisionMarkerInfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    public LatLng getPosition() {
        // Converts the SDK coordinate back to the public LatLng type.
        return options != null ? Converter.convertFromDidiLatLng(options.getPosition()) : null;
    }

    @Override
    public int getPriority() {
        return options != null ? options.getPriority() : 0;
    }

    @Override
    public Rect getScreenRect() {
        return collisionMarker != null ? collisionMarker.getScreenRect() : null;
    }

    @Override
    public int getType() {
        // Falls back to 256, the same value held in the type field.
        return options != null ? options.getType() : 256;
    }

    @Override
    public int getWidth(Context context) {
        if (null != collisionMarker) {
            return collisionMarker.getWidth(context);
        }

        return 0;
    }

    @Override
    public int getZIndex() {
        // The cast narrows the option's z-index to int.
        return options != null ? (int)options.getZIndex() : 0;
    }

    @Override
    public float getfAlpha() {
        // Without an SDK marker, alpha reads as 0.
        return collisionMarker != null ? collisionMarker.getAlpha() : 0;
    }

    @Override
    public void hideInfoWindow() {
        if (collisionMarker != null) {
            collisionMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean isClickable() {
        return collisionMarker != null ? collisionMarker.isClickable() : false;
    }

    @Override
    public boolean isVisible() {
        if (null != collisionMarker) {
            return collisionMarker.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (null != collisionMarker) {
            collisionMarker.remove();
        }
    }

    @Override
    public void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmap) {
        if (null != collisionMarker) {
            // The whole descriptor list is converted to SDK descriptors before being applied.
            collisionMarker.setAnchorBitmap(Converter.convertToDidiAnchorBitmapDescriptors(anchorBitmap));
        }
    }

    @Override
    public void setInfoWindowAdapter(CollisionMarker.CollisionMarkerInfoWindowAdapter infoWindowAdapter, final CollisionMarker marker) {
        if (collisionMarker != null) {
            // The adapter is stored only when an SDK marker exists, so with none,
            // getInfoWindowAdapter keeps returning the earlier value, initially null.
            this.infoWindowAdapter = infoWindowAdapter;
            // Final copy so the anonymous SDK adapter can capture it.
            final CollisionMarker.CollisionMarkerInfoWindowAdapter infoWindowAdapter1 = infoWindowAdapter;
            collisionMarker.setInfoWindowAdapter(new DidiMap.CollisionMarkerInfoWindowAdapter() {
                @Override
                public View getInfoContents(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                    // The SDK-supplied marker is ignored; the public marker given to
                    // setInfoWindowAdapter is handed to the caller's adapter instead.
                    return infoWindowAdapter1.getInfoContents(marker);
                }

                @Override
                public View[] getInfoWindow(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                    return infoWindowAdapter1.getInfoWindow(marker);
                }

                @Override
                public View[] getOverturnInfoWindow(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                    // Overturned windows are delegated the same way.
                    return infoWindowAdapter1.getOverturnInfoWindow(marker);
                }
            });
        }
    }

    @Override
    public void setInfoWindowEnable(boolean enable) {
        if (collisionMarker != null) {
            collisionMarker.setInfoWindowEnable(enable);
        }
    }

    @Override
    public void setOnCollisionMarkerInfoWindowListener(final CollisionMarker.OnCollisionMarkerInfoWindowClickListener infoWindowClickListener) {
        if (collisionMarker != null) {
            // Each call installs a new SDK listener wrapping the given one; a null listener is
            // accepted, and its callbacks then do nothing.
            collisionMarker.setOnInfoWindowClickListener(new DidiMap.OnCollisionInfoWindowClickListener() {
                @Override
                public void onInfoWindowClickLocation(int x, int y, int viewWidth, int viewHeight) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClickLocation(x, y, viewWidth, viewHeight);
                    }
                }

                @Override
                public void onInfoWindowClick(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                    if (infoWindowClickListener != null) {
                        // The SDK marker argument is dropped, since the public callback takes no
                        // marker.
                        infoWindowClickListener.onInfoWindowClick();
                    }
                }
            });
        }
    }

    @Override
    public void setOnCollisionMarkerListener(final CollisionMarker.OnCollisionMarkerClickListener markerClickListener) {
        if (collisionMarker != null) {
            // Both SDK click variants forward; the second also passes the two float values from
            // the SDK unchanged.
            collisionMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.didi.map.outer.model.CollisionMarker collisionMarker) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick();
                    }
                    // Returns false whether or not a listener is set.
                    return false;
                }

                @Override
                public boolean onMarkerClick(com.didi.map.outer.model.CollisionMarker collisionMarker, float v, float v1) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(v, v1);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setOptions(com.didi.common.map.model.collision.CollisionMarkerOption options) {
        if (collisionMarker != null) {
            com.didi.map.outer.model.CollisionMarker collisionMarker = this.collisionMarker;
            // The public option is converted to the SDK type before being applied; the options
            // field is not replaced.
            collisionMarker.setCollisionOption(Converter.convertToCollisionMarkerOption(options));
        }
    }

    @Override
    public void setPosition(LatLng latLng) {
        if (collisionMarker != null) {
            collisionMarker.setPosition(Converter.convertToDidiLatLng(latLng));
        }
    }

    @Override
    public void setPriority(int priority) {
        if (collisionMarker != null) {
            collisionMarker.setPriority(priority);
        }
    }

    @Override
    public void setType(int type) {
        if (collisionMarker != null) {
            // Maps to the SDK's setCollisionType, with the value passed through unchecked.
            collisionMarker.setCollisionType(type);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (collisionMarker != null) {
            collisionMarker.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        if (collisionMarker != null) {
            collisionMarker.setZIndex(zIndex);
        }
    }

    @Override
    public void setfAlpha(float alpha) {
        if (collisionMarker != null) {
            // Alpha goes to the SDK unchanged; getfAlpha reads it back live from the SDK marker.
            collisionMarker.setAlpha(alpha);
        }
    }

    @Override
    public void showInfoWindow() {
        if (collisionMarker != null) {
            collisionMarker.showInfoWindow();
        }
    }
}
