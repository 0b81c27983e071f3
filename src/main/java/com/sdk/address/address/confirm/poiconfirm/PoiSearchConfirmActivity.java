/*
 * Shows a map with a pin and an address list so the user can confirm one point, then returns it to
 * the caller as an AddressResult. onCreate reads the PoiSelectParam extra, rewrites several of its
 * flags, binds the header, bottom card and list fragment, and asks for the map. onMapReady builds
 * the pin and places it once, on the first surface change. The activity registers itself as the
 * pin's listener, so its address callbacks keep currentAddressResult, the bottom card's text and
 * confirm state, and the destination bubble in step. Picks from the list move the pin and slide
 * the list out, and header events slide it back in, in city or address mode. Confirming goes
 * through setResultBack, which sets RESULT_OK and finishes; back and the two header buttons set
 * cancelResultCode instead.
 */
package com.sdk.address.address.confirm.poiconfirm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.zenvinia.sdk.location.LocationHook;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.departure.DepartureLocationButton;
import com.sdk.address.address.confirm.poiconfirm.card.PoiSearchBottomCard;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.poiconfirm.view.PoiSearchConfirmHeaderView;
import com.sdk.address.address.confirm.search.util.SearchCommonUtil;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PoiSearchConfirmActivity ，确认目的地/上车点页
 */
public class PoiSearchConfirmActivity extends BaseActivity implements OnCommonAddressChangeListener,
        OnMapReadyCallBack, View.OnClickListener {
    /**
     * Same value as RESULT_CANCELED; set on the exits that return no address: a missing param,
     * back, and the header's cancel and back buttons.
     */
    public static final int cancelResultCode = Activity.RESULT_CANCELED;
    /**
     * Hosts the list fragment; whether it is VISIBLE decides if back closes the list or leaves the
     * page.
     */
    public FrameLayout addressListContainer = null;
    public MapView mapView;//地图view
    public Map map;//地图实例
    /**
     * Created in onMapReady, so null until the map is ready; several callbacks check it for null
     * first.
     */
    public PoiSearchPin pin;
    public PoiConfirmCityAndAddressItem cityAndAddressItem;
    /**
     * Latest address shown on the bottom card; read by the confirm click and by the camera move
     * that handleAddressResult posts.
     */
    public CommonAddressResult currentAddressResult;
    public PoiSearchConfirmHeaderView headerView;
    public PoiSearchBottomCard bottomCard;
    /**
     * The last POI picked from the list; onFetchAddressFailed falls back to it when the pin is not
     * being dragged.
     */
    public RpcPoi selectedRpcPoi;//记录了用户选中的sugpoi,去渲染
    public String firstEnterOperation; // 来源
    public PoiSelectParam selectParam;
    /** Location marker of the page, started once the map is ready. */
    private MyLocation myLocation;
    public String mapChooseType;
    public PoiSearchConfirmFragment confirmFragment = null;
    /**
     * True only while the list's slide-out animation runs; onBackPressed checks it so a second
     * back during the slide finishes the page.
     */
    public boolean isAnimating = false;
    /**
     * Set by onStartDragging and cleared when a list POI is chosen; the confirm click records the
     * POI as a drag pick only while it is true.
     */
    public boolean isDragging = false; //地图是否正在拖动
    public IPoiBaseApi poiBaseApi;
    /**
     * Guards the first surface change so the pin's starting position is set once, not on every
     * resize.
     */
    public boolean pinInitialized = false;

    public Scene scene;

    /**
     * List picks close the list, remember the POI and move the pin straight onto it.
     */
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onAddressSelected(RpcPoi rpcPoi, boolean isRecommend) {
            // Before the map is ready a pick is ignored and the list stays open.
            if (pin == null) {
                return;
            }
            enterMapPoiSelectPage();
            selectedRpcPoi = rpcPoi;
            // A list pick replaces any earlier drag, so a later confirm is not recorded as
            // drag_map.
            isDragging = false;
            // The pin's operation tag is rec_poi for a recommended POI and sug_poi otherwise.
            pin.setPinOperation(isRecommend ? "rec_poi" : "sug_poi");
            pin.setSugRecPoi(rpcPoi);
            cityAndAddressItem.updateReverseRpcPoi(rpcPoi, 2);
            RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
            LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
            // Moves the pin to the POI itself, with the same 17.0F and gcj02 arguments used by the
            // page's other pin moves.
            pin.setDestinationLocationNoReverse(rpcPoi, true,
                    17.0F, true,
                    "gcj02");
        }

        @Override
        public void onMapSelectEntranceClick(@NotNull String addressText) {
            enterMapPoiSelectPage();
            PoiSelectUtils.log("PoiSearchConfirmActivity", "--initDeparturePin()---onMapEntranceClick()-");
        }

        @Override
        public void onAddCommonAddress() {
        }

        @Override
        public void onAddMyLocation(@Nullable RpcPoi rpcPoi) {
        }

        @Override
        public void onTipViewClick(PoiSelectParam poiSelectParam) {
        }

        @Override
        public void onAiSearchClick(@Nullable PoiSelectParam<?, ?> selectParam) {

        }
    };

    // 地址列表 fragment 的返回/取消回调
    public final PoiSearchConfirmFragment.OnPoiConfirmFragmentListener fragmentListener =
            new PoiSearchConfirmFragment.OnPoiConfirmFragmentListener() {
                @Override
                public void onViewCreated() {
                }

                @Override
                public void onCancelViewClick() {
                    // Unlike the header cancel button in onClick, this path sets no result before
                    // closing the suggestion activities.
                    finishAllSugActivity();
                }

                @Override
                public void onBackViewClick() {
                    enterMapPoiSelectPage();
                }

            };

    /**
     * Header events open the list: false from the header means city mode, true means address mode.
     */
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        @Override
        public void onShowCityAndHideAddress() {
            switchAddressMode(PoiSearchConfirmActivity.this, false);
        }

        @Override
        public void onHideCityAndShowAddress() {
            switchAddressMode(PoiSearchConfirmActivity.this, true);
        }

        @Override
        public void onCityEditGetFocus(boolean b, EditText editText) {
            // The keyboard is shown only when the city field gains focus; losing focus leaves it
            // as it is.
            if (b) {
                PoiSelectUtils.showInputMethodForEditText(PoiSearchConfirmActivity.this, editText);
            }
        }

        @Override
        public void onQueryCity(int type, String cityName) {
        }

        @Override
        public void onQueryAddress(int type, PoiSelectParam selectParam, String cityName) {
        }
    };

    /**
     * Confirm returns the current address; drag picks are also recorded with the POI API.
     */
    public final PoiSearchBottomCard.OnPoiConfirmBottomCardListener bottomCardListener =
            new PoiSearchBottomCard.OnPoiConfirmBottomCardListener() {
                //目的地确认按钮点击
                @Override
                public void onConfirmClick(RpcPoi rpcPoi) {
                    // Type 1 with the current address, or null if no address was shown yet;
                    // setResultBack calls finish(), but the lines below still run.
                    setResultBack(1,
                            currentAddressResult != null ? currentAddressResult.getAddress() : null);
                    // Only when the pin was dragged is the POI marked recordType drag_map and
                    // passed to recordClickPoi; list picks skip this.
                    if (isDragging) {
                        //记录拖点选点
                        if (null != rpcPoi && null != rpcPoi.base_info) {
                            rpcPoi.base_info.recordType = "drag_map";
                        }
                        if (poiBaseApi != null) {
                            poiBaseApi.recordClickPoi(selectParam, rpcPoi, null);
                        }
                    }
                }
            };

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the page slides in from the right; the matching exit
        // animation is in finish().
        overridePendingTransition(R.anim.poi_one_address_right_in, 0);
        super.onCreate(savedInstanceState);
        // Light status bar flag with a white background, so status bar icons are drawn dark.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, Color.WHITE);

        setContentView(R.layout.activity_poi_search_confirm);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // The param is required; if the intent or extra is missing, the page cancels and
            // returns before any view, scene or map is set, which is why the lifecycle methods
            // below check mapView and scene for null.
            selectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        if (selectParam == null) {
            setResult(cancelResultCode);
            finish();
            return;
        }

        // Overrides the caller's values with this page's own settings: common-address view type,
        // no common address, no share callback, no tips and no POI tags.
        selectParam.addressType = 900;
        selectParam.commonAddressControlType =
                CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        selectParam.isShowCommonAddress = false;
        selectParam.sharePoiCallback = null;
        selectParam.hideAllTips = true;
        selectParam.hidePoiTag = true;
        // Favorites stay on only if both the caller and the remote switch allow them, and the
        // entrance shows only if favorites survive; for example caller true with the switch off
        // gives false for both.
        selectParam.isSupportFavorite = selectParam.isSupportFavorite
                && PoiBaseLibApolloUtil.isSupportFavorites();
        selectParam.isShowFavoritesEntrance = selectParam.isSupportFavorite
                && selectParam.isShowFavoritesEntrance;
        PoiBaseLog.i("PoiSearchConfirmActivity", "onCreate-initialAddressPoi--（startPoiAddressPair == null）="
                + (selectParam.startPoiAddressPair == null) + "--"
                + (selectParam.endPoiAddressPair == null));
        PoiBaseLog.i("PoiSearchConfirmActivity", "PoiSearchConfirmActivity onCreate mPoiSelectorParam: " + selectParam);
        // Entered here and left in onDestroy.
        initScene();
        //定位启动
        LocationHook.requestLocationUpdateOnce(DIDILocationManager.getInstance(this),
                mLocationListener, "poi_confirm_page");

        // The intent is non-null here, since a null intent leaves selectParam null and returns
        // above.
        mapChooseType = (String) intent.getSerializableExtra("map_choose_type_param");

        // Derived from the map choose type and the param, and handed to the list fragment as
        // mFirstEnterOperationParam.
        firstEnterOperation = SearchCommonUtil.getOperation(mapChooseType, selectParam);
        poiBaseApi = PoiBaseApiFactory.createDidiApi(getApplicationContext());

        mapView = findViewById(R.id.search_confirm_map_view);
        // The vendor is set before the view's onCreate; the later lifecycle calls forward to the
        // same view.
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);
        headerView = findViewById(R.id.search_confirm_header_view);
        headerView.initialHeaderView(selectParam, mapChooseType);
        //控制搜索框标志位是否显示
        headerView.setLeftMarkIconVisible(selectParam.isShowSearchLeftMarkIcon);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        // Opens address mode when the header already holds a city, otherwise the list opens in
        // city mode.
        headerView.setOnEndOnlyHeaderViewListener(new PoiSearchConfirmHeaderView
                .OnEndOnlyHeaderViewListener() {
            @Override
            public void OnChangeSearchAddressMode() {
                if (headerView.getEndPoiSearchItem() != null
                        && headerView.getEndPoiSearchItem().getCurrentRpcCity() != null) {
                    switchAddressMode(PoiSearchConfirmActivity.this, true);
                } else {
                    switchAddressMode(PoiSearchConfirmActivity.this, false);
                }
            }
        });
        DepartureLocationButton locationButton = findViewById(R.id.btn_location);
        locationButton.switchNormalStyle();
        // Recentres the pin on the last known fix: coordinate type 0 is sent as wgs84, any other
        // type as gcj02.
        locationButton.setOnClickListener(v -> {
            // Before onMapReady there is no pin to move, so the click does nothing.
            if (map == null || pin == null) {
                return;
            }

            String geoType = "";
            LatLng locToPass = null;

            DIDILocation loc = DIDILocationManager.getInstance(pin.context).getLastKnownLocation();
            if (null != loc && loc.isEffective()) {
                if (loc.getCoordinateType() == 0) {
                    geoType = "wgs84";
                } else {
                    geoType = "gcj02";
                }
                locToPass = new LatLng(loc.getLatitude(), loc.getLongitude());
                PoiBaseLog.i("SearchPin", "pin_loc using loc: " + locToPass);
            }
            // Without an effective fix the click does nothing; otherwise the old bubble is removed
            // and the pin is tagged back_to_loc.
            if (locToPass != null) {
                pin.removeDestinationBubble(true);
                pin.setPinOperation("back_to_loc");
                pin.setDestinationLocation(locToPass, false, 17.0F, true, geoType);
            }
        });
        // The same item the header uses for its end search field; the list and fragment read its
        // city and point pair from here.
        cityAndAddressItem = headerView.getEndPoiSearchItem();
        findViewById(R.id.search_cancel_button).setOnClickListener(this);
        findViewById(R.id.search_back_button).setOnClickListener(this);
        bottomCard = findViewById(R.id.im_search_bottom_card);
        bottomCard.setOnPoiConfirmBottomCardListener(bottomCardListener);
        // The confirm button keeps its layout text unless the caller gave a non-empty hint.
        if (!TextUtils.isEmpty(selectParam.departureButtonHint)) {
            bottomCard.setConfirmBtnText(selectParam.departureButtonHint);
        }
        addressListContainer = findViewById(R.id.fl_poi_search_address_list_view);
        initAddressListContainer();
        // onMapReady runs later; until then pin and map are null.
        mapView.getMapAsync(this);
    }

    private void initScene() {
        // One scene per page instance, tagged map and poi_confirm_page.
        scene = new Scene("map",
                "poi_confirm_page");
        SceneManager.enterServiceScene(scene);
    }

    /**
     * 初始化地址搜索列表 fragment
     */
    protected void initAddressListContainer() {
        // Builds the list fragment from a clone of the param tagged poi_confirm, wires both
        // listeners, and adds it into the list container.
        confirmFragment = new PoiSearchConfirmFragment();
        Bundle bundle = new Bundle();
        PoiSelectParam clonePoiSelectParam = selectParam.clone();
        clonePoiSelectParam.entrancePageId = "poi_confirm";
        bundle.putSerializable("mPoiSelectParam", clonePoiSelectParam);
        bundle.putString("mFirstEnterOperationParam", firstEnterOperation);
        confirmFragment.setArguments(bundle);
        confirmFragment.setOnAddressSelectedListener(addressSelectedListener);
        confirmFragment.setOnPoiConfirmFragmentListener(fragmentListener);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the risk
        // of the transaction being lost on restore.
        getSupportFragmentManager().beginTransaction().
                add(R.id.fl_poi_search_address_list_view, confirmFragment, "mPoiConfirmFragment").
                commitAllowingStateLoss();
    }

    /**
     * 切换城市/地址搜索模式并展示地址列表
     */
    public static void switchAddressMode(PoiSearchConfirmActivity activity, boolean switchMode) {
        // false shows city mode, true shows address mode; both go through showConfirmFragment,
        // which does nothing until the fragment is added.
        if (!switchMode) {
            activity.showConfirmFragment(Constent.SHOW_CITY_MODE);
        } else {
            activity.showConfirmFragment(Constent.SHOW_ADDRESS_MODE);
        }
    }

    /**
     * Builds the pin and the location marker once the map exists; the pin is placed later, on the
     * first surface change.
     */
    @Override
    public void onMapReady(Map map) {
        // A null map leaves map, pin and myLocation unset, so the handlers that check them stay
        // inactive.
        if (map == null) {
            return;
        }
        this.map = map;
        // Tilt, rotate and tap-to-zoom around the centre are all turned off.
        this.map.getUiSettings().setTiltGesturesEnabled(false);
        this.map.getUiSettings().setRotateGesturesEnabled(false);//关闭地图手势旋转
        this.map.setZoomInTapCenterSwitch(false);//关闭中心点放大
        this.map.setZoomOutTapCenterSwitch(false);//关闭中心点缩小
        // The logo flag and offset come from the base activity.
        if (isDisplayMapLogo) {
            this.map.getUiSettings().setScaleAndLogoMode(4);
            this.map.getUiSettings().setLogoLeft(logoLeft);
            this.map.getUiSettings().setScaleViewLeft(logoLeft);
        }
        pin = new PoiSearchPin(getApplicationContext(), this.map);
        pin.init(selectParam, "destination_confirm_mode");
        // The activity is the pin's listener, so the address callbacks further down are driven by
        // it.
        pin.setPinListener(this);
        PoiSelectUtils.log("PoiSearchConfirmActivity", "initPoiSearchPin()");
        // First size change only: if the start pair holds a POI, it is shown with confirm on;
        // otherwise with a fix the pin goes there showing the loading text with confirm off; with
        // no fix it shows the error text, confirm off, and a fixed fallback point.
        map.setSurfaceChangeListener(new Map.SurfaceChangeListener() {
            @Override
            public void onSurfaceChange(int width, int height) {
                if (!pinInitialized) {
                    pinInitialized = true;
                    String operation = "default";
                    pin.setPinOperation(operation);
                    // The last known location is used without checking isEffective or its
                    // coordinate type, and is later passed as gcj02.
                    DIDILocation location = DIDILocationManager.getInstance(PoiSearchConfirmActivity.this).getLastKnownLocation();

                    LatLng initialMapLatLng = null;
                    if (location != null) {
                        initialMapLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    } else {
                        PoiSelectUtils.log("PoiSearchConfirmActivity", "Location is null");
                    }

                    // Reads startPoiAddressPair despite the variable name; onCommonAddressChanged
                    // fills this pair when it is empty.
                    PoiSelectPointPair endPoiAddressPair = selectParam.startPoiAddressPair;
                    if (endPoiAddressPair != null && endPoiAddressPair.rpcPoi != null && endPoiAddressPair.rpcPoi.base_info != null) {
                        CommonAddressResult defaultFinishResult = new CommonAddressResult(endPoiAddressPair.rpcPoi, false, endPoiAddressPair.rpcPoi.base_info.displayname);
                        // Only this branch sets currentAddressResult, so confirm works at once;
                        // the other two wait for the pin's callbacks.
                        currentAddressResult = defaultFinishResult;
                        bottomCard.setBottomCardAddress(defaultFinishResult, true);
                        bottomCard.setConfirmButtonClickableAndEnable(true);
                        pin.setDestinationLocationNoReverse(endPoiAddressPair.rpcPoi, true,
                                17.0F, true, "gcj02");
                    } else {
                        RpcPoi defaultRpcPoi = new RpcPoi();
                        defaultRpcPoi.base_info = new RpcPoiBaseInfo();
                        if (initialMapLatLng != null) {
                            defaultRpcPoi.base_info.displayname = getResources().getString(R.string.poi_one_address_poi_confirm_loading_text);
                            CommonAddressResult defaultFinishResult = new CommonAddressResult(defaultRpcPoi, false, defaultRpcPoi.base_info.displayname);
                            bottomCard.setBottomCardAddress(defaultFinishResult, true);
                            bottomCard.setConfirmButtonClickableAndEnable(false);
                            pin.setDestinationLocation(initialMapLatLng, true,
                                    17.0F, true, "gcj02");
                        } else {
                            defaultRpcPoi.base_info.displayname = getResources().getString(R.string.poi_one_address_poi_confirm_err_text);
                            CommonAddressResult defaultFinishResult = new CommonAddressResult(defaultRpcPoi, false, defaultRpcPoi.base_info.displayname);
                            bottomCard.setBottomCardAddress(defaultFinishResult, true);
                            bottomCard.setConfirmButtonClickableAndEnable(false);
                            pin.setDestinationLocationToXinChengHaiNoReverse(
                                    17.0F);
                        }
                    }

                    // Started only after a starting point has been set on every branch.
                    pin.start();
                }
            }
        });

        // The location marker uses the union NLP strategy tagged poi_confirm_page; it is started
        // here and stopped in onDestroy.
        DIDILocationUpdateOption didiLocationUpdateOption = DIDILocationManager.getInstance(this).getDefaultLocationUpdateOption();
        didiLocationUpdateOption.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC);
        didiLocationUpdateOption.setModuleKey("poi_confirm_page");
        // Receives fixes through handleLocationChanged, which drops them while this is still null.
        myLocation = new MyLocation(this, this.map, mLocationListener, didiLocationUpdateOption);
        myLocation.start();
    }

    /**
     * Hides the keyboard and slides the list out to the right; the container becomes GONE only
     * when the animation ends, and isAnimating is true in between.
     */
    public void enterMapPoiSelectPage() {
        PoiSelectUtils.hideInputWindow(this, cityAndAddressItem);
        Animation slideOutRight = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        slideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // A repeat is handled like the end, so the flag cannot stay stuck on true.
                isAnimating = false;
                addressListContainer.setVisibility(View.GONE);
            }
        });
        addressListContainer.startAnimation(slideOutRight);
        if (confirmFragment != null) {
            // The voice assistant is hidden whenever the list closes.
            confirmFragment.hideVioceAssistant();
        }
    }


    /**
     * Does nothing until the fragment is added; otherwise it copies the header's city and point
     * pair into it, sets the mode, and slides the list in.
     */
    public final void showConfirmFragment(int pageMode) {
        if (confirmFragment != null && confirmFragment.isAdded()) {
            confirmFragment.setConfirmCityAndAddressItem(cityAndAddressItem.getCurrentRpcCity(),
                    cityAndAddressItem.getPoiSelectPointPairValue());
            confirmFragment.setPageMode(pageMode);
            Animation slideInRight = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            addressListContainer.setVisibility(View.VISIBLE);
            addressListContainer.startAnimation(slideInRight);
            if (confirmFragment != null) {
                if (pageMode == Constent.SHOW_ADDRESS_MODE) {
                    // In address mode the voice assistant shows only while the address field is
                    // empty; in city mode it is left as it was.
                    if (TextUtils.isEmpty(headerView.getEndPoiSearchItem().
                            getSearchAddressEditTextErasable().getText())) {
                        confirmFragment.showVioceAssistant();
                    } else {
                        confirmFragment.hideVioceAssistant();
                    }
                }
            }
        }
    }

    /**
     * Handles home and company edits: request 11 updates company (broadcast type 2), request 10
     * updates home (type 1); results without data or not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
        if (11 == requestCode) {
            //更新地址
            RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toCommonPoi(addressResult.address);
            // The converted POI may be null; then no name is set and null is still passed to the
            // fragment and the broadcast.
            if (rpcCommonPoi != null) {
                rpcCommonPoi.name = getString(R.string.poi_one_address_company);
            }
            //如果有 发现高频地址的屏幕要去更新
            if (confirmFragment != null && confirmFragment.isAdded()) {
                confirmFragment.updateCompanyAddress(rpcCommonPoi);
            }
            //发送广播更新地址
            SearchCommonUtil.sendUpdateCompanyAndHomeBroadcast(PoiSearchConfirmActivity.this, 2, rpcCommonPoi);
        } else if (10 == requestCode) {
            //更新地址
            RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toCommonPoi(addressResult.address);
            if (rpcCommonPoi != null) {
                rpcCommonPoi.name = getString(R.string.poi_one_address_home);
            }
            //如果有 发现高频地址的屏幕要去更新
            if (confirmFragment != null && confirmFragment.isAdded()) {
                confirmFragment.updateHomeAddress(rpcCommonPoi);
            }
            //发送广播更新地址
            SearchCommonUtil.sendUpdateCompanyAndHomeBroadcast(PoiSearchConfirmActivity.this, 1, rpcCommonPoi);
        }
    }

    /**
     * If the list is showing and not already sliding out, back only closes it; otherwise the page
     * cancels. Pressing back twice quickly hits isAnimating true the second time and finishes.
     */
    @Override
    public void onBackPressed() {
        if (addressListContainer.getVisibility() == View.VISIBLE && !isAnimating) {
            enterMapPoiSelectPage();
        } else {
            setResult(cancelResultCode);
            finish();
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult addressResult) {
    }


    /**
     * Updates the card and bubble, and on the first address while the header has no city, fills
     * the city and the empty start pair from it.
     */
    @Override
    public void onCommonAddressChanged(CommonAddressResult addressResult) {
        handleAddressResult(addressResult, "success", true);
        if (cityAndAddressItem != null && cityAndAddressItem.getCurrentRpcCity() == null
                && addressResult != null && addressResult.getAddress() != null && addressResult.getAddress().isBaseInforNotEmpty()) {
            RpcCity city = PoiSelectUtils.getRpcCityFromBaseInfor(addressResult.getAddress().base_info);
            if (city != null) {
                cityAndAddressItem.updateCityOnly(city);
            }
            PoiSelectPointPair point = selectParam.startPoiAddressPair;
            // The start pair is only filled when empty, so a POI passed in by the caller is never
            // replaced.
            if (point == null || point.rpcPoi == null || point.rpcPoi.base_info == null) {
                selectParam.startPoiAddressPair = new PoiSelectPointPair();
                selectParam.startPoiAddressPair.rpcPoi = addressResult.getAddress();
            }
        }
    }

    /**
     * Shows the address on the card and in a new bubble; a null result changes nothing, and the
     * confirm button is enabled whether the lookup succeeded or not.
     */
    public final void handleAddressResult(CommonAddressResult addressResult, final String reason, boolean result) {
        PoiBaseLog.i("PoiSearchConfirmActivity", reason + ":handleAddressResult----result=" + addressResult);
        if (addressResult == null) {
            return;
        }
        // Kept so the confirm click and the posted camera move use this result.
        currentAddressResult = addressResult;
        bottomCard.setBottomCardAddress(addressResult, result);
        bottomCard.setConfirmButtonClickableAndEnable(true);
        RpcPoi rpcPoi = addressResult.getAddress();
        if (rpcPoi != null && pin != null) {
            // The old bubble is removed before a new one is created, so at most one shows at a
            // time.
            pin.removeDestinationBubble(true);
            NewCommonBubble destBubble = (NewCommonBubble) pin.createDestinationBubble(NewCommonBubble.class);
            if (destBubble != null) {
                // With no base info, the new bubble is created but never shown.
                if (rpcPoi.isBaseInforNotEmpty()) {
                    BaseBubble.BubbleExtOmegaParam extomegaparm = new BaseBubble.BubbleExtOmegaParam();
                    extomegaparm.pageId = "poi_confirm";
                    destBubble.setExtOmegaParam(extomegaparm);
                    destBubble.setEnableFontScale(true);
                    destBubble.setText(rpcPoi.base_info.displayname);
                    destBubble.setShowRightArrow(false);
                    destBubble.show();
                }
            }
        }

        // Compared case-insensitively; onFetchAddressFailed sets none on its list-POI fallback, so
        // that path also recentres.
        if ("backend".equalsIgnoreCase(addressResult.getAbsorb())
                || "none".equalsIgnoreCase(addressResult.getAbsorb())) {
            // Posted, and it reads currentAddressResult when it runs, so a newer result that
            // arrived meanwhile is the one framed.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    RpcPoi rpcPoi = currentAddressResult.getAddress();
                    if (pin != null && rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        pin.doGuideBestView(pin.getDefaultPadding(), new LatLng(rpcPoi.base_info.lat,
                                rpcPoi.base_info.lng), null, "handleAddressResult");
                    }
                }
            });
        }
    }

    /**
     * Disables confirm and drops the bubble while dragging; the flag stays set until a list pick
     * clears it.
     */
    @Override
    public void onStartDragging() {
        bottomCard.setConfirmButtonClickableAndEnable(false);
        pin.removeDestinationBubble(true);
        isDragging = true;
    }

    /**
     * Confirm stays disabled until a result arrives in onCommonAddressChanged or
     * onFetchAddressFailed.
     */
    @Override
    public void onLoading(LatLng latLng, String geoResult) {
        bottomCard.setConfirmButtonClickableAndEnable(false);
        pin.removeDestinationBubble(true);
    }

    /**
     * While dragging, builds a default POI at latLng with the default text and city_id -1;
     * otherwise reuses the last list POI with absorb none; with neither, the result is null and
     * the card is left unchanged.
     */
    @Override
    public void onFetchAddressFailed(final LatLng latLng, String geoResult) {
        boolean isDragState = pin != null && pin.isDragState();
        final CommonAddressResult addressResult;
        RpcPoi rpcPoi = selectedRpcPoi;
        String defaultStr = getResources().getString(R.string.poi_one_address_poi_confirm_default_text);
        if (isDragState) {
            RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
            baseInfo.displayname = defaultStr;
            baseInfo.address = defaultStr;
            baseInfo.addressAll = defaultStr;
            baseInfo.city_id = -1;
            baseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
            baseInfo.poi_id = "rgeo_default";
            baseInfo.srctag = "android_default_$op";
            baseInfo.lat = latLng.latitude;
            baseInfo.lng = latLng.longitude;
            baseInfo.coordinate_type = "gcj02";

            rpcPoi = new RpcPoi();
            rpcPoi.base_info = baseInfo;
            addressResult = new CommonAddressResult(rpcPoi, false, defaultStr);
        } else if (rpcPoi != null) {
            addressResult = new CommonAddressResult(rpcPoi, false, "");
            if (rpcPoi.isBaseInforNotEmpty()) {
                addressResult.setDisplayName(rpcPoi.base_info.displayname);
            }
            addressResult.setAbsorb("none");
            addressResult.setReGoResult(rpcPoi);
        } else {
            addressResult = null;
        }

        if (addressResult != null) {
            // Operation falls back to geoResult, then to none if that is empty too.
            if (TextUtils.isEmpty(addressResult.getOperation())) {
                addressResult.setOperation(geoResult);
            }
            if (TextUtils.isEmpty(addressResult.getOperation())) {
                addressResult.setOperation("none");
            }
        }
        // Set again inside handleAddressResult, but only for a non-null result; this line also
        // clears it when there is no fallback.
        currentAddressResult = addressResult;
        handleAddressResult(addressResult, "onFetchAddressFailed", false);
    }

    /**
     * Forwards fixes to the location marker; fixes before onMapReady are dropped.
     */
    @Override
    public void handleLocationChanged(DIDILocation didiLocation) {
        if (myLocation != null) {
            myLocation.onLocationChanged(didiLocation);
        }
    }

    /**
     * Cancel sets the result and closes all suggestion activities; back sets it and closes only
     * this page.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_cancel_button) {
            setResult(cancelResultCode);
            finishAllSugActivity();
        } else if (view.getId() == R.id.search_back_button) {
            setResult(cancelResultCode);
            finish();
        }
    }

    /**
     * Each lifecycle call is forwarded to the map view, which is null if onCreate returned early.
     */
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
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Leaves the scene, destroys the map and pin, stops location updates, and clears the drag
     * flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scene != null) {
            SceneManager.exitServiceScene(scene);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (pin != null) {
            pin.destroy();
        }
        if (myLocation != null) {
            myLocation.stop();
            myLocation = null;
        }
        isDragging = false;
    }

    /**
     * 返回选址结果给上一级页面
     */
    public void setResultBack(int addressType, RpcPoi address) {
        // Wraps the address and type in an AddressResult, returns it as RESULT_OK, tells the
        // param's callback if there is one, then finishes.
        PoiBaseLog.i("PoiSearchConfirmActivity", "setResultBack type=" + addressType + " address=" + address);
        Intent resultIntent = new Intent();
        AddressResult result = new AddressResult();
        result.address = address;
        result.type = addressType;
        resultIntent.putExtra("ExtraAddressResult", result);
        setResult(RESULT_OK, resultIntent);
        if (selectParam != null && selectParam.addressSelectCallback != null) {
            selectParam.addressSelectCallback.onAddressSelect(result);
        }
        finish();
    }

    /**
     * Every finish on this page ends with the slide-out-to-the-right animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }
}
