/*
 * Runs the map for the normal order-confirm step. enter shows the start/end markers, starts car
 * sliding centred on the start point, and draws a single car route when showRoute is set. The
 * active flag is set at the end of enter and cleared in leave. It gates the bubble, radius,
 * address-page and padding calls. show and hide toggle the sliding cars and the route, and leave
 * destroys both. setPadding frames the start, end and way-point markers, plus the location marker
 * when the device is near the start. Its margins come from the marker bounds on Google maps
 * without tiles shown, and otherwise from the padding.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarker;
import com.didi.map.flow.component.carroute.CarRoute;
import com.didi.map.flow.component.carroute.ICarRouteComponent;
import com.didi.map.flow.component.carroute.MultiCarRoute;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.log.Logger;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderConfirmScene extends ConfirmControllerImp implements IScene, IOrderConfirmControler {

    /**
     * Set last in enter and first in leave; gated calls made outside that span do nothing.
     */
    private boolean active;
    private ICarRouteComponent<BaseConfirmSceneParam> carRouteComponent;
    private MapView mapView;
    private OrderConfirmSceneParam sceneParam;
    private ComponentManager componentManager;
    private StartEndMarker startEndMarker;
    private CarSliding carSliding;
    /**
     * Radius last applied by updateCarSlidingRadius. It starts at 0 and enter never sets it, so
     * the first radius update always rebuilds sliding.
     */
    private int slidingDistance;
    private IDidiAddressApi addressApi;

    @Override
    public final void enter() {
        PoiBaseLog.info("MapFlowView", "OrderConfirmScene--enter()");
        // The start/end marker id is passed here, where the carpool scene passes null.
        componentManager.filterComponentsWhenSceneChanged(Arrays.asList("START_END_MARKER_ID"), null);
        startEndMarker = componentManager.getStartEndMarker(sceneParam.startEndMarkerModel, mapView);
        startEndMarker.show();

        // Radii of 1000 or less fall back to 10000. For example, 800 becomes 10000 while 3000
        // stays 3000.
        int initRadius = sceneParam.defaultRadius > 1000 ? sceneParam.defaultRadius : 10000;
        carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                sceneParam.carBitmapDescriptor, sceneParam.bizIdGetter, sceneParam.capacitiesGetter,
                initRadius));
        carSliding.show();
        // Sliding is centred on the order's start point, not the device position.
        LatLng currentPosition = new LatLng(sceneParam.startEndMarkerModel.start.lat,
                sceneParam.startEndMarkerModel.start.lng);
        carSliding.updateLocation(currentPosition);

        if (sceneParam.showRoute) {
            // Without showRoute no route component exists, so setRouteId and removeRoute do
            // nothing.
            refreshCarRoute();
        }
        active = true;
    }

    /**
     * Creates a CarRoute on first use. A MultiCarRoute already in the field is destroyed and
     * replaced by a fresh CarRoute. Any other component is updated with the current params.
     */
    private void refreshCarRoute() {
        if (sceneParam == null) {
            return;
        }
        if (carRouteComponent == null) {
            carRouteComponent = new CarRoute(mapView, true);
            carRouteComponent.create(sceneParam);
        } else {
            // a multi-route component is replaced by a single car route
            if (carRouteComponent instanceof MultiCarRoute) {
                carRouteComponent.destroy();
                carRouteComponent = new CarRoute(mapView, true);
                carRouteComponent.create(sceneParam);
                // The new route already got the params through create, so the update below is
                // skipped.
                return;
            }
            boolean isContinueRoute = false;
            if ((carRouteComponent instanceof CarRoute)) {
                isContinueRoute = true;
            }
            carRouteComponent.update(sceneParam);
        }
    }

    /**
     * Nothing of this scene follows the app to foreground or background.
     */
    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void leave() {
        // Only sliding and route are torn down; the start/end markers are left to the component
        // manager.
        PoiBaseLog.info("MapFlowView", "OrderConfirmScene--leave()--null != mCarRout"
                + (carRouteComponent != null));
        active = false;
        if (carSliding != null) {
            carSliding.destroy();
            carSliding = null;
        }
        if (carRouteComponent != null) {
            carRouteComponent.destroy();
            carRouteComponent = null;
        }
    }

    public final void show() {
        // Each show re-centres sliding on the start point before the route is shown again.
        if (carSliding != null) {
            carSliding.show();
            LatLng currentPosition = new LatLng(sceneParam.startEndMarkerModel.start.lat,
                    sceneParam.startEndMarkerModel.start.lng);
            carSliding.updateLocation(currentPosition);
        }
        if (carRouteComponent != null) {
            carRouteComponent.show();
        }
    }

    public final void hide() {
        if (carSliding != null) {
            carSliding.hide();
        }
        if (carRouteComponent != null) {
            carRouteComponent.hide();
        }
    }

    public final boolean showStartMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
        // False when inactive or when no start/end marker exists.
        if (!active) {
            return false;
        }
        boolean ret;
        if (startEndMarker != null) {
            ret = startEndMarker.handleStartMarkerClick(anchor, mapMarkerClickListener);
        } else {
            ret = false;
        }

        return ret;
    }

    public final void hideStartMarkerBubble() {
        if (!active) {
            return;
        }

        if (startEndMarker != null) {
            startEndMarker.resetStartMarkerListeners();
        }
    }

    public final boolean showEndMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
        if (!active) {
            return false;
        }

        boolean ret;
        if (startEndMarker != null) {
            ret = startEndMarker.showEndMarkerBubble(anchor, mapMarkerClickListener);
        } else {
            ret = false;
        }

        return ret;
    }

    public final void showWayPointMarkerBubble(@NonNull View anchor, Map.OnMarkerClickListener mapMarkerClickListener) {
    }

    public final void hideEndMarkerBubble() {
        if (!active) {
            return;
        }

        if (startEndMarker != null) {
            startEndMarker.restoreEndMarker();
        }
    }


    @Override
    public final void doBestView(Padding padding) {
        this.setPadding(padding);
    }

    /**
     * Uses the same threshold as enter and rebuilds sliding only when the resulting radius
     * changes. For example, 500 and then 900 both give 10000, so the second call does nothing.
     */
    public final void updateCarSlidingRadius(int distance) {
        if (!active) {
            return;
        }

        int radius = distance > 1000 ? distance : 10000;

        if (slidingDistance != radius) {
            slidingDistance = radius;
            // The field is replaced by whatever the component manager returns for the new param,
            // and that is shown and centred on the start.
            carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                    sceneParam.carBitmapDescriptor, sceneParam.bizIdGetter,
                    sceneParam.capacitiesGetter, radius));
            carSliding.show();
            LatLng currentPosition = new LatLng(sceneParam.startEndMarkerModel.start.lat,
                    sceneParam.startEndMarkerModel.start.lng);
            carSliding.updateLocation(currentPosition);
        }
    }

    @Override
    public final void openAddressPage(Fragment fragment, AddressParam param, int requestCode)
            throws AddressException {
        // While inactive it returns quietly without throwing.
        if (!active) {
            return;
        }
        addressApi.openAddress(fragment, param, requestCode);
    }

    @Override
    public final void setRouteId(long routeId) {
        PoiBaseLog.info("MapFlowView", "OrderConfirmScene--setRouteId--null != mCarRout"
                + (carRouteComponent != null) + "--routeId=" + routeId);
        if (carRouteComponent != null) {
            carRouteComponent.drawRoute(sceneParam.userInfoGetter,
                    sceneParam.startEndMarkerModel.start, sceneParam.startEndMarkerModel.end, routeId);
        }
    }

    @Override
    public final void removeRoute() {
        // Clears only the drawn route and keeps the component, so a later setRouteId can draw
        // again.
        PoiBaseLog.info("MapFlowView", "OrderConfirmScene--removeRoute()--null != mCarRout"
                + (carRouteComponent != null));
        if (carRouteComponent != null) {
            carRouteComponent.clearRoute();
        }
    }

    @Override
    public final void setPadding(Padding innerPadding) {
        // Needs startEndMarker from enter, which the active check ensures.
        if (!active) {
            return;
        }

        Logger.debug("zl mapflowview padding = " + innerPadding);
        final List<IMapElement> allShowElements = new ArrayList<>();

        allShowElements.addAll(startEndMarker.getStartElements());
        allShowElements.addAll(startEndMarker.getEndElements());
        allShowElements.addAll(startEndMarker.getWayPointMarkers());
        if (mapView != null && mapView.getMap() != null) {
            LatLng mLocation = LatlngUtil.getCurrentLatLng(mapView.getContext().getApplicationContext());
            LatLng endPoint = new LatLng(sceneParam.startEndMarkerModel.start.lat,
                    sceneParam.startEndMarkerModel.start.lng);
            // Named endPoint, but it holds the start coordinates, so this is the device-to-start
            // distance against the configured limit.
            if (mLocation != null && MapUtil.getDistance(mLocation, endPoint)
                    < MapFlowApolloUtils.getBestViewLocDistanceLimit()) {
                ArrayList<IMapElement> locationMarkers = mapView.getMap().getElementsByTag("map_location_tag");
                if (locationMarkers != null && !locationMarkers.isEmpty()) {
                    allShowElements.addAll(locationMarkers);
                }
            }
        }
        // On the Google vendor with tiles not shown, the margin is taken from the start/end marker
        // bounds; otherwise it is computed from the padding.
        if (mapView.getMapVendor() == MapVendor.GOOGLE
                && !MapApolloTools.isGoogleTileShown(mapView.getContext())) {
            StartEndMarker.Bounds bounds = startEndMarker.getBounds();
            BestViewUtil.doBestView(mapView.getMap(), false, allShowElements,
                    innerPadding, new Padding(bounds.left, bounds.top, bounds.right, bounds.bottom));
        } else {
            Padding elementMargin = MapUtil.computeMapPadding(mapView.getContext(), innerPadding);
            BestViewUtil.doBestView(mapView.getMap(), false, allShowElements,
                    innerPadding, elementMargin);
        }
    }


}
