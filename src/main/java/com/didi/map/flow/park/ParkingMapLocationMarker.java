/*
 * Shows the current location as two map markers at one position, a rotatable arrow and an avatar,
 * each driven by a MarkerOptions that holds its icon, position and rotation. init must run first
 * to decode every icon and build both option sets. updatePosition writes the position into the
 * options, adds missing markers through addSelf2 and copies option values onto the live markers,
 * while useNewStyle and the location-error flag pick which of three icon pairs the options carry.
 * removeSelf drops both markers, a later updatePosition adds them again, and a stored visibility
 * flag is applied to markers created afterwards.
 */
package com.didi.map.flow.park;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.DiDiMapTraceLog;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common_map.R;

import java.util.ArrayList;

public class ParkingMapLocationMarker {
    public static final String TAG = "ParkingMapLocationMarker";
    public static final String MAP_LOCATION_TAG = "map_location_tag";
    /**
     * Default arrow icon, put back on arrowOptions by updatePosition whenever newStyle is false.
     */
    public BitmapDescriptor arrowIcon;
    public BitmapDescriptor avatarIcon;
    /**
     * Avatar icon for the new style; init scales it to 1.5 times its decoded size.
     */
    public BitmapDescriptor profilePicIcon;
    /**
     * Arrow icon for the new style, scaled by 1.5 like profilePicIcon.
     */
    public BitmapDescriptor arrowScopeIcon;
    /**
     * This and arrowErrorIcon are chosen only in useNewStyle, when locationError is true and
     * newStyle is false.
     */
    public BitmapDescriptor avatarErrorIcon;
    public BitmapDescriptor arrowErrorIcon;
    /**
     * The option sets hold each marker's current icon, position and rotation, and the live markers
     * are refreshed from them, so change an option first and then copy it onto the marker.
     */
    public MarkerOptions arrowOptions;
    public MarkerOptions avatarOptions;
    @Nullable
    public Marker arrowMarker;
    @Nullable
    public Marker avatarMarker;
    public Context context;
    /**
     * Last requested visibility; addSelf2 applies it to newly created markers, so
     * setVisible(false) before the first position still hides them.
     */
    public boolean visible = true;
    public Map map;
    /**
     * Set by notifyLocationError and cleared by each non-null updatePosition.
     */
    public boolean locationError = false;
    /**
     * When true, updatePosition keeps the icons useNewStyle put on the options instead of
     * resetting them to the defaults.
     */
    public boolean newStyle = false;

    public ParkingMapLocationMarker() {
    }

    /**
     * Must run before any other method that touches the options: decodes every icon resource,
     * gives both option sets a centred anchor, the title "location" and z-index 98, then returns
     * this for chaining.
     */
    public ParkingMapLocationMarker init(@NonNull Context context, @NonNull Map map) {
        DiDiMapTraceLog.i(TAG, "init()");
        this.context = context;
        this.map = map;
        this.arrowOptions = new MarkerOptions();
        arrowIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.common_map_location_arrow));
        arrowOptions.icon(arrowIcon);
        arrowOptions.anchor(0.5f, 0.5f);
        arrowOptions.title("location");
        arrowOptions.zIndex(98);
        this.avatarOptions = new MarkerOptions();
        avatarIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.common_map_location_avator));
        avatarOptions.icon(avatarIcon);
        avatarOptions.anchor(0.5f, 0.5f);
        avatarOptions.title("location");
        avatarOptions.zIndex(98);

        avatarErrorIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.common_map_location_avator_error));
        arrowErrorIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.common_map_location_arrow_error));

        // The scaled size is truncated to int, so a 41 by 40 pixel bitmap becomes 61 by 60.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.common_map_location_direction_scope);
        arrowScopeIcon = BitmapDescriptorFactory.fromBitmap(
                Bitmap.createScaledBitmap(bitmap,
                        (int) (1.5f * bitmap.getWidth()),
                        (int) (1.5f * bitmap.getHeight()),
                        true));
        bitmap = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.common_map_location_profile_pic);
        profilePicIcon = BitmapDescriptorFactory.fromBitmap(
                Bitmap.createScaledBitmap(bitmap,
                        (int) (1.5f * bitmap.getWidth()),
                        (int) (1.5f * bitmap.getHeight()),
                        true));

        return this;
    }

    /**
     * Adds the arrow only when it is not yet on the map, and adds the avatar only in that same
     * call, so both are created together; the stored visible flag is then applied to the pair.
     */
    public final void addSelf2() {
        DiDiMapTraceLog.i(TAG, "addSelf()");
        if (arrowOptions != null) {
            if (map != null && arrowMarker == null) {
                arrowMarker = map.addMarker(arrowOptions);
                if (avatarOptions != null && avatarMarker == null) {
                    avatarMarker = map.addMarker(avatarOptions);
                    final boolean visible = this.visible;
                    Marker arrowMarker = this.arrowMarker;
                    Marker avatarMarker = this.avatarMarker;
                    if (arrowMarker != null && avatarMarker != null) {
                        arrowMarker.setVisible(visible);
                        avatarMarker.setVisible(visible);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until both markers exist, and markers created later do not receive the
     * listener, so register it after the first updatePosition.
     */
    public void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener) {
        Marker arrowMarker = this.arrowMarker;
        Marker avatarMarker = this.avatarMarker;
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setOnMarkerClickListener(onMarkerClickListener);
            avatarMarker.setOnMarkerClickListener(onMarkerClickListener);
        }
    }

    /**
     * Always returns two entries, arrow first and avatar second; either is null before the markers
     * are added or after removeSelf.
     */
    public ArrayList<Marker> getMarkers() {
        ArrayList<Marker> ret = new ArrayList<>(2);
        ret.add(arrowMarker);
        ret.add(avatarMarker);
        return ret;
    }

    /**
     * References are cleared even when map is null, so a later updatePosition builds fresh
     * markers.
     */
    public void removeSelf() {
        DiDiMapTraceLog.i(TAG, "removeSelf()");
        if (arrowMarker != null) {
            if (map != null) {
                map.remove(arrowMarker);
            }
            arrowMarker = null;
        }
        if (avatarMarker != null) {
            if (map != null) {
                map.remove(avatarMarker);
            }
            avatarMarker = null;
        }
    }

    /**
     * The value is stored even when no markers exist yet, so it takes effect once addSelf2 creates
     * them.
     */
    public void setVisible(boolean visible) {
        DiDiMapTraceLog.i(TAG, "setVisible() visible== " + visible);
        this.visible = visible;
        Marker arrowMarker = this.arrowMarker;
        Marker avatarMarker = this.avatarMarker;
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }
    }

    /**
     * Reports the markers' actual state rather than the stored flag: false whenever either marker
     * is missing.
     */
    public boolean isVisible() {
        Marker arrowMarker = this.arrowMarker;
        Marker avatarMarker = this.avatarMarker;
        return arrowMarker != null && avatarMarker != null &&
                arrowMarker.isVisible() && avatarMarker.isVisible();
    }

    /**
     * Only records the flag; the icons switch to the error pair on the next useNewStyle call while
     * newStyle is false, and the next non-null updatePosition clears the flag.
     */
    public void notifyLocationError(double latitude, double longitude) {
        DiDiMapTraceLog.i(TAG, "notifyLocationError() latitude== " + latitude + " longitude== " + longitude);
        this.locationError = true;
    }

    /**
     * A null position is ignored. Otherwise the error flag is cleared, default icons are restored
     * unless newStyle is set, the position goes into both options, missing markers are added, and
     * the arrow is refreshed from arrowOptions, including its stored rotation, before the avatar
     * is refreshed without rotation. Needs init first, since the options are null until then.
     */
    public void updatePosition(@Nullable LatLng latLng) {
        if (latLng != null) {
            locationError = false;
            if (!newStyle) {
                avatarOptions.icon(avatarIcon);
                arrowOptions.icon(arrowIcon);
            }
            avatarOptions.position(latLng);
            arrowOptions.position(latLng);
            // The second check covers an arrow missing while the avatar exists; addSelf2 then adds
            // only the arrow.
            if (avatarMarker == null) {
                addSelf2();
            }
            if (arrowMarker == null) {
                addSelf2();
            }
            if (context != null) {
                if (arrowMarker != null && arrowOptions != null) {
                    arrowMarker.setIcon(context, arrowOptions.getIcon());
                    arrowMarker.setPosition(arrowOptions.getPosition());
                    arrowMarker.setRotation(arrowOptions.getRotation());
                    arrowMarker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
                    arrowMarker.setAlpha(arrowOptions.getAlpha());
                    arrowMarker.setDodgeInfoWindowEnabled(arrowOptions.getInfoWindowOptions().isDodgeEnabled());
                }
            }
            updateAvatarMarker();
        }
    }

    public void updateAvatarMarker() {
        if (context != null) {
            Marker avatarMarker = this.avatarMarker;
            if (avatarMarker != null && avatarOptions != null) {
                avatarMarker.setIcon(context, avatarOptions.getIcon());
                avatarMarker.setPosition(avatarOptions.getPosition());
                avatarMarker.setAnchor(avatarOptions.getAnchorU(), avatarOptions.getAnchorV());
                avatarMarker.setAlpha(avatarOptions.getAlpha());
            }
        }
    }

    /**
     * Returns false and changes nothing before the first position is set or while the arrow marker
     * is absent. The angle is kept in arrowOptions, so later updatePosition calls reapply it.
     */
    public boolean updateArrowRotateAngle(float rotationDegree) {
        if (arrowOptions != null && arrowOptions.getPosition() != null) {
            if (arrowMarker != null) {
                arrowOptions.rotation(rotationDegree);
                arrowMarker.setRotation(arrowOptions.getRotation());
                arrowMarker.setDodgeInfoWindowEnabled(arrowOptions.getInfoWindowOptions().isDodgeEnabled());
                return true;
            }
        }

        return false;
    }

    /**
     * Icon priority: the new style first, then the error pair when locationError is set, otherwise
     * the defaults. The choice is always written to the options; the live markers get it here only
     * when context is set and both markers exist.
     */
    public void useNewStyle(boolean isUseNewStyle) {
        DiDiMapTraceLog.i(TAG, "useNewStyle() useNewStyle== " + isUseNewStyle);
        newStyle = isUseNewStyle;

        if (newStyle) {
            avatarOptions.icon(profilePicIcon);
            arrowOptions.icon(arrowScopeIcon);
        } else if (locationError) {
            avatarOptions.icon(avatarErrorIcon);
            arrowOptions.icon(arrowErrorIcon);
        } else {
            avatarOptions.icon(avatarIcon);
            arrowOptions.icon(arrowIcon);
        }

        if (context != null) {
            Marker avatarMarker = this.avatarMarker;
            Marker arrowMarker = this.arrowMarker;
            if (avatarMarker != null && arrowMarker != null) {
                // All three branches copy the icon just chosen from the options, so the markers
                // match the options whatever the style.
                if (newStyle) {
                    avatarMarker.setIcon(context, avatarOptions.getIcon());
                    arrowMarker.setIcon(context, arrowOptions.getIcon());
                } else if (locationError) {
                    avatarMarker.setIcon(context, avatarOptions.getIcon());
                    arrowMarker.setIcon(context, arrowOptions.getIcon());
                } else {
                    avatarMarker.setIcon(context, avatarOptions.getIcon());
                    arrowMarker.setIcon(context, arrowOptions.getIcon());
                }
            }
        }
    }

    /**
     * Hides any open info window and disables info windows on both markers; acts only when both
     * exist.
     */
    public void hideInfoWindow() {
        Marker arrowMarker = this.arrowMarker;
        Marker avatarMarker = this.avatarMarker;
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.hideInfoWindow();
            arrowMarker.setInfoWindowEnabled(false);
            avatarMarker.hideInfoWindow();
            avatarMarker.setInfoWindowEnabled(false);
        }
    }
}
