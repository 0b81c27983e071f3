/*
 * Runs the carpool confirm scene on the map. On enter it attaches the marker display mode, starts
 * car sliding around the start POI and, when shouldUseMultiRoute holds, builds a multi-car route
 * component. IScene and controller calls are forwarded to the display mode, which owns the
 * markers, the walking route and best-view fitting; this class owns car sliding and the route
 * component. leave clears the mode's routes, hides sliding and destroys the route component, while
 * onPause and onResume only hide and show them.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.carroute.ICarRouteComponent;
import com.didi.map.flow.component.carroute.MultiCarRoute;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;

import java.util.List;

/**
 * Carpool confirm scene. The active flag makes the marker, show and refresh calls no-ops before
 * enter and after leave.
 */
public class CarpoolConfirmScene implements IScene, ICarpoolConfirmControler {
    private MapView mapView;

    private CarpoolConfirmSceneParam sceneParam;
    private ComponentManager componentManager;
    private AbstractCarpoolMarkerDisplayMode markerDisplayMode;

    private CarSliding carSliding;
    private ICarRouteComponent<BaseConfirmSceneParam> carRouteComponent;
    private boolean active;

    @Override
    public final void enter() {
        componentManager.filterComponentsWhenSceneChanged((List) null, (List) null);
        markerDisplayMode.attach(componentManager);
        // Distances under 5000 fall back to 10000: 3000 gives 10000, while 6000 is used as is.
        int distance = (sceneParam.minSlidingDistance >= 5000) ? sceneParam.minSlidingDistance : 10000;
        carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                sceneParam.bitmapDescriptor, sceneParam.bizIdGetter, sceneParam.capacitiesGetter, distance));
        carSliding.show();
        LatLng location = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
        carSliding.updateLocation(location);
        if (shouldUseMultiRoute()) {
            initMultiRoute();
        }
        // Set last, so marker, show and refresh calls that arrive while enter is still running are
        // ignored.
        active = true;
    }

    @Override
    public final void leave() {
        // Cleared first so that forwarded calls stop before the mode's routes are torn down.
        active = false;
        markerDisplayMode.clearRoutes();
        if (carSliding != null) {
            carSliding.hide();
        }
        if (carRouteComponent != null) {
            carRouteComponent.destroy();
            // Nulled so that a later enter builds a new MultiCarRoute instead of reusing the
            // destroyed one.
            carRouteComponent = null;
        }
    }

    @Override
    public final void onResume() {
        if (carSliding != null) {
            // Restarts sliding and re-centres it on the start POI, as enter does.
            carSliding.show();
            LatLng location = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            carSliding.updateLocation(location);
        }
        if (carRouteComponent != null) {
            carRouteComponent.show();
        }
    }

    /**
     * Hides without destroying, so onResume can show the same sliding and route again.
     */
    @Override
    public final void onPause() {
        if (carSliding != null) {
            carSliding.hide();
        }
        if (carRouteComponent != null) {
            carRouteComponent.hide();
        }
    }

    /**
     * Forwards the view to the mode's handleMarkerClick, which in each mode passes it to the start
     * marker; returns false when the scene is inactive.
     */
    @Override
    public final boolean addInfoWindow(@NonNull View infoView, Map.OnMarkerClickListener listener) {
        if (!active) {
            return false;
        }
        return markerDisplayMode.handleMarkerClick(infoView, listener);
    }

    /**
     * Delegates to hideStartEndMarker, which resets the start marker's listeners.
     */
    @Override
    public final void onShow() {
        if (!active) {
            return;
        }
        markerDisplayMode.hideStartEndMarker();
    }

    /**
     * Forwards to dispatchMarkerClick, which shows the view as the end marker bubble; returns
     * false when the scene is inactive or no start/end marker exists.
     */
    @Override
    public final boolean addMarkerView(@NonNull View markerView, Map.OnMarkerClickListener listener) {
        if (!active) {
            return false;
        }
        return markerDisplayMode.dispatchMarkerClick(markerView, listener);
    }

    /**
     * Delegates to showStartEndMarker, which restores the end marker.
     */
    @Override
    public final void refresh() {
        if (!active) {
            return;
        }
        markerDisplayMode.showStartEndMarker();
    }

    @Override
    public final void setPadding2(Padding padding) {
        // Checked before onPaddingChanged, which in the route-showing modes resets routeShown; in
        // the reverse order sliding would never be hidden here.
        if (isRouteShown() && carSliding != null) {
            carSliding.hide();
        }
        markerDisplayMode.onPaddingChanged(padding);
    }

    private boolean isRouteShown() {
        return markerDisplayMode.isRouteShown();
    }

    @Override
    public final void updateMarkerView(@NonNull View markerView, Map.OnMarkerClickListener listener) {
        //do nothing
    }

    @Override
    public final void setStatus(int status) {
        //do nothing
    }

    @Override
    public final void setOrderId(long orderId) {
        // A route is requested only when the multi-route component exists, that is, when
        // shouldUseMultiRoute held at enter.
        if (carRouteComponent != null) {
            carRouteComponent.drawRoute(sceneParam.userInfoGetter, sceneParam.startEndMarkerModel.start, sceneParam.startEndMarkerModel.end, orderId);
        }
    }

    @Override
    public final void reset() {
        // Clears the drawn route but keeps the component, so a later setOrderId can draw again.
        if (carRouteComponent != null) {
            carRouteComponent.clearRoute();
        }
    }

    @Override
    public final void setPadding(Padding padding) {
        // Not animated; the map padding is derived from the client padding before it is handed to
        // the mode.
        markerDisplayMode.updatePadding(false, padding, MapUtil.computeMapPadding(mapView.getContext(), padding));
    }

    private void initMultiRoute() {
        if (sceneParam == null) {
            return;
        }
        // The first call creates and initialises the component; a later call, while the component
        // still exists, only updates it with sceneParam.
        if (carRouteComponent == null) {
            carRouteComponent = new MultiCarRoute(mapView, "CARPOOL_ORDER_CONFIRM_SCENE");
            carRouteComponent.create(sceneParam);
        } else {
            carRouteComponent.update(sceneParam);
        }
    }

    /**
     * True only when a bizIdGetter exists and MapFlowViewCommonUtils.isTargetStatus accepts its
     * bizId; shouldUseMultiRoute requires this to be false.
     */
    private boolean hasValidOrigin() {
        return sceneParam != null && sceneParam.bizIdGetter != null && MapFlowViewCommonUtils.isTargetStatus(sceneParam.bizIdGetter.getBizId());
    }

    private boolean shouldUseMultiRoute() {
        // Multi route needs routeMode 2, an exchanger, the remote switch on, and a bizId for which
        // isTargetStatus is false.
        return (sceneParam != null && sceneParam.routeMode == 2 && sceneParam.routeInfoExchanger != null) && MapFlowApolloUtils.isBubbleRouteTipsEnabled() && !hasValidOrigin();
    }
}
