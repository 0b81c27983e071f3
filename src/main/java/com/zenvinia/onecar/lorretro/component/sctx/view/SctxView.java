/*
 * Connects a sync-trip manager and a map to the car-tracking view contract. The manager is set
 * after construction, and each method that uses it skips that work until it is set; map padding is
 * applied either way. A caller sets the manager, attaches the car marker so later icon changes can
 * reach it, then shows the route. Route drawing runs on the UI thread 200 ms later, where the
 * points and the collected map elements go to the manager.
 */
package com.zenvinia.onecar.lorretro.component.sctx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.sdk.log.util.UiThreadHandler;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.MapCompat;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.map.ZIndexUtil;

import java.util.ArrayList;
import java.util.List;

public class SctxView implements ISctxView {
    private Context context;
    private Map map;
    private DidiSyncTripManager syncTripManager;
    /**
     * Icon last applied to the car marker; compared by reference, so an equal but distinct
     * descriptor still triggers an update.
     */
    private BitmapDescriptor carIcon;
    /**
     * Marker taken from the manager in attachCarMarker; null until that succeeds.
     */
    private Marker carMarker;

    public SctxView(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public void setSyncTripManager(DidiSyncTripManager manager) {
        this.syncTripManager = manager;
    }

    @Override
    public void setCarIcon(BitmapDescriptor carIcon) {
        if (carIcon == null) {
            return;
        }

        // The manager receives every non-null icon, even one identical to the current one.
        if (syncTripManager != null) {
            syncTripManager.setMarkerIcon(carIcon);
        }

        // The local copy is recorded only once a marker exists, so an icon set before
        // attachCarMarker reaches the manager but is not remembered here.
        if (carMarker != null && this.carIcon != carIcon) {
            carMarker.setIcon(context, carIcon);
            this.carIcon = carIcon;
        }
    }

    @Override
    public String attachCarMarker() {
        if (syncTripManager != null) {
            // Replaces any marker held before; if the manager has none yet, the field becomes null
            // and the empty tag is returned.
            carMarker = syncTripManager.getCarMarker();
            if (carMarker != null) {
                carMarker.setZIndex(ZIndexUtil.getZIndex(7));
            }
            return carMarker != null ? "CAR_SLIDING_MARKER_TAG" : "";
        }
        return "";
    }

    @Override
    public void showRoute(List<LatLng> points, List<String> types) {
        if (syncTripManager != null) {
            // The element list is built now, at call time; drawing is posted to the UI thread 200
            // ms later, so map elements added in between are not included.
            final ArrayList<IMapElement> routes = new ArrayList<>();
            for (String type : types) {
                //没有定位时跳过定位图层
                if (TextUtils.equals(type, "map_location_tag")
                        && LocationPerformer.getInstance().getLastLocation(context) == null) {
                    continue;
                }

                // Tags with no element group on the map add nothing to the list.
                ArrayList<IMapElement> ret = map.getElementGroupByTag(type);
                if (ret == null || ret.size() == 0) {
                    continue;
                }
                routes.addAll(ret);
            }

            //延迟200ms后绘制路线
            UiThreadHandler.postDelayed(() -> drawRoute(points, routes), 200L);
        }
    }

    /**
     * 绘制路线
     */
    private void drawRoute(List points, ArrayList maps) {
        renderRoute(points, maps);
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if(syncTripManager != null){
            syncTripManager.setViewPadding(left, right, top, bottom);
            LogUtil.logDebug(" setNavigationLineMargin left = " + left + " right = " + right + " top " + top + " bom " + bottom);
        }
        // MapCompat takes the values in left, top, right, bottom order while the manager takes
        // left, right, top, bottom; map padding is set even without a manager.
        MapCompat.setPadding(map, left, top, right, bottom);
    }

    /**
     * 设置线路
     *
     * @param points                  路线点
     * @param polylinePointCollection 地图元素
     */
    private void renderRoute(List<LatLng> points, List<IMapElement> polylinePointCollection) {
        if (syncTripManager != null) {
            // Each render hands the manager the new route and then calls stopTravel on it.
            syncTripManager.setRoute(points, polylinePointCollection);
            syncTripManager.stopTravel();
        }
    }

    @Override
    public View getView() {
        return null;
    }
}
