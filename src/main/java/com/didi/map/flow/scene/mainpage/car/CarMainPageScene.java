/*
 * Runs the car main-page map scene: enter builds a car-sliding component around the departure
 * point, and leave tears it and the park-line drawing down. Pin callbacks from the base scene feed
 * departure addresses in. A fenced address first shows its fence bubble and moves the sliding cars
 * after 2000 ms. Other addresses move them at once. Resolved addresses drive the station card and
 * pinned addresses drive the recommendation card. openAddressSearch or selectAllPoi must run
 * before onPoiSelected, because they store the addressParam it saves with. carSliding,
 * departureLatLng and the mainHandler's delayed tasks are shared across these paths.
 */
package com.didi.map.flow.scene.mainpage.car;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.flow.card.MapFlowCardManger;
import com.didi.map.flow.card.entity.IMapFlowCardDialogListener;
import com.didi.map.flow.card.entity.MapFlowControllCallback;
import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.station.MapStationCardController;
import com.didi.map.flow.station.model.StationControllCallback;
import com.didi.map.flow.station.view.StationCardParentView;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.didi.sdk.map.mappoiselect.gray.GrayMarkerController;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.rider.R;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.IDidiAddressApi;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

public class CarMainPageScene extends MainPageScene<MainPageSceneParam> implements ICarMainPageController
{
    /**
     * Starts at -1 so the first setPinType call, whose value is at least 1000 after normalizing,
     * always counts as a change and rebuilds the sliding component; enter does not set this field.
     */
    private int slidingDuration = -1;

    /**
     * Created in enter and setPinType, destroyed and nulled in leave; the null checks elsewhere
     * cover calls outside that window.
     */
    private CarSliding carSliding;

    /**
     * Last departure point with nonzero coordinates; it is re-sent to carSliding after resume,
     * padding changes and rebuilds, and stays null until the first usable address.
     */
    private LatLng departureLatLng;
    // Delayed position update posted for a fenced address, if one is pending.
    private Runnable pendingDepartureUpdate;
    /**
     * Draws the park line chosen through parkingCallBack; destroyed in leave and when the parking
     * markers are cleared.
     */
    private MapElementDrawScene elementDrawScene;
    private IDidiAddressApi didiAddressApi;
    private IPoiBaseApi poiBaseApi;
    /**
     * Set by openAddressSearch and selectAllPoi. onPoiSelected reads it, so a search must have
     * been opened first.
     */
    private AddressParam addressParam;

    // Fetched from Apollo once, unless it already resolved to 0
    private static int cachedApolloValue = -1;

    public CarMainPageScene(MainPageSceneParam mainPageSceneParam, MapView mapView,
                            ComponentManager componentManager)
    {
        super(mainPageSceneParam, mapView, componentManager);

        elementDrawScene = new MapElementDrawScene(mapView.getMap(), "main_page");

        didiAddressApi = DidiAddressApiFactory.createApi(
                mainPageSceneParam.context);
        poiBaseApi = PoiBaseApiFactory.create(mainPageSceneParam.context);
        // The field is static, so the lookup repeats on each construction until some read yields
        // 0; after that every later instance skips it.
        if (cachedApolloValue != 0) {
            cachedApolloValue = MapFlowApolloUtils.getDragBubbleDisplayMode();
        }
    }

    /**
     * After 5000 ms, refreshes the pin bubble unless the departure_rec_type card config is
     * enabled; onStartDragging clears all mainHandler tasks, which cancels a pending refresh.
     */
    private void hideRecCardDelayed()
    {
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MapFlowCardManger.getInstance().isConfigEnabled(
                            "departure_rec_type")) {
                        departurePin.refreshBubble();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public final void onLocationUpdate(DIDILocation didiLocation)
    {
    }

    @Override
    protected final void onPoiSelected(RpcPoiBaseInfo rpcPoiBaseInfo)
    {
        if (addressParam.isGlobalRequest) {
            poiBaseApi.updatePoi(addressParam, rpcPoiBaseInfo, null);
        } else {
            poiBaseApi.saveAddress(addressParam, rpcPoiBaseInfo, null);
        }
    }

    @Override
    public void enter()
    {
        super.enter();
        departurePin.setParkingCallBack(parkingCallBack);
        DepartureUtil.logDebug(logTag, "enter()");
        // Departure state is reset on both enter and leave so a new session starts without the
        // previous pin result.
        DepartureController.reset();
        // Durations of 1000 or less fall back to 5000
        int duration = 5000;
        if (param.sceneType > 1000) {
            duration = param.sceneType;
        }
        CarSlidingParam carSlidingParam = new CarSlidingParam(mapView.getMap(),
                param.carBitmapDescriptor, param.bizIdGetter, param.capacitiesGetter, duration);

        carSliding = componentManager.getCarSliding(carSlidingParam);
        carSliding.show();
    }

    @Override
    public void leave()
    {
        DepartureUtil.logDebug(logTag, "leave()");
        // Reset happens before super.leave, mirroring enter where it follows super.enter.
        DepartureController.reset();
        super.leave();
        if (carSliding != null) {
            carSliding.destroy();
            carSliding = null;
        }
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                // Drops the fence polygon group so it does not stay on the shared map after this
                // scene leaves.
                map.removeElementGroup("businessFencePolygon");
            }
        }
        if (elementDrawScene != null) {
            elementDrawScene.destroy();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (carSliding != null) {
            carSliding.show();
            // Re-applies the last known departure point once the component is visible again.
            carSliding.updateLocation(departureLatLng);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (carSliding != null) {
            carSliding.hide();
        }
    }

    @Override
    public final void setPadding(Padding rect)
    {
    }

    @Override
    protected final void onStartDragging()
    {
        if (mainHandler != null) {
            // A null token removes every pending task on the handler, including the delayed bubble
            // refresh and a delayed departure update.
            mainHandler.removeCallbacksAndMessages(null);
        }
        SingleDepartureBubble bubble = (SingleDepartureBubble) departurePin.getBubble(
                SingleDepartureBubble.class);
        if (bubble != null) {
            // While the station card has text, the bubble shows that text in green; otherwise it
            // shows the generic drag tip.
            if (isStationCardShown()) {
                bubble.setText(MapStationCardController.getInstance().getBubbleText());
                bubble.setTextColor("#FF219E81");
            } else {
                bubble.setText(param.context.getString(R.string.mfv_drag_bubble_tip));
            }
            bubble.show();
        }
    }

    @Override
    protected final void onPinAddressChanged(final DepartureAddress departureAddress)
    {
        if (departureAddress == null || departureAddress.address == null) {
            return;
        }
        // Only the latest address may move the cars, so an earlier delayed update is cancelled
        // first.
        if (mainHandler != null && pendingDepartureUpdate != null) {
            mainHandler.removeCallbacks(pendingDepartureUpdate);
            pendingDepartureUpdate = null;
        }
        // The fence path needs both a fence id and a bubble text; missing either falls through to
        // the immediate update below.
        if (departureAddress.fenceInfo != null && !TextUtils.isEmpty(departureAddress.fenceInfo.fenceId) && !TextUtils.isEmpty(departureAddress.fenceInfo.fenceBubbleDesc)) {
            if (departurePin != null) {

                departurePin.setBubbleEnabled(true);
                SingleDepartureBubble bubble = (SingleDepartureBubble) departurePin.getBubble(
                        SingleDepartureBubble.class);
                if (bubble != null) {
                    // The station card text takes priority over the fence text, which is shown in
                    // orange.
                    if (isStationCardShown()) {
                        bubble.setText(MapStationCardController.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        bubble.setTextColor("#FC9153");
                        bubble.setText(departureAddress.fenceInfo.fenceBubbleDesc);
                    }
                    bubble.show();
                }
            }
            if (mainHandler != null) {
                // Clears its own reference before running so a later call does not try to cancel a
                // task that already ran.
                pendingDepartureUpdate = new Runnable() {
                    @Override
                    public void run() {
                        pendingDepartureUpdate = null;
                        updateDeparturePosition(departureAddress);
                    }
                };
                // The 2000 ms delay keeps the fence bubble on screen before the cars move to the
                // new point.
                mainHandler.postDelayed(pendingDepartureUpdate, 2000);
            }
        } else {
            if (departurePin != null) {
                departurePin.setBubbleEnabled(true);
            }
            // A non-fenced address moves the cars immediately.
            updateDeparturePosition(departureAddress);
        }
        MapFlowOmegaUtils.trackCurrentLocation(departureAddress.address);
    }

    private void updateDeparturePosition(DepartureAddress departureAddress)
    {
        Address address = departureAddress.address;
        // A zero latitude or longitude counts as no location, so an address like (0, 116.4) leaves
        // the cars where they are.
        if (address.latitude == 0 || address.longitude == 0) {
            return;
        }
        // departureLatLng is recorded only while carSliding exists, so addresses arriving before
        // enter or after leave are not remembered.
        if (carSliding != null) {
            departureLatLng = new LatLng(address.latitude, address.longitude);
            carSliding.updateLocation(departureLatLng);
        }
    }

    @Override
    protected final Float getPinZoom()
    {
        // Falls back to zoom 18 when there is no map view; otherwise the vendor-specific best view
        // level is used.
        Float bestLevel = 18.0f;
        if (mapView != null) {
            bestLevel = BestViewUtil.getBestViewLevel(mapView.getMapVendor(),
                    mapView.getContext());
        }
        return bestLevel;
    }

    @Override
    protected final void onPoiAddressResolved(final DepartureAddress departureAddress,
                                              final RpcPoiBaseInfo rpcPoiBaseInfo,
                                              final Context context)
    {

        // The station card is bound only when the address carries a non-empty station list and a
        // context is available; it receives the addressParam stored by the last search.
        if (departureAddress.stationV2Info != null && !CollectionUtil.isEmpty(
                departureAddress.stationV2Info.stationList) && context != null) {

            MapStationCardController.getInstance().getCardView(context).bindData(addressParam,
                    param, departureAddress.stationV2Info, rpcPoiBaseInfo, stationCardDataListener);
        } else {
            // Without stations, the card's callback is told to hide if it is enabled, and then the
            // shared controller is destroyed.
            if (MapStationCardController.getInstance().getConfig() != null) {
                StationControllCallback callback = MapStationCardController.getInstance().getConfig().callback;
                if (callback != null && callback.isEnabled()) {
                    callback.onHide();
                }
            }
            MapStationCardController.getInstance().destroy();
        }
    }

    @Override
    protected final void onAddressPinned(DepartureAddress departureAddress, Context context)
    {
        // With a recommendation, the card is updated and the dialog listener is attached. Without
        // one, a dismissable callback is confirmed; otherwise the departure_rec_type card is
        // cleared, including when no config exists.
        if (departureAddress.hasRecommendCard) {
            MapFlowCardManger.getInstance()
                    .getDepartureRecCardView(context)
                    .updateCard(departureAddress.recommendCardInfo, param);
            MapFlowCardManger.getInstance().setDialogListener(cardDialogListener);
        } else {
            MapFlowCardManger.getInstance();
            MapFlowInputConfig config = MapFlowCardManger.getInstance()
                    .getInputConfig("departure_rec_type");
            if (config != null) {
                MapFlowControllCallback callback = config.getCallback();
                if (callback != null && callback.isDismissable()) {
                    callback.onConfirm();
                } else {
                    MapFlowCardManger.getInstance().clearCard("departure_rec_type");
                }
            } else {
                MapFlowCardManger.getInstance().clearCard("departure_rec_type");
            }
        }
    }

    @Override
    public final void openAddressSearch(final Fragment fragment,
                                        AddressParam addressParam, int resultCode)
            throws AddressException
    {
        // Ignored while the scene is inactive, so a stale fragment cannot open a search.
        if (!active) {
            return;
        }
        L.logInfo("carmainpage",
                "startPoiSelector fragment param.addressType: "
                        + addressParam.addressType
                + ", requestCode: " + resultCode);
        // The type and param are stored before opening, so onPoiSelected later saves with this
        // request's param.
        pendingOperation = addressParam.addressType;
        this.addressParam = addressParam;
        didiAddressApi.openAddress(fragment, addressParam, resultCode);
    }

    /**
     * The home page's address picker (its form and the pin header): opens the POI selector with the
     * given request code; the result comes back as openAddressSearch's does.
     */
    @Override
    public final void selectAllPoi(Fragment fragment, PoiSelectParam param, int requestCode, boolean isForceIntoSug)
            throws AddressException
    {
        // Does nothing while inactive or without a param, leaving the stored addressParam
        // unchanged.
        if (!active || param == null) {
            return;
        }
        pendingOperation = param.addressType;
        // Converts the selector param into the AddressParam that onPoiSelected and the station
        // card read.
        this.addressParam = BizUtil.getAddressFromPoiselectParam(param);
        // Sets the flag on the caller's own param object before handing it to the selector.
        param.isSendLocalBroadcast = true;
        DidiAddressApi.INSTANCE.selectPoiSelect(fragment, param, requestCode, true);
    }

    /**
     * Returns null while the station card is shown, so callers cannot change the bubble that
     * carries the station text.
     */
    @Override
    public final <T extends DepartureBubble> T findBubble(Class bubbleClass)
    {
        if (isStationCardShown()) {
            return null;
        }
        return departurePin.getBubble(bubbleClass);
    }

    /**
     * The bubble is kept while the station card is shown, because it displays the card's text.
     */
    @Override
    public final void onDestroy()
    {
        if (isStationCardShown()) {
            return;
        }
        departurePin.destroyBubble();
    }

    @Override
    public final void resetPosition(Padding rect, LatLng latLng, boolean updated)
    {
        // Applies padding through the base animated path, with updated as the force flag, then
        // re-sends the last departure point to the cars.
        super.setPaddingAnimated(rect, updated);
        if (carSliding != null) {
            carSliding.updateLocation(departureLatLng);
        }
    }

    @Override
    public final void setPaddingNoAnimation(Padding rect)
    {
        // Requires a map, a camera position and a padding; otherwise it only logs.
        if (mapView != null && mapView.getMap() != null && mapView.getMap().getCameraPosition() != null && rect != null) {
            L.logInfo("departure", "setDeparturePadding-null---targetPadding=" + rect);
            LatLng latLng = mapView.getMap().getCameraPosition().target;
            CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
            mapView.getMap().setPadding(rect.left, rect.top, rect.right, rect.bottom);
            // The camera is moved to the target read before the padding change, so the view keeps
            // that center and does not animate.
            update.getParams().target = latLng;
            mapView.getMap().moveCamera(update);
            return;
        }
        L.logInfo("departure", "setDeparturePadding-null == mMap || null == mMap.getCameraPosition()");
    }

    @Override
    public final void setPaddingAnimated(Padding rect, boolean force)
    {
        super.setPaddingAnimated(rect, force);
        if (carSliding != null) {
            carSliding.updateLocation(departureLatLng);
        }
    }

    @Override
    public final void setPinType(int slidingDuration)
    {
        if (!active) {
            return;
        }
        if (slidingDuration <= 1000) {
            slidingDuration = 5000;
        }
        if (this.slidingDuration != slidingDuration) {
            this.slidingDuration = slidingDuration;
            CarSlidingParam carSlidingParam = new CarSlidingParam(mapView.getMap(),
                    param.carBitmapDescriptor, param.bizIdGetter, param.capacitiesGetter,
                    slidingDuration);
            carSliding = componentManager.getCarSliding(carSlidingParam);
            carSliding.show();
            carSliding.updateLocation(departureLatLng);
        }
    }

    /**
     * Forwards station card events to the pin: a selected function area is drawn on the map, and
     * visibility changes reset the bubble text.
     */
    private StationCardParentView.OnStationCardDataListener stationCardDataListener = new StationCardParentView.OnStationCardDataListener() {
        @Override
        public final void onFunctionAreaSelected(StationV2FunctionAreaList functionAreaList,
                                                 StationV2FunctionArea station) {
            if (!active) {
                return;
            }
            if (departurePin != null) {
                departurePin.showStationArea(functionAreaList, station, null, -1.0F);
            }
        }

        @Override
        public final void onCardVisibilityChanged(boolean isVisible) {
            if (departurePin != null) {
                departurePin.setBubbleEnabled(true);
                SingleDepartureBubble bubble = (SingleDepartureBubble) departurePin.getBubble(
                        SingleDepartureBubble.class);
                if (bubble != null) {
                    // Green station text is shown only when the card is visible and still has data
                    // and text; otherwise the bubble returns to the drag tip.
                    if (isVisible && isStationCardShown()) {
                        bubble.setText(MapStationCardController.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        bubble.setText(
                                param.context.getString(R.string.mfv_drag_bubble_tip));
                    }
                    bubble.show();
                }
            }
        }
    };

    /**
     * True when the station controller's data list is ready and its bubble text is non-empty; this
     * decides the bubble text and whether findBubble and onDestroy touch the bubble.
     */
    private boolean isStationCardShown() {
        return MapStationCardController.getInstance().isDataListReady()
                && !TextUtils.isEmpty(MapStationCardController.getInstance().getBubbleText());
    }

    /**
     * An empty listener passed to the card manager whenever a recommendation card is shown.
     */
    private IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {
    };

    /**
     * Registered on the pin in enter. A shown parking marker schedules the delayed bubble refresh,
     * clearing the markers removes the park line, and choosing a parking POI draws its park line.
     */
    private GrayMarkerController.DepartureParkingCallBack parkingCallBack = new GrayMarkerController.DepartureParkingCallBack() {
        @Override
        public void onMarkerShown(boolean b) {
            hideRecCardDelayed();
        }

        @Override
        public void onCleared() {
            if (elementDrawScene != null) {
                elementDrawScene.destroy();
            }
        }

        @Override
        public void onPoiSelected(RpcPoi poi) {
            // The local variable shadows the scene's param field, hence the explicit
            // CarMainPageScene.this.param.
            ParkLineParam param = MapFlowViewCommonUtils.buildParkLineParam(CarMainPageScene.this.param, poi, mapView);
            if (param != null) {
                MapElementDrawInputConfig config = new MapElementDrawInputConfig();
                config.mContext = CarMainPageScene.this.param.context;
                config.parkLineParam = param;
                elementDrawScene.setInputConfig(config);
            }
        }
    };
}
