/*
 * Home page map scene that builds the departure bubble from the address the pin reports, slides
 * car markers around the departure point, draws business fence polygons and parking lane lines,
 * and opens the POI picker and station card. enter() wires the parking callback and creates the
 * car sliding component. Each departureAddressChanged call rebuilds the bubble and, two seconds
 * later, moves the cars to the new point, unless departureStartDragging clears that pending work
 * first. leave() tears down cars, fences, lane line and card manager state. The base scene's
 * active flag gates the picker, interval updates and end-address lookups.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.sliding.CarSliding;
import com.didi.map.flow.component.sliding.CarSlidingParam;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble60;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BizUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.TagContentAndColor;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class CarMainPageNoLocSceneV2 extends MainPageScene<MainPageSceneParam> implements ICarMainPageController {

    /**
     * Set in enter() and updateCarSlidingInterval() and nulled in leave(), so the other methods
     * and the delayed runnable check it for null before use.
     */
    public CarSliding carSliding;
    /**
     * Last departure point the cars were moved to, set only by the delayed runnable in
     * departureAddressChanged. onResume and updateCarSlidingInterval reapply it, and it stays null
     * until the first such update.
     */
    public LatLng renderLatLng;
    /**
     * Starts at -1, which never equals a clamped interval (always above 1000), so the first
     * updateCarSlidingInterval call after construction always rebuilds the sliding component.
     */
    public int currentSlidingInterval = -1;
    /**
     * Picker parameters from the latest startPoiSelector call that got past the active check. Read
     * by upDateStationV2Card and sendHistory, and null until then.
     */
    public PoiSelectParam poiSelectParam;
    public final IDidiAddressApi didiAddressApi;
    public final IPoiBaseApi poiBaseApi;

    /**
     * Static, so shared by every instance. Once it holds 0, the constructor stops reading it from
     * MapFlowApolloUtils; any other value is read again on each construction. This class reads it
     * nowhere else.
     */
    public static int dragBubbleDisplayMode = -1;

    /**
     * Given to the departure pin in enter(). The pin hands it a parking POI to draw a lane line
     * for, or asks for the line to be removed.
     */
    public final DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(final RpcPoi parkPoi) {
            //1.封装 画车道线的参数
            ParkLineParam parkLineParam = MapFlowViewCommonUtils.buildParkLineParam(param, parkPoi, mapView);
            // buildParkLineParam can return null. In that case nothing is drawn, and a line
            // already on the map is left as it is.
            if (parkLineParam == null) {
                return;
            }
            //2.画车道线
            MapElementDrawInputConfig config = new MapElementDrawInputConfig();
            config.mContext = param.context;
            config.parkLineParam = parkLineParam;
            parkLineDrawScene.enter(config);
        }

        @Override
        public void onRemoveParkingLine() {
            if (parkLineDrawScene != null) {
                parkLineDrawScene.leave();
            }
        }
    };
    /**
     * Created once per scene with the home page id. It is entered for each new parking POI and
     * left on removal and in leave().
     */
    public final MapElementDrawScene parkLineDrawScene;

    /**
     * Older-style bubble, set only on the branch where the latest marker style is not used. It is
     * kept so its logo view can be hidden before the bubble is replaced, dragged away or removed.
     */
    public DepartureBubble60 departureBubble60 = null;

    public CarMainPageNoLocSceneV2(MainPageSceneParam param, MapView mapView,
                                   ComponentManager manager) {
        super(param, mapView, manager);
        parkLineDrawScene = new MapElementDrawScene(mapView.getMap(), "homepage");
        didiAddressApi = DidiAddressApiFactory.createApi(param.context);
        poiBaseApi = PoiBaseApiFactory.createDidiApi(param.context);

        if (dragBubbleDisplayMode != 0) {
            dragBubbleDisplayMode = MapFlowApolloUtils.getDragBubbleDisplayMode();
        }
    }

    @Override
    public <T extends DepartureBubble> T createBubble(Class clazz) {
        // While the station dialog's data list page is open with station bubble text, no bubble is
        // created and null is returned, so callers must handle a null bubble.
        if (MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage() && !TextUtils.isEmpty(MapFlowCardManger.getInstance().getStationBubbleText())) {
            return null;
        }
        return (T) departurePin.createDepartureBubble(clazz);
    }

    @Override
    public String getID() {
        return "CAR_MAINPAGE_NOLOC_SCENE_ID";
    }

    @Override
    public void enter() {
        super.enter();

        departurePin.setDepartureParkingCallBack(parkingCallBack);
        // Each entry starts with a fresh real-picture show count on the pin.
        departurePin.resetRealPicShowCount();

        DepartureUtil.logDebug("CarMainPageNoLocSceneV2", "enter()");

        // 重置地图拖动次数
        DepartureController.resetMapDragTimes();

        // Intervals of 1000 or less are replaced by 5000; for example, 0 or 800 gives 5000 while
        // 3000 is kept. updateCarSlidingInterval applies the same rule.
        int carSlidingInterval = param.slidingInterval;
        if (carSlidingInterval <= 1000) {
            carSlidingInterval = 5000;
        }
        // The interval chosen here is not stored in currentSlidingInterval, so a later
        // updateCarSlidingInterval call with the same value still rebuilds the component.
        carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(), param.bitmap
                , param.bizId, param.capacities, carSlidingInterval));
        carSliding.show();
    }

    /**
     * Rebuilds the departure bubble for the new address and schedules the cars to follow it. A
     * null departure address or a null inner address does nothing at all, not even the car update;
     * otherwise the delayed car update is scheduled whichever bubble branch ran.
     */
    @Override
    public void departureAddressChanged(final DepartureAddress departureAddress) {
        if (departureAddress != null && departureAddress.address != null) {
            // A listener asking for the latest marker style selects the NewCommonBubble path. With
            // no param, no listener or a false answer, the older DepartureBubble60 path built from
            // startBubbleInfo is used.
            if (param != null && param.mapSceneParamListener != null && param.mapSceneParamListener.needUseLatestMarkerStyle()) {
                //New 样式
                if (departurePin != null) {
                    RpcPoi rpcPoi = departureAddress.poi;
                    RpcPoiExtendInfo extendInfo = rpcPoi == null ? null : rpcPoi.extend_info;
                    L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() extendInfo== null? " + (extendInfo == null));

                    // Without extend info, the else branch builds a plain bubble with only the
                    // display name, with no top tag and no real-picture label.
                    if (extendInfo != null) {
                        RealPicUtil.BubbleIconType bubbleIconType = RealPicUtil.BubbleIconType.DEFAULT;
                        String icon = "";
                        PickupGuideInfo guideInfo = extendInfo.pickupGuideInfo;
                        if (guideInfo != null) {
                            // Only a non-empty bubbleProfile switches to the real-picture bubble,
                            // and its value becomes the Glide load source below. A guide with a
                            // jump URL or pictures but no profile still gets the default icon
                            // path.
                            if (!TextUtils.isEmpty(guideInfo.bubbleProfile)) {
                                bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS;
                                icon = guideInfo.bubbleProfile;
                            }
                        }
                        L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() bubbleIconType== " + bubbleIconType + " icon== " + icon);

                        // The current bubble is removed before a new one is created, so each
                        // address change replaces the bubble rather than adding one.
                        departurePin.removeDepartureBubble(false);
                        final NewCommonBubble bubble = (NewCommonBubble) departurePin.createNewCommonBubble(NewCommonBubble.class);
                        if (bubble != null) {
                            bubble.setEnableFontScale(true);
                            // The pin header listener serves both as the whole-bubble click and as
                            // the fallback inside CarMainPageNoLocSceneV2$3 when a guide has
                            // neither a URL nor pictures.
                            final View.OnClickListener listener = departurePin.getPinHeaderClickListener();
                            if (listener != null) {
                                bubble.setOnClickListener(listener);
                            }
                            BaseBubble.BubbleExtOmegaParam bubbleExtOmegaParam = new BaseBubble.BubbleExtOmegaParam();
                            bubbleExtOmegaParam.pageId = "homepage";
                            bubble.setExtOmegaParam(bubbleExtOmegaParam);

                            final RpcPoiBaseInfo baseInfo = rpcPoi == null ? null : rpcPoi.base_info;
                            if (baseInfo != null) {
                                bubble.setText(baseInfo.displayname);
                            }

                            int realPicOnShow = 0;
                            NewCommonBubbleRealPicLabelType realPicLabelType = NewCommonBubbleRealPicLabelType.NONE;
                            // 气泡顶部标签
                            TagContentAndColor bubbleTopLabel = extendInfo.bubbleTopLabel;
                            if (bubbleTopLabel != null) {
                                if (!TextUtils.isEmpty(bubbleTopLabel.content)) {
                                    bubble.setTopTagText(bubbleTopLabel.content);
                                    bubble.setTopTagIconUrl(bubbleTopLabel.icon);
                                    // The text colour falls back to white when parseColor cannot
                                    // use contentColor. The background colours below use the
                                    // one-argument parseColor with no explicit fallback.
                                    bubble.setTopTagTextColor(KtPoiUtilsKt.parseColor(bubbleTopLabel.contentColor, Color.WHITE));

                                    ArrayList<String> bgColor = bubbleTopLabel.backgroundColor;
                                    if (!CollectionUtil.isEmpty(bgColor)) {
                                        int[] colors;
                                        // Only the first two background colours are used. A list
                                        // of three gives a two-colour array from items 0 and 1,
                                        // and a single item gives a one-colour array.
                                        if (bgColor.size() >= 2) {
                                            colors = new int[]{KtPoiUtilsKt.parseColor(bgColor.get(0)), KtPoiUtilsKt.parseColor(bgColor.get(1))};
                                        } else {
                                            colors = new int[]{KtPoiUtilsKt.parseColor(bgColor.get(0))};
                                        }
                                        bubble.setTopTagColor(colors);
                                    }
                                }
                            }

                            // Label and tracking code follow the same order as the click handler:
                            // a jump URL gives PIC_GUIDE and 2, else a non-empty picture list
                            // gives REAL_PIC and 1, else NONE and 0.
                            if (guideInfo != null) {
                                if (!TextUtils.isEmpty(guideInfo.jumpUrl)) {
                                    realPicLabelType = NewCommonBubbleRealPicLabelType.PIC_GUIDE;
                                    realPicOnShow = 2;
                                } else if (!CollectionUtil.isEmpty(guideInfo.pics)) {
                                    realPicLabelType = NewCommonBubbleRealPicLabelType.REAL_PIC;
                                    realPicOnShow = 1;
                                }
                            }

                            int realPicBubbleSw = realPicOnShow;
                            L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() realPicLabelType== " + realPicLabelType);

                            bubble.setRealPicLabelType(realPicLabelType);
                            bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);

                            // On this path show() waits for the Glide callbacks in
                            // CarMainPageNoLocSceneV2$4, which first check active. The other
                            // path shows the bubble at once.
                            if (bubbleIconType == RealPicUtil.BubbleIconType.REAL_PICS) {
                                // The guide, POI, header listener and tracking code are captured
                                // now, so later changes to the pin's header listener do not reach
                                // this bubble's picture click.
                                bubble.setBubbleRealPicClickListener(new CarMainPageNoLocSceneV2$3(this,
                                        guideInfo, rpcPoi, listener, baseInfo, realPicBubbleSw));

                                bubble.setShowRightArrow(true);
                                LatLng departureLatLng = DepartureLocationStore.getInstance().getDepartureLatLng();
                                bubble.setCurrentLatLng(departureLatLng);

                                // Loading through the application context ties the request to the
                                // application rather than to an activity's lifecycle.
                                Glide.with(mapView.getContext().getApplicationContext())
                                        .asBitmap()
                                        .load(icon)
                                        .into(new CarMainPageNoLocSceneV2$4(this, bubble, baseInfo, realPicBubbleSw));
                            } else {
                                bubble.setShowRightArrow(true);
                                LatLng departureLatLng = DepartureLocationStore.getInstance().getDepartureLatLng();
                                bubble.setCurrentLatLng(departureLatLng);
                                bubble.show();
                            }
                        }
                    } else {
                        departurePin.removeDepartureBubble(false);

                        final NewCommonBubble bubble = (NewCommonBubble) departurePin.createNewCommonBubble(NewCommonBubble.class);
                        if (bubble != null) {
                            bubble.setEnableFontScale(true);
                            final View.OnClickListener listener = departurePin.getPinHeaderClickListener();
                            if (listener != null) {
                                bubble.setOnClickListener(listener);
                            }

                            BaseBubble.BubbleExtOmegaParam bubbleExtOmegaParam = new BaseBubble.BubbleExtOmegaParam();
                            bubbleExtOmegaParam.pageId = "homepage";
                            bubble.setExtOmegaParam(bubbleExtOmegaParam);

                            final RpcPoiBaseInfo baseInfo = rpcPoi == null ? null : rpcPoi.base_info;
                            L.i("CarMainPageNoLocSceneV2", "handleNewDepartureBubble() displayName== " + (baseInfo == null ? null : baseInfo.displayname));
                            if (baseInfo != null) {
                                bubble.setText(baseInfo.displayname);
                            }
                            bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);

                            bubble.setShowRightArrow(true);
                            LatLng departureLatLng = DepartureLocationStore.getInstance().getDepartureLatLng();
                            bubble.setCurrentLatLng(departureLatLng);
                            bubble.show();
                        }
                    }
                }
            } else {
                // Hides the logo of the previous old-style bubble before the pin removes it and a
                // replacement is created.
                if (departureBubble60 != null) {
                    departureBubble60.hideLogoView();
                }
                if (departurePin != null) {
                    departurePin.removeDepartureBubble(true);

                    // 创建气泡
                    departureBubble60 = (DepartureBubble60) departurePin.createDepartureBubble(DepartureBubble60.class);
                    if (departureBubble60 != null) {
                        // Without startBubbleInfo, the created bubble gets no text and show() is
                        // never called for it.
                        StartBubbleInfo info = departureAddress.startBubbleInfo;
                        if (info != null) {
                            ContentAndColor bubbleTopLabel = info.bubbleTop;
                            if (bubbleTopLabel != null) {
                                // 设置气泡文字
                                departureBubble60.setText(bubbleTopLabel.content);
                                // 设置气泡文字色值
                                departureBubble60.setTextColor(info.bubbleTop.contentColor);
                            }
                            ContentAndColor bubbleBottomLabel = info.bubbleBottom;
                            if (bubbleBottomLabel != null) {
                                // 设置提示文本
                                departureBubble60.setTipsText(bubbleBottomLabel.content);
                                // 设置提示文本字色
                                departureBubble60.setTipsTextColor(info.bubbleBottom.contentColor);
                            }
                            // 设置左侧图标地址
                            if (!TextUtils.isEmpty(info.bubbleIcon)) {
                                departureBubble60.setLeftIconUrl(info.bubbleIcon);
                            }
                            // The logo is shown only when the scene has a context, but the bubble
                            // itself is shown either way.
                            if (param != null && param.context != null) {
                                departureBubble60.showLogView(param.mDepartureBitmapLogo, param.mDepartureBitmapLogoArm);
                            }
                            // 展示气泡到地图
                            departureBubble60.show();

                        }
                    }
                }
            }

            // 延迟2秒按出发点刷新小车
            if (mainHandler != null) {
                // The car update runs 2000 ms after the address change, unless
                // departureStartDragging clears mainHandler before then.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Address address = departureAddress.address;
                        // An address with latitude or longitude exactly 0 is skipped, so
                        // renderLatLng keeps its previous value and the cars stay where they are.
                        if (address.latitude != 0 && address.longitude != 0
                                && carSliding != null) {
                            renderLatLng = new LatLng(address.latitude, address.longitude);
                            carSliding.updateLocation(renderLatLng);
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * Left empty without calling super, so the base scene's best-view behaviour does not run for
     * this scene.
     */
    @Override
    public void doBestView(Padding padding) {
        // empty, just override

    }

    @Override
    public void departureStartDragging() {
        if (mainHandler != null) {
            // A null token removes every pending callback and message on mainHandler, including the
            // delayed car render.
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Dragging hides the old-style logo and drops the current bubble, along with the pending
        // car update cleared above.
        if (departureBubble60 != null) {
            departureBubble60.hideLogoView();
        }
        departurePin.removeDepartureBubble();
    }

    @Override
    public void leave() {
        DepartureUtil.logDebug("CarMainPageNoLocSceneV2", "leave()");

        // 重置地图拖动次数
        DepartureController.resetMapDragTimes();

        super.leave();

        // Destroying and nulling carSliding makes onResume, onPause, the reset overloads and any
        // delayed car runnable skip the cars after leaving.
        if (carSliding != null) {
            carSliding.destroy();
            carSliding = null;
        }

        if (mapView != null) {
            final Map map = mapView.getMap();
            if (map != null) {
                // Fence polygons share the tag that drawBusinessFenceList uses, so this one call
                // removes them all.
                map.removeElementGroupByTag("businessFencePolygon");
            }
        }

        if (parkLineDrawScene != null) {
            parkLineDrawScene.leave();
        }

        MapFlowCardManger.getInstance().clear();
    }

    /**
     * Replaces all business fences. The tagged group is cleared first, so a null or empty list
     * only removes existing fences, and each fence with at least one point becomes one polygon.
     * For example, two fences, one with four points and one with an empty polygon, draw a single
     * four-point polygon.
     */
    @Override
    public void drawBusinessFenceList(List<FenceInfo> fenceInfoList) {
        if (mapView != null) {
            final Map map = mapView.getMap();
            if (map != null) {
                if (fenceInfoList == null || fenceInfoList.isEmpty()) {
                    map.removeElementGroupByTag("businessFencePolygon");
                    return;
                }

                map.removeElementGroupByTag("businessFencePolygon");
                for (FenceInfo info : fenceInfoList) {
                    if (info.polygon != null && !info.polygon.isEmpty()) {
                        List<LatLng> fencePolygon = new ArrayList<>(info.polygon.size());
                        for (FenceLatLng fenceLatLng : info.polygon) {
                            fencePolygon.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
                        }
                        PolygonOptions fencePolygonOptions = new PolygonOptions().addAll(fencePolygon);
                        FenceStyle fenceStyle = info.fenceStyle;
                        if (fenceStyle != null) {
                            fencePolygonOptions
                                    .fillColor(Color.parseColor(fenceStyle.fenceFillColor))
                                    .strokeColor(Color.parseColor(info.fenceStyle.fenceStrokeColor));
                            String width = info.fenceStyle.fenceStrokeWidth;
                            // The stroke width is applied only when it is all digits: "4" sets 4,
                            // while "4.5" or "-1" keep the default width.
                            if (!TextUtils.isEmpty(width) && TextUtils.isDigitsOnly(width)) {
                                fencePolygonOptions.strokeWidth(Integer.parseInt(width));
                            }
                        }
                        // Every fence uses the same z-index, level 10 from ZIndexUtil.
                        fencePolygonOptions.zIndex(ZIndexUtil.getZIndex(10));
                        map.addPolygon("businessFencePolygon", fencePolygonOptions);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the cars are shown again and moved to the last render point, which is still
        // null if no address has been rendered yet.
        if (carSliding != null) {
            carSliding.show();
            carSliding.updateLocation(renderLatLng);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (carSliding != null) {
            // Cars are hidden on pause, not destroyed, so onResume can show the same component
            // again.
            carSliding.hide();
        }
    }

    @Override
    public void removeBubble() {
        if (MapFlowCardManger.getInstance().isStationDialogShowAndDataListPage() && !TextUtils.isEmpty(MapFlowCardManger.getInstance().getStationBubbleText())) {
            return;
        }
        if (departureBubble60 != null) {
            departureBubble60.hideLogoView();
        }
        departurePin.removeDepartureBubble();
    }

    @Override
    public void removeFence() {
        if (departurePin != null) {
            departurePin.removeAndHideCurrentFence();
        }
    }

    /**
     * Each reset overload first delegates to the base camera reset and then cancels any pending
     * work in the car sliding component.
     */
    @Override
    public void resetToCurrentLatlng(Padding padding) {
        super.resetToCurrentLatlng(padding);
        if (carSliding != null) {
            carSliding.cancelPending();
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, boolean z) {
        // This overload forwards a null LatLng to the three-argument base method.
        super.resetToCurrentLatlng(padding, null, z);
        if (carSliding != null) {
            carSliding.cancelPending();
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, LatLng latLng, boolean z) {
        super.resetToCurrentLatlng(padding, latLng, z);
        if (carSliding != null) {
            carSliding.cancelPending();
        }
    }

    @Override
    public void setCurrentBusinessConfig(BusinessConfig businessConfig, LatLng latLng, String title, Padding padding, boolean isFroce) {
        if (departurePin != null) {
            departurePin.setBusinessConfig(businessConfig);
            // The business config is stored on every call, but the pin task runs again only when
            // forced. That run is tagged as a product change and uses the scene's zoom level.
            if (isFroce) {
                departurePin.setPinOperation("change_product");
                departurePin.forcePerformTask(true, latLng, title, param.zoomlevel, padding);
            }
        }
    }

    @Override
    public void setDeparturePadding(Padding padding) {
        // A null map, camera position or padding leaves the map untouched and only logs.
        if (mapView != null && mapView.getMap() != null && mapView.getMap().getCameraPosition() != null && padding != null) {
            L.i("departure", "setDeparturePadding-null---targetPadding=" + padding);
            final LatLng latLng = mapView.getMap().getCameraPosition().target;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            // Padding is applied first, and the camera is then animated to the target it already
            // had, so the same point is re-centred under the new padding.
            mapView.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
            cameraUpdate.getCameraUpdateParams().latLng = latLng;
            mapView.getMap().animateCamera(cameraUpdate);
        } else {
            L.i("departure", "setDeparturePadding-null == mMap || null == mMap.getCameraPosition()");
        }
    }

    @Override
    public void setPinHeaderClickListener(View.OnClickListener onClickListener) {
        if (departurePin != null) {
            departurePin.setPinHeaderClickListener(onClickListener);
        }
    }

    @Override
    public void setStationFencePoi(StationFencePoi fencePoi, Padding padding) {
        if (departurePin != null) {
            departurePin.setStationFencePoi(fencePoi, padding, getDefaultZoomLevel());
        }
    }

    @Override
    public Float getDefaultZoomLevel() {
        // Falls back to level 18 when there is no map view; otherwise the level comes from
        // BestViewUtil for the map vendor and context.
        if (mapView != null) {
            return BestViewUtil.getBestViewLevel(mapView.getMapVendor(), mapView.getContext());
        }
        return 18f;
    }

    @Override
    public void startMapStyleAnimation(Padding padding) {
        super.startMapStyleAnimation(padding);
        if (departurePin != null) {
            departurePin.startMapStyleAnimation(500l, padding, null, 66);
        }
    }
    /**
     * Shared body of the two public overloads. While the scene is inactive it does nothing;
     * otherwise it stamps the home page id on param, records its address type as the pending
     * operation and keeps param for sendHistory and the station card. A host that is neither an
     * Activity nor a Fragment still updates that state but opens no picker.
     */
    private void startPoiSelector(Object activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!active) {
            return;
        }

        L.i("CarMainPageNoLocSceneV2", "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode);

        param.entrancePageId = "homepage";
        pendingOperation = param.addressType;
        poiSelectParam = param;
        if (activity instanceof Activity) {
            didiAddressApi.selectPoiSelect((Activity) activity, param, requestCode, true);
        } else if (activity instanceof Fragment) {
            didiAddressApi.selectPoiSelect((Fragment) activity, param, requestCode, true);
        }
    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelector((Object) activity, param, requestCode);
    }

    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelector((Object) fragment, param, requestCode);
    }

    /**
     * Does nothing while inactive. For example, intervals 800 and then 900 both clamp to 5000, so
     * the first call rebuilds the component and the second is skipped. A rebuilt component is
     * shown and moved to renderLatLng at once.
     */
    @Override
    public void updateCarSlidingInterval(int interval) {
        if (!active) {
            return;
        }

        if (interval <= 1000) {
            interval = 5000;
        }
        if (currentSlidingInterval != interval) {
            currentSlidingInterval = interval;
            carSliding = componentManager.getCarSliding(new CarSlidingParam(mapView.getMap(), param.bitmap
                    , param.bizId, param.capacities, interval));
            carSliding.show();
            carSliding.updateLocation(renderLatLng);
        }
    }

    @Override
    public void updateLocation(DIDILocation location) {
        // In visitor mode, location updates are dropped before they reach the pin.
        if (param != null && param.mapSceneParamListener != null && param.mapSceneParamListener.isVisitorMode()) {
            L.i("CarMainPageNoLocScene", "isVisitorMode true updateLocation");
            return;
        }
        String locationInfo;
        if (location != null) {
            // The log text lists longitude first, then latitude, separated by a semicolon.
            locationInfo = location.getLongitude() + ";" + location.getLatitude();
        } else {
            locationInfo = "updateLocation null";
        }
        L.i("departure", " updateLocation " + locationInfo);
        if (departurePin != null && location != null) {
            departurePin.updateLocation(location);
        }
    }

    @Override
    public void upDateStationV2Card(DepartureAddress departureAddress, RpcPoiBaseInfo poiBaseInfo, final Context cxt) {
        // The card is updated only when stationV2Info has a non-empty station list and a context
        // is given, and stationV3Info is what gets passed to the card. Otherwise any open station
        // card dialog is closed and the station card view is cleared.
        if (departureAddress.stationV2Info != null && !CollectionUtil.isEmpty(departureAddress.stationV2Info.stationList)
                && cxt != null) {
            final MapFlowSceneParam mapFlowSceneParam = new MapFlowSceneParam();
            // startPoiSelector always sets entrancePageId to the home page id, so it is copied
            // only when a picker has been opened from this scene.
            if (poiSelectParam != null && !TextUtils.isEmpty(poiSelectParam.entrancePageId)) {
                mapFlowSceneParam.entrancePageId = poiSelectParam.entrancePageId;
            }
            mapFlowSceneParam.pageId = "homepage";
            mapFlowSceneParam.sceneInfo = new CarMainPageNoLocSceneV2$6();
            // poiSelectParam is passed as it is here, so it is still null if no picker has been
            // opened.
            AddressParam addressParam = BizUtil.getAddressFromPoiselectParam(poiSelectParam);
            MapFlowCardManger.getInstance().getStationCardParentView(cxt).updateStationView(addressParam,
                    mapFlowSceneParam, departureAddress.stationV3Info, poiBaseInfo, stationCardDataListener);
        } else {
            if (MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type") != null) {
                MapFlowControllCallback mapFlowControllCallback = MapFlowCardManger.getInstance().getMapFlowInputConfig("station_entrance_type")
                        .getMapFlowControllCallback();
                // A card dialog that is still showing is closed through its callback before the
                // card view is cleared below.
                if (mapFlowControllCallback != null && mapFlowControllCallback.isCardDialogShow()) {
                    mapFlowControllCallback.onCloseCardDialog();
                }
            }
            MapFlowCardManger.getInstance().clearCardView("station_entrance_type");
        }
    }

    /**
     * 发送历史记录
     */
    @Override
    public void sendHistory(RpcPoi poi) {
        // Sends the POI with the parameters of the last picker opened, or with null if none has
        // been opened.
        poiBaseApi.sendHistory(poiSelectParam, poi, null);
    }

    @Override
    public void getEndAddressRpcPoiAsync(String tag, int addressType, final Function1<RpcPoi, Void> callback) {
        // When inactive, the callback receives null immediately instead of a lookup, so callers
        // must accept a null POI.
        if (active) {
            super.getEndAddressRpcPoiAsync(tag, addressType, callback);
        } else {
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    /**
     * Although declared after the methods, this field is initialised during construction; the
     * listener it holds ignores every callback.
     */
    public final StationCardParentView.OnStationCardDataListener stationCardDataListener = new CarMainPageNoLocSceneV2$5();

}
