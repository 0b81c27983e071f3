/*
 * Runs the page where a rider confirms a pickup point on a map, or switches to a search list to
 * pick an address or city. The map loads asynchronously, and DeparturePin is built only once it is
 * ready. DeparturePin then reports address loading, changes, failures and drags through the
 * listener methods of this activity. Those methods choose which surface shows the address: a
 * station dialog, a live photo gallery, a recommended-point card or the bottom card. Confirming
 * builds an AddressResult and returns it through the caller's callback, setResult or a local
 * broadcast. Fields such as departureAddress, showMode, locationReady and destroyed are shared by
 * the map callbacks, the list fragment callbacks and the lifecycle methods.
 */
package com.sdk.address.address.confirm.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.PolygonUtil;
import com.didi.common.mapview.model.LocationStatus;
import com.didi.common.mapview.model.LocationStatusKt;
import com.didi.common.mapview.model.SyncLocStatusHolder;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.gallery.DepartureLiveGalleryUtil;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryTrack;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.utils.MapFlowOmegaUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.location.MyLocation;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didi.map.common.AccessibilityUtils;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView;
import com.sdk.address.address.model.old.DepartureAddressConverter;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.address.address.view.IAddressCallback;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.Constent;
import com.sdk.address.util.DepartureConfirmTrack;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.LocationUtil;
import com.sdk.address.util.MapUtil;
import com.sdk.address.util.PoiPageId;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.RealPicUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.TagContentAndColor;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.GlobalUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 上车点确认页
 */
public class DepartureConfirmActivity extends BaseActivity implements DepartureController.OnDepartureAddressChangedListener,
        IAddressCallback {
    // 业务参数
    protected PoiSelectParam mPoiSelectParam = null;
    // 是否是国内
    public boolean isChina = true;

    //上车点处于卡片模式or地址模式
    public int showMode = Constent.SHOW_CARD_MODE;
    // 上车点是否在更新中
    public boolean departureLoading = false;
    // 上车点数据
    public DepartureAddress departureAddress = null;
    // 地址列表所在容器
    public FrameLayout addressListContainer = null;
    /**
     * Added in onCreate into departure_address_list_view. setPageMode slides it in and
     * enterMapPoiSelectPage slides it out. onDestroy clears the reference, so callers check both
     * for null and for isAdded before using it.
     */
    public DepartureConfirmListFragment listFragment = null;

    /**
     * Null until onMapReady assigns it. Most methods that use it check for null first, because the
     * page can receive taps and callbacks before the map exists.
     */
    public Map map;
    /**
     * Replaced on each restartLocation with one built for the current isChina mode, and destroyed
     * when a location error arrives. Location fixes reach it through handleLocationChanged.
     */
    public MyLocation myLocation;
    /**
     * Given the activity's lifecycle calls in onStart, onResume, onPause, onStop and onDestroy.
     * onDestroy sets it to null after destroying it.
     */
    public MapView mapView;

    /**
     * Host view that the station, live gallery and parking dialogs attach to through
     * initView(container). handleReverseResult also uses it as the accessibility focus target
     * while the station dialog is showing.
     */
    public FrameLayout container;
    // 起点确认页头部区域
    public DepartureConfirmHeaderView headerView;
    // 起点确认页头部城市地址显示部分
    public DepartureConfirmCityAndAddressItem cityAndAddressItem;

    // 上车点Pin点
    public DeparturePin departurePin;
    // 确认按钮所在区域
    public DepartureConfirmBottomCardView bottomCardView;

    //是否在确认页使用场站卡片
    public boolean useStationCard = true;

    // 定位按钮控制栏
    public DepartureLocationButton locationButton;
    // 行走路线
    public WalkRoute walkRoute;

    //是否机场接机
    public boolean isPickAirport = false;

    /**
     * Made once in onCreate. The station dialog's onGoSug copies it into textSearchSessionID so
     * that search requests started from there carry this page's session.
     */
    protected String sessionId = "";

    /**
     * Starts true. handleLocationError sets it false and every handleLocationChanged sets it true
     * again. While it is false, updateWalkRoute only removes the route.
     */
    public boolean locationReady = true;

    /**
     * Set false at the end of view setup in onCreate and true as the first step of onDestroy.
     * Async callbacks, such as the scene info response and updateWalkRoute, read it to stop work
     * once the page is gone.
     */
    public boolean destroyed;

    /**
     * Makes only the first onSurfaceChange place the initial pin and bottom card. Later size
     * changes leave the current departure alone.
     */
    public boolean mapSurfaceReady = false;

    //是否处于编辑状态
    public boolean addressEditing = false;

    /**
     * searchId of the last address handled in onDepartureAddressChanged. Together with
     * liveGalleryShown it decides whether the photo gallery is rebuilt or only moved to another
     * position.
     */
    public String lastSearchId = null;

    /**
     * Set true when the gallery is set up for an address. Cleared whenever
     * onDepartureAddressChanged sees a searchId that differs from lastSearchId.
     */
    public boolean liveGalleryShown = false;

    /**
     * Read from the "request_code" extra, defaulting to -1. It is handed back unchanged to
     * addressResultCallback.onResult so the caller can match the result to its request.
     */
    public int requestCode = -1;

    /**
     * Static, so every instance shares it. onCreate replaces it using the screen density, and
     * DeparturePin.init and the station switch both receive it. When the map has no padding of its
     * own, onScrollOffset writes its bottom value into this shared object.
     */
    public static Padding defaultPadding = new Padding(50, 200, 50, 1000);

    // 监听头部交互事件
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {
        // The three query and focus callbacks are deliberately empty on this page. Only the two
        // city/address display switches below act, and both route to setAddressMode.
        @Override
        public void onQueryCity(int addressType, String inputQueryCityKeyWord) {
        }

        @Override
        public void onCityEditGetFocus(boolean isStartPoiNeedEdit, EditText mEndEditText) {
        }

        @Override
        public void onQueryAddress(int addressType, PoiSelectParam param, String inputQueryCityKeyWord) {
        }

        @Override
        public void onShowCityAndHideAddress() {
            setAddressMode(DepartureConfirmActivity.this, false);
        }

        @Override
        public void onHideCityAndShowAddress() {
            setAddressMode(DepartureConfirmActivity.this, true);
        }
    };

    /**
     * 设置地址选择模式，或城市选择模式
     */
    public static void setAddressMode(DepartureConfirmActivity activity, boolean addressMode) {
        // Moves the page off map mode first, so the header stops showing the map-only layout
        // before the list slides in.
        activity.headerView.setMapDisplayMode(false);
        // If a reverse lookup was still running, the header text would be stale, so its display
        // name is reset.
        if (activity.departureLoading) {
            activity.cityAndAddressItem.resetAddressDiaplayName();
        }
        // Detaching the pin listener stops map moves behind the list from feeding address updates
        // into this page. enterMapPoiSelectPage attaches it again.
        if (activity.departurePin != null) {
            activity.departurePin.setPinListener(null);
        }
        // The pending load is treated as abandoned, so handleReverseResult's later reset of this
        // flag is not needed to leave loading state.
        activity.departureLoading = false;
        // showMode and the list's page mode are kept equal. Passing true opens address search, and
        // false opens city selection.
        if (addressMode) {
            activity.showMode = Constent.SHOW_ADDRESS_MODE;
            activity.setPageMode(Constent.SHOW_ADDRESS_MODE);
        } else {
            activity.showMode = Constent.SHOW_CITY_MODE;
            activity.setPageMode(Constent.SHOW_CITY_MODE);
        }
    }

    // 监听地址选择交互事件
    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {
        @Override
        public void onAddressSelected(RpcPoi address, boolean isRec) {
            // Shortcut for entries from the three home page ids when the back-to-home switch is
            // on. The picked address is returned at once as a type-1 result instead of being moved
            // onto the map.
            if (mPoiSelectParam != null && PoiSelectApollo.isBackToHomePage() && (TextUtils.equals(mPoiSelectParam.entrancePageId, "homepage") || TextUtils.equals(mPoiSelectParam.entrancePageId, "smallmaphomepage") || TextUtils.equals(mPoiSelectParam.entrancePageId, "homepage_v8"))) {
                PoiBaseLog.i("DepartureConfirmActivity", "setResultBack requestCode:" + requestCode);
                Intent data = new Intent();
                AddressResult addressResult = new AddressResult();
                addressResult.type = 1;
                addressResult.address = address;
                addressResult.isRec = isRec;
                data.putExtra("ExtraAddressResult", addressResult);
                data.putExtra("poi_departure_confirm_map_select_address", address);

                // A caller-supplied callback takes priority. Otherwise setResult is used, and a
                // local broadcast is added only when the caller asked for it and has a
                // managerCallback.
                if (mPoiSelectParam != null && mPoiSelectParam.addressResultCallback != null) {
                    mPoiSelectParam.addressResultCallback.onResult(requestCode, RESULT_OK, data);
                } else {
                    setResult(RESULT_OK, data);
                    if (mPoiSelectParam != null && mPoiSelectParam.isSendLocalBroadcast && mPoiSelectParam.managerCallback != null) {
                        Intent intent = new Intent();
                        intent.setAction("sdk_address_address_selected_action");
                        intent.putExtra("code", RESULT_OK);
                        intent.putExtra("addressType", 1);
                        intent.putExtra("addr", address);
                        intent.putExtra("rec", isRec);
                        LocalBroadcastManager.getInstance(DepartureConfirmActivity.this).sendBroadcast(intent);
                        PoiBaseBamaiLog.i("DepartureConfirmActivity", "setResultBack sendBroadcast");
                    }
                }
                // When needCheckIntercept is set, the page stays open after returning the result,
                // so the caller can decide whether to close it.
                if (!mPoiSelectParam.needCheckIntercept) {
                    finish();
                }
                return;
            }
            // Normal path: the chosen list item becomes the pin target, tagged as a recommended or
            // suggested pick. The list is collapsed, the pin is moved there, and the location
            // status is marked as user operation so the location button switches style.
            if (departurePin != null) {
                departurePin.setPinOperation(isRec ? "rec_poi" : "sug_poi");
                departurePin.setSugRecPoi(address);
                enterMapPoiSelectPage();
                handleSelectAddress(address);
                SyncLocStatusHolder.setSyncLocStatus(LocationStatus.OPERATION);
            }
        }

        @Override
        public void onAddMyLocation(@Nullable RpcPoi myLocationPoi) {

        }

        @Override
        public void onAddCommonAddress() {
        }

        @Override
        public void onAiSearchClick(@Nullable PoiSelectParam<?, ?> fromPageParam) {

        }

        @Override
        public void onTipViewClick(@Nullable PoiSelectParam<?, ?> fromPageParam) {

        }

        /**
         * 地图选点入口点击
         */
        @Override
        public void onMapSelectEntranceClick(@NotNull String startPagePoiId) {
            // Collapses the list first. The rest of this method only recenters the pin when the
            // city chosen in the header differs from the current departure's city.
            enterMapPoiSelectPage();

            PoiSelectUtils.log("DepartureConfirmActivity", "--initDeparturePin()---onMapEntranceClick()-");
            RpcCity curBeforCity = cityAndAddressItem.getCurrentRpcCity();
            RpcPoi oldAddress = cityAndAddressItem.getRpcPoi();
            RpcCity departureCity = null;
            if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty()) {
                departureCity = PoiSelectUtils.getRpcCityFromBaseInfor(departureAddress.getAddress().base_info);
            }
            // Example: the header shows city A while departureAddress lies in city B, or has no
            // base info. The pin is then moved into city A. If both cities are the same, the pin
            // stays where it is.
            if (curBeforCity != null && (departureCity == null || !PoiSelectUtils.isSameCity(curBeforCity, departureCity))) {
                departurePin.setPinOperation("change_city");

                LatLng camera;
                LatLng location = null;
                // The camera target prefers the header's last address and falls back to the city's
                // own lat/lng when that address has no base info.
                if (oldAddress != null && oldAddress.isBaseInforNotEmpty()) {
                    camera = new LatLng(oldAddress.base_info.lat, oldAddress.base_info.lng);
                } else {
                    camera = new LatLng(curBeforCity.lat, curBeforCity.lng);
                }

                // The user's location marker is passed only when the last known fix is effective;
                // otherwise null is passed.
                DIDILocation didiLocation = getCurrentLocation();
                if (didiLocation != null && didiLocation.isEffective()) {
                    location = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                }

                departurePin.setDepartureLocation(location, camera,
                        true,
                        PoiSelectApollo.getConfirmStartMapDefaultLevel(),
                        true,
                        true,
                        curBeforCity.coordinate_type);
            }
        }
    };

    // 列表页与起点确认页交互接口
    public final DepartureConfirmListFragment.OnDepartureConfirmFragmentListener fragmentListener = new DepartureConfirmListFragment.OnDepartureConfirmFragmentListener() {

        @Override
        public void onBackViewClick() {
            enterMapPoiSelectPage();
        }

        @Override
        public void onCancelViewClick() {

            // Pairs with saveDepartureLocationShareData in onMapReady, so cancelling puts back the
            // shared departure data saved when the page opened.
            if (departurePin != null) {
                //还原起点共享数据
                departurePin.restoreDepartureLocationShareData();
            }
            // The dialogs are released here because super.finish below skips the overridden
            // finish, which would otherwise release them. The alpha-out animation then replaces
            // finish's right-out one.
            if (DepartureStationDialog.getInstance() != null) {
                DepartureStationDialog.getInstance().release();
            }
            if (DepartureLiveViewDialog.Companion.get() != null) {
                DepartureLiveViewDialog.Companion.get().release();
            }
            DepartureConfirmActivity.super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
        }

        @Override
        public void onViewCreated() {
            // 起点无效时，默认展示地址输入列表
            if (!(mPoiSelectParam.startPoiAddressPair != null &&
                    mPoiSelectParam.startPoiAddressPair.isRpcPoiNotempty() &&
                    !LocationUtil.isLatLngInvalid(mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lat,
                            mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lng))) {
                // Runs after a 50 ms delay on the header view, so the address list opens only
                // after the fragment's view exists. This happens when there is no start POI, or
                // its coordinates are invalid.
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAddressMode(DepartureConfirmActivity.this, true);
                    }
                }, 50);
            }
        }
    };

    // App监听回调
    public AppStateMonitor.AppState appState = AppStateMonitor.AppState.FOREGROUND;
    /**
     * Reacts only to a real change between foreground and background. appState starts as
     * FOREGROUND, so a first FOREGROUND report is ignored and only a return from background
     * re-runs the pin's best view.
     */
    public final AppStateMonitor.OnAppStateChangedListener appStateListener = new AppStateMonitor.OnAppStateChangedListener() {
        @Override
        public void onAppStateChanged(AppStateMonitor.AppState state, String source) {
            if (state == AppStateMonitor.AppState.FOREGROUND && state != appState) {
                appState = AppStateMonitor.AppState.FOREGROUND;
                if (departurePin != null) {
                    departurePin.doDepartureBestView();
                }
            } else if (state == AppStateMonitor.AppState.BACKGROUND && state != appState) {
                appState = AppStateMonitor.AppState.BACKGROUND;
            }
        }
    };

    //广播
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        // Registered in onCreate for "sdk_address_finish_sug_activity" and unregistered in
        // onDestroy. Any exception from finish here is swallowed, so the broadcast delivery does
        // not fail.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "sdk_address_finish_sug_activity".equals(intent.getAction())) {
                try {
                    finish();
                } catch (Exception ex) {

                }
            }
        }
    };

    /**
     * Left empty because onCreate calls setContentView itself after its window and page id setup.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    //onCreate()方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons on a white status bar background, matching the white header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true, Color.WHITE);
        sessionId = IdGenerator.generate(null);
        PoiPageId.init(101);
        setContentView(R.layout.activity_departure_confirm);
        setToolbarVisibility(View.GONE);

        // Screens with density above 3 use a fixed 1050 px bottom padding; others use 380 dp
        // converted to pixels. For example, density 3.5 gives 1050, while density 2.0 gives about
        // 760.
        float density = getResources().getDisplayMetrics().density;
        int defaultBottomPadding;
        if (density > 3) {
            defaultBottomPadding = 1050;
        } else {
            defaultBottomPadding = UiUtils.dip2px(this, 380F);
        }
        defaultPadding = new Padding(50, 200, 50, defaultBottomPadding);
        Intent intent = getIntent();
        if (intent != null) {
            // The page cannot work without the serialized PoiSelectParam under
            // "ExtraAddressParam", so it finishes immediately when that extra is missing.
            mPoiSelectParam = (PoiSelectParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        requestCode = intent.getIntExtra("request_code", -1);
        PoiBaseLog.i("DepartureConfirmActivity", "onCreate requestCode:" + requestCode);

        if (mPoiSelectParam == null) {
            finish();
            return;
        }
        // Domestic mode is chosen in order of priority. With a start POI, it is domestic unless
        // that POI is transnational. Otherwise, with a current address, any coordinate type except
        // "wgs84" is domestic. Otherwise the negated is_transnational flag decides. isChina later
        // selects the location source, the coordinate type and the location strategy.
        isChina = true;
        if (mPoiSelectParam != null) {
            if (mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.rpcPoi != null) {
                isChina = !TransnationalUtil.isPoiTransnational(mPoiSelectParam.startPoiAddressPair.rpcPoi);
            } else if (mPoiSelectParam.currentAddress != null) {
                isChina = !"wgs84".equalsIgnoreCase(mPoiSelectParam.currentAddress.coordinate_type);
            } else {
                isChina = !mPoiSelectParam.is_transnational;
            }
        }
        //展示常用地址
        mPoiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        // Favorites stay supported only if both the caller and the remote switch allow them. The
        // favorites entrance can be shown only while favorites are supported.
        mPoiSelectParam.isSupportFavorite = mPoiSelectParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites();
        mPoiSelectParam.isShowFavoritesEntrance = mPoiSelectParam.isSupportFavorite && mPoiSelectParam.isShowFavoritesEntrance;

        // 打印下起点确认页的参数日志
        PoiBaseLog.i("DepartureConfirmActivity", "DepartureConfirmActivity onCreate mPoiSelectorParam: " + mPoiSelectParam);
        // 页面进入埋点
        DepartureConfirmTrack.trackPageEnter(mPoiSelectParam);

        // Claims the injector under this instance's hashCode. onDestroy releases the same key.
        DidiAddressCustomInjector.getInstance().claim(this.hashCode());

        // 加载地图
        mapView = (MapView) findViewById(R.id.map_view);
        // init must come before onCreate(savedInstanceState) so the map view knows which vendor to
        // create.
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);
        // 初始化容器
        container = (FrameLayout) findViewById(R.id.fl_container);
        // 初始化顶部区域布局
        headerView = (DepartureConfirmHeaderView) findViewById(R.id.departure_header_view);
        headerView.initialHeaderView(mPoiSelectParam);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        //起点确认页只能查地址
        headerView.setOnStartOnlyHeaderViewListener(new DepartureConfirmHeaderView.OnStartOnlyHeaderViewListener() {
            @Override
            public void OnChangeSearchAddressMode() {
                setAddressMode(DepartureConfirmActivity.this, true);
            }

        });

        // 顶部返回按钮
        findViewById(R.id.departure_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.poi_one_address_right_out);
            }
        });
        cityAndAddressItem = headerView.getStartPoiSearchItem();

        // 地址选择列表
        addressListContainer = (FrameLayout) findViewById(R.id.departure_address_list_view);
        // The fragment gets a clone with entrancePageId "pickupconfirm", so the list reports its
        // own page id without changing the activity's mPoiSelectParam.
        listFragment = new DepartureConfirmListFragment();
        listFragment.setOnAddressSelectedListener(addressSelectedListener);
        listFragment.setDepartureConfirmFragmentListener(fragmentListener);
        Bundle bundle = new Bundle();
        PoiSelectParam clone = mPoiSelectParam.clone();
        clone.entrancePageId = "pickupconfirm";
        bundle.putSerializable("mPoiSelectParam", clone);
        listFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.departure_address_list_view, listFragment, "DepartureConfirmFragment").commitAllowingStateLoss();
        // 地址选择列表取消按钮，点击退出起点确认页
        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartureConfirmActivity.super.finish();
                overridePendingTransition(0, R.anim.poi_one_address_alpha_out);
            }
        });

        // 监听定位按钮事件
        locationButton = (DepartureLocationButton) findViewById(R.id.btn_location);
        // Works only once departurePin exists. Any open location tip is closed, and the press is
        // recorded as a location-button operation before the pin is sent back to the user's
        // location.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (departurePin != null) {
                    if (locationTipsGroup != null && locationTipsGroup.isShown()) {
                        locationTipsGroup.setVisibility(View.GONE);
                    }
                    departurePin.setPinOperation(DeparturePin.PIN_OPERATION_LOCATION_BTN);
                    //如果逆地址失败后点击回到定位点时，让底部卡片转菊花去请求逆地址
                    if (bottomCardView.getVisibility() == View.VISIBLE && bottomCardView.isFailShow()) {
                        bottomCardView.setLoadingShow(true);
                        bottomCardView.setTouchEnable(false);
                    }
                    // 重新设置定位点
                    departurePin.setDepartureLocationForLocationBtn();
                }
            }
        });

        // Group of the location tip views. updateLocationButton shows it, and touches, onPause,
        // backgrounding and the location button hide it. onScrollOffset moves its members with the
        // card.
        locationTipsGroup = (Group) findViewById(R.id.group_btn_location_tips);
        findViewById(R.id.btn_location_tips).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger on the tip (its text ends with the "X" mark) closes it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (locationTipsGroup != null) {
                        locationTipsGroup.setVisibility(View.GONE);
                    }
                    DepartureConfirmTrack.trackDepartureLocationTips();
                }
                return true;
            }
        });

        // 上车点确认区域
        bottomCardView = (DepartureConfirmBottomCardView) findViewById(R.id.departure_bottom_card);
        // 监听上车点确认按钮
        bottomCardView.setOnDepartureBottomLayoutListener(new DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener() {
            @Override
            public void onGuideItemClick(RpcPoi rpcPoi) {
                // A picked card item becomes the departure ("click_poi") and the camera goes to it.
                if (rpcPoi != null) {
                    LatLng latLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, true, latLng, mPoiSelectParam.productid,
                            true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend",
                            DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                    PinActionUtil.animateCamera(map, latLng, true, false);
                }
            }

            @Override
            public void onScrollOffset(float offset) {
                // The map padding, logo and scale view follow the card's visible height; the location
                // button and its tips move with the card.
                if (map != null) {
                    // The visible card height is the card's full height minus the scroll offset.
                    // Example: a card 600 px tall scrolled by 200 gives a bottom padding of 400
                    // for the map, logo and scale view.
                    int newBottomPadding = (int) ((bottomCardView.getBottom() - bottomCardView.getTop()) - offset);
                    map.getUiSettings().setLogoBottom(newBottomPadding);
                    map.getUiSettings().setScaleViewBottom(newBottomPadding);
                    Padding padding = map.getPadding() != null ? map.getPadding() : defaultPadding;
                    padding.bottom = newBottomPadding;
                    map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
                if (locationButton != null) {
                    locationButton.setTranslationY(offset);
                }
                if (locationTipsGroup != null) {
                    // Group itself is not moved, so each referenced view is translated one by one
                    // to keep the tips next to the button.
                    for (int id : locationTipsGroup.getReferencedIds()) {
                        View tips = findViewById(id);
                        if (tips != null) {
                            tips.setTranslationY(offset);
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(int oldState, int newState, int cardHeight) {
            }

            @Override
            public void onGuideConfirmClick(RpcPoi poi) {
                // Confirming is ignored while the departure is the placeholder from
                // onFetchAddressFailed (srctag "android_default") or has no base info.
                boolean addressNotNullAndNotAndroidDefault = false;
                if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty() && !"android_default".equals(departureAddress.getAddress().base_info.srctag)) {
                    addressNotNullAndNotAndroidDefault = true;
                }
                if (addressNotNullAndNotAndroidDefault) {
                    submitDeparture(DepartureConfirmActivity.this);
                }
            }
        });
        // A caller-supplied hint text replaces the card button's default hint.
        if (!TextUtils.isEmpty(mPoiSelectParam.departureButtonHint)) {
            bottomCardView.setButtonHint(mPoiSelectParam.departureButtonHint);
        }
        // 完成了所有View的初始化
        destroyed = false;
        // Both flags are read in onDepartureAddressChanged: the station card is used only when
        // useStationCard is set and the page is not an airport pickup.
        useStationCard = mPoiSelectParam.isUseStationCardInConfirmPage;
        isPickAirport = "pick_airport".equals(mPoiSelectParam.callerId);
        // A start POI that is itself an "android_default" placeholder is kept as departureAddress
        // right away, so later code sees the same placeholder before any reverse lookup arrives.
        if (mPoiSelectParam != null && mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.rpcPoi != null
                && mPoiSelectParam.startPoiAddressPair.rpcPoi.isBaseInforNotEmpty() && mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info != null) {

            if ("android_default".equals(mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.srctag)) {
                departureAddress = new DepartureAddress(mPoiSelectParam.startPoiAddressPair.rpcPoi, false, mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.displayname);
            }
        }

        if (isPickAirport) {
            //接机时不可编辑
            headerView.setAddressCityEditViewEnableEditAndClick(false);
            headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
        }

        // The caller can lock the header's address field even outside airport pickup.
        if (mPoiSelectParam.isDisableTouchInAddressTextView) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
        }
        // Everything that needs the map waits for this callback: the pin, the surface listener,
        // the locator state, location updates and the walk route.
        mapView.getMapAsync(new OnMapReadyCallBack() {
            @Override
            public void onMapReady(Map didimap) {
                // Without a map the page has nothing to show, so it closes.
                if (didimap == null) {
                    finish();
                    return;
                }
                map = didimap;
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);
                if (isDisplayMapLogo) {
                    map.getUiSettings().setScaleAndLogoMode(4);
                    map.getUiSettings().setLogoLeft(logoLeft);
                    map.getUiSettings().setScaleViewLeft(logoLeft);
                }

                // 初始化上车点Pin数据
                departurePin = new DeparturePin(DepartureConfirmActivity.this, map);
                departurePin.setIsChina(isChina);
                PoiSelectUtils.log("DepartureConfirmActivity", "--initDeparturePin()--new DeparturePin(getActivity(), mMapView.getMap());---(mDeparturePin != null)" + (departurePin != null));
                departurePin.init(true, mPoiSelectParam, defaultPadding);
                departurePin.setPinListener(DepartureConfirmActivity.this);
                departurePin.setDepartureParkingCallBack(parkingCallBack);
                departurePin.setShowInvalidPoi(true);
                departurePin.saveDepartureLocationShareData();
                // Placement waits for the first surface change so that setDepartureLocation runs
                // once the map has a size.
                didimap.setSurfaceChangeListener(new Map.SurfaceChangeListener() {
                    @Override
                    public void onSurfaceChange(int width, int height) {

                        if (!mapSurfaceReady) {
                            mapSurfaceReady = true;

                            if (mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.isRpcPoiNotempty()) {
                                RpcPoi poi = mPoiSelectParam.startPoiAddressPair.rpcPoi;
                                LatLng curLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);

                                // Entrance type 5 marks the start POI as a recommended pick, and 1
                                // as a suggested pick. Any other type is a default operation.
                                int entranceDepartureConfirmPageType = mPoiSelectParam.entranceDepartureConfirmPageType;
                                if (entranceDepartureConfirmPageType == 5) {
                                    departurePin.setPinOperation("rec_poi");
                                    departurePin.setSugRecPoi(poi);
                                } else if (entranceDepartureConfirmPageType == 1) {
                                    departurePin.setPinOperation("sug_poi");
                                    departurePin.setSugRecPoi(poi);
                                } else {
                                    departurePin.setPinOperation("default");
                                }

                                // Fills the bottom card at once with a copy of the start POI's
                                // base info and its display name as card top text, so the card
                                // shows a name before the reverse lookup comes back. The
                                // statusType is carried over so the abnormal-location check still
                                // sees it.
                                RpcPoi cacheRpcPoi = new RpcPoi();
                                cacheRpcPoi.base_info = mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.clone();
                                cacheRpcPoi.extend_info = new RpcPoiExtendInfo();
                                cacheRpcPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
                                cacheRpcPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
                                cacheRpcPoi.extend_info.startBottonCardInfo.cardTop.content = cacheRpcPoi.base_info.displayname;
                                if (mPoiSelectParam.startPoiAddressPair.rpcPoi.extend_info != null) {
                                    cacheRpcPoi.extend_info.statusType = mPoiSelectParam.startPoiAddressPair.rpcPoi.extend_info.statusType;
                                }
                                DepartureAddress defaultAddress = new DepartureAddress(cacheRpcPoi, false, cacheRpcPoi.extend_info.startBottonCardInfo.cardTop.content);
                                bottomCardView.setBottomCardAddress(defaultAddress, DepartureConfirmBottomCardView.CardMode.NORMAL, mPoiSelectParam != null && mPoiSelectParam.is_transnational);

                                //填充定位点
                                DIDILocation location = getCurrentLocation();
                                LatLng mLatLng = (location != null && location.isEffective()) ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
                                SyncLocStatusHolder.setSyncLocStatus(LocationStatus.NORMAL);
                                updateLocationButton(isLocationAbnormal(mPoiSelectParam.startPoiAddressPair.rpcPoi));
                                departurePin.setDepartureLocation(mLatLng, curLatLng, true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true,
                                        poi.base_info.coordinate_type);

                            } else {
                                //默认文案
                                RpcPoi oldDefaultPoi = new RpcPoi();
                                oldDefaultPoi.extend_info = new RpcPoiExtendInfo();
                                oldDefaultPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
                                oldDefaultPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
                                oldDefaultPoi.extend_info.startBottonCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_no_location_permission);
                                DepartureAddress defaultAddress = new DepartureAddress(oldDefaultPoi, true, getResources().getString(R.string.poi_one_address_no_location_permission));
                                bottomCardView.setBottomCardAddress(defaultAddress, DepartureConfirmBottomCardView.CardMode.NORMAL, mPoiSelectParam != null && mPoiSelectParam.is_transnational);
                                // With no start POI the card shows the no-permission text and
                                // accepts no taps. The gallery's confirm button, if a gallery view
                                // exists, is disabled too.
                                bottomCardView.setTouchEnable(false);

                                DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(DepartureConfirmActivity.this);
                                if (liveGalleryView != null) {
                                    liveGalleryView.setConfirmBtnClickableAndEnable(false);
                                }
                            }

                        }
                    }
                });
                // 特定调用方更新地图样式
                if (!TextUtil.isEmpty(mPoiSelectParam.callerId) && mPoiSelectParam.callerId.equals("beatles_driver")) {
                    map.setMapStyle(0);
                }

                // Locator state and location updates start here because both need map. walkRoute
                // is created after them, bound to the map view.
                if (mapView != null) {
                    updateLocatorState();
                    restartLocation();
                    walkRoute = new WalkRoute(mapView, "pickup_confirm_page");
                }

            }
        });
        // 场景
        scene = new Scene("map", "departure_confirm_page");
        SceneManager.enterServiceScene(scene);
        // drawScene is created before the map is ready. parkingCallBack's enter and leave go
        // through it.
        Map mapp = mapView.getMap();
        drawScene = new MapElementDrawScene(mapp, "departure_confirm_page");
        // Registered on the application context and unregistered with the same context in
        // onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter(
                "sdk_address_finish_sug_activity"));
        //监听前后台切换，回到前台时重新调整上车点视野
        AppStateMonitor.getInstance().init(getApplicationContext());
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener);
    }

    /**
     * 影响底部起上车点更新的逻辑
     */

    @Override
    public void onDepartureLoading(LatLng targetLatlng, String source) {
        // Reached when DeparturePin starts fetching an address for a new target. The old result is
        // hidden everywhere: the failure look is cleared, confirming is blocked, the dialogs are
        // released, the card spins, and the bubble and walk route are removed until
        // onDepartureAddressChanged or onFetchAddressFailed arrives.
        PoiSelectUtils.log("DepartureConfirmActivity", "-onDepartureLoading");
        bottomCardView.setFailShow(false);
        bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().release();
        DepartureLiveViewDialog.Companion.get().release();

        departureLoading = true;
        bottomCardView.setLoadingShow(true);
        bottomCardView.setVisibility(View.VISIBLE);
        departurePin.removeDepartureBubble();
        if (walkRoute != null) {
            walkRoute.remove();
        }
    }

    @Override
    public void onDepartureAddressChanged(final DepartureAddress address) {

        // Results can arrive after the page starts closing; they are dropped so no UI is built on
        // a dying activity.
        if (isFinishing() || isDestroyed()) {
            PoiSelectUtils.log("DepartureConfirmActivity", "onDepartureAddressChanged activity isFinishing or isDestroyed!");
            return;
        }

        //地址变化的时候，去掉气泡，等气泡出来再赋值
        if (departurePin != null) {
            departurePin.removeDepartureBubble();
        }

        // Stored before any surface is chosen, because submitDeparture, setResultBack and the
        // station and card callbacks all read departureAddress.
        departureAddress = address;
        bottomCardView.setLoadingShow(false);
        bottomCardView.setFailShow(false);

        if (address != null) {
            // 盖气泡
            RpcPoi poi = address.getAddress();
            showBubble(poi);

            // 绘制行走路径
            updateWalkRoute(poi);

            boolean stationCardShown = false;
            if (address.getAddress() != null) {
                // The station dialog has first priority. It shows when the address carries station
                // info with function areas, station cards are enabled and the page is not an
                // airport pickup. In that case the gallery and the recommendation card are not
                // considered.
                if (address.getStationV3Info() != null && address.getStationV3Info().functionAreaList != null && useStationCard && !isPickAirport) {
                    DepartureStationDialog.getInstance().setShowInvalidPoi(true);
                    DepartureStationDialog.getInstance(stationDialogListener);
                    DepartureStationDialog.getInstance().upDateStationV3Card(address.getStationV3Info(), mPoiSelectParam, address.getAddress().base_info, this);
                    DepartureStationDialog.getInstance().initView(container);
                    DepartureStationDialog.getInstance().setTouchEnable(DepartureConfirmActivity.this, true);
                    //点击选点时不展开弹层
                    if (!"click_poi".equals(address.getOperation())) {
                        DepartureStationDialog.getInstance().show();
                    }
                    stationCardShown = true;
                } else {
                    DepartureStationDialog.getInstance().hide();
                    DepartureStationDialog.getInstance().release();
                }
            }
            // Second priority: the photo gallery for real-picture addresses whose own POI is found
            // in the guide card. An index of -1 means it is not there, and the recommendation card
            // is tried instead.
            if (!stationCardShown) {
                boolean galleryShowSuccess = false;
                //实景图片卡
                if (address.getAddress().isRealPicType && address.getPickupGuidePicCard() != null) {
                    HashMap<String, RpcPoi> rpcPoiMap = DepartureLiveGalleryUtil.INSTANCE.getPicsRpcPoiList(address.getPickupGuidePicCard(), address.getRecStartPoints());
                    DepartureLiveGalleryView departureLiveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(this);
                    int curRpcPoiPosition = DepartureLiveGalleryUtil.INSTANCE.getRpcPoiIndex(address.getAddress(), address.getPickupGuidePicCard());
                    if (curRpcPoiPosition != -1) {
                        galleryShowSuccess = true;
                        // Same search and already shown: the gallery is not rebuilt. If its
                        // current POI differs from the address's poi_id while the dialog is open,
                        // it only switches to the matching position.
                        if (lastSearchId != null && lastSearchId.equals(address.getAddress().searchId) && liveGalleryShown) {
                            if (!address.getAddress().base_info.poi_id.equals(departureLiveGalleryView.getPosPoi(null)) && DepartureLiveViewDialog.Companion.get().isShow()) {
                                departureLiveGalleryView.switchToPosition(curRpcPoiPosition);
                            }
                        } else {
                            // New search or not yet shown: the callbacks are attached, the gallery
                            // is filled starting at the current POI's position, and the dialog is
                            // attached to container and shown.
                            liveGalleryShown = true;
                            departureLiveGalleryView.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
                                @Override
                                public void onCardClick(@Nullable RpcPoi rpcPoi, int position, int max) {
                                    if (DepartureLiveViewDialog.Companion.get().isShow()) {
                                        //弹出菜单，切换
                                        if (rpcPoiMap != null && rpcPoi != null && rpcPoiMap.containsKey(rpcPoi.base_info.poi_id)) {
                                            departurePin.changeDepartureListWithoutOmegaLog(rpcPoiMap, rpcPoi);
                                            // 重新绘制行走路径
                                            updateWalkRoute(rpcPoi);
                                        }
                                    }
                                }

                                @Override
                                public void onPositionChanged(@Nullable RpcPoi rpcPoi) {
                                    //切换当前展示poi 并更新pin
                                    if (rpcPoiMap != null && rpcPoi != null && rpcPoiMap.containsKey(rpcPoi.base_info.poi_id)) {
                                        departurePin.changeDepartureListWithoutOmegaLog(rpcPoiMap, rpcPoi);
                                        // 重新绘制行走路径
                                        updateWalkRoute(rpcPoi);
                                    }
                                }

                                @Override
                                public boolean isConfirmBtnClickableAndEnable() {
                                    return bottomCardView.isTouchEnable();
                                }

                                @Override
                                public boolean onCardOmegaTrack(@NotNull DepartureLiveGalleryTrack departureLiveGalleryTrack, @Nullable RpcPoi rpcPoi) {
                                    return false;
                                }

                                // rpcPoiMap maps each photo's reqId to its POI, so a switch or click with
                                // an unknown id does nothing.
                                @Override
                                public void livePicClosed() {
                                    MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                                }

                                @Override
                                public void livePicSwitched(int position, @NotNull String reqId) {
                                    // A photo swipe moves the pin to the POI of that photo, with
                                    // the coordinate type taken from isChina ("gcj02" or "wgs84").
                                    // The user location is passed only when effective.
                                    RpcPoi rpcPoi = rpcPoiMap.get(reqId);
                                    if (rpcPoi != null) {
                                        LatLng originLatLng = null;
                                        DIDILocation currentLocation = getCurrentLocation();
                                        if (currentLocation != null && currentLocation.isEffective()) {
                                            originLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                        }
                                        departurePin.setDepartureLocation(originLatLng, new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng), true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, isChina ? "gcj02" : "wgs84");
                                    }
                                }

                                @Override
                                public void livePicClicked(int position, @NotNull String reqId) {
                                    if (rpcPoiMap.get(reqId) != null) {
                                        RpcPoi poi = rpcPoiMap.get(reqId);
                                        MapFlowCardManger instance = MapFlowCardManger.getInstance();
                                        handlePickupGuideClick(DepartureConfirmActivity.this, poi, instance.getDepartureLiveGalleryView(DepartureConfirmActivity.this));
                                    }
                                }

                                @Override
                                public void livePicConfirmBtnClicked() {
                                    submitDeparture(DepartureConfirmActivity.this);
                                }
                            });
                            // The page id tells the gallery which page it is shown on.
                            MapFlowSceneParam mapFlowSceneParam = new MapFlowSceneParam();
                            mapFlowSceneParam.liveGalleryPageId = DepartureLiveGalleryPageId.PICKUPCONFIRM;
                            departureLiveGalleryView.updateViewAndData(address.getPickupGuidePicCard(), mapFlowSceneParam, rpcPoiMap, curRpcPoiPosition);
                            DepartureLiveViewDialog.Companion.get().initView(container);
                            DepartureLiveViewDialog.Companion.get().show();
                            liveGalleryShown = true;
                        }
                    }
                } else {
                    MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                    galleryShowSuccess = false;
                }

                // When the search changes, lastSearchId takes the new searchId and
                // liveGalleryShown is cleared.
                if (lastSearchId == null || !lastSearchId.equals(address.getAddress().searchId)) {
                    lastSearchId = address.getAddress().searchId;
                    liveGalleryShown = false;
                }

                // Third priority: the recommended pickup card, built from the address converted to
                // the older model. When that model does not ask for the card, any open one is
                // closed.
                if (!galleryShowSuccess) {
                    //推荐上车点卡片
                    com.sdk.address.address.model.old.DepartureAddress ad = DepartureAddressConverter.convertToOldDepartureAddress(this, address);
                    if (ad.isShowDepartureRecCard) {
                        //动态展示上车点推荐提示
                        DepartureParkDialog.getInstance().setParkDialiogListener(parkDialogListener);
                        DepartureRecCardView departureRecCardView = MapFlowCardManger.getInstance().getDepartureRecCardView(this);
                        MapFlowSceneParam mapFlowSceneParam = new MapFlowSceneParam();
                        mapFlowSceneParam.sceneInfo = new IMapFlowSceneInfo() {
                            @Override
                            public RpcPoi getDepartureAddress() {
                                DepartureAddress departure = DepartureLocationStore.getInstance().getDepartureAddress();
                                return departure == null ? null : departure.getAddress();
                            }

                            @Override
                            public String getPhoneNum() {
                                // The card asks for the phone number through the caller's
                                // callback, and gets an empty string when there is none.
                                return (mPoiSelectParam == null || mPoiSelectParam.getUserInfoCallback == null) ? "" : mPoiSelectParam.getUserInfoCallback.getPhoneNumber();
                            }
                        };
                        departureRecCardView.updateViewAndData(ad.departureRecInfor, mapFlowSceneParam);
                        MapFlowCardManger.getInstance().setDepartureRecCardListener(cardDialogListener);
                        DepartureParkDialog.getInstance().initView(container);
                        DepartureParkDialog.getInstance().show();
                    } else {
                        //关闭推荐上车点卡片
                        MapFlowCardManger.getInstance().closeCardDialog("departure_rec_type");
                    }
                }
            }

            // Recorded for every non-null address, whichever surface was chosen.
            DepartureConfirmTrack.trackRecommendSw(mPoiSelectParam, address.getAddress());

            // A transnational POI switches the page to overseas mode, and a domestic one switches
            // it back. updateTransnationalState does nothing when the mode is unchanged.
            if (address != null && address.getAddress() != null && address.getAddress().base_info != null) {
                updateTransnationalState("onDepartureAddressChanged", !TransnationalUtil.isPoiTransnational(address.getAddress()));
            }
        }

        // 更新地址文本
        handleReverseResult(address);
        // The pin's map data is refreshed from the same address after the card text is updated.
        this.departurePin.updatePoiMapInfo(address.getAddress());

    }

    /**
     * 机场接机切换城市后，更新接机Header
     */
    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        // Only airport pickup reacts. When the new departure yields a city, the header is redrawn
        // with the flight number.
        RpcCity rpcCity = null;
        if (departureAddress != null && departureAddress.getAddress() != null) {
            rpcCity = PoiSelectUtils.getRpcCityFromBaseInfor(departureAddress.getAddress().base_info);
        }
        if (rpcCity != null && isPickAirport) {
            //接机时不可编辑
            headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
        }
    }

    /**
     * 上车点失败，取消气泡
     */
    @Override
    public void onFetchAddressFailed(LatLng target) {
        // Builds a placeholder departure at the failed target so the bubble, the card and the walk
        // route still have something to show. The srctag "android_default" marks it, so confirming
        // and the fence check skip it.
        bottomCardView.setLoadingShow(false);
        //逆地址失败不显示气泡
        if (departurePin != null) {
            departurePin.removeDepartureBubble();
        }

        String defalutName = getResources().getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo defaultBaseInfo = new RpcPoiBaseInfo();
        defaultBaseInfo.displayname = defalutName;
        defaultBaseInfo.address = defalutName;
        defaultBaseInfo.addressAll = defalutName;
        //使用上次的上车点信息 如果存在
        RpcPoi lastSugRecPoi = this.departurePin.lastSugRecPoi;
        // If the failed point is exactly the last suggested or recommended POI's position, its
        // display name is kept instead of the generic text. Example: picking a list item whose
        // lookup fails still shows that item's name.
        if (lastSugRecPoi != null && lastSugRecPoi.base_info != null && target.equals(new LatLng(this.departurePin.lastSugRecPoi.base_info.lat, this.departurePin.lastSugRecPoi.base_info.lng))) {
            defaultBaseInfo.displayname = this.departurePin.lastSugRecPoi.base_info.displayname;
            defaultBaseInfo.address = this.departurePin.lastSugRecPoi.base_info.displayname;
            defaultBaseInfo.addressAll = this.departurePin.lastSugRecPoi.base_info.displayname;
        }

        // City id -1 and poi_id "rgeo_default" mark the placeholder as having no real city or POI.
        defaultBaseInfo.city_id = -1;
        defaultBaseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
        defaultBaseInfo.poi_id = "rgeo_default";
        defaultBaseInfo.srctag = "android_default";
        defaultBaseInfo.lat = target.latitude;
        defaultBaseInfo.lng = target.longitude;

        // With a param present, the coordinate type follows isChina; otherwise it is taken from
        // the map vendor.
        if (mPoiSelectParam != null) {
            defaultBaseInfo.coordinate_type = isChina ? "gcj02" : "wgs84";
        } else {
            defaultBaseInfo.coordinate_type = MapUtil.convert2CooradinateType(mapView.getMapVendor());
        }
        RpcPoi defaultPoi = new RpcPoi();
        defaultPoi.base_info = defaultBaseInfo;
        defaultPoi.extend_info = new RpcPoiExtendInfo();
        //完善气泡和底卡信息
        defaultPoi.extend_info.startBubbleInfo = new StartBubbleInfo();
        defaultPoi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
        defaultPoi.extend_info.startBubbleInfo.bubbleTop.content = defalutName;
        defaultPoi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";
        defaultPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
        defaultPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
        defaultPoi.extend_info.startBottonCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_departure_confirm_button_bottom_text);
        // The placeholder gets its own bubble text in white and a card text from resources, then
        // is shown like a normal result.
        showBubble(defaultPoi);

        DepartureAddress address = new DepartureAddress(defaultPoi, false, defalutName);
        // Kept as departureAddress, so onGuideConfirmClick sees srctag "android_default" and
        // refuses to submit.
        this.departureAddress = address;

        // All three dialogs are released so only the bottom card shows the failure.
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release();
        }
        if (DepartureLiveViewDialog.Companion.get() != null) {
            DepartureLiveViewDialog.Companion.get().release();
        }
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        handleReverseResult(address);
        updateWalkRoute(defaultPoi);
        // Set last, after handleReverseResult, so the card ends in its failure look. The location
        // button handler later reads this to restart the spinner.
        bottomCardView.setFailShow(true);
    }

    /**
     * Shared end step for both a real address and the failure placeholder. It decides whether
     * confirming is allowed, which view shows the address, runs the one-time parking line step and
     * resets the logo and location button.
     */
    public void handleReverseResult(DepartureAddress address) {
        if (address != null) {
            if (isPickAirport) {
                headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
            }

            // Confirming is always allowed except for "intercity_carpool". For that caller it is
            // allowed for a placeholder, or when the departure has no extra fences, or when its
            // point lies inside at least one extra fence. Example: two fences with the point
            // inside only the second still allow confirming.
            boolean canConfirm = true;
            if (mPoiSelectParam != null && "intercity_carpool".equalsIgnoreCase(mPoiSelectParam.callerId)) {
                canConfirm = false;
                if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty()) {
                    RpcPoi rpcPoi = departureAddress.getAddress();
                    canConfirm = true;
                    if (!"android_default".equals(rpcPoi.base_info.srctag)) {
                        List<FenceInfo> list = departureAddress.getAdditionalFences();
                        if (!CollectionUtil.isEmpty(list)) {
                            canConfirm = false;
                            for (FenceInfo fenceInfo : list) {
                                if (isInFence(fenceInfo, new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng))) {
                                    canConfirm = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            // 有弹层展示时隐藏底部卡片
            boolean showLiveGallery = DepartureLiveViewDialog.Companion.get().isShow();
            // While the gallery or station dialog is showing, the bottom card is hidden. Otherwise
            // it gets the address, in SPECIAL mode when a card image is present and NORMAL
            // otherwise, and confirming follows canConfirm.
            if (showLiveGallery || DepartureStationDialog.getInstance().isShow()) {
                bottomCardView.setVisibility(View.GONE);
            } else {
                bottomCardView.setBottomCardAddress(address, TextUtils.isEmpty(address.getStartBottomCardImage()) ? DepartureConfirmBottomCardView.CardMode.NORMAL : DepartureConfirmBottomCardView.CardMode.SPECIAL, mPoiSelectParam != null && mPoiSelectParam.is_transnational);
                bottomCardView.setVisibility(View.VISIBLE);
                bottomCardView.setTouchEnable(canConfirm);
            }
            DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(DepartureConfirmActivity.this);
            if (liveGalleryView != null) {
                liveGalleryView.setConfirmBtnClickableAndEnable(canConfirm);
            }
            departureLoading = false;

        }
        // Runs only on the first result when firstIntoNotReverse is set, then clears the flag. A
        // recommended point from a reverse result with a line type draws the parking line, and
        // otherwise any line is removed.
        if (mPoiSelectParam.firstIntoNotReverse) {
            mPoiSelectParam.firstIntoNotReverse = false;
            ReverseStationsInfo reverseStationsInfo = DepartureLocationStore.getInstance().getReverseStationsInfo();
            RpcPoi recDeparAddress = reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.lineType) ? reverseStationsInfo.getRecDeparAddress() : null;
            if (recDeparAddress == null) {
                if (parkingCallBack != null) {
                    L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
                    parkingCallBack.onRemoveParkingLine();
                }
            } else {
                if (parkingCallBack != null) {
                    L.i("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + reverseStationsInfo.lineType
                            + "---adsorbPoint=" + recDeparAddress);
                    parkingCallBack.onGetParkingLine(recDeparAddress);
                }
            }
        }
        // The focus event goes to the container while the station dialog covers the card, and to
        // the card otherwise. It is posted so the views are laid out first.
        View screenView = bottomCardView;
        if (DepartureStationDialog.getInstance().isShow()) {
            screenView = container;
        }
        if (null != screenView) {
            final View announcedView = screenView;
            screenView.post(new Runnable() {
                @Override
                public void run() {
                    // With TalkBack on, the screen reader goes to the view now showing the departure.
                    if (AccessibilityUtils.isAccessibilityTackbackEnable(DepartureConfirmActivity.this)) {
                        announcedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            });
        }
        // The card may have moved the location button; it is put back at translation 0, and its
        // style is set from the new address's statusType, or normal when the address is null.
        relayoutMapLogo();
        if (this.locationButton != null) {
            View locationButtonView = this.locationButton;
            if (locationButtonView != null) {
                locationButtonView.setTranslationY(0.0F);
            }
        }
        updateLocationButton(address == null ? false : isLocationAbnormal(address.getAddress()));
    }

    /**
     * 执行上车点确认操作，返回上车点选择结果
     */
    public void setResultBack(int type, RpcPoi address) {
        // Builds the result for the caller. The POI is uploaded to the list fragment when
        // attached, the location status is reset, and isInFence is set when the real,
        // non-placeholder departure lies inside any of its extra fences.
        PoiBaseLog.i("DepartureConfirmActivity", "setResultBack requestCode:" + requestCode);
        PoiBaseLog.i("DepartureConfirmActivity", "setResultBack type=" + type + " address=" + address);
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.uploadPoi(mPoiSelectParam, address);
        }
        PoiSelectUtils.resetLocStatusNormal(address, departureAddress);
        Intent data = new Intent();
        AddressResult addressResult = new AddressResult();
        addressResult.type = type;
        addressResult.address = address;
        addressResult.isRec = false;

        boolean isInFence = false;
        if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty() && !"android_default".equals(departureAddress.getAddress().base_info.srctag)) {
            List<FenceInfo> list = departureAddress.getAdditionalFences();
            if (!CollectionUtil.isEmpty(list)) {
                for (FenceInfo fenceInfo : list) {
                    if (isInFence(fenceInfo, new LatLng(departureAddress.getAddress().base_info.lat, departureAddress.getAddress().base_info.lng))) {
                        isInFence = true;
                        break;
                    }
                }
            }
        }
        addressResult.isInFence = isInFence;
        data.putExtra("ExtraAddressResult", addressResult);
        data.putExtra("poi_departure_confirm_map_select_address", address);
        // The entrance type goes back to the caller, 0 when there is no param. The full
        // DepartureAddress and its rego POI are added only when a departure exists.
        data.putExtra("ExtraEntranceType", mPoiSelectParam != null ? mPoiSelectParam.entranceDepartureConfirmPageType : 0);
        if (departureAddress != null) {
            data.putExtra("ExtraUniverseAddress", departureAddress.getRegoPoi());
            data.putExtra("ExtraDepartureAddress", departureAddress);
        }
        // Same priority as the list shortcut: the callback first, then setResult with an optional
        // broadcast. This broadcast uses the departure action and carries departureAddress instead
        // of the POI.
        if (mPoiSelectParam != null && mPoiSelectParam.addressResultCallback != null) {
            mPoiSelectParam.addressResultCallback.onResult(requestCode, RESULT_OK, data);
        } else {
            setResult(RESULT_OK, data);
            if (mPoiSelectParam != null && mPoiSelectParam.isSendLocalBroadcast && mPoiSelectParam.managerCallback != null) {
                PoiBaseLog.i("DepartureConfirmActivity", "setResultBack sendBroadcast");
                Intent intent = new Intent();
                intent.setAction("sdk_address_departure_selected_action");
                intent.putExtra("code", RESULT_OK);
                intent.putExtra("addressType", type);
                intent.putExtra("addr", departureAddress);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }

        // finish also releases the dialog singletons, so submitting closes them unless the caller
        // intercepts.
        if (!mPoiSelectParam.needCheckIntercept) {
            finish();
        }
    }

    /**
     * Called when the user starts moving the map. Every confirm path is blocked and the bubble and
     * walk route are removed until the next address result turns them back on.
     */
    @Override
    public void onStartDragging() {
        bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().setTouchEnable(DepartureConfirmActivity.this, false);
        DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(DepartureConfirmActivity.this);
        if (liveGalleryView != null) {
            liveGalleryView.setConfirmBtnClickableAndEnable(false);
        }
        departurePin.removeDepartureBubble();
        if (walkRoute != null) {
            walkRoute.remove();
        }
    }

    /**
     * 编辑公司、家地址返回后，更新列表并广播通知
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from editing common addresses: request 11 is the company address and request 10
        // is the home address. The list is updated and the change is broadcast with type 2 or 1.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && RESULT_OK == resultCode) {
            AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            // addressResult is read from the extra without a null check in either branch below.
            if (11 == requestCode) {
                RpcCommonPoi companyPoi = AddressConvertUtil.toCommonPoi(addressResult.address);
                if (companyPoi != null) {
                    companyPoi.name = getString(R.string.poi_one_address_company);
                }
                if (listFragment != null && listFragment.isAdded()) {
                    listFragment.updateCompanyAddress(companyPoi);
                }

                Intent intent = new Intent();
                intent.setAction("sdk_address_update_company_address");
                intent.putExtra("type", 2);
                intent.putExtra("address", companyPoi);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else if (10 == requestCode) {
                RpcCommonPoi rpcPoi = AddressConvertUtil.toCommonPoi(addressResult.address);
                if (rpcPoi != null) {
                    rpcPoi.name = getString(R.string.poi_one_address_home);
                }
                if (listFragment != null && listFragment.isAdded()) {
                    listFragment.updateHomeAddress(rpcPoi);
                }
                Intent intent = new Intent();
                intent.setAction("sdk_address_update_company_address");
                intent.putExtra("type", 1);
                intent.putExtra("address", rpcPoi);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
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
    public void onStart() {
        super.onStart();
        // Added on every onStart and removed on every onPause, so only a visible, resumed page
        // hides its tips when the app goes to background.
        AppStateMonitor.getInstance().addOnAppStateChangedListener(visibilityListener);
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any tip shown is closed when the page pauses.
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(visibilityListener);
        if (locationTipsGroup != null) {
            locationTipsGroup.setVisibility(View.GONE);
        }
        if (mapView != null) {
            mapView.onPause();
        }
        if (walkRoute != null) {
            walkRoute.pause();
        }
        if (departurePin != null) {
            departurePin.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (walkRoute != null) {
            walkRoute.resume();
        }
        if (departurePin != null) {
            departurePin.resume();
        }
        // Locator settings are reapplied on every resume, since the device may have changed
        // between domestic and overseas while away. This repeats the first part of
        // updateLocatorState.
        if (map != null && mPoiSelectParam != null) {
            map.setLocatorIsInHomeland(
                    !GlobalUtils.isLocInGlobal(this.getApplicationContext()),
                    mPoiSelectParam.globalUserId != null ? mPoiSelectParam.globalUserId : "",
                    mPoiSelectParam.globalToken != null ? mPoiSelectParam.globalToken : "",
                    mPoiSelectParam.jwReqType == 1 ? 1 : 2);
        }
    }

    @Override
    public void onDestroy() {
        // Set before anything else so async callbacks arriving during teardown see the page as
        // gone.
        destroyed = true;
        super.onDestroy();
        if (scene != null) {
            SceneManager.exitServiceScene(scene);
        }
        RpcPoi departurePoi = null;
        RpcPoi desinationPoi = null;
        if (cityAndAddressItem != null) {
            departurePoi = cityAndAddressItem.getRpcPoi();
        }
        if (mPoiSelectParam != null && mPoiSelectParam.endPoiAddressPair != null && mPoiSelectParam.endPoiAddressPair.isRpcPoiNotempty()) {
            desinationPoi = mPoiSelectParam.endPoiAddressPair.rpcPoi;
        }
        // Exit tracking uses the header's current POI as departure and the caller's end POI when
        // it is not empty.
        DepartureConfirmTrack.trackPageExit(mPoiSelectParam, departurePoi, desinationPoi);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (departurePin != null) {
            departurePin.destroy();
        }
        if (walkRoute != null) {
            walkRoute.destory();
        }
        // Releases the injector key claimed in onCreate, then removes the parking dialog, the
        // finish receiver and appStateListener.
        DidiAddressCustomInjector.getInstance().release(this.hashCode());
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener);
        if (listFragment != null) {
            listFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With the list open and not editing, back collapses the list instead of leaving.
        // Otherwise the saved shared departure data is restored before the normal back handling.
        if (addressListContainer.getVisibility() == View.VISIBLE && !addressEditing) {
            enterMapPoiSelectPage();
        } else {
            if (departurePin != null) {
                //还原起点共享数据
                departurePin.restoreDepartureLocationShareData();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every finish releases the three dialog singletons and slides right out. The cancel paths
        // call super.finish and skip this.
        super.finish();
        if (DepartureStationDialog.getInstance() != null) {
            DepartureStationDialog.getInstance().release();
        }
        if (DepartureLiveViewDialog.Companion.get() != null) {
            DepartureLiveViewDialog.Companion.get().release();
        }
        if (DepartureParkDialog.getInstance() != null) {
            DepartureParkDialog.getInstance().release();
        }
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    public void clearSearchAddressEditText() {
        if (listFragment != null) {
            listFragment.clearSearchAddressEditText();
        }
    }

    /**
     * 收起地址列表，回到地图选点
     */
    public void enterMapPoiSelectPage() {

        // Returning to the map reopens the station dialog with animation when the current
        // departure qualifies for it, using the same test as onDepartureAddressChanged.
        if (departureAddress != null && departureAddress.getStationV3Info() != null && departureAddress.getStationV3Info().functionAreaList != null && useStationCard && !isPickAirport) {
            DepartureStationDialog.getInstance().showWithAnim();
        }
        if (departurePin != null) {
            // Reattaches the listener that setAddressMode removed, so map moves update the address
            // again.
            departurePin.setPinListener(this);
        }
        showMode = Constent.SHOW_CARD_MODE;
        headerView.setMapDisplayMode(true);
        PoiSelectUtils.hideInputWindow(this, cityAndAddressItem);
        // The bottom card appears and the container clears its background as the slide-out starts.
        // The list turns GONE only when the animation ends.
        Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                bottomCardView.setVisibility(View.VISIBLE);
                container.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addressListContainer.setVisibility(View.GONE);
            }
        });

        addressListContainer.startAnimation(animation);

        if (listFragment != null) {
            listFragment.hideVioceAssistant();
        }
    }

    /**
     * 按模式展示地址列表
     */
    public final void setPageMode(int mode) {
        // Does nothing until the fragment is attached. The fragment gets the header's city and
        // point before the mode, then the list slides in.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.setConfirmCityAndAddressItem(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue());
            listFragment.setPageMode(mode);
            Animation animation = AnimationUtils.loadAnimation(getApplication(), R.anim.departure_confirm_fragment_right_in);
            addressListContainer.setVisibility(View.VISIBLE);
            addressListContainer.startAnimation(animation);
            if (listFragment != null && mode == Constent.SHOW_ADDRESS_MODE) {
                // In address mode, the voice assistant shows only while the search box is empty.
                if (TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    listFragment.showVioceAssistant();
                } else {
                    listFragment.hideVioceAssistant();
                }

            }
        }

    }

    /**
     * Puts the picked POI into the header with type 3, then moves the pin and camera to it with
     * the default level. The user marker is passed only when the fix is effective.
     */
    public void handleSelectAddress(RpcPoi poi) {

        cityAndAddressItem.updateReverseRpcPoi(poi, 3);

        LatLng cameraLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
        LatLng locMarkerLatLng = null;
        DIDILocation didiLocation = getCurrentLocation();
        if (didiLocation != null && didiLocation.isEffective()) {
            locMarkerLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
        }
        departurePin.setDepartureLocation(locMarkerLatLng,
                cameraLatLng,
                true,
                PoiSelectApollo.getConfirmStartMapDefaultLevel(),
                true,
                true,
                poi.base_info.coordinate_type);
    }

    @Override
    public void handleLocationError(int error, ErrInfo info) {
        super.handleLocationError(error, info);
        // Marks location as unavailable and removes the route. The location marker is destroyed
        // but the reference kept, so restartLocation can replace it.
        locationReady = false;
        if (walkRoute != null) {
            walkRoute.remove();
        }
        if (myLocation != null) {
            myLocation.destroy();
        }
    }

    @Override
    public void handleLocationChanged(DIDILocation didiLocation) {
        super.handleLocationChanged(didiLocation);
        if (myLocation != null) {
            myLocation.onLocationChanged(didiLocation);
        }
        // On the first fix after an error, the route to the current departure is redrawn.
        if (!locationReady && departureAddress != null) {
            locationReady = true;
            updateWalkRoute(departureAddress.getAddress());
        }
        if (departurePin != null) {
            departurePin.updateCurrentLocation(didiLocation);
        }
        if (walkRoute != null && didiLocation != null) {
            walkRoute.update(new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()));
        }
        locationReady = true;
    }

    /**
     * Draws a walking line from the user to the departure only when both are known and the
     * distance from getDistance is under 500. Example: 320 draws the line, 800 removes it.
     * Destroyed pages, missing location or a null POI always remove it.
     */
    public final void updateWalkRoute(RpcPoi recDeparAddress) {
        if (destroyed || !locationReady || recDeparAddress == null) {
            if (walkRoute != null) {
                walkRoute.remove();
            }
            return;
        }
        DIDILocation location = getCurrentLocation();
        if (location != null && location.isEffective() && walkRoute != null) {
            if (recDeparAddress.isBaseInforNotEmpty()) {
                LatLng fromPoint = new LatLng(location.getLatitude(), location.getLongitude());
                LatLng toPoint = new LatLng(recDeparAddress.base_info.lat, recDeparAddress.base_info.lng);
                double distance = LatLngUtil.getDistance(fromPoint.longitude, fromPoint.latitude, toPoint.longitude, toPoint.latitude);
                if (distance < 500D) {
                    walkRoute.add(fromPoint, toPoint);
                } else {
                    walkRoute.remove();
                }
            }
        }
    }

    public final DIDILocation getCurrentLocation() {
        DIDILocation location = DIDILocationManager.getInstance(this).getLastKnownLocation();
        // Overseas pages read the last known location through the overload taking 0 in place of
        // the default one.
        if (!isChina) {
            location = DIDILocationManager.getInstance(this).getLastKnownLocation(0);
        }
        return location;
    }


    /**
     * Draws the departure bubble for a POI. A real-picture guide makes it a photo bubble; in Hong
     * Kong, when no label type applies, scene info may be fetched once per searchId, and the
     * bubble is drawn again if that adds guide data to this POI.
     */
    public final void showBubble(RpcPoi poi) {
        if (poi == null || departurePin == null || poi.extend_info == null) {
            return;
        }

        TagContentAndColor bubbleTopLabel = poi.extend_info.bubbleTopLabel;
        String bubbleProfile = "";
        RealPicUtil.BubbleIconType bubbleIconType = RealPicUtil.BubbleIconType.DEFAULT;
        if (poi.extend_info.pickupGuideInfo != null && !TextUtils.isEmpty(poi.extend_info.pickupGuideInfo.bubbleProfile)) {
            bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS;
            bubbleProfile = poi.extend_info.pickupGuideInfo.bubbleProfile;
        }

        // Any old bubble is removed before a new one is created, so only one is on the map.
        departurePin.removeDepartureBubble();

        NewCommonBubble bubble = (NewCommonBubble) departurePin.createNewCommonBubble(NewCommonBubble.class);
        NewCommonBubbleRealPicLabelType labelType = NewCommonBubbleRealPicLabelType.NONE;
        if (bubble != null) {
            BaseBubble.BubbleExtOmegaParam param = new BaseBubble.BubbleExtOmegaParam();
            param.pageId = "pickupconfirm";
            bubble.setExtOmegaParam(param);
            bubble.setEnableFontScale(true);

            if (poi.base_info != null) {
                bubble.setText(poi.base_info.displayname);
            }

            // Top label colors: two or more background colors give a two-color top tag from the
            // first two, and exactly one gives a single color. An empty list leaves the bubble's
            // own color.
            if (bubbleTopLabel != null && !TextUtils.isEmpty(bubbleTopLabel.content)) {
                //设置气泡顶部标签
                bubble.setTopTagText(bubbleTopLabel.content);
                bubble.setTopTagTextColor(KtPoiUtilsKt.parseColor(bubbleTopLabel.contentColor, Color.WHITE));
                // Tracking for a location drift reminder runs only when the label shows on a POI
                // flagged as abnormal.
                if (!CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() >= 2) {
                    int color2 = KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0));
                    int color3 = KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(1));
                    bubble.setTopTagColor(new int[]{color2, color3});
                }
                if (!CollectionUtil.isEmpty(bubbleTopLabel.backgroundColor) && bubbleTopLabel.backgroundColor.size() == 1) {
                    bubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(bubbleTopLabel.backgroundColor.get(0))});
                }
                bubble.setTopTagIconUrl(bubbleTopLabel.icon);
                if (poi.isLocAbnormalPoi()) {
                    DepartureConfirmTrack.trackLocDriftRemindSw(bubbleTopLabel.content, "pickupconfirm");
                }
            }
            int type = 0;
            // The photo bubble is shown only when Glide delivers the bitmap. If the load fails, no
            // bubble appears for this POI.
            if (bubbleIconType == RealPicUtil.BubbleIconType.REAL_PICS) {
                String uri = bubbleProfile;

                if (poi.extend_info.pickupGuideInfo != null) {
                    labelType = NewCommonBubble.getNewCommonBubbleRealPicLabelType(poi.extend_info.pickupGuideInfo.type);
                    type = poi.extend_info.pickupGuideInfo.type;
                    bubble.setLabelPicUrl(poi.extend_info.pickupGuideInfo.labelPic);
                }

                bubble.setShowRightArrow(false);
                bubble.setRealPicLabelType(labelType);
                // The application context is used for the load, so the request is not tied to this
                // activity's lifecycle.
                Glide.with(mapView.getContext().getApplicationContext()).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bubble.setRealPicBubbleBmp(resource);
                        bubble.show();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
                bubble.setBubbleRealPicClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlePickupGuideClick(DepartureConfirmActivity.this, poi, v);
                    }
                });
            } else {
                bubble.setShowRightArrow(false);
                bubble.show();
            }

            // lastRealPicPoiId holds the searchId of the last fetch, so redraws of the same
            // search, including the one from onSuccess, do not fetch again.
            if (labelType == NewCommonBubbleRealPicLabelType.NONE && GlobalUtils.isLocInHK(mapView.getContext()) && !TextUtils.equals(lastRealPicPoiId, poi.searchId)) {
                ReverseStationsInfo reverseStationsInfo = DepartureLocationStore.getInstance().getReverseStationsInfo();
                if (reverseStationsInfo == null) {
                    return;
                }
                lastRealPicPoiId = poi.searchId;
                SceneInfoParam sceneInfoParam = RealPicUtil
                        .getSceneParamForPicInfo(mPoiSelectParam, reverseStationsInfo.getRecStartPoints(),
                                mapView.getContext());
                if (sceneInfoParam == null) {
                    return;
                }
                // On success, guide entries are merged into matching recommended start points and
                // into this POI by poi_id. Only a match on this POI triggers a redraw.
                PoiBaseApiFactory.createDidiApi(mapView.getContext()).getSceneInfo(sceneInfoParam,
                        new IHttpListener<SceneDataInfo>() {
                            @Override
                            public void onSuccess(@Nullable SceneDataInfo result) {
                                // The scene's guide info goes into the recommended start points and
                                // into poi (matched by poi_id); the bubble is drawn again only when
                                // poi itself got an entry.
                                if (destroyed || result == null || result.pickGuideInfo == null) {
                                    return;
                                }
                                boolean isSelectedPoi = false;
                                for (PickupGuideInfo info : result.pickGuideInfo) {
                                    for (RpcPoi startPoi : reverseStationsInfo.getRecStartPoints()) {
                                        if (startPoi.base_info != null && TextUtils.equals(startPoi.base_info.poi_id, info.poiId)) {
                                            mergePickupGuideInfo(startPoi, info);
                                            break;
                                        }
                                    }
                                    if (poi.base_info != null && TextUtils.equals(poi.base_info.poi_id, info.poiId)) {
                                        mergePickupGuideInfo(poi, info);
                                        isSelectedPoi = true;
                                    }
                                }
                                if (isSelectedPoi) {
                                    showBubble(poi);
                                }
                            }

                            @Override
                            public void onFail(@Nullable IOException e) {
                                L.i("DepartureConfirmActivity", "getSceneInfo hk fail");
                            }
                        });
            }
        }

    }

    /**
     * An existing guide object is updated field by field (others holding it see the change);
     * without one the scene's entry is taken as is.
     */
    public static void mergePickupGuideInfo(RpcPoi poi, PickupGuideInfo info) {
        if (poi.extend_info.pickupGuideInfo == null) {
            poi.extend_info.pickupGuideInfo = info;
        } else {
            poi.extend_info.pickupGuideInfo.type = info.type;
            poi.extend_info.pickupGuideInfo.jumpUrl = info.jumpUrl;
            poi.extend_info.pickupGuideInfo.bubbleProfile = info.bubbleProfile;
            poi.extend_info.pickupGuideInfo.labelPic = info.labelPic;
        }
    }

    /**
     * 提交当前上车点并上报确认埋点
     */
    public static void submitDeparture(DepartureConfirmActivity activity) {
        // Confirms the current departure as a type-1 result, or null when there is none, and then
        // records the submit with operation, absorb and line type. Tracking still runs if
        // setResultBack has already called finish.
        DepartureAddress departureAddress = activity.departureAddress;
        RpcPoi address = departureAddress != null ? departureAddress.getAddress() : null;
        activity.setResultBack(1, address);
        String lineType = DepartureLocationStore.getInstance().getReverseStationsInfo() == null ? "" : DepartureLocationStore.getInstance().getReverseStationsInfo().lineType;
        PoiSelectParam mPoiSelectParam = activity.mPoiSelectParam;
        if (mPoiSelectParam.isEndPoiAddressPairNotEmpty()) {
            RpcPoi endRpcPoi = null;
            if (mPoiSelectParam.endPoiAddressPair != null) {
                endRpcPoi = mPoiSelectParam.endPoiAddressPair.rpcPoi;
            }
            DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, address, endRpcPoi,
                    activity.departureAddress == null ? "" : activity.departureAddress.getOperation(), activity.departureAddress == null ? "" : activity.departureAddress.getAbsorb(), lineType);
        } else {
            DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, address, null,
                    activity.departureAddress == null ? "" : activity.departureAddress.getOperation(), activity.departureAddress == null ? "" : activity.departureAddress.getAbsorb(), lineType);
        }
    }

    /**
     * Draws or removes the parking line for a recommended point. With a point, it fills
     * ParkLineParam from the caller's ids, the user callback, the map vendor and the point's
     * coordinate type, then enters drawScene. A null point draws nothing.
     */
    public final DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {

        @Override
        public void onGetParkingLine(RpcPoi adsorbPoint) {
            MapView mapView = DepartureConfirmActivity.this.mapView;
            ParkLineParam param;
            if (adsorbPoint == null) {
                param = null;
            } else {
                param = new ParkLineParam();
                if (mPoiSelectParam != null) {
                    param.productid = mPoiSelectParam.productid;
                    param.accKey = mPoiSelectParam.accKey;
                }
                if (mPoiSelectParam != null && mPoiSelectParam.getUserInfoCallback != null) {
                    param.phoneNum = mPoiSelectParam.getUserInfoCallback.getPhoneNumber();
                    param.passengerId = mPoiSelectParam.getUserInfoCallback.getUid();
                    param.userId = mPoiSelectParam.getUserInfoCallback.getUid();
                    param.token = mPoiSelectParam.getUserInfoCallback.getToken();
                }
                param.requesterType = CommonPoiSelectUtil.getRequesterType(DepartureConfirmActivity.this);
                param.address = adsorbPoint.base_info;
                if (mapView != null && mapView.getMap() != null) {
                    param.mapType = mapView.getMap().getMapVendor() != null ? mapView.getMap().getMapVendor().toString() : "";
                }
                if (adsorbPoint.isBaseInforNotEmpty()) {
                    param.coordinateType = adsorbPoint.base_info.coordinate_type;
                }
                param.callerId = mPoiSelectParam.callerId;
            }
            // Only a built param enters the draw scene; the null case leaves any existing line
            // alone.
            if (param != null) {
                MapElementDrawInputConfig mapElementDrawInputConfig = new MapElementDrawInputConfig();
                mapElementDrawInputConfig.mContext = DepartureConfirmActivity.this;
                mapElementDrawInputConfig.parkLineParam = param;
                drawScene.enter(mapElementDrawInputConfig);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            // Leaves the draw scene when the line should be removed.
            if (drawScene != null) {
                drawScene.leave();
            }

        }
    };

    // 地图数据绘制场景
    public MapElementDrawScene drawScene;
    public Scene scene;

    /**
     * App监听回调
     */
    public final AppStateMonitor.OnAppStateChangedListener visibilityListener = new AppStateMonitor.OnAppStateChangedListener() {
        // Hides the location tip when the app goes to background; other states are ignored.
        @Override
        public void onAppStateChanged(AppStateMonitor.AppState appState) {
            AppStateMonitor.OnAppStateChangedListener.super.onAppStateChanged(appState);
            if (appState == AppStateMonitor.AppState.BACKGROUND) {//App切到后台，定位按钮的提示消失
                if (locationTipsGroup != null) {
                    locationTipsGroup.setVisibility(View.GONE);
                }
            }
        }
    };


    //推荐卡片监听
    public final IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {
        // The card name reported is the recommended card's top title; other views report an empty
        // name.
        @Override
        public void onCardDialogShow(View view) {

            //cardDialog展示埋点
            String cardName = "";
            if (view != null) {
                if (view instanceof DepartureRecCardView) {
                    cardName = ((DepartureRecCardView) view).getTopTitle();
                }
            }
            MapFlowOmegaUtils.trackMapFlowCardShow(cardName, 1, new MapFlowSceneParam());
        }

        @Override
        public void onCardDialogDissmiss() {
            // Dismissals caused by the page closing are ignored. Otherwise the store records that
            // the recommended card is no longer showing.
            if (isFinishing()) {
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };

    /**
     * 上车点推荐弹层 点击去搜索地址事件
     */
    public final DepartureParkDialog.OnParkDialiogListener parkDialogListener = new DepartureParkDialog.OnParkDialiogListener() {
        @Override
        public void onGoSug() {
            setAddressMode(DepartureConfirmActivity.this, true);
        }
    };

    /**
     * 场站弹层回调
     */
    public final DepartureStationDialog.OnFlightTrainListener stationDialogListener = new DepartureStationDialog.OnFlightTrainListener() {
        // Picking another station moves the pin to that station's fence with the shared default
        // padding and default level.
        @Override
        public void onSelect(int position, StationFencePoi stationV3Poi) {
            // 切换场站
            departurePin.setStationFencePoi(stationV3Poi, defaultPadding, PoiSelectApollo.getConfirmStartMapDefaultLevel());
        }

        @Override
        public void onSelectFunctionArea(StationV3FunctionArea functionArea) {
            if (departurePin != null) {
                departurePin.setStationFunctionAreaFence(functionArea, null, true, -1.0F);
            }
        }

        @Override
        public void onConfirmSelectItem(RpcPoi betterDepaturePoi) {
            if (betterDepaturePoi == null) {
                return;
            }
            LatLng adsorbPoint = new LatLng(betterDepaturePoi.base_info.lat, betterDepaturePoi.base_info.lng);
            // In must-absorb fences, the point is stored as a station function pick and the pin
            // moves with animation. The current camera zoom is used when above 0, otherwise the
            // best fence level, otherwise 18.
            if (FenceController.isFenceMustAbsorb()) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(betterDepaturePoi,
                        betterDepaturePoi.base_info.is_recommend_absorb == 1, adsorbPoint, mPoiSelectParam.productid,
                        true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function",
                        "station", DepartureStoreInfo.getDepartureStoreInfo(
                                DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                // 移动pin
                float zoom = -1f;
                // Zoom choice example: a camera zoom of 16.5 is used as is. With no camera, the
                // best fence level is tried (14 passed in). If the result is still not above 0,
                // for example a camera zoom of exactly 0, 18 is used.
                if (map != null && map.getCameraPosition() != null) {
                    zoom = (float) map.getCameraPosition().zoom;
                }
                if (zoom < 0f) {
                    zoom = FenceController.getBestLevelInFenceControllerVersion(14F, map, adsorbPoint, null);
                }
                departurePin.moveAnimForStation(betterDepaturePoi, null, true, zoom > 0f ? zoom : 18f, true);

            } else {
                // Outside must-absorb fences, the point is stored as a frontend "click_poi" and
                // the camera animates there, as the bottom card's item tap does.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(betterDepaturePoi,
                        betterDepaturePoi.base_info.is_recommend_absorb == 1, adsorbPoint, mPoiSelectParam.productid,
                        true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi",
                        "frontend", DepartureStoreInfo.getDepartureStoreInfo(
                                DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                // 移动pin
                PinActionUtil.animateCamera(map, adsorbPoint, true, false);
            }
        }

        // Same steps as submitDeparture but reading this activity's fields directly.
        @Override
        public void onConfirmButtonClick() {
            // 返回当前的地址
            setResultBack(1, departureAddress != null ? departureAddress.getAddress() : null);
            String carpriceid = DepartureLocationStore.getInstance().getReverseStationsInfo() == null ? "" : DepartureLocationStore.getInstance().getReverseStationsInfo().lineType;
            if (mPoiSelectParam.isEndPoiAddressPairNotEmpty()) {
                RpcPoi endRpcPoi = null;
                if (mPoiSelectParam.endPoiAddressPair != null) {
                    endRpcPoi = mPoiSelectParam.endPoiAddressPair.rpcPoi;
                }
                DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, departureAddress != null ? departureAddress.getAddress() : null, endRpcPoi,
                        departureAddress == null ? "" : departureAddress.getOperation(), departureAddress == null ? "" : departureAddress.getAbsorb(), carpriceid);
            } else {
                DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, departureAddress != null ? departureAddress.getAddress() : null, null,
                        departureAddress == null ? "" : departureAddress.getOperation(), departureAddress == null ? "" : departureAddress.getAbsorb(), carpriceid);
            }
        }

        // Opens address search from the station dialog. It tags the search with this page's
        // session and address type 1, fills the search target from the header when unset, and
        // queries with the header's current text when the fragment is attached.
        @Override
        public void onGoSug() {
            setAddressMode(DepartureConfirmActivity.this, true);
            mPoiSelectParam.textSearchSessionID = sessionId;
            mPoiSelectParam.addressType = 1;
            if (mPoiSelectParam.searchTargetAddress == null) {
                mPoiSelectParam.searchTargetAddress = headerView.getCurrentFocusCityAddressItem().getSearchTargetAddress();
            }
            if (listFragment != null && listFragment.isAdded()) {
                String keyword = "";
                if (headerView.getStartPoiSearchItem() != null
                        && headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable() != null
                        && !TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    keyword = headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText().toString();
                }
                listFragment.queryAddress(1, mPoiSelectParam, keyword);
            }
        }

        // The station dialog's bubble and show notices are not used on this page.
        @Override
        public void updateDepartureBubble(boolean isShow) {
        }

        @Override
        public void onStationDialogShow() {
        }
    };

    /**
     * Assigned in onCreate before any listener that reads it.
     */
    public Group locationTipsGroup;

    /**
     * 更新定位按钮
     */
    public final void updateLocationButton(boolean locationAbnormal) {
        // Three styles in order: abnormal when the POI's statusType is abnormal, operation when
        // the user moved the point, and normal otherwise. Only the normal style always hides the
        // tip.
        if (locationAbnormal) {
            // 展示定位异常引导
            locationButton.switchAbnormalStyle();
        } else if (SyncLocStatusHolder.getSyncLocStatus() == LocationStatus.OPERATION) {
            locationButton.switchOperationStyle();

            String locTips = null;
            String updateReason = SyncLocStatusHolder.getUpdateReason();
            if (updateReason != null && updateReason.endsWith("dragMap")) {
                String userId = "-1";
                if (mPoiSelectParam != null && mPoiSelectParam.getUserInfoCallback != null &&
                        !TextUtils.isEmpty(mPoiSelectParam.getUserInfoCallback.getUid())) {
                    userId = mPoiSelectParam.getUserInfoCallback.getUid();
                }
                // The drag tip appears only for a move whose update reason ends in "dragMap" and
                // only while the per-user counter for OPERATION tips is below 1. The count is kept
                // under "-1" when no user id is known.
                if (LocationStatusKt.tipsSwCntAndInc(LocationStatus.OPERATION, DepartureConfirmActivity.this, userId) < 1) {
                    try {
                        // The tip text is read in the page language from LocaleCodeHolder. If
                        // building that context fails, the default resources are used.
                        Configuration configuration = new Configuration(getResources().getConfiguration());
                        configuration.setLocale(Locale.forLanguageTag(LocaleCodeHolder.getInstance().getCurrentLang()));
                        locTips = createConfigurationContext(configuration).getString(R.string.drag_map_comcation_msg);
                    } catch (Exception e) {
                        locTips = getString(R.string.drag_map_comcation_msg);
                    }
                }
            }
            if (!TextUtils.isEmpty(locTips)) {
                locationTipsGroup.setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(R.id.btn_location_tips);
                textView.setText(locTips + "   X");
            }
        } else {
            locationTipsGroup.setVisibility(View.GONE);
            locationButton.switchNormalStyle();
        }
    }

    /**
     * 更新动态定位服务
     */
    public final void updateLocatorState() {
        // Tells the map whether the device is at home or abroad, using the caller's global ids and
        // the jwReqType (1, else 2). Overseas map data is enabled only when not in domestic mode.
        if (map == null) {
            return;
        }
        if (mPoiSelectParam == null) {
            return;
        }
        boolean mInHomeland = !GlobalUtils.isLocInGlobal(this.getApplicationContext());
        map.setLocatorIsInHomeland(mInHomeland, mPoiSelectParam.globalUserId != null ? mPoiSelectParam.globalUserId : "",
                mPoiSelectParam.globalToken != null ? mPoiSelectParam.globalToken : "",
                mPoiSelectParam.jwReqType == 1 ? 1 : 2);

        map.setOutsideMapEnable(!isChina, mPoiSelectParam.userId, mPoiSelectParam.token);
    }


    /**
     * Rebuilds location updates for the current mode. The old MyLocation is stopped first, and a
     * new one is made with the page's module key. Domestic mode uses the union NLP strategy, and
     * overseas mode uses raw WGS84 GPS.
     */
    public final void restartLocation() {
        if (mapView != null) {
            if (myLocation != null) {
                myLocation.destroy();
                myLocation.stop();
                myLocation = null;
            }
            DIDILocationUpdateOption didiLocationUpdateOption = DIDILocationManager.getInstance(this).getDefaultLocationUpdateOption();
            didiLocationUpdateOption.setModuleKey("departure_page_location");
            if (isChina) {
                didiLocationUpdateOption.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC);
            } else {
                didiLocationUpdateOption.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_ORIGINAL_WGS84_GPS);
            }
            myLocation = new MyLocation(this, map, mLocationListener, didiLocationUpdateOption);
            myLocation.useNewStyle(true);
            myLocation.start();
        }
    }

    /**
     * Acts only when the mode actually changes. It reapplies the locator, restarts location, tells
     * the pin and replaces the walk route with a new one on the same map view.
     */
    public final void updateTransnationalState(String from, boolean isChinaState) {
        PoiSelectUtils.log("DepartureConfirm", "updateTransnational "+"  source:"+from+", isChinaState:"+isChinaState+", isChina:"+isChina);

        if (isChinaState != isChina) {
            isChina = isChinaState;
            updateLocatorState();
            restartLocation();
            if (departurePin != null) {
                departurePin.setIsChina(isChina);
            }
            if (mapView != null) {
                if (walkRoute != null) {
                    walkRoute.destory();
                    walkRoute = null;
                }
                walkRoute = new WalkRoute(mapView, "pickup_confirm_page");
            }
        }
    }

    /**
     * The pin reports its start POI before drawing, so the domestic or overseas mode is fixed
     * before map elements appear.
     */
    @Override
    public void beforeDrawMapElements(@Nullable RpcPoi startPoi) {
        if (startPoi != null && startPoi.base_info != null) {
            updateTransnationalState("beforeDrawMapElements",  !TransnationalUtil.isPoiTransnational(startPoi));
        }
    }

    /**
     * True only for the statusType values "loc_inaccurate_new", "loc_outdated" and "loc_unstable".
     * Null POIs or missing extend info count as normal.
     */
    public static boolean isLocationAbnormal(RpcPoi poi) {
        if (poi != null && poi.extend_info != null) {
            String statusType = poi.extend_info.statusType;
            return TextUtils.equals(statusType, "loc_inaccurate_new") || TextUtils.equals(statusType, "loc_outdated")
                    || TextUtils.equals(statusType, "loc_unstable");
        }
        return false;
    }

    /**
     * False without map, a fence or polygon points. Otherwise the polygon is converted to LatLng
     * and tested with PolygonUtil against the map.
     */
    public final boolean isInFence(FenceInfo fenceInfo, LatLng point) {
        if (map == null || fenceInfo == null || CollectionUtil.isEmpty(fenceInfo.polygon)) {
            return false;
        }
        List<FenceLatLng> polygon = fenceInfo.polygon;
        ArrayList<LatLng> pointList1 = new ArrayList<>(polygon.size());
        for (FenceLatLng fenceLatLng : polygon) {
            LatLng latLng = new LatLng(fenceLatLng.lat, fenceLatLng.lng);
            pointList1.add(latLng);
        }
        if (PolygonUtil.containsLatLng(map, pointList1, point)) {
            return true;
        }
        return false;
    }

    /**
     * Reapplies the logo mode 100 ms later so it takes effect after the card layout changes. It
     * does nothing when the logo is not shown.
     */
    public final void relayoutMapLogo() {
        if (!isDisplayMapLogo) {
            return;
        }
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                map.getUiSettings().setScaleAndLogoMode(4);
            }
        }, 100L);
    }

    /**
     * Guide types 2 and 3 open the guide info page, and type 1 opens the image detail page with
     * the caller's user id, token and requester type. The click is recorded for every call, with
     * type 0 and empty strings when the data is missing.
     */
    public static void handlePickupGuideClick(DepartureConfirmActivity activity, RpcPoi poi, View parentView) {
        int type = 0;
        if (poi.extend_info.pickupGuideInfo != null) {
            type = poi.extend_info.pickupGuideInfo.type;
            switch (type) {
                case 3: {
                    RealPicUtil.gotoGuideInfoPage(activity.getApplicationContext(), parentView, poi);
                    break;
                }
                case 2: {
                    RealPicUtil.gotoGuideInfoPage(activity.getApplicationContext(), parentView, poi);
                    break;
                }
                case 1: {//实景图详情
                    RealPicUtil.ImageDetailPageParam realPicParam = new RealPicUtil.ImageDetailPageParam();
                    if (activity.mPoiSelectParam != null && activity.mPoiSelectParam.getUserInfoCallback != null) {
                        realPicParam.userId = activity.mPoiSelectParam.getUserInfoCallback.getUid();
                        realPicParam.token = activity.mPoiSelectParam.getUserInfoCallback.getToken();
                        realPicParam.requesterType = activity.mPoiSelectParam.requesterType;
                        realPicParam.lastPageId = "pickupconfirm";
                    }
                    RealPicUtil.gotoImageDetailPage(activity.getApplicationContext(), poi, realPicParam);
                    break;
                }
            }
        }
        String bubbleProfile = "";
        if (poi.extend_info.pickupGuideInfo != null) {
            bubbleProfile = poi.extend_info.pickupGuideInfo.bubbleProfile;
        }
        String poiid = "";
        if (poi.base_info != null) {
            poiid = poi.base_info.poi_id;
        }
        RealPicUtil.trackRealPicBubbleCk("pickupconfirm", poiid, bubbleProfile, type);
    }

    /**
     * Holds the searchId used for the last Hong Kong scene info fetch in showBubble, and starts
     * empty.
     */
    public String lastRealPicPoiId = "";

}
