/*
 * Shows a pre-selected POI as two map markers: a drop-off icon marker and a marker drawn from a
 * rendered PoiConfirmTargetMarkerView carrying the POI's display name. showTargetMarker clears
 * both markers, then adds them hidden. adjustTargetMarker later makes them visible and flips the
 * target marker's horizontal anchor when its screen rectangle goes past the left or right edge.
 * adjustTargetMarker therefore belongs after showTargetMarker, once the marker has a screen
 * position.
 */
package com.didi.map.poiconfirm.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmTargetMarkerView;
import com.zenvinia.rider.R;
import com.sdk.poibase.model.RpcPoi;

public class PoiConfirmTargetMarkerController {
    private Context context;
    private PoiConfirmSelectorConfig config;
    private Map map;
    /**
     * Set only when showTargetMarker accepts a POI; a rejected POI leaves the earlier value in
     * place.
     */
    private RpcPoi selectedPoi;

    private Marker dropOffMarker;
    private Marker targetMarker;

    public PoiConfirmTargetMarkerController(Context context, Map map, PoiConfirmSelectorConfig config) {
        this.context = context;
        this.map = map;
        this.config = config;
    }

    public final void showTargetMarker(RpcPoi selectedPoi) {
        // Clearing comes first, so even a rejected POI removes the markers from a previous call.
        removeMarkers();
        // Accepted only when base info and extend_info are present and isPreSelected equals 1.
        if (selectedPoi == null || !selectedPoi.isBaseInforNotEmpty() || selectedPoi.extend_info == null
                || selectedPoi.extend_info.isPreSelected != 1) {
            return;
        }
        this.selectedPoi = selectedPoi;
        addDropOffMarker(selectedPoi);
        addTargetMarker(selectedPoi);
    }

    private void removeMarkers() {
        if (this.dropOffMarker != null) {
            map.remove(dropOffMarker);
            dropOffMarker = null;
        }

        if (this.targetMarker != null) {
            map.remove(targetMarker);
            targetMarker = null;
        }
    }

    private void addDropOffMarker(RpcPoi selectedPoi) {
        LatLng position = new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDrop = BitmapDescriptorFactory.a(context, R.drawable.drop_off_poi_marker);
        markerOptions.position(position)
                .icon(bitmapDrop)
                .zIndex(PoiConfirmCommonUtil.getPinSize(PoiConfirmCommonUtil.getPinSize(6)))
                .visible(false);
        markerOptions.anchor(0.5f, 1f);

        if (dropOffMarker == null) {
            dropOffMarker = map.addMarker(markerOptions);
            return;
        }
        dropOffMarker.setOptions(markerOptions);
    }

    private void addTargetMarker(RpcPoi selectedPoi) {

        PoiConfirmTargetMarkerView view = new PoiConfirmTargetMarkerView(context.getApplicationContext(),config.bizType);
        view.setPoiDisplayname(selectedPoi.base_info.displayname);
        Bitmap bitmapTarget = PoiConfirmCommonUtil.captureViewBitmap(view);
        // If captureViewBitmap returns null, no target marker is made, but the drop-off marker
        // already added stays.
        if (bitmapTarget == null) {
            return;
        }
        LatLng position = new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position)
                .icon(BitmapDescriptorFactory.a(bitmapTarget));
        markerOptions.zIndex(PoiConfirmCommonUtil.getPinSize(PoiConfirmCommonUtil.getPinSize(6)));
        markerOptions.visible(false);
        // The U anchor starts at 0; adjustTargetMarker may change it to 1 and keeps V at 0.7.
        markerOptions.anchor(0, 0.7f);

        if (targetMarker == null) {
            targetMarker = map.addMarker(markerOptions);
            return;
        }
        targetMarker.setOptions(markerOptions);
    }

    public final void adjustTargetMarker() {

        if (this.dropOffMarker != null) {
            dropOffMarker.setVisible(true);
        }

        // The stored icon must still hold a bitmap, since its size is read.
        if (this.targetMarker != null) {
            MarkerOptions options = this.targetMarker.getOptions();
            BitmapDescriptor bitmap = options.getIcon();
            int screenWidth = PoiConfirmCommonUtil.getScreenWidth(this.context);
            int pinMarginMax = PoiConfirmCommonUtil.getScreenWidth(this.context);
            int markerWidth = bitmap.getBitmap().getWidth();
            int markerHeight = bitmap.getBitmap().getHeight();

            Rect rect = this.targetMarker.getScreenRect();
            float anchorX = options.getAnchorU();
            float anchorY = options.getAnchorV();
            // The right edge is tested first. With a 1080-pixel screen and rect.right of 1200,
            // anchorX becomes 1. If the right edge fits but rect.left is -20, it becomes 0.
            // Otherwise the current anchor is kept.
            if (rect.right > screenWidth) { //marker右侧在屏幕外
                anchorX = 1;
            } else if (rect.left < 0) { //marker左侧在屏幕外
                anchorX = 0;
            }

            // The options are read back, changed and applied again with visible set to true, so
            // the target marker appears only after this call.
            options.anchor(anchorX, anchorY);
            options.visible(true);
            this.targetMarker.setOptions(options);
        }
    }

    public final Marker getDropOffMarker() {
        return dropOffMarker;
    }

    public final RpcPoi getSelectedPoi() {
        return selectedPoi;
    }
}
