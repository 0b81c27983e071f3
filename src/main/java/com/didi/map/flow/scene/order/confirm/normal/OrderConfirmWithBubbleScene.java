/*
 * Runs the order-confirm map scene. enter shows the start and end markers with bubbles, starts car
 * sliding around the start point, optionally draws the car route, and registers a local receiver
 * for address-selection broadcasts; leave tears these down. update repeats the marker, sliding and
 * route steps for a new parameter object. The active flag is set at the end of enter and cleared
 * in leave, and it gates the bubble, padding, radius and address-page calls, so those do nothing
 * before enter. Address picks arriving through the receiver are sent to the POI service as
 * corrections for the start or end point.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndMarkerWithBubble;
import com.didi.map.flow.component.carroute.CarRoute;
import com.didi.map.flow.component.carroute.ICarRouteComponent;
import com.didi.map.flow.component.carroute.MultiCarRoute;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.log.Logger;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 场景：订单确认界面。
 */
public class OrderConfirmWithBubbleScene implements IScene, IOrderConfirmControler {

    private OrderConfirmSceneParam sceneParam;
    private ComponentManager componentManager;
    private ICarRouteComponent<BaseConfirmSceneParam> carRouteComponent;
    private StartEndMarkerWithBubble startEndMarker;
    private CarSliding carSliding;
    private MapView mapView;
    /**
     * Starts at -1 so the first setStatus call while active always rebuilds car sliding, even if
     * its radius matches the one used in enter.
     */
    private int lastRadius = -1;
    /**
     * Created in the constructor, registered in enter and unregistered in leave.
     */
    protected BroadcastReceiver receiver;
    protected LocalBroadcastManager broadcastManager;

    private IDidiAddressApi addressApi;
    private IPoiBaseApi poiBaseApi;

    /**
     * True between enter and leave; most controller calls return early while it is false.
     */
    private boolean active;

    /**
     * For type 2 with a start point, the current start is the target and the picked POI is passed
     * as the new value. For type 1 with an end point, the picked POI is the target and the current
     * end is passed instead. Any other type, or a null POI, sends nothing.
     */
    private void onAddressSelected(android.content.Intent intent) {

        RpcPoi rpcPoi = (RpcPoi) intent
                .getSerializableExtra("addr");
        // The intent must carry addressType, because a missing value cannot be unboxed to int.
        int addType = (Integer) intent
                .getSerializableExtra("addressType");

        AddressParam addressParam = MapFlowViewCommonUtils.buildAddressParam(sceneParam);
        if (addType == 2 && rpcPoi != null) {
            if (sceneParam.startEndMarkerModel.start != null) {
                addressParam.targetAddress = sceneParam.startEndMarkerModel.start;
                poiBaseApi.updateAddress(addressParam,
                        rpcPoi.base_info, null);
            }

        } else if (addType == 1
                && rpcPoi != null) {
            if (sceneParam.startEndMarkerModel.end != null) {
                addressParam.targetAddress = rpcPoi.base_info;
                poiBaseApi.updateAddress(addressParam,
                        sceneParam.startEndMarkerModel.end, null);
            }
        }

    }

    /**
     * Sets up the scene's map components in order and only then marks it active and listens for
     * address results.
     */
    @Override
    public final void enter() {
        PoiBaseLog.log("MapFlowView", "OrderConfirmWithBubbleScene--enter()");
        // Clears any earlier bubble marker component before one is obtained for the current model.
        componentManager.removeComponents(Arrays.asList(new String[]{"START_END_MARKER_BUBBLE_ID"}), null);
        startEndMarker = componentManager.getStartEndMarkerWithBubble(sceneParam.startEndMarkerModel, mapView);
        startEndMarker.show();
        // Radii of 1000 or below fall back to 10000. For example, 800 becomes 10000, 1000 becomes
        // 10000 and 1500 stays 1500.
        int radius = sceneParam.defaultRadius > 1000 ? sceneParam.defaultRadius : 10000;
        carSliding =
                componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                        sceneParam.carBitmapDescriptor, sceneParam.bizIdGetter, sceneParam.capacitiesGetter, radius));
        carSliding.show();

        // The start point must be non-null here, as must the start read in update, onResume and
        // setStatus.
        LatLng start = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);

        carSliding.updateLocation(start);

        if (sceneParam.showRoute) {
            refreshCarRoute();
        }

        // active is set before registering, so an address broadcast handled after this point finds
        // the scene active.
        active = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("sdk_address_address_selected_action");
        broadcastManager = LocalBroadcastManager.getInstance(this.mapView.getContext());
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Swaps in new parameters and rebuilds markers, sliding and route, but leaves active and the
     * receiver as they are.
     */
    public final void update(OrderConfirmSceneParam sceneParam) {
        this.sceneParam = sceneParam;
        PoiBaseLog.log("MapFlowView", "OrderConfirmWithBubbleScene--upDate()");
        componentManager.removeComponents(Arrays.asList(new String[]{"START_END_MARKER_ID"}), null);
        startEndMarker = componentManager.getStartEndMarkerWithBubble(this.sceneParam.startEndMarkerModel, mapView);
        startEndMarker.show();
        int radius = this.sceneParam.defaultRadius > 1000 ? this.sceneParam.defaultRadius : 10000;
        carSliding =
                componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                        this.sceneParam.carBitmapDescriptor, this.sceneParam.bizIdGetter, this.sceneParam.capacitiesGetter, radius));
        carSliding.show();

        LatLng start = new LatLng(this.sceneParam.startEndMarkerModel.start.lat, this.sceneParam.startEndMarkerModel.start.lng);

        carSliding.updateLocation(start);

        if (this.sceneParam.showRoute) {
            refreshCarRoute();
        }
    }

    /**
     * On the first call it builds a MultiCarRoute. A single CarRoute left in the field is
     * destroyed and replaced by a MultiCarRoute. An existing MultiCarRoute is only updated with
     * the current parameters.
     */
    private void refreshCarRoute() {
        if (sceneParam == null)
            return;
        if (carRouteComponent == null) {
            carRouteComponent = new MultiCarRoute(mapView, "ORDER_CONFIRM_SCENE");
            carRouteComponent.create(sceneParam);
        } else {
            final boolean multiCar = carRouteComponent instanceof MultiCarRoute;
            if (carRouteComponent instanceof CarRoute) {
                carRouteComponent.destroy();
                carRouteComponent = new MultiCarRoute(mapView, "ORDER_CONFIRM_SCENE");
                carRouteComponent.create(sceneParam);
            } else {
                carRouteComponent.update(sceneParam);
            }
        }
    }

    /**
     * Clears active first, so gated calls become no-ops during and after teardown.
     */
    @Override
    public final void leave() {
        PoiBaseLog.log("MapFlowView", "OrderConfirmScene--leave()--null != mCarRout" + (carRouteComponent != null));
        active = false;
        if (carSliding != null) {
            carSliding.destroy();
        }

        // 移除路线
        if (carRouteComponent != null) {
            carRouteComponent.destroy();
            // Nulled so the next refreshCarRoute creates a fresh route component rather than
            // updating a destroyed one.
            carRouteComponent = null;
        }
        if (receiver != null) {
            // broadcastManager is only assigned in enter, so leave relies on enter having run.
            broadcastManager.unregisterReceiver(receiver);
        }

    }

    @Override
    public final void onResume() {
        // 恢复后刷新司机点
        if (carSliding != null) {
            // Re-shows the cars and re-anchors them on the start point after resume.
            carSliding.show();

            LatLng start = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            carSliding.updateLocation(start);
        }

        if (carRouteComponent != null) {
            carRouteComponent.show();
        }
    }

    /**
     * Hides cars and route without destroying them, so onResume can show the same components
     * again.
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
     * Shows the given view as the start marker's bubble. Returns false when the scene is inactive
     * or has no marker.
     */
    @Override
    public final boolean addInfoWindow(@NonNull View view, Map.OnMarkerClickListener listener) {
        if (!active) {
            return false;
        }
        if (startEndMarker != null) {
            return startEndMarker.showStartBubble(view, listener);
        }
        return false;
    }

    /**
     * Hides the start bubble that addInfoWindow showed.
     */
    @Override
    public final void onShow() {
        if (!active) {
            return;
        }

        if (startEndMarker != null) {
            startEndMarker.hideStartBubble();
        }
    }

    /**
     * Shows the given view as the end marker's bubble, with the same false cases as addInfoWindow.
     */
    @Override
    public final boolean addMarkerView(@NonNull View view, Map.OnMarkerClickListener listener) {
        if (!active) {
            return false;
        }

        if (startEndMarker != null) {
            return startEndMarker.showEndBubble(view, listener);
        }
        return false;
    }

    /**
     * Hides the end bubble that addMarkerView showed.
     */
    @Override
    public final void refresh() {
        if (!active) {
            return;
        }

        if (startEndMarker != null) {
            startEndMarker.hideEndBubble();
        }
    }

    @Override
    public final void updateMarkerView(@NonNull View view, Map.OnMarkerClickListener listener) {
        if (!active) {
            return;
        }

        if (startEndMarker != null) {
            startEndMarker.setBubbleView(view, listener);
        }
    }

    @Override
    public final void setPadding2(Padding param) {
        setPadding(param);
    }

    /**
     * Rebuilds car sliding only when the normalized radius changes. For example, newRadius 500
     * becomes 10000; if lastRadius is already 10000 nothing happens, while a later 2000 rebuilds.
     */
    @Override
    public final void setStatus(int newRadius) {
        if (!active) {
            return;
        }

        int radius = newRadius > 1000 ? newRadius : 10000;
        if (lastRadius != radius) {
            lastRadius = radius;
            carSliding =
                    componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                            sceneParam.carBitmapDescriptor, sceneParam.bizIdGetter, sceneParam.capacitiesGetter, radius));
            carSliding.show();

            LatLng start = new LatLng(sceneParam.startEndMarkerModel.start.lat, sceneParam.startEndMarkerModel.start.lng);
            carSliding.updateLocation(start);
        }
    }

    /**
     * Creates the address and POI clients and the receiver, but registration waits for enter.
     */
    public OrderConfirmWithBubbleScene(final OrderConfirmSceneParam sceneParam,
                                       MapView mapView, ComponentManager componentManager) {
        this.sceneParam = sceneParam;
        this.mapView = mapView;
        this.componentManager = componentManager;

        addressApi = DidiAddressApiFactory.createApi(this.mapView.getContext());
        poiBaseApi = PoiBaseApiFactory.create(this.mapView.getContext());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Ignores null intents and any action other than the one enter filters on.
                if (intent == null || !"sdk_address_address_selected_action".equals(intent.getAction())) {
                    return;
                }
                OrderConfirmWithBubbleScene.this.onAddressSelected(intent);

            }
        };

    }

    /**
     * Does nothing while inactive. An AddressException from opening the page propagates to the
     * caller.
     */
    @Override
    public final void openAddressPage(final Fragment fragment, final AddressParam parma, final int requestCode)
            throws AddressException {
        if (!active) {
            return;
        }

        addressApi.openAddress(fragment, parma, requestCode);
    }

    /**
     * Draws the route for the given id only if a route component exists, which requires showRoute
     * at enter or update.
     */
    @Override
    public final void setOrderId(final long routeId) {
        PoiBaseLog.log("MapFlowView", "OrderConfirmWithBubbleScene--setRouteId--null != mCarRout" + (
                carRouteComponent != null) + "--routeId=" + routeId);
        if (carRouteComponent != null) {
            carRouteComponent.drawRoute(sceneParam.userInfoGetter, sceneParam.startEndMarkerModel.start,
                    sceneParam.startEndMarkerModel.end, routeId);
        }
    }

    /**
     * Clears the drawn route but keeps the component, so setOrderId can draw again.
     */
    @Override
    public final void reset() {
        PoiBaseLog.log("MapFlowView", "OrderConfirmWithBubbleScene--removeRoute()--null != mCarRout" + (carRouteComponent != null));

        if (carRouteComponent != null) {
            carRouteComponent.clearRoute();
        }
    }

    /**
     * Fits the camera to the markers and, when close enough, the user's location, using the given
     * padding.
     */
    @Override
    public final void setPadding(Padding param) {
        if (!active) {
            return;
        }

        Logger.log("zl mapflowview padding = " + param, new Object[0]);
        List<IMapElement> elements = new ArrayList<>();
        // startEndMarker is created in enter, so being active means it is non-null.
        elements.addAll(startEndMarker.getMarkers());
        if (mapView != null && mapView.getMap() != null) {
            LatLng currentLocation = LatlngUtil.getCurrentLocation(mapView.getContext().getApplicationContext());
            LatLng destination = new LatLng(sceneParam.startEndMarkerModel.start.lat,
                    sceneParam.startEndMarkerModel.start.lng);
            // The location elements join the best-view set only when the current location lies
            // within the configured limit of the start point; otherwise only the markers frame the
            // view.
            if (currentLocation != null
                    && MapUtil.getDistance(currentLocation,
                    destination) < MapFlowApolloUtils.getBestViewLocDistanceLimit()) {
                ArrayList<IMapElement> location = mapView.getMap().getElementsByTag("map_location_tag");
                if(location != null && !location.isEmpty()){
                    elements.addAll(location);
                }
            }
        }
        BestViewUtil.doBestView(mapView.getMap(),
                false,
                elements,
                param,
                MapUtil.computeMapPadding(mapView.getContext(), param));
    }

}
