/*
 * Runs the live sync-trip map for the current car order. It builds a DidiSyncTripManager from the
 * order's start and end addresses and feeds it driver-location and new-route pushes. Whenever
 * route info changes, it turns the remaining ETA and distance into a bubble over the car marker
 * and publishes them for other components. onInit registers the push listeners, event
 * subscriptions and an order-state receiver, then starts travel once the order status is 4.
 * onPreDestroy undoes those registrations and releases the manager and the car-icon helper. An
 * operation-card resource is fetched at most once, and its map rectangle is published.
 */
package com.zenvinia.onecar.lorretro.component.sctx.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.synctrip.sdk.DidiSyncTripManager;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.rectposition.RectPositionParam;
import java.util.List;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.BusinessRegistry;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.EtaDistance;
import com.zenvinia.onecar.business.car.model.SctxZoomMargin;
import com.zenvinia.onecar.business.flier.model.LatLngElementContainer;
import com.zenvinia.onecar.component.carsliding.CarIconHelper;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.PinMarkerOptionsFactory;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo;
import com.zenvinia.onecar.lorretro.component.sctx.model.SctxConfig;
import com.zenvinia.onecar.lorretro.component.sctx.view.ISctxView;
import com.zenvinia.onecar.lorretro.component.sctx.view.MapOrderInfoBubbleView;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.kit.NumberKit;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LatLngUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.push.tencent.TPushHelper;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.CarConfigStore;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.kf.universal.pay.onecar.util.DisplayUtil;

import java.text.DecimalFormat;

public class SctxPresenter extends IPresenter {
    /**
     * Stays null when the constructor finds no order or no start address; onInit retries once.
     * Every use outside the setup path checks it for null first.
     */
    private DidiSyncTripManager syncTripManager;
    private CarIconHelper carIconHelper;
    /**
     * Index 0 holds the status message written by updateBubbleText, and index 1 holds the realtime
     * price text. showInfoWindow combines them into the bubble's left and right text.
     */
    private final CharSequence[] bubbleTexts = new CharSequence[2];
    /**
     * Starts as WaitPick and becomes OnTrip on the passenger-on-service event or when
     * applyOrderProperty sees substatus 4006. It feeds orderStage in buildOrderProperty.
     */
    private OrderStat orderStat = OrderStat.WaitPick;
    /**
     * Records the visibility last applied by setInfoWindowVisible, so that a rebuilt bubble can
     * reapply it.
     */
    private boolean infoWindowVisible = true;
    private SyncTripOrderProperty orderProperty;
    private CarOrder paramOrder;
    private BusinessContext businessContext;
    /**
     * The id returned by the view's attachCarMarker. The marker is attached only while this id is
     * empty.
     */
    private String carMarkerId;
    /**
     * Set before the request is sent, so a failed or empty response is never retried by this
     * presenter.
     */
    private boolean mapResourceRequested = false;
    /**
     * Re-runs checkOrderStatus on every "event_order_state_change". It is registered in onInit and
     * unregistered in onPreDestroy.
     */
    DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> orderStateReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>() {
        @Override
        public void onReceive(String event, DiDiDefaultEvent defaultEvent) {
            SctxPresenter.this.checkOrderStatus();
        }
    };

    /**
     * Builds the manager right away if an order is already available; otherwise onInit tries again
     * with the order passed in its arguments.
     */
    public SctxPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
        initSyncTripManager();
    }

    /**
     * Needs an order with a start address, or nothing is created. Each name prefers displayName
     * and falls back to name; a missing end address gives an empty destination name. Third-party
     * orders get the NET_CAR_PLATFORM_SYNC_TRIP type, and all others get NORMAL_SYNC_TRIP.
     */
    private void initSyncTripManager() {
        CarOrder order = getOrder();
        if (order != null) {
            Address fromAddress = order.getStartAddress();
            if (fromAddress != null) {
                // For example, an empty displayName with name "Gate A" gives "Gate A".
                String fromName = (TextUtils.isEmpty(fromAddress.displayName) ? fromAddress.name : fromAddress.displayName);
                Address endAddr = order.endAddress;
                String toName = endAddr == null ? "" : (TextUtils.isEmpty(endAddr.displayName) ? endAddr.name : endAddr.displayName);
                SyncTripCommonInitInfo commonInitInfo = new SyncTripCommonInitInfo(fromName, PinMarkerOptionsFactory.getStartIconRes(), toName, PinMarkerOptionsFactory.getEndIconRes(), LoginFacade.b(), true);
                commonInitInfo.setShowWalkLine(true);
                this.syncTripManager = new DidiSyncTripManager(this.context, this.businessContext.getMap(), (order.isThirdParty() ? SyncTripType.NET_CAR_PLATFORM_SYNC_TRIP : SyncTripType.NORMAL_SYNC_TRIP), commonInitInfo);
                this.syncTripManager.setProductId(String.valueOf(order.productid));
                this.syncTripManager.setCountryIsoCode(MisConfigStore.getInstance().getCountryIsoCode());
                // The manager checks push connectivity through TPushHelper and sends its outgoing
                // bytes through PushManager.
                this.syncTripManager.setPushAbilityProvider(new IPushAbilityProvider() {
                    @Override
                    public final boolean isPushConnected() {
                        return TPushHelper.isConnected3();
                    }

                    @Override
                    public final void doPush(Context context, byte[] bytes) {
                        PushManager.sendMessage(context, bytes);
                    }
                });
                // Only a route-info change triggers work. Request failures and successes are
                // ignored, and getPassPointResId always returns 0.
                this.syncTripManager.setRouteInfoChangedListener(new IRouteInfoChangedListener() {
                    @Override
                    public void onRouteInfoChanged() {
                        SctxPresenter.this.onRouteInfoChanged();
                    }

                    @Override
                    public void onRouteRequestFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRouteRequestSuccess(List<Long> routeIds) {
                    }

                    @Override
                    public int getPassPointResId(int currentPass, int countPass) {
                        return 0;
                    }
                });
            }
        }
    }

    /**
     * Hands the refresh to UiThreadHandler.a as a Runnable instead of running it inside the
     * listener call.
     */
    private void onRouteInfoChanged() {
        UiThreadHandler.a(new Runnable() {
            public final void run() {
                SctxPresenter.this.refreshRouteInfo();
            }
        });
    }

    /**
     * Runs on every route-info change and on serial-order updates. It attaches the car marker
     * once, re-applies the current icon, then turns the manager's remaining ETA and distance into
     * bubble text and an event.
     */
    private void refreshRouteInfo() {
        // Needs a running travel manager and an attached view; otherwise the update is dropped.
        if (this.syncTripManager != null && this.syncTripManager.isTravelRunning() && this.view != null) {
            if (TextKit.isEmpty(this.carMarkerId)) {
                this.carMarkerId = ((ISctxView) this.view).attachCarMarker();
            }
            // Returns null until setupSyncTrip has created the car-icon helper, and again after
            // releaseSyncTrip.
            if (getCarIcon() != null) {
                ((ISctxView) this.view).setCarIcon(getCarIcon());
            }
            // These raw values go to publishEtaDistance unchanged; the clamping in
            // updateBubbleText only changes its own parameter copies.
            int eta = this.syncTripManager.getLeftEta();
            int distance = this.syncTripManager.getLeftDistance();
            LogUtil.logInfo("SctxPresenter#routeInfoChangeCallback: " + eta + "|" + distance);
            updateBubbleText(eta, distance);
            publishEtaDistance(eta, distance);
        }
    }

    /**
     * Clamps eta to at least 1 and distance to at least 100 before formatting. Distance is divided
     * by 1000 and shown with at most one decimal: 1234 gives "1.2", 2000 gives "2", and 0 gives
     * "0.1". Only a status of 4 changes the text.
     */
    private void updateBubbleText(int eta, int distance) {
        if (eta <= 0) {
            eta = 1;
        }
        String kmStr = new DecimalFormat("0.#").format(((float) Math.max(distance, 100)) / 1000.0f);
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        // Prefers the nested orderState values and falls back to the order's top-level status
        // fields when orderState is null.
        int realStatus = order.orderState == null ? order.status : order.orderState.status;
        int substatus = order.orderState == null ? order.substatus : order.orderState.subStatus;
        // Substatus 4003 or 4004 gives the arrival text, and 4006 gives the on-service text with
        // distance and eta. Any other substatus gives the waiting text, which includes distance
        // only when the "kf_pickup_show_eda" toggle is on.
        if (realStatus == 4) {
            CharSequence msg = "";
            if (substatus == 4003 || substatus == 4004) {
                msg = this.context.getString(R.string.sctx_info_window_driver_arrive);
            } else if (substatus == 4006) {
                msg = this.context.getString(R.string.sctx_bubble_on_service_format, kmStr, Integer.valueOf(eta));
            } else {
                msg = Apollo.a("kf_pickup_show_eda").b() ? this.context.getString(R.string.sctx_bubble_waiting_format_with_eda, kmStr, Integer.valueOf(eta)) : this.context.getString(R.string.sctx_info_window_waiting_format, Integer.valueOf(eta));
            }
            // A serial order needs both a non-null lastOrderId and a non-empty serialOrderExtra.
            // Only then is the extra prefixed and the combined text styled at size 14 in the given
            // colour, instead of bolding the braced parts of msg.
            if (order.lastOrderId == null || TextUtils.isEmpty(order.serialOrderExtra)) {
                this.bubbleTexts[0] = HighlightUtil.boldBraced(msg.toString());
            } else {
                this.bubbleTexts[0] = HighlightUtil.applyStyleSpansWithBold((order.serialOrderExtra + this.context.getString(R.string.sctx_info_window_waiting_serial_order, kmStr, Integer.valueOf(eta))).toString(), 14, Color.parseColor("#FE01A2"), null, true);
            }
            showInfoWindow();
        }
    }

    /**
     * Does nothing unless a marker tagged CAR_SLIDING_MARKER_TAG exists and there is a current
     * order. The price on the right (bubbleTexts[1]) is left out for substatus 4003 or 4004 and
     * for serial orders.
     */
    private void showInfoWindow() {
        Marker info = InfoWindowUtils.getMarkerByTag("CAR_SLIDING_MARKER_TAG", this.businessContext.getMap());
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (info != null && order != null) {
            // A new bubble view is built on every call, so the adapter always shows the latest
            // texts.
            final MapOrderInfoBubbleView bubbleView = new MapOrderInfoBubbleView(this.context);
            int substatus = order.orderState == null ? order.substatus : order.orderState.subStatus;
            if (substatus == 4003 || substatus == 4004) {
                bubbleView.setLeftRightText(this.bubbleTexts[0], "");
            } else if (order.lastOrderId == null || TextUtils.isEmpty(order.serialOrderExtra)) {
                bubbleView.setLeftRightText(this.bubbleTexts[0], this.bubbleTexts[1]);
            } else {
                bubbleView.setLeftRightText(this.bubbleTexts[0], "");
            }
            // The adapter supplies the whole window as this single bubble view; returning null
            // contents leaves nothing else to draw.
            info.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                @Override
                public final View[] getInfoWindow(Marker marker, Map.InfoWindowAdapter.Position position) {
                    return new View[]{bubbleView};
                }

                @Override
                public final View getInfoContents(Marker marker, Map.InfoWindowAdapter.Position position) {
                    return null;
                }
            }, this.businessContext.getMap());
            // Picks showInfoWindow() or hideInfoWindow() from infoWindowVisible, so rebuilding the bubble keeps the state
            // last set by the panel event.
            if (this.infoWindowVisible) {
                info.showInfoWindow();
            } else {
                info.hideInfoWindow();
            }
        }
    }

    /**
     * The flag is updated only when the marker exists. If it is missing, the requested visibility
     * is dropped, and the next showInfoWindow uses the earlier value.
     */
    private void setInfoWindowVisible(boolean visible) {
        Marker info = InfoWindowUtils.getMarkerByTag("CAR_SLIDING_MARKER_TAG", this.businessContext.getMap());
        if (info != null) {
            if (visible) {
                info.showInfoWindow();
            } else {
                info.hideInfoWindow();
            }
            this.infoWindowVisible = visible;
        }
    }

    /**
     * Publishes "event_onservice_eta_distance" with the unclamped values from the sync-trip
     * manager.
     */
    private void publishEtaDistance(int eta, int distance) {
        EtaDistance etaDistance = new EtaDistance();
        etaDistance.eta = eta;
        etaDistance.distance = distance;
        publishEvent("event_onservice_eta_distance", etaDistance);
    }

    /**
     * The framework's view must be an ISctxView; any other type fails the cast.
     */
    @Override
    public final void setView(IView iView) {
        attachView((ISctxView) iView);
    }

    /**
     * Reads the fallback order before retrying manager creation, so that getOrder can use it. If
     * the manager is created here and a view is already attached, the view gets it too.
     * Registration comes before checkOrderStatus, which may start travel right away.
     */
    @Override
    protected final void onInit(Bundle args) {
        super.onInit(args);
        // Expects a CarOrder stored under "param_order_bean"; a missing entry leaves the fallback
        // null.
        this.paramOrder = (CarOrder) args.getSerializable("param_order_bean");
        if (this.syncTripManager == null) {
            initSyncTripManager();
            if (this.view != null) {
                ((ISctxView) this.view).setSyncTripManager(this.syncTripManager);
            }
        }
        registerPushListeners();
        subscribeEvents();
        registerOrderStateReceiver();
        // Clears markers tagged CAR_SLIDING_MARKER_TAG from the map before travel can start.
        removeCarSlidingMarker();
        checkOrderStatus();
    }

    /**
     * Mirrors onInit: it unregisters the push listeners and the order-state receiver, then stops
     * and destroys the manager and releases the icon helper.
     */
    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        unregisterPushListeners();
        unregisterOrderStateReceiver();
        releaseSyncTrip();
    }

    private void registerOrderStateReceiver() {
        DiDiEventManager.getInstance().registerReceiver("event_order_state_change", this.orderStateReceiver);
    }

    private void unregisterOrderStateReceiver() {
        DiDiEventManager.getInstance().unregisterReceiver("event_order_state_change", this.orderStateReceiver);
    }

    /**
     * Reads the order's top-level status and substatus, not orderState. Status 4 starts the trip,
     * which is safe to repeat because startSyncTrip skips a running trip. Substatus 4006 also
     * requests the map resource, which is sent at most once.
     */
    private void checkOrderStatus() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }
        if (order.status == 4) {
            startSyncTrip();
            if (order.substatus == 4006) {
                requestMapResource();
            }
        }
    }

    /**
     * Each listener is unregistered before being registered. Location bytes go to pushData, and
     * route bytes go to handlePushMessage; both are dropped while travel is not running.
     */
    private void registerPushListeners() {
        PushManager.unregisterDriversLocationListener();
        PushManager.registerDriversLocationListener(bytes -> SctxPresenter.this.handleDriverLocation(bytes));
        PushManager.unregisterDriversMigrationRoutesListener();
        PushManager.registerDriversMigrationRoutesListener(bytes -> SctxPresenter.this.handleMigrationRoutes(bytes));
    }

    /**
     * Also ignores null payloads, so the manager only receives real location data.
     */
    private void handleDriverLocation(byte[] bytesData) {
        if (this.syncTripManager != null && this.syncTripManager.isTravelRunning() && bytesData != null) {
            this.syncTripManager.pushData(bytesData);
        }
    }

    /**
     * Wraps the bytes as a GET_NEW_ROUTE_DATA push message before checking the manager. The
     * message is discarded when no trip is running.
     */
    private void handleMigrationRoutes(byte[] bytesData) {
        SyncTripPushMessage pushMessage = new SyncTripPushMessage(SyncTripPushMessage.PushMsgType.PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA, bytesData);
        if (this.syncTripManager != null && this.syncTripManager.isTravelRunning()) {
            this.syncTripManager.handlePushMessage(pushMessage);
        }
    }

    private void unregisterPushListeners() {
        PushManager.unregisterDriversLocationListener();
        PushManager.unregisterDriversMigrationRoutesListener();
    }

    /**
     * Every subscription is marked autoRelease, which is why onPreDestroy has no matching
     * unsubscribe calls.
     */
    private void subscribeEvents() {
        subscribeEvent("event_onservice_passenger_onservice", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
                // Switches to OnTrip before building the property. buildOrderProperty still
                // reports WaitPick unless the substatus is 4006.
                SctxPresenter.this.orderStat = OrderStat.OnTrip;
                SyncTripOrderProperty property = SctxPresenter.this.buildOrderProperty();
                if (!(property == null || SctxPresenter.this.syncTripManager == null)) {
                    SctxPresenter.this.syncTripManager.updateOrderProperty(property);
                }
                SctxPresenter.this.requestMapResource();
            }
        }).autoRelease();
        subscribeEvent("event_onservice_driver_arrive", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
                // Passing (0, 0) gives eta 1 and distance "0.1" after clamping. The message itself
                // comes from the order's substatus.
                SctxPresenter.this.updateBubbleText(0, 0);
            }
        }).autoRelease();
        // Forwards the container's positions and elements to the view's showRoute, skipping a null
        // container or a detached view.
        subscribeEvent("event_onservice_sctx_zoom", new BaseEventPublisher.OnEventListener<LatLngElementContainer>() {
            @Override
            public void onEvent(String str, LatLngElementContainer latLngElementContainer) {
                LatLngElementContainer container = latLngElementContainer;
                if (SctxPresenter.this.view != null && container != null) {
                    ((ISctxView) SctxPresenter.this.view).showRoute(container.positions, container.elements);
                }
            }
        }).autoRelease();
        subscribeEvent("event_onservice_sctx_map_margin_change", new BaseEventPublisher.OnEventListener<SctxZoomMargin>() {
            @Override
            public void onEvent(String str, SctxZoomMargin sctxZoomMargin) {
                SctxZoomMargin margin = sctxZoomMargin;
                if (SctxPresenter.this.view != null) {
                    ((ISctxView) SctxPresenter.this.view).setNavigationLineMargin(margin.leftMargin, margin.rightMargin, margin.topMargin, margin.bottomMargin);
                }
            }
        }).autoRelease();
        subscribeEvent("event_onservice_modify_dest_success", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
                SyncTripOrderProperty property = SctxPresenter.this.buildOrderProperty();
                if (property != null && SctxPresenter.this.syncTripManager != null) {
                    SctxPresenter.this.syncTripManager.updateOrderProperty(property);
                }
            }
        }).autoRelease();
        subscribeEvent("event_xpanel_status_changed", new BaseEventPublisher.OnEventListener<IFeatureXPanelCore.Status>() {
            @Override
            public void onEvent(String str, IFeatureXPanelCore.Status status) {
                // Every panel status other than NORMAL hides the bubble.
                SctxPresenter.this.setInfoWindowVisible(status == IFeatureXPanelCore.Status.NORMAL);
            }
        }).autoRelease();
        // Produces the bubble's right-hand price text.
        subscribeEvent("event_realtime_time_price_count", new BaseEventPublisher.OnEventListener<OrderRealtimePriceCount>() {
            @Override
            public void onEvent(String str, OrderRealtimePriceCount orderRealtimePriceCount) {
                OrderRealtimePriceCount event = orderRealtimePriceCount;
                // The price comes from String.format with the fee's own format and value. A
                // non-empty result is stored at index 1 and the bubble is rebuilt.
                if (event.mapFee != null) {
                    String price = String.format(event.mapFee.feeFormat, event.mapFee.feeValue);
                    if (!TextUtils.isEmpty(price)) {
                        SctxPresenter.this.bubbleTexts[1] = HighlightUtil.applyStyleSpansWithBold(price, 14, Color.parseColor("#FF00AA"), null, true);
                        SctxPresenter.this.showInfoWindow();
                    }
                }
            }
        }).autoRelease();
        subscribeEvent("event_serial_order_update", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String str, BaseEventPublisher.NullEvent nullEvent) {
                // Runs refreshRouteInfo directly on the event's thread rather than through
                // UiThreadHandler.
                SctxPresenter.this.refreshRouteInfo();
            }
        }).autoRelease();
    }

    /**
     * Asks for the red-packet operation card for the current order type. Only the first resource
     * is used. The manager later reports where it placed that resource, and the rectangle is
     * published as "event_onservice_map_resource".
     */
    private void requestMapResource() {
        if (!this.mapResourceRequested) {
            this.mapResourceRequested = true;
            LorreTroRequest.getOperationCard(this.context, LorreTroResourceConstant.INSTANCE.getRedPacketKey(CarOrderHelper.getOrderType()), new ResponseListener<OperationCardResponse>() {
                @Override
                public final void onSuccess(OperationCardResponse object) {
                    OperationCardResponse response = object;
                    super.onSuccess(response);
                    // A null response, null data or empty resource list ends here, and because of
                    // the flag no retry follows.
                    if (response != null && response.data != null && !response.data.resources.isEmpty()) {
                        final LorreTroResExtendModel resModel = response.data.resources.get(0);
                        RectPositionParam rectPositionParam = new RectPositionParam();
                        // Halves the image's width and height before passing them to
                        // DisplayUtil.a; for example, an imageWidth of 300 passes 150.0f.
                        rectPositionParam.resourceWidth = DisplayUtil.a(SctxPresenter.this.context, ((float) resModel.imageWidth) / 2.0f);
                        rectPositionParam.resourceHeight = DisplayUtil.a(SctxPresenter.this.context, ((float) resModel.imageHeight) / 2.0f);
                        // The manager calls this with the placed rectangle. Each call publishes a
                        // new MapResourceInfo built from the same resource model.
                        rectPositionParam.rectPositionListener = new RectPositionParam.RectPositionListener() {
                            @SuppressLint({"DefaultLocale"})
                            @Override
                            public final void onGetRectPosition(int left, int top, int width, int height) {
                                LogUtil.logDebugRemote(String.format("MapResource RectPosition = %d, %d, %d, %d", Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(width), Integer.valueOf(height)));
                                SctxPresenter.this.publishEvent("event_onservice_map_resource", new MapResourceInfo(resModel, left, top, width, height));
                            }
                        };
                        LogUtil.logDebug("MapResource setRectPositionParam()");
                        if (SctxPresenter.this.syncTripManager != null) {
                            SctxPresenter.this.syncTripManager.setRectPositionParam(rectPositionParam);
                        }
                    }
                }
            });
        }
    }

    /**
     * Forwards the presenter's start to the manager's onStart when a manager exists.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (this.syncTripManager != null) {
            this.syncTripManager.onStart();
        }
    }

    /**
     * Forwards the presenter's stop to the manager's onPause.
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (this.syncTripManager != null) {
            this.syncTripManager.onPause();
        }
    }

    /**
     * The manager may still be null here. onInit passes it to the view again if it is created
     * later.
     */
    private void attachView(ISctxView view) {
        super.setView(view);
        view.setSyncTripManager(this.syncTripManager);
    }

    private void startSyncTrip() {
        // Setup and startTravel() run only while travel is not running, so repeated status checks do not restart the
        // trip.
        if (this.syncTripManager != null && !this.syncTripManager.isTravelRunning()) {
            setupSyncTrip();
            this.syncTripManager.startTravel();
        }
    }

    /**
     * The order matters: the icon helper must exist before applyOrderProperty reads getCarIcon and
     * before its icon is pushed here. Because buildSctxConfig never returns null, carIconHelper is
     * set when the last line runs.
     */
    private void setupSyncTrip() {
        initCarIconHelper(buildSctxConfig());
        applyOrderProperty();
        updateCarIcon(this.carIconHelper.getIcon());
    }

    /**
     * Uses the default fast-car drawable unless the driver has a non-empty mapCarImage, in which
     * case the helper is told to load that image.
     */
    private SctxConfig buildSctxConfig() {
        SctxConfig config = new SctxConfig();
        config.iconResId = R.drawable.oc_map_fastcar_driver;
        CarOrder order = getOrder();
        if (order != null && order.carDriver != null && !TextUtils.isEmpty(order.carDriver.mapCarImage)) {
            config.carImageUrl = order.carDriver.mapCarImage;
            config.useCarImage = true;
        }
        // Multiplies the configured going frequency by 1000; a value of 3 gives 3000.
        config.goingFrequency = MisConfigStore.getInstance().getSmooth().getGoingFrequency() * 1000;
        return config;
    }

    /**
     * The helper calls onCarIconLoaded when its icon becomes available, and that method pushes the
     * new icon to the view.
     */
    private void initCarIconHelper(SctxConfig config) {
        if (config != null) {
            this.carIconHelper = new CarIconHelper(this.context, config.iconResId, config.carImageUrl, () -> SctxPresenter.this.onCarIconLoaded());
            this.carIconHelper.loadIcon(config.useCarImage);
        }
    }

    private void onCarIconLoaded() {
        if (this.carIconHelper != null) {
            updateCarIcon(this.carIconHelper.getIcon());
        }
    }

    private void updateCarIcon(BitmapDescriptor carIcon) {
        if (this.view != null) {
            ((ISctxView) this.view).setCarIcon(carIcon);
        }
    }

    /**
     * Substatus 4006 switches orderStat to OnTrip before the property is built. Travel is enabled
     * and the property is sent only when buildOrderProperty returns non-null; otherwise
     * startTravel is still called without a property.
     */
    private void applyOrderProperty() {
        CarOrder order = getOrder();
        if (order != null && order.substatus == 4006) {
            this.orderStat = OrderStat.OnTrip;
        }
        if (getCarIcon() != null && this.view != null) {
            ((ISctxView) this.view).setCarIcon(getCarIcon());
        }
        this.orderProperty = buildOrderProperty();
        if (this.orderProperty != null) {
            this.syncTripManager.setTravelEnabled(true);
            this.syncTripManager.updateOrderProperty(this.orderProperty);
        }
    }

    /**
     * Returns null when there is no order, no driver, an empty driver id, or a start or end
     * address that cannot become a LatLng. The start address is used for both the get-on and start
     * positions.
     */
    private SyncTripOrderProperty buildOrderProperty() {
        CarOrder order = getOrder();
        if (order == null || order.carDriver == null || TextKit.isEmpty(order.carDriver.did)) {
            return null;
        }
        LatLng driverStartLatlng = LatLngUtil.toLatLng(order.startAddress);
        if (driverStartLatlng == null) {
            return null;
        }
        LatLng oiLanLatLng = LatLngUtil.toLatLng(order.endAddress);
        if (oiLanLatLng == null) {
            return null;
        }
        LatLngUtil.orderToLatLng(order);
        SyncTripOrderProperty property = new SyncTripOrderProperty();
        // Uses the configured key for the product, level and combo type. When that key is empty,
        // it falls back to BusinessRegistry.getSecretById for the product id.
        String accKey = CarConfigStore.getInstance().getAccKey(order.productIdInAccKey, order.requireLevel, order.comboType);
        if (!TextUtils.isEmpty(accKey)) {
            property.accKey = accKey;
        } else {
            property.accKey = BusinessRegistry.getSecretById(order.productid);
        }
        property.orderGetOnPosition = driverStartLatlng;
        property.orderDestPosition = oiLanLatLng;
        property.orderStartPosition = driverStartLatlng;
        property.orderId = order.oid;
        property.travelId = "";
        property.lastOrderId = order.lastOrderId;
        property.bizType = order.productid;
        property.driverId = NumberKit.parseLong(order.carDriver.did);
        property.token = LoginFacade.c();
        property.passengerPhone = LoginFacade.b();
        // OnTrip is reported only when the effective substatus is 4006; otherwise the stage is
        // WaitPick. For example, OnTrip with substatus 4003 sends WaitPick's value.
        property.orderStage = (this.orderStat == OrderStat.OnTrip && (order.orderState == null ? order.substatus : order.orderState.subStatus) != 4006 ? OrderStat.WaitPick : this.orderStat).getValue();
        return property;
    }

    /**
     * Stops travel before destroying the manager. The icon helper is released and cleared, so
     * getCarIcon returns null afterwards.
     */
    private void releaseSyncTrip() {
        if (this.syncTripManager != null) {
            this.syncTripManager.stopTravel();
            this.syncTripManager.onDestroy();
        }
        if (this.carIconHelper != null) {
            this.carIconHelper.release();
            this.carIconHelper = null;
        }
    }

    private BitmapDescriptor getCarIcon() {
        if (this.carIconHelper != null) {
            return this.carIconHelper.getIcon();
        }
        return null;
    }

    /**
     * Used when the manager, config and property are built. checkOrderStatus, updateBubbleText and
     * showInfoWindow call CarOrderHelper.getCurrentOrder directly and skip this fallback.
     */
    private CarOrder getOrder() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order != null) {
            return order;
        }
        // Fall back to the order passed in the init arguments and store it.
        if (this.paramOrder != null) {
            order = this.paramOrder;
            DDTravelOrderStore.setOrder(order);
        }
        return order;
    }

    /**
     * Removes every map element with this tag, which is the same tag showInfoWindow uses to find
     * the car marker.
     */
    private void removeCarSlidingMarker() {
        this.businessContext.getMap().removeByTag("CAR_SLIDING_MARKER_TAG");
    }
}
