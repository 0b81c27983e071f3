/*
 * Runs the passenger main-page map scene. enter configures the location SDK, the map padding and
 * the map UI, wires parking-line drawing into the departure pin, and registers a local broadcast
 * receiver and a login listener; leave removes them again. Departures picked on the selection page
 * arrive through the receiver and move the pin, and each pin address change rebuilds the departure
 * bubble. The bubble's picture is loaded by Glide into RealPicImageTarget, and clicks on it go to
 * BubbleRealPicClickListener. The POI selection methods fill in PoiSelectParam and open pages
 * through addressApi only while active, and static accessors expose param, departurePin, mapView
 * and active to the package helpers.
 */
package com.didi.map.flow.scene.mainpage.beatles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.scene.mainpage.MainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleViewType;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.RealPicUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.TagContentAndColor;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.StationFencePoi;

public class BeatlesPsgerMainPageScene extends MainPageScene<MainPageSceneParam> {
    /**
     * Package-private so the helper classes log under the same tag.
     */
    static final String TAG = "BeatlesPsgerMainPageScene";
    /**
     * Draws the parking line; entered from parkingCallBack and left both by onRemoveParkingLine
     * and by leave.
     */
    public final MapElementDrawScene elementDrawScene;
    public final IDidiAddressApi addressApi;
    /**
     * Installed on departurePin in enter. A null ParkLineParam from buildParkLineParam means
     * nothing is drawn and elementDrawScene is not entered.
     */
    public final DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi poi) {
            ParkLineParam parkLineParam = MapFlowViewCommonUtils.buildParkLineParam(param, poi, mapView);
            if (parkLineParam != null) {
                MapElementDrawInputConfig configReq = new MapElementDrawInputConfig();
                configReq.mContext = param.context.getApplicationContext();
                configReq.parkLineParam = parkLineParam;
                // The constructor forces mainPageVersion to 60, so this flag is false unless the
                // version on param is changed afterwards.
                configReq.isV6XMin = param.mainPageVersion == 65;
                elementDrawScene.enter(configReq);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            if (elementDrawScene != null) {
                elementDrawScene.leave();
            }
        }
    };
    /**
     * Set by both startPoiSelector overloads; sendHistory dereferences it, so sendHistory needs a
     * selector to have been opened first.
     */
    public PoiSelectParam poiSelectParam;
    public final IPoiBaseApi mPoiBaseApi;
    // 最近一次打开的选址页类型 (1 起点, 2 终点)
    public int mAddressType;
    // The departure point last taken from a location; cleared when a selected departure moves the pin.
    public LatLng mCurrDepartureLocation;

    /**
     * Created once in the constructor; leave unregisters it and sets it to null.
     */
    public BroadcastReceiver broadcastReceiver;

    //登录监听
    public final LoginListeners.LoginListener loginListener = new BeatlesLoginListener(this);

    /**
     * Writes 60 into the caller's param object, which getDefaultZoomLevel, the gray marker flag in
     * enter and the parking line config then read.
     */
    public BeatlesPsgerMainPageScene(MainPageSceneParam param, MapView mapView, ComponentManager componentManager) {
        super(param, mapView, componentManager);
        param.mainPageVersion = 60;
        elementDrawScene = new MapElementDrawScene(mapView.getMap(), "homepage");
        addressApi = DidiAddressApiFactory.createApi(param.context);
        mPoiBaseApi = PoiBaseApiFactory.create(param.context);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the departure-selected action with code -1, the value of
                // Activity.RESULT_OK, is applied; a missing code extra reads as 0 and, like any
                // other code, is only logged.
                if (null == intent || !"sdk_address_departure_selected_action".equals(intent.getAction())) {
                    return;
                }
                int code = intent.getIntExtra("code", 0);
                if (code != -1) {
                    PoiBaseLog.i("BeatlesPsgerMainPageScene",hashCode() + "mBroadcastReceiver onReceive");
                    return;
                }
                // The extra is cast straight to DepartureAddress, so a different serializable type
                // would throw ClassCastException.
                DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                if (null == departureAddress) {
                    return;
                }
                RpcPoi rpcPoi = departureAddress.getAddress();
                if (null == rpcPoi || !rpcPoi.isBaseInforNotEmpty()) {
                    return;
                }
                RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                LatLng poiLatlng = new LatLng(baseInfo.lat, baseInfo.lng);
                int poiCityId = baseInfo.city_id;
                // A city change is reported only when the POI city is positive and differs from
                // LocalPoiStore.poiId. For example, local 1 and POI 4 notifies the listener and
                // saves the new local POI, while a POI city of 0 skips both.
                int localCityId = LocalPoiStore.poiId;
                if (localCityId != poiCityId && poiCityId>0) {
                    if (param.mDepartureCityChangedListener != null) {
                        param.mDepartureCityChangedListener.onDepartureCityChanged(departureAddress);
                    }
                    final LatLng localLatlng = LatlngUtil.getLastLatLng(context);
                    LocalPoiStore.saveLocalPoi(baseInfo.city_id, poiLatlng, localLatlng);
                }
                // The new-switch path leaves the rest of DepartureDB as it is and absorbs the pin
                // unless the last original operation was "back_to_loc". The old path resets
                // DepartureDB, records the POI as a user-set, absorbed pin with its coordinate
                // type, and always absorbs.
                if (MapFlowApolloUtils.isUseNewDepartureSwitchPage()) {
                    boolean isAbsorbPinLoc =  !DepartureLocationStore.getInstance().getLastOriginalOperation().equals("back_to_loc");
                    DepartureDB.getInstance().setCityId(baseInfo.city_id);
                    mCurrDepartureLocation = null;
                    departurePin.setPinOperation("second_confirm_to_firstpage");
                    departurePin.setDepartureLocation(poiLatlng, isAbsorbPinLoc,
                            getDefaultZoomLevel(), true, true, "gcj02");
                } else {
                    DepartureDB.reset();
                    DepartureDB.getInstance().setIsUserSet(true);
                    DepartureDB.getInstance().setRegoCo(baseInfo.coordinate_type);
                    DepartureDB.getInstance().setRgeoLatlng(poiLatlng);
                    DepartureDB.getInstance().setAbsorb(true);
                    DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
                    DepartureDB.getInstance().setPinLatLng(poiLatlng, System.currentTimeMillis());
                    DepartureDB.getInstance().setCityId(baseInfo.city_id);
                    mCurrDepartureLocation = null;
                    departurePin.setPinOperation("second_confirm_to_firstpage");
                    departurePin.setDepartureLocation(poiLatlng, true, getDefaultZoomLevel(), true, true, "gcj02");
                }
                DepartureController60.setHasDragged(false);
            }
        };
    }

    /**
     * These accessors let the package helpers read scene state. The names differ per caller, but
     * every getParamFor* returns param, every getPinFor* returns departurePin, every
     * getMapViewFor* returns mapView and both isSceneValidFor* return active.
     */
    public static MainPageSceneParam getParamForGuide(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static DeparturePin getPinForBubbleClick(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static DeparturePin getPinForClickTarget(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static DeparturePin getPinForClickAction(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static DeparturePin getPinForClickFallback(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static DeparturePin getPinForClickCheck(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static DeparturePin getPinForClickInvoke(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static boolean isSceneValidForBitmap(BeatlesPsgerMainPageScene scene) {
        return scene.active;
    }

    public static boolean isSceneValidForFailure(BeatlesPsgerMainPageScene scene) {
        return scene.active;
    }

    public static MapView getMapViewForFailure(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static DeparturePin getPinForRemoveBubble(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static MapView getMapViewForLogin(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static MapView getMapViewForLoginCheck(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static MapView getMapViewForLoginAddress(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static MainPageSceneParam getParamForLocating(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForLocatingChange(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForLocatingTarget(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MapView getMapViewForUpdate(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static MapView getMapViewForUpdateContext(BeatlesPsgerMainPageScene scene) {
        return scene.mapView;
    }

    public static DeparturePin getPinForUpdateOperation(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static MainPageSceneParam getParamForUpdateZoom(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static DeparturePin getPinForUpdateLocation(BeatlesPsgerMainPageScene scene) {
        return scene.departurePin;
    }

    public static MainPageSceneParam getParamForErrorCheck(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForErrorChange(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForErrorTarget(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForLocationErr(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForLocationErrCheck(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForLocationErrTarget(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    public static MainPageSceneParam getParamForImageDetail(BeatlesPsgerMainPageScene scene) {
        return scene.param;
    }

    /**
     * Departures chosen on the selection page come in through broadcastReceiver, so nothing is
     * done here.
     */
    @Override
    protected void onPoiSelected(RpcPoiBaseInfo poiInfo) {
    }

    /**
     * The pin zoom is the same default zoom that the broadcast path and the station fence use.
     */
    @Override
    protected Float getPinZoom() {
        return getDefaultZoomLevel();
    }

    @Override
    public void removeBubble() {
        departurePin.removeDepartureBubble();
    }

    public void reverseLocation() {
        if (departurePin != null) {
            departurePin.reverseLocation();
        }
    }

    @Override
    public String getID() {
        return "BEATLES_PSGER_MAINPAGE_SCENE_ID";
    }

    @Override
    public void enter() {
        super.enter();
        PoiBaseLog.i(TAG,hashCode() + " enter()--BeatlesPsgerMainPageScene");
        // The location SDK is configured only when param and its context exist. Without a bizId
        // the product id falls back to "259".
        if (null != param && null != param.context) {
            PoiBaseLog.i(TAG,"NetUnion" + ": true");
            DIDILocationManager.getInstance(param.context).setBusinessNetUnion(true);
            if (param.bizIdGetter != null) {
                PoiBaseLog.i(TAG,"NetUnion" + ": " + "productId" + ": " + param.bizIdGetter.getBizId());
                DIDILocationManager.getInstance(param.context).setProductId(String.valueOf(param.bizIdGetter.getBizId()));
            } else {
                PoiBaseLog.i(TAG,"NetUnion" + ": " + "productId" + ": " + "259");
                DIDILocationManager.getInstance(param.context).setProductId(String.valueOf(259));
            }
        }
        final Padding pad = param.paddingGetter.getPadding();
        mapView.getMap().setPadding(pad.left, pad.top, pad.right, pad.bottom);
        mapView.getMapAsync(new BeatlesMapReadyCallback());
        if (departurePin != null) {
            // Parking-line events from the pin then enter or leave elementDrawScene through
            // parkingCallBack.
            departurePin.setDepartureParkingCallBack(parkingCallBack);
            if (param != null && param.bizIdGetter != null) {
                departurePin.setProductId(param.bizIdGetter.getBizId());
            }
        }

        if (elementDrawScene != null) {
            // The flag is true for every version except 65; with the 60 set in the constructor it
            // is true.
            elementDrawScene.setDispalyGrayImgMarker(65 != param.mainPageVersion);
        }
        // The drag count is also reset at the start of leave, so each visit of the scene starts
        // from a fresh count.
        DepartureController60.resetMapDragTimes();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sdk_address_departure_selected_action");
        // Registered on the application context's LocalBroadcastManager; leave unregisters from
        // the same one.
        LocalBroadcastManager.getInstance(param.context.getApplicationContext()).registerReceiver(broadcastReceiver, filter);
        // After a successful login, loginListener fetches the last effective location and moves
        // the pin to it.
        OneLoginFacade.getFunction().addLoginListener(loginListener);

        showMyLocationMarker();
    }


    @Override
    public void leave() {
        DepartureController60.resetMapDragTimes();
        super.leave();
        if (elementDrawScene != null) {
            elementDrawScene.leave();
        }

        // The null check together with the null assignment makes a second leave skip the
        // unregister.
        if (null != broadcastReceiver) {
            LocalBroadcastManager.getInstance(param.context.getApplicationContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        MapFlowCardManger.getInstance().clear();
        // loginListener is final, so this removes the same instance that enter added.
        OneLoginFacade.getFunction().removeLoginListener(loginListener);
    }

    @Override
    public void removeFence() {
        if (departurePin != null) {
            departurePin.removeAndHideCurrentFence();
        }
    }

    /**
     * Returns without touching the current bubble when the pin, the address, the POI or
     * extend_info is missing. Otherwise the old bubble is removed first, so only one bubble is on
     * the pin. Bubbles with a picture are shown from the Glide callback, and all others are shown
     * right away.
     */
    public final void showDepartureBubble(com.didi.map.model.DepartureAddress departureAddress) {

        RpcPoi rpcPoi;


        if (departurePin == null) {
            return;
        }

        if (null == departureAddress || null == (rpcPoi = departureAddress.poi)
                || null == rpcPoi.extend_info) {
            return;
        }

        final RpcPoiExtendInfo extendInfo = rpcPoi.extend_info;
        TagContentAndColor bubbleTopLabel = extendInfo.bubbleTopLabel;

        departurePin.removeDepartureBubble();

        NewCommonBubble bubble = departurePin.createNewCommonBubble(NewCommonBubble.class);
        departurePin.setPinHeaderClickListener(departurePin.getPinHeaderClickListener());
        if (null != bubble) {

            // The bubble click reuses the pin's header listener, the one setPinHeaderClickListener
            // installs.
            View.OnClickListener clickListener = departurePin.getPinHeaderClickListener();
            if (null != clickListener) {
                bubble.setOnClickListener(clickListener);
            }

            BaseBubble.BubbleExtOmegaParam bubbleExtOmegaParam = new BaseBubble.BubbleExtOmegaParam();
            bubbleExtOmegaParam.pageId = "homepage";

            bubble.setExtOmegaParam(bubbleExtOmegaParam);

            RpcPoiBaseInfo info = rpcPoi.base_info;
            if (info != null) {
                bubble.setText(info.displayname);
            }

            // The top tag is set only when content is non-empty. Two or more background colors
            // give a two-color array from the first two, exactly one gives a single color, and
            // none leaves the tag color unset; Color.WHITE is passed as the fallback for
            // contentColor.
            if (bubbleTopLabel != null) {
                if (!TextUtils.isEmpty(bubbleTopLabel.content)) {
                    bubble.setTopTagText(bubbleTopLabel.content);
                    bubble.setTopTagTextColor(KtPoiUtilsKt.parseColor(bubbleTopLabel.contentColor, Color.WHITE));
                    if (!CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() >= 2) {
                        bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0)),
                                KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(1))});
                    }
                    //等于 单色路况固定
                    if (!CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() == 1) {
                        bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0))});
                    }
                    bubble.setTopTagIconUrl(bubbleTopLabel.icon);
                }
            }

            // A non-empty bubbleProfile switches the bubble to REAL_PICS and is the string Glide
            // loads; an empty bubbleProfile, for example, keeps DEFAULT and the bubble is shown at
            // once.
            RealPicUtil.BubbleIconType type = RealPicUtil.BubbleIconType.DEFAULT;
            PickupGuideInfo pickupGuideInfo = rpcPoi.extend_info.pickupGuideInfo;
            String bubbleProfile;
            if (pickupGuideInfo != null && !TextUtils.isEmpty(pickupGuideInfo.bubbleProfile)) {
                type = RealPicUtil.BubbleIconType.REAL_PICS;
                bubbleProfile = rpcPoi.extend_info.pickupGuideInfo.bubbleProfile;
            } else {
                bubbleProfile = "";
            }
            NewCommonBubbleRealPicLabelType labelType = NewCommonBubbleRealPicLabelType.NONE;
            // pickupType stays 0 without pickup guide info; the same value goes to the click
            // listener and the image target for tracking.
            int pickupType = 0;
            if (rpcPoi.extend_info.pickupGuideInfo != null) {
                labelType = NewCommonBubble.getNewCommonBubbleRealPicLabelType(rpcPoi.extend_info.pickupGuideInfo.type);
                pickupType = rpcPoi.extend_info.pickupGuideInfo.type;
                bubble.setLabelPicUrl(rpcPoi.extend_info.pickupGuideInfo.labelPic);
            }
            bubble.setRealPicLabelType(labelType);
            bubble.setDepartureViewType(NewCommonBubbleViewType.DEFAULT, null);
            // show() is left to RealPicImageTarget, which calls it on load success or failure, but
            // only while the scene is still active.
            if (type == RealPicUtil.BubbleIconType.REAL_PICS) {
                bubble.setBubbleRealPicClickListener(new BubbleRealPicClickListener(this, rpcPoi, pickupType));
                bubble.setShowRightArrow(true);
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());

                // Glide bound to the application context keeps the request alive beyond this view,
                // which is why the target re-checks active before touching the bubble.
                Glide.with(mapView.getContext().getApplicationContext())
                        .asBitmap()
                        .load(bubbleProfile)
                        .into(new RealPicImageTarget(this, bubble, rpcPoi, pickupType));
            } else {
                bubble.setShowRightArrow(true);
                bubble.setCurrentLatLng(DepartureLocationStore.getInstance().getDepartureLatLng());
                bubble.show();
            }
        }
    }

    /**
     * When param is null, the param comes back with only default values. pin is read without a
     * null check.
     */
    public static RealPicUtil.ImageDetailPageParam buildImageDetailParam(BeatlesPsgerMainPageScene scene) {
        RealPicUtil.ImageDetailPageParam imageDetailParam = new RealPicUtil.ImageDetailPageParam();
        if (null != scene.param) {
            imageDetailParam.userId = scene.param.pinInfo.getPassengerId();
            imageDetailParam.token = scene.param.pinInfo.getToken();
            imageDetailParam.lastPageId = "homepage";
        }
        return imageDetailParam;
    }

    /**
     * Opens the departure confirm page only while active. The search hint, the entrance id and
     * isSendLocalBroadcast are written onto the caller's poiParam, and isSupportRespectOldMode is
     * copied only when param exists. The Fragment overload below does the same with the fragment's
     * resources.
     */
    @Override
    public void startDepartureConfirm(Activity context, PoiSelectParam poiParam, int request) throws AddressException {
        if (!active) {
            return;
        }
        poiParam.searchHint = context.getResources().getString(R.string.beatles_psger_main_page_start_poi_search_hint);
        poiParam.entrancePageId = "home_beatles";
        if (param != null) {
            poiParam.isSupportRespectOldMode = param.isSupportRespectOldMode;
        }
        poiParam.isSendLocalBroadcast = true;

        addressApi.selectDepartureConfirm(context, poiParam, request);
    }

    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam poiParam, int request) throws AddressException {
        if (!active) {
            return;
        }
        poiParam.searchHint = fragment.getResources().getString(R.string.beatles_psger_main_page_start_poi_search_hint);
        poiParam.entrancePageId = "home_beatles";
        if (param != null) {
            poiParam.isSupportRespectOldMode = param.isSupportRespectOldMode;
        }
        poiParam.isSendLocalBroadcast = true;

        addressApi.selectDepartureConfirm(fragment, poiParam, request);
    }

    /**
     * Both selectAllPoi overloads delegate to selectPoiByType, passing the Activity or Fragment as
     * a plain Object.
     */
    @Override
    public void selectAllPoi(Activity context, PoiSelectParam poiParam, int request, boolean isMap) throws AddressException {
        selectPoiByType(request, poiParam, context, isMap);
    }

    @Override
    public void selectAllPoi(Fragment fragment, PoiSelectParam poiParam, int request, boolean isMap) throws AddressException {
        selectPoiByType(request, poiParam, fragment, isMap);
    }

    /**
     * A null object or poiParam opens nothing, and neither does an object that is neither an
     * Activity nor a Fragment. With isMap the selector opens with the caller's request code.
     * Otherwise only addressType 1 opens a page: a start POI whose isJumpToConfirm is true goes to
     * the departure confirm page with request 105 and the station card flag, ignoring the given
     * request, and any other start goes to the selector. For example, addressType 2 with isMap
     * false opens no page.
     */
    public final void selectPoiByType(int request, PoiSelectParam poiParam, Object object, boolean isMap) throws AddressException {
        if (object == null || poiParam == null) {
            return;
        }
        if (isMap) {
            if (object instanceof Activity) {
                startPoiSelector((Activity) object, poiParam, request);
            }
            if (object instanceof Fragment) {
                startPoiSelector((Fragment) object, poiParam, request);
            }
        } else {
            if (poiParam.addressType == 1) {
                if (poiParam.startPoiAddressPair != null
                        && poiParam.startPoiAddressPair.rpcPoi != null
                        && poiParam.startPoiAddressPair.rpcPoi.isJumpToConfirm()) {
                    poiParam.isUseStationCardInConfirmPage = true;
                    if (object instanceof Activity) {
                        startDepartureConfirm((Activity) object, poiParam, 105);
                    }
                    if (object instanceof Fragment) {
                        startDepartureConfirm((Fragment) object, poiParam, 105);
                    }
                } else {
                    if (object instanceof Activity) {
                        startPoiSelector((Activity) object, poiParam, request);
                    }
                    if (object instanceof Fragment) {
                        startPoiSelector((Fragment) object, poiParam, request);
                    }
                }
            }
        }
    }

    /**
     * Records mAddressType and keeps poiParam in poiSelectParam for sendHistory. Every type gets
     * the entrance id, the request scene, the common address control and the local broadcast flag.
     * Type 1 also gets the start hint. Type 2 gets the end hint for both search and map select, a
     * cleared endPoiAddressPair and the AI flag from MapFlowApolloUtils, and other types get
     * nothing more. The Fragment overload below mirrors this with the fragment's resources.
     */
    @Override
    public void startPoiSelector(Activity context, PoiSelectParam poiParam, int request) throws AddressException {
        if (!active) {
            return;
        }
        PoiBaseLog.i(TAG, hashCode() + "startPoiSelector activity param.addressType: " + poiParam.addressType + ", requestCode: " + request);
        poiParam.entrancePageId = "home_beatles";
        poiParam.requestScene = "sug_show_channel_list_v3";
        mAddressType = poiParam.addressType;
        poiParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        if (poiParam.addressType == 1) {
            poiParam.searchHint = context.getResources().getString(
                    R.string.beatles_psger_main_page_start_poi_search_hint);
            poiParam.isDisplayTrafficReport = true;
            poiParam.isShowCommonAddress = false;
            poiParam.isVoiceAssistant = false;
        } else if (poiParam.addressType == 2) {
            poiParam.searchHint = context.getResources().getString(
                    R.string.beatles_psger_main_page_end_poi_search_hint);
            poiParam.mapSelectHint = context.getResources().getString(R.string.beatles_psger_main_page_end_poi_search_hint);
            poiParam.isDisplayTrafficReport = true;
            poiParam.isShowCommonAddress = false;
            poiParam.isVoiceAssistant = false;
            poiParam.isDispalyDestinationMapEntranceV6 = true;
            poiParam.endPoiAddressPair = null;
            poiParam.isShowAi = MapFlowApolloUtils.isShowAiSearchSfc();
        }
        poiSelectParam = poiParam;
        poiParam.isSendLocalBroadcast = true;
        addressApi.selectPoiSelect(context, poiSelectParam, request);
    }

    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam poiParam, int request) throws AddressException {
        if (!active) {
            return;
        }
        PoiBaseLog.i(TAG,hashCode()+"startPoiSelector fragment param.addressType: " + poiParam.addressType + ", requestCode: " + request);
        poiParam.entrancePageId = "home_beatles";
        poiParam.requestScene = "sug_show_channel_list_v3";
        mAddressType = poiParam.addressType;
        poiParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        if (poiParam.addressType == 1) {
            poiParam.searchHint = fragment.getResources().getString(
                    R.string.beatles_psger_main_page_start_poi_search_hint);
            poiParam.isDisplayTrafficReport = true;
            poiParam.isShowCommonAddress = false;
            poiParam.isVoiceAssistant = false;
        } else if (poiParam.addressType == 2) {
            poiParam.searchHint = fragment.getResources().getString(
                    R.string.beatles_psger_main_page_end_poi_search_hint);
            poiParam.mapSelectHint = fragment.getResources().getString(R.string.beatles_psger_main_page_end_poi_search_hint);
            poiParam.isDisplayTrafficReport = true;
            poiParam.isShowCommonAddress = false;
            poiParam.isVoiceAssistant = false;
            poiParam.isDispalyDestinationMapEntranceV6 = true;
            poiParam.endPoiAddressPair = null;
            poiParam.isShowAi = MapFlowApolloUtils.isShowAiSearchSfc();
        }
        poiSelectParam = poiParam;
        poiParam.isSendLocalBroadcast = true;
        addressApi.selectPoiSelect(fragment, poiSelectParam, request);
    }

    /**
     * Only addresses that carry a POI get a bubble; showDepartureBubble still returns early when
     * extend_info is missing.
     */
    @Override
    public void onPinAddressChanged(com.didi.map.model.DepartureAddress departureAddress) {
        if (departureAddress != null && null != departureAddress.poi) {
            showDepartureBubble(departureAddress);
        }
    }

    /**
     * Passing null removes every pending callback and message on mainHandler, not just bubble tasks.
     */
    @Override
    public void onStartDragging() {
        //拖动中隐藏气泡
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        departurePin.removeDepartureBubble();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Global requests go through recordClickPoi and all others through sendHistory, both with the
     * param from the last startPoiSelector call.
     */
    public void sendHistory(RpcPoi rpcPoi) {
        if (poiSelectParam.isGlobalRequest) {
            mPoiBaseApi.recordClickPoi(poiSelectParam, rpcPoi, null);
        } else {
            mPoiBaseApi.sendHistory(poiSelectParam, rpcPoi, null);
        }
    }

    /**
     * This is the pin header listener that showDepartureBubble reads back for the bubble and that
     * BubbleRealPicClickListener falls back to.
     */
    @Override
    public void setPinHeaderClickListener(final View.OnClickListener clickListener) {
        if (departurePin != null) {
            departurePin.setPinHeaderClickListener(clickListener);
        }
    }

    /**
     * The fence uses the same default zoom as the pin.
     */
    @Override
    public void setStationFencePoi(StationFencePoi fencePoi, Padding pad) {
        if (departurePin != null) {
            departurePin.setStationFencePoi(fencePoi, pad, getDefaultZoomLevel());
        }
    }

    public void changeDeparturePaddingForFoldAdapt(Padding pad) {
        super.changeDeparturePaddingForFoldAdapt(pad);
        if (departurePin != null) {
            departurePin.changeDeparturePaddingForFoldAdapt(pad);
        }
    }

    @Override
    public void startMapStyleAnimation(Padding pad) {
        super.startMapStyleAnimation(pad);
        if (departurePin != null) {
            departurePin.startMapStyleAnimation(pad);
        }
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, boolean needExcute) {
        // When the scene is active but has no location permission, departurechange receives null
        // before the base reset; the base reset runs in every case.
        if (active) {
            if(!DepartureUtil.isHasLocationPermission(param.context)){
                param.departurechange.onDepartureAddressChanged(null);
                L.i("mainpage", "handleResetToCurrentLatlng noLocationPermission...");
            }
        }

        super.resetToCurrentLatlng(padding, needExcute);
    }

    /**
     * The zoom comes from BestViewUtil using the map vendor, the context and mainPageVersion;
     * without a map view it is 17.0F.
     */
    public Float getDefaultZoomLevel() {
        Float defaultZoom = mapView != null
                ? BestViewUtil.getAnyCarDefaultZoomLevel(mapView.getMapVendor(), mapView.getContext(), param.mainPageVersion)
                : 17.0F;
        return defaultZoom;
    }

}
