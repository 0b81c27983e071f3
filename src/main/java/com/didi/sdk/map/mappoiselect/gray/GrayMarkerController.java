/*
 * Puts a parking marker and a bubble marker at the first gray start point held in
 * DepartureLocationStore, both grouped under the "GrayMarker" tag. showParkingMarkers clears
 * earlier markers and adds both hidden. animateParkingMarker then shows the parking marker with a
 * 400 ms scale-up, reveals the bubble when that animation ends, and reports onMarkerShown(true).
 * clearMarkers removes the group and drops both references. The notify methods forward events to
 * the optional callback.
 */
package com.didi.sdk.map.mappoiselect.gray;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class GrayMarkerController {
    private final String logTag = GrayMarkerController.class.getSimpleName();
    private Context context;
    private Map map;
    private Handler handler;
    private Marker parkingMarker;
    private Marker bubbleMarker;
    /**
     * Optional listener; every notify path checks it for null before calling.
     */
    public DepartureParkingCallBack callBack;

    public interface DepartureParkingCallBack {

        void onPoiSelected(RpcPoi poi);

        void onMarkerShown(boolean show);

        void onCleared();
    }

    public GrayMarkerController(IDepartureParamModel paramModel) {
        // Keeps only the application context, which is used for resources and layout inflation.
        this.context = paramModel.getContext().getApplicationContext();
        this.map = paramModel.getMap();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void setCallBack(DepartureParkingCallBack callBack) {
        this.callBack = callBack;
    }

    public final void notifyPoiSelected(RpcPoi poi) {
        if (callBack != null) {
            callBack.onPoiSelected(poi);
        }
    }

    public final void notifyCleared() {
        if (callBack != null) {
            callBack.onCleared();
        }
    }

    public final void showParkingMarkers() {
        List<RpcPoi> grayPoints = DepartureLocationStore.getInstance().getGrayStartPoints();
        // Clearing comes before any check, so an empty list or an unusable first point leaves no
        // gray markers on the map.
        clearMarkers();
        if (!CollectionUtil.b(grayPoints)) {
            // Only the first gray point gets markers; the rest of the list is ignored.
            RpcPoi poi = grayPoints.get(0);
            if (poi == null || !poi.isBaseInforNotEmpty()) {
                return;
            }

            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            addParkingMarker(latLng);
            addBubbleMarker(latLng);
        }
    }

    private void addParkingMarker(LatLng latLngNew) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Added hidden, so the marker appears only through animateParkingMarker.
        markerOptions.visible(false);
        markerOptions.position(latLngNew)
                .icon(BitmapDescriptorFactory.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.map_poi_select_parking_marker_icon)));
        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor (0.5, 1) puts the icon's bottom centre on the point.
        markerOptions.anchor(.5f, 1f);
        if (map != null) {
            parkingMarker = map.addMarker("GrayMarker", markerOptions);
        }
    }

    private void addBubbleMarker(LatLng latLng) {
        Bitmap bitmap = DepartureUtil.captureViewBitmap(LayoutInflater.from(context).inflate(R.layout.mappoiselect_v_gray_poi_layout, null));
        // If the layout cannot be captured as a bitmap, only the parking marker is added.
        if (bitmap == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.visible(false);
        markerOptions.position(latLng)
                .icon(BitmapDescriptorFactory.a(bitmap));

        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor (0, 1) puts the bubble's bottom-left corner on the point, so it extends to the
        // right of the pin.
        markerOptions.anchor(0f, 1f);

        if (map != null) {
            bubbleMarker = map.addMarker("GrayMarker", markerOptions);
        }
    }

    public final void animateParkingMarker() {
        // With no marker, or one already visible, it returns, so repeated calls do not restart the
        // animation or report again.
        if (parkingMarker == null || parkingMarker.isVisible()) {
            return;
        }
        parkingMarker.setVisible(true);
        parkingMarker.setAnimationListener(new AnimationListener() {
            @Override
            public final void onAnimationEnd() {
                // the bubble may be missing or already cleared when the animation ends
                if (bubbleMarker != null) {
                    bubbleMarker.setVisible(true);
                }
            }

            @Override
            public final void onAnimationStart() {
            }
        });
        parkingMarker.startAnimation(createScaleAnimation());
        if (callBack != null) {
            callBack.onMarkerShown(true);
        }
    }

    public final void clearMarkers() {
        // Both markers share one tag, so a single call removes them. Nulling the fields makes
        // animateParkingMarker do nothing until showParkingMarkers runs again.
        map.removeElementGroupByTag("GrayMarker");
        parkingMarker = null;
        bubbleMarker = null;
    }

    private Animation createScaleAnimation() {
        // Grows the marker from zero to full size on both axes.
        final ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
        animation.setDuration(400L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;
    }
}
