/*
 * Hosts the map screen for confirming a drop-off point: a map, a search header, a bottom card and
 * a child address-list fragment that slides over the map. onViewCreated reads the request's
 * PoiSelectParam from the arguments and adjusts it, builds the header and list fragment, and asks
 * for the map; onMapReady then creates the MapPageController and starts location. List events hide
 * the list and send the controller into a POI page or a search-list page, while back presses
 * either step the controller back or report a cancel to the caller. Results reach the caller
 * through selectParam.addressResultCallback. The callbacks share selectParam, isTransnational,
 * animating and finishReceiver.
 */
package com.sdk.address.address.viewstack.destination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AiSearchTrackUtil;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.bottom.OnTransnationalSwitchListener;
import com.sdk.address.address.confirm.search.DestinationConfirmFragment;
import com.sdk.address.address.confirm.search.ISearchView;
import com.sdk.address.address.confirm.search.card.DefaultSearchCardStyle;
import com.sdk.address.address.confirm.search.card.HomeCompanySearchCardStyle;
import com.sdk.address.address.confirm.search.page.MapPageController;
import com.sdk.address.address.confirm.search.page.MapSearchListPage;
import com.sdk.address.address.confirm.search.page.OnAddressResultListener;
import com.sdk.address.address.confirm.search.page.listpage.SearchConfirmHeaderView;
import com.sdk.address.address.confirm.search.page.listpage.SearchTabType;
import com.sdk.address.address.confirm.search.page.map.SearchPoiDataPair;
import com.sdk.address.address.confirm.search.util.SearchCommonUtil;
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack;
import com.sdk.address.address.confirm.search.widget.DestinationConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.address.address.viewstack.STBaseFragment;
import com.sdk.address.address.viewstack.util.STUtils;
import com.sdk.address.util.Constent;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.AddressResultCallback;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.util.AiSearchHelper;
import com.sdk.poibase.util.GlobalUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description : 地图上选点？
 */
public class STDestinationConfirmFragment extends STBaseFragment implements OnMapReadyCallBack, View.OnClickListener, ISearchView {

    public static final String TAG = "STDestinationConfirmFragment";

    /**
     * Set in onViewCreated; onDestroy subtracts it from the current time to get the dwell time it
     * reports.
     */
    public long startTimeMillis = 0;

    public MapView mapView;
    public Map map;

    //被选中的POI相关
    public SearchConfirmHeaderView headerView;
    public DestinationConfirmCityAndAddressItem cityAndAddressItem;

    public SearchBottomLayout bottomLayout;

    public Scene sceneInstance;

    /**
     * Holds the child list fragment; its visibility tells the back handler whether the list is on
     * screen.
     */
    public FrameLayout listContainer = null;
    public DestinationConfirmFragment destinationFragment = null;

    /**
     * Stays null until onMapReady runs, so every use below checks for null first.
     */
    public MapPageController pageController = null;

    public ViewGroup rootView2;
    // 确定点的类型
    public String chooseType;

    public String operation;
    public PoiSelectParam selectParam;
    // 仅是国内定位点
    public boolean isTransnational = true;

    /**
     * Read from the "request_code" argument, with -1 as the default, and passed back as the
     * request code in setResultBack.
     */
    public int requestCode = -1;

    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_search_confirm;
    }


    /**
     * Receives events from the list fragment. Each handler either hides the list and hands control
     * to pageController, or does nothing.
     */
    @NotNull
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public final void onAddressSelected(RpcPoi address, boolean isRec) {
            // Hides the list first, then shows the tapped POI's marker and opens its POI page,
            // tagged "rec_poi" when isRec is true and "sug_poi" otherwise.
            STDestinationConfirmFragment.hideAddressList(STDestinationConfirmFragment.this);
            if (pageController != null) {
                pageController.getSearchMapElementManger().showSelectMarker(true, SearchPoiDataPair.createSearchPoiDataPair(address, "second_page_poi_type"));
                pageController.enterSearchPoiPage(selectParam, address, isRec ? "rec_poi" : "sug_poi", "search_second_page_entrance");
            }
        }

        @Override
        public final void onTipViewClick(PoiSelectParam selectParam) {
            // Swaps in the list's param as the page's selectParam but keeps the caller's
            // addressResultCallback, so later results still reach the original caller.
            STDestinationConfirmFragment.hideAddressList(STDestinationConfirmFragment.this);
            PoiSelectParam paramFlagCallback = selectParam;
            paramFlagCallback.addressResultCallback = STDestinationConfirmFragment.this.selectParam.addressResultCallback;
            STDestinationConfirmFragment.this.selectParam = paramFlagCallback;
            cityAndAddressItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(paramFlagCallback.searchTargetAddress));

            // Here selectParam is the method parameter, not the field, though after the swap above
            // both refer to the same object.
            headerView.getEndPoiSearchItem().setAddressViewEditText(selectParam.query);
            if (pageController != null) {
                // The controller gets a clone, so changes it makes do not touch the page's
                // selectParam.
                pageController.enterSearchListPage(STDestinationConfirmFragment.this.selectParam.clone(), SearchTabType.STANDARD);
            }
        }

        @Override
        public final void onAddMyLocation(@Nullable RpcPoi mRpcPoi) {
        }

        @Override
        public final void onAiSearchClick(PoiSelectParam aiPoiSelectParam) {
            // Same swap as onTipViewClick, but the list page then opens on the AI tab instead of
            // the standard tab.
            STDestinationConfirmFragment.hideAddressList(STDestinationConfirmFragment.this);
            PoiSelectParam paramFlagCallback = aiPoiSelectParam;
            paramFlagCallback.addressResultCallback = STDestinationConfirmFragment.this.selectParam.addressResultCallback;
            STDestinationConfirmFragment.this.selectParam = paramFlagCallback;

            cityAndAddressItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(paramFlagCallback.searchTargetAddress));
            headerView.getEndPoiSearchItem().setAddressViewEditText(aiPoiSelectParam.query);

            if (pageController != null) {
                pageController.enterSearchListPage(STDestinationConfirmFragment.this.selectParam.clone(), SearchTabType.AI);
            }
        }

        @Override
        public final void onMapSelectEntranceClick(@NotNull String tag) {
            if (pageController != null) {
                // Opens the POI page with no POI so the user can pick a point on the map directly.
                pageController.enterSearchPoiPage(selectParam, null, "", "no_sug_map_choose_t");
            }
            STDestinationConfirmFragment.hideAddressList(STDestinationConfirmFragment.this);
        }

        @Override
        public final void onAddCommonAddress() {
        }
    };

    @NotNull
    public final DestinationConfirmFragment.OnDestinationConfirmFragmentListener destinationListener = new DestinationConfirmFragment.OnDestinationConfirmFragmentListener() {
        @Override
        public final void onViewCreated() {
            // A missing city, or a cityId below 1 such as 0, switches the list to city mode after
            // 50 ms, with the bottom card hidden.
            if (headerView.getCurrentCity() == null || headerView.getCurrentCity().cityId < 1) {
                headerView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        bottomLayout.setVisibility(View.GONE);
                        showPageMode(Constent.SHOW_CITY_MODE);
                    }
                }, 50);
            }
        }

        @Override
        public final void onBackViewClick() {
            STDestinationConfirmFragment.hideAddressList(STDestinationConfirmFragment.this);
        }

        @Override
        public final void onCancelViewClick() {
            // A cancel in the list closes this page and also broadcasts the finish signal to the
            // other suggestion screens.
            STDestinationConfirmFragment.this.finishAllSugActivity();
        }
    };

    @NotNull
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        public final void onCityEditGetFocus(boolean isGetFocus, EditText editText) {
            if (isGetFocus) {
                PoiSelectUtils.showInputMethodForEditText(getContext(), editText);
            }
        }

        public void onQueryCity(int cityId, String query) {

        }

        public void onQueryAddress(int cityId, PoiSelectParam param, String query) {

        }

        public final void onShowCityAndHideAddress() {
            // Called when the header asks for city input, so the list opens in city mode.
            showAddressMode(STDestinationConfirmFragment.this, false);
        }

        public final void onHideCityAndShowAddress() {
            // The bottom card is hidden before the list slides in over the map in address mode.
            bottomLayout.setVisibility(View.GONE);
            showAddressMode(STDestinationConfirmFragment.this, true);
        }
    };

    public OnAddressResultListener addressResultListener = new OnAddressResultListener() {

        public void beforeDrawMapElements(RpcPoi poi) {
            if (poi != null) {
                // Passes the inverse of isPoiTransnational, the same meaning isDomestic uses, so a
                // POI outside the home region sets the flag to false.
                boolean transnational = !TransnationalUtil.isPoiTransnational(poi);
                STDestinationConfirmFragment.this.updateTransnational("beforeDrawMapElements", transnational);
            }
        }

        @Override
        public void onAddressResult(CommonAddressResult addressResultObject, String tag) {

        }
    };

    /**
     * 点击物理返回键的回调
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            // While the hide animation runs, animating is true and the press goes to handleBack
            // instead of hiding the list again.
            if (listContainer.getVisibility() == View.VISIBLE && !animating) {
                hideAddressList(STDestinationConfirmFragment.this);
            } else {
                handleBack();
            }
        }
    };

    @Override
    public boolean isDisplayLogo() {
        return isDisplayMapLogo();
    }

    @Override
    public boolean isHasDestroyed() {
        return isSelfDestroy();
    }

    /**
     * Picks one source in a fixed order: the start pair's POI if present, else the current
     * address's coordinate type, else the is_transnational flag. With no selectParam it returns
     * true. For example, with no start POI and a current address whose coordinate_type is "WGS84",
     * the case-insensitive match marks it transnational and the method returns false.
     */
    public final boolean isDomestic() {
        if (selectParam != null) {
            PoiSelectPointPair startPair = selectParam.startPoiAddressPair;
            RpcPoi rpcPoi;
            boolean isPoiTransnational;
            if (startPair != null && ((rpcPoi = startPair.rpcPoi) != null)) {
                isPoiTransnational = TransnationalUtil.isPoiTransnational(rpcPoi);
            } else {
                RpcPoiBaseInfo currentAddress = selectParam.currentAddress;
                if (currentAddress != null) {
                    isPoiTransnational = "wgs84".equalsIgnoreCase(currentAddress.coordinate_type);
                } else {
                    isPoiTransnational = selectParam.is_transnational;
                }
            }
            // The result is the negation of the transnational check; onViewCreated and handleBack
            // store it in isTransnational.
            return isPoiTransnational ? false : true;
        } else {
            return true;
        }
    }

    /**
     * Logs every call, but only reconfigures when the value changes; a repeat call with the same
     * value only logs.
     */
    public final void updateTransnational(String tag, boolean isChinaState) {
        String string = new StringBuilder("updateTransnational   source:").append(tag).append(", isChinaState:").append(isChinaState)
                .append(", isChina:").append(isTransnational).toString();
        PoiSelectUtils.log("STDestinationConfirm", string);
        if (isChinaState != this.isTransnational) {
            this.isTransnational = isChinaState;
            // Locator settings are applied before location restarts, so startLocation picks its
            // strategy from the new flag.
            updateLocator();
            this.startLocation();
        }
    }

    public final void updateLocator() {
        if (map != null && selectParam != null) {
            String safeUserId, safeGlobalToken;
            // True when GlobalUtils reports the location is not global; passed to the map as the
            // in-homeland flag.
            boolean adminCode = !GlobalUtils.isLocInGlobal(getContext());
            safeUserId = selectParam.globalUserId == null ? "" : selectParam.globalUserId;
            safeGlobalToken = selectParam.globalToken == null ? "" : selectParam.globalToken;
            // Any jwReqType other than 1, such as 0 or 3, is sent as request type 2.
            int reqType = selectParam.jwReqType == 1 ? 1 : 2;
            map.setLocatorIsInHomeland(adminCode, safeUserId, safeGlobalToken, reqType);
            // Outside-map display is enabled only when isTransnational is false.
            map.setOutsideMapEnable(isTransnational ? false : true, selectParam.userId, selectParam.token);
        }
    }

    @Override
    public void onMapReady(Map map) {
        // Returns without storing anything when no map arrives, so pageController stays null and
        // later callers skip their controller steps.
        if (map == null) {
            return;
        }

        this.map = map;

        // Tilt and rotate gestures are off for this map; the logo and scale placement is set only
        // when isDisplayLogo allows it.
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        if (isDisplayLogo()) {
            map.getUiSettings().setScaleAndLogoMode(4);
            map.getUiSettings().setLogoLeft(getMapLogoLeft());
            map.getUiSettings().setScaleViewLeft(getMapLogoLeft());
        }

        // The controller gets its own clone of selectParam, so later swaps of the field in the
        // list handlers do not reach it.
        pageController = new MapPageController(getContext(), selectParam.clone(), map, rootView2, this);

        //surface 创建监听
        map.setSurfaceChangeListener(new Map.SurfaceChangeListener() {
            @Override
            public final void onSurfaceChange(int width, int height) {
                // Controller init waits for the map surface to report a size; onDestroy clears
                // this listener before destroying the map view.
                pageController.init(chooseType, addressResultListener);
            }
        });

        // Locator setup and location start need a Context, so they are skipped once the fragment
        // is detached.
        if (getContext() != null) {
            updateLocator();
            startLocation();
        }
    }

    /**
     * 切换成地址输入模式
     */
    public static void showAddressMode(final STDestinationConfirmFragment fragment, boolean isAddress) {
        if (!isAddress) {
            fragment.showPageMode(Constent.SHOW_CITY_MODE);
        } else {
            fragment.showPageMode(Constent.SHOW_ADDRESS_MODE);
        }
    }

    public final void showPageMode(int pageMode) {
        // Does nothing until the child fragment has been added to this fragment's child manager.
        if (destinationFragment != null && destinationFragment.isAdded()) {
            // Only when the search-list page is showing is the current query passed along with the
            // city and the address pair.
            if (pageController != null
                    && (pageController.getCurrentPage() instanceof MapSearchListPage)) {
                destinationFragment
                        .setConfirmCityAndAddressItemWithQuery(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue()
                                , selectParam.query);
            } else {
                destinationFragment.setConfirmCityAndAddressItem(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue());
            }

            destinationFragment.setPageMode(pageMode);
            Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(),
                    R.anim.departure_confirm_fragment_right_in);
            // The container is made visible before the slide-in animation starts, so the animation
            // plays on a shown view.
            listContainer.setVisibility(View.VISIBLE);
            listContainer.startAnimation(animation);

            if (destinationFragment != null && pageMode == Constent.SHOW_ADDRESS_MODE) {
                // In address mode the voice assistant appears only while the search field is
                // empty; any typed text hides it.
                if (TextUtils.isEmpty(headerView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    destinationFragment.showVioceAssistant();
                } else {
                    destinationFragment.hideVioceAssistant();
                }
            }
        }
    }

    public final void handleBack() {
        // backSearchList is only asked when the controller exists; its result decides whether to
        // step back within the map or to leave the page.
        boolean isBackSearchList = (pageController != null && pageController.backSearchList());
        if (isBackSearchList) {
            // Going back to the list recomputes domestic state from selectParam, because the POI
            // page may have switched it in beforeDrawMapElements.
            updateTransnational("handleBackInMapState", isDomestic());
        }

        if (pageController != null && isBackSearchList) {
            // Restores the header's city and query from selectParam to match the list page now
            // shown.
            cityAndAddressItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(selectParam.searchTargetAddress));
            headerView.getEndPoiSearchItem().setAddressViewEditText(selectParam.query);
        } else {
            AddressResultCallback callback = selectParam.addressResultCallback;
            if (callback != null) {
                // With nothing to step back to, the caller gets request code 0 and result -1 with
                // no data, then the page closes.
                callback.onResult(0, -1, null);
            }
            AiSearchTrackUtil.INSTANCE.trackMapWycSelectDropoffMapPageBackCk();
            finishSelf();
        }
    }

    public void finishAllSugActivity() {
        // finishSelf runs before the broadcast is sent.
        finishSelf();
        SearchCommonUtil.sendFinishSugBroadcastReceiver(getContext());
    }

    public void finishSelf() {
        PoiBaseBamaiLog.i(TAG, "finishSelf()");
        // In this class finishSelf only unregisters finishReceiver and sets it to null, so a
        // second call does nothing.
        if (getContext() != null && finishReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    public void refreshHeader(RpcPoi poi) {
        cityAndAddressItem.updateReverseRpcPoi(poi, 2);
    }

    public final void startLocation() {
        if (mapView != null) {
            if (getContext() != null) {
                MyLocation location = this.getMyLocation();
                // Any earlier location client is destroyed and stopped before a new one replaces
                // it, so only one client is held through setMyLocation.
                if (location != null) {
                    location.destroy();
                    location.stop();
                }
                DIDILocationManager locationManager = DIDILocationManager.getInstance(getContext());
                DIDILocationUpdateOption option = locationManager.getDefaultLocationUpdateOption();
                option.setModuleKey("st_destination_page_location");
                // When isTransnational is true the union network strategy is used; otherwise raw
                // WGS84 GPS is used.
                if (isTransnational) {
                    option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC);
                } else {
                    option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_ORIGINAL_WGS84_GPS);
                }
                MyLocation location2 = new MyLocation(getContext(), map, getLocationListener(), option);
                setMyLocation(location2);
                location2.start();
            }
        }
    }

    @Override
    public void handleLocationChanged(DIDILocation location) {
        // Location updates are forwarded to the current MyLocation client, and dropped if none has
        // been started.
        MyLocation location2 = getMyLocation();
        if (location2 != null) {
            location2.onLocationChanged(location);
        }
    }

    @Override
    public boolean isHomeAndCompanyConfirmMode() {
        // Decides home-or-company mode by chooseType alone; onViewCreated uses it to choose the
        // bottom card style.
        return TextUtils.equals(chooseType, "home_company_map_choose_t");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_cancel_button) {
            AiSearchTrackUtil.INSTANCE.trackMapWycSelectDropoffMapPageBackCk();
            // The cancel button closes every suggestion screen only when the request sets
            // isFinishAllSug; otherwise it closes just this page.
            if (selectParam.isFinishAllSug) {
                finishAllSugActivity();
            } else {
                finishSelf();
            }
        } else if (v.getId() == R.id.search_back_button) {
            handleBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentActivity activity = getActivity();
        if (activity != null) {
            // The back callback is added here and removed in onDestroy, so the dispatcher does not
            // keep it after the fragment is gone.
            activity.getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 1);
        rootView2 = (ViewGroup) view;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The request parameters arrive as a Serializable under "ExtraAddressParam".
            selectParam = (PoiSelectParam) bundle.getSerializable("ExtraAddressParam");
            requestCode = bundle.getInt("request_code", -1);
            PoiBaseLog.i(TAG, "onCreate requestCode:" + requestCode);
        }

        // Without parameters the page cannot work, so it runs finishSelf and skips the rest of the
        // setup. As a result, bundle is non-null in the code below.
        if (selectParam == null) {
            finishSelf();
            return;
        }

        // isTransnational takes the isDomestic result, so true here means the start point is
        // treated as domestic.
        isTransnational = isDomestic();
        // These flags are overwritten for this page no matter what the caller passed. addressType
        // 2 also affects setResultBack's broadcast and finish checks.
        selectParam.addressType = 2;
        selectParam.isShowCommonAddress = false;
        selectParam.isShowLocation = false;
        selectParam.sharePoiCallback = null;
        //是否支持收藏功能（灰度、树配置）
        selectParam.isSupportFavorite = (selectParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites());
        //是否显示收藏功能入口（上层传参 && 是否支持收藏功能（灰度、树配置））
        selectParam.isShowFavoritesEntrance = selectParam.isSupportFavorite && selectParam.isShowFavoritesEntrance;
        // AI search helpers start only for AI-enabled requests; onDestroy stops them under the
        // same check.
        if (selectParam.isShowAi) {
            AiSearchHelper.getInstance().start();
            AiSearchTrackUtil.INSTANCE.registryRecord(this);
        }

        PoiBaseLog.i(TAG, "onCreate-initialAddressPoi--（startPoiAddressPair == null）="
                + (selectParam.startPoiAddressPair == null) + "--" + (selectParam.endPoiAddressPair == null));
        PoiBaseLog.i(TAG, "SearchConfirmActivity onCreate mPoiSelectorParam: " + selectParam);
        // The scene entered here is exited in onDestroy.
        sceneInstance = new Scene("map", "destination_confirm_page");
        SceneManager.enterServiceScene(sceneInstance);

        //获取意图类型
        chooseType = (String) bundle.getSerializable("map_choose_type_param");

        // The operation depends on chooseType, which is read from the "map_choose_type_param"
        // argument just above, and goes to the child fragment as its first-enter operation.
        operation = SearchCommonUtil.getOperation(chooseType, selectParam);

        mapView = view.findViewById(R.id.search_confirm_map_view);
        // 设置中心点的默认地点
        mapView.setCameraPosition(new CameraPosition(new LatLng(40.067439, 116.274998), 9.7, 0, 0));
        //设置地图遮罩
        mapView.getCameraPosition().setMediaOverlay(true);
        // The camera is given a fixed default centre and zoom before init; the real position comes
        // later from location.
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        // header
        headerView = view.findViewById(R.id.search_confirm_header_view);
        // Top padding equal to the status bar height keeps the header below the status bar.
        headerView.setPadding(0, STUtils.INSTANCE.getStatusBarHeight(getContext()), 0, 0);
        headerView.initialHeaderView(selectParam, chooseType);
        headerView.setLeftMarkIconVisible(selectParam.isShowSearchLeftMarkIcon);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        headerView.setOnEndOnlyHeaderViewListener(new SearchConfirmHeaderView.OnEndOnlyHeaderViewListener() {
            @Override
            public final void OnChangeSearchAddressMode() {
                if (headerView.getEndPoiSearchItem() != null) {
                    // Address mode opens if the header already has a city, or if the request's end
                    // POI has valid coordinates; in every other case the list opens in city mode.
                    if (headerView.getEndPoiSearchItem().getCurrentRpcCity() != null) {
                        showAddressMode(STDestinationConfirmFragment.this, true);
                        return;
                    }
                    PoiSelectParam param = selectParam;
                    if (param != null && param.isEndPoiAddressPairNotEmpty() &&
                            LocationUtil.isLatLngValid(selectParam.endPoiAddressPair.rpcPoi.base_info.lat, selectParam.endPoiAddressPair.rpcPoi.base_info.lng)) {
                        showAddressMode(STDestinationConfirmFragment.this, true);
                        return;
                    }
                }
                showAddressMode(STDestinationConfirmFragment.this, false);
            }
        });
        // 默认选择目的地
        cityAndAddressItem = headerView.getEndPoiSearchItem();
        // Cancel goes through onClick, while the on-screen back button goes to handleBack, the
        // same path as the system back when the list is hidden.
        view.findViewById(R.id.search_cancel_button).setOnClickListener(this);
        view.findViewById(R.id.search_back_button).setOnClickListener(v -> handleBack());

        bottomLayout = view.findViewById(R.id.search_bottom_confirm_layout);
        // Home or company mode gets its own card style; every other chooseType uses the default
        // one.
        if (isHomeAndCompanyConfirmMode()) {
            bottomLayout.setSearchCardStyle(new HomeCompanySearchCardStyle());
        } else {
            bottomLayout.setSearchCardStyle(new DefaultSearchCardStyle());
        }

        listContainer = view.findViewById(R.id.search_address_list_view);
        // The list fragment is created and added on each call to onViewCreated, under the tag
        // "mDestinationConfirmFragment".
        destinationFragment = new DestinationConfirmFragment();
        Bundle fragmentArgs = new Bundle();

        PoiSelectParam clone = selectParam.clone();
        clone.entrancePageId = "select_dropoff_map";
        // The list gets a clone whose callback is resultCallback, so its results pass through this
        // page before reaching the caller.
        clone.addressResultCallback = resultCallback;
        fragmentArgs.putSerializable("mPoiSelectParam", clone);
        // 设置operation
        fragmentArgs.putString("mFirstEnterOperationParam", operation);
        destinationFragment.setArguments(fragmentArgs);
        destinationFragment.setOnAddressSelectedListener(addressSelectedListener);
        destinationFragment.setOnDestinationConfirmFragmentListener(destinationListener);
        destinationFragment.setOnTransnationalSwitchListener(new OnTransnationalSwitchListener() {
            @Override
            public void onTransnationalSwitch(RpcCommonPoi poi, int i) {
                // Copies the common POI's base fields into a new RpcPoi with an empty extend info,
                // because the caller's result format expects that type.
                RpcPoi rpcPoi = new RpcPoi();
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.poi_id = poi.poi_id;
                rpcPoiBaseInfo.address = poi.address;
                rpcPoiBaseInfo.city_id = poi.cityId;
                rpcPoiBaseInfo.city_name = poi.cityName;
                rpcPoiBaseInfo.countryId = poi.countryID;
                rpcPoiBaseInfo.countryCode = poi.countryCode;
                rpcPoiBaseInfo.displayname = poi.displayName;
                rpcPoiBaseInfo.lat = poi.latitude;
                rpcPoiBaseInfo.lng = poi.longitude;
                rpcPoiBaseInfo.srctag = poi.srcTag;

                rpcPoi.base_info = rpcPoiBaseInfo;
                rpcPoi.extend_info = new RpcPoiExtendInfo();
                Intent intent = new Intent();
                intent.putExtra("poi_destination_confirm_map_select_address", rpcPoi);

                if (selectParam != null) {
                    AddressResultCallback callback = selectParam.addressResultCallback;

                    if (callback != null) {
                        // The switch is reported with request code 1004 and result -1. Unlike
                        // resultCallback, this path does not close the page.
                        callback.onResult(1004, -1, intent);
                    }
                }
            }
        });
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        getChildFragmentManager().beginTransaction().add(R.id.search_address_list_view, destinationFragment, "mDestinationConfirmFragment").commitAllowingStateLoss();

        // onMapReady is called back once the map is available.
        mapView.getMapAsync(this);

        startTimeMillis = System.currentTimeMillis();

        // The receiver finishes this page when any component sends the
        // "sdk_address_finish_sug_activity" local broadcast.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishReceiver,
                new IntentFilter("sdk_address_finish_sug_activity"));

        SearchConfirmTrack.Companion.track_map_wyc_select_dropoff_map_page_en(selectParam);
    }

    // 收起地址列表页并隐藏语音助手
    public static void hideAddressList(final STDestinationConfirmFragment this_) {
        // Needs a Context for the keyboard and animation, so a detached fragment skips everything,
        // including the voice assistant.
        if (this_.getContext() != null) {
            PoiSelectUtils.hideInputWindow(this_.getContext(), this_.cityAndAddressItem);
            Animation animation = AnimationUtils.loadAnimation(this_.getContext().getApplicationContext(),
                    R.anim.departure_confirm_fragment_right_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationRepeat(Animation animation) {
                    this_.animating = false;
                    this_.listContainer.setVisibility(View.GONE);
                }

                public final void onAnimationStart(Animation animation) {
                    this_.animating = true;
                }

                // The container is hidden only when the slide-out ends; animating stays true until
                // then, which sends back presses to handleBack.
                public final void onAnimationEnd(Animation animation) {
                    this_.animating = false;
                    this_.listContainer.setVisibility(View.GONE);
                }
            });
            this_.listContainer.startAnimation(animation);
            // The voice assistant is hidden at the start of the slide-out rather than when it
            // ends.
            DestinationConfirmFragment destinationConfirmFragment = this_.destinationFragment;
            if (destinationConfirmFragment != null) {
                destinationConfirmFragment.hideVioceAssistant();
            }
        }
    }

    /**
     * Set true by the hide animation's start and false by its end; read by the back handler.
     */
    public boolean animating = false;


    /**
     * Set to null after it is unregistered, so each unregister call checks for null first.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("sdk_address_finish_sug_activity".equals(intent.getAction())) {
                try {
                    // Any exception thrown by finishSelf is ignored here, so the broadcast
                    // delivery does not fail.
                    finishSelf();
                } catch (Exception e) {
                }
            }
        }
    };

    /** The list fragment's result goes on to this page's caller, then the page closes. */
    public final AddressResultCallback resultCallback = (resultRequestCode, resultCode, data) -> {
        // Reads selectParam when a result arrives, so it forwards to the callback of the current
        // param, which the list handlers may have swapped.
        AddressResultCallback callback = selectParam != null ? selectParam.addressResultCallback : null;
        if (callback != null) {
            callback.onResult(resultRequestCode, resultCode, data);
        }
        // The page closes even when there is no caller callback.
        finishSelf();
    };

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map and controller resume before the locator flags are applied again below.
        if (mapView != null) {
            mapView.onResume();
        }
        if (pageController != null) {
            pageController.onResume();
        }
        // Applies the same homeland, identity and request-type values as updateLocator, but not
        // the outside-map setting.
        if (map != null && selectParam != null) {
            boolean isInHomeland;
            if (!GlobalUtils.isLocInGlobal(getContext())) {
                isInHomeland = true;
            } else {
                isInHomeland = false;
            }

            String globalUserId = selectParam.globalUserId;
            if (globalUserId == null) {
                globalUserId = "";
            } else {
                globalUserId = selectParam.globalUserId;
            }

            String globalToken = selectParam.globalToken;
            if (globalToken == null) {
                globalToken = "";
            } else {
                globalToken = selectParam.globalToken;
            }

            int reqType = selectParam.jwReqType == 1 ? 1 : 2;
            map.setLocatorIsInHomeland(isInHomeland, globalUserId, globalToken, reqType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map view and the controller together; onResume resumes both.
        if (mapView != null) {
            mapView.onPause();
        }
        if (pageController != null) {
            pageController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectParam != null) {
            if (selectParam.isShowAi) {
                AiSearchHelper.getInstance().stop();
                AiSearchTrackUtil.INSTANCE.unRegistryRecord(this);
            }
        }
        // Removing the callback returns back presses to the activity.
        backPressedCallback.remove();
        SceneManager.exitServiceScene(sceneInstance);

        // The dwell time is now minus startTimeMillis; a page opened 12,000 ms earlier reports
        // 12000.
        long time = System.currentTimeMillis() - startTimeMillis;
        SearchConfirmTrack.Companion.track_map_wyc_select_dropoff_map_page_ex(selectParam, time);

        if (mapView != null) {
            // The surface listener is cleared before the view is destroyed, so a late surface
            // change cannot call init on a destroyed controller.
            if (map != null) {
                map.setSurfaceChangeListener(null);
            }
            mapView.onDestroy();
        }

        // 重置Page
        if (pageController != null) {
            pageController.destroy();
        }

        // This may run after finishSelf has already unregistered the receiver; the null check then
        // skips it.
        if (getContext() != null && finishReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        // Clearing the listener drops this page's handler from the field after destruction.
        addressResultListener = null;
    }

    /**
     * Builds the result intent in one of two formats chosen by chooseType, sends it to the
     * caller's callback with the page's requestCode and result -1, and then may close the page.
     */
    public void setResultBack(int type, RpcPoi originAddress, RpcPoi addrUniverse, String operation, RpcPoi address) {
        PoiBaseLog.i(TAG, "setResultBack requestCode:" + requestCode);
        if (address != null) {
            // Marks the chosen POI with source type 2 before it is placed in the intent.
            address.poiFromType = 2;
        }
        Intent resultIntent = new Intent();
        // In the "search_confirm_from_guess" case the result is wrapped in an AddressResult under
        // "ExtraAddressResult".
        if (TextUtils.equals("search_confirm_from_guess", chooseType)) {
            AddressResult result = new AddressResult();
            result.type = type;
            result.address = address;
            result.isRec = false;
            result.originAddress = originAddress;
            result.operation = operation;
            resultIntent.putExtra("ExtraAddressResult", result);

            if (selectParam != null) {
                // A local broadcast goes out only when interception is not checked, local
                // broadcast is enabled, a manager callback exists and addressType is neither 3 nor
                // 4.
                if (!selectParam.needCheckIntercept
                        && selectParam.isSendLocalBroadcast && selectParam.managerCallback != null
                        && (selectParam.addressType != 3 && selectParam.addressType != 4)) {
                    Intent intent = new Intent();
                    intent.setAction("sdk_address_address_selected_action");
                    intent.putExtra("code", -1);
                    intent.putExtra("addressType", type);
                    intent.putExtra("addr", address);
                    intent.putExtra("originAddress", originAddress);
                    intent.putExtra("operation", operation);
                    intent.putExtra("rec", false);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    PoiBaseBamaiLog.i(TAG, "setResultBack sendBroadcast");
                }
            }
        } else {
            PoiBaseLog.i(TAG, "setResultBack type=" + type + " address=" + address);
            resultIntent.putExtra("poi_destination_confirm_map_select_address", address);
            // For an operation of "rec_poi" the universe address goes out; for any other operation
            // the origin address goes out.
            resultIntent.putExtra("ExtraUniverseAddress",
                    TextUtils.equals(operation, "rec_poi") ? addrUniverse : originAddress);
            resultIntent.putExtra("ExtraOperation", operation);
        }

        //addressResultCallback
        if (selectParam.addressResultCallback != null) {
            // Unlike the other branch, this call does not check selectParam for null before use.
            selectParam.addressResultCallback.onResult(requestCode, -1, resultIntent);
        }

        // The page closes unless interception is checked for an addressType other than 3 or 4. For
        // example, needCheckIntercept false closes it, while true with addressType 2 keeps it
        // open.
        if (!selectParam.needCheckIntercept || selectParam.addressType == 3 || selectParam.addressType == 4) {
            finishSelf();
        }
    }

    @Override
    public void setAddress(RpcPoi originAddress, RpcPoi addressUniverse, String query, RpcPoi selectPoi) {
        // Always reports type 1, and passes query as setResultBack's operation argument.
        setResultBack(1, originAddress, addressUniverse, query, selectPoi);
    }
}
