/*
 * Drives the map layer of a home page on which a rider picks a departure point: a draggable
 * departure pin with a styled bubble, a sliding-car layer, parking-line drawing, station,
 * recommendation and live-photo cards, and launchers for the address pickers. enter() builds the
 * car layer and registers a local broadcast receiver and a login listener; update() swaps in a new
 * MainPageSceneParam, re-wires listeners on the inherited departurePin and rebuilds the car layer;
 * leave() tears these down again. Departure changes arrive through onPinAddressChanged or the
 * departure-selected broadcast, which refresh the cached departureAddress, lastLatLng and change
 * time, then the bubble and the car positions. Many public entry points return early while the
 * inherited active flag is false.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.gallery.DepartureLiveGalleryUtil;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.IDepartureCardListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.scene.mainpage.params.ScanQRResultParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.DepartureAddressConverter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.MapOdUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureController80;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.drn.DrnExchangeStore;
import com.didi.sdk.map.mappoiselect.drn.DrnHomepageExchangeModel;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.RealPicUtil;
import com.sdk.od.MapODManager;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.homecompany.AddressApiImpl;
import com.sdk.poibase.homecompany.AddressModel;
import com.sdk.poibase.model.IOmegaErrorBean;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.TagContentAndColor;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.scene.SceneInfoResult;
import com.sdk.poibase.util.GlobalUtils;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AnyCarMainPageSceneV8 extends MainPageScene<MainPageSceneParam> {

    /**
     * Log tag used by every L.i call in this class except the two parking-line logs, which use
     * "departuretask".
     */
    private static final String TAG = "AnyCarMainPageSceneV8";

    /**
     * Read once at construction and final, so the broadcast receiver's choice between the two
     * departure-switch paths stays fixed for the life of this scene instance.
     */
    public final boolean useNewDepartureSwitchPage = MapFlowApolloUtils.isUseNewDepartureSwitchPage();
    /**
     * Replaced by setCurrentBusinessConfig; its callerId is copied into each parking-line request,
     * with an empty string when it is null.
     */
    public BusinessConfig businessConfig;
    /**
     * Rebuilt by enter(), update() and updateCarSlidingInterval() through componentManager;
     * leave() destroys it and sets it to null, which is why callers null-check it.
     */
    public CarSliding carSliding;
    /**
     * Starts at -1, which no clamped duration can equal, so the first updateCarSlidingInterval
     * call while active always rebuilds the car layer.
     */
    public int currentSlidingInterval = -1;
    /**
     * Last departure position with non-zero latitude and longitude; stays null until
     * departureAddressChanged receives one, and is replayed into each rebuilt or resumed car
     * layer.
     */
    public LatLng lastLatLng;
    public final IDidiAddressApi addressApi;
    /**
     * Last PoiSelectParam handed to a picker launcher; station cards read its entrancePageId and
     * sendHistory passes it back to the POI API.
     */
    public PoiSelectParam poiSelectParam;
    /**
     * Scene-local copy of the newest departure with a non-null poi, preferred by update() over the
     * shared store when lastDepartureChangeTime is newer.
     */
    public com.didi.map.model.DepartureAddress departureAddress;
    /**
     * Wall-clock millis of the last accepted departure change; -1 means none yet, so update()
     * falls back to the DepartureLocationStore cache.
     */
    public long lastDepartureChangeTime = -1L;
    /**
     * Draws and removes parking lines and gray image markers for this scene; created with the
     * "homepage_v8" tag and left through leave() or onRemoveParkingLine.
     */
    public final MapElementDrawScene mapElementDrawScene;

    /**
     * Creates the draw scene on the map view's map, seeds businessConfig from the param and builds
     * the address API from the param's context; mapView and param.context must be non-null.
     */
    public AnyCarMainPageSceneV8(MainPageSceneParam param, MapView mapView,
                                 ComponentManager manager) {
        super(param, mapView, manager);
        this.mapElementDrawScene = new MapElementDrawScene(mapView.getMap(), "homepage_v8");
        this.businessConfig = param.config;
        addressApi = DidiAddressApiFactory.createApi(param.context);
    }

    @Override
    public String getID() {
        // Constant scene id; update() also stamps it on departurePin through setSceneId.
        return "ANYCAR_MAINPAGE_SCENE_V8_ID";
    }

    /**
     * Rebuilds the departure bubble from scratch for the given address: any existing bubble is
     * removed first, so each call leaves at most one bubble created here. Only main page versions
     * 85 and 86 with a non-null address and poi get a bubble; otherwise it is removed and the
     * method returns. A poi without extend_info gets a plain bubble with the display name and an
     * arrow; with extend_info it also gets a top label, a corner label, a real-photo image and a
     * possible follow-up scene-info request.
     */
    public final void updateDepartureBubble(final com.didi.map.model.DepartureAddress departureAddress) {
        // Without a pin there is nothing to attach a bubble to, so the version check below is
        // skipped entirely.
        if (departurePin == null) {
            return;
        }
        // 起点气泡
        if ((param.mainPageVersion != 85 && param.mainPageVersion != 86) || departureAddress == null || departureAddress.poi == null) {
            departurePin.removeDepartureBubble(false);
            return;
        }

        // Captured as final because the click listeners and the Glide target below read it after
        // this method has returned.
        final RpcPoi info = departureAddress.poi;
        // Plain-bubble path: no extend_info means no top label, photo or corner label, and
        // tracking uses pageId "homepage" rather than "homepage_v8".
        if (info.extend_info == null) {
            departurePin.removeDepartureBubble(false);
                // createNewCommonBubble may return null, in which case no bubble is shown but the
                // method still returns.
                final NewCommonBubble bubble = departurePin.createNewCommonBubble(NewCommonBubble.class);
                if (bubble != null) {
                    bubble.setEnableFontScale(true);
                    // The header click listener is looked up at click time, so a later
                    // setPinHeaderClickListener call also applies to a bubble that is already
                    // showing.
                    bubble.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (departurePin != null && departurePin.getPinHeaderClickListener() != null) {
                                departurePin.getPinHeaderClickListener().onClick(v);
                            }
                        }
                    });
                /* 设置埋点参数 */
                final BaseBubble.BubbleExtOmegaParam extOmegaParam = new BaseBubble.BubbleExtOmegaParam();
                extOmegaParam.pageId = "homepage";
                bubble.setExtOmegaParam(extOmegaParam);
                if (info.base_info != null) {
                    bubble.setText(info.base_info.displayname);
                }
                // DEFAULT view type with no extra data; the right arrow is always shown here
                // because drift handling needs extend_info.
                bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);
                bubble.setShowRightArrow(true);
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
                bubble.show();
            }
            // Returns so the rich path below, which dereferences extend_info, never runs for this
            // poi.
            return;
        }
        // 判断气泡是否真实照片气泡
        final RealPicUtil.BubbleIconType bubbleIconType;
        // Stays empty unless a real-photo profile is present; it is the URL Glide loads further
        // down.
        String bubbleProfile = "";
        TagContentAndColor bubbleTopLabel = info.extend_info.bubbleTopLabel;
        // A pickupGuideInfo with a non-empty bubbleProfile makes this a real-photo bubble; for
        // example a profile URL with pickupGuideInfo set gives REAL_PICS, while pickupGuideInfo
        // with an empty profile gives DEFAULT.
        if (info.extend_info.pickupGuideInfo != null
                && !TextUtils.isEmpty(info.extend_info.pickupGuideInfo.bubbleProfile)) {
            bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS;
            bubbleProfile = info.extend_info.pickupGuideInfo.bubbleProfile;
        } else {
            bubbleIconType = RealPicUtil.BubbleIconType.DEFAULT;
        }
        // The old bubble is removed before the new one is created, which keeps a single bubble on
        // the pin.
        departurePin.removeDepartureBubble(false);
        final NewCommonBubble bubble = departurePin.createNewCommonBubble(NewCommonBubble.class);
        // Location-drift points replace the right arrow with a text button and have their bubble
        // clicks and label impressions tracked.
        final boolean isLocDriftPoi = info.isLocAbnormalPoi();
        if (bubble != null) {
            // 气泡顶部标签文案
            final String topTagText = bubbleTopLabel != null ? bubbleTopLabel.content : "";
            bubble.setEnableFontScale(true);
            bubble.setOnClickListener(view -> {
                if (departurePin != null && departurePin.getPinHeaderClickListener() != null) {
                    departurePin.getPinHeaderClickListener().onClick(view);
                }
                if (isLocDriftPoi) {
                    MapFlowOmegaUtils.trackLocDriftRemindCk(topTagText, "homepage_v8");
                }
            });
            /* 设置埋点参数 */
            final BaseBubble.BubbleExtOmegaParam extOmegaParam = new BaseBubble.BubbleExtOmegaParam();
            // The rich bubble tracks under "homepage_v8", unlike the plain bubble above.
            extOmegaParam.pageId = "homepage_v8";
            bubble.setExtOmegaParam(extOmegaParam);
            if (info.base_info != null) {
                bubble.setText(info.base_info.displayname);
            }

            // 气泡顶部标签
            if (bubbleTopLabel != null && !TextUtils.isEmpty(bubbleTopLabel.content)) {
                // Label text color falls back to white when contentColor cannot be parsed.
                bubble.setTopTagText(bubbleTopLabel.content);
                bubble.setTopTagTextColor(KtPoiUtilsKt.parseColor(bubbleTopLabel.contentColor, Color.WHITE));

                // Two or more background colors use only the first two; a list such as [c1, c2,
                // c3] becomes {c1, c2}.
                if (!com.didi.sdk.util.collection.CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() >= 2) {
                    bubble.setTopTagColor(new int[]{
                            KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0)),
                            KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(1))
                    });
                }

                // Exactly one background color gives a one-element array; an empty or null list
                // leaves the bubble's default tag color.
                if (!com.didi.sdk.util.collection.CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() == 1) {
                    bubble.setTopTagColor(new int[]{
                            KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0))
                    });
                }

                bubble.setTopTagIconUrl(bubbleTopLabel.icon);

                // Impression tracking fires only when a top label with text exists and the poi is
                // flagged as location drift.
                if (info.isLocAbnormalPoi()) {
                    MapFlowOmegaUtils.trackLocDriftRemindSw(bubbleTopLabel.content,
                            "homepage_v8");
                }
            }

            // 气泡角标
            NewCommonBubbleRealPicLabelType type = NewCommonBubbleRealPicLabelType.NONE;
            // The corner label type comes from pickupGuideInfo.type and stays NONE when there is
            // no guide info; NONE also gates the scene-info request at the end.
            if (info.extend_info.pickupGuideInfo != null) {
                type = NewCommonBubble.getNewCommonBubbleRealPicLabelType(info.extend_info.pickupGuideInfo.type);
                bubble.setLabelPicUrl(info.extend_info.pickupGuideInfo.labelPic);
            }
            bubble.setRealPicLabelType(type);

            bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);
            // For real-photo bubbles show() is deferred until the image finishes loading or fails,
            // so the bubble appears only after the network round trip.
            if (bubbleIconType == RealPicUtil.BubbleIconType.REAL_PICS) {

                // Opens the guide page when a jump URL exists, otherwise the image detail page
                // when pictures exist, and does nothing when neither is present.
                bubble.setBubbleRealPicClickListener(v -> {
                    if (info.extend_info == null || info.extend_info.pickupGuideInfo == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(info.extend_info.pickupGuideInfo.jumpUrl)) {
                        RealPicUtil.gotoGuideInfoPage(param.context, mapView, info, false);
                    } else if (!CollectionUtil.isEmpty(info.extend_info.pickupGuideInfo.pics)) {
                        RealPicUtil.gotoImageDetailPage(param.context, info, createImageDetailPageParam());
                    }
                });
                bubble.setShowRightArrow(!isLocDriftPoi);
                bubble.setShowRightTextBtn(isLocDriftPoi);
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
                // Loads with the application context, so the request is not bound to an activity
                // or fragment lifecycle.
                Glide.with(mapView.getContext().getApplicationContext())
                        .asBitmap()
                        .load(bubbleProfile)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The bitmap is set before show() so the bubble first appears with
                                // its photo.
                                bubble.setRealPicBubbleBmp(resource);
                                bubble.show();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed load still shows the bubble, without the photo.
                                super.onLoadFailed(errorDrawable);
                                bubble.show();
                            }
                        });
            } else {
                // Non-photo path: same arrow, text-button and position setup, then an immediate
                // show().
                bubble.setShowRightArrow(!isLocDriftPoi);
                bubble.setShowRightTextBtn(isLocDriftPoi);
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
                bubble.show();
            }

            // 港澳场景下查询起点的场景照片
            // 需用反查点数组，所以只在反查点后查询
            if (type == NewCommonBubbleRealPicLabelType.NONE && GlobalUtils.isLocInHK(mapView.getContext())) {
                // hasRequestHKPicSearchId (inherited) allows one scene-info request per searchId;
                // it is set before the request and before the null check, so a null sceneParam
                // also blocks retries for that searchId. A reverse-stations result must already be
                // in the store because its recommended start points feed the request.
                if (!TextUtils.equals(hasRequestHKPicSearchId, info.searchId)
                        && DepartureLocationStore.getInstance().getReverseStationsInfo() != null) {
                    hasRequestHKPicSearchId = info.searchId;
                    SceneInfoParam sceneParam = MapFlowViewCommonUtils.getSceneParamForPicInfo(param,
                            DepartureLocationStore.getInstance().getReverseStationsInfo().getRecStartPoints(),
                            mapView.getContext());
                    if (sceneParam == null) {
                        return;
                    }
                    // On success the photo card and this bubble are rebuilt for the same address;
                    // the recursive updateDepartureBubble call cannot re-request because the
                    // searchId now matches. Failures are ignored.
                    mPoiBaseApi.getSceneInfo(sceneParam, new IPoiBaseApi.OnPoiBaseCallback<SceneInfoResult>() {
                        @Override
                        public void onSuccess(SceneInfoResult sceneInfoResult) {
                            if (sceneInfoResult != null) {
                                upDateDepartureRealPicCard(departureAddress, mapView.getContext());
                                updateDepartureBubble(departureAddress);
                            }
                        }

                        @Override
                        public void onFail(IOmegaErrorBean error) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding old, LatLng latLng, boolean trigger) {
        super.resetToCurrentLatlng(old, latLng, trigger);
        if (carSliding != null) {
            carSliding.cancelPending();
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, boolean cameraTrigger) {
        super.resetToCurrentLatlng(padding, cameraTrigger);
        if (carSliding != null) {
            carSliding.cancelPending();
        }
    }

    @Override
    public void enter() {
        super.enter();
        if (mapView != null && mapView.getContext() != null) {
            Context context = mapView.getContext();
            L.i(TAG, "NetUnion: " + "true");
            // Each enter turns on the location manager's business net union and sets a product id:
            // the param's bizId when a getter is present, otherwise the fixed fallback 666.
            DIDILocationManager.getInstance(context).setBusinessNetUnion(true);

            if (param != null && param.bizIdGetter != null) {
                L.i(TAG, "NetUnion: " + "productId: " + param.bizIdGetter.getBizId());
                DIDILocationManager.getInstance(context).setProductId(String.valueOf(param.bizIdGetter.getBizId()));
            } else {
                L.i(TAG, "NetUnion: " + "productId: " + 666);
                DIDILocationManager.getInstance(context).setProductId(String.valueOf(666));
            }
        }
        //标记默认显示灰色图片marker
        if (mapElementDrawScene != null) {
            // Gray image markers are re-enabled on each enter and each update.
            mapElementDrawScene.setDispalyGrayImgMarker(true);
        }

        L.i(TAG, " enter()--param.mainPageVersion" + param.mainPageVersion);
        // The drag counter is reset here, in update() and in leave().
        DepartureController80.resetMapDragTimes();
        //创建并显示小车滑动组件
        int duration = param.slidingInterval;
        // Intervals of 1000 ms or less are replaced by 5000 ms; for example 800 becomes 5000,
        // while 1500 is kept.
        if (duration <= 1000) {
            duration = 5000;
        }
        carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
        param.carBitmapDescriptor,
        param.bizIdGetter, param.capacitiesGetter
        , duration));
        // The car layer is shown right away but is only positioned once a departure arrives.
        carSliding.show();

        IntentFilter filter = new IntentFilter();
        // Both actions are handled by departureReceiver: a confirmed departure selection and a
        // change of the home or company address.
        filter.addAction("sdk_address_departure_selected_action");
        filter.addAction("sdk_address_home_and_company_selected_action");
        // Way and end points held by the OD manager are cleared on each enter.
        MapODManager.Companion.getInstance().clearAllWayEndPoi();
        // Registered on the application context's LocalBroadcastManager; leave() unregisters
        // through the same instance.
        LocalBroadcastManager.getInstance(param.context.getApplicationContext()).registerReceiver(departureReceiver, filter);
        OneLoginFacade.getFunction().addLoginListener(loginListener);
        showMyLocationMarker();
    }


    /**
     * Called when the user starts dragging the bubble or the map; every pending mainHandler
     * message is dropped before the bubble is removed.
     */
    public void departureStartDragging() {
        // 拖动气泡，拖动地图，都删除气泡
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        departurePin.removeDepartureBubble();
    }

    @Override
    public void removeFence() {
        // Only the pin's current fence is removed and hidden.
        if (departurePin != null) {
            departurePin.removeAndHideCurrentFence();
        }
    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig businessConfig, LatLng oldLatlng, String cooType, Padding padding, final boolean isDragMap) {
        this.businessConfig = businessConfig;
        if (departurePin != null) {
            departurePin.setBusinessConfig(businessConfig);
            if (isDragMap) {
                departurePin.setPinOperation("change_product");
                departurePin.forcePerformTask(true, oldLatlng, cooType, param.zoomLevel, padding);
            }
        }
    }

    @Override
    protected Float getPinZoom() {
        // The pin uses the same version-dependent default zoom as the rest of this scene.
        return getDefaultZoomLevel();
    }

    public Float getDefaultZoomLevel() {
        // 17 is returned only when mapView is null; otherwise the level depends on the map vendor,
        // context and the current param's mainPageVersion.
        Float zommLevel = 17f;
        if (mapView != null) {
            zommLevel = BestViewUtil.getAnyCarDefaultZoomLevel(mapView.getMapVendor(), mapView.getContext(), param.mainPageVersion);
        }
        return zommLevel;
    }

    @Override
    public void leave() {
        DepartureController80.resetMapDragTimes();
        super.leave();
        if (carSliding != null) {
            carSliding.destroy();
            carSliding = null;
        }
        if (mapElementDrawScene != null) {
            mapElementDrawScene.leave();
        }
        if (departureReceiver != null) {
            // departureReceiver is set to null after unregistering, so a repeated leave() skips
            // this step.
            LocalBroadcastManager.getInstance(param.context.getApplicationContext()).unregisterReceiver(departureReceiver);
            departureReceiver = null;
        }
        MapFlowCardManger.getInstance().clear();
        OneLoginFacade.getFunction().removeLoginListener(loginListener);
    }

    /**
     * Replaces the scene param and re-wires the pin. The location listener is stopped and started
     * so it is registered once. The padding-change flag, zoom level and common-address flag are
     * computed before param is replaced. Finally the bubble is rebuilt from whichever cache is
     * newer: this scene's departureAddress when lastDepartureChangeTime exceeds the store's save
     * time and a poi is present, otherwise the store's address converted to the old model.
     */
    public void update(MainPageSceneParam newParam) {
        super.update(newParam);
        LocationHelper.getInstance(mapView.getContext()).stopLocation(locationListener);
        LocationHelper.getInstance(mapView.getContext()).startLocation(locationListener);
        MainPageSceneParam old = param;
        // True only when both the old and the new padding are non-null and differ; a missing
        // padding on either side counts as no change.
        boolean isChange = (newParam != null && newParam.paddingGetter != null && newParam.paddingGetter.getPadding() != null
                && old != null && old.paddingGetter != null && old.paddingGetter.getPadding() != null)
                && !newParam.paddingGetter.getPadding().equals(old.paddingGetter.getPadding());
        L.i(TAG, "update--newParam.mainPageVersion=" + newParam.mainPageVersion + "--departurePin!= null==" + (departurePin != null) + "--sSceneValid--" + active + "padding==" + (newParam.paddingGetter != null ? newParam.paddingGetter.getPadding() : null) + "--isPadChange=" + isChange + "--param" + param);
        // getDefaultZoomLevel still reads the previous param here, so the zoom follows the old
        // mainPageVersion.
        newParam.zoomLevel = getDefaultZoomLevel();
        // Common addresses stay enabled only when the caller asked for them and the remote switch
        // allows scene info.
        newParam.isNeedCommonAddress = newParam.isNeedCommonAddress && MapFlowApolloUtils.isAllowGetSceneInfo();
        if (isChange) {
            // Runs before param is replaced, so the single-argument startMapStyleAnimation reads
            // the old newParam's mainPageVersion, not the new one.
            startMapStyleAnimation(newParam.paddingGetter.getPadding());
        }
        param = newParam;
        paddingGetter = param.paddingGetter;
        if (null != departurePin) {
            // Version 85 puts the pin into its min mode; any other version clears it.
            departurePin.setIsMin(newParam.mainPageVersion == 85);
            departurePin.setDisplayNameWithAdsorbPoint(false);
            departurePin.setAllowDragTrigger(true);

            if (mapElementDrawScene != null) {
                mapElementDrawScene.setDispalyGrayImgMarker(true);
            }

            departurePin.update(param);
            // Each listener is removed before it is added, so repeated updates leave one
            // registration of each on the pin.
            departurePin.removeMapOperationTriggerListener(newParam.mapOperationTriggerListener);
            departurePin.removePinListener(pinPoiListener);
            departurePin.removeDepartureListener(mDepartureListener);
            departurePin.addPinListener(pinPoiListener);
            departurePin.addDepartureListener(mDepartureListener);
            departurePin.addMapOperationTriggerListener(newParam.mapOperationTriggerListener);
            departurePin.setSceneId(getID());
            departurePin.setUpdateScene(true);
        }

        //更新小车滑动组件
        int duration = param.slidingInterval;
        if (duration <= 1000) {
            duration = 5000;
        }
        // Rebuilt on every update so the new newParam's bitmap, bizId and capacities take effect. It
        // is rendered at lastLatLng, which stays null until a departure with non-zero coordinates
        // arrives.
        carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                param.carBitmapDescriptor,
                param.bizIdGetter,
                param.capacitiesGetter,
                duration));
        carSliding.show();
        // The rebuilt layer is positioned at lastLatLng, which may still be null.
        carSliding.updateLocation(lastLatLng);

        //更新起点气泡
        if (lastDepartureChangeTime > DepartureLocationStore.getInstance().getSaveTimes() && this.departureAddress != null
                && this.departureAddress.poi != null) {
            //取本场景中缓存
            updateDepartureBubble(this.departureAddress);
        } else {
            //取DepartureLocationStore中缓存
            updateDepartureBubble(DepartureAddressConverter.convertToOldDepartureAddress(param.context, DepartureLocationStore.getInstance().getDepartureAddress()));
        }

        // The drag counter is reset and the scene marked active only after the pin and car layer
        // have been rewired.
        DepartureController80.resetMapDragTimes();
        active = true;
        showMyLocationMarker();
    }

    @Override
    public void updateCarSlidingInterval(int duration) {
        if (!active) {
            L.i(TAG, " updateCarSlidingInterval-return");
            return;
        }
        if (duration <= 1000) {
            duration = 5000;
        }
        if (currentSlidingInterval != duration) {
            currentSlidingInterval = duration;
            carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(),
                    param.carBitmapDescriptor,
                    param.bizIdGetter,
                    param.capacitiesGetter,
                    duration));
            carSliding.show();
            carSliding.updateLocation(lastLatLng);
        }
    }

    /**
     * searchId of the address last passed to upDateDepartureRealPicCard; a repeat of the same
     * searchId only switches the gallery's selected item.
     */
    public String lastSearchId = null;

    /**
     * Shows or updates the live photo gallery for a departure that has a guide picture card and
     * recommended start points; otherwise closes that dialog. lastSearchId is updated at the end
     * in every case, including the close path.
     */
    public void upDateDepartureRealPicCard(com.didi.map.model.DepartureAddress departureAddress, Context context) {
        if (departureAddress.pickupGuidePicCard != null && !CollectionUtil.isEmpty(departureAddress.pickupGuidePicCard.pics)
                && !CollectionUtil.isEmpty(departureAddress.recStartPoint)) {
            // Maps each gallery picture key to its recommended POI; the gallery is only driven
            // when the map, the picture list and the start-point list all have the same size and
            // the current poi has an index in the card.
            HashMap<String, RpcPoi> picsRpcPoiMap = DepartureLiveGalleryUtil.INSTANCE.getPicsRpcPoiList(departureAddress.pickupGuidePicCard, departureAddress.recStartPoint);
            DepartureLiveGalleryView view = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(context);
            // -1 means the current poi is not in the picture card, which skips the gallery update.
            int initIndex = DepartureLiveGalleryUtil.INSTANCE.getRpcPoiIndex(departureAddress.poi, departureAddress.pickupGuidePicCard);

            if (picsRpcPoiMap.size() == departureAddress.pickupGuidePicCard.pics.size() &&
                    picsRpcPoiMap.size() == departureAddress.recStartPoint.size() &&
                    initIndex != -1) {
                // 如果上下车点一样，则只进行选中item切换
                if (lastSearchId != null && lastSearchId.equals(departureAddress.getAddress().searchId)) {
                    // Same searchId as last time: only the selection moves, and the existing
                    // callback and data stay in place.
                    view.switchToPosition(initIndex);
                } else {
                    // A new searchId installs a fresh callback bound to this call's picsRpcPoiMap
                    // and then reloads the gallery data.
                    view.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
                        @Override
                        public void livePicClicked(int i, @NotNull String s) {
                            // Keys with no matching POI are ignored.
                            RpcPoi rpcPoi = picsRpcPoiMap.get(s);
                            if (rpcPoi == null) {
                                return;
                            }
                            PickupGuideInfo pickupGuideInfo = rpcPoi.extend_info.pickupGuideInfo;
                            if (pickupGuideInfo != null) {
                                //如果跳转路由为空，则通过图片链接加载图片详情页面
                                if (TextUtils.isEmpty(pickupGuideInfo.jumpUrl)) {
                                    // No jump route: the image detail page opens only when the POI
                                    // has pictures.
                                    if (!CollectionUtil.isEmpty(rpcPoi.extend_info.pickupGuideInfo.pics)) {
                                        RealPicUtil.ImageDetailPageParam pageParam = createImageDetailPageParam();
                                        RealPicUtil.gotoImageDetailPage(param.context, rpcPoi, pageParam);
                                    }
                                } else {
                                    RealPicUtil.gotoGuideInfoPage(param.context, mapView, rpcPoi, false);
                                }
                            }
                        }

                        @Override
                        public void livePicClosed() {
                            // Closing and confirming both just close the live gallery dialog.
                            MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                        }

                        @Override
                        public void livePicConfirmBtnClicked() {
                            MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                        }

                        @Override
                        public void livePicSwitched(int i, @NotNull String s) {
                            RpcPoi rpcPoi = picsRpcPoiMap.get(s);
                            if (rpcPoi != null) {
                                RpcPoiBaseInfo rpcPoiBaseInfo = rpcPoi.base_info;
                                // Switching pictures moves the pin to that POI's coordinates as
                                // gcj02 at the default zoom, which in turn drives the normal
                                // departure-change flow.
                                LatLng recAdsorbLatlng = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);
                                departurePin.setDepartureLocation(recAdsorbLatlng, true, getDefaultZoomLevel(),
                                        true, true, "gcj02");
                            }
                        }
                    });
                    // This local param shadows the scene's param field for the rest of this block.
                    MapFlowSceneParam param = new MapFlowSceneParam ();
                    param.liveGalleryPageId = DepartureLiveGalleryPageId.HOMEPAGE_V8;
                    // Loads the card, callback-backed map and starting index into the gallery
                    // view.
                    view.updateViewAndData(departureAddress.pickupGuidePicCard, param, picsRpcPoiMap, initIndex);
                }
            }
        } else {
            // Without pictures or recommended start points the gallery dialog is closed.
            MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
        }
        // Recorded even on the close path, so the next call with this searchId only switches
        // position.
        lastSearchId = departureAddress.getAddress().searchId;
    }

    @Override
    public void removeBubble() {
    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class c) {
        return null;
    }

    /**
     * Shows the recommended-departure card when the address asks for it; otherwise closes the
     * card's dialog if it is showing, or else clears its view.
     */
    public void upDateDepartureRecCard(com.didi.map.model.DepartureAddress departureAddress, Context context) {
        if (departureAddress.isShowDepartureRecCard) {
            MapFlowSceneParam mapFlowViewParam = new MapFlowSceneParam();
            // The scene info is read lazily: each getDepartureAddress call fetches the store's
            // current departure, and getPhoneNum returns the pin phone or an empty string when
            // param or pinInfo is missing.
            IMapFlowSceneInfo sceneInfo = new IMapFlowSceneInfo() {

                @Override
                public RpcPoi getDepartureAddress() {
                    RpcPoi departureAddress = null;
                    DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
                    if (address != null) {
                        departureAddress = address.getAddress();
                    }
                    return departureAddress;
                }

                @Override
                public String getPhoneNum() {
                    if (param != null && param.pinInfo != null) {
                        return param.pinInfo.getPhone();
                    }
                    return "";
                }
            };
            mapFlowViewParam.sceneInfo = sceneInfo;
            // The view is refreshed with the recommendation data and the dialog listener is
            // reattached on each show.
            MapFlowCardManger.getInstance().getDepartureRecCardView(context)
                    .updateViewAndData(departureAddress.departureRecInfor, mapFlowViewParam);
            MapFlowCardManger.getInstance().setDepartureRecCardListener(cardDialogListener);
        } else {
            // A missing input config or a dialog that is not showing falls through to clearing the
            // card view.
            MapFlowInputConfig config = MapFlowCardManger.getInstance().getMapFlowInputConfig("departure_rec_type");
            if (config != null) {
                MapFlowControllCallback controllCallback = config.getMapFlowControllCallback();
                if (controllCallback != null && controllCallback.isCardDialogShow()) {
                    controllCallback.onCloseCardDialog();
                } else {

                    MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
                }
            } else {
                MapFlowCardManger.getInstance().clearCardView("departure_rec_type");
            }
        }
    }

    /**
     * 推荐上车点卡片弹窗回调
     **/
    public final IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {
        // Tracks the card impression with the card's top title when the view is a
        // DepartureRecCardView, otherwise with an empty title.
        @Override
        public void onCardDialogShow(View view) {

            MapFlowOmegaUtils.trackMapFlowCardShow(view instanceof DepartureRecCardView ?
                            ((DepartureRecCardView) view).getTopTitle() : "",
                    1, param, DepartureLocationStore.getInstance().getDepartureAddress());
        }

        @Override
        public void onCardDialogDissmiss() {
            // A dismissal after the scene went inactive leaves the store's card-show state
            // untouched.
            if (!active) {
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };

    public IDepartureCardListener.CardType checkShowDepatureCard(com.didi.map.model.DepartureAddress departureAddress) {
        // Delegates directly to the base class implementation.
        return super.checkShowDepatureCard(departureAddress);
    }

    /**
     * Station card: with no station info, no function areas or no context, the dialog is closed if
     * showing and the card view cleared; otherwise the card is filled from the station data and
     * the adsorbed POI.
     */
    public void upDateStationV2Card(com.didi.map.model.DepartureAddress departureAddress, RpcPoiBaseInfo adsorbPoi, Context mContext) {
        if (departureAddress.stationV3Info == null ||
                CollectionUtil.isEmpty(departureAddress.stationV3Info.functionAreaList) ||
                mContext == null) {
            // getMapFlowInputConfig is called twice; both calls must return the same config for
            // the close to reach the shown dialog.
            if (MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type") != null) {
                MapFlowControllCallback controllCallback = MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type").getMapFlowControllCallback();
                if (controllCallback != null && controllCallback.isCardDialogShow()) {
                    controllCallback.onCloseCardDialog();
                }
            }
            MapFlowCardManger.getInstance().clearCardView("station_entrance_type");
        } else {
            //展示站点卡
            MapFlowSceneParam sceneParam = new MapFlowSceneParam();
            //入口页埋点参数
            if (poiSelectParam != null && !TextUtils.isEmpty(poiSelectParam.entrancePageId)) {
                // Entrance ids "homepage" and "homepage_v8" are reported as "homepage" only for
                // versions 85 and 86; for other versions entrancePageId stays unset, and any other
                // entrance id passes through unchanged.
                if ("homepage".equals(poiSelectParam.entrancePageId) || "homepage_v8".equals(poiSelectParam.entrancePageId)) {
                    if (param.mainPageVersion == 86 || param.mainPageVersion == 85) {
                        sceneParam.entrancePageId = "homepage";
                    }
                } else {
                    sceneParam.entrancePageId = poiSelectParam.entrancePageId;
                }
            }
            // pageId is always "homepage", whatever the entrance.
            sceneParam.pageId = "homepage";
            // Same lazy lookup as in the recommendation card: departure from the store at call
            // time, phone or an empty string.
            IMapFlowSceneInfo sceneInfo = new IMapFlowSceneInfo() {

                @Override
                public RpcPoi getDepartureAddress() {
                    RpcPoi departureAddress = null;
                    DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
                    if (address != null) {
                        departureAddress = address.getAddress();
                    }
                    return departureAddress;
                }

                @Override
                public String getPhoneNum() {
                    if (param != null && param.pinInfo != null) {
                        return param.pinInfo.getPhone();
                    }
                    return "";
                }
            };
            sceneParam.sceneInfo = sceneInfo;

            // Address parameters derived from the last picker param, which may be null when no
            // picker has been opened yet.
            AddressParam addressParam = BizUtil.getAddressFromPoiselectParam(poiSelectParam);
            // Changes made inside the station card report back through stationCardDataListener.
            MapFlowCardManger.getInstance().getStationCardParentView(mContext)
                    .updateStationView(addressParam, sceneParam, departureAddress.stationV3Info, adsorbPoi, stationCardDataListener);
        }
    }


    /**
     * Only onSelectFunctionArea acts; the other two callbacks are empty.
     */
    public final StationCardParentView.OnStationCardDataListener stationCardDataListener = new StationCardParentView.OnStationCardDataListener() {

        @Override
        public void upDateDepartureBubble(boolean isShow) {

        }

        @Override
        public void onSelectFunctionArea(StationV3FunctionArea stationV3FunctionArea) {
            // Selections arriving after the scene went inactive are dropped.
            if (!active) {
                return;
            }
            if (departurePin != null) {
                // The chosen area's fence is drawn with no extra argument and -1.0F as the float
                // value.
                departurePin.setStationV3FunctionAreaFence(stationV3FunctionArea, null, -1.0F);
            }
        }

        @Override
        public void onStationDialogShow() {

        }
    };

    /**
     * 扫一扫修改起点：将起点移动到扫码解析出的点位，提示成功并打点
     * **/
    public void scanQRModifyDeparture(@NonNull ScanQRResultParam scanParam) {
        // Moves the departure to the scanned point: the bubble is removed, pinLocation cleared,
        // the operation marked "scan_QR_poi", the scanned POI set as a sug-recommended point, the
        // fence hidden, and the pin forced to the new gcj02 position at the default zoom.
        L.i(TAG, "scanQRSetStartPointToPoi() scanParam== " + scanParam);
        RpcPoi targetPoint = scanParam.targetPoint;
        // A scan result without a POI or base info does nothing, not even the toast.
        if (targetPoint == null || targetPoint.base_info == null) {
            return;
        }
        RpcPoiBaseInfo endAddress = targetPoint.base_info;
        if (endAddress != null) {
            LatLng latLng = new LatLng(endAddress.lat, endAddress.lng);
            if (departurePin != null) {
                departurePin.removeDepartureBubble(false);
                pinLocation = null;
                departurePin.setPinOperation("scan_QR_poi");
                // 设置扫一扫属性
                departurePin.setSugRecPoi(targetPoint);
                departurePin.removeAndHideCurrentFence();
                departurePin.forcePerformTask(false, latLng, "gcj02", getDefaultZoomLevel(), true);
            }
            // The success toast and tracking run even when departurePin is null.
            if (param.context != null) {
                ToastHelper.showShortCompleted(param.context.getApplicationContext(), R.string.scan_qr_modify_departure_success_text);
            }
            MapFlowOmegaUtils.trackScanQRModifyDepartureSuccess();
        }
    }

    /**
     * 删除常用地址
     **/
    public void deleteCommonAddress(PoiSelectParam poiSelectParam) {
        // Address type 3 deletes home and 4 deletes company; other types delete nothing but still
        // follow the reporting steps below.
        if (param == null || param.context == null) {
            return;
        }
        if (poiSelectParam.addressType == 3) {
            AddressApiImpl.getInstance(param.context).deleteHome(poiSelectParam);
        } else if (poiSelectParam.addressType == 4) {
            AddressApiImpl.getInstance(param.context).deleteCompany(poiSelectParam);
        }
        // With a passenger id the remaining home and company data is re-read and reported with a
        // success toast; without one a failure toast and a null model are sent, and only when a
        // listener exists.
        if (param.pinInfo != null && !TextUtils.isEmpty(param.pinInfo.getPassengerId())) {
            String passengerId = param.pinInfo.getPassengerId();
            AddressModel addressModel = AddressApiImpl.getInstance(param.context).getHomeAndCompany(passengerId);
            ToastHelper.showShortCompleted(param.context,
                    param.context.getResources().getString(R.string.common_address_delete_success));
            if (param.homeAndCompanyAddressListener != null) {
                param.homeAndCompanyAddressListener.onGetCommonAddress(addressModel);
            }
        } else {
            if (param.homeAndCompanyAddressListener != null) {
                ToastHelper.showShortCompleted(param.context,
                        param.context.getResources().getString(R.string.common_address_delete_error));
                param.homeAndCompanyAddressListener.onGetCommonAddress(null);
            }
        }
    }

    //隐藏小车滑动
    @Override
    public void onPause() {
        // The car layer is hidden but kept, so onResume can show it again.
        super.onPause();
        if (carSliding != null) {
            carSliding.hide();
        }
    }

    //显示小车滑动并重新渲染
    @Override
    public void onResume() {
        // Shows the kept car layer again and replays the last known departure position.
        super.onResume();
        if (carSliding != null) {
            carSliding.show();
            carSliding.updateLocation(lastLatLng);
        }
    }

    public void setDepartureCardListener(IDepartureCardListener listener) {
        // Stores the listener in the inherited departureCardListener field.
        this.departureCardListener = listener;
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding) {
        if (departurePin != null) {
            // The fence is applied at the scene's default zoom level.
            departurePin.setStationFencePoi(stationFencePoi, padding, getDefaultZoomLevel());
        }
    }

    @Override
    protected void onPinAddressChanged(com.didi.map.model.DepartureAddress departureAddress) {
        // Pin-driven changes share the path used by departureAddressChanged.
        departureAddressChanged(departureAddress);
    }

    public void departureAddressChanged(com.didi.map.model.DepartureAddress departureAddress) {
        // Addresses with a null poi are ignored entirely, so the cache, timestamp, bubble and car
        // layer keep their previous state.
        if (departureAddress != null && departureAddress.poi != null) {
            this.departureAddress = departureAddress;
            // Marks this change as newer than the store's save time, which update() uses to pick
            // this cached address.
            lastDepartureChangeTime = System.currentTimeMillis();
            updateDepartureBubble(departureAddress);
            // A zero latitude or longitude does not move the car layer; for example (0, 116.4)
            // leaves lastLatLng as it was.
            if (departureAddress.address.latitude != 0 && departureAddress.address.longitude != 0
                    && carSliding != null) {
                lastLatLng = new LatLng(departureAddress.address.latitude,
                        departureAddress.address.longitude);
                carSliding.updateLocation(lastLatLng);
            }
            if (departurePin != null) {
                // The pin's POI map info follows every accepted change.
                departurePin.updatePoiMapInfo(departureAddress.poi);
            }
        }
    }

    @Override
    public void startPoiSelector(Fragment source, PoiSelectParam poiSelectParam, int requestCode)
            throws AddressException {
        if (!active) {
            return;
        }

        L.i(TAG, "startPoiSelector fragment param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        // The small-map main page requests the channel-list scene.
        if (param.isSmallMapMainPage()) {
            poiSelectParam.requestScene = "sug_show_channel_list_v3";
        }
        poiSelectParam.entrancePageId = "homepage_v8";
        pendingOperation = poiSelectParam.addressType;
        poiSelectParam.enableRideHailing = true;
        this.poiSelectParam = poiSelectParam;
        poiSelectParam.isSendLocalBroadcast = true;
        poiSelectParam.iocrEntranceCallback = null;
        DidiAddressApi.INSTANCE.selectPoiSelect(source, poiSelectParam, requestCode, true);
    }


    @Override
    public void startPoiSelector(Activity source, PoiSelectParam poiSelectParam, int requestCode)
            throws AddressException {
        if (!active) {
            return;
        }

        L.i(TAG, "startPoiSelector activity param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        if (param.isSmallMapMainPage()) {
            poiSelectParam.requestScene = "sug_show_channel_list_v3";
        }
        poiSelectParam.entrancePageId = "homepage_v8";
        pendingOperation = poiSelectParam.addressType;
        this.poiSelectParam = poiSelectParam;
        poiSelectParam.isSendLocalBroadcast = true;
        DidiAddressApi.INSTANCE.selectPoiSelect(source, poiSelectParam, requestCode, true);
    }

    /**
     * Way-point picker from a fragment: same tagging as startPoiSelector, with the SMS flag passed
     * through to selectWayPoint.
     */
    public void startWayPointV6(Fragment source, PoiSelectParam poiSelectParam, int requestCode, boolean enableSms)
            throws AddressException {
        if (!active) {
            return;
        }

        L.i(TAG, "startWayPointV6 fragment param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        if (param.isSmallMapMainPage()) {
            poiSelectParam.requestScene = "sug_show_channel_list_v3";
        }
        poiSelectParam.entrancePageId = "homepage_v8";
        pendingOperation = poiSelectParam.addressType;
        this.poiSelectParam = poiSelectParam;
        poiSelectParam.isSendLocalBroadcast = true;
        poiSelectParam.enableRideHailing = true;
        DidiAddressApi.INSTANCE.selectWayPoint(source, poiSelectParam, requestCode, enableSms);
    }

    /**
     * Activity variant of the way-point launcher, with identical parameter setup.
     */
    public void startWayPointV6(Activity source, PoiSelectParam poiSelectParam, int requestCode, boolean enableSms)
            throws AddressException {
        if (!active) {
            return;
        }

        L.i(TAG, "startWayPointV6 fragment param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        if (param.isSmallMapMainPage()) {
            poiSelectParam.requestScene = "sug_show_channel_list_v3";
        }
        poiSelectParam.entrancePageId = "homepage_v8";
        pendingOperation = poiSelectParam.addressType;
        this.poiSelectParam = poiSelectParam;
        poiSelectParam.isSendLocalBroadcast = true;
        poiSelectParam.enableRideHailing = true;
        DidiAddressApi.INSTANCE.selectWayPoint(source, poiSelectParam, requestCode, enableSms);
    }

    /**
     * Unlike the other launchers this one runs while inactive and leaves entrancePageId and the
     * broadcast flag untouched.
     */
    public void startSearchConfirm(Activity activity, PoiSelectParam poiSelectParam, int requestCode, String fromWhere) {
        pendingOperation = poiSelectParam.addressType;
        this.poiSelectParam = poiSelectParam;
        DidiAddressApi.INSTANCE.selectDestinationConfirm(activity, poiSelectParam, requestCode, fromWhere);
    }

    /**
     * Fragment variant of the destination-confirm launcher, with the same behavior.
     */
    public void startSearchConfirm(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, String fromWhere) {
        pendingOperation = poiSelectParam.addressType;
        this.poiSelectParam = poiSelectParam;
        DidiAddressApi.INSTANCE.selectDestinationConfirm(fragment, poiSelectParam, requestCode, fromWhere);
    }


    @Override
    public void startDepartureConfirm(Activity source, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!active) {
            return;
        }
        L.i(TAG, "startDepartureConfirm activity param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        poiSelectParam.entrancePageId = "homepage_v8";
        poiSelectParam.isSendLocalBroadcast = true;
        poiSelectParam.firstIntoNotReverse = true;
        pendingOperation = poiSelectParam.addressType;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(source, poiSelectParam, requestCode, true);
    }

    @Override
    public void startDepartureConfirm(Fragment source, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!active) {
            return;
        }
        L.i(TAG, "startDepartureConfirm fragment param.addressType: "
                + poiSelectParam.addressType + ", requestCode: " + requestCode);
        poiSelectParam.entrancePageId = "homepage_v8";
        poiSelectParam.isSendLocalBroadcast = true;
        poiSelectParam.firstIntoNotReverse = true;
        pendingOperation = poiSelectParam.addressType;
        DidiAddressApi.INSTANCE.selectDepartureConfirm(source, poiSelectParam, requestCode, true);
    }


    /**
     * Routes a selection request by poiSelectParam.addressType, not by the addressType argument;
     * that argument is passed as the request code. Channel mode sends every type to the POI
     * selector. Type 1 goes to departure confirm when its start POI asks for it, type 2 to the
     * way-point picker, types 3 and 4 to the POI selector; any other type does nothing.
     */
    public final void dispatchSelectAllPoi(int addressType, PoiSelectParam poiSelectParam,
                                           Object source, boolean useChannelMode) throws AddressException {
        if (source == null || poiSelectParam == null) {
            return;
        }
        if (useChannelMode) {
            // The Activity and Fragment checks are separate ifs; a source that is neither starts
            // nothing.
            if (source instanceof Activity) {
                startPoiSelector((Activity) source, poiSelectParam, addressType);
            }
            if (source instanceof Fragment) {
                startPoiSelector((Fragment) source, poiSelectParam, addressType);
            }
            return;
        }

        //起点
        if (poiSelectParam.addressType == 1) {
            // The confirm page is used only when the start pair, its POI and that POI's
            // jump-to-confirm flag are all present, and it is told to use the station card.
            if (poiSelectParam.startPoiAddressPair != null
                    && poiSelectParam.startPoiAddressPair.rpcPoi != null
                    && poiSelectParam.startPoiAddressPair.rpcPoi.isJumpToConfirm()) {
                poiSelectParam.isUseStationCardInConfirmPage = true;
                if (source instanceof Activity) {
                    startDepartureConfirm((Activity) source, poiSelectParam, addressType);
                }
                if (source instanceof Fragment) {
                    startDepartureConfirm((Fragment) source, poiSelectParam, addressType);
                }
                return;
            }
            if (source instanceof Activity) {
                startPoiSelector((Activity) source, poiSelectParam, addressType);
            }
            if (source instanceof Fragment) {
                startPoiSelector((Fragment) source, poiSelectParam, addressType);
            }
        } else if (poiSelectParam.addressType == 2) {
            //途经点
            poiSelectParam.wayPointDataPairList = null;
            // Way points start from an empty list with the complete button hidden.
            poiSelectParam.isShowWayPointCompleteButton = false;
            if (source instanceof Activity) {
                Activity activity = (Activity) source;
                // The new guide bubble is offered while the stored counter is below 3;
                // checkCanShowBubbleTime runs after the picker starts.
                poiSelectParam.isShowWayPointNewGuidebubble = ((Integer) SPUtils.get(activity,
                        "sp_way_point_guide_bubble", 0)) < 3;
                startWayPointV6(activity, poiSelectParam, addressType, true);
                checkCanShowBubbleTime(activity);
            }
            if (source instanceof Fragment) {
                Fragment fragment = (Fragment) source;
                poiSelectParam.isShowWayPointNewGuidebubble = ((Integer) SPUtils.get(fragment.getContext(),
                        "sp_way_point_guide_bubble", 0)) < 3;
                startWayPointV6(fragment, poiSelectParam, addressType, true);
                checkCanShowBubbleTime(fragment.getContext());
            }
        } else if (poiSelectParam.addressType == 3 || poiSelectParam.addressType == 4) {
            //家、公司
            if (source instanceof Activity) {
                startPoiSelector((Activity) source, poiSelectParam, addressType);
            }
            if (source instanceof Fragment) {
                startPoiSelector((Fragment) source, poiSelectParam, addressType);
            }
        }
    }

    @Override
    public void selectAllPoi(Fragment source, PoiSelectParam poiSelectParam, int addressType, boolean useChannelMode) throws AddressException {
        // Both overloads share dispatchSelectAllPoi.
        dispatchSelectAllPoi(addressType, poiSelectParam, source, useChannelMode);
    }

    @Override
    public void selectAllPoi(Activity source, PoiSelectParam poiSelectParam, int addressType, boolean useChannelMode) throws AddressException {
        dispatchSelectAllPoi(addressType, poiSelectParam, source, useChannelMode);
    }

    public void sendHistory(RpcPoi rpcPoi) {
        // Uses the last stored picker param, which may be null before any picker was opened.
        mPoiBaseApi.sendHistory(poiSelectParam, rpcPoi, null);
    }


    /**
     * OneLogin 登录监听
     */
    public final LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        // Cancelling a login has no effect on this scene.
        public void onLoginCancel() {

        }

        public void onLoginSuccess() {
            // If credentials are still incomplete or visitor mode is on, the listener gets a null
            // model; otherwise home and company are re-read for the passenger id.
            if (isNeedLogin()) {
                if (param.homeAndCompanyAddressListener != null) {
                    param.homeAndCompanyAddressListener.onGetCommonAddress(null);
                }
            } else {
                if (param.pinInfo != null) {
                    String passengerId = param.pinInfo.getPassengerId();
                    AddressModel model = AddressApiImpl.getInstance(param.context)
                            .getHomeAndCompany(passengerId);
                    if (param.homeAndCompanyAddressListener != null) {
                        param.homeAndCompanyAddressListener.onGetCommonAddress(model);
                    }
                }
            }
        }
    };

    /**
     * Returns false only when param, pinInfo and the scene-param listener exist, the passenger id
     * and token are non-empty and visitor mode is off; any missing piece means login is needed.
     */
    private boolean isNeedLogin() {
        if (param != null && param.pinInfo != null && param.mapSceneParamListener != null
                && !TextUtils.isEmpty(param.pinInfo.getPassengerId())
                && !TextUtils.isEmpty(param.pinInfo.getToken()) && !param.mapSceneParamListener.isVisitorMode()) {
            return false;
        } else {
            return true;
        }
    }

    public void startMapStyleAnimation(long animationDuration, Padding newPadding, final int targetPageVersion, final DepartureAnimationCallback callback) {
        // Inactive scenes and a missing pin start no animation; the wrapper forwards start and
        // finish to the caller's callback when one is given.
        if (!active) {
            return;
        }
        if (departurePin != null) {
            L.i(TAG, " startMapStyleAnimation--targetPageVersion=" + targetPageVersion + "duration--" + animationDuration
                    + "--level==" + MapFlowApolloUtils.getAnyCarMainPageMapDefaultLevel(targetPageVersion));
            departurePin.startMapStyleAnimation(animationDuration,
                    newPadding,
                    new DepartureAnimationCallback() {
                        @Override
                        public void onAnimationStart(boolean isSmallMap) {
                            if (callback != null) {
                                callback.onAnimationStart(isSmallMap);
                            }
                        }

                        @Override
                        public void onAnimationFinish() {
                            if (callback != null) {
                                callback.onAnimationFinish();
                            }
                        }
                    },
                    targetPageVersion);
        }
    }

    @Override
    public void startMapStyleAnimation(Padding newPadding) {
        // Fixed 500 ms animation with no callback; the target version is the current param's, or
        // 85 when param is null.
        if (!active) {
            return;
        }
        if (departurePin != null) {
            departurePin.startMapStyleAnimation(500L,
                    newPadding,
                    null,
                    param != null ? param.mainPageVersion : 85);
        }
    }


    @Override
    public void setPinHeaderClickListener(View.OnClickListener pinHeaderClickListener) {
        if (departurePin != null) {
            // Bubble click handlers look the listener up at click time, so this also reaches
            // bubbles already on screen.
            departurePin.setPinHeaderClickListener(pinHeaderClickListener);
        }
    }

    public void setDepartureParkListener() {
        if (departurePin != null) {
            // Lets the pin report parking-line draw and remove events to parkingCallBack.
            departurePin.setDepartureParkingCallBack(parkingCallBack);
        }
    }

    public RpcPoi getEndAddressRpcPoi(String rootBizType, int addressType) {
        // Returns the first recommended POI for the address type and business type, or null when
        // inactive or when the list is empty.
        if (!active) {
            return null;
        }

        List<RpcPoi> poiList = PoiBaseLibDataManger.getInstance().getPoiListForRec(addressType,
                2, rootBizType, "car_hailing");
        if(!CollectionUtil.isEmpty(poiList)){
            return poiList.get(0);
        }
        return null;
    }

    public void changeDeparturePaddingForFoldAdapt(Padding padding) {
        // Fold-screen padding changes are ignored while inactive.
        if (!active) {
            return;
        }
        if (departurePin != null) {
            //折叠屏状态切换时更新起点的padding
            departurePin.changeDeparturePaddingForFoldAdapt(padding);
        }
    }

    /**
     * With a null param the returned object carries no user id, token or last page id.
     */
    private RealPicUtil.ImageDetailPageParam createImageDetailPageParam() {
        RealPicUtil.ImageDetailPageParam pageParam = new RealPicUtil.ImageDetailPageParam();
        if (param != null) {
            // When param is present, param.pinInfo must also be non-null.
            pageParam.userId = param.pinInfo.getPassengerId();
            pageParam.token = param.pinInfo.getToken();
            pageParam.lastPageId = "homepage_v8";
        }
        return pageParam;
    }

    @Override
    public void handleNeedRequestParkingArea(ReverseStationsInfo reverseStationsInfo) {
        super.handleNeedRequestParkingArea(reverseStationsInfo);
        /**
         * 绘制车位回调
         */
        DepartureController60.DepartureParkingCallBack parkingCallBack = this.parkingCallBack;

        if(reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.lineType)) {
            RpcPoi adsorbPoint = reverseStationsInfo.getRecDeparAddress();
            // 需要绘制车位
            if (adsorbPoint != null && parkingCallBack != null) {
                L.i("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" +
                        reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
                parkingCallBack.onGetParkingLine(adsorbPoint);
                return;
            }
        }
        // 需要移除车位
        if (parkingCallBack != null) {
            L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            parkingCallBack.onRemoveParkingLine();
        }
    }

    public final DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi adsorptionPoi) {
            // buildParkLineParam may return null, in which case nothing is drawn.
            ParkLineParam parkLineParam = MapFlowViewCommonUtils.buildParkLineParam(param, adsorptionPoi, mapView);
            if (parkLineParam != null) {
                MapElementDrawInputConfig config = new MapElementDrawInputConfig();
                config.mContext = param.context.getApplicationContext();
                config.parkLineParam = parkLineParam;
                config.isV6XMin = false;
                //设置callerId
                parkLineParam.callerId = businessConfig != null ? businessConfig.callerId : "";
                // Entering the draw scene with this config draws the line for the adsorbed point.
                mapElementDrawScene.enter(config);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            // Removal only leaves the draw scene.
            if(mapElementDrawScene != null) {
                mapElementDrawScene.leave();
            }
        }
    };

    // 起点选择与常用地址变化广播
    public BroadcastReceiver departureReceiver = new BroadcastReceiver() {
        // Handles both registered actions; the departure-selected action needs a "code" extra of
        // -1, and any other value (default 0) only logs and returns.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                int code = intent.getIntExtra("code", 0);
                if (code != -1) {
                    L.i(TAG, "mBroadcastReceiver onReceive");
                    return;
                }
                // 处理车位绘制
                handleNeedRequestParkingArea(DepartureLocationStore.getInstance().getReverseStationsInfo());

                // 处理上下车点切换
                DepartureAddress depaAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                if (depaAddress != null) {
                    RpcPoi rpcPoi = depaAddress.getAddress();

                    // Drift-modify tracking compares this scene's cached departure with the newly
                    // selected POI.
                    MapFlowOmegaUtils.trackLocDriftRemindModifyCk(departureAddress, rpcPoi, "homepage_v8");

                    // Without valid base info the pin is not moved, but setOdStartPoi below still
                    // receives the address.
                    if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        if (useNewDepartureSwitchPage) {
                            RpcPoiBaseInfo poiBaseInfo = rpcPoi.base_info;
                            LatLng newLatLng = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);
                            // 城市发生改变
                            if (LocalPoiStore.poiId != poiBaseInfo.city_id && poiBaseInfo.city_id > 0) {
                                // A city id that is positive and differs from LocalPoiStore.poiId
                                // counts as a city change: the listener is notified and the local
                                // point saved; for example poiId 1 and city_id 4 triggers it,
                                // while city_id 0 does not.
                                if (mDepartureListener != null) {
                                    mDepartureListener.onDepartureCityChanged(depaAddress);
                                }
                                // 本地坐标点数据变化
                                LocalPoiStore.saveLocalPoi(poiBaseInfo.city_id, newLatLng, LatlngUtil.getLastLatLng(context));
                            }
                            // The POI counts as user-set unless the last original operation was
                            // "back_to_loc"; that flag goes to both the exchange model and the
                            // pin.
                            String lastOriginalOperation = DepartureLocationStore.getInstance().getLastOriginalOperation();
                            boolean isUserSetedPoi = !lastOriginalOperation.equals("back_to_loc");
                            // 先设置DepartureDB中的city_id
                            DepartureDB.getInstance().setCityId(poiBaseInfo.city_id);
                            // The new-switch path keeps existing DepartureDB state apart from the
                            // city id and also passes the reverse-stations info to the home page.
                            DrnHomepageExchangeModel model = new DrnHomepageExchangeModel();
                            model.startPoi = rpcPoi;
                            model.resource = 0;
                            model.isUserSetPoi = isUserSetedPoi;
                            ReverseStationsInfo reverseStationsInfo = DepartureLocationStore.getInstance().getReverseStationsInfo();
                            model.reverseStationsInfo = reverseStationsInfo;
                            // An original operation of "default" is reported as "drag_map"; any
                            // other value passes through.
                            String request_source_type = TextUtils.equals("default", lastOriginalOperation) ? "drag_map" : lastOriginalOperation;
                            model.request_source_type = request_source_type;
                            // 传值到首页
                            DrnExchangeStore.getInstance().setHomePoiModel(model);
                            // pinLocation is cleared and the operation marked before moving the
                            // pin, so the move is attributed to the second-confirm return.
                            pinLocation = null;
                            departurePin.setPinOperation("second_confirm_to_firstpage");
                            //设置更新气泡sceneV8
                            departurePin.setDepartureLocation(newLatLng, isUserSetedPoi, getDefaultZoomLevel(), true, true, "gcj02");
                            // The dragged flag is reset after the programmatic move.
                            DepartureController80.setHasDragged(false);
                        } else {
                            // The legacy path sends no user-set flag or reverse-stations info, and
                            // always treats the POI as user-set below.
                            DrnHomepageExchangeModel model = new DrnHomepageExchangeModel();
                            model.startPoi = rpcPoi;
                            model.resource = 0;
                            String lastOriginalOperation = DepartureLocationStore.getInstance().getLastOriginalOperation();
                            String request_source_type = TextUtils.equals("default", lastOriginalOperation) ? "drag_map" : lastOriginalOperation;
                            model.request_source_type = request_source_type;
                            // 传值到首页
                            DrnExchangeStore.getInstance().setHomePoiModel(model);
                            RpcPoiBaseInfo poiBaseInfo = rpcPoi.base_info;
                            LatLng newLatLng = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);

                            // 城市发生改变
                            if (LocalPoiStore.poiId != poiBaseInfo.city_id && poiBaseInfo.city_id > 0) {
                                if (mDepartureListener != null) {
                                    mDepartureListener.onDepartureCityChanged(depaAddress);
                                }
                                // 本地坐标点数据变化
                                LocalPoiStore.saveLocalPoi(poiBaseInfo.city_id, newLatLng, LatlngUtil.getLastLatLng(context));
                            }

                            // DepartureDB is reset and refilled with the new point as both
                            // reverse-geocode and pin position, marked user-set and absorbed, with
                            // the POI's coordinate type and city.
                            DepartureDB.reset();
                            DepartureDB.getInstance().setIsUserSet(true);
                            DepartureDB.getInstance().setRegoCo(poiBaseInfo.coordinate_type);
                            DepartureDB.getInstance().setRgeoLatlng(newLatLng);
                            DepartureDB.getInstance().setAbsorb(true);
                            DepartureDB.getInstance().setPinCo(poiBaseInfo.coordinate_type);
                            DepartureDB.getInstance().setPinLatLng(newLatLng, System.currentTimeMillis());
                            DepartureDB.getInstance().setCityId(poiBaseInfo.city_id);

                            // Same pin move as the new path, but with isUserSet fixed to true.
                            pinLocation = null;
                            departurePin.setPinOperation("second_confirm_to_firstpage");
                            // 设置更新气泡sceneV8
                            departurePin.setDepartureLocation(newLatLng, true, getDefaultZoomLevel(), true, true, "gcj02");
                            DepartureController80.setHasDragged(false);
                        }
                    }
                    // Runs for any non-null address, even when its POI was invalid and the pin did
                    // not move.
                    MapOdUtil.setOdStartPoi(depaAddress);
                }
            }
            // 常用地址变化
            if ("sdk_address_home_and_company_selected_action".equals(intent.getAction())) {
                // Nothing happens without a listener; otherwise the listener gets null when login
                // is needed, or the re-read home and company model when pinInfo exists.
                if (param.homeAndCompanyAddressListener != null) {
                    if (isNeedLogin()) {
                        param.homeAndCompanyAddressListener.onGetCommonAddress(null);
                    } else {
                        if (param.pinInfo != null) {
                            String passengerId = param.pinInfo.getPassengerId();
                            AddressModel addressModel = AddressApiImpl.getInstance(param.context)
                                    .getHomeAndCompany(passengerId);
                            L.i(TAG, " getHomeAndCompanyAddress broadcast" + " addressModel: " + addressModel);
                            param.homeAndCompanyAddressListener.onGetCommonAddress(addressModel);
                        }
                    }
                }
            }
        }
    };
}
