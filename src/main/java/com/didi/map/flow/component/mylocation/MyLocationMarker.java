/*
 * Draws the location as two map markers at one position, a rotatable arrow and an avatar. Both are
 * built from option objects prepared in the constructor and are added to the map on the first
 * updatePosition. Later updates move them only when the position differs. updateRotation turns the
 * arrow. setVisible and remove act on both markers and on an optional LocationAccuracyView, which
 * updateAccuracy feeds. The markers belong to this class, and remove takes them off the map.
 */
package com.didi.map.flow.component.mylocation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.utils.ZIndexUtil;
import com.zenvinia.rider.R;

class MyLocationMarker {
    private Context context;
    private Map map;
    private MarkerOptions arrowOptions;
    private MarkerOptions avatarOptions;
    private Marker locationMarker;
    private Marker avatarMarker;
    /**
     * May be null; every method that uses it checks first.
     */
    private LocationAccuracyView accuracyView;

    public MyLocationMarker(LocationParam param) {
        context = param.context;
        map = param.map;

        arrowOptions = new MarkerOptions();
        // Each icon is decoded from a drawable once here and reused whenever a marker is created
        // or refreshed; an anchor of 0.5, 0.5 centres the icon on the position.
        arrowOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mfv_location_arrow)));
        arrowOptions.anchor(0.5F, 0.5F);
        arrowOptions.title("location");
        // The arrow and avatar options differ only in bitmap and in the value passed to
        // ZIndexUtil.getZIndex.
        arrowOptions.zIndex(ZIndexUtil.getZIndex(ZIndexUtil.ZINDEX_TYPE_LOCATION_ARROW));

        avatarOptions = new MarkerOptions();
        avatarOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mfv_location_avator)));
        avatarOptions.anchor(0.5F, 0.5F);
        avatarOptions.title("location");
        avatarOptions.zIndex(ZIndexUtil.getZIndex(ZIndexUtil.ZINDEX_TYPE_LOCATION_AVATAR));
    }

    public final void hide() {
        setVisible(false);
    }

    /**
     * Removes each part that exists and nulls it, so a later updatePosition builds fresh markers
     * and a second remove does nothing.
     */
    public final void remove() {
        if (locationMarker != null) {
            map.remove(locationMarker);
            locationMarker = null;
        }

        if (avatarMarker != null) {
            map.remove(avatarMarker);
            avatarMarker = null;
        }

        if (accuracyView != null) {
            accuracyView.hideCircle();
            accuracyView = null;
        }
    }

    public final void updateAccuracy(LatLng latLng, float accuracy) {
        if (accuracyView != null) {
            accuracyView.updateLocation(latLng, accuracy);
        }
    }

    public final void updatePosition(LatLng latLng) {
        updateArrow(latLng);
        updateAvatar(latLng);
        if (accuracyView != null) {
        }
    }

    /**
     * On the first call, adds the marker at latLng under the tag map_location_arrow_tag; if
     * addMarker returns null, the next call tries again. After that, each move also reapplies the
     * icon from arrowOptions.
     */
    private void updateArrow(LatLng latLng) {
        if (locationMarker == null) {
            if (arrowOptions != null) {
                arrowOptions.position(latLng);
                locationMarker = map.addMarker("map_location_arrow_tag", arrowOptions);
                if (locationMarker != null) {
                    locationMarker.setVisible(true);
                    locationMarker.setIcon(context, arrowOptions.getIcon());
                }
            }
        } else if (!latLng.equals(locationMarker.getPosition())) {
            locationMarker.setPosition(latLng);
            locationMarker.setIcon(context, arrowOptions.getIcon());
        }

    }

    /**
     * Works like updateArrow under the tag map_location_avator_tag, but does not reset the icon
     * when the marker moves.
     */
    private void updateAvatar(LatLng latLng) {
        if (avatarMarker == null) {
            if (avatarOptions != null) {
                avatarOptions.position(latLng);
                avatarMarker = map.addMarker("map_location_avator_tag", avatarOptions);
                if (avatarMarker != null) {
                    avatarMarker.setVisible(true);
                }
            }
        } else if (!latLng.equals(avatarMarker.getPosition())) {
            avatarMarker.setPosition(latLng);
        }

    }

    /**
     * Ignores changes of 0.8 or less from the marker's current rotation: 10.5 to 11.0 is skipped,
     * while 10.5 to 11.5 is applied. The rotation goes through arrowOptions, so an arrow rebuilt
     * after remove starts with it.
     */
    public final void updateRotation(float rotation) {
        if (arrowOptions != null && locationMarker != null) {
            if (Math.abs(rotation - locationMarker.getRotation()) > 0.8D) {
                arrowOptions.rotation(rotation);
                locationMarker.setRotation(arrowOptions.getRotation());
                locationMarker.setIcon(context, arrowOptions.getIcon());
            }
        }
    }

    /**
     * The markers change only when both exist, so before the first updatePosition only the
     * accuracy view is affected.
     */
    public final void setVisible(boolean visible) {
        if (locationMarker != null && avatarMarker != null) {
            locationMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }

        if (accuracyView != null) {
            accuracyView.setVisible(visible);
        }

    }

    /**
     * Slot 0 gets the second view when views has two or more entries, otherwise the first; slot 1
     * is always null. A null or empty views array gives {null, null}.
     */
    private class InfoWindowAdapterImpl implements Map.InfoWindowAdapter {
        private View[] views;

        @Override
        public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
            View carView = null;
            if (views != null && views.length > 0) {
                carView = views[0];
            }

            View view = null;
            if (views != null) {
                if (views.length >= 2) {
                    view = views[1];
                } else {
                    if (views.length > 0) {
                        view = views[0];
                    }
                }
            }
            return new View[]{views != null ? view : carView, null};
        }

        @Override
        public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
            return null;
        }
    }
}
