/*
 * Bike-type main-page scene that forwards map taps and gesture outcomes to the param's
 * MapClickListener. enter registers a click listener, built once and reused, and a gesture
 * listener, built anew on every entry, whose press state runs from onDown through onMove and
 * onScroll to onUp; leave unregisters both, so enter must come before leave. Flings and two-finger
 * lifts report a gesture end. The pin zoom is fixed at 18, several scene hooks are empty, and the
 * polygon maps are shared state that subclasses read to restyle polygons.
 */
package com.didi.map.flow.scene.mainpage.bike.base;

import android.graphics.PointF;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.bike.base.model.BikePolygonGroup;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.OnMapAllGestureAdapter;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

public class BaseBikeMainPageScene<T extends BaseBikeSceneParam>
        extends MainPageScene<T>
        implements BaseBikeSceneController {

    /**
     * Drawn polygons keyed by polygon id, matched against PolygonElement.polygonId by subclasses.
     */
    protected HashMap<String, Polygon> polygons;
    /**
     * Polygon groups keyed by group key; the e-bike scene reads the group named by its
     * polygonGroupKey.
     */
    protected HashMap<String, BikePolygonGroup> polygonGroups;

    protected BaseBikeMainPageScene() {
        super(null, null, null);
    }

    @Override
    protected final Float getPinZoom() {
        // Constant pin zoom for every bike scene, whatever the map vendor or screen.
        return 18.0F;
    }

    private Map.OnMapClickListener mapClickListener;
    private Map.OnMapAllGestureListener gestureListener;

    @Override
    public final void enter() {
        super.enter();

        // Checked once at entry; a listener assigned to param later takes effect only on the next
        // enter.
        if (param != null && param.clickListener != null) {
            // Reuses the same click listener object across entries, so leave removes the same
            // instance that enter added.
            if (mapClickListener == null) {
                mapClickListener = new Map.OnMapClickListener() {
                    @Override
                    public final void onMapClick(LatLng latLng) {
                        // Read again at click time, so the listener on param at that moment is the
                        // one called.
                        if (param != null && param.clickListener != null) {
                            param.clickListener.onClick();
                        }
                    }
                };
            }
            mapView.getMap().addOnMapClickListener(mapClickListener);

            // A fresh gesture listener per entry starts downX, downY, singleTapPending and moved
            // from their defaults.
            gestureListener = new OnMapAllGestureAdapter() {
                private float downX, downY;

                private boolean singleTapPending;

                private boolean moved;

                @Override
                public final boolean onDown(float x, float y) {
                    // Starts a new press: clears moved, marks a tap as pending and records the
                    // position that onMove measures against.
                    singleTapPending = true;
                    moved = false;
                    downX = x;
                    downY = y;
                    return false;
                }

                @Override
                public final boolean onUp(float x, float y) {
                    // onPressRelease fires only when the pending tap was cancelled by drifting and
                    // no move was flagged by onScroll or a two-finger gesture.
                    if (!singleTapPending && !moved) {
                        // Example: down at (100,100), then a move to (120,100) that exceeds 5dp
                        // cancels the pending tap; with no scroll or second finger after it,
                        // lifting calls onPressRelease.
                        if (param.clickListener != null) {
                            param.clickListener.onPressRelease();
                        }
                    }
                    return false;
                }

                @Override
                public final boolean onMove(float x, float y) {
                    // Once cleared, singleTapPending stays false until onDown runs again, even if the
                    // pointer comes back. Distance is summed per axis: 3px right plus 3px down
                    // counts as 6px against the limit.
                    if (singleTapPending) {
                        // still a tap while the pointer stays within 5dp of the down position
                        if (Math.abs(downX - x) + Math.abs(downY - y) < MapUtil.dpToPx(mapView.getContext(), 5.0F)) {
                            singleTapPending = true;
                        } else {
                            singleTapPending = false;
                        }
                    }
                    return false;
                }

                @Override
                public final boolean onScroll(float x, float y) {
                    // A scroll or two-finger gesture sets moved, which keeps onUp from reporting a press
                    // release.
                    moved = true;
                    return false;
                }

                @Override
                public final boolean onFling(float x, float y) {
                    // A fling reports the end of a gesture without touching the tap state.
                    if (param.clickListener != null) {
                        param.clickListener.onMapGestureEnd();
                    }
                    return false;
                }

                @Override
                public final boolean onDoubleTap(float x, float y) {
                    return false;
                }

                @Override
                public final boolean onLongPress(float x, float y) {
                    return false;
                }

                @Override
                public final boolean onSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public final boolean onTwoFingerDown() {
                    // A second finger marks the press as moved, so lifting never counts as a press
                    // release.
                    moved = true;
                    return false;
                }

                @Override
                public final boolean onTwoFingerUp() {
                    // Besides marking moved, lifting two fingers reports the end of the gesture.
                    moved = true;

                    if (param.clickListener != null) {
                        param.clickListener.onMapGestureEnd();
                    }
                    return false;
                }

                @Override
                public final boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
                    return false;
                }

                @Override
                public final void onMapStable() {
                }
            };

            mapView.getMap().addOnMapAllGestureListener(gestureListener);
        }
    }

    @Override
    public final void leave() {
        // Removes both listeners registered in enter. The gesture listener is built again on the
        // next entry.
        super.leave();

        mapView.getMap().removeOnMapClickListener(mapClickListener);
        mapView.getMap().removeOnMapAllGestureListener(gestureListener);
    }

    @Override
    protected final void onPinAddressChanged(DepartureAddress departure) {

    }

    @Override
    protected final void onPoiSelected(RpcPoiBaseInfo poi) {

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void setPadding(Padding padding) {
        if (!active) return;
    }

    @Override
    public final void setPinType(int pinType) {
    }

    @Override
    public final <T extends DepartureBubble> T findBubble(Class tClass) {
        // Delegates to the departure pin, so the bubble returned is whatever the pin holds for
        // that class.
        return departurePin.getBubble(tClass);
    }

    @Override
    public final void onDestroy() {
        // Only the pin's bubble is torn down here; the map listeners stay until leave runs.
        departurePin.destroyBubble();
    }

    @Override
    public final void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
    }
}
