/*
 * Hosts the destination-confirm screen: a map with a search header, a bottom card and a slide-in
 * fragment for choosing a city or typing an address. onCreate reads a PoiSelectParam from the
 * launching intent, or finishes with RESULT_CANCELED if there is none. It then adjusts the param,
 * builds the header and adds DestinationConfirmFragment into searchListContainer. onMapReady
 * creates the MapPageController, which drives the search-list and POI pages and reports back
 * through the ISearchView methods. poiSelectParam, endPoiSearchItem and the isTransnational flag
 * are state shared by all listeners and decide the map settings and location strategy, and a
 * chosen address leaves through setAddress and setResultBack, either as the activity result or
 * through a callback on the param.
 */
package com.sdk.address.address.confirm.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AiSearchTrackUtil;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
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
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.util.AiSearchHelper;
import com.sdk.poibase.util.GlobalUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchConfirmActivity extends BaseActivity implements ISearchView, OnMapReadyCallBack, View.OnClickListener {

    private static final String TAG = "SearchConfirmActivity";

    public SearchConfirmHeaderView searchHeaderView;
    public SearchBottomLayout searchBottomLayout;
    public MapView mapView;
    public Map map;
    public MyLocation myLocation;
    /**
     * Hosts the DestinationConfirmFragment; its visibility is what onBackPressed checks to decide
     * whether back closes the fragment or goes to handleBack.
     */
    public FrameLayout searchListContainer = null;
    public DestinationConfirmFragment destinationConfirmFragment = null;


    public DestinationConfirmCityAndAddressItem endPoiSearchItem;
    /**
     * Set in onCreate from isStartPoiDomestic and changed later only by onTransnationalChanged.
     * When true, location uses the union NLP strategy and setOutsideMapEnable receives false; when
     * false, location uses raw WGS84 GPS.
     */
    public boolean isTransnational = true;
    /**
     * Read from the launching intent, -1 when missing; setAddress checks it and setResultBack
     * forwards it to addressResultCallback.
     */
    public int requestCode = -1;
    /**
     * True while the hide animation runs, so a back press during it goes to handleBack instead of
     * starting a second hide.
     */
    public boolean isFragmentAnimating = false;
    public String mapChooseType;
    /**
     * Stays null until onMapReady runs, so the lifecycle methods and handleBack check it for null
     * before use.
     */
    public MapPageController mapPageController = null;
    public static final int defaultInt = 0;

    public String firstEnterOperation;
    public PoiSelectParam poiSelectParam;
    /**
     * Set at the end of onCreate; onDestroy reports the time elapsed since then with the page-exit
     * track.
     */
    public long startTimeMillis = 0L;
    public Scene scene;

    /**
     * 选择地址后的回调
     */
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {

        @Override
        public void onAddCommonAddress() {

        }

        @Override
        public void onAddMyLocation(@Nullable final RpcPoi poi) {

        }

        // Hides the fragment, marks the picked POI on the map and opens the POI page; isRec
        // chooses the source tag rec_poi over sug_poi.
        @Override
        public void onAddressSelected(RpcPoi addr, boolean isRec) {
            PoiBaseLog.i(TAG, "onAddressSelected " + addr);
            hideDestinationConfirmFragment();
            mapPageController.getSearchMapElementManger().showSelectMarker(true, SearchPoiDataPair.createSearchPoiDataPair(addr, "second_page_poi_type"));
            mapPageController.enterSearchPoiPage(poiSelectParam, addr,
                    isRec ? "rec_poi" : "sug_poi", "search_second_page_entrance");

        }

        // Replaces the shared poiSelectParam with the fragment's param, so a later handleBack
        // restores the header from this query and target city. It then opens the list page on the
        // standard tab with a clone.
        @Override
        public void onTipViewClick(PoiSelectParam param) {
            PoiBaseLog.i(TAG, "onTipViewClick " + param.query);
            hideDestinationConfirmFragment();
            poiSelectParam = param;
            endPoiSearchItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(poiSelectParam.searchTargetAddress));
            searchHeaderView.getEndPoiSearchItem().setAddressViewEditText(param.query);
            mapPageController.enterSearchListPage(poiSelectParam.clone(), SearchTabType.STANDARD);
        }

        // Same steps as onTipViewClick, except that the list page opens on the AI tab.
        @Override
        public void onAiSearchClick(PoiSelectParam param) {
            PoiBaseLog.i(TAG, "onTipViewClick " + param.query);
            hideDestinationConfirmFragment();
            poiSelectParam = param;
            endPoiSearchItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(poiSelectParam.searchTargetAddress));
            searchHeaderView.getEndPoiSearchItem().setAddressViewEditText(param.query);
            mapPageController.enterSearchListPage(poiSelectParam.clone(), SearchTabType.AI);
        }

        // Opens the POI page with no POI and an empty source so the point can be picked on the
        // map, then hides the fragment.
        @Override
        public void onMapSelectEntranceClick(@NotNull String from) {
            PoiBaseLog.i(TAG, "onMapSelectEntranceClick " + from);
            String source = "";
            mapPageController.enterSearchPoiPage(poiSelectParam, null,
                    source, "no_sug_map_choose_t");
            hideDestinationConfirmFragment();

        }

    };

    public final DestinationConfirmFragment.OnDestinationConfirmFragmentListener destinationFragmentListener = new DestinationConfirmFragment.OnDestinationConfirmFragmentListener() {
        @Override
        public void onViewCreated() {
            // When the header has no city, or a city id below 1, the fragment opens in city mode
            // right after its view is created, with the bottom layout hidden, so a city is chosen
            // first.
            if (searchHeaderView.getCurrentCity() == null || searchHeaderView.getCurrentCity().cityId < 1) {
                final int currentSelectItem = Constent.SHOW_CITY_MODE;
                searchHeaderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchBottomLayout.setVisibility(View.GONE);
                        showDestinationConfirmFragment(currentSelectItem);
                    }
                }, 50);
            }
        }

        @Override
        public void onBackViewClick() {
            PoiBaseLog.i(TAG, "onBackViewClick ");
            hideDestinationConfirmFragment();
        }

        @Override
        public void onCancelViewClick() {
            finishAllSugActivity();
        }
    };

    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onShowCityAndHideAddress() {
            int currentSelectItem = Constent.SHOW_CITY_MODE;
            showDestinationConfirmFragment(currentSelectItem);
        }

        @Override
        public void onHideCityAndShowAddress() {
            searchBottomLayout.setVisibility(View.GONE);
            int currentSelectItem = Constent.SHOW_ADDRESS_MODE;
            showDestinationConfirmFragment(currentSelectItem);
        }

        @Override
        public void onCityEditGetFocus(boolean hasFocus, EditText cityText) {
            if (hasFocus) {
                PoiSelectUtils.showInputMethodForEditText(SearchConfirmActivity.this, cityText);
            }
        }

        @Override
        public void onQueryCity(int cityId, String query) {
        }

        @Override
        public void onQueryAddress(int queryType, PoiSelectParam param, String operationMode) {
        }
    };

    public OnAddressResultListener addressResultListener = new OnAddressResultListener() {


        @Override
        public void onAddressResult(CommonAddressResult addressResult, String source) {


        }

        // Before map elements are drawn for a POI, aligns the domestic flag with that POI; a null
        // POI leaves the flag unchanged.
        @Override
        public void beforeDrawMapElements(RpcPoi poi) {
            if (poi != null) {
                boolean isChina = !TransnationalUtil.isPoiTransnational(poi);
                onTransnationalChanged("beforeDrawMapElements", isChina);
            }
        }
    };

    /**
     * Checks in this order: no param gives true; a start POI gives the negation of its
     * transnational check. Otherwise a current address with coordinate_type wgs84 (any case) gives
     * false and a current address of any other type gives true. With neither, the negation of
     * is_transnational is returned. Example: with no start POI and a current address typed wgs84,
     * the result is false even when is_transnational is false.
     */
    public final boolean isStartPoiDomestic() {
        if (null == poiSelectParam) {
            return true;
        }

        if (null != poiSelectParam.startPoiAddressPair
                && null != poiSelectParam.startPoiAddressPair.rpcPoi) {
            return !TransnationalUtil.isPoiTransnational(poiSelectParam.startPoiAddressPair.rpcPoi);
        } else {
            if (null != poiSelectParam.currentAddress) {
                if ("wgs84".equalsIgnoreCase(poiSelectParam.currentAddress.coordinate_type)) {
                    return false;
                } else {
                    return true;
                }
            }
            return !poiSelectParam.is_transnational;
        }
    }

    /**
     * 显示目的地选择fragment
     */
    public final void showDestinationConfirmFragment(int mode) {
        // Does nothing until the fragment is attached. Before sliding the container in, it copies
        // the header's city and point into the fragment, adding the current query when the list
        // page is showing.
        if (destinationConfirmFragment != null && destinationConfirmFragment.isAdded()) {

            if (mapPageController != null && mapPageController.getCurrentPage() instanceof MapSearchListPage) {
                destinationConfirmFragment.setConfirmCityAndAddressItemWithQuery(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue(), poiSelectParam.query);
            } else {
                destinationConfirmFragment.setConfirmCityAndAddressItem(endPoiSearchItem.getCurrentRpcCity(), endPoiSearchItem.getPoiSelectPointPairValue());
            }

            destinationConfirmFragment.setPageMode(mode);
            Animation rightInAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            searchListContainer.setVisibility(View.VISIBLE);
            searchListContainer.startAnimation(rightInAnimation);

            // In address mode the voice assistant is shown only while the header's address text is
            // empty.
            if (destinationConfirmFragment != null && mode == Constent.SHOW_ADDRESS_MODE) {
                if (TextUtils.isEmpty(searchHeaderView.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    destinationConfirmFragment.showVioceAssistant();
                } else {
                    destinationConfirmFragment.hideVioceAssistant();
                }
            }
        }
    }


    /**
     * 隐藏目的地选择fragment
     */
    public final void hideDestinationConfirmFragment() {
        // Closes the keyboard and slides the container out, hiding it when the animation ends; the
        // voice assistant is hidden at once rather than after the animation.
        PoiBaseLog.i(TAG, "hideDestinationConfirmFragment");
        PoiSelectUtils.hideInputWindow(this, endPoiSearchItem);

        Animation rightOutAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isFragmentAnimating = true;
            }

            public void onAnimationRepeat(Animation animation) {
                isFragmentAnimating = false;
                searchListContainer.setVisibility(View.GONE);
            }

            public void onAnimationEnd(Animation animation) {

                isFragmentAnimating = false;
                searchListContainer.setVisibility(View.GONE);
            }
        });
        searchListContainer.startAnimation(rightOutAnimation);

        if (destinationConfirmFragment != null) {
            destinationConfirmFragment.hideVioceAssistant();
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, Color.WHITE);

        setContentView(R.layout.activity_search_confirm);

        setToolbarVisibility(View.GONE);

        Intent intent = getIntent();
        if (null != intent) {
            // The serialized param under ExtraAddressParam is required; the request code defaults
            // to -1.
            poiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
            requestCode = intent.getIntExtra("request_code", -1);
            PoiBaseLog.i(TAG, "onCreate requestCode:" + requestCode);
        }
        // Without a param the page closes as cancelled before any scene, view or receiver setup,
        // so onDestroy must cope with those being unset.
        if (poiSelectParam == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        /**
         * 原始选择的corresponding地址是否是境内
         */
        isTransnational = isStartPoiDomestic();

        // Address type 2 is written onto the shared param; setResultBack later tests this same
        // field for 3 and 4.
        poiSelectParam.addressType = 2;

        //强制不展示常去地址
        poiSelectParam.isShowCommonAddress = false;
        //强制不展示我的位置
        poiSelectParam.isShowLocation = false;
        poiSelectParam.sharePoiCallback = null;
        // The AI search helper and track recorder started here are stopped in onDestroy under the
        // same isShowAi check.
        if (poiSelectParam.isShowAi) {
            AiSearchHelper.getInstance().start();
            AiSearchTrackUtil.INSTANCE.registryRecord(this);
        }

        PoiBaseLog.i(TAG, "onCreate-initialAddressPoi--（startPoiAddressPair == null）="
                + (poiSelectParam.startPoiAddressPair == null) + "--"
                + (poiSelectParam.endPoiAddressPair == null));
        PoiBaseLog.i(TAG, "SearchConfirmActivity onCreate mPoiSelectorParam: " + poiSelectParam.toString());

        // Entered here and exited in onDestroy with the same Scene object.
        scene = new Scene("map", "destination_confirm_page");
        SceneManager.enterServiceScene(scene);
        // intent is non-null here, because a null intent leaves poiSelectParam null and returns
        // above. mapChooseType also chooses the bottom card style and the branch taken in
        // setResultBack.
        mapChooseType = (String) intent.getSerializableExtra("map_choose_type_param");
        firstEnterOperation = SearchCommonUtil.getOperation(mapChooseType, poiSelectParam);

        mapView = findViewById(R.id.search_confirm_map_view);
        // The map view is initialised and given onCreate first; the other lifecycle methods
        // forward to it.
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        searchHeaderView = findViewById(R.id.search_confirm_header_view);
        searchHeaderView.initialHeaderView(poiSelectParam, mapChooseType);
        searchHeaderView.setLeftMarkIconVisible(poiSelectParam.isShowSearchLeftMarkIcon);
        searchHeaderView.setPoiSelectHeaderViewListener(headerItemListener);
        // The end-only header asks to change mode. Address (edit) mode is chosen when the end item
        // already has a city, or when the param's end POI has a valid latitude and longitude; city
        // mode is chosen otherwise, including when there is no end item.
        searchHeaderView.setOnEndOnlyHeaderViewListener(new SearchConfirmHeaderView.OnEndOnlyHeaderViewListener() {
            @Override
            public void OnChangeSearchAddressMode() {
                if (searchHeaderView.getEndPoiSearchItem() != null) {
                    if (searchHeaderView.getEndPoiSearchItem().getCurrentRpcCity() != null) {
                        switchDisplayMode(SearchConfirmActivity.this, true);
                    } else {
                        if (poiSelectParam != null
                                && poiSelectParam.isEndPoiAddressPairNotEmpty()
                                && LocationUtil.isLatLngValid(poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lat, poiSelectParam.endPoiAddressPair.rpcPoi.base_info.lng)) {
                            switchDisplayMode(SearchConfirmActivity.this, true);
                        } else {
                            switchDisplayMode(SearchConfirmActivity.this, false);
                        }
                    }
                } else {
                    switchDisplayMode(SearchConfirmActivity.this, false);
                }
            }
        });

        // Kept because the listeners, showDestinationConfirmFragment, handleBack and refreshHeader
        // all read or update it.
        endPoiSearchItem = searchHeaderView.getEndPoiSearchItem();

        View cancelButton = findViewById(R.id.search_cancel_button);
        cancelButton.setOnClickListener(v -> onClick(v));

        View backButton = findViewById(R.id.search_back_button);
        backButton.setOnClickListener(v -> onClick(v));

        searchBottomLayout = findViewById(R.id.search_bottom_confirm_layout);
        // Home/company choosing, marked by mapChooseType home_company_map_choose_t, gets its own
        // card style.
        if (isHomeAndCompanyConfirmMode()) {
            searchBottomLayout.setSearchCardStyle(new HomeCompanySearchCardStyle());
        } else {
            searchBottomLayout.setSearchCardStyle(new DefaultSearchCardStyle());
        }

        searchListContainer = findViewById(R.id.search_address_list_view);
        // The fragment gets a clone of the param tagged with entrancePageId select_dropoff_map,
        // plus the first-enter operation; its selection and navigation callbacks come back to the
        // listeners above.
        destinationConfirmFragment = new DestinationConfirmFragment();
        Bundle bundle = new Bundle();
        PoiSelectParam param = poiSelectParam.clone();
        param.entrancePageId = "select_dropoff_map";
        bundle.putSerializable("mPoiSelectParam", param);
        bundle.putString("mFirstEnterOperationParam", firstEnterOperation);
        destinationConfirmFragment.setArguments(bundle);
        destinationConfirmFragment.setOnAddressSelectedListener(addressSelectedListener);
        destinationConfirmFragment.setOnDestinationConfirmFragmentListener(destinationFragmentListener);
        // commitAllowingStateLoss keeps the add from throwing if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.search_address_list_view, destinationConfirmFragment, "mDestinationConfirmFragment").commitAllowingStateLoss();

        // The map arrives later in onMapReady, which builds the page controller.
        mapView.getMapAsync(this);
        startTimeMillis = System.currentTimeMillis();
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishSugReceiver, new IntentFilter("sdk_address_finish_sug_activity"));

        SearchConfirmTrack.Companion.track_map_wyc_select_dropoff_map_page_en(this.poiSelectParam);

    }

    /**
     * Finishes this page when a local broadcast with action sdk_address_finish_sug_activity
     * arrives; any exception from finish is caught and ignored.
     */
    public final BroadcastReceiver finishSugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if ("sdk_address_finish_sug_activity".equals(action)) {
                    try {
                        finish();
                    } catch (Exception e) {
                    }
                }
            }

        }
    };

    @Override
    public void onMapReady(Map map) {
        // A null map returns before the controller is built, so mapPageController stays null.
        if (map == null) {
            return;
        }

        this.map = map;
        this.map.getUiSettings().setTiltGesturesEnabled(false);// 关闭map3D透视功能
        this.map.getUiSettings().setRotateGesturesEnabled(false);

        if (isDisplayMapLogo) {
            this.map.getUiSettings().setScaleAndLogoMode(1 + 1 + 1 + 1);// 显示比例尺scale和地图logo
            this.map.getUiSettings().setLogoLeft(logoLeft);// 设置logo距离左边距
            this.map.getUiSettings().setScaleViewLeft(logoLeft);// 设置ScaleView距离左边距
        }
        // The controller gets its own clone of the param and this activity as its view; it is
        // built here but initialised only once the surface reports its size.
        mapPageController = new MapPageController(getApplicationContext(), poiSelectParam.clone(), this.map, getContentLayout(), this);

        this.map.setSurfaceChangeListener(new com.didi.common.map.Map.SurfaceChangeListener() {
            @Override
            public void onSurfaceChange(int width, int height) {
                // init runs each time the surface size changes, with the listener that keeps the
                // domestic flag in step with drawn POIs.
                mapPageController.init(mapChooseType, addressResultListener);
            }
        });
        // Map settings and the location client both depend on isTransnational, so both are applied
        // once the map exists.
        updateMapSettings();
        startLocation();


    }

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
        if (mapView != null) {
            mapView.onResume();
        }

        if (mapPageController != null) {
            mapPageController.onResume();
        }

        // The homeland locator is reapplied on every resume; jwReqType 1 gives request type 1 and
        // any other value gives 2.
        if (map != null && poiSelectParam != null) {
            boolean isLocInChina = !GlobalUtils.isLocInGlobal(getApplicationContext());
            String userId = poiSelectParam.globalUserId != null ? poiSelectParam.globalUserId : "";
            String token = poiSelectParam.globalToken != null ? poiSelectParam.globalToken : "";
            int requestType = (poiSelectParam.jwReqType != 1) ? 2 : 1;
            map.setLocatorIsInHomeland(isLocInChina, userId, token, requestType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (mapPageController != null) {
            mapPageController.onPause();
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
        SceneManager.exitServiceScene(scene);

        if (poiSelectParam != null && poiSelectParam.isShowAi) {
            AiSearchHelper.getInstance().stop();
            AiSearchTrackUtil.INSTANCE.unRegistryRecord(this);
        }
        // Reports the time spent on the page since the end of onCreate.
        long endTiem = System.currentTimeMillis();
        SearchConfirmTrack.Companion.track_map_wyc_select_dropoff_map_page_ex(this.poiSelectParam, endTiem - startTimeMillis);
        // Location updates are torn down before the map view and controller are destroyed.
        if (myLocation != null) {
            myLocation.destroy();
            myLocation.stop();
            myLocation = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mapPageController != null) {
            mapPageController.destroy();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishSugReceiver);
        addressResultListener = null;
    }

    @Override
    public void onBackPressed() {
        PoiBaseLog.i(TAG, "onBackPressed");
        // Back closes the fragment only when it is visible and not already animating out;
        // otherwise handleBack steps back in the map pages or leaves.
        if (searchListContainer.getVisibility() == View.VISIBLE && !isFragmentAnimating) {
            hideDestinationConfirmFragment();
        } else {
            handleBack();
        }
    }

    /**
     * backSearchList reports whether the controller returned to the search list. If it did, the
     * domestic flag is reset from the start point, and the header gets back the city and query of
     * poiSelectParam. If not, or if there is no controller, the page finishes as cancelled.
     */
    public final void handleBack() {
        boolean isSearchListShow = false;
        if (mapPageController != null) {
            isSearchListShow = mapPageController.backSearchList();
        }
        if (isSearchListShow) {
            onTransnationalChanged("handleBackInMapState", isStartPoiDomestic());
        }
        if (mapPageController != null && isSearchListShow) {
            endPoiSearchItem.setRpcCity(PoiSelectUtils.getRpcCityFromBaseInfor(poiSelectParam.searchTargetAddress));
            searchHeaderView.getEndPoiSearchItem().setAddressViewEditText(poiSelectParam.query);
        } else {
            setResult(Activity.RESULT_CANCELED);
            AiSearchTrackUtil.INSTANCE.trackMapWycSelectDropoffMapPageBackCk();
            finish();
        }
    }

    /**
     * Every finish path, including the broadcast receiver and setResultBack, plays the right-out
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    public void onClick(View v) {
        // Cancel ends the whole suggestion flow through finishAllSugActivity, while the back
        // button only steps back through handleBack.
        if (v.getId() == R.id.search_cancel_button) {
            AiSearchTrackUtil.INSTANCE.trackMapWycSelectDropoffMapPageBackCk();
            setResult(Activity.RESULT_CANCELED);
            finishAllSugActivity();
        } else if (v.getId() == R.id.search_back_button) {
            handleBack();
        }
    }

    /**
     * 更新地图设置
     */
    public final void updateMapSettings() {
        if (null == map) {
            return;
        }
        if (null == poiSelectParam) {
            return;
        }

        boolean isLocInChina = !GlobalUtils.isLocInGlobal(getApplicationContext());
        String userId = poiSelectParam.globalUserId != null ? poiSelectParam.globalUserId : "";
        String token = poiSelectParam.globalToken != null ? poiSelectParam.globalToken : "";
        int requestType = (poiSelectParam.jwReqType == 1) ? 1 : 2;
        map.setLocatorIsInHomeland(isLocInChina, userId, token, requestType);
        map.setOutsideMapEnable(!isTransnational,
                poiSelectParam.userId,
                poiSelectParam.token);
    }

    /**
     * 重新开始定位
     */
    public final void startLocation() {
        // Needs a map view. Any previous MyLocation is destroyed first, so repeated calls from
        // onTransnationalChanged replace the client rather than adding one.
        if (mapView != null) {
            if (myLocation != null) {
                myLocation.destroy();
                myLocation.stop();
                myLocation = null;
            }

            final DIDILocationManager locationManager = DIDILocationManager.getInstance(this);
            DIDILocationUpdateOption option = locationManager.getDefaultLocationUpdateOption();
            option.setModuleKey("destination_page_location");
            // True uses the union network location strategy, false the original WGS84 GPS.
            if (isTransnational) {
                option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC);
            } else {
                option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_ORIGINAL_WGS84_GPS);
            }
            myLocation = new MyLocation(this, map, mLocationListener, option);
            myLocation.start();
        }
    }

    /**
     * Acts only when the flag really changes. Example: with isTransnational true, a POI outside
     * China gives isChina false, so the flag flips, settings are reapplied and location restarts
     * on WGS84 GPS; a second call with false then does nothing.
     */
    public final void onTransnationalChanged(String source, boolean isChina) {
        PoiSelectUtils.log("DestinationConfirm", "updateTransnational   source:" + source + ", isChinaState:" + ", isChina:" + isChina + isTransnational);
        if (isChina != isTransnational) {
            isTransnational = isChina;

            updateMapSettings();
            startLocation();
        }
    }

    @Override
    public boolean isDisplayLogo() {
        return isDisplayMapLogo;
    }

    @Override
    public boolean isHasDestroyed() {
        return BaseActivity.isDestroy(this);
    }

    /**
     * Forwards location fixes to the current MyLocation; a fix is dropped when no MyLocation
     * exists.
     */
    @Override
    public void handleLocationChanged(DIDILocation location) {
        if (myLocation != null) {
            myLocation.onLocationChanged(location);
        }
    }

    /**
     * For request codes 11141 and 11142, when the param is not transnational but the recommended
     * address is, a toast is shown and no result is set, so the page stays open. Every other case
     * passes type 1 to setResultBack.
     */
    @Override
    public void setAddress(final RpcPoi poiAddress, final RpcPoi poiAddressItem,
                           final String operation, final RpcPoi recAddr) {

        /**
         * 非跨国场景下不允许选择跨国地址
         */
        if ((11141 == requestCode || 11142 == requestCode)
                && !this.poiSelectParam.is_transnational &&
                TransnationalUtil.isPoiTransnational(recAddr)) {
            ToastHelper.showShortError(this, R.string.poi_one_address_transnational_block_set_hc_msg_2);
        } else {
            /**
             * 设置目的地
             */
            setResultBack(1, poiAddress,
                    poiAddressItem, operation, recAddr);
        }
    }

    /**
     * @param type          POI类型
     * @param poiAddress    POI
     * @param poiAddressItem POI 标准地址
     * @param operation     统计入参
     * @param recAddr       推荐结果
     */
    public void setResultBack(int type, final RpcPoi poiAddress, final RpcPoi poiAddressItem,
                              final String operation, RpcPoi recAddr) {
        PoiBaseLog.i(TAG, "setResultBack requestCode:" + requestCode);
        PoiBaseLog.i(TAG, "setResultBack " + "type=" + type
                + " address=" + recAddr);
        // Tags the recommended address with poiFromType 2 before either branch sends it.
        if (recAddr != null) {
            recAddr.poiFromType = 2;
        }


        // mapChooseType search_confirm_from_guess selects the AddressResult branch below; any
        // other type returns the POIs as separate extras.
        boolean isOutsetIn2Station = TextUtils.equals("search_confirm_from_guess", mapChooseType);

        if (!isOutsetIn2Station) {

            Intent intent = new Intent();
            intent.putExtra("poi_destination_confirm_map_select_address", recAddr);
            // For operation rec_poi the standard address item is returned as the universe address;
            // for any other operation the POI itself is returned.
            intent.putExtra("ExtraUniverseAddress", TextUtils.equals(operation, "rec_poi") ? poiAddressItem : poiAddress);
            intent.putExtra("ExtraOperation", operation);
            // The result goes through setResult when there is no param or callback, or when the
            // address type is 3 or 4; otherwise the param's callback receives it with the stored
            // request code.
            if (poiSelectParam == null || poiSelectParam.addressResultCallback == null
                    || poiSelectParam.addressType == 3
                    || poiSelectParam.addressType == 4) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                poiSelectParam.addressResultCallback.onResult(requestCode, Activity.RESULT_OK, intent);
            }
        } else {
            Intent intent = new Intent();
            AddressResult addressResult = new AddressResult();
            addressResult.type = type;
            addressResult.address = recAddr;
            addressResult.isRec = false;
            intent.putExtra("ExtraAddressResult", addressResult);
            if (poiSelectParam == null || poiSelectParam.addressResultCallback == null
                    || poiSelectParam.addressType == 3
                    || poiSelectParam.addressType == 4) {
                setResult(Activity.RESULT_OK, intent);
                if (poiSelectParam != null) {
                    // The local broadcast goes out only on the setResult path, and only when the
                    // param asks for it, a manager callback exists and the type is neither 3 nor
                    // 4.
                    if (poiSelectParam.isSendLocalBroadcast && poiSelectParam.managerCallback != null) {

                        boolean isOutHomeCompanyType = poiSelectParam.addressType == 3
                                || poiSelectParam.addressType == 4;
                        if (!isOutHomeCompanyType) {
                            Intent broad = new Intent();
                            broad.setAction("sdk_address_address_selected_action");
                            broad.putExtra("code", Activity.RESULT_OK);
                            broad.putExtra("addressType", type);
                            broad.putExtra("addr", recAddr);
                            broad.putExtra("originAddress", poiAddress);
                            broad.putExtra("operation", operation);
                            broad.putExtra("rec", false);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(broad);
                            PoiBaseBamaiLog.i(TAG, "setResultBack sendBroadcast");
                        }
                    }
                }
            } else {
                poiSelectParam.addressResultCallback.onResult(requestCode, Activity.RESULT_OK, intent);
            }
        }

        // When needCheckIntercept is set, the page stays open after delivering the result.
        if (poiSelectParam == null || !poiSelectParam.needCheckIntercept) {
            finish();
        }
    }


    /**
     * 家和公司设置用
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 updates the company address and 10 the home address. The result is
        // converted and named with the matching string, pushed into the fragment if it is
        // attached, and broadcast with type 2 for company or 1 for home.
        if (null != data && Activity.RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                RpcCommonPoi companyAddr = AddressConvertUtil.toCommonPoi(result.address);
                if (companyAddr != null) {
                    companyAddr.name = getString(R.string.poi_one_address_company);
                }

                if (destinationConfirmFragment != null && destinationConfirmFragment.isAdded()) {
                    destinationConfirmFragment.updateCompanyAddress(companyAddr);
                }

                SearchCommonUtil.sendUpdateCompanyAndHomeBroadcast(SearchConfirmActivity.this, 2, companyAddr);
            } else if (10 == requestCode) {
                RpcCommonPoi homeAddr = AddressConvertUtil.toCommonPoi(result.address);
                if (homeAddr != null) {
                    homeAddr.name = getString(R.string.poi_one_address_home);
                }

                if (destinationConfirmFragment != null && destinationConfirmFragment.isAdded()) {
                    destinationConfirmFragment.updateHomeAddress(homeAddr);
                }

                SearchCommonUtil.sendUpdateCompanyAndHomeBroadcast(SearchConfirmActivity.this, 1, homeAddr);
            }
        }
    }

    @Override
    public boolean isHomeAndCompanyConfirmMode() {
        return TextUtils.equals(mapChooseType, "home_company_map_choose_t");
    }

    @Override
    public void refreshHeader(RpcPoi rpcPoi) {
        // Updates the header's end item with the POI through updateReverseRpcPoi, passing 2.
        endPoiSearchItem.updateReverseRpcPoi(rpcPoi, 2);
    }

    /**
     * 切换目的地选择fragment的显示模式
     */
    public static void switchDisplayMode(SearchConfirmActivity activity, boolean isEditMode) {
        // Edit mode opens the fragment on address entry; non-edit mode opens it on city choice.
        if (!isEditMode) {
            int currentSelectItem = Constent.SHOW_CITY_MODE;
            activity.showDestinationConfirmFragment(currentSelectItem);
        } else {
            int currentSelectItem = Constent.SHOW_ADDRESS_MODE;
            activity.showDestinationConfirmFragment(currentSelectItem);
        }
    }
}
