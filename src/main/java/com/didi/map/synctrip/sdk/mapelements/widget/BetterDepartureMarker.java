/*
 * Places a better-pickup-point pin and its name label on the map, and ties the pin's real-picture
 * view to a dialog callback. setBPInfo stores the point and posts add to the main thread. add
 * clears any earlier marker and label, then adds a marker whose info window is departurePin's root
 * view. A click on the pin's picture hands realPicCallbackProxy to the listener. The proxy
 * forwards to realPicCallback and switches the pin between normal and real-picture mode.
 */
package com.didi.map.synctrip.sdk.mapelements.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.synctrip.departure.ui.widget.BetterDeparturePin;
import com.didi.map.synctrip.sdk.mapelements.MapElementsProcessor;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.CloseType;
import com.didi.map.synctrip.sdk.syncv2.base.callBack.IRealPicCallback;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.sdk.poibase.model.scene.SceneDataInfo;

/**
 * Shared state is betterPickupPointJson, currentMarker and addressNameMarker, which add and remove
 * rewrite together.
 */
public class BetterDepartureMarker {
    private static final String TAG_NAME = "BetterDepartureMarker";

    public final Context context;
    public final Map map;
    public Marker currentMarker;
    public final MarkerOptions markerOptions;
    public final BetterDeparturePin departurePin;
    public AddressNameMarkerWrapper addressNameMarker = null;

    public BetterDepartureMarker(Map map, Context context, IRealPicCallback realPicCallback) {
        this.map = map;
        this.context = context;
        departurePin = new BetterDeparturePin(context);
        markerOptions = new MarkerOptions();
        // The anchor centres the marker horizontally on its point and hangs it from its top edge;
        // the marker starts hidden.
        markerOptions.anchor(0.5f, 0)
                .draggable(false)
                .visible(false)
                .zIndex(544);
        markerOptions.setPriority(500);
        markerOptions.setCollideRouteLableBubble(true);

        markerOptions.setGlandTag(2);
        markerOptions.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        markerOptions.setInfoWindowType(2);

        // The realPicCallback field initialiser, including its null default, runs before this
        // constructor body, so this assignment is the value that stays.
        this.realPicCallback = realPicCallback;
    }

    /**
     * Each marker added by add uses this adapter, so the info window is always the single pin root
     * view.
     */
    public final Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
        @Override
        public View[] getInfoWindow(Marker marker, Position position) {
            return new View[] {
                    departurePin.getRootView()
            };
        }

        @Override
        public View getInfoContents(Marker marker, Position position) {
            // No separate contents view is supplied; only the view array from getInfoWindow is
            // used.
            return null;
        }
    };

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    /**
     * Does nothing until setBPInfo has stored a point or when there is no map.
     */
    public void add() {
        if (null != betterPickupPointJson) {
            markerOptions.position(betterPickupPointJson.getLatLng());
            if (null != map) {
                // Removing first makes repeated calls replace the marker and label rather than
                // stack them.
                remove();
                currentMarker = map.addMarker(markerOptions);
                if (null != currentMarker) {
                    currentMarker.setInfoWindowAdapter(infoWindowAdapter, map);
                    // The label is rebuilt on every add from the same point's position and display
                    // name, with its text on the right side.
                    addressNameMarker = new AddressNameMarkerWrapper(context, "addBetterPickupPointWithGAnimationAddressNameMarkerWrapper",
                            betterPickupPointJson.getLatLng(), betterPickupPointJson.getDisplayName(), 514);
                    addressNameMarker.addTextToMap(map, AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT);
                    SyncTripTraceLog.i(TAG_NAME, "add marker:" + currentMarker.hashCode());
                }
            }
        }
    }

    /**
     * Returns true only when a marker was removed. The label is taken off the map even if no
     * marker existed. The addressNameMarker reference is kept, and the next add replaces it. With
     * a null map nothing is removed.
     */
    public boolean remove() {
        boolean isRemoved = false;
        if (null != map) {
            if (null != currentMarker) {
                map.remove(currentMarker);
                currentMarker = null;
                isRemoved = true;
            }
            if (addressNameMarker != null) {
                addressNameMarker.removeFromMap(map);
            }
        }
        return isRemoved;
    }

    public OnRealPicViewListener realPicViewListener;
    /**
     * Bound to the main looper, so add runs on the UI thread whichever thread calls setBPInfo.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapElementsProcessor.BetterPickupPointJson betterPickupPointJson;

    /**
     * A null point is ignored and the previous point stays. The field is read when the posted task
     * runs, so two quick calls each run add with the second point.
     */
    public void setBPInfo(final MapElementsProcessor.BetterPickupPointJson pickupPointJson) {
        if (null == pickupPointJson) return;
        betterPickupPointJson = pickupPointJson;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                add();
            }
        });
    }

    /**
     * The listener is read at click time, so a later call takes effect at once. The listener
     * always receives the proxy, not the raw callback, so that opening and closing the dialog also
     * switch the pin mode.
     */
    public void setPicClickListener(final OnRealPicViewListener onRealPicViewListener) {
        realPicViewListener = onRealPicViewListener;
        departurePin.setRealPicClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != realPicViewListener) {
                    realPicViewListener.onPicClick(realPicCallbackProxy);
                }
            }
        });
    }

    /**
     * Does nothing before add has created a marker.
     */
    public void showInfoWindow() {
        if (null != currentMarker) {
            currentMarker.showInfoWindow();
        }
    }

    /**
     * May be null; every proxy method checks it before forwarding.
     */
    public IRealPicCallback realPicCallback = null;
    // Forwards to realPicCallback and switches the pin mode when the real picture dialog opens or closes
    public final IRealPicCallback realPicCallbackProxy = new IRealPicCallback() {
        @Override
        @NonNull
        public Rect getRealPicInfoPositionRect() {
            // Without a callback, the fallback is the on-screen visible rectangle of the pin's
            // root view.
            if (null != realPicCallback) {
                return realPicCallback.getRealPicInfoPositionRect();
            } else if (null != departurePin) {
                Rect rect = new Rect();
                departurePin.getRootView().getGlobalVisibleRect(rect);
                return rect;
            }
            return null;
        }

        @Override
        public int getContainerTop() {
            // Falls back to 0 when no callback is set.
            if (null != realPicCallback) {
                return realPicCallback.getContainerTop();
            }
            return 0;
        }

        @Override
        public void onOpenRealPicDialog() {
            if (null != realPicCallback) {
                realPicCallback.onOpenRealPicDialog();
            }
            // The pin goes to normal mode on open even when no callback is set.
            updatePinMode(BetterDepartureMarker.this, false);
        }

        @Override
        public void onCloseRealPicDialog(@NonNull CloseType closeType) {
            // Real-picture mode is restored only when a callback is set; otherwise the pin stays
            // in normal mode.
            if (null != realPicCallback) {
                realPicCallback.onCloseRealPicDialog(closeType);
                updatePinMode(BetterDepartureMarker.this, true);
            }
        }

        @Override
        @NonNull
        public ViewGroup getRealPicDialogContainer() {
            // Returns null without a callback.
            if (null != realPicCallback) {
                return realPicCallback.getRealPicDialogContainer();
            }
            return null;
        }

        @Override
        public void onPickUpGuidePicData(@NonNull SceneDataInfo sceneDataInfo) {
            if (null != realPicCallback) {
                realPicCallback.onPickUpGuidePicData(sceneDataInfo);
            }
        }

        @Override
        public void onClickChangeStartPoi() {
            if (null != realPicCallback) {
                realPicCallback.onClickChangeStartPoi();
            }
        }
    };

    /**
     * Static, so it reads the URLs from whatever point the given marker holds at call time. When
     * no point is set, the pin switches to real-picture mode with blank values.
     */
    public static void updatePinMode(BetterDepartureMarker marker, boolean isRealPicMode) {
        BetterDeparturePin pin = marker.departurePin;
        if (isRealPicMode) {
            String imgUrl = "";
            String txtUrl = "";
            String bannerJumpUrl = "";
            if (null != marker.betterPickupPointJson) {
                imgUrl = marker.betterPickupPointJson.getProfileRealPic();
                txtUrl = marker.betterPickupPointJson.getGuideLabelPicUrl();
                bannerJumpUrl = marker.betterPickupPointJson.getGuideJumpUri();
            }
            pin.switchRealPicMode(imgUrl, txtUrl, bannerJumpUrl);
        } else {
            pin.switchNormalMode();
        }
    }

    /**
     * Receives the proxy, so a click handler can open the dialog through it.
     */
    public interface OnRealPicViewListener {
        void onPicClick(IRealPicCallback realPicCallback);
    }
}
