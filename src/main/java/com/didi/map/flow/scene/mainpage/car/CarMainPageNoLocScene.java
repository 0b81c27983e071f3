/*
 * Drives the car main-page map scene around a departure pin. It shows a car-sliding component
 * centred on the last pin address, sets the pin bubble text from fence, station or drag-tip state,
 * and binds station and recommendation cards as addresses arrive. enter builds the sliding and
 * hooks the gray-marker parking callback, onPause and onResume hide and reshow it, and leave
 * destroys it along with fence polygons and park lines. The shared main handler carries the
 * delayed bubble refresh and sliding updates, and onStartDragging cancels all of them.
 * openAddressSearch stores the address param that later POI saves and station binding use.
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
import com.didi.map.flow.scene.mainpage.MainPageNoLocScene;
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
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

public class CarMainPageNoLocScene extends MainPageNoLocScene<MainPageSceneParam> implements ICarMainPageController {
    /**
     * Created in enter and in setPinType, hidden on pause, and destroyed and set to null in leave;
     * each use checks for null.
     */
    private CarSliding sliding;
    /**
     * Last valid pin coordinate sent to the sliding. It is replayed on resume and after setPinType
     * rebuilds the sliding, and stays null until a non-zero address arrives.
     */
    private LatLng lastCenter;
    /**
     * Draws park lines; created once in the constructor and destroyed on leave or when the gray
     * marker is cleared.
     */
    private MapElementDrawScene drawScene;
    /**
     * Set only by openAddressSearch, and read when a POI is selected and when station data is
     * bound.
     */
    private AddressParam addressParam;
    private IDidiAddressApi addressApi;
    private IPoiBaseApi poiBaseApi;
    /**
     * Duration last applied by setPinType. Starting at -1 makes the first active call always
     * rebuild, because the value it is compared against is never below 1001.
     */
    private int slidingDuration = -1;

    /**
     * Static, so shared by every instance; once it holds 0, the constructor stops reloading it
     * from the drag-bubble display-mode config.
     */
    private static int apolloDelay = -1;
    private StationCardParentView.OnStationCardDataListener stationCardListener = new StationCardParentView.OnStationCardDataListener() {
        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList stationV2FunctionAreaList, StationV2FunctionArea stationV2FunctionArea) {
            // Area selections are dropped while the scene is not active.
            if (!active) {
                return;
            }

            if (departurePin != null) {
                departurePin.showStationArea(stationV2FunctionAreaList, stationV2FunctionArea, null, -1f);
            }
        }

        @Override
        public void onCardVisibilityChanged(boolean visible) {
            if (departurePin != null) {
                // The bubble is re-enabled on every visibility change, whether the card appears or
                // disappears.
                departurePin.setBubbleEnabled(true);
                SingleDepartureBubble bubble = departurePin.getBubble(SingleDepartureBubble.class);
                if (bubble != null) {
                    // Station text needs both a visible card and ready station data with non-empty
                    // bubble text; otherwise the drag tip is shown.
                    if (visible && isStationBubbleActive()) {
                        bubble.setText(MapStationCardController.getInstance().getBubbleText());
                        bubble.setTextColor("#FF219E81");
                    } else {
                        bubble.setText(param.context.getString(R.string.mfv_drag_bubble_tip));
                    }
                    bubble.show();
                }
            }
        }
    };

    public CarMainPageNoLocScene(MainPageSceneParam param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);

        // Bound to this map view's map under the main_page tag.
        drawScene = new MapElementDrawScene(mapView.getMap(), "main_page");

        addressApi = DidiAddressApiFactory.createApi(param.context);
        poiBaseApi = PoiBaseApiFactory.a(param.context);

        if (apolloDelay != 0) {
            apolloDelay = MapFlowApolloUtils.getDragBubbleDisplayMode();
        }
    }

    @Override
    protected final void onSelectedPoiInfo(RpcPoiBaseInfo info) {
        // Uses the param stored by the last openAddressSearch, so the global flag of that search
        // decides between updating and saving the POI.
        if (addressParam.isGlobalRequest) {
            poiBaseApi.updatePoi(addressParam, info, null); // 国际化场景
        } else {
            poiBaseApi.saveAddress(addressParam, info, null); // 国内场景
        }
    }

    /**
     * Empty listener handed to the card manager whenever a recommendation card is shown.
     */
    private IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {

    };

    @Override
    public void onDestroy() {
        // While the station bubble is active, departurePin.destroyBubble() is skipped.
        if (isStationBubbleActive()) {
            return;
        }
        departurePin.destroyBubble();
    }

    /**
     * After five seconds, calls departurePin.refreshBubble() unless the departure recommendation config is
     * enabled. onStartDragging clears the handler, so a drag cancels this call.
     */
    private void getDepartureIdList() {
        // Without a main handler, nothing is scheduled and the bubble is not refreshed.
        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The config is read when the delay ends, not when the call is scheduled.
                    boolean isClearDepartureCard = MapFlowCardManger.getInstance().isConfigEnabled("departure_rec_type");
                    if (!isClearDepartureCard) {
                        departurePin.refreshBubble();
                    }
                }
            }, 5 * 1000);
        }
    }

    private GrayMarkerController.DepartureParkingCallBack parkingCallback
            = new GrayMarkerController.DepartureParkingCallBack() {
        @Override
        public void onPoiSelected(RpcPoi poi) {
            // A null park-line param leaves the draw scene's previous input untouched.
            ParkLineParam params =
                    MapFlowViewCommonUtils.buildParkLineParam(CarMainPageNoLocScene.this.param, poi, mapView);
            if (params != null) {
                MapElementDrawInputConfig config = new MapElementDrawInputConfig();
                config.mContext = CarMainPageNoLocScene.this.param.context;
                config.parkLineParam = params;
                drawScene.setInputConfig(config);
            }
        }

        @Override
        public void onMarkerShown(boolean isMarkerShown) {
            // Schedules a refresh on every call, whether the marker was shown or hidden, so
            // repeated calls queue several refreshes.
            getDepartureIdList();
        }

        @Override
        public void onCleared() {
            if (drawScene != null) {
                drawScene.destroy();
            }
        }
    };

    @Override
    public void enter() {
        // The parent's enter runs first; the parking callback and a new sliding are set up after
        // it.
        super.enter();
        departurePin.setParkingCallBack(parkingCallback);
        DepartureUtil.logDebug(logTag, "enter()");
        DepartureController.s();

        // Scene types above 1000 double as the sliding duration: 3000 gives 3000, while 2 or 1000
        // give 5000, the same rule setPinType applies.
        int duration = param.sceneType > 1000 ? param.sceneType : 5000;
        // Each entry gets a new sliding from the component manager.
        sliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(), param.carBitmapDescriptor, param.bizIdGetter, param.capacitiesGetter, duration));
        sliding.show();
    }

    @Override
    public void leave() {
        DepartureUtil.logDebug(logTag, "leave()");
        DepartureController.s();
        // Teardown runs after the parent's leave. The sliding is destroyed and nulled, so later
        // resume, pause and address callbacks skip it.
        super.leave();
        if (sliding != null) {
            sliding.destroy();
            sliding = null;
        }
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                // Removes the fence polygons drawn under this tag.
                map.removeElementGroupByTag("businessFencePolygon");
            }
        }
        if (drawScene != null) {
            drawScene.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sliding != null) {
            // Reshows the sliding and restores its last centre, which may be null if no valid
            // address has arrived yet.
            sliding.show();
            sliding.updateLocation(lastCenter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sliding != null) {
            sliding.hide();
        }
    }

    @Override
    protected void onStartDragging() {
        if (mainHandler != null) {
            // Clearing every pending callback on the handler cancels both the five-second bubble
            // refresh and the two-second delayed sliding update queued by onPinAddressUpdated.
            mainHandler.removeCallbacksAndMessages(null);
        }

        SingleDepartureBubble bubble = departurePin.getBubble(SingleDepartureBubble.class);
        if (bubble != null) {
            // Same text choice as the card listener, but without the visibility requirement.
            if (isStationBubbleActive()) {
                bubble.setText(MapStationCardController.getInstance().getBubbleText());
                bubble.setTextColor("#FF219E81");
            } else {
                bubble.setText(param.context.getString(R.string.mfv_drag_bubble_tip));
            }
            bubble.show();
        }
    }

    @Override
    protected void onPinAddressUpdated(final DepartureAddress departure) {

        Address address = null;
        if (departure != null) {
            address = departure.address;
        }

        // A null departure or address skips everything, including the location tracking call.
        if (address != null) {

            // Without a complete fence, meaning both id and description are non-empty, the sliding
            // moves at once. With a complete fence, the fence text is shown and the move waits two
            // seconds.
            if (departure.fenceInfo == null
                    || TextUtils.isEmpty(departure.fenceInfo.fenceId)
                    || TextUtils.isEmpty(departure.fenceInfo.fenceBubbleDesc)) {

                if (departurePin != null) {
                    departurePin.setBubbleEnabled(true);
                }
                updateSlidingCenter(departure);
            } else {

                if (departurePin != null) {
                    departurePin.setBubbleEnabled(true);
                    SingleDepartureBubble bubble = departurePin.getBubble(SingleDepartureBubble.class);
                    if (bubble != null) {
                        // An active station bubble overrides the fence description.
                        if (isStationBubbleActive()) {
                            bubble.setText(MapStationCardController.getInstance().getBubbleText());
                            bubble.setTextColor("#FF219E81");
                        } else {
                            bubble.setTextColor("#FC9153");
                            bubble.setText(departure.fenceInfo.fenceBubbleDesc);
                        }
                        bubble.show();
                    }
                }

                if (mainHandler != null) {
                    // A drag within these two seconds cancels the move, because onStartDragging
                    // clears the handler.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSlidingCenter(departure);
                        }
                    }, 2000L);
                }
            }

            MapFlowOmegaUtils.trackCurrentLocation(address);
        }

    }

    private void updateSlidingCenter(DepartureAddress departure) {
        Address address = departure.address;
        // A latitude or longitude of exactly 0 counts as unset, so (0, 116.4) is ignored.
        // lastCenter changes only while a sliding exists.
        if (address.latitude != 0 && address.longitude != 0) {
            if (sliding != null) {
                lastCenter = new LatLng(address.latitude, address.longitude);
                sliding.updateLocation(lastCenter);
            }
        }
    }

    @Override
    protected Float getZoomLevel() {
        if (mapView != null) {
            // Best-view level for the current map vendor and context; 18 when there is no map
            // view.
            return BestViewUtil.getBestViewLevel(mapView.getMapVendor(), mapView.getContext());
        }
        return 18f;
    }

    @Override
    public void setPaddingAnimated(Padding animatePadding, boolean bViewAll) {
        // Resets with no user position, then cancels whatever the sliding has pending.
        super.resetPosition(animatePadding, null, bViewAll);
        if (sliding != null) {
            sliding.cancelPending();
        }
    }

    @Override
    public void resetPosition(Padding bestViewPadding, LatLng userLatLng, boolean viewAllByAnimated) {
        // Cancels the sliding's pending work the same way as setPaddingAnimated, after a reset
        // that includes the user position.
        super.resetPosition(bestViewPadding, userLatLng, viewAllByAnimated);
        if (sliding != null) {
            sliding.cancelPending();
        }
    }

    @Override
    public void setPadding(Padding padding) {
    }

    @Override
    public void setPinType(int height) {
        // Ignored while inactive, so slidingDuration keeps its old value and the next active call
        // compares against it.
        if (!active) return;

        // The value is used as a sliding duration with the same rule as enter: 1000 or less
        // becomes 5000. The component is rebuilt only when the result differs from the last one.
        if (height <= 1000) {
            height = 5000;
        }

        if (slidingDuration != height) {
            slidingDuration = height;
            // The new sliding replaces the field and is shown at lastCenter right away.
            sliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(), param.carBitmapDescriptor, param.bizIdGetter, param.capacitiesGetter, height));
            sliding.show();
            sliding.updateLocation(lastCenter);
        }
    }

    @Override
    public void openAddressSearch(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        // While inactive, nothing is stored or opened.
        if (!active) return;

        L.b("carmainpage", "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        // Stored before opening, so the later POI selection and station binding use this search's
        // param.
        this.addressType = param.addressType;
        this.addressParam = param;

        addressApi.openAddress(fragment, param, requestCode);
    }

    @Override
    public <T extends DepartureBubble> T findBubble(Class tClass) {
        // Callers get null while the station bubble is active, which leaves the station text in
        // control of the bubble.
        if (isStationBubbleActive()) {
            return null;
        }
        return departurePin.getBubble(tClass);
    }

    /**
     * 设置地图的边距
     */
    @Override
    public void setPaddingNoAnimation(Padding padding) {
        // If the map, camera position or padding is missing, the method returns without changing
        // padding.
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null
                || padding == null) {
            L.b("departure", "setDeparturePadding-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        L.b("departure", "setDeparturePadding-null---targetPadding=" + padding);
        // The camera target is read before padding changes and moved back to afterwards, so the
        // map keeps the same centre coordinate under the new padding.
        LatLng temp = mapView.getMap().getCameraPosition().target;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(temp);
        mapView.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        cameraUpdate.getCameraUpdateParams().target = temp;
        mapView.getMap().moveCamera(cameraUpdate);
    }

    @Override
    public void onLocationUpdate(DIDILocation location) {
        L.b("departure", " updateLocation " + (location != null ? (location.getLongitude() + ";" + location.getLatitude()) : "updateLocation null"));
        if (departurePin == null || location == null) {
            return;
        }

        departurePin.onLocationChanged(location);
    }

    @Override
    protected void onPinAddressFetched(DepartureAddress address, RpcPoiBaseInfo originPoi, Context fragmentContext) {
        // Station data is bound only when there is a non-empty station list and a fragment
        // context. Otherwise, an enabled station callback is told to hide and the card controller
        // is destroyed.
        if (address.stationV2Info != null && !CollectionUtil.isEmpty(address.stationV2Info.stationList) && fragmentContext != null) {
            MapStationCardController.getInstance().getCardView(fragmentContext)
                    .bindData(addressParam, param, address.stationV2Info, originPoi, stationCardListener);
        } else {
            if (MapStationCardController.getInstance().getConfig() != null) {
                StationControllCallback callback = MapStationCardController.getInstance().getConfig().callback;
                if (callback != null && callback.isEnabled()) {
                    callback.onHide();
                }
            }
            MapStationCardController.getInstance().destroy();
        }
    }

    /**
     * With a recommendation card, the card is updated and the dialog listener registered. Without
     * one, a dismissable departure_rec_type callback is confirmed, and in every other case the
     * card is cleared.
     */
    @Override
    protected void onPinAddressReady(DepartureAddress address, Context fragmentContext) {
        //出发点地址显示推荐卡片样式
        if (address.hasRecommendCard) {
            MapFlowCardManger.getInstance().getDepartureRecCardView(fragmentContext).updateCard(address.recommendCardInfo, param);

            MapFlowCardManger.getInstance().setDialogListener(cardDialogListener);
        } else {
            MapFlowCardManger.getInstance();
            MapFlowInputConfig inputConfig = MapFlowCardManger.getInstance().getInputConfig("departure_rec_type");
            if (inputConfig != null) {
                MapFlowControllCallback callback = inputConfig.getCallback();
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

    private boolean isStationBubbleActive() {
        // Both conditions are needed: ready data alone, or text alone, keeps the default bubble
        // behaviour.
        return MapStationCardController.getInstance().isDataListReady() && !TextUtils.isEmpty(MapStationCardController.getInstance().getBubbleText());
    }

}
