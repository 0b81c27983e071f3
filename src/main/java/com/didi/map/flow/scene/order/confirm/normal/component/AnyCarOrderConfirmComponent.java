/*
 * Runs the map for the order confirmation screen. On enter it draws the start, end and waypoint
 * markers, the optional nearby-car animation and the route lines. It also builds a route selection
 * panel and a route preference layout, and hands both to the host through orderConfirmCallback.
 * The car route component reports each route change through mRouteChangeListener, which redraws
 * the route bubbles in one shared CollisionGroup and refreshes the panel. A local broadcast
 * receiver, registered in doEnter2, takes results from the departure, address and station pickers
 * and rewrites the cached departure and destination info. The mIsSceneValid flag is set in
 * doEnter2 and cleared in leave, and most public calls do nothing while it is false.
 */
package com.didi.map.flow.scene.order.confirm.normal.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.address.StartEndAllMarkers;
import com.didi.map.flow.component.carroute.ICarRouteComponent;
import com.didi.map.flow.component.carroute.MAvoidPreferItem;
import com.didi.map.flow.component.carroute.MRoute;
import com.didi.map.flow.component.curveroute.CurveRoute;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.component.voyroute.VoyRoute;
import com.didi.map.flow.model.RouteLabelBuilder;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.scene.global.IShowResetButtonListener;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.ConfirmControllerImp;
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo;
import com.didi.map.flow.scene.order.confirm.compose.model.CurveInfo;
import com.didi.map.flow.scene.order.confirm.compose.model.CurveRouteParam;
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteCallback;
import com.didi.map.flow.scene.order.confirm.compose.model.VoyRouteParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum;
import com.didi.map.flow.scene.order.confirm.normal.StartAndEndInfoPresenter;
import com.didi.map.flow.track.RouteSelectTrack;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapOdUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.flow.utils.RouteBubbleUtils;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.flow.widget.IRouteSelectView;
import com.didi.map.flow.widget.RouteCollisionMarkerView;
import com.didi.map.flow.widget.RouteSelectPanel;
import com.didi.map.flow.widget.TabItemView;
import com.didi.map.sdk.proto.passenger.BannerInfo;
import com.didi.map.sdk.proto.passenger.RoutePreferPrompt;
import com.didi.map.sdk.proto.passenger.UniqueRoute;
import com.didi.map.synctrip.sdk.view.FontScaleContextWrapper;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.drn.DrnExchangeStore;
import com.didi.sdk.map.mappoiselect.drn.DrnHomepageExchangeModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.psgroutechooser.ui.RoutePreferenceLayout;
import com.didi.sdk.psgroutechooser.ui.collect.IRouteCollectContract;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODMultiPoi;
import com.sdk.od.model.ODPoi;
import com.sdk.od.model.ODProducerModel;
import com.sdk.poibase.Constant;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.city.RpcCityGroup;
import com.sdk.poibase.model.station.Airport;
import com.sdk.poibase.util.AiSearchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import kotlin.jvm.functions.Function2;

/**
 * Scene controller whose lifecycle runs through enter or update, then any number of route, marker
 * and selector calls, then leave. The constructor only builds listener objects. Nothing is
 * attached to the map or to LocalBroadcastManager until doEnter2 runs.
 */
public class AnyCarOrderConfirmComponent extends ConfirmControllerImp implements IOrderConfirmComponent {
    private static final String TAG = "AnyCarOrderConfirmComponent";

    /**
     * Set through setShowResetButtonListener and dropped in leave. onMapStable tells it whether
     * the start, end and waypoint elements still fit inside the safe area.
     */
    public IShowResetButtonListener mResetButtonListener;
    /**
     * Copied from param.addressType whenever a POI or waypoint selector opens. The
     * address-selected broadcast reads it to decide whether the result replaces the departure (1)
     * or the destination (2), then resets it to 0 on a successful result.
     */
    protected int mAddressType = 0;

    /**
     * Becomes true in doEnter2 once markers, routes and the receiver are in place, and false at
     * the start of leave. Public calls such as doBestView, setRouteId and the selectors return
     * early while it is false.
     */
    public boolean mIsSceneValid;
    // 离开页面后, enter 时发起的反转请求不再处理
    public boolean mEnterCancelled;
    // 离开页面后, update 时发起的反转请求不再处理
    public boolean mUpdateCancelled;
    /**
     * Holds either a multi-route component or a single car route component; createRouteComponents
     * picks one by whether the business id counts as auto-drive. Nulled by leave and by
     * showCarRoute(false), after which route calls skip it.
     */
    public ICarRouteComponent<BaseConfirmSceneParam> mCarRout;
    /**
     * Car animation around the start point. It is replaced whenever createCarSliding or
     * updateCarSlidingInterval asks the ComponentManager for a new one.
     */
    public CarSliding mCarSliding;
    /**
     * Last interval applied by updateCarSlidingInterval. It starts at -1, so the first call with
     * any normalized interval rebuilds the sliding component. createCarSliding does not write it.
     */
    public int mSlidingInterval = -1;
    /**
     * The parameter object last passed to a selector. The broadcast receiver writes the chosen POI
     * back into its start or end pair and passes it to sendHistory.
     */
    public PoiSelectParam mPoiSelectParam;

    /**
     * Set on every touch-down gesture. If doBestView runs while it is true, mResetPending is
     * raised so the next onMapStable clears both flags and hides the reset button.
     */
    public boolean mUserTouching = false;
    public boolean mResetPending = false;
    /**
     * Raised at the end of each doBestView and consumed by the next onMapStable, which tracks an
     * error event if the camera zoom settled at 8 or lower.
     */
    public boolean mBestViewPending = false;
    /**
     * Created once in doEnter2 and shared with the car, curve and voyage route components so their
     * labels avoid each other. destroyCollisionMarker clears its routes and nulls it.
     */
    public CollisionGroup mCollisionGroup = null;
    /**
     * Route bubble markers added by addCollisionMarker. Both removeCollisionMarker and
     * destroyCollisionMarker remove every entry from the map and empty the list.
     */
    public final ArrayList mCollisionMarkers = new ArrayList<>();

    public StartEndAllMarkers mStartEndAllMarkers;
    /**
     * Offsets added to the best-view padding. For padding (20, 100, 20, 300) the collision group
     * gets (20, 90, 20, 240), and resetSafePadding derives top 90 and bottom 240 the same way.
     */
    public final Padding mCollisionPadding = new Padding(0, -10, 0, -60);
    /**
     * Current departure and destination info. doEnter2, doUpdate2 and updateStartEndMarker fill
     * them from startEndMarkerModel, and picker broadcasts overwrite them. The departure
     * coordinates are forwarded to mPickupAdditionManager.
     */
    public RpcPoiBaseInfo mDepartureBaseInfo;
    public RpcPoiBaseInfo endBaseInfo;
    public RpcPoiExtendInfo mDepartureExtendInfo;

    public final IDidiAddressApi mDidiAddressApi;
    public final IPoiBaseApi mPoiBaseApi;
    public ICarRouteComponent.RouteChangeListener mRouteChangeListener;
    public Map.OnMapGestureListener mMapGestureListener;
    public OrderTypeEnum mOrderType = OrderTypeEnum.DEFAULT_ORDER;
    public CurveRoute mCurveRoute;
    public VoyRoute mVoyRoute;
    public RouteLabelBuilder mRouteLabelBuilder;

    /**
     * Built in the constructor from the same map view and scene param. Its onEnter, onLeave and
     * setDepartureLatlng calls follow this component's lifecycle and departure changes.
     */
    public final PickupAdditionManager mPickupAdditionManager;
    /**
     * Created lazily by enter, update or doEnter2, and shared with mPickupAdditionManager to
     * request start and end bubble info.
     */
    public StartAndEndInfoPresenter mStartEndInfoPresenter = null;

    /**
     * Last measured sizes of the start and end info windows. A best view is redone only when a
     * newly shown window measures differently from the stored size.
     */
    public int mStartBubbleWidth = 0;
    public int mStartBubbleHeight = 0;
    public int mEndBubbleWidth = 0;
    public int mEndBubbleHeight = 0;

    /**
     * Derived from the latest best-view padding by resetSafePadding. onMapStable uses it, or a
     * fixed default while it is null, to build the on-screen area that markers must stay within.
     */
    public Padding mSafePadding;
    /**
     * Padding of the last doBestView call. The info-window methods reuse it to refit the camera
     * when a bubble changes size, and they skip the refit while it is null.
     */
    public Padding mLastPadding;

    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * On any non-empty calculation result, records through MapUtil that the route setting tip was
     * shown today. It needs a map view for the context.
     */
    public final ICarRouteComponent.RouteCalculateSuccessListener mRouteCalculateSuccessListener = new ICarRouteComponent.RouteCalculateSuccessListener() {
        @Override
        public void onRouteCalculateSuccess(String result) {
            if (AnyCarOrderConfirmComponent.this.mMapView != null && !TextUtils.isEmpty(result)) {
                MapUtil.checkRouteSettingTipTodayHasShown(AnyCarOrderConfirmComponent.this.mMapView.getContext());
            }
        }
    };
    public RoutePreferenceLayout routePreferenceLayout;
    public boolean routePreferenceVisible;
    public RouteSelectPanel routeSelectPanel;

    /**
     * Drives the preference prompt on the route select panel. The prompt is hidden when it is null
     * or when both its prompt text and update-entry text are empty; otherwise the panel shows it.
     * Nothing happens before doEnter2 has built the panel.
     */
    public final ICarRouteComponent.IPreferenceCallBack preferenceCallBack = new ICarRouteComponent.IPreferenceCallBack() {
        @Override
        public void onRoutePreferPrompt(RoutePreferPrompt routePreferPrompt) {
            if (AnyCarOrderConfirmComponent.this.routeSelectPanel == null) {
                return;
            }
            if (routePreferPrompt == null || TextUtils.isEmpty(routePreferPrompt.promptText)
                    && TextUtils.isEmpty(routePreferPrompt.updateEntryText)) {
                AnyCarOrderConfirmComponent.this.routeSelectPanel.setPreferenceViewVisible(false);
                return;
            }
            AnyCarOrderConfirmComponent.this.routeSelectPanel.setRoutePreferencePrompt(routePreferPrompt);
            AnyCarOrderConfirmComponent.this.routeSelectPanel.setPreferenceViewVisible(true);
        }
    };

    /**
     * Switches the panel from its loading style to the failed style when a route is not
     * calculated. This happens only while the scene is valid and the panel is currently loading,
     * so a panel that already shows routes is left alone.
     */
    public final ICarRouteComponent.RouteCalculateCallback routeCalculateCallback = new ICarRouteComponent.RouteCalculateCallback() {
        @Override
        public void onNotCalculateRoute(String reason) {
            if (!AnyCarOrderConfirmComponent.this.mIsSceneValid) {
                return;
            }
            if (AnyCarOrderConfirmComponent.this.routeSelectPanel != null && AnyCarOrderConfirmComponent.this.routeSelectPanel.isShowLoadingStyle()) {
                PoiBaseLog.i("MapFlowView", TAG + "--onNotCalculateRoute "
                        + " reason:" + reason + ", routeSelect showLoadingFailedStyle");
                AnyCarOrderConfirmComponent.this.routeSelectPanel.showLoadingFailedStyle(true);
            }
        }

        @Override
        public void onPreferMarkedToast(@Nullable String toast) {
            PoiBaseLog.i("MapFlowView", TAG + "--onPreferMarkedToast "
                    + " toast:" + toast + ", type:" + (AnyCarOrderConfirmComponent.this.routePreferenceLayout != null
                    ? AnyCarOrderConfirmComponent.this.routePreferenceLayout.getSelectedRouteType() : -1));
            // The toast is shown only when it is non-empty, the preference layout exists and the
            // selected route type is not 1. With no preference layout no toast appears.
            if (!TextUtils.isEmpty(toast)) {
                if (AnyCarOrderConfirmComponent.this.routePreferenceLayout != null
                        && AnyCarOrderConfirmComponent.this.routePreferenceLayout.getSelectedRouteType() != 1) {
                    ToastHelper.showShortInfo(AnyCarOrderConfirmComponent.this.mMapView.getContext(), toast);
                }
            }
        }
    };

    public OrderConfirmSceneParam mOrderConfirmSceneParam;
    public final MapView mMapView;
    public final ComponentManager mComponentManager;

    /**
     * Stores the scene inputs, creates the address and POI APIs from the map view's context and
     * builds the three listeners. The map view must be non-null here, because its context is read
     * right away.
     */
    public AnyCarOrderConfirmComponent(OrderConfirmSceneParam orderConfirmSceneParam, MapView mapView, ComponentManager componentManager) {
        this.mOrderConfirmSceneParam = orderConfirmSceneParam;
        this.mMapView = mapView;
        this.mComponentManager = componentManager;
        this.mDidiAddressApi = DidiAddressApiFactory.createApi(this.mMapView.getContext());
        this.mPoiBaseApi = PoiBaseApiFactory.createDidiApi(this.mMapView.getContext());
        this.mPickupAdditionManager = new PickupAdditionManager(this.mMapView, orderConfirmSceneParam);

        // Called by the car route component after each route calculation or selection. It rebuilds
        // the bubble markers, pushes the route list to the panel and notifies the host.
        mRouteChangeListener = new ICarRouteComponent.RouteChangeListener() {
            @Override
            public void onChange(final MRoute currentRoute, final List<MRoute> routeList) {
                //显示多路线，气泡内容的逻辑
                if (currentRoute == null) {
                    mRouteLabelBuilder = null;
                } else {
                    // The bubble for the selected route shows its label, an ETA/EDA description
                    // built by RouteBubbleUtils and any appointed detail, and keeps the whole list
                    // for collision registration.
                    mRouteLabelBuilder = (new RouteLabelBuilder.Builder())
                            .isCurrent(true)
                            .label(currentRoute.getRouteLabel())
                            .description(RouteBubbleUtils.INSTANCE.makeRouteDescription(
                                    AnyCarOrderConfirmComponent.this.mMapView.getContext(), currentRoute.getEta(), currentRoute.getEda()))
                            .appointedDetail(currentRoute.getAppointedDetail()).route(currentRoute).routeList(routeList).build();
                }
                PoiBaseLog.i("MapFlowView", TAG + "RouteOnChange  route:" + currentRoute);
                // The local copy keeps the rest of this pass on one builder, even if a panel or
                // host callback replaces mRouteLabelBuilder meanwhile.
                RouteLabelBuilder labelBuilder = mRouteLabelBuilder;
                String bubbleLog = "AnyCarOrderConfirmComponent--setRouteBubbleContent... routeLabelBuilder: " + labelBuilder;
                PoiBaseLog.i("MapFlowView", bubbleLog);
                // Old bubbles are cleared in every branch. New ones are drawn only when the scene
                // is valid, a route exists, the current bubble has a description and the map view
                // has a context.
                if (!mIsSceneValid
                        || AnyCarOrderConfirmComponent.this.mCarRout == null
                        || !AnyCarOrderConfirmComponent.this.mCarRout.isRouteExist()) {
                    removeCollisionMarker();
                    PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmComponent--setRouteBubbleContent mCarRoute is null ");
                } else if (labelBuilder != null && !TextUtils.isEmpty(labelBuilder.description)) {
                    if (AnyCarOrderConfirmComponent.this.mMapView == null || AnyCarOrderConfirmComponent.this.mMapView.getContext() == null) {
                        PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmComponent--setRouteBubbleContent mMapView is null ");
                    } else {
                        removeCollisionMarker();
                        // Holds only the current route's id. Each alternative bubble receives this
                        // list through setRoutedIds, so it is linked to the selected route.
                        ArrayList<Long> allRouteIdList = new ArrayList();
                        if (labelBuilder.route != null) {
                            allRouteIdList.add(labelBuilder.route.getRouteId());
                        }

                        // The selected route's bubble is added first. Alternative bubbles follow
                        // only for other routes that carry an advantage label, and they have an
                        // empty description.
                        addRouteBubbleMarker(labelBuilder, allRouteIdList);
                        if (!CollectionUtil.isEmpty(labelBuilder.routeList)) {
                            Iterator routeIterator = labelBuilder.routeList.iterator();

                            while (routeIterator.hasNext()) {
                                MRoute otherRoute = (MRoute) routeIterator.next();
                                // Compares route ids so the selected route is not drawn twice. For
                                // routes [A current, B "faster", C no label], bubbles are drawn
                                // for A and B only.
                                if (otherRoute.getRouteId() != labelBuilder.route.getRouteId()) {
                                    if (!TextUtils.isEmpty(otherRoute.getAdvantageLabel())) {
                                        RouteLabelBuilder otherLabelBuilder = (new RouteLabelBuilder.Builder())
                                                .isCurrent(false)
                                                .label(otherRoute.getAdvantageLabel())
                                                .description("")
                                                .appointedDetail("")
                                                .route(otherRoute)
                                                .routeList(labelBuilder.routeList).build();
                                        addRouteBubbleMarker(otherLabelBuilder, allRouteIdList);
                                    }
                                }
                            }
                        }

                        // Tracks the shown description together with the departure and destination
                        // of this moment.
                        MapFlowOmegaUtils.anycarOrderConfirmRouteDescriptionShow(labelBuilder.description,
                                AnyCarOrderConfirmComponent.this.mDepartureBaseInfo, AnyCarOrderConfirmComponent.this.endBaseInfo);
                    }
                } else {
                    removeCollisionMarker();
                    PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmComponent--setRouteBubbleContent description is null ");
                }

                // A null current route means calculation ended without a result. The panel then
                // shows the failed style and drops its data; otherwise it gets the full list and
                // the card show time is recorded.
                if (currentRoute == null) {
                    AnyCarOrderConfirmComponent.this.routeSelectPanel.showLoadingFailedStyle(true);
                    AnyCarOrderConfirmComponent.this.routeSelectPanel.removeRouteData();
                } else {
                    AnyCarOrderConfirmComponent.this.routeSelectPanel.updateRouteData(routeList);
                    RouteSelectTrack.Companion.getINSTANCE().setCardShowTime();
                }

                // Lets the host refresh its own route-dependent UI after every change, including
                // the null-route case.
                if (mOrderConfirmSceneParam.orderConfirmCallback != null) {
                    mOrderConfirmSceneParam.orderConfirmCallback.onOrderConfirmRouteDataUpdate();
                }

            }

            // Also called from the collect toggle in doEnter2, after the selected route's
            // collected flag changes, so the host can re-read route data.
            @Override
            public void onOrderConfirmRouteDataUpdate() {
                if (mOrderConfirmSceneParam.orderConfirmCallback != null) {
                    mOrderConfirmSceneParam.orderConfirmCallback.onOrderConfirmRouteDataUpdate();
                }
            }
        };

        // Handles the three picker result actions registered in doEnter2. Picker results count as
        // successful only when the "code" extra is -1. Failures are just logged.
        this.mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    //上车点选择页选点数据
                    if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                        if (intent.getIntExtra("code", 0) != -1) {
                            L.i("AnyCarOrderConfirmComponent", "mBroadcastReceiver onReceive");
                        } else {
                            DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                            if (departureAddress != null) {
                                RpcPoi address = departureAddress.getAddress();

                                if (address != null && address.isBaseInforNotEmpty()) {
                                    // Both branches store the local POI, track the change, replace
                                    // the departure cache, update the start marker, the select
                                    // param and the OD history. They differ in how DepartureDB is
                                    // written: one call in this branch, a reset followed by field
                                    // setters in the other.
                                    if (MapFlowApolloUtils.isUseNewDepartureSwitchPage()) {
                                        RpcPoiBaseInfo poiBaseInfo = address.base_info;
                                        LatLng latLng = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);
                                        LocalPoiStore.saveLocalPoi(poiBaseInfo.city_id,
                                                latLng, LatlngUtil.getLastLatLng(context));
                                        // The tracked "before" POI is built from the cached
                                        // departure, so this call must come before the cache is
                                        // overwritten on the next lines.
                                        MapFlowOmegaUtils.trackLocDriftRemindModifyCk(
                                                new RpcPoi(AnyCarOrderConfirmComponent.this.mDepartureBaseInfo,
                                                        AnyCarOrderConfirmComponent.this.mDepartureExtendInfo), address, "confirmpage");
                                        AnyCarOrderConfirmComponent.this.mDepartureBaseInfo = poiBaseInfo;
                                        AnyCarOrderConfirmComponent.this.mDepartureExtendInfo = address.extend_info;

                                        DepartureLocationStore locationStore = DepartureLocationStore.getInstance();
                                        final String lastOriginalOperation = locationStore.getLastOriginalOperation();
                                        // 地址是用户主动设定的
                                        boolean userSet = !lastOriginalOperation.equals("back_to_loc");
                                        String coType = poiBaseInfo.coordinate_type;
                                        DepartureDB.setUserSetData(userSet, coType, latLng, coType, poiBaseInfo.city_id);

                                        DrnHomepageExchangeModel exchangeModel = new DrnHomepageExchangeModel();
                                        exchangeModel.startPoi = address;
                                        exchangeModel.resource = 0;
                                        // The last original operation becomes request_source_type,
                                        // except that "default" is reported as "drag_map".
                                        exchangeModel.request_source_type = TextUtils.equals("default", lastOriginalOperation)
                                            ? "drag_map" : lastOriginalOperation;
                                        DrnExchangeStore.getInstance().setHomePoiModel(exchangeModel);

                                        if (AnyCarOrderConfirmComponent.this.mStartEndAllMarkers != null) {
                                            AnyCarOrderConfirmComponent.this.mStartEndAllMarkers.updateStartCollisionMarker(poiBaseInfo);
                                        }

                                        if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                            PoiSelectPointPair startPair = AnyCarOrderConfirmComponent.this.mPoiSelectParam.startPoiAddressPair;
                                            if (startPair != null) {
                                                startPair.rpcPoi = address;
                                            }
                                        }

                                        // A new departure is saved as history only when a
                                        // destination is already known and a select param exists.
                                        if (AnyCarOrderConfirmComponent.this.endBaseInfo != null) {
                                            // 存一份OD历史
                                            RpcPoi odPoi = new RpcPoi();
                                            odPoi.base_info = poiBaseInfo;
                                            odPoi.extend_info = new RpcPoiExtendInfo();
                                            if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                                AnyCarOrderConfirmComponent.this.mPoiBaseApi.sendHistory(AnyCarOrderConfirmComponent.this.mPoiSelectParam, odPoi, null);
                                            }
                                        }
                                    } else {
                                        DrnHomepageExchangeModel exchangeModel = new DrnHomepageExchangeModel();
                                        exchangeModel.startPoi = address;
                                        exchangeModel.resource = 0;
                                        DepartureLocationStore locationStore = DepartureLocationStore.getInstance();
                                        final String lastOriginalOperation = locationStore.getLastOriginalOperation();
                                        exchangeModel.request_source_type = TextUtils.equals("default", lastOriginalOperation)
                                            ? "drag_map" : lastOriginalOperation;
                                        DrnExchangeStore.getInstance().setHomePoiModel(exchangeModel);

                                        RpcPoiBaseInfo poiBaseInfo = address.base_info;
                                        LatLng pinLatlng = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);
                                        LocalPoiStore.saveLocalPoi(poiBaseInfo.city_id, pinLatlng,
                                                LatlngUtil.getLastLatLng(context));
                                        MapFlowOmegaUtils.trackLocDriftRemindModifyCk(
                                                new RpcPoi(AnyCarOrderConfirmComponent.this.mDepartureBaseInfo,
                                                        AnyCarOrderConfirmComponent.this.mDepartureExtendInfo), address, "confirmpage");
                                        AnyCarOrderConfirmComponent.this.mDepartureBaseInfo = poiBaseInfo;
                                        AnyCarOrderConfirmComponent.this.mDepartureExtendInfo = address.extend_info;

                                        DepartureDB departureDB = DepartureDB.getInstance();
                                        departureDB.resetAndApply();
                                        departureDB.setIsUserSet(true);
                                        departureDB.setRegoCo(poiBaseInfo.coordinate_type);
                                        departureDB.setRgeoLatlng(pinLatlng);
                                        departureDB.setAbsorb(true);
                                        departureDB.setPinCo(poiBaseInfo.coordinate_type);
                                        departureDB.setPinLatLng(pinLatlng);
                                        departureDB.setCityId(poiBaseInfo.city_id);

                                        if (AnyCarOrderConfirmComponent.this.mStartEndAllMarkers != null) {
                                            AnyCarOrderConfirmComponent.this.mStartEndAllMarkers.updateStartCollisionMarker(poiBaseInfo);
                                        }

                                        if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                            PoiSelectPointPair startPair = AnyCarOrderConfirmComponent.this.mPoiSelectParam.startPoiAddressPair;
                                            if (startPair != null) {
                                                startPair.rpcPoi = address;
                                            }
                                        }

                                        if (AnyCarOrderConfirmComponent.this.endBaseInfo != null) {
                                            // 存一份OD历史
                                            RpcPoi odPoi = new RpcPoi();
                                            odPoi.base_info = poiBaseInfo;
                                            odPoi.extend_info = new RpcPoiExtendInfo();
                                            if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                                AnyCarOrderConfirmComponent.this.mPoiBaseApi.sendHistory(AnyCarOrderConfirmComponent.this.mPoiSelectParam, odPoi, null);
                                            }
                                        }
                                    }
                                    // Asks for fresh start bubble content for the new departure.
                                    // This happens after either branch, and only when the picked
                                    // address has base info.
                                    if (mStartEndInfoPresenter != null) {
                                        mStartEndInfoPresenter.requestStartBubbleInfo(mMapView, mOrderConfirmSceneParam, address);
                                    }
                                }

                                // The OD start is updated for any non-null departure result, even
                                // one without base info.
                                MapOdUtil.setOdStartPoi(departureAddress);
                            }
                        }
                    }

                    //地址搜索页选点数据
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        // Feeds the OD manager before the result code is checked. A plain POI sets
                        // the end, with the original POI (if any) as its source; "drag_map" counts
                        // as Other and anything else as RecSug.
                        RpcPoi selectedPoi = (RpcPoi)intent.getSerializableExtra("addr");
                        if (selectedPoi != null) {
                            RpcPoi origPoi = (RpcPoi)intent.getSerializableExtra("originAddress");
                            String operation = intent.getStringExtra("operation");
                            if (origPoi == null) {
                                MapODManager.Companion.getInstance().setEndPoi(
                                        new ODProducerModel(ODProducerType.Anycar,
                                        false), ODOperationType.RecSug,
                                        new ODMultiPoi(selectedPoi, selectedPoi)
                                );
                            } else {
                                MapODManager.Companion.getInstance().setEndPoi(
                                        new ODProducerModel(ODProducerType.Anycar, false),
                                        TextUtils.equals(operation, "drag_map")
                                            ? ODOperationType.Other : ODOperationType.RecSug,
                                        new ODMultiPoi(origPoi, selectedPoi));
                            }
                        } else {
                            // With no single POI, the intent may carry a waypoint result. Entries
                            // with addressType 2 set the end, and all others are collected as
                            // pass-way points. For [stop A, end B with type 2], the end becomes B
                            // and the pass-way list is [A].
                            WayPointResult wayPointResult = (WayPointResult)intent.getSerializableExtra("ExtraWayPointResult");
                            if (wayPointResult != null
                                    && wayPointResult.results != null && !wayPointResult.results.isEmpty()) {
                                ArrayList passWayList = new ArrayList();
                                Iterator pairIterator = wayPointResult.results.iterator();

                                while(pairIterator.hasNext()) {
                                    WayPointDataPair pair = (WayPointDataPair)pairIterator.next();
                                    if (pair.addressType == 2) {
                                        RpcPoi originPoi;
                                        MapODManager.Companion.getInstance().setEndPoi(
                                            new ODProducerModel(ODProducerType.Anycar, false),
                                                pair.originRpcPoi != null && !TextUtils.equals(pair.op, "rec_poi")
                                                        ? ODOperationType.Other : ODOperationType.RecSug,
                                                new ODMultiPoi((originPoi = pair.originRpcPoi) == null ? pair.rpcPoi : originPoi, pair.rpcPoi));
                                    } else {
                                        passWayList.add(pair);
                                    }
                                }

                                // The pass-way list is sent only when it has entries, so a result
                                // that holds only the end leaves the earlier pass-way points
                                // unchanged.
                                if (!passWayList.isEmpty()) {
                                    MapODManager.Companion.getInstance().setPassWayPoiList(
                                            new ODProducerModel(ODProducerType.Anycar, true), passWayList);
                                }
                            }
                        }

                        if (intent.getIntExtra("code", 0) != -1) {
                            L.i("AnyCarOrderConfirmComponent", "mBroadcastReceiver onReceive");
                        } else {
                            if (selectedPoi != null && selectedPoi.isBaseInforNotEmpty()) {
                                RpcPoiBaseInfo baseInfo = selectedPoi.base_info;
                                // Replacing the departure keeps its extend info and tracks the
                                // change first. Unlike the departure-picker path, it does not
                                // touch DepartureDB or the start marker.
                                if (AnyCarOrderConfirmComponent.this.mAddressType == 1) { // 1.上车点地址
                                    MapFlowOmegaUtils.trackLocDriftRemindModifyCk(
                                            new RpcPoi(AnyCarOrderConfirmComponent.this.mDepartureBaseInfo,
                                                    AnyCarOrderConfirmComponent.this.mDepartureExtendInfo), selectedPoi, "confirmpage");
                                    AnyCarOrderConfirmComponent.this.mDepartureBaseInfo = baseInfo;
                                    AnyCarOrderConfirmComponent.this.mDepartureExtendInfo = selectedPoi.extend_info;
                                }

                                // A new destination updates the cache, history, end marker and
                                // select param, and removes the route bubbles because they belong
                                // to the old route.
                                if (AnyCarOrderConfirmComponent.this.mAddressType == 2) { // 2.目的地地址
                                    AnyCarOrderConfirmComponent.this.endBaseInfo = baseInfo;
                                    if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                        AnyCarOrderConfirmComponent.this.mPoiBaseApi.sendHistory(AnyCarOrderConfirmComponent.this.mPoiSelectParam, selectedPoi, null);
                                    }

                                    if (AnyCarOrderConfirmComponent.this.mStartEndAllMarkers != null) {
                                        AnyCarOrderConfirmComponent.this.mStartEndAllMarkers.updateEndCollisionMarker(baseInfo);
                                    }

                                    if (AnyCarOrderConfirmComponent.this.mMapView != null
                                            && AnyCarOrderConfirmComponent.this.mMapView.getMap() != null) {
                                        AnyCarOrderConfirmComponent.this.removeCollisionMarker();
                                    }

                                    if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                        PoiSelectPointPair endPair = AnyCarOrderConfirmComponent.this.mPoiSelectParam.endPoiAddressPair;
                                        if (endPair != null) {
                                            endPair.rpcPoi = selectedPoi;
                                        }
                                    }
                                }
                            }

                            // Resets the selector context after any successful result, so a later
                            // broadcast cannot reuse the old address type.
                            AnyCarOrderConfirmComponent.this.mAddressType = 0;
                        }
                    }

                    //机场站点选择数据
                    if ("sdk_address_station_selected_action".equals(intent.getAction())) {
                        if (intent.getIntExtra("code", 0) != -1) {
                            L.i("AnyCarOrderConfirmComponent", "mBroadcastReceiver onReceive");
                        } else {
                            Airport airport = (Airport)intent.getSerializableExtra("ExtraStationResult");
                            if (airport != null) {
                                // Builds a destination from the airport's position, city and
                                // display fields. The endPoiAddressPair POI gets this base info
                                // but no extend info.
                                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                                baseInfo.lat = airport.lat;
                                baseInfo.lng = airport.lng;
                                baseInfo.city_id = airport.cityid;
                                baseInfo.city_name = airport.cityname;
                                baseInfo.displayname = airport.displayname;
                                baseInfo.address = airport.address;
                                baseInfo.poi_id = airport.poiid;
                                AnyCarOrderConfirmComponent.this.endBaseInfo = baseInfo;
                                RpcPoi odPoi = new RpcPoi();
                                odPoi.base_info = baseInfo;
                                odPoi.extend_info = new RpcPoiExtendInfo();
                                if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                    AnyCarOrderConfirmComponent.this.mPoiBaseApi.sendHistory(AnyCarOrderConfirmComponent.this.mPoiSelectParam, odPoi, null);
                                }

                                if (AnyCarOrderConfirmComponent.this.mStartEndAllMarkers != null) {
                                    AnyCarOrderConfirmComponent.this.mStartEndAllMarkers.updateEndCollisionMarker(baseInfo);
                                }

                                if (AnyCarOrderConfirmComponent.this.mMapView != null
                                        && AnyCarOrderConfirmComponent.this.mMapView.getMap() != null) {
                                    AnyCarOrderConfirmComponent.this.removeCollisionMarker();
                                }

                                RpcPoi poiSelect = new RpcPoi();
                                poiSelect.base_info = baseInfo;
                                if (AnyCarOrderConfirmComponent.this.mPoiSelectParam != null) {
                                    PoiSelectPointPair endPair = AnyCarOrderConfirmComponent.this.mPoiSelectParam.endPoiAddressPair;
                                    if (endPair != null) {
                                        endPair.rpcPoi = poiSelect;
                                    }
                                }
                            }
                        }
                    }

                    RpcPoiBaseInfo departure;
                    // Runs for every non-null intent this receiver gets, of any action and success
                    // or failure, and re-sends the current departure coordinates to the pickup
                    // manager.
                    LatLng departureLatLng = new LatLng((departure = AnyCarOrderConfirmComponent.this.mDepartureBaseInfo).lat, departure.lng);
                    AnyCarOrderConfirmComponent.this.mPickupAdditionManager.setDepartureLatlng(departureLatLng);
                }

            }
        };

        // Every gesture callback returns false, so gestures are never consumed. Only onDown and
        // onMapStable change state: touch tracking, the reset button, zoom-gated bubble groups and
        // the best-view check.
        mMapGestureListener = new Map.OnMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                mUserTouching = true;
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            @Override
            public boolean onScroll(float x, float y) {
                return false;
            }

            @Override
            public void onMapStable() {
                if (!mIsSceneValid) {
                    return;
                }

                // A best view started while the user was touching has now settled. The touch flag
                // is cleared and the reset button hidden before the bounds check below may show it
                // again.
                if (mResetPending) {
                    mUserTouching = false;
                    mResetPending = false;
                    if (mResetButtonListener != null) {
                        mResetButtonListener.onShowResetButton(false);
                    }
                }

                boolean resetShown = false;
                if (mMapView != null) {
                    Map map = mMapView.getMap();
                    Context context = mMapView.getContext();
                    if (map != null) {
                        // Without a best-view padding yet, the safe area is inset by 15 on the
                        // sides and 10 at the top.
                        Padding safePadding = mSafePadding;
                        if (safePadding == null) {
                            safePadding = new Padding(15, 10, 15, 0);
                        }
                        if (context != null) {
                            // The safe rect is the screen minus the safe padding, with 10 px of
                            // slack at the top and the status bar plus 10 px added at the bottom.
                            // On a 1080x2340 screen with an 80 px status bar and padding (15, 90,
                            // 15, 240) it is left 15, top 80, right 1065, bottom 2190.
                            Rect safeRect = new Rect();
                            safeRect.left = safePadding.left;
                            safeRect.top = safePadding.top - 10;
                            safeRect.right = SystemUtil.getScreenWidth() - safePadding.right;
                            safeRect.bottom = SystemUtil.getScreenHeight() - safePadding.bottom
                                + WindowUtil.getStatusBarHeight(mMapView.getContext()) + 10;
                            Projection projection = mMapView.getMap().getProjection();
                            Rect boundsRect = null;
                            if (projection != null) {
                                ArrayList elements = new ArrayList<>();
                                if (mStartEndAllMarkers != null) {
                                    // Start elements are always checked. End, waypoint bubble and
                                    // waypoint marker elements are added unless bestViewType is 1,
                                    // the same mode in which doBestView centres on the start only.
                                    elements.addAll(mStartEndAllMarkers.getStartMapElements());
                                    // 最佳视野特殊控制, 只加起点
                                    if (mOrderConfirmSceneParam == null || mOrderConfirmSceneParam.configInfoCallback == null
                                        || mOrderConfirmSceneParam.configInfoCallback.getBestViewType() != 1) {
                                        elements.addAll(mStartEndAllMarkers.getEndMapElements());
                                        elements.addAll(mStartEndAllMarkers.getWayPointBubbleList());
                                        elements.addAll(mStartEndAllMarkers.getWayPointMarkerList());
                                    }
                                }
                                if (!CollectionUtil.isEmpty(elements)) {
                                    ArrayList rects = new ArrayList<>();

                                    // Only Marker and CollisionMarker elements give screen rects;
                                    // other element types and null rects are ignored.
                                    for (IMapElement element : (ArrayList<IMapElement>) elements) {
                                        Rect screenRect;
                                        if (element instanceof Marker) {
                                            screenRect = ((Marker) element).getScreenRect();
                                        } else if (element instanceof CollisionMarker) {
                                            screenRect = ((CollisionMarker) element).getScreenRect();
                                        } else {
                                            screenRect = null;
                                        }

                                        if (screenRect != null) {
                                            rects.add(screenRect);
                                        }
                                    }

                                    if (!CollectionUtil.isEmpty(rects)) {
                                        // Grows the first rect into the union of all rects. For
                                        // rects (100,200,300,260) and (50,400,250,480) the result
                                        // is (50,200,300,480).
                                        boundsRect = (Rect) rects.get(0);
                                        Iterator rectIterator = rects.iterator();
                                        while (rectIterator.hasNext()) {
                                            Rect elementRect = (Rect) rectIterator.next();
                                            if (elementRect.left < boundsRect.left) {
                                                boundsRect.left = elementRect.left;
                                            }
                                            if (elementRect.top < boundsRect.top) {
                                                boundsRect.top = elementRect.top;
                                            }
                                            if (elementRect.right > boundsRect.right) {
                                                boundsRect.right = elementRect.right;
                                            }
                                            if (elementRect.bottom > boundsRect.bottom) {
                                                boundsRect.bottom = elementRect.bottom;
                                            }
                                        }
                                    }
                                }
                            }
                            // The reset button appears as soon as any side of the union leaves the
                            // safe rect, and a show event is tracked only when a listener exists.
                            if (boundsRect != null
                                    && (boundsRect.left < safeRect.left || boundsRect.right > safeRect.right
                                        || boundsRect.top < safeRect.top || boundsRect.bottom > safeRect.bottom)) {
                                if (mResetButtonListener != null) {
                                    mResetButtonListener.onShowResetButton(true);
                                    MapFlowOmegaUtils.anycarOrderConfirmMapResetShow();
                                }
                                resetShown = true;
                            }
                        }
                    }

                    // Hides the button whenever the bounds fit or could not be measured, so it
                    // never stays visible after the map is moved back into view.
                    if (!resetShown) {
                        if (mResetButtonListener != null) {
                            mResetButtonListener.onShowResetButton(false);
                        }
                    }
                }

                // The three bubble groups tagged "..._ZOOM_OVER_12" are visible only at camera
                // zoom 12 or more and hidden below it, for example shown at 12.0 and hidden at
                // 11.5.
                if (mMapView != null && mMapView.getMap() != null) {
                    MapView mapView = mMapView;
                    if (mapView.getMap().getCameraPosition() != null && mapView.getMap().getCameraPosition().zoom >= 12.0D) {
                        final Map map = mapView.getMap();
                        map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", true);
                        map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", true);
                        map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", true);
                    } else {
                        final Map map = mapView.getMap();
                        map.setGroupElementVisible("BUBBLE_END_AOI_ZOOM_OVER_12", false);
                        map.setGroupElementVisible("BUBBLE_END_MARKER_ZOOM_OVER_12", false);
                        map.setGroupElementVisible("BUBBLE_START_AOI_ZOOM_OVER_12", false);
                    }
                }

                // The flag is cleared on the first stable callback after doBestView, so a later
                // manual zoom-out does not trigger the zoom 8 or lower error tracking.
                if (mBestViewPending) {
                    mBestViewPending = false;
                    MapView mapView = mMapView;
                    if (mapView != null && mapView.getMap() != null
                            && mapView.getMap().getCameraPosition() != null
                            && mapView.getMap().getCameraPosition().zoom <= 8) {
                        MapFlowOmegaUtils.trackMapBubblePageBestViewErrorSw();
                    }
                }
            }
        };
    }

    /**
     * Registers every route of the builder's list with the collision group, using the route line
     * width or 36 when no line exists, so the bubble avoids the routes. It then adds the bubble
     * and keeps it for removal. It does nothing without a map view, builder or collision group.
     */
    public void addCollisionMarker(CollisionMarkerOption option, RouteLabelBuilder routeLabelBuilder) {
        if (this.mMapView != null && routeLabelBuilder != null) {
            if (mCollisionGroup == null) {
                return;
            }

            Iterator routeIterator;
            if (!CollectionUtil.isEmpty(routeLabelBuilder.routeList)) {
                routeIterator = routeLabelBuilder.routeList.iterator();

                while(routeIterator.hasNext()) {
                    MRoute route = (MRoute)routeIterator.next();
                    if (route.getLine() != null) {
                        mCollisionGroup.addRoute4Collision(route.getRoutePoints(),
                                route.getRouteId(), (float)route.getLine().getWidth());
                    } else {
                        mCollisionGroup.addRoute4Collision(
                                route.getRoutePoints(), route.getRouteId(), 36.0F);
                    }
                }
            }

            CollisionMarker marker = mCollisionGroup.addCollisionOverlay(option);
            marker.setOnClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick() {
                    return false;
                }

                // Tapping a bubble selects its route and tracks the route's 1-based position in
                // the list, for example 2 for the second route. Returning false lets the map
                // handle the tap too.
                @Override
                public boolean onMarkerClick(float x, float y) {
                    if (mCarRout != null) {
                        MRoute clickedRoute;
                        if ((clickedRoute = routeLabelBuilder.route) != null) {
                            mCarRout.setSelectRouteId(clickedRoute.getRouteId());
                            if (!CollectionUtil.isEmpty(routeLabelBuilder.routeList)) {
                                for(int index = 0; index < routeLabelBuilder.routeList.size(); ++index) {
                                    if (routeLabelBuilder.routeList.get(index).getRouteId() == routeLabelBuilder.route.getRouteId()) {
                                        MapFlowOmegaUtils.map_mp_rp_bubble_routechange_ck(2, index + 1, routeLabelBuilder.route.getRouteLabel(), mOrderType.getValue());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            mCollisionMarkers.add(marker);
        }
    }

    /**
     * Builds the collision option for one route bubble: the route section it may sit on, four
     * direction bitmaps and, for alternatives, the link to the selected route. It returns without
     * drawing when the builder has no route or the map view has no context.
     */
    public final void addRouteBubbleMarker(RouteLabelBuilder routeLabelBuilder, ArrayList routeIds) {
        if (routeLabelBuilder == null) {
            return;
        }

        CollisionMarkerOption.Section section = null;
        MRoute route;
        if ((route = routeLabelBuilder.route) != null) {
            // An alternative route with estimated unique segments may only place its bubble on
            // those segments. Segments [(10,40),(55,70)] give startNums [10,55] and endNums
            // [40,70].
            if (!CollectionUtil.isEmpty(route.getEstimatedUniqueRouteList()) && !routeLabelBuilder.isCurrent) {
                int[] startNums = new int[route.getEstimatedUniqueRouteList().size()];
                int[] endNums = new int[route.getEstimatedUniqueRouteList().size()];

                for(int index = 0; index < route.getEstimatedUniqueRouteList().size(); ++index) {
                    startNums[index] = route.getEstimatedUniqueRouteList().get(index).startIdx;
                    endNums[index] = route.getEstimatedUniqueRouteList().get(index).endIdx;
                }

                section = new CollisionMarkerOption.Section();
                section.routeID = route.getRouteId();
                section.startNums = startNums;
                section.endNums = endNums;
                section.routePoints = route.getRoutePoints();
            } else {
                // The selected route, or one without unique segments, may use the whole polyline.
                // 120 points give start [0] and end [119], and an empty point list gives [0] and
                // [0].
                int[] startNums = new int[]{0};
                int[] endNums = new int[1];
                if (!CollectionUtil.isEmpty(route.getRoutePoints())) {
                    endNums[0] = route.getRoutePoints().size() - 1;
                } else {
                    endNums[0] = 0;
                }

                section = new CollisionMarkerOption.Section();
                section.routeID = route.getRouteId();
                section.startNums = startNums;
                section.endNums = endNums;
                section.routePoints = route.getRoutePoints();
            }
        }

        if (section == null) {
            return;
        }

        Context context = this.mMapView.getContext();
        CollisionMarkerOption collisionMarkerOption = null;
        if (context != null) {
            collisionMarkerOption = new CollisionMarkerOption(section);
            // The type, z-index level 18 and priority 100 are passed to the map as given, with a
            // flat and non-3D marker.
            collisionMarkerOption.setAnchorChangeAnimator(360L, 2);
            collisionMarkerOption.setType(32768);
            collisionMarkerOption.setBoIs3D(false);
            collisionMarkerOption.setzIndex(ZIndexUtil.getZIndex(18));
            collisionMarkerOption.setmFlat(true);
            collisionMarkerOption.setPriority(100);

            boolean respectOldMode = false;
            BaseConfirmSceneParam sceneParam = this.mOrderConfirmSceneParam;
            if (sceneParam != null) {
                // Passed into every bubble view so its layout follows the scene's respect-old
                // mode.
                respectOldMode = sceneParam.isSupportRespectOldMode;
            }

            // 四个方向的气泡样式, 由碰撞组选择其一
            RouteCollisionMarkerView upLeftView;
            (upLeftView = new RouteCollisionMarkerView(context)).addRouteDescription(
                    com.didi.map.flow.R.drawable.map_description_up_left,
                    routeLabelBuilder.label, routeLabelBuilder.description,
                    routeLabelBuilder.appointedDetail, respectOldMode);
            // The four drawables are paired with anchor fractions that mirror their names: up-left
            // (1,1), up-right (0,1), down-left (1,0) and down-right (0,0). A view that fails to
            // render into a bitmap simply drops that direction.
            Bitmap upLeftBitmap;
            if ((upLeftBitmap = MapUtil.getViewBitmap(upLeftView)) != null) {
                collisionMarkerOption.getRects()
                        .add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(upLeftBitmap), 1.0F, 1.0F));
            }

            RouteCollisionMarkerView upRightView;
            (upRightView = new RouteCollisionMarkerView(context)).addRouteDescription(com.didi.map.flow.R.drawable.map_description_up_right, routeLabelBuilder.label, routeLabelBuilder.description, routeLabelBuilder.appointedDetail, respectOldMode);
            Bitmap upRightBitmap;
            if ((upRightBitmap = MapUtil.getViewBitmap(upRightView)) != null) {
                collisionMarkerOption.getRects()
                        .add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(upRightBitmap), 0.0F, 1.0F));
            }

            RouteCollisionMarkerView downLeftView;
            (downLeftView = new RouteCollisionMarkerView(context)).addRouteDescription(com.didi.map.flow.R.drawable.map_description_down_left, routeLabelBuilder.label, routeLabelBuilder.description, routeLabelBuilder.appointedDetail, respectOldMode);
            Bitmap downLeftBitmap;
            if ((downLeftBitmap = MapUtil.getViewBitmap(downLeftView)) != null) {
                collisionMarkerOption.getRects()
                        .add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(downLeftBitmap), 1.0F, 0.0F));
            }

            RouteCollisionMarkerView downRightView;
            (downRightView = new RouteCollisionMarkerView(context)).addRouteDescription(com.didi.map.flow.R.drawable.map_description_down_right, routeLabelBuilder.label, routeLabelBuilder.description, routeLabelBuilder.appointedDetail, respectOldMode);
            Bitmap downRightBitmap;
            if ((downRightBitmap = MapUtil.getViewBitmap(downRightView)) != null) {
                collisionMarkerOption.getRects()
                        .add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(downRightBitmap), 0.0F, 0.0F));
            }
        }

        if (collisionMarkerOption == null) {
            return;
        }

        // Alternative bubbles start disappeared and carry the selected route's ids. The selected
        // route's bubble keeps the defaults and is shown at once.
        if (!routeLabelBuilder.isCurrent) {
            collisionMarkerOption.setDisappeared(true);
            collisionMarkerOption.setRoutedIds(routeIds);
        }

        this.addCollisionMarker(collisionMarkerOption, routeLabelBuilder);
    }

    //destroy collison
    public void destroyCollisionMarker() {
        if (this.mCollisionGroup != null) {
            this.mCollisionGroup.clearRoute4Collision();
            this.mCollisionGroup = null;
        }

        ArrayList markers = this.mCollisionMarkers;
        if (!CollectionUtil.isEmpty(markers)) {
            Iterator markerIterator = markers.iterator();

            while(markerIterator.hasNext()) {
                ((CollisionMarker)markerIterator.next()).remove();
            }

            markers.clear();
        }
    }

    @Override
    public void doBestView(Padding padding) {
        if (!this.mIsSceneValid) {
            return;
        } else {
            // Stored before anything else so the info-window methods can repeat this exact fit
            // when a bubble changes size.
            this.mLastPadding = padding;
            Logger.d("zl mapflowview padding = " + padding);
            this.resetSafePadding(padding);
            if (this.mCollisionGroup != null && padding != null) {
                this.mCollisionGroup.setPadding(padding.left + this.mCollisionPadding.left,
                        padding.top + this.mCollisionPadding.top, padding.right + this.mCollisionPadding.right,
                        padding.bottom + this.mCollisionPadding.bottom);
            }

            ArrayList allMapElements = new ArrayList();
            boolean centerBestView = false;
            // bestViewType 1 selects a centred view on the start point instead of fitting all
            // elements.
            if (this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.configInfoCallback != null
                    && this.mOrderConfirmSceneParam.configInfoCallback.getBestViewType() == 1) {
                centerBestView = true;
            }

            MapView mapView = this.mMapView;
            if (centerBestView) {
                if (mapView != null && mapView.getMap() != null) {
                    ArrayList<LatLng> curPositions = new ArrayList<>();
                    RpcPoiBaseInfo start;
                    // The start is shown at zoom 18. The last known location is added only when it
                    // lies closer to the start than the configured distance limit, so a far-away
                    // user does not pull the camera out.
                    LatLng startLatLng = new LatLng((start = this.mOrderConfirmSceneParam.startEndMarkerModel.start).lat, start.lng);
                    LatLng lastLatLng = LatlngUtil.getLastLatLng(mapView.getContext().getApplicationContext());
                    if (lastLatLng != null && MapUtil.getDistance(lastLatLng, startLatLng)
                            < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                        curPositions.add(lastLatLng);
                    }

                    BestViewUtil.showPointsInView(mapView.getMap(),
                            startLatLng, 18.0F, curPositions, padding, this.mCollisionPadding);
                }
            } else {
                // The full fit covers start, end, waypoint markers, names and bubbles, every
                // current route line and any voyage route elements.
                allMapElements.addAll(this.mStartEndAllMarkers.getStartMapElements());
                allMapElements.addAll(this.mStartEndAllMarkers.getEndMapElements());
                allMapElements.addAll(this.mStartEndAllMarkers.getWayPointMarkerList());
                allMapElements.addAll(this.mStartEndAllMarkers.getWayPointNameMarkerList());
                allMapElements.addAll(this.mStartEndAllMarkers.getWayPointBubbleList());
                Iterator routeIterator;
                MRoute route;
                if (this.mCarRout != null
                        && this.mCarRout.isValid() && this.mCarRout.getCurrentRouteList() != null
                        && !this.mCarRout.getCurrentRouteList().isEmpty()) {
                    routeIterator = this.mCarRout.getCurrentRouteList().iterator();

                    while(routeIterator.hasNext()) {
                        route = (MRoute)routeIterator.next();
                        if (route.getLine() != null) {
                            allMapElements.add(route.getLine());
                        }
                    }
                }

                if (this.mVoyRoute != null
                        && this.mVoyRoute.isValid() && !CollectionUtil.isEmpty(this.mVoyRoute.getBestViewElements())) {
                    allMapElements.addAll(this.mVoyRoute.getBestViewElements());
                }

                if (mapView != null && mapView.getMap() != null) {
                    LatLng lastLatLng = LatlngUtil.getLastLatLng(mapView.getContext().getApplicationContext());
                    RpcPoiBaseInfo start;
                    LatLng startLatLng = new LatLng((start = this.mOrderConfirmSceneParam.startEndMarkerModel.start).lat, start.lng);
                    // The location group tagged "map_location_tag" joins the fit only when the
                    // user is near the start, the same distance rule as in the centred mode.
                    if (lastLatLng != null && MapUtil.getDistance(lastLatLng, startLatLng)
                            < MapFlowApolloUtils.getMapBestviewDefaultDistanceLimit()) {
                        ArrayList<IMapElement> locationElements;
                        if ((locationElements = mapView.getMap().getElementGroup("map_location_tag")) != null && !locationElements.isEmpty()) {
                            allMapElements.addAll(locationElements);
                        }
                    }

                    // For the GOOGLE vendor without its tiles shown, the fit goes through
                    // fitBoundsWithMarkers with the start and end collision marker bounds.
                    // Otherwise BestViewUtil.doBestView uses mCollisionPadding.
                    if (mapView.getMapVendor() == MapVendor.GOOGLE
                            && !MapApolloTools.isGoogleTileShown(mapView.getContext())) {
                        final Map map = mapView.getMap();
                        BestViewUtil.fitBoundsWithMarkers(map, false, allMapElements, padding,
                                this.mStartEndAllMarkers.getStartEndCollisionMarkerBounds());
                    } else {
                        BestViewUtil.doBestView(mapView.getMap(), true, allMapElements, padding, this.mCollisionPadding);
                    }
                }
            }
            // Both flags are read in the next onMapStable: the pending check for the zoom error,
            // and the reset flag only if a touch came before this call.
            this.mBestViewPending = true;
            if (this.mUserTouching) {
                this.mResetPending = true;
            }
        }
    }

    /**
     * Builds and shows the nearby-car component at the start point. It needs car sliding enabled
     * in the scene param, a component manager and a map.
     */
    public final void createCarSliding() {
        if (this.mOrderConfirmSceneParam == null || this.mOrderConfirmSceneParam.isDisableCarSliding) {
            return;
        }

        if (this.mComponentManager == null || this.mMapView.getMap() == null) {
            return;
        }

        int sliding = this.mOrderConfirmSceneParam.slidingInterval;
        // Intervals of 1000 or less are replaced with 10000. A requested 800 becomes 10000 and
        // 1500 is kept.
        if (sliding <= 1000) {
            sliding = 10000;
        }

        this.mCarSliding = this.mComponentManager.getCarSliding(
                new CarSlidingParam(this.mMapView.getMap(), this.mOrderConfirmSceneParam.carBitmapDescriptor,
                        this.mOrderConfirmSceneParam.bizIdGetter, this.mOrderConfirmSceneParam.capacitiesGetter, sliding));
        this.mCarSliding.show();
        if (this.mOrderConfirmSceneParam.startEndMarkerModel.start != null) {
            RpcPoiBaseInfo start;
            LatLng startLatLng = new LatLng((start = this.mOrderConfirmSceneParam.startEndMarkerModel.start).lat, start.lng);
            this.mCarSliding.updateLocation(startLatLng);
        }

    }

    @Override
    public void enter() {
        PoiBaseLog.i("MapFlowView", TAG + "--enter()");
        this.mEnterCancelled = false;
        Context activityContext;
        // Uses the scene's activity, or the map view's context when there is none. The location
        // setup below is skipped if neither is available.
        if (this.mOrderConfirmSceneParam == null
                || (activityContext = this.mOrderConfirmSceneParam.mActivity) == null) {
            if (this.mMapView != null && this.mMapView.getContext() != null) {
                activityContext = this.mMapView.getContext();
            } else {
                activityContext = null;
            }
        }
        if (activityContext != null) {
            PoiBaseLog.i(TAG, "NetUnion: true");
            DIDILocationManager.getInstance(activityContext).setBusinessNetUnion(true);
            BaseConfirmSceneParam sceneParam = this.mOrderConfirmSceneParam;
            // The product id comes from bizIdGetter, and the value 666 is used when the scene or
            // its getter is missing.
            if (sceneParam != null && sceneParam.bizIdGetter != null) {
                PoiBaseLog.i(TAG, "NetUnion: productId: " + this.mOrderConfirmSceneParam.bizIdGetter.getBizId());
                DIDILocationManager.getInstance(activityContext).setProductId(String.valueOf(this.mOrderConfirmSceneParam.bizIdGetter.getBizId()));
            } else {
                PoiBaseLog.i(TAG, "NetUnion: productId: 666");
                DIDILocationManager.getInstance(activityContext).setProductId(String.valueOf(666));
            }
        }
        AiSearchHelper.getInstance().forceStop();
        OrderConfirmSceneParam.IOrderConfirmTypeGetter orderConfirmTypeGetter = this.mOrderConfirmSceneParam.orderConfirmTypeGetter;
        // A go-back confirmation that needs reversing asks the presenter for swapped start and end
        // POIs first. Entry happens only when the reverse callback exists and its result arrives.
        if (orderConfirmTypeGetter != null && orderConfirmTypeGetter.getOrderConfirmType()
                == OrderConfirmSceneParam.OrderConfirmType.GO_BACK_CONFIRM
                && this.mOrderConfirmSceneParam.orderConfirmTypeGetter.isNeedReverse()) {
            OrderConfirmSceneParam.IOrderConfirmReverseCallback callback = this.mOrderConfirmSceneParam.orderConformReverseCallback;
            if (callback != null) {
                callback.onStartReverse();
                if (this.mStartEndInfoPresenter == null) {
                    this.mStartEndInfoPresenter = new StartAndEndInfoPresenter();
                }
                this.mStartEndInfoPresenter.requestReverseStartEndInfo(this.mMapView, this.mOrderConfirmSceneParam, new Function2() {
                    @Override
                    public Object invoke(Object o, Object o2) {
                        RpcPoi startPoi = (RpcPoi) o;
                        RpcPoi endPoi = (RpcPoi) o2;
                        // A result that arrives after leave set mEnterCancelled is dropped.
                        // Otherwise the host is told, the marker model takes the reversed POIs and
                        // entry continues with them.
                        if (!AnyCarOrderConfirmComponent.this.mEnterCancelled) {
                            AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.orderConformReverseCallback
                                    .onReverseSuccess(startPoi, endPoi);
                            StartEndMarkerModel markerModel = AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.startEndMarkerModel;
                            markerModel.start = startPoi.base_info;
                            markerModel.startExtend = startPoi.extend_info;
                            markerModel.end = endPoi.base_info;
                            markerModel.endExtend = endPoi.extend_info;
                            AnyCarOrderConfirmComponent.this.doEnter2();
                        }
                        return null;
                    }
                });
            }
        } else {
            doEnter2();
        }
    }

    /**
     * Performs the actual entry: collision group, markers, car sliding, routes, broadcast
     * receiver, map listeners, pickup manager and the route select views. The scene is marked
     * valid partway through. It expects mOrderConfirmSceneParam and mMapView with a map.
     */
    public final void doEnter2() {
        // Kept across update calls. Only destroyCollisionMarker during leave drops it.
        if (this.mCollisionGroup == null) {
            CollisionGroupOption groupOption = new CollisionGroupOption();
            this.mCollisionGroup = this.mMapView.getMap().addCollisionGroup(groupOption);
        }

        List keepIds = Arrays.asList(new String[]{"START_END_ALL_MARKERS_ID"});
        List removeIds = Arrays.asList(new String[]{"START_END_MARKER_ID"});
        // Keeps the all-markers component from the previous scene and removes the single start/end
        // marker component before a new all-markers component is created.
        this.mComponentManager.filterComponentsWhenSceneChanged(keepIds, removeIds);
        this.mStartEndAllMarkers = this.mComponentManager.createStartEndAllMarkersComponent(
                this.mOrderConfirmSceneParam.startEndMarkerModel, this.mMapView);
        RpcPoiBaseInfo end = this.mOrderConfirmSceneParam.startEndMarkerModel.end;
        this.mDepartureBaseInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.start;
        this.endBaseInfo = end;

        ODPoi odPoi = MapODManager.Companion.getInstance().getStartPoiInFirstPage();
        // Takes the first of the reverse-geocoded and recommended start POIs that has base and
        // extend info, or else a new RpcPoi from get().
        RpcPoi poi = Stream.of(odPoi.rgeoPoi, odPoi.recPoi)
                .filter(rpcPoi -> this.predicate(rpcPoi))
                .findFirst().orElseGet(() -> this.get());

        RpcPoiBaseInfo base_info = poi.base_info;
        boolean isDragMap = base_info != null;
        if (isDragMap) {
            String recordType = base_info.recordType;
            isDragMap = TextUtils.equals("drag_map", recordType);
        }
        // A start whose base info is marked "drag_map" is recorded as a clicked POI, with an empty
        // extend info added if it lacks one.
        if (isDragMap) {
            RpcPoiExtendInfo extendInfo = poi.extend_info;
            if (extendInfo == null) {
                poi.extend_info = new RpcPoiExtendInfo();
            }
            recordClickPoi(poi, newSimplifySelectParam(this.mOrderConfirmSceneParam, poi, this.mMapView));
        }

        // Markers are shown before car sliding and route creation, and createRouteComponents runs
        // only when isShowCarRoute is set.
        this.mStartEndAllMarkers.show();
        this.createCarSliding();
        if (this.mOrderConfirmSceneParam.isShowCarRoute) {
            this.createRouteComponents();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_departure_selected_action");
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_station_selected_action");
        // From here on the picker actions reach mBroadcastReceiver until leave unregisters it.
        LocalBroadcastManager.getInstance(this.mMapView.getContext()).registerReceiver(this.mBroadcastReceiver, intentFilter);

        if (this.mMapView != null) {
            Map map;
            if ((map = this.mMapView.getMap()) != null) {
                // Reports route load success or failure to RouteBizLoadStatusHelper. Returning
                // false in both callbacks hands the event on.
                map.setRouteLoadCallback(new IRouteLoadCallback() {
                    @Override
                    public boolean onLoadCallback() {
                        RouteBizLoadStatusHelper.getInstance().requestRouteSuccess();
                        return false;
                    }

                    @Override
                    public boolean onErrorCallback(RoutePlanError errorInfo) {
                        RouteBizLoadStatusHelper.getInstance().requestRouteFail();
                        return false;
                    }
                });
                // Zoom taps centre on the tap point while this scene is active; leave switches
                // both off and removes the gesture listener.
                map.setZoomInTapCenterSwitch(true);
                map.setZoomOutTapCenterSwitch(true);
                map.addOnMapGestureListener(this.mMapGestureListener);
            }
        }

        this.mPickupAdditionManager.onEnter();
        if (this.mDepartureBaseInfo != null) {
            RpcPoiBaseInfo departure;
            LatLng departureLatLng = new LatLng((departure = this.mDepartureBaseInfo).lat, departure.lng);
            this.mPickupAdditionManager.setDepartureLatlng(departureLatLng);
        }

        if (this.mStartEndInfoPresenter == null) {
            this.mStartEndInfoPresenter = new StartAndEndInfoPresenter();
        }

        this.mPickupAdditionManager.setStartAndEndInfoPresenter(this.mStartEndInfoPresenter);
        this.mPickupAdditionManager.requestStartAndEndInfo();
        // Set before the panels are built, so callbacks wired below, and route changes arriving
        // from now on, are already accepted.
        this.mIsSceneValid = true;
        this.routePreferenceLayout = new RoutePreferenceLayout(this.mMapView.getContext());
        // The preference layout is filled and clickable only when the isShowBubbleRoutePrefer
        // config switch is on; otherwise it is built but hidden.
        this.routePreferenceVisible = MapFlowApolloUtils.isShowBubbleRoutePrefer();
        if (this.routePreferenceVisible) {
            this.routePreferenceLayout.initData(MapFlowApolloUtils.getBubblePageRoutePrefer());
            this.routePreferenceLayout.setClickAble(true);
            // A preference tap tracks the click, puts the panel in loading state with a retry,
            // drops route bubbles and cached route markers, and asks the host to recalculate with
            // the chosen preference.
            this.routePreferenceLayout.setOnPreferencesClickCallBack(new RoutePreferenceLayout.OnPreferencesClickCallBack() {
                @Override
                public void onClickPreferences(int position, String name) {
                    PoiBaseLog.i("MapFlowView", TAG + "--OnPreferencesClick  " + position + "-" + name + ", to showLoadingStyle");
                    IUserInfoGetter user = AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.userInfoGetter;
                    MapFlowOmegaUtils.map_mp_rp_bubble_prefer_route_tab_ck(user != null ? user.getPassengerId() : "",
                            position, mOrderType.getValue());
                    RouteSelectTrack.Companion.getINSTANCE().setClickPreferTime();
                    AnyCarOrderConfirmComponent.this.showRouteSelectLoading(position, name);
                    AnyCarOrderConfirmComponent.this.removeCollisionMarker();
                    AnyCarOrderConfirmComponent.this.mRouteLabelBuilder = null;
                    if (AnyCarOrderConfirmComponent.this.mCarRout != null) {
                        AnyCarOrderConfirmComponent.this.mCarRout.clearCacheRoutesMarkers();
                    }

                    if (AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam != null && AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.orderConfirmCallback != null) {
                        AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.orderConfirmCallback.onOrderConfirmRoutePreferencesSelect(position, name);
                    }
                }

            });
            if (this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.orderConfirmCallback != null) {
                int bizRouteType;
                // The host's selected preference, or 1 when it reports 0 or less, becomes the
                // layout's selection only if it differs from the current one.
                if ((bizRouteType = this.mOrderConfirmSceneParam.orderConfirmCallback.getOrderConfirmRoutePreferencesSelect()) <= 0) {
                    bizRouteType = 1;
                }

                if (bizRouteType != this.routePreferenceLayout.getSelectedRouteType()) {
                    boolean updated = this.routePreferenceLayout.updateSelectedRouteType(bizRouteType);
                    PoiBaseLog.i("MapFlowView", TAG + "--updateSelectedRouteType  " + "bizRouteType:" + bizRouteType + ", selected:" + this.routePreferenceLayout.getSelectedRouteType() + ", updated:" + updated);
                }
            }
        } else {
            this.routePreferenceLayout.setVisibility(View.GONE);
        }

        this.routeSelectPanel = new RouteSelectPanel(new FontScaleContextWrapper(this.mMapView.getContext()));
        IUserInfoGetter userInfo = this.mOrderConfirmSceneParam.userInfoGetter;
        this.routeSelectPanel.setPid(userInfo != null ? userInfo.getPassengerId() : "");
        this.routeSelectPanel.setPreferenceViewVisible(true);
        // Toggling a route's saved state marks the currently selected route as collected or not,
        // notifies the host via onOrderConfirmRouteDataUpdate, and refreshes the panel's icon.
        this.routeSelectPanel.setCollectCallback(new IRouteCollectContract.IRouteCollectCallback() {
            @Override
            public boolean isExistCollected() {
                return false;
            }

            @Override
            public void trackClickEvent(String orderId, String passengerId, boolean isCollect) {
                MapFlowOmegaUtils.map_mp_rp_bubble_routesave_icon_ck(passengerId, isCollect ? 0 : 1, mOrderType.getValue());
            }

            @Override
            public void toggleChange(long routeId, boolean isCollect) {
                //更新气泡
                RouteLabelBuilder routeLabelBuilder;
                MRoute route;
                if ((routeLabelBuilder = mRouteLabelBuilder) != null
                        && (route = routeLabelBuilder.route) != null) {
                    route.setCollected(isCollect);
                    mRouteChangeListener.onOrderConfirmRouteDataUpdate();
                }

                if (routeSelectPanel != null) {
                    routeSelectPanel.refreshCollectStatus();
                }

            }
        });
        this.routeSelectPanel.setOrderConfirmParam(this.mOrderConfirmSceneParam);
        this.routeSelectPanel.setToken(userInfo != null ? userInfo.getToken() : "");
        this.routeSelectPanel.setPreferenceSelectedListener(new RouteSelectPanel.PreferenceSelectedListener() {
            @Override
            public void onLeftBtnClick() {
                PoiBaseLog.i("MapFlowView", TAG + "--routeSelectPanelLeftBtnClick");
            }

            // The chosen avoid/prefer items go straight to the car route component, which
            // recalculates with them.
            @Override
            public void onPreferenceSelected(List<MAvoidPreferItem> avoidPreferItems) {
                if (mCarRout != null) {
                    mCarRout.setRoutePreferences(avoidPreferItems);
                }

            }
        });
        // A tab tap selects that route on the map and tracks its 1-based position with source 1.
        // Bubble taps track the same event with source 2.
        this.routeSelectPanel.setOnTabItemClickListener(new TabItemView.OnTabItemClickListener() {
            @Override
            public void onItemClick(TabItemView tabItemView, MRoute route, int position) {
                PoiBaseLog.i("MapFlowView", TAG + "--routeSelectPanelTabItemClick, routeId:" + route.getRouteId() + ", position:" + position);
                if (mCarRout != null) {
                    mCarRout.setSelectRouteId(route.getRouteId());
                }

                MapFlowOmegaUtils.map_mp_rp_bubble_routechange_ck(1, position + 1, route.getRouteLabel(), mOrderType.getValue());
            }
        });
        this.routeSelectPanel.setPreferenceEntranceTrackCallback(new RouteSelectPanel.PreferenceEntranceTrackCallback() {
            @Override
            public void trackSharePreferenceCtrl() {
                // Tracks the marked preference list when it is not empty, and tracks the entrance
                // only when a positive route id is selected.
                if (AnyCarOrderConfirmComponent.this.mCarRout != null) {
                    List markedList;
                    if (!CollectionUtil.isEmpty(markedList = AnyCarOrderConfirmComponent.this.mCarRout.getPreferenceMarkedList())) {
                        MapFlowOmegaUtils.trackRoutePreferenceEntranceCtrl(markedList);
                    }

                    long selectRouteId;
                    if ((selectRouteId = AnyCarOrderConfirmComponent.this.mCarRout.getSelectRouteId()) > 0L) {
                        IUserInfoGetter user = AnyCarOrderConfirmComponent.this.mOrderConfirmSceneParam.userInfoGetter;
                        MapFlowOmegaUtils.trackRoutePreferenceEntranceShow(selectRouteId,
                                user != null ? user.getPassengerId() : "", AnyCarOrderConfirmComponent.this.mOrderType.getValue());
                    }
                }

            }
        });
        if (this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.orderConfirmCallback != null) {
            // The host places these views in its own layout. Each getter first detaches its view
            // from any former parent, so the same instance can be re-added after an update.
            this.mOrderConfirmSceneParam.orderConfirmCallback.orderConfirmSelectRouteView(new IRouteSelectView() {
                @Nullable
                @Override
                public View getRoutePreferencesView() {
                    if (routePreferenceLayout != null
                            && routePreferenceLayout.getParent() != null
                            && routePreferenceLayout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) routePreferenceLayout.getParent()).removeView(routePreferenceLayout);
                    }
                    return routePreferenceLayout;
                }

                @Override
                public boolean isRoutePreferencesViewVisible() {
                    return routePreferenceVisible;
                }

                @Override
                public boolean isRouteSelectViewExtendAble() {
                    int routeCount = 0;
                    if (routeSelectPanel != null) {
                        routeCount = routeSelectPanel.routeCount();
                    }
                    PoiBaseLog.i(TAG, "doEnter() isRouteSelectViewExtendAble() "
                            + "isForceSingleRoute:" + mOrderConfirmSceneParam.isForceSingleRoute + ", routeCount:" + routeCount);
                    // The panel can expand only when single-route mode is not forced and at least
                    // one route is loaded.
                    return !mOrderConfirmSceneParam.isForceSingleRoute && routeCount > 0;
                }

                @Override
                public View getRouteSelectView() {
                    if (routeSelectPanel != null
                            && routeSelectPanel.getParent() != null
                            && routeSelectPanel.getParent() instanceof ViewGroup) {
                        ((ViewGroup) routeSelectPanel.getParent()).removeView(routeSelectPanel);
                    }
                    return routeSelectPanel;
                }

                @Override
                public void isRouteSelectViewExtend(boolean extend) {
                    // In this entry version the panel toggles only when its preference view is
                    // visible; the version built by doUpdate2 toggles regardless.
                    if (routeSelectPanel != null && routeSelectPanel.getPreferenceViewVisible()) {
                        routeSelectPanel.setRouteSelectViewVisible(extend);
                        routeSelectPanel.setPreferenceTipViewVisible(extend);
                    }
                }
            });
        }

        this.routeSelectPanel.setOnRouteSelectPanelStatusListener(new RouteSelectPanel.OnRouteSelectPanelStatusListener() {
            @Override
            public void onRouteSelectPanelStatus(int status) {
                PoiBaseLog.i("MapFlowView", TAG + "--onRouteSelectPanelStatus  status:" + status);
                if (AnyCarOrderConfirmComponent.this.routePreferenceLayout != null) {
                    // Preference taps are allowed only in panel status 0 or 2, so a new preference
                    // cannot be picked in other states.
                    AnyCarOrderConfirmComponent.this.routePreferenceLayout.setClickAble(status == 0 || status == 2);
                }

            }

            @Override
            public void onRouteSelectInfo(Pair<MRoute, Integer> routePair) {
                if (routePair != null) {
                    PoiBaseLog.i("MapFlowView", TAG + "--onRouteSelectInfo  to updateCollectStatus");
                }

                // The top explanation shows the selected route's banner. A missing pair or route
                // passes null to the panel.
                if (AnyCarOrderConfirmComponent.this.routeSelectPanel != null) {
                    BannerInfo bannerInfo;
                    if (routePair != null && routePair.first != null) {
                        bannerInfo = routePair.first.getBannerInfo();
                    } else {
                        bannerInfo = null;
                    }

                    AnyCarOrderConfirmComponent.this.routeSelectPanel.updateTopExplainContent(bannerInfo);
                }
            }
        });
        if (this.mOrderConfirmSceneParam != null) {
            // A process-wide setting read by the POI library. leave resets it to 0.
            Constant.elderFontType = this.mOrderConfirmSceneParam.elderFontType;
        }
    }

    /**
     * Re-applies a new scene param to an entered scene: rebuilds markers, clears bubbles,
     * refreshes caches and the pickup manager, recreates car sliding and routes, and re-sends the
     * route select views. A null param or an invalid scene only logs.
     */
    public final void doUpdate2(OrderConfirmSceneParam orderConfirmSceneParam) {
        if (!this.mIsSceneValid || orderConfirmSceneParam == null) {
            PoiBaseLog.i("MapFlowView", "AnyCarOrderConfirmComponent--Scene inValid");
            return;
        }

        mOrderConfirmSceneParam = orderConfirmSceneParam;
        PoiBaseLog.i("MapFlowView", TAG + "--upDate()");
        // Route components and the curve route survive this filter, so createRouteComponents below
        // can replace them in place.
        List keepIds = Arrays.asList(new String[]{"START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "CURVE_ROUTE"});
        this.mComponentManager.filterComponentsWhenSceneChanged(keepIds, null);
        this.mStartEndAllMarkers = this.mComponentManager.createStartEndAllMarkersComponent(
                this.mOrderConfirmSceneParam.startEndMarkerModel, this.mMapView);
        // Old bubbles and the cached label are dropped before the new route arrives, so stale
        // descriptions are never shown for the new start and end.
        this.removeCollisionMarker();
        this.mRouteLabelBuilder = null;
        this.mDepartureBaseInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.start;
        this.mDepartureExtendInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.startExtend;
        this.endBaseInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.end;
        this.mStartEndAllMarkers.show();
        this.mPickupAdditionManager.updateOrderConfirmSceneParam(orderConfirmSceneParam);
        this.mPickupAdditionManager.onEnter();
        if (this.mDepartureBaseInfo != null) {
            RpcPoiBaseInfo departure;
            LatLng departureLatLng = new LatLng((departure = this.mDepartureBaseInfo).lat, departure.lng);
            this.mPickupAdditionManager.setDepartureLatlng(departureLatLng);
        }

        if (this.mStartEndInfoPresenter == null) {
            this.mStartEndInfoPresenter = new StartAndEndInfoPresenter();
        }

        this.mPickupAdditionManager.setStartAndEndInfoPresenter(this.mStartEndInfoPresenter);
        this.mPickupAdditionManager.requestStartAndEndInfo();
        if (this.mMapView != null && this.mMapView.getMap() != null) {
            // Only the end-marker zoom group is removed here, so it is rebuilt for the new
            // destination.
            this.mMapView.getMap().removeElementGroupByTag("BUBBLE_END_MARKER_ZOOM_OVER_12");
        }

        this.createCarSliding();
        if (this.mOrderConfirmSceneParam.isShowCarRoute) {
            this.createRouteComponents();
        }

        if (this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.orderConfirmCallback != null) {
            // Built again so the host gets getters that read the fields current after this update.
            this.mOrderConfirmSceneParam.orderConfirmCallback.orderConfirmSelectRouteView(new IRouteSelectView() {
                @Nullable
                @Override
                public View getRoutePreferencesView() {
                    if (routePreferenceLayout != null
                            && routePreferenceLayout.getParent() != null
                            && routePreferenceLayout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) routePreferenceLayout.getParent()).removeView(routePreferenceLayout);
                    }
                    return routePreferenceLayout;
                }

                @Override
                public boolean isRoutePreferencesViewVisible() {
                    return routePreferenceVisible;
                }

                @Override
                public boolean isRouteSelectViewExtendAble() {
                    int routeCount = 0;
                    if (routeSelectPanel != null) {
                        routeCount = routeSelectPanel.routeCount();
                    }
                    PoiBaseLog.i(TAG, "doUpdate() isRouteSelectViewExtendAble() "
                            + "isForceSingleRoute:" + mOrderConfirmSceneParam.isForceSingleRoute + ", routeCount:" + routeCount);
                    return !mOrderConfirmSceneParam.isForceSingleRoute && routeCount > 0;
                }

                @Override
                public View getRouteSelectView() {
                    if (routeSelectPanel != null
                            && routeSelectPanel.getParent() != null
                            && routeSelectPanel.getParent() instanceof ViewGroup) {
                        ((ViewGroup) routeSelectPanel.getParent()).removeView(routeSelectPanel);
                    }
                    return routeSelectPanel;
                }

                @Override
                public void isRouteSelectViewExtend(boolean extend) {
                    if (routeSelectPanel != null) {
                        routeSelectPanel.setRouteSelectViewVisible(extend);
                        routeSelectPanel.setPreferenceTipViewVisible(extend);
                    }
                }
            });
        }
    }

    /**
     * Creates the route component that fits the business, wires the listeners defined above, and
     * adds the curve and voyage route components. Each of them shares the collision group when it
     * exists.
     */
    public final void createRouteComponents() {
        if (this.mOrderConfirmSceneParam == null) {
            return;
        }

        IBizIdGetter bizIdGetter = this.mOrderConfirmSceneParam.bizIdGetter;
        boolean isAutoDrive = false;
        if (bizIdGetter != null && MapFlowViewCommonUtils.isAutoDrive(bizIdGetter.getBizId())) {
            isAutoDrive = true;
        }

        // The component that is not used is destroyed by id first, so a switch between auto-drive
        // and normal business does not leave the other one on the map.
        if (!isAutoDrive) {
            this.mComponentManager.destroyMarkerComponent("CAR_ROUTE_ID");
            this.mCarRout = this.mComponentManager.createMultiCarRoute(this.mMapView, this.mOrderConfirmSceneParam, "ORDER_CONFIRM_SCENE");
        } else {
            this.mComponentManager.destroyMarkerComponent("CAR_MULTI_ROUTE_ID");
            this.mCarRout = this.mComponentManager.createCarRoute(this.mMapView, this.mOrderConfirmSceneParam);
        }

        // Until these are attached no route change reaches the bubbles or the panel, so this must
        // follow the component's creation.
        this.mCarRout.addRouteChangeListener(this.mRouteChangeListener);
        this.mCarRout.addRouteCalculateSuccessListener(this.mRouteCalculateSuccessListener);
        this.mCarRout.setRouteCalculateCallback(this.routeCalculateCallback);
        this.mCarRout.setRoutePreferenceCallback(this.preferenceCallBack);
        if (this.mCollisionGroup != null) {
            this.mCarRout.setCollisionGroup(this.mCollisionGroup);
        }

        StartEndMarkerModel markerModel;
        if ((markerModel = this.mOrderConfirmSceneParam.startEndMarkerModel) != null) {
            // The curve starts with no bubble text. updateRouteInfo later updates it with the
            // server bubble text when a curve is requested.
            CurveRoute curveRoute = this.mComponentManager.createCurveComponent(this.mMapView, new CurveRouteParam(
                    markerModel.start, markerModel.end, "#46C284", (String)null, false));
            this.mCurveRoute = curveRoute;
            if (this.mCollisionGroup != null) {
                curveRoute.setCollisionGroup(this.mCollisionGroup);
            }
        }

        // The voyage route needs no completion handling here, so its callback is empty.
        this.mVoyRoute = this.mComponentManager.createVoyRouteComponent(this.mMapView, new VoyRouteParam(
                this.mCollisionGroup, this.mOrderConfirmSceneParam, new VoyRouteCallback() {
            @Override
            public void onVoyRouteRequestFinish() {

            }
        }));
    }

    /**
     * Destroys the curve route but keeps the reference, so updateRouteInfo may still call update
     * on it.
     */
    public final void removeCurveRoute2() {
        String logTag = "MapFlowView";
        String msg = TAG + "--removeCurveRoute()--null != mCurveRoute";
        boolean flag = this.mCurveRoute != null;
        PoiBaseLog.i(logTag, msg + flag);
        if (this.mCurveRoute != null) {
            this.mCurveRoute.destroy();
        }
    }

    /**
     * Clears the three zoom-gated bubble groups that onMapStable shows and hides.
     */
    public final void removeZoomOverGroups() {
        if (this.mMapView != null && this.mMapView.getMap() != null) {
            final Map map = this.mMapView.getMap();
            map.removeElementGroupByTag("BUBBLE_END_AOI_ZOOM_OVER_12");
            map.removeElementGroupByTag("BUBBLE_END_MARKER_ZOOM_OVER_12");
            map.removeElementGroupByTag("BUBBLE_START_AOI_ZOOM_OVER_12");
        }
    }

    public final void removeVoyRoute2() {
        String logTag = "MapFlowView";
        String msg = TAG + "--removeVoyRoute()--null != mVoyRoute";
        boolean flag = this.mVoyRoute != null;
        PoiBaseLog.i(logTag, msg + flag);
        if (this.mVoyRoute != null) {
            this.mVoyRoute.destroy();
        }
    }

    // 代叫场景下, 用城市缓存补全缺失的城市名
    public final void fillCityNames(PoiSelectParam param) {
        // Fills blank city names in the select param before a selector opens. Names come from a
        // cityId-to-name map built from every group of the cached city list, and only ids above 0
        // with empty names are filled. An id missing from the cache sets the name to null.
        if (param == null) {
            return;
        }
        OrderConfirmSceneParam.IOrderConfirmTypeGetter orderConfirmTypeGetter =
                this.mOrderConfirmSceneParam.orderConfirmTypeGetter;
        boolean isAnotherConfirm = false;
        if (orderConfirmTypeGetter != null) {
            OrderConfirmSceneParam.OrderConfirmType confirmType = orderConfirmTypeGetter.getOrderConfirmType();
            isAnotherConfirm = confirmType == OrderConfirmSceneParam.OrderConfirmType.ANOTHER_CONFIRM;
        }
        if (isAnotherConfirm) {
            View mapView = this.mMapView;
            if (mapView != null && mapView.getContext() != null) {
                RpcCities citiesCache = new CityModel(mapView.getContext()).getCachedCityList();
                HashMap cityMaps = new HashMap();
                if (citiesCache != null && !CollectionUtil.isEmpty(citiesCache.groups)) {
                    Iterator groupIterator = citiesCache.groups.iterator();
                    while (groupIterator.hasNext()) {
                        RpcCityGroup group = (RpcCityGroup) groupIterator.next();
                        if (group != null && !CollectionUtil.isEmpty(group.cities)) {
                            Iterator cityIterator = group.cities.iterator();

                            while (cityIterator.hasNext()) {
                                RpcCity city = (RpcCity) cityIterator.next();
                                cityMaps.put(city.cityId, city.name);
                            }
                        }
                    }
                }

                PoiSelectPointPair pair;
                if ((pair = param.startPoiAddressPair) != null
                        && pair.rpcPoi != null
                        && pair.rpcPoi.base_info != null
                        && pair.rpcPoi.base_info.city_id > 0
                        && TextUtils.isEmpty(pair.rpcPoi.base_info.city_name)) {
                    pair.rpcPoi.base_info.city_name = (String) cityMaps.get(pair.rpcPoi.base_info.city_id);
                }

                if ((pair = param.startPoiAddressPair) != null
                        && pair.rpcCity != null
                        && pair.rpcCity.cityId > 0
                        && TextUtils.isEmpty(pair.rpcCity.name)) {
                    pair.rpcCity.name = (String) cityMaps.get(pair.rpcCity.cityId);
                }

                if ((pair = param.endPoiAddressPair) != null
                        && pair.rpcPoi != null
                        && pair.rpcPoi.base_info != null
                        && pair.rpcPoi.base_info.city_id > 0
                        && TextUtils.isEmpty(pair.rpcPoi.base_info.city_name)) {
                    pair.rpcPoi.base_info.city_name = (String) cityMaps.get(pair.rpcPoi.base_info.city_id);
                }

                if ((pair = param.endPoiAddressPair) != null
                        && pair.rpcCity != null
                        && pair.rpcCity.cityId > 0
                        && TextUtils.isEmpty(pair.rpcCity.name)) {
                    pair.rpcCity.name = (String) cityMaps.get(pair.rpcCity.cityId);
                }

                if (param.city_id > 0 && TextUtils.isEmpty(param.city_name)) {
                    param.city_name = (String) cityMaps.get(param.city_id);
                }

                RpcPoiBaseInfo baseInfo;
                if ((baseInfo = param.currentAddress) != null
                        && baseInfo.city_id > 0
                        && TextUtils.isEmpty(baseInfo.city_name)) {
                    baseInfo.city_name = (String) cityMaps.get(baseInfo.city_id);
                }

                if ((baseInfo = param.searchTargetAddress) != null
                        && baseInfo.city_id > 0
                        && TextUtils.isEmpty(baseInfo.city_name)) {
                    baseInfo.city_name = (String) cityMaps.get(baseInfo.city_id);
                }
            }
        }
    }

    /**
     * Reports a POI as clicked through the POI base API; a null param skips the report.
     */
    public void recordClickPoi(RpcPoi poi, PoiSelectParam<?, ?> param) {
        if (param != null) {
            this.mPoiBaseApi.recordClickPoi(param, poi, null);
        }
    }

    /**
     * Clears collision routes and route bubbles but keeps the group, so new bubbles can be added
     * right away.
     */
    public void removeCollisionMarker() {
        if (this.mCollisionGroup != null) {
            this.mCollisionGroup.clearRoute4Collision();
        }

        ArrayList markers;
        if (!CollectionUtil.isEmpty(markers = this.mCollisionMarkers)) {
            Iterator markerIterator = markers.iterator();

            while(markerIterator.hasNext()) {
                ((CollisionMarker)markerIterator.next()).remove();
            }

            markers.clear();
        }
    }

    /**
     * The safe area keeps 15 on both sides and shifts the best-view top and bottom by the
     * collision offsets: top 100 and bottom 300 give 90 and 240. A null padding keeps the previous
     * value.
     */
    public void resetSafePadding(@Nullable Padding padding) {
        if (padding != null) {
            this.mSafePadding = new Padding(15, padding.top + this.mCollisionPadding.top, 15, padding.bottom + this.mCollisionPadding.bottom);
        }
    }

    /**
     * Dispatches to the Activity or Fragment version of startPoiSelector, based on the context
     * type. An AddressException from the selector ends the call with no further action, and a
     * context of any other type does nothing.
     */
    public final void startSelector(int code, PoiSelectParam param, Object context, boolean canStart) {
        if (this.mIsSceneValid) {
            if (context != null && canStart) {
                if (context instanceof Activity) {
                    try {
                        this.startPoiSelector((Activity) context, param, code);
                    } catch (AddressException e) {
                    }
                }

                if (context instanceof Fragment) {
                    try {
                        this.startPoiSelector((Fragment) context, param, code);
                    } catch (AddressException e) {
                    }
                }
            }
        }
    }

    @Override
    public void setCarTypeToastWithMultiRoute(String toast) {
        if (this.mCarRout != null) {
            this.mCarRout.setTipToast(toast);
        }
    }

    @Override
    public void setOrderType(OrderTypeEnum orderType) {
        this.mOrderType = orderType;
    }

    /**
     * Changes only the cached builder; the shown bubbles stay the same until the next route change
     * rebuilds them from the route itself.
     */
    @Override
    public void setRouteDescription(String description) {
        if (this.mRouteLabelBuilder != null) {
            this.mRouteLabelBuilder.label = "";
            this.mRouteLabelBuilder.appointedDetail = "";
            this.mRouteLabelBuilder.description = description;
        }
    }

    /**
     * Passes the order type, the forced single or multi route flags and the start/end pair to the
     * car route component before the route id, so the component requests with up-to-date settings.
     */
    @Override
    public void setRouteId(long routeId) {
        if (!this.mIsSceneValid) {
            PoiBaseLog.i("MapFlowView", TAG + "--setRouteId--null != mCarRout--isSceneValid: " + this.mIsSceneValid);
            return;
        }
        PoiBaseLog.i("MapFlowView", TAG + "--setRouteId--null != mCarRout" + (this.mCarRout != null)
                + "--routeId=" + routeId);
        if (this.mCarRout != null) {
            this.mCarRout.setOrderType(this.mOrderType, this.mOrderConfirmSceneParam.isForceMultiRoute);
            this.mCarRout.setForceSingleRoute(this.mOrderConfirmSceneParam.isForceSingleRoute);
            IUserInfoGetter user = this.mOrderConfirmSceneParam.userInfoGetter;
            StartEndMarkerModel markerModel = this.mOrderConfirmSceneParam.startEndMarkerModel;
            this.mCarRout.setRouteIds(user, markerModel.start, markerModel.end, routeId);
            if (this.routeSelectPanel != null && this.routeSelectPanel.getPreferenceViewVisible()) {
                IUserInfoGetter passenger = this.mOrderConfirmSceneParam.userInfoGetter;
                MapFlowOmegaUtils.trackRoutePreferenceEntranceShow(routeId,
                        passenger != null ? passenger.getPassengerId() : "", this.mOrderType.getValue());
            }
        }
    }

    @Override
    public void setShowResetButtonListener(IShowResetButtonListener mapResetButtonListener) {
        this.mResetButtonListener = mapResetButtonListener;
    }

    /**
     * Showing creates the route components only when none exist. Hiding destroys the car route
     * component and nulls it, so the next show creates a new one.
     */
    @Override
    public void showCarRoute(boolean show) {
        if (show) {
            if (this.mCarRout == null) {
                this.createRouteComponents();
            }
        } else if (this.mCarRout != null) {
            this.mCarRout.destroy();
            this.mCarRout = null;
        }
    }

    @Override
    public boolean showEndMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener listener) {
        boolean result = this.mIsSceneValid;
        if (result) {
            if (this.mStartEndAllMarkers != null) {
                if (this.mCollisionGroup != null) {
                    result = this.mStartEndAllMarkers.showEndCollisionMarkerInfoWindow(
                            this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.isNewStartEndBubbleUi, view,
                            this.mCollisionGroup, listener);
                    //这里执行触发最佳视野
                    if (result && (this.mEndBubbleWidth != view.getMeasuredWidth()
                            || this.mEndBubbleHeight != view.getMeasuredHeight())) {
                        Padding lastPadding;
                        if ((lastPadding = this.mLastPadding) != null) {
                            // Sizes are stored only when a refit can run, so a window shown before
                            // any best view is measured again next time.
                            this.mEndBubbleWidth = view.getMeasuredWidth();
                            this.mEndBubbleHeight = view.getMeasuredHeight();
                            this.doBestView(lastPadding);
                        }
                    }

                    return result;
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public boolean showStartMarkerInfoWindow(@NonNull View view, CollisionMarker.OnCollisionMarkerClickListener listener) {
        boolean result = this.mIsSceneValid;
        if (result) {
            if (this.mStartEndAllMarkers != null) {
                if (this.mCollisionGroup != null) {
                    result = this.mStartEndAllMarkers.showStartCollisionMarkerInfoWindow(
                            this.mOrderConfirmSceneParam != null && this.mOrderConfirmSceneParam.isNewStartEndBubbleUi, view,
                            this.mCollisionGroup, listener);
                    //这里执行触发最佳视野
                    if (result && (this.mStartBubbleWidth != view.getMeasuredWidth()
                            || this.mStartBubbleHeight != view.getMeasuredHeight())) {
                        Padding lastPadding;
                        if ((lastPadding = this.mLastPadding) != null) {
                            this.mStartBubbleWidth = view.getMeasuredWidth();
                            this.mStartBubbleHeight = view.getMeasuredHeight();
                            this.doBestView(lastPadding);
                        }
                    }

                    return result;
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public boolean showWayPointMarkerInfoWindow(@NonNull LatLng latLng, @NonNull View view, CollisionMarker.OnCollisionMarkerClickListener listener) {
        if (this.mIsSceneValid) {
            if (this.mStartEndAllMarkers != null) {
                if (this.mCollisionGroup != null) {
                    return this.mStartEndAllMarkers.showWayPointCollisionMarkerInfoWindow(latLng, view, this.mCollisionGroup, listener);
                }
            }
        }
        return false;
    }

    @Override
    public void startAirportSelector(Activity activity, PoiSelectParam param, int code) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        param.isSendLocalBroadcast = true;
        this.mDidiAddressApi.selectStation(activity, param, code);
    }

    @Override
    public void startDepartureConfirm(Activity context, PoiSelectParam param, int requestCode) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        if (this.mOrderConfirmSceneParam != null) {
            param.isSupportRespectOldMode = this.mOrderConfirmSceneParam.isSupportRespectOldMode;
        }
        this.mPoiSelectParam = param;
        param.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectDepartureConfirm(context, param, requestCode, true);
    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        this.mAddressType = param.addressType;
        this.mPoiSelectParam = param;
        param.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectPoiSelect(activity, param, requestCode, true);
    }

    @Override
    public void startWayPointV6(Activity activity, PoiSelectParam param, int requestCode, boolean canStart) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        param.isShowAi = MapFlowApolloUtils.isShowAiSearch();
        this.mAddressType = param.addressType;
        this.mPoiSelectParam = param;
        param.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectWayPoint(activity, param, requestCode, canStart);
    }

    @Override
    public void leave() {
        PoiBaseLog.i("MapFlowView", TAG + "--leave()--null != mCarRout" + (this.mCarRout != null));
        RouteSelectTrack.Companion.getINSTANCE().report();
        this.mIsSceneValid = false;
        // Both flags are checked in the reverse lookup callbacks of enter and update, so a lookup
        // finishing after leave cannot start a new entry.
        this.mEnterCancelled = true;
        this.mUpdateCancelled = true;
        if (this.mCarSliding != null) {
            this.mCarSliding.destroy();
        }

        this.mResetButtonListener = null;
        this.mCarRout = null;
        this.mCurveRoute = null;
        this.mPickupAdditionManager.onLeave();
        this.removeZoomOverGroups();
        this.destroyCollisionMarker();
        if (this.mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.mMapView.getContext()).unregisterReceiver(this.mBroadcastReceiver);
            this.mBroadcastReceiver = null;
        }

        if (this.mMapGestureListener != null) {
            if (this.mMapView != null) {
                Map map;
                if ((map = this.mMapView.getMap()) != null) {
                    map.setZoomInTapCenterSwitch(false);
                    map.setZoomOutTapCenterSwitch(false);
                    map.removeOnMapGestureListener(this.mMapGestureListener);
                }
            }

            this.mMapGestureListener = null;
        }

        if (this.routeSelectPanel != null) {
            this.routeSelectPanel.onLeave();
        }
        if (mOrderConfirmSceneParam != null) {
            Constant.elderFontType = 0;
        }
    }

    @Override
    public void onPause() {
        if (mCarSliding != null) {
            mCarSliding.hide();
        }
        if (mCarRout != null) {
            mCarRout.hide();
        }
    }

    @Override
    public boolean isExpendState() {
        return false;
    }

    @Override
    public void onResume() {
        if (mCarSliding != null) {
            mCarSliding.show();
            RpcPoiBaseInfo baseInfo = mOrderConfirmSceneParam.startEndMarkerModel.start;
            LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
            mCarSliding.updateLocation(latLng);
        }
        if (mCarRout != null) {
            mCarRout.show();
        }
    }

    @Override
    public void removeEndCollisonMarkerInfoWindow() {
        if (this.mIsSceneValid) {
            if (this.mStartEndAllMarkers != null) {
                this.mStartEndAllMarkers.hideEndCollisionMarkerInfoWindow();
            }
        }
    }

    @Override
    public void removeRoute() {
        if (!this.mIsSceneValid) {
            PoiBaseLog.i("MapFlowView", TAG + "--removeRoute()--null != mCarRout" + "--isSceneValid: " + this.mIsSceneValid);
        } else {
            PoiBaseLog.i("MapFlowView", TAG + "--removeRoute()--null != mCarRout" + (this.mCarRout != null));
            if (this.mCarRout != null) {
                this.mCarRout.removeRoute();
            }
            this.removeCurveRoute2();
            this.removeVoyRoute2();
        }
    }

    @Override
    public void setAllRouteVisible(boolean visible) {
        if (this.mIsSceneValid && this.mCarRout != null) {
            this.mCarRout.setAllRouteVisible(visible);
        }
    }

    @Override
    public void removeStartCollisionMarkerInfoWindow() {
        if (this.mIsSceneValid) {
            if (this.mStartEndAllMarkers != null) {
                this.mStartEndAllMarkers.hideStartCollisionMarkerInfoWindow();
            }
        }
    }

    @Override
    public void removeWayPointCollisonMarkerInfoWindow() {
        if (this.mIsSceneValid) {
            if (this.mStartEndAllMarkers != null) {
                this.mStartEndAllMarkers.removeWayPointCollisonMarkerInfoWindow();
            }
        }
    }

    @Override
    public void requestEstimateFail() {
        if (!this.mIsSceneValid) {
            return;
        }

        if (this.routeSelectPanel != null && this.routeSelectPanel.isShowLoadingStyle()) {
            PoiBaseLog.i("MapFlowView", TAG + "--requestEstimateFail  to showLoadingFailedStyle");
            this.routeSelectPanel.showLoadingFailedStyle(true);
        }
    }

    @Override
    public void resetToBestView(Padding padding) {
        this.doBestView(padding);
    }

    @Override
    public void selectAllPoi(Activity activity, PoiSelectParam param, int requestCode, boolean canStart) {
        PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid");
        this.startSelector(requestCode, param, activity, canStart);
    }
    @Override
    public void selectAllPoi(Fragment frgt, PoiSelectParam param, int requestCode, boolean canStart) {
        PoiBaseLog.i(TAG, "selectAllPoi isValid = $isSceneValid");
        this.startSelector(requestCode, param, frgt, canStart);
    }
    @Override
    public void startAirportSelector(Fragment frgt, PoiSelectParam param, int requestCode) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        param.isSendLocalBroadcast = true;
        this.mDidiAddressApi.selectStation(frgt, param, requestCode);
    }
    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        this.mAddressType = param.addressType;
        this.mPoiSelectParam = param;
        param.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectPoiSelect(fragment, param, requestCode, true);
    }
    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(poiSelectParam);
        poiSelectParam.entrancePageId = "confirmpage";
        if (this.mOrderConfirmSceneParam != null) {
            poiSelectParam.isSupportRespectOldMode = this.mOrderConfirmSceneParam.isSupportRespectOldMode;
        }
        this.mPoiSelectParam = poiSelectParam;
        poiSelectParam.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectDepartureConfirm(fragment, poiSelectParam, requestCode, true);
    }
    @Override
    public void startWayPointV6(Fragment frgt, PoiSelectParam param, int requestCode, boolean canStart) throws AddressException {
        if (!this.mIsSceneValid) {
            return;
        }
        this.fillCityNames(param);
        param.entrancePageId = "confirmpage";
        param.isShowAi = MapFlowApolloUtils.isShowAiSearch();
        this.mAddressType = param.addressType;
        this.mPoiSelectParam = param;
        param.isSendLocalBroadcast = true;
        RouteSelectTrack.Companion.getINSTANCE().setChangePointTime();
        DidiAddressApi.INSTANCE.selectWayPoint(frgt, param, requestCode, canStart);
    }

    @Override
    public void update(@Nullable OrderConfirmSceneParam orderConfirmSceneParam) {
        this.mUpdateCancelled = false;
        if (orderConfirmSceneParam != null) {
            OrderConfirmSceneParam.IOrderConfirmTypeGetter orderConfirmTypeGetter =
                    orderConfirmSceneParam.orderConfirmTypeGetter;
            boolean isGoBackConfirm = false;
            if (orderConfirmTypeGetter != null) {
                OrderConfirmSceneParam.OrderConfirmType confirmType = orderConfirmTypeGetter
                        .getOrderConfirmType();
                isGoBackConfirm = confirmType == OrderConfirmSceneParam.OrderConfirmType.GO_BACK_CONFIRM
                        && orderConfirmSceneParam
                        .orderConfirmTypeGetter.isNeedReverse();
            }
            if (isGoBackConfirm) {
                OrderConfirmSceneParam.IOrderConfirmReverseCallback callback =
                        orderConfirmSceneParam
                        .orderConformReverseCallback;
                if (callback != null) {
                    callback.onStartReverse();
                    if (this.mStartEndInfoPresenter == null) {
                        this.mStartEndInfoPresenter = new StartAndEndInfoPresenter();
                    }
                    this.mStartEndInfoPresenter.requestReverseStartEndInfo(this.mMapView,
                            orderConfirmSceneParam, new Function2() {
                                @Override
                                public Object invoke(Object o, Object o2) {
                                    RpcPoi startPoi = (RpcPoi) o;
                                    RpcPoi endPoi = (RpcPoi) o2;
                                    // A result that arrives after leave is dropped. Otherwise the
                                    // new param's marker model takes the reversed start and end
                                    // before doUpdate2 applies it.
                                    if (!AnyCarOrderConfirmComponent.this.mUpdateCancelled) {
                                        orderConfirmSceneParam
                                                .orderConformReverseCallback
                                                .onReverseSuccess(startPoi, endPoi);
                                        StartEndMarkerModel markerModel =
                                                orderConfirmSceneParam
                                                        .startEndMarkerModel;
                                        markerModel.start = startPoi.base_info;
                                        markerModel.startExtend = startPoi.extend_info;
                                        markerModel.end = endPoi.base_info;
                                        markerModel.endExtend = endPoi.extend_info;
                                        AnyCarOrderConfirmComponent.this.doUpdate2(orderConfirmSceneParam);
                                    }
                                    return null;
                                }
                            });
                }
                // Returns even when no reverse callback is set, so such an update waits for
                // nothing and does not call doUpdate2.
                return;
            }
        }
        this.doUpdate2(orderConfirmSceneParam);
    }

    /**
     * Used in doEnter2 to accept an OD start POI only when it has both base and extend info.
     */
    private boolean predicate(RpcPoi rpcPoi) {
        return rpcPoi != null && rpcPoi.isBaseInforNotEmpty()
            && rpcPoi.extend_info != null;
    }
    private RpcPoi get() {
        return new RpcPoi();
    }

    /**
     * Puts the panel in loading state with a retry action. Retry repeats this call and asks the
     * host again for the same route type and tag, so every retry keeps the loading state and retry
     * action.
     */
    public final void showRouteSelectLoading(final int routeType, final String tag) {
        if (routeSelectPanel != null) {
            routeSelectPanel.showLoadingStyle(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOrderConfirmSceneParam != null && mOrderConfirmSceneParam.orderConfirmCallback != null) {
                        PoiBaseLog.i("MapFlowView", TAG + "--setRouteSelectLoading-onClickRetry "
                                + " callback with " + routeType + "-" + tag);
                        showRouteSelectLoading(routeType, tag);
                        mOrderConfirmSceneParam.orderConfirmCallback.onOrderConfirmRoutePreferencesSelect(routeType, tag);
                    }

                }
            });
        }
    }

    @Override
    public void updateCarSlidingInterval(int interval) {
        if (!this.mIsSceneValid) {
            return;
        }

        if (interval <= 1000) {
            interval = 10000;
        }

        if (this.mSlidingInterval != interval) {
            if (!this.mOrderConfirmSceneParam.isDisableCarSliding) {
                this.mSlidingInterval = interval;
                CarSlidingParam slidingParam;
                this.mCarSliding = this.mComponentManager.getCarSliding(slidingParam = new CarSlidingParam(
                        this.mMapView.getMap(), this.mOrderConfirmSceneParam.carBitmapDescriptor, this.mOrderConfirmSceneParam.bizIdGetter, this.mOrderConfirmSceneParam.capacitiesGetter, interval));
                this.mCarSliding.show();
                RpcPoiBaseInfo start;
                LatLng startLatLng = new LatLng((start = this.mOrderConfirmSceneParam.startEndMarkerModel.start).lat, start.lng);
                this.mCarSliding.updateLocation(startLatLng);

            }
        }
    }

    @Override
    public void updateRoute() {
        if (!this.mIsSceneValid) {
            PoiBaseLog.i("MapFlowView", TAG + "--updateRoute--" + "isSceneValid: " + this.mIsSceneValid);
            return;
        }
        PoiBaseLog.i("MapFlowView", TAG + "--updateRoute--" + "null != mCarRout" + (this.mCarRout != null));
        if (this.mCarRout != null) {
            this.mCarRout.setOrderType(this.mOrderType, this.mOrderConfirmSceneParam.isForceMultiRoute);
            this.mCarRout.setForceSingleRoute(this.mOrderConfirmSceneParam.isForceSingleRoute);
            this.mCarRout.updateRoute();
        }
    }

    @Override
    public void updateRouteInfo(CombinedRouteInfo routeInfo) {
        if (!this.mIsSceneValid) {
            PoiBaseLog.i("MapFlowView", TAG + "--updateRouteInfo--" + "isSceneValid: " + this.mIsSceneValid);
            return;
        }
        if (routeInfo != null) {
            PoiBaseLog.i("MapFlowView", TAG + "--updateRouteInfo--" + " routeInfo: " + routeInfo);
            if (routeInfo.getRouteId() != null && !routeInfo.getRouteId().isEmpty()) {
                this.removeCurveRoute2();
                this.removeVoyRoute2();
                long routeId = 0L;

                try {
                    // An id that is not numeric, such as "abc", is passed on as 0.
                    routeId = Long.parseLong(routeInfo.getRouteId());
                } catch (Exception e) {
                }

                this.setRouteId(routeId);
            } else if (routeInfo.getCurveInfo() != null) {
                this.removeRoute();
                CurveInfo curveInfo;
                if ((curveInfo = routeInfo.getCurveInfo()) != null && curveInfo.isDrawCurve() == 1) {
                    StartEndMarkerModel markerModel;
                    if ((markerModel = this.mOrderConfirmSceneParam.startEndMarkerModel) != null && this.mCurveRoute != null) {
                        CurveRouteParam curveRouteParam = new CurveRouteParam(markerModel.start, markerModel.end,
                                "#46C284", curveInfo.getBubbleText(), true);
                        this.mCurveRoute.update(curveRouteParam);
                    }
                }
            } else {
                // With no route id, curve info or voyage id, nothing changes and the current
                // routes stay.
                if (TextUtils.isEmpty(routeInfo.getVoyRouteId())) {
                    return;
                }
                this.removeRoute();
                if (this.mVoyRoute != null) {
                    this.mVoyRoute.setRouteId(routeInfo.getVoyRouteId());
                }
            }
        } else {
            this.removeRoute();
        }
    }

    @Override
    public void updateStartEndMarker(StartEndMarkerModel startEndMarkerModel) {
        if (!this.mIsSceneValid) {
            PoiBaseLog.i("MapFlowView", TAG + "--updateStartEndMarker()--" + "isSceneValid: $isSceneValid");
        } else {
            this.mOrderConfirmSceneParam.startEndMarkerModel = startEndMarkerModel;
            PoiBaseLog.i("MapFlowView", TAG + "--upDate()");
            List keepIds = Arrays.asList(new String[]{"START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "CURVE_ROUTE"});
            this.mComponentManager.filterComponentsWhenSceneChanged(keepIds, null);
            this.mStartEndAllMarkers = this.mComponentManager.createStartEndAllMarkersComponent(
                    this.mOrderConfirmSceneParam.startEndMarkerModel, this.mMapView);
            this.removeCollisionMarker();
            this.mRouteLabelBuilder = null;
            this.mDepartureBaseInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.start;
            this.mDepartureExtendInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.startExtend;
            this.endBaseInfo = this.mOrderConfirmSceneParam.startEndMarkerModel.end;
            if (this.mDepartureBaseInfo != null) {
                RpcPoiBaseInfo departure;
                LatLng departureLatLng = new LatLng((departure = this.mDepartureBaseInfo).lat, departure.lng);
                this.mPickupAdditionManager.setDepartureLatlng(departureLatLng);
            }

            this.mStartEndAllMarkers.show();
            // The zoom-gated bubble groups belong to the old start and end, so they are cleared
            // before new bubble info is requested.
            this.removeZoomOverGroups();
            this.createCarSliding();
            this.createRouteComponents();
            mStartEndInfoPresenter.requestStartBubbleInfo(mMapView, mOrderConfirmSceneParam);
        }
    }
}
