/*
 * Builds marker options for start and end pins in two shapes. The round icons are anchored at 0.5,
 * 0.5, and the tall icons at 0.5, 1.0 so that the bottom middle of the icon sits on the position.
 * All four builders return a new options object that cannot be dragged and uses z-index level 5
 * from ZIndexUtil. The two icon getters return only the round drawables, which
 * ConfirmMapFlowPresenter passes into its start and end marker model.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import android.content.Context;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.map.ZIndexUtil;

public class PinMarkerOptionsFactory {
    public static MarkerOptions createStartMarkerOptions(Context context, LatLng position) {
        MarkerOptions options = new MarkerOptions();
        // The chained setters build one fresh options object per call, so callers may change the
        // result without affecting other markers.
        options.position(position).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(context, R.drawable.oc_map_start_icon)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        return options;
    }

    public static MarkerOptions createStartTallMarkerOptions(Context context, LatLng position) {
        MarkerOptions options = new MarkerOptions();
        // The tall start variant differs from the round one only in anchor y of 1.0 and its tall
        // drawable.
        options.position(position).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(context, R.drawable.oc_map_start_icon_tall)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        return options;
    }

    public static MarkerOptions createEndMarkerOptions(Context contex, LatLng position) {
        MarkerOptions options = new MarkerOptions();
        options.position(position).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(contex, R.drawable.oc_map_end_icon)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        return options;
    }

    public static MarkerOptions createEndTallMarkerOptions(Context contex, LatLng position) {
        MarkerOptions options = new MarkerOptions();
        // The tall end variant likewise changes only anchor y to 1.0 and swaps in the tall end
        // drawable.
        options.position(position).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromResource(contex, R.drawable.oc_map_end_icon_tall)).draggable(false).zIndex(ZIndexUtil.getZIndex(5));
        return options;
    }

    /**
     * Only the resource id is returned; StartEndMarkerModel receives it together with
     * getEndIconRes.
     */
    public static int getStartIconRes() {
        return R.drawable.oc_map_start_icon;
    }

    public static int getEndIconRes() {
        return R.drawable.oc_map_end_icon;
    }
}
