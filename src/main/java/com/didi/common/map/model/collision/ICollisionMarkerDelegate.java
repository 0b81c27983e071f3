/*
 * Operations a collision marker implementation must supply, called by CollisionMarker.
 * CollisionMarker calls most of them directly, but it reads isClickable, getZIndex and isVisible
 * from its CollisionMarkerOption and never calls getBounderPoints, so those results here are not
 * seen through that class.
 */
package com.didi.common.map.model.collision;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface ICollisionMarkerDelegate {

    CollisionMarker.CollisionMarkerInfoWindowAdapter getInfoWindowAdapter();

    /**
     * Receives the owning CollisionMarker along with the adapter.
     */
    void setInfoWindowAdapter(CollisionMarker.CollisionMarkerInfoWindowAdapter adapter, final CollisionMarker collisionMarker);

    void setAnchorBitmap(List<AnchorBitmapDescriptor> anchorBitmaps);

    /**
     * CollisionMarker calls this only when given a CollisionMarkerOption, after storing it.
     */
    void setOptions(CollisionMarkerOption options);

    int getType();

    void setType(int type);

    int getPriority();

    void setPriority(int priority);

    void showInfoWindow();

    void hideInfoWindow();

    void setInfoWindowEnable(boolean enable);

    void setOnCollisionMarkerInfoWindowListener(CollisionMarker.OnCollisionMarkerInfoWindowClickListener listener);

    void setOnCollisionMarkerListener(CollisionMarker.OnCollisionMarkerClickListener collisionMarkerClickListener);

    LatLng getPosition();

    void setPosition(LatLng latLng);

    Object getElement();

    void setZIndex(int i);

    boolean isClickable();

    Rect getScreenRect();

    int getWidth(Context ctx);

    int getHeight(Context ctx);

    int getZIndex();

    List<LatLng> getBounderPoints();

    void remove();

    boolean isVisible();

    void setVisible(boolean visible);

    String getId();

    float getfAlpha();

    void setfAlpha(float fAlpha);

}
