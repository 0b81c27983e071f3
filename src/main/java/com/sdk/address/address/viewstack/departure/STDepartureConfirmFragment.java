/*
 * Runs the pickup-point confirmation screen. It shows a map with a draggable pin, a header for
 * city and address search, a bottom card with the submit button, and an address list that slides
 * in over the map. Startup reads PoiSelectParam from the arguments, builds the views and the child
 * list fragment, and waits for the map. Once the map is ready, a DeparturePin is created with this
 * fragment as its listener, so reverse-lookup results arrive through onDepartureLoading,
 * onDepartureAddressChanged and onFetchAddressFailed. Each result updates departureAddress, the
 * bubble, the walk route and one of the station, live-gallery or park cards, and
 * handleReverseResult then fills the bottom card. Submitting goes through setResultBack to the
 * caller's callback, and the cancel paths report RESULT_CANCELED.
 */
package com.sdk.address.address.viewstack.departure;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.OnMapReadyCallBack;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.PolygonUtil;
import com.didi.common.mapview.model.LocationStatus;
import com.didi.common.mapview.model.LocationStatusKt;
import com.didi.common.mapview.model.SyncLocStatusHolder;
import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.gallery.DepartureLiveGalleryUtil;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.gallery.LiveGalleryControlCallback;
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId;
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
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.DidiAddressCustomInjector;
import com.sdk.address.IHeaderItemListener;
import com.sdk.address.R;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.departure.DepartureConfirmHeaderView;
import com.sdk.address.address.confirm.departure.DepartureConfirmListFragment;
import com.sdk.address.address.confirm.departure.DepartureLiveViewDialog;
import com.sdk.address.address.confirm.departure.DepartureLocationButton;
import com.sdk.address.address.confirm.departure.DepartureParkDialog;
import com.sdk.address.address.confirm.departure.DeparturePin;
import com.sdk.address.address.confirm.departure.DepartureStationDialog;
import com.sdk.address.address.confirm.departure.WalkRoute;
import com.sdk.address.address.confirm.departure.card.DepartureConfirmBottomCardView;
import com.sdk.address.address.model.old.DepartureAddressConverter;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.address.address.view.IAddressCallback;
import com.sdk.address.address.viewstack.STBaseFragment;
import com.sdk.address.address.viewstack.util.STUtils;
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
import com.sdk.poibase.AddressGetSceneCallback;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressResultCallback;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.IdGenerator;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuideInfo;
import com.sdk.poibase.model.PickupGuidePicCard;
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
import com.sdk.poibase.model.poi.StationV3Info;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.sensor.MapSensorManager;
import com.sdk.poibase.util.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is DeparturePin's listener only while the map is showing. switchAddressMode
 * detaches it and enterMapPoiSelectPage attaches it again, so pin callbacks are not delivered
 * while the address list covers the map. isChina is set once at startup and revised per poi by
 * updateTransnational. It picks the coordinate type of placeholder addresses, the location
 * strategy and the map locator mode.
 */
public class STDepartureConfirmFragment extends STBaseFragment implements DepartureController.OnDepartureAddressChangedListener, IAddressCallback {

    public static final String TAG = "STDepartureConfirmFragment";

    /**
     * Camera padding given to DeparturePin.init and to station moves. Only its bottom value
     * changes later: onViewCreated sets it from screen density, and handleReverseResult replaces
     * it with the measured height of the visible footer. This keeps the pin framed above whichever
     * card is on screen.
     */
    public final Padding mapPadding = new Padding(50, 200, 50, 1000);

    protected PoiSelectParam<?, ?> mPoiSelectParam = null;
    public WalkRoute walkRoute;
    public FrameLayout mapContainer;
    public DepartureLocationButton locationButton;
    public Group locationTipsGroup;
    public TextView locationTipsView;
    public DepartureConfirmBottomCardView bottomCardView;
    public DepartureConfirmHeaderView headerView;
    public MapView mapView;
    public Map map;
    public Scene scene;
    /**
     * Holds one of the Constent mode values. enterMapPoiSelectPage sets card mode, and
     * switchAddressMode sets address or city mode before it opens the list.
     */
    public int showMode = Constent.SHOW_CARD_MODE;
    public MapElementDrawScene drawScene;
    public DeparturePin departurePin;
    public DepartureConfirmCityAndAddressItem cityAndAddressItem;
    /**
     * Set to true by onDepartureLoading while a reverse lookup is pending, and cleared by
     * handleReverseResult and switchAddressMode. If the list opens while the flag is true, the
     * header item's display name is reset first, so a stale name from before the drag is not shown
     * in the search box.
     */
    public boolean resetDisplayNameNeeded = false;

    /**
     * Latest address reported by the pin; it stays null until the first result. When the start poi
     * carries srctag "android_default", onViewCreated seeds it with a placeholder built from that
     * poi. A placeholder cannot be submitted from the bottom card and is left out of fence checks.
     */
    public DepartureAddress departureAddress = null;
    public FrameLayout addressListContainer = null;
    public DepartureConfirmListFragment addressListFragment = null;
    public boolean isChina = true;
    /**
     * Set to false in onViewCreated and to true as the first step of onDestroy. updateWalkRoute
     * and the asynchronous scene-info callback read it so that late work is dropped once the page
     * is gone.
     */
    public boolean destroyed;
    /**
     * The station dialog is used only while this flag is true and isAirportPick is false; both are
     * fixed in onViewCreated from the caller's params.
     */
    public boolean useStationCard = true;
    public boolean isAirportPick = false;
    protected String sessionId = "";

    /**
     * Cleared by handleLocationError and set again by the next location fix. While it is false,
     * updateWalkRoute removes the route instead of drawing one.
     */
    public boolean locationValid = true;
    public boolean liveGalleryPending = false;
    /**
     * True only while the list's slide-out animation runs. A back press during that time skips the
     * "return to map" branch and goes straight to the exit path.
     */
    public boolean backToMapSuppressed = false;

    /**
     * searchId of the poi for which the live gallery was last handled. Together with
     * liveGalleryReady it decides whether a new result only switches the gallery position or
     * rebuilds the gallery.
     */
    public String lastSearchId = null;

    public boolean liveGalleryReady = false;
    /**
     * Read from the "request_code" argument, -1 if missing. It is passed back as the first value
     * to the caller's addressResultCallback on success.
     */
    public int requestCode = -1;
    /**
     * searchId for which showPickupBubble has already sent a scene-info request. It starts empty,
     * and it limits each searchId to one request even when the bubble is redrawn.
     */
    public String lastRecSearchId = "";

    /**
     * Only the two mode callbacks do anything here: city mode opens the list in city view and
     * address mode opens it in address view. Focus changes and query callbacks are ignored.
     */
    public final IHeaderItemListener headerItemListener = new IHeaderItemListener() {

        @Override
        public void onShowCityAndHideAddress() {
            switchAddressMode(false);
        }

        @Override
        public void onCityEditGetFocus(boolean hasFocus, EditText view) {

        }

        @Override
        public void onHideCityAndShowAddress() {
            switchAddressMode(true);
        }

        @Override
        public void onQueryCity(int which, String cityName) {
        }

        @Override
        public void onQueryAddress(int which, PoiSelectParam poiSelectParam, String query) {
        }
    };

    public final OnAddressSelectedListener addressSelectedListener = new OnAddressSelectedListener() {

        @Override
        public void onAiSearchClick(@Nullable PoiSelectParam<?, ?> poiSelectParam) {

        }

        @Override
        public void onTipViewClick(@Nullable PoiSelectParam<?, ?> poiSelectParam) {

        }

        @Override
        public void onAddressSelected(RpcPoi poi, boolean isRec) {
            // Shortcut path, taken when params exist, PoiSelectApollo.isBackToHomePage() holds and
            // the entrance page is one of the three home page ids. The picked poi goes straight
            // back to the caller as a type-1 AddressResult with its isRec flag, without passing
            // through the map.
            if (mPoiSelectParam != null && PoiSelectApollo.isBackToHomePage() && (TextUtils.equals(mPoiSelectParam.entrancePageId, "homepage")
                    || TextUtils.equals(mPoiSelectParam.entrancePageId, "smallmaphomepage")
                    || TextUtils.equals(mPoiSelectParam.entrancePageId, "homepage_v8"))) {
                Intent intent = new Intent();

                AddressResult result = new AddressResult();
                result.type = 1;
                result.address = poi;
                result.isRec = isRec;
                intent.putExtra("ExtraAddressResult", result);

                intent.putExtra("poi_departure_confirm_map_select_address", poi);
                if (mPoiSelectParam.addressResultCallback != null) {
                    mPoiSelectParam.addressResultCallback.onResult(requestCode, Activity.RESULT_OK, intent);
                }

                // A second copy of the result goes out as a local broadcast, but only when the
                // caller asked for broadcasts, supplied a managerCallback and the fragment still
                // has a context.
                if (mPoiSelectParam != null && mPoiSelectParam.isSendLocalBroadcast && mPoiSelectParam.managerCallback != null) {
                    Context applicationContext = getContext();
                    if (applicationContext != null) {
                        Intent intent2 = new Intent();
                        intent2.setAction("sdk_address_address_selected_action");
                        intent2.putExtra("code", Activity.RESULT_OK);
                        intent2.putExtra("addressType", 1);
                        intent2.putExtra("addr", poi);
                        intent2.putExtra("rec", isRec);
                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent2);
                        PoiBaseBamaiLog.i(TAG,"onAddressSelected() setResultBack sendBroadcast");
                    }
                }
                // With needCheckIntercept set, the page is left open after the result is
                // delivered.
                if (!mPoiSelectParam.needCheckIntercept) {
                    finishSelf();
                }
                return;
            }
            // Normal path: the poi is shown on this page's map. The operation tag tells a
            // recommended pick from a suggested one. setSugRecPoi keeps the poi so that
            // onFetchAddressFailed can reuse its name if the reverse lookup fails at exactly that
            // point.
            if (departurePin != null) {
                if (isRec) {
                    departurePin.setPinOperation("rec_poi");
                } else {
                    departurePin.setPinOperation("sug_poi");
                }
                // Order: the list is hidden, then the pin is moved, then the location status
                // becomes OPERATION. updateLocationTips reads that status later to choose the
                // location button style.
                departurePin.setSugRecPoi(poi);
                enterMapPoiSelectPage();
                handleSelectAddress(poi);
                SyncLocStatusHolder.setSyncLocStatus(LocationStatus.OPERATION);
            }
        }

        @Override
        public void onAddCommonAddress() {
        }

        @Override
        public void onAddMyLocation(@Nullable RpcPoi poi) {
        }

        @Override
        public void onMapSelectEntranceClick(@NonNull String entranceType) {
            // Leaves the list first in every case. The pin is moved only when the header's city
            // differs from the city of the current departure, or when the departure has no city.
            enterMapPoiSelectPage();
            PoiBaseBamaiLog.i(TAG,"onMapSelectEntranceClick() entranceType== " + entranceType);
            RpcCity currentRpcCity = cityAndAddressItem.getCurrentRpcCity();
            final RpcPoi rpcPoi = cityAndAddressItem.getRpcPoi();
            RpcCity departureCity = null;
            if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty()) {
                departureCity = PoiSelectUtils.getRpcCityFromBaseInfor(departureAddress.getAddress().base_info);
            }
            // Example: the header shows city B while the departure lies in city A. The pin is
            // tagged "change_city" and moved to the header's poi if one is set, else to city B's
            // centre, using city B's coordinate type and the default confirm zoom.
            if (currentRpcCity != null && (departureCity == null || !PoiSelectUtils.isSameCity(currentRpcCity, departureCity))) {
                departurePin.setPinOperation("change_city");
                // 切换城市了，使用当前城市的中心点或者POI点作为起点
                LatLng startPoint;
                // A poi chosen in the header takes priority over the bare city centre as the new
                // start point.
                if (null != rpcPoi && rpcPoi.isBaseInforNotEmpty()) {
                    startPoint = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                } else {
                    startPoint = new LatLng(currentRpcCity.lat, currentRpcCity.lng);
                }
                DIDILocation location = getLastKnownLocation();
                LatLng cur = null;
                if (null != location && location.isEffective()) {
                    cur = new LatLng(location.getLatitude(), location.getLongitude());
                }
                departurePin.setDepartureLocation(cur, startPoint, true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, currentRpcCity.coordinate_type);
            }
        }
    };

    public final DepartureConfirmListFragment.OnDepartureConfirmFragmentListener confirmFragmentListener = new DepartureConfirmListFragment.OnDepartureConfirmFragmentListener() {

        @Override
        public void onCancelViewClick() {
            DepartureConfirmTrack.trackCancelClick(mPoiSelectParam);
            cancelAndExit();
        }

        @Override
        public void onViewCreated() {
            // When the caller passed a start poi with valid coordinates, the search box is not
            // focused, so the keyboard does not open over an address that is already known.
            if (mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.isRpcPoiNotempty() && !LocationUtil.isLatLngInvalid(mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lat,
                    mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.lng)) {
                return;
            }
            // The focus request runs 50 ms later through the header view's handler rather than
            // straight away.
            headerView.postDelayed(() -> {
                headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().requestFocus();
            }, 50L);
        }

        @Override
        public void onBackViewClick() {
            enterMapPoiSelectPage();
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_departure_confirm;
    }

    public AppStateMonitor.AppState appState = AppStateMonitor.AppState.FOREGROUND;

    /**
     * Reacts only to changes of state; appState starts as FOREGROUND, so a first FOREGROUND event
     * does nothing. Coming back from background asks the pin to reframe its best view.
     */
    public final AppStateMonitor.OnAppStateChangedListener appStateListener = new AppStateMonitor.OnAppStateChangedListener() {

        @Override
        public void onAppStateChanged(AppStateMonitor.AppState state, String reason) {

            if (state == AppStateMonitor.AppState.FOREGROUND && state != appState) {
                appState = AppStateMonitor.AppState.FOREGROUND;
                if (null != departurePin) {
                    departurePin.doDepartureBestView();
                }
            } else if (state == AppStateMonitor.AppState.BACKGROUND && state != appState) {
                appState = AppStateMonitor.AppState.BACKGROUND;
            }
        }
    };

    /**
     * Enabled from creation and removed in onDestroy. If the list is visible and not animating,
     * back returns to the map. Otherwise the pin's saved share data is restored, the caller is
     * told the page was cancelled and finishSelf runs, the same steps as cancelAndExit.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {
            if (addressListContainer.getVisibility() == View.VISIBLE && !backToMapSuppressed) {
                enterMapPoiSelectPage();
                return;
            }
            if (departurePin != null) {
                departurePin.restoreDepartureLocationShareData();
            }
            if (mPoiSelectParam.addressResultCallback != null) {
                mPoiSelectParam.addressResultCallback.onResult(Activity.RESULT_CANCELED, Activity.RESULT_OK, null);
            }
            finishSelf();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            // Registered on the host activity's dispatcher, so it outlives the view and must be
            // removed explicitly, which onDestroy does.
            activity.getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
    }

    public void loadContentView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fresh id for this page visit. onGoSug later stamps it into the params as
        // textSearchSessionID.
        sessionId = IdGenerator.generate(null);
        PoiPageId.init(101);

        Context context = getContext();
        if (context != null) {
            // Bottom padding is a fixed 1050 px when density is above 3. Otherwise it is 380 dp
            // converted to pixels, for example about 760 px at density 2.0. handleReverseResult
            // later overwrites it with the real footer height.
            float density = getResources().getDisplayMetrics().density;
            boolean isIPhoneOrOppoFind5 = density > 3.f;
            mapPadding.bottom = (isIPhoneOrOppoFind5) ? 1050 : UiUtils.dip2px(context, 380f);
        }
        Bundle args = getArguments();
        if (args != null) {
            // The params arrive serialized under "ExtraAddressParam". Without them nothing else is
            // set up and the method returns after finishSelf.
            mPoiSelectParam = (PoiSelectParam<?, ?>) args.getSerializable("ExtraAddressParam");
            requestCode = args.getInt("request_code", -1);
            PoiBaseLog.i(TAG,"onCreate requestCode:"+requestCode);
        }

        if (mPoiSelectParam == null) {
            finishSelf();
            return;
        }
        // Cross-border decision, first match wins: the given start poi via TransnationalUtil; else
        // the current address, which counts as cross-border when its coordinate type is "wgs84";
        // else the caller's is_transnational flag. isChina is the inverse.
        final boolean isTransnational;
        if (mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.rpcPoi != null) {
            isTransnational = TransnationalUtil.isPoiTransnational(mPoiSelectParam.startPoiAddressPair.rpcPoi);
        } else {
            if (mPoiSelectParam.currentAddress != null) {
                isTransnational = "wgs84".equalsIgnoreCase(mPoiSelectParam.currentAddress.coordinate_type);
            } else {
                isTransnational = mPoiSelectParam.is_transnational;
            }
        }
        isChina = !isTransnational;
        // The common-address view is forced on. Favourites stay on only if both the caller and the
        // remote switch allow them, and the favourites entrance needs favourites to be supported.
        mPoiSelectParam.commonAddressControlType = CommonAddressControlType.SHOW_COMMON_ADDRESS_VIEW;
        mPoiSelectParam.isSupportFavorite = mPoiSelectParam.isSupportFavorite && PoiBaseLibApolloUtil.isSupportFavorites();
        mPoiSelectParam.isShowFavoritesEntrance = mPoiSelectParam.isSupportFavorite && mPoiSelectParam.isShowFavoritesEntrance;
        PoiBaseBamaiLog.i(TAG,"onViewCreated() mPoiSelectorParam== " + mPoiSelectParam);

        DepartureConfirmTrack.trackPageEnter(mPoiSelectParam);

        // Claimed with this fragment's hashCode and released in onDestroy with the same key.
        DidiAddressCustomInjector.getInstance().claim(hashCode());

        mapView = view.findViewById(R.id.departure_fragment_map_view);
        // Until the pin sets the real position, the camera starts at a fixed default coordinate at
        // zoom 9.7. Media overlay is enabled on that camera before the map is initialised.
        mapView.setCameraPosition(new CameraPosition(new LatLng(40.067439, 116.274998), 9.7, 0.0f, 0.0f));
        CameraPosition defaultCamera = mapView.getCameraPosition();
        defaultCamera.setMediaOverlay(true);
        mapView.init(MapVendor.DIDI);
        mapView.onCreate(savedInstanceState);

        mapContainer = (FrameLayout) view.findViewById(R.id.departure_fragment_fl_container);

        headerView = (DepartureConfirmHeaderView) view.findViewById(R.id.departure_fragment_header_view);
        headerView.initialHeaderView(mPoiSelectParam);
        headerView.setPoiSelectHeaderViewListener(headerItemListener);
        headerView.setOnStartOnlyHeaderViewListener(() -> switchAddressMode(true));
        headerView.setPadding(0, STUtils.INSTANCE.getStatusBarHeight(getContext()), 0, 0);
        view.findViewById(R.id.departure_back_button).setOnClickListener(v -> cancelAndExit());
        cityAndAddressItem = headerView.getStartPoiSearchItem();


        addressListContainer = (FrameLayout) view.findViewById(R.id.departure_fragment_address_list_container);
        // The child list fragment is wired to this page's listeners. It receives a clone of the
        // params in which entrancePageId is "pickupconfirm" and addressResultCallback is this
        // fragment's own. Results chosen in the list therefore come back here to move the pin,
        // while mPoiSelectParam keeps the caller's callback for the final result.
        addressListFragment = new DepartureConfirmListFragment();
        addressListFragment.setOnAddressSelectedListener(addressSelectedListener);
        addressListFragment.setDepartureConfirmFragmentListener(confirmFragmentListener);
        addressListFragment.setOnTransnationalSwitchListener(new STDepartureConfirmFragment$8(this));
        Bundle arguments = new Bundle();
        PoiSelectParam poiSelectParam = mPoiSelectParam.clone();
        poiSelectParam.entrancePageId = "pickupconfirm";
        poiSelectParam.addressResultCallback = addressResultCallback;
        arguments.putSerializable("mPoiSelectParam", poiSelectParam);
        addressListFragment.setArguments(arguments);
        // commitAllowingStateLoss lets the add go through even if the host has already saved its
        // state.
        getChildFragmentManager().beginTransaction()
                .add(R.id.departure_fragment_address_list_container, addressListFragment, "DepartureConfirmFragment").commitAllowingStateLoss();

        headerView.findViewById(R.id.departure_cancel_button).setOnClickListener(v -> cancelAndExit());

        locationButton = (DepartureLocationButton) view.findViewById(R.id.departure_fragment_location_btn);
        // Hides any location tip, tags the pin operation as a location-button press and recentres
        // the pin on the user's location. It does nothing before the map is ready.
        locationButton.setOnClickListener(v -> {
            if (departurePin != null) {
                if (locationTipsGroup != null && locationTipsGroup.isShown()) {
                    locationTipsGroup.setVisibility(View.GONE);
                }
                departurePin.setPinOperation(DeparturePin.PIN_OPERATION_LOCATION_BTN);
                departurePin.setDepartureLocationForLocationBtn();
            }
        });
        locationTipsGroup = view.findViewById(R.id.group_btn_location_tips);
        locationTipsView = (TextView) view.findViewById(R.id.btn_location_tips);
        // Consumes every touch on the tip by returning true. Only ACTION_UP closes it and records
        // the tracking event.
        locationTipsView.setOnTouchListener((v, event) -> {
            // Lifting the finger on the tip closes it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (locationTipsGroup != null) {
                    locationTipsGroup.setVisibility(View.GONE);
                }
                DepartureConfirmTrack.trackDepartureLocationTips();
            }
            return true;
        });
        bottomCardView = (DepartureConfirmBottomCardView) view.findViewById(R.id.departure_fragment_bottom_card_view);
        // onScrollOffset moves the location button together with the card; handleReverseResult
        // puts it back at offset 0.
        bottomCardView.setOnDepartureBottomLayoutListener(new DepartureConfirmBottomCardView.OnDepartureBottomLayoutListener() {

            @Override
            public void onGuideConfirmClick(RpcPoi poi) {
                PoiBaseBamaiLog.i(TAG,"onGuideConfirmClick");
                // The placeholder address (srctag "android_default") cannot be submitted.
                if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().isBaseInforNotEmpty()
                        && !"android_default".equals(departureAddress.getAddress().base_info.srctag)) {
                    submitDepartureClick(STDepartureConfirmFragment.this);
                }
            }

            @Override
            public void onGuideItemClick(RpcPoi poi) {
                if (poi != null) {
                    handlePickupGuideClick(poi, bottomCardView);
                }
            }

            // The offset is applied as a raw translation, so the button follows the card pixel for
            // pixel.
            @Override
            public void onScrollOffset(float offset) {
                if (locationButton != null) {
                    locationButton.setTranslationY(offset);
                }
            }

            @Override
            public void onStateChanged(int oldState, int newState, int cardHeight) {
            }
        });
        // A caller-supplied hint replaces the card's default button text; an empty hint keeps the
        // default.
        String departureButtonHint = mPoiSelectParam.departureButtonHint;
        if (!TextUtils.isEmpty(departureButtonHint)) {
            bottomCardView.setButtonHint(departureButtonHint);
        }

        destroyed = false;

        useStationCard = mPoiSelectParam.isUseStationCardInConfirmPage;
        isAirportPick = "pick_airport".equals(mPoiSelectParam.callerId);
        // A start poi tagged "android_default" becomes the initial departureAddress, keeping its
        // display name, before any reverse lookup has run.
        if (null != mPoiSelectParam.startPoiAddressPair && null != mPoiSelectParam.startPoiAddressPair.rpcPoi && null != mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info && TextUtils.equals(mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.srctag, "android_default")) {
            departureAddress = new DepartureAddress(mPoiSelectParam.startPoiAddressPair.rpcPoi, false, mPoiSelectParam.startPoiAddressPair.rpcPoi.base_info.displayname);
        }
        // For airport pickup the header shows the flight number and the city and address fields
        // cannot be edited; isDisableTouchInAddressTextView disables the same fields for any
        // caller.
        if (isAirportPick) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
            headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
        }
        if (mPoiSelectParam.isDisableTouchInAddressTextView) {
            headerView.setAddressCityEditViewEnableEditAndClick(false);
        }
        // Everything that needs the map waits for this callback. A null map cancels the page.
        mapView.getMapAsync(new OnMapReadyCallBack() {

            @Override
            public void onMapReady(Map didiMap) {
                if (didiMap == null) {
                    cancelAndExit();
                    return;
                }
                map = didiMap;
                map.getUiSettings().setTiltGesturesEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);
                // Order matters: the pin is created and configured, this fragment becomes its
                // listener, and the share data is saved so cancel and back can restore it. Only
                // then is the start poi applied.
                departurePin = new DeparturePin(context, map);
                departurePin.setIsChina(isChina);
                departurePin.init(true, mPoiSelectParam, mapPadding);
                departurePin.setPinListener(STDepartureConfirmFragment.this);
                departurePin.setDepartureParkingCallBack(parkingCallback);
                departurePin.setShowInvalidPoi(true);
                departurePin.saveDepartureLocationShareData();
                // A non-empty start poi moves the pin at once, which starts the first reverse
                // lookup through the listener.
                if (mPoiSelectParam.startPoiAddressPair != null && mPoiSelectParam.startPoiAddressPair.isRpcPoiNotempty()) {
                    handleSelectAddress(mPoiSelectParam.startPoiAddressPair.rpcPoi);
                }
                updateMapLocatorState();
                startMyLocation();
                // walkRoute stays null until this line. updateWalkRoute and the location handlers
                // skip route work while it is null.
                walkRoute = new WalkRoute(mapView, "pickup_confirm_page");
            }
        });
        // The service scene is entered here and exited in onDestroy.
        scene = new Scene("map", "departure_confirm_page");
        SceneManager.enterServiceScene(scene);

        drawScene = new MapElementDrawScene(mapView.getMap(), "departure_confirm_page");

        // Another component can close this page by sending the "sdk_address_finish_sug_activity"
        // local broadcast. The receiver is unregistered by finishSelf or by onDestroy, whichever
        // runs first.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(finishReceiver, new IntentFilter("sdk_address_finish_sug_activity"));

        AppStateMonitor.getInstance().init(context);
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateListener);
    }

    /**
     * Releases the station, live-view and park dialog singletons, which initView binds to this
     * page's mapContainer. It then unregisters the finish receiver and sets the field to null, so
     * onDestroy does not unregister it a second time.
     */
    public void finishSelf() {
        PoiBaseBamaiLog.i(TAG,"finishSelf()");
        // The three release calls appear again in onDestroy and in onFetchAddressFailed, so any
        // dialog added to this page needs releasing in the same places.
        DepartureStationDialog.getInstance().release();
        DepartureLiveViewDialog.Companion.get().release();
        DepartureParkDialog.getInstance().release();
        // The null check on finishReceiver makes repeated calls harmless.
        if (getContext() != null && null != finishReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * Ignores null intents and other actions. Any exception thrown by finishSelf is caught and
     * dropped.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("sdk_address_finish_sug_activity".equals(action)) {
                try {
                    finishSelf();
                } catch (Exception e) {
                }
            }
        }
    };

    public void enterMapPoiSelectPage() {
        // Returning to the map brings the station dialog back, using the same conditions as
        // onDepartureAddressChanged: station function areas are present, station cards are allowed
        // and this is not an airport pickup.
        if (null != departureAddress && null != departureAddress.getStationV3Info() && null != departureAddress.getStationV3Info().functionAreaList && useStationCard && !isAirportPick) {
            DepartureStationDialog.getInstance().showWithAnim();
        }
        // Attaching the pin listener again makes reverse results reach this fragment once more
        // after switchAddressMode detached it.
        if (departurePin != null) {
            departurePin.setPinListener(this);
        }
        showMode = Constent.SHOW_CARD_MODE;
        headerView.setMapDisplayMode(true);
        // The keyboard and the voice assistant are hidden before the list starts leaving.
        PoiSelectUtils.hideInputWindow(getContext(), cityAndAddressItem);
        if (addressListFragment != null) {
            addressListFragment.hideVioceAssistant();
        }
        // Without a context no animation can load, so the list is hidden at once and the
        // suppression flag is cleared.
        Context context = getContext();
        if (context == null) {
            backToMapSuppressed = false;
            addressListContainer.setVisibility(View.GONE);
            return;
        }

        // The list stays visible during the slide-out and becomes GONE only in onAnimationEnd;
        // backToMapSuppressed covers exactly that time.
        Animation animationHide = AnimationUtils.loadAnimation(context, R.anim.departure_confirm_fragment_right_out);
        animationHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                backToMapSuppressed = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backToMapSuppressed = false;
                addressListContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addressListContainer.startAnimation(animationHide);
    }

    /**
     * Cancel path used by the back and cancel buttons, a null map and the list's cancel view. It
     * restores the pin's saved share data, reports RESULT_CANCELED and runs finishSelf.
     */
    public final void cancelAndExit() {
        if (departurePin != null) {
            departurePin.restoreDepartureLocationShareData();
        }
        if (mPoiSelectParam.addressResultCallback != null) {
            mPoiSelectParam.addressResultCallback.onResult(Activity.RESULT_CANCELED, Activity.RESULT_OK, null);
        }
        finishSelf();
    }

    @Override
    public void clearSearchAddressEditText() {
        if (addressListFragment != null) {
            addressListFragment.clearSearchAddressEditText();
        }
    }

    /**
     * The "search address" action in the park recommendation card opens the address list.
     */
    public final DepartureParkDialog.OnParkDialiogListener parkDialogListener = new DepartureParkDialog.OnParkDialiogListener() {

        @Override
        public void onGoSug() {
            // 上车点推荐弹层：去搜索地址
            switchAddressMode(true);
        }
    };

    /**
     * Given by the pin to draw or remove the parking line around an adsorbed point.
     */
    public final DepartureController60.DepartureParkingCallBack parkingCallback = new DepartureController60.DepartureParkingCallBack() {

        @Override
        public void onGetParkingLine(RpcPoi adsorbPoint) {
            MapView currentMapView = mapView;
            ParkLineParam parkLineParam;
            // A null adsorb point leaves parkLineParam null, and nothing is drawn.
            if (adsorbPoint == null) {
                parkLineParam = null;
            } else {
                parkLineParam = new ParkLineParam();
                if (mPoiSelectParam != null) {
                    parkLineParam.productid = mPoiSelectParam.productid;
                    parkLineParam.accKey = mPoiSelectParam.accKey;
                }
                if (mPoiSelectParam != null) {
                    AddressGetUserInfoCallback userInfoCallback = mPoiSelectParam.getUserInfoCallback;
                    if (userInfoCallback != null) {
                        parkLineParam.phoneNum = userInfoCallback.getPhoneNumber();
                        parkLineParam.passengerId = mPoiSelectParam.getUserInfoCallback.getUid();
                        parkLineParam.userId = mPoiSelectParam.getUserInfoCallback.getUid();
                        parkLineParam.token = mPoiSelectParam.getUserInfoCallback.getToken();
                    }
                }
                parkLineParam.requesterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(getContext());
                parkLineParam.address = adsorbPoint.base_info;
                if (currentMapView != null) {
                    Map viewMap = currentMapView.getMap();
                    if (viewMap != null) {
                        parkLineParam.mapType = viewMap.getMapVendor() != null ? viewMap.getMapVendor().toString() : "";
                    }
                }
                if (adsorbPoint.isBaseInforNotEmpty()) {
                    parkLineParam.coordinateType = adsorbPoint.base_info.coordinate_type;
                }
                parkLineParam.callerId = ((CommonParam) mPoiSelectParam).callerId;
            }
            // Drawing is done by entering drawScene with the built parameters. Each call enters
            // the scene again with the new line, and onRemoveParkingLine leaves it.
            if (parkLineParam != null) {
                if (null != drawScene) {
                    MapElementDrawInputConfig parkLineConifg = new MapElementDrawInputConfig();
                    parkLineConifg.mContext = getContext();
                    parkLineConifg.parkLineParam = parkLineParam;
                    drawScene.enter(parkLineConifg);
                }
            }
        }

        // Also called by handleReverseResult on the first result when no line type is stored.
        @Override
        public void onRemoveParkingLine() {
            if (null != drawScene) {
                drawScene.leave();
            }
        }
    };

    /**
     * Tracks card appearance and dismissal for the map flow cards shown by
     * onDepartureAddressChanged.
     */
    public final IMapFlowCardDialogListener cardDialogListener = new IMapFlowCardDialogListener() {

        @Override
        public void onCardDialogShow(View cardView) {
            String departureRecId = "";
            // Only the departure recommendation card supplies an id, its top title; other cards
            // are tracked with an empty id.
            if (cardView instanceof DepartureRecCardView) {
                DepartureRecCardView departureRecCardView = (DepartureRecCardView) cardView;
                departureRecId = departureRecCardView.getTopTitle();
            }
            MapFlowOmegaUtils.trackMapFlowCardShow(departureRecId, 1, new MapFlowSceneParam());
        }

        @Override
        public void onCardDialogDissmiss() {
            // After dismissal the store stops offering the recommendation card. The update is
            // skipped once the fragment is destroyed.
            if (isSelfDestroy()){
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };

    /**
     * Rebuilds the location source from scratch on each call, at map ready and on every change of
     * isChina. It returns early without a map view or a context.
     */
    public final void startMyLocation() {
        if (mapView == null) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }

        // The previous MyLocation is destroyed and stopped before a new one replaces it, so only
        // one keeps sending updates.
        MyLocation myLocation = getMyLocation();
        if (myLocation != null) {
            myLocation.destroy();
            myLocation.stop();
        }
        DIDILocationUpdateOption option = DIDILocationManager.getInstance(context).getDefaultLocationUpdateOption();
        option.setModuleKey("st_departure_page_location");
        // Inside China the NLP union location is used; elsewhere raw WGS84 GPS is used, which fits
        // the "wgs84" coordinates given to placeholder addresses outside China.
        if (isChina) {
            option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_NLP_UNION_LOC);
        } else {
            option.setNlpStrategy(DIDILocationUpdateOption.NlpStrategy.USE_ORIGINAL_WGS84_GPS);
        }
        // The new MyLocation draws on the current map and reports to the base fragment's location
        // listener, which leads to handleLocationChanged and handleLocationError.
        myLocation = new MyLocation(context, map, getLocationListener(), option);
        // 设置定位样式
        myLocation.useNewStyle(true);
        setMyLocation(myLocation);
        myLocation.start();
    }

    /**
     * Tells the map whether the device is at home or abroad, and whether outside-map data is
     * enabled. It returns early until both the map and the params exist.
     */
    public final void updateMapLocatorState() {
        if (map == null) {
            return;
        }
        if (mPoiSelectParam == null) {
            return;
        }
        boolean inHomeland = !GlobalUtils.isLocInGlobal(getContext());
        String globalUserId = mPoiSelectParam.globalUserId != null ? mPoiSelectParam.globalUserId : "";
        String globalToken = mPoiSelectParam.globalToken != null ? mPoiSelectParam.globalToken : "";
        // jwReqType 1 is passed through as 1; any other value becomes 2, so 0 and 3 both give 2.
        map.setLocatorIsInHomeland(inHomeland, globalUserId, globalToken, mPoiSelectParam.jwReqType == 1 ? 1 : 2);
        CommonParam commonParam = mPoiSelectParam;
        // Outside-map data is enabled only when the page is not in China, using the caller's user
        // id and token.
        map.setOutsideMapEnable(!isChina, commonParam.userId, commonParam.token);
    }

    /**
     * Called with the opposite of each poi's cross-border flag. It acts only when the state
     * actually changes.
     */
    public final void updateTransnational(String source, boolean isChinaState) {
        PoiSelectUtils.log("STDepartureConfirm", "updateTransnational   source:" + source + ", isChinaState:" + isChinaState + ", isChina:" + isChina);
        // On a change the locator, the location source, the pin's region and the walk route are
        // all rebuilt. The route is recreated because it is bound to the old map state.
        if (isChinaState != isChina) {
            isChina = isChinaState;
            updateMapLocatorState();
            startMyLocation();
            if (departurePin != null) {
                departurePin.setIsChina(isChina);
            }
            if (mapView != null) {
                if (walkRoute != null) {
                    walkRoute.destory();
                }
                walkRoute = new WalkRoute(mapView, "pickup_confirm_page");
            }
        }
    }

    /**
     * Callbacks from the station dialog while it is shown over the map.
     */
    public final DepartureStationDialog.OnFlightTrainListener stationDialogListener = new DepartureStationDialog.OnFlightTrainListener() {

        @Override
        public void onSelect(int selectedPosition, StationFencePoi fencePoi) {
            // Picking a station moves the pin onto that station's fence using the shared padding
            // and the default confirm zoom.
            departurePin.setStationFencePoi(fencePoi, mapPadding, PoiSelectApollo.getConfirmStartMapDefaultLevel());
        }

        @Override
        public void onStationDialogShow() {
        }


        // Same steps as submitDepartureClick: the result goes back first, then the submit event is
        // tracked with the departure's operation, absorb tag and stored line type. The end poi is
        // included only when the params carry one.
        @Override
        public void onConfirmButtonClick() {
            RpcPoi poi = departureAddress == null ? null : departureAddress.getAddress();
            setResultBack(1, poi);
            String lineType = DepartureLocationStore.getInstance().getReverseStationsInfo() != null ? DepartureLocationStore.getInstance().getReverseStationsInfo().lineType : "";
            if (mPoiSelectParam.isEndPoiAddressPairNotEmpty()) {
                RpcPoi endPoi = mPoiSelectParam.endPoiAddressPair != null ? mPoiSelectParam.endPoiAddressPair.rpcPoi : null;
                String operation = departureAddress == null ? "" : departureAddress.getOperation();
                String absorb = departureAddress == null ? "" : departureAddress.getAbsorb();
                DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, poi, endPoi, operation, absorb, lineType);
            } else {
                String operation = departureAddress == null ? "" : departureAddress.getOperation();
                String absorb = departureAddress == null ? "" : departureAddress.getAbsorb();
                DepartureConfirmTrack.trackSubmitClick(mPoiSelectParam, poi, null, operation, absorb, lineType);
            }
        }

        @Override
        public void onConfirmSelectItem(RpcPoi poi) {
            if (poi == null) {
                return;
            }
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            // When fences must absorb, the store is told of a "select_function"/"station" change
            // and the pin animates to the station. The current camera zoom is kept; without a
            // camera the best fence level is used, and without a fence 18.0. Example: a camera at
            // 16.5 moves at 16.5, and a zoom of exactly 0 gives 18.0.
            if (FenceController.isFenceMustAbsorb()) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, poi.base_info.is_recommend_absorb == 1, latLng, mPoiSelectParam.productid, true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function", "station", DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                float currentZoom = -1f;
                if (map != null && map.getCameraPosition() != null) {
                    currentZoom = (float) map.getCameraPosition().zoom;
                }
                if (currentZoom < 0) {
                    currentZoom = FenceController.getBestLevelInFenceControllerVersion(14.f, map, latLng, null);
                }
                float toZoom = currentZoom > 0 ? currentZoom : 18.0f;
                departurePin.moveAnimForStation(poi, null, true, toZoom, true);
            } else {
                // Without fence absorption the change is recorded as "click_poi" from "frontend"
                // and only the camera moves. onDepartureAddressChanged checks this same tag value
                // before showing the station dialog.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, poi.base_info.is_recommend_absorb == 1, latLng, mPoiSelectParam.productid, true, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend", DepartureStoreInfo.getDepartureStoreInfo(DepartureType.DEPARTURE_CONFIRM, DepartureControllerType.DEPARTURE_V6, false));
                PinActionUtil.animateCamera(map, latLng, true, false);
            }

        }

        // Selecting a function area hands it to the pin, which draws that area's fence.
        @Override
        public void onSelectFunctionArea(StationV3FunctionArea stationFunctionArea) {
            if (departurePin != null) {
                departurePin.setStationFunctionAreaFence(stationFunctionArea, null, true, -1.f);
            }
        }

        @Override
        public void updateDepartureBubble(boolean show) {

        }

        // Opens the address list from the station dialog and starts a search with whatever text is
        // already in the start field.
        @Override
        public void onGoSug() {
            switchAddressMode(true);
            // The search is tied to this visit's session id as a type-1 address query.
            mPoiSelectParam.textSearchSessionID = sessionId;
            mPoiSelectParam.addressType = 1;
            if (mPoiSelectParam.searchTargetAddress == null) {
                mPoiSelectParam.searchTargetAddress = headerView.getCurrentFocusCityAddressItem().getSearchTargetAddress();
            }
            // The query runs only when the list fragment is attached. An empty or missing text
            // field sends an empty query string.
            if (addressListFragment != null && addressListFragment.isAdded()) {
                String result = "";
                DepartureConfirmCityAndAddressItem startPoiSearchItem = headerView.getStartPoiSearchItem();
                if (startPoiSearchItem != null) {
                    AppCompatEditText view = startPoiSearchItem.getSearchAddressEditTextErasable();
                    if (view != null) {
                        CharSequence charSequence = view.getText();
                        if (charSequence != null && charSequence.length() > 0) {
                            result = charSequence.toString();
                        }
                    }
                }
                addressListFragment.queryAddress(1, mPoiSelectParam, result);
            }
        }
    };

    /**
     * Static so the bottom card listener can submit with the fragment passed in. setResultBack
     * runs before tracking, so tracking still runs after finishSelf when no intercept check is
     * set.
     */
    public static void submitDepartureClick(STDepartureConfirmFragment fragment) {
        RpcPoi poi = fragment.departureAddress == null ? null : fragment.departureAddress.getAddress();
        fragment.setResultBack(1, poi);
        String lineType = DepartureLocationStore.getInstance().getReverseStationsInfo() != null ? DepartureLocationStore.getInstance().getReverseStationsInfo().lineType : "";
        if (fragment.mPoiSelectParam.isEndPoiAddressPairNotEmpty()) {
            RpcPoi endPoi = fragment.mPoiSelectParam.endPoiAddressPair != null ? fragment.mPoiSelectParam.endPoiAddressPair.rpcPoi : null;
            String operation = fragment.departureAddress == null ? "" : fragment.departureAddress.getOperation();
            String absorb = fragment.departureAddress == null ? "" : fragment.departureAddress.getAbsorb();
            DepartureConfirmTrack.trackSubmitClick(fragment.mPoiSelectParam, poi, endPoi, operation, absorb, lineType);
        } else {
            String operation = fragment.departureAddress == null ? "" : fragment.departureAddress.getOperation();
            String absorb = fragment.departureAddress == null ? "" : fragment.departureAddress.getAbsorb();
            DepartureConfirmTrack.trackSubmitClick(fragment.mPoiSelectParam, poi, null, operation, absorb, lineType);
        }
    }

    /**
     * Leaves map mode for the list. The pin listener is detached so that reverse results arriving
     * while the list covers the map do not change the page.
     */
    public final void switchAddressMode(boolean isAddress) {
        headerView.setMapDisplayMode(false);
        // A reverse lookup still pending from a drag would otherwise leave a half-updated name in
        // the search field.
        if (resetDisplayNameNeeded) {
            cityAndAddressItem.resetAddressDiaplayName();
        }
        // This detach is undone by enterMapPoiSelectPage.
        if (departurePin != null) {
            departurePin.setPinListener(null);
        }
        resetDisplayNameNeeded = false;
        if (isAddress) {
            showMode = Constent.SHOW_ADDRESS_MODE;
            showAddressList(showMode);
        } else {
            showMode = Constent.SHOW_CITY_MODE;
            showAddressList(showMode);
        }
    }

    /**
     * Sends a local broadcast with the action "sdk_address_update_company_address" carrying the
     * type and the address. It does nothing without a context.
     */
    public final void sendUpdateCompanyAddressBroadcast(RpcCommonPoi address, int type) {
        Context ct = getContext();
        if (ct == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("sdk_address_update_company_address");
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        LocalBroadcastManager.getInstance(ct).sendBroadcast(intent);
    }

    /**
     * Shows the list only when the list fragment is attached and a context exists.
     * switchAddressMode has already changed the header and showMode either way.
     */
    public final void showAddressList(int mode) {
        Context context = getContext();
        if (addressListFragment != null && addressListFragment.isAdded() && context != null) {
            addressListFragment.setConfirmCityAndAddressItem(cityAndAddressItem.getCurrentRpcCity(), cityAndAddressItem.getPoiSelectPointPairValue());
            addressListFragment.setPageMode(mode);
            Animation animationShow = AnimationUtils.loadAnimation(context, R.anim.departure_confirm_fragment_right_in);
            addressListContainer.setVisibility(View.VISIBLE);
            addressListContainer.startAnimation(animationShow);
            // In address mode the voice assistant shows only while the search field is empty;
            // typed text hides it.
            if (mode == Constent.SHOW_ADDRESS_MODE) {
                if (TextUtils.isEmpty(headerView.getStartPoiSearchItem().getSearchAddressEditTextErasable().getText())) {
                    addressListFragment.showVioceAssistant();
                } else {
                    addressListFragment.hideVioceAssistant();
                }
            }
        }
    }

    /**
     * Main handler for a finished reverse lookup. It keeps the new address, redraws the bubble and
     * the walk route, and picks at most one card: station dialog first, else live gallery, else
     * park recommendation. It then updates the cross-border state and the bottom card.
     */
    @Override
    public void onDepartureAddressChanged(DepartureAddress departureAddress) {
        if (isSelfDestroy()) {
            PoiBaseBamaiLog.i(TAG,"onDepartureAddressChanged() fragment isDestroyed!");
            return;
        }

        // The old bubble is removed and the loading and failure states are cleared before anything
        // new is drawn.
        if (departurePin != null) {
            departurePin.removeDepartureBubble();
        }
        // The field is set before handleReverseResult runs, because that method reads
        // this.departureAddress for its fence checks.
        this.departureAddress = departureAddress;
        bottomCardView.setLoadingShow(false);
        bottomCardView.setFailShow(false);
        if (null != departureAddress) {
            RpcPoi poi = departureAddress.getAddress();
            showPickupBubble(poi);

            updateWalkRoute(poi);

            boolean stationCardShown = false;
            if (poi != null) {
                StationV3Info stationV3Info = departureAddress.getStationV3Info();
                // The station card needs station function areas, permission for station cards and
                // a non-airport pickup. Otherwise the dialog is hidden and released so a stale
                // station does not stay on screen.
                if (stationV3Info != null && stationV3Info.functionAreaList != null && useStationCard && !isAirportPick) {
                    DepartureStationDialog.getInstance().setShowInvalidPoi(true);
                    DepartureStationDialog.getInstance(stationDialogListener);
                    DepartureStationDialog.getInstance().upDateStationV3Card(stationV3Info, mPoiSelectParam, poi.base_info, getContext());
                    DepartureStationDialog.getInstance().initView(mapContainer);
                    DepartureStationDialog.getInstance().setTouchEnable(getContext(), true);
                    // A result caused by tapping a poi inside the station dialog refreshes its
                    // content without showing it again.
                    if (!"click_poi".equals(departureAddress.getOperation())) {
                        DepartureStationDialog.getInstance().show();
                    }
                    stationCardShown = true;
                } else {
                    DepartureStationDialog.getInstance().hide();
                    DepartureStationDialog.getInstance().release();
                }
            }
            if (!stationCardShown) {
                boolean liveGalleryShown = false;
                // The live gallery is used only when no station card was shown, the poi is a
                // real-picture type and a picture card is present. In every other case the gallery
                // card is closed.
                if (null != poi && poi.isRealPicType && departureAddress.getPickupGuidePicCard() != null) {
                    // 真实图卡信息
                    PickupGuidePicCard pickupGuidePicCard = departureAddress.getPickupGuidePicCard();
                    HashMap<String, RpcPoi> posIdMap = DepartureLiveGalleryUtil.INSTANCE.getPicsRpcPoiList(pickupGuidePicCard, departureAddress.getRecStartPoints());
                    DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(getContext());
                    // An index of -1 means the poi is not among the card's pictures, so no gallery
                    // is shown and the park card is considered instead.
                    int findIndex = DepartureLiveGalleryUtil.INSTANCE.getRpcPoiIndex(poi, pickupGuidePicCard);
                    if (findIndex != -1) {
                        // Same searchId and a gallery already set up: the gallery jumps to the new
                        // index, but only when the dialog is visible and the gallery's current poi
                        // differs from this one.
                        if (lastSearchId != null && lastSearchId.equals(poi.searchId) && liveGalleryReady) {
                            // 点没变数据变了，切换Index
                            if ((poi.base_info == null || !TextUtils.equals(poi.base_info.poi_id, liveGalleryView.getPosPoi(null)))
                                    && DepartureLiveViewDialog.Companion.get().isShow()) {
                                liveGalleryView.switchToPosition(findIndex);
                            }
                        } else {
                            // Otherwise the gallery is rebuilt. Its show callback moves the camera
                            // to the pictured poi looked up in posIdMap, and its hide callback
                            // resets the gallery index.
                            liveGalleryReady = true;
                            liveGalleryView.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
                                @Override
                                public void onDepartureLiveGalleryHide() {
                                    DepartureLiveGalleryView galleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(getContext());
                                    if (galleryView != null) {
                                        galleryView.resetGalleryIndex();
                                    }
                                }

                                @Override
                                public void onDepartureLiveGalleryShow(String posPoi) {
                                    RpcPoi posRpcPoi = posIdMap.get(posPoi);
                                    if (posRpcPoi != null && posRpcPoi.isBaseInforNotEmpty()) {
                                        PinActionUtil.animateCamera(map, new LatLng(posRpcPoi.base_info.lat, posRpcPoi.base_info.lng), true, false);
                                    }
                                }
                            });

                            // 根据 manager 接收到的数据 进行展示
                            MapFlowSceneParam sceneParam = new MapFlowSceneParam();
                            sceneParam.liveGalleryPageId = DepartureLiveGalleryPageId.PICKUPCONFIRM;
                            liveGalleryView.updateViewAndData(departureAddress.getPickupGuidePicCard(), sceneParam, posIdMap, findIndex);
                            DepartureLiveViewDialog.Companion.get().initView(mapContainer);
                            DepartureLiveViewDialog.Companion.get().show();
                            liveGalleryReady = true;
                        }
                        liveGalleryShown = true;
                    }
                } else {
                    MapFlowCardManger.getInstance().closeCardDialog("departure_live_gallery_type");
                }

                // Runs after the gallery step. Trace: the first poi with searchId A builds the
                // gallery, then this step records A and clears liveGalleryReady. The next result
                // with A rebuilds once and sets the flag again. Further results with A only switch
                // position.
                if (lastSearchId == null || !lastSearchId.equals(departureAddress.getAddress().searchId)) {
                    lastSearchId = departureAddress.getAddress().searchId;
                    liveGalleryReady = false;
                }

                // The park recommendation card is shown only when neither a station card nor a
                // gallery was shown. It needs a context for the conversion to the old address
                // model.
                if (!liveGalleryShown) {
                    Context context = getContext();
                    if (context != null) {
                        // isShowDepartureRecCard on the converted address decides between showing
                        // the park dialog with the recommendation card and closing that card.
                        com.sdk.address.address.model.old.DepartureAddress oldDepartureAddress = DepartureAddressConverter.convertToOldDepartureAddress(context,
                                departureAddress);
                        // show parkdialog
                        if (oldDepartureAddress != null && oldDepartureAddress.isShowDepartureRecCard) {
                            DepartureParkDialog.getInstance().setParkDialiogListener(parkDialogListener);
                            MapFlowSceneParam sceneParam = new MapFlowSceneParam();
                            sceneParam.sceneInfo = new IMapFlowSceneInfo() {
                                @Override
                                public String getPageID() {
                                    return "pickupconfirm";
                                }
                            };
                            DepartureRecCardView view = MapFlowCardManger.getInstance().getDepartureRecCardView(getContext());
                            view.updateViewAndData(oldDepartureAddress.departureRecInfor, sceneParam);
                            MapFlowCardManger.getInstance().setDepartureRecCardListener(cardDialogListener);
                            DepartureParkDialog.getInstance().initView(mapContainer);
                            DepartureParkDialog.getInstance().show();
                        } else {
                            MapFlowCardManger.getInstance().closeCardDialog("departure_rec_type");
                        }
                    }
                }
            }
            // The recommendation is tracked for each non-null result, and the cross-border state
            // follows the poi when it has base info.
            DepartureConfirmTrack.trackRecommendSw(mPoiSelectParam, poi);
            if (poi != null && poi.base_info != null) {
                final boolean isTransnational = TransnationalUtil.isPoiTransnational(poi);
                updateTransnational("onDepartureAddressChanged", !isTransnational);
            }
        }
        // Also called when the address is null, so the one-time parking-line step, the padding
        // update and the location tips still run.
        handleReverseResult(departureAddress);
    }

    /**
     * Failed reverse lookup at latLng. A placeholder poi is built there with srctag
     * "android_default", which blocks submission from the bottom card and skips fence checks. It
     * is shown like a normal result, with the failure state on the card.
     */
    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        bottomCardView.setLoadingShow(false);
        if (departurePin != null) {
            departurePin.removeDepartureBubble();
        }
        String displayname = getResources().getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = displayname;
        baseInfo.address = baseInfo.addressAll = displayname;

        // If the failed point exactly equals the last suggested or recommended poi's coordinates,
        // that poi's name replaces the generic text. Example: picking a suggestion whose lookup
        // fails still shows the suggestion's name.
        if (departurePin.lastSugRecPoi != null && departurePin.lastSugRecPoi.base_info != null) {
            LatLng sugRecLatLng = new LatLng(departurePin.lastSugRecPoi.base_info.lat, departurePin.lastSugRecPoi.base_info.lng);
            if (latLng.equals(sugRecLatLng)) {
                baseInfo.displayname = departurePin.lastSugRecPoi.base_info.displayname;
                baseInfo.address = baseInfo.addressAll = departurePin.lastSugRecPoi.base_info.displayname;
            }
        }
        // City id -1 and poi id "rgeo_default" mark the placeholder as not a real place.
        baseInfo.city_id = -1;
        baseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);

        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.lat = latLng.latitude;
        baseInfo.lng = latLng.longitude;
        // With params present the coordinate type follows isChina: "gcj02" inside and "wgs84"
        // outside. Otherwise it is derived from the map vendor.
        if (mPoiSelectParam != null) {
            baseInfo.coordinate_type = isChina ? "gcj02" : "wgs84";
        } else {
            baseInfo.coordinate_type = MapUtil.convert2CooradinateType(mapView.getMapVendor());
        }
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = baseInfo;
        rpcPoi.extend_info = new RpcPoiExtendInfo();
        rpcPoi.extend_info.startBubbleInfo = new StartBubbleInfo();

        rpcPoi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
        rpcPoi.extend_info.startBubbleInfo.bubbleTop.content = displayname;
        rpcPoi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";

        rpcPoi.extend_info.startBottonCardInfo = new StartBottomCardInfo();
        rpcPoi.extend_info.startBottonCardInfo.cardTop = new ContentAndColor();
        rpcPoi.extend_info.startBottonCardInfo.cardTop.content = getResources().getString(R.string.poi_one_address_departure_confirm_button_bottom_text);

        // The bubble top and the card top take their text from resources, so the placeholder shows
        // readable text in both places.
        showPickupBubble(rpcPoi);
        DepartureAddress tmpAddress = new DepartureAddress(rpcPoi, false, displayname);
        departureAddress = tmpAddress;
        // The station, live-view and park dialogs all belong to the failed address, so they are
        // released.
        DepartureStationDialog.getInstance().release();
        DepartureLiveViewDialog.Companion.get().release();
        DepartureParkDialog.getInstance().release();
        handleReverseResult(tmpAddress);
        updateWalkRoute(rpcPoi);
        // The failure state is set last, after handleReverseResult has filled the card.
        bottomCardView.setFailShow(true);
    }

    /**
     * Lets the cross-border state follow a poi before its map elements are drawn, using the same
     * rule as onDepartureAddressChanged.
     */
    @Override
    public void beforeDrawMapElements(RpcPoi poi) {
        if (poi != null && poi.base_info != null) {
            final boolean isTransnational = TransnationalUtil.isPoiTransnational(poi);
            updateTransnational("beforeDrawMapElements", !isTransnational);
        }
    }

    /**
     * Fills the bottom card and the map state for an address, or for null. It also runs the
     * one-time parking-line step, sizes the map padding to the footer, resets the location button
     * and refreshes the location tips.
     */
    public void handleReverseResult(final DepartureAddress departureAddress) {
        if (departureAddress != null) {
            if (isAirportPick) {
                headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
            }
            // Confirm stays enabled except for the "intercity_carpool" caller. There it is false
            // when the address or its base info is missing, or when the address has additional
            // fences and lies in none of them. Example: two fences with the point in the second
            // gives true, and a point in neither gives false.
            boolean isSupportFarClick = true;
            if (mPoiSelectParam != null && "intercity_carpool".equalsIgnoreCase(((CommonParam) mPoiSelectParam).callerId)) {
                if (this.departureAddress != null && this.departureAddress.getAddress() != null && this.departureAddress.getAddress().isBaseInforNotEmpty()) {
                    if (!"android_default".equals(this.departureAddress.getAddress().base_info.srctag) && !CollectionUtil.isEmpty(this.departureAddress.getAdditionalFences())) {
                        isSupportFarClick = false;
                        for (FenceInfo fenceInfo : this.departureAddress.getAdditionalFences()) {
                            if (isInFenceArea(fenceInfo, new LatLng(this.departureAddress.getAddress().base_info.lat, this.departureAddress.getAddress().base_info.lng))) {
                                isSupportFarClick = true;
                                break;
                            }
                        }
                    }
                } else {
                    isSupportFarClick = false;
                }
            }
            // While the live-view or station dialog is showing, that dialog replaces the bottom
            // card. A bottom card image in the address switches the card to SPECIAL mode.
            boolean needShowStation = DepartureLiveViewDialog.Companion.get().isShow() || DepartureStationDialog.getInstance().isShow();
            if (!needShowStation) {
                DepartureConfirmBottomCardView.CardMode cardMode = TextUtils.isEmpty(departureAddress.getStartBottomCardImage()) ? DepartureConfirmBottomCardView.CardMode.NORMAL : DepartureConfirmBottomCardView.CardMode.SPECIAL;
                bottomCardView.setBottomCardAddress(departureAddress, cardMode, mPoiSelectParam != null && mPoiSelectParam.is_transnational);
                bottomCardView.setVisibility(View.VISIBLE);
                bottomCardView.setTouchEnable(isSupportFarClick);
            } else {
                bottomCardView.setVisibility(View.GONE);
            }

            // The gallery's confirm button follows the same enable rule as the bottom card.
            DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(getContext());
            if (liveGalleryView != null) {
                liveGalleryView.setConfirmBtnClickableAndEnable(isSupportFarClick);
            }
            resetDisplayNameNeeded = false;

            // 更新下map pin点信息
            departurePin.updatePoiMapInfo(departureAddress.getAddress());
        }

        // One-shot step on the first result after entry. A stored line type and recommended
        // departure draw the parking line; otherwise any line is removed. The flag is cleared in
        // the params so later results skip this.
        if (mPoiSelectParam.firstIntoNotReverse) {
            mPoiSelectParam.firstIntoNotReverse = false;
            // 停车围栏信息
            ReverseStationsInfo reverseStationsInfo = DepartureLocationStore.getInstance().getReverseStationsInfo();
            RpcPoi adsorbPoint;
            if (reverseStationsInfo != null && !TextUtils.isEmpty(reverseStationsInfo.lineType)
                    && (adsorbPoint = reverseStationsInfo.getRecDeparAddress()) != null && parkingCallback != null) {
                PoiBaseBamaiLog.i(TAG,"handleNeedRequestParkingArea() --onGetParkingLine--lineType==" + reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
                parkingCallback.onGetParkingLine(adsorbPoint);
            } else if (parkingCallback != null) {
                PoiBaseBamaiLog.i(TAG,"handleNeedRequestParkingArea() onRemoveParkingLine");
                parkingCallback.onRemoveParkingLine();
            }
        }

        // The bottom padding is measured after layout from whichever view is the footer:
        // mapContainer while the station dialog shows, the bottom card otherwise. A height of 0
        // keeps the previous padding.
        View locationBtn = locationButton;
        ViewGroup footLayout = bottomCardView;
        if (DepartureStationDialog.getInstance().isShow()) {
            footLayout = mapContainer;
        }
        if (footLayout != null) {
            ViewGroup finalFootLayout = footLayout;
            footLayout.post(new Runnable() {

                @Override
                public void run() {
                    // Posting to the footer's queue lets the height be read after the visibility
                    // changes above have been laid out.
                    if (finalFootLayout.getHeight() > 0) {
                        mapPadding.bottom = finalFootLayout.getHeight();
                    }
                }
            });
        }
        // The map logo is turned on 100 ms later through the UI thread handler, and only if the
        // map view still exists then.
        if (isDisplayMapLogo()) {
            UiThreadHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mapView != null) {
                        mapView.setDisplayMapLogo(map, true);
                    }
                }
            }, 100L);
        }
        // Undoes any offset left by the card's scroll callback.
        if (null != locationBtn) {
            locationBtn.setTranslationY(0);
        }

        updateLocationTips(departureAddress != null && isLocAbnormal(departureAddress.getAddress()));
    }

    /**
     * Draws the pin bubble for a poi. It returns with no bubble when the poi, the pin or the poi's
     * extend_info is missing. Text, top tag and colours come from the poi. Real-picture bubbles
     * appear only once their icon has loaded; others appear at once.
     */
    public final void showPickupBubble(RpcPoi poi) {
        if (poi == null || departurePin == null) {
            return;
        }
        if (null == poi.extend_info) {
            return;
        }
        TagContentAndColor bubleTag = poi.extend_info.bubbleTopLabel;
        RealPicUtil.BubbleIconType bubbleIconType = RealPicUtil.BubbleIconType.DEFAULT;
        String realPicBubbleUrl = "";
        // A non-empty bubbleProfile in the pickup guide marks the bubble as a real-picture bubble
        // and supplies its icon URL.
        if (null != poi.extend_info.pickupGuideInfo && !TextUtils.isEmpty(poi.extend_info.pickupGuideInfo.bubbleProfile)) {
            bubbleIconType = RealPicUtil.BubbleIconType.REAL_PICS;
            realPicBubbleUrl = poi.extend_info.pickupGuideInfo.bubbleProfile;
        }

        // 气泡布局
        departurePin.removeDepartureBubble();
        // The previous bubble is removed before a new one is created, so this method can be called
        // again for the same poi.
        NewCommonBubble newCommonBubble = (NewCommonBubble) departurePin.createNewCommonBubble(NewCommonBubble.class);
        NewCommonBubbleRealPicLabelType bubbleRealPicLabelType = NewCommonBubbleRealPicLabelType.NONE;
        if (newCommonBubble != null) {
            BaseBubble.BubbleExtOmegaParam param = new BaseBubble.BubbleExtOmegaParam();
            param.pageId = "pickupconfirm";
            newCommonBubble.setExtOmegaParam(param);
            newCommonBubble.setEnableFontScale(true);
            if (null != poi.base_info) {
                newCommonBubble.setText(poi.base_info.displayname);
            }
            if (null != bubleTag) {
                if (!TextUtils.isEmpty(bubleTag.content)) {
                    newCommonBubble.setTopTagText(bubleTag.content);
                    newCommonBubble.setTopTagTextColor(KtPoiUtilsKt.parseColor(bubleTag.contentColor, -1));
                    // Two or more background colours give a two-colour tag from the first two
                    // entries, exactly one gives a single colour, and none keeps the bubble's
                    // default.
                    if (!CollectionUtil.isEmpty(bubleTag.backgroundColor) && bubleTag.backgroundColor.size() >= 2) {
                        newCommonBubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(bubleTag.backgroundColor.get(0)), KtPoiUtilsKt.parseColor(bubleTag.backgroundColor.get(1))});
                    }
                    if (!CollectionUtil.isEmpty(bubleTag.backgroundColor) && bubleTag.backgroundColor.size() == 1) {
                        newCommonBubble.setTopTagColor(new int[]{KtPoiUtilsKt.parseColor(bubleTag.backgroundColor.get(0))});
                    }
                    newCommonBubble.setTopTagIconUrl(bubleTag.icon);
                    // The location-drift reminder is tracked only when the tag text shows on a poi
                    // marked as location-abnormal.
                    if (poi.isLocAbnormalPoi()) {
                        DepartureConfirmTrack.trackLocDriftRemindSw(bubleTag.content, "pickupconfirm");
                    }
                }
            }

            int type = 0;
            if (bubbleIconType == RealPicUtil.BubbleIconType.REAL_PICS) {
                if (poi.extend_info.pickupGuideInfo != null) {
                    bubbleRealPicLabelType = NewCommonBubble.getNewCommonBubbleRealPicLabelType(poi.extend_info.pickupGuideInfo.type);
                    type = poi.extend_info.pickupGuideInfo.type;
                    newCommonBubble.setLabelPicUrl(poi.extend_info.pickupGuideInfo.labelPic);
                }
                // 不显示气泡右侧箭头
                newCommonBubble.setShowRightArrow(false);
                newCommonBubble.setRealPicLabelType(bubbleRealPicLabelType);

                // For real-picture bubbles, show() is called only in onResourceReady after Glide
                // delivers the bitmap. Loading uses the application context, and tapping the
                // picture opens the pickup guide.
                Context context = getContext();
                if (context != null) {
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(realPicBubbleUrl)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap iconBmp, @Nullable Transition<? super Bitmap> transition) {
                                    newCommonBubble.setBubbleIconBitmap(iconBmp, false);
                                    newCommonBubble.show();
                                }
                            });
                }
                // The click opens the same guide pages as the bottom card's guide item.
                newCommonBubble.setBubbleRealPicClickListener(realPicView -> handlePickupGuideClick(poi, realPicView));

            } else {
                newCommonBubble.setShowRightArrow(false);
                newCommonBubble.show();
            }
            // 此处判断是否要请求真实图卡
            if (bubbleRealPicLabelType == NewCommonBubbleRealPicLabelType.NONE && GlobalUtils.isLocInHK(mapView.getContext()) && !TextUtils.equals(lastRecSearchId, poi.searchId)) {
                if (DepartureLocationStore.getInstance().getReverseStationsInfo() != null) {
                    lastRecSearchId = poi.searchId;
                    SceneInfoParam sceneInfoParam = RealPicUtil.getSceneParamForPicInfo(mPoiSelectParam, DepartureLocationStore.getInstance().getReverseStationsInfo().getRecStartPoints(), mapView.getContext());
                    if (sceneInfoParam == null) {
                        return;
                    }
                    PoiBaseApiFactory.createDidiApi(mapView.getContext()).getSceneInfo(sceneInfoParam, new AddressGetSceneCallback() {
                        @Override
                        public void getSceneInfoSuccess(PickupGuidePicCard pickupGuidePicCard) {
                            // A late success after onDestroy, or one with no card, is dropped.
                            // Otherwise the poi becomes a real-picture type and the bubble is
                            // redrawn down the real-picture path.
                            if (destroyed || pickupGuidePicCard == null) {
                                return;
                            }
                            if (pickupGuidePicCard.card == null) {
                                return;
                            }
                            poi.extend_info.pickupGuideInfo = pickupGuidePicCard.card;
                            poi.isRealPicType = true;
                            DepartureConfirmTrack.trackRealPicHit(mPoiSelectParam, poi.base_info != null ? poi.base_info.poi_id : "", true);
                            showPickupBubble(poi);
                        }

                        @Override
                        public void getSceneInfoFailed() {
                            DepartureConfirmTrack.trackRealPicHit(mPoiSelectParam, poi.base_info != null ? poi.base_info.poi_id : "", false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the pickup guide page for the given poi and tracks the click.
     *
     * @param target the clicked view
     */
    public final void handlePickupGuideClick(RpcPoi poi, View target) {
        // type stays 0 when there is no guide info, and the click is still tracked with an empty
        // profile.
        PickupGuideInfo pickupGuideInfo = null;
        int type = 0;
        if (poi.extend_info != null) {
            pickupGuideInfo = poi.extend_info.pickupGuideInfo;
            if (pickupGuideInfo != null) {
                type = pickupGuideInfo.type;
                // Type 1 opens the image detail page, with user id, token and requester type
                // filled in only when a user-info callback exists. Types 2 and 3 open the guide
                // info page anchored on the clicked view. Any other type opens nothing.
                switch (type) {
                    case 1: {
                        RealPicUtil.ImageDetailPageParam imageDetailPageParam = new RealPicUtil.ImageDetailPageParam();
                        if (mPoiSelectParam != null) {
                            if (mPoiSelectParam.getUserInfoCallback != null) {
                                imageDetailPageParam.userId = mPoiSelectParam.getUserInfoCallback.getUid();
                                imageDetailPageParam.token = mPoiSelectParam.getUserInfoCallback.getToken();
                                imageDetailPageParam.requesterType = ((CommonParam) mPoiSelectParam).requesterType;
                                imageDetailPageParam.lastPageId = "pickupconfirm";
                            }
                        }
                        RealPicUtil.gotoImageDetailPage(getContext(), poi, imageDetailPageParam);
                        break;
                    }
                    case 3:
                    case 2: {
                        RealPicUtil.gotoGuideInfoPage(getContext(), target, poi);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
        // Tracking runs for every click, including types that open no page.
        String bubbleProfile = pickupGuideInfo != null ? pickupGuideInfo.bubbleProfile : "";
        RealPicUtil.trackRealPicBubbleCk("pickupconfirm", poi.base_info != null ? poi.base_info.poi_id : "", bubbleProfile, type);
    }

    /**
     * A city change with a resolvable city only refreshes the airport header; nothing else is
     * updated here.
     */
    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        if (null != departureAddress && null != departureAddress.getAddress() && null != PoiSelectUtils.getRpcCityFromBaseInfor(departureAddress.getAddress().base_info)) {
            if (isAirportPick) {
                headerView.setPickAirportHeader(mPoiSelectParam.flightNo);
            }
        }
    }

    /**
     * Puts the page into loading state while the pin waits for a reverse result. The card is
     * visible but not touchable, failure is hidden, the station and live-view dialogs are
     * released, and the bubble and route are removed until the result arrives.
     */
    @Override
    public void onDepartureLoading(LatLng centerLatLng, String address) {
        PoiBaseBamaiLog.i(TAG,"onDepartureLoading()");
        bottomCardView.setFailShow(false);
        bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().release();
        DepartureLiveViewDialog.Companion.get().release();
        resetDisplayNameNeeded = true;
        bottomCardView.setLoadingShow(true);
        bottomCardView.setVisibility(View.VISIBLE);
        departurePin.removeDepartureBubble();
        if (walkRoute != null) {
            walkRoute.remove();
        }
    }

    /**
     * Tears down in order: scene, back callback, exit tracking, map, pin, route, injector claim,
     * dialogs, receiver and app-state listener.
     */
    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that asynchronous callbacks checking destroyed stop as
        // soon as teardown begins.
        destroyed = true;
        super.onDestroy();
        if (null != scene) {
            SceneManager.exitServiceScene(scene);
        }
        backPressedCallback.remove();

        // Exit tracking uses the poi shown in the header and the end poi only when the params
        // carry a non-empty one.
        RpcPoi endPoi = null;
        if (null != mPoiSelectParam) {
            if (null != mPoiSelectParam.endPoiAddressPair && mPoiSelectParam.endPoiAddressPair.isRpcPoiNotempty()) {
                endPoi = mPoiSelectParam.endPoiAddressPair.rpcPoi;
            }
        }
        RpcPoi poi = null;
        if (null != cityAndAddressItem) {
            poi = cityAndAddressItem.getRpcPoi();
        }
        DepartureConfirmTrack.trackPageExit(mPoiSelectParam, poi, endPoi);
        // The surface listener is cleared before mapView.onDestroy, and mapView is set to null so
        // later null checks skip it.
        if (mapView != null) {
            if (null != map) {
                map.setSurfaceChangeListener(null);
            }
            mapView.onDestroy();
            mapView = null;
        }
        if (departurePin != null) {
            departurePin.destroy();
        }
        if (null != walkRoute) {
            walkRoute.destory();
        }
        DidiAddressCustomInjector.getInstance().release(hashCode());

        DepartureStationDialog.getInstance().release();
        DepartureLiveViewDialog.Companion.get().release();
        DepartureParkDialog.getInstance().release();

        if (getContext() != null && null != finishReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateListener);
    }

    /**
     * Pauses the map, the route and the pin, and hides the location tip. The light sensor stopped
     * here is started again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

        if (walkRoute != null) {
            walkRoute.pause();
        }

        if (departurePin != null) {
            departurePin.pause();
        }

        if (locationTipsGroup != null) {
            locationTipsGroup.setVisibility(View.GONE);
        }
        // Stopped with the same context that onResume uses to start it.
        MapSensorManager.getInstance().stopLightSenor(getContext());

    }

    /**
     * Resumes the map, route and pin. The locator is set to home or abroad again, because the
     * device may have crossed a border while paused; unlike updateMapLocatorState, the outside-map
     * setting is not touched.
     */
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
        // Same jwReqType rule as updateMapLocatorState: 1 stays 1 and anything else becomes 2.
        if (map != null && mPoiSelectParam != null) {
            boolean inHomeland = !GlobalUtils.isLocInGlobal(getContext());
            String globalUserId = mPoiSelectParam.globalUserId != null ? mPoiSelectParam.globalUserId : "";
            String globalToken = mPoiSelectParam.globalToken != null ? mPoiSelectParam.globalToken : "";
            int jwReqType = mPoiSelectParam.jwReqType == 1 ? 1 : 2;
            map.setLocatorIsInHomeland(inHomeland, globalUserId, globalToken, jwReqType);
        }
        MapSensorManager.getInstance().startLightSenor(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    /**
     * While the pin is dragged, the bottom card, the station dialog and the gallery confirm button
     * are disabled, and the bubble and route are removed. handleReverseResult and
     * onDepartureAddressChanged enable them again with the next result.
     */
    @Override
    public void onStartDragging() {
        bottomCardView.setTouchEnable(false);
        DepartureStationDialog.getInstance().setTouchEnable(getContext(), false);
        DepartureLiveGalleryView liveGalleryView = MapFlowCardManger.getInstance().getDepartureLiveGalleryView(getContext());
        if (liveGalleryView != null) {
            liveGalleryView.setConfirmBtnClickableAndEnable(false);
        }
        departurePin.removeDepartureBubble();
        if (walkRoute != null) {
            walkRoute.remove();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * True only for the status types "loc_inaccurate_new", "loc_outdated" and "loc_unstable";
     * false for a null poi, missing extend_info or any other status.
     */
    public static boolean isLocAbnormal(RpcPoi center) {
        if (center != null && center.extend_info != null && (TextUtils.equals(center.extend_info.statusType, "loc_inaccurate_new") || TextUtils.equals(center.extend_info.statusType, "loc_outdated") || TextUtils.equals(center.extend_info.statusType, "loc_unstable"))) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the location button style: abnormal when the departure is location-abnormal,
     * operation when the user moved the pin, normal otherwise. A one-time tip may be shown after a
     * drag.
     */
    public final void updateLocationTips(boolean isAbnormal) {
        if (isAbnormal) {
            locationButton.switchAbnormalStyle();
        } else {
            // The tip counter is keyed by the user id when one exists, and by "-1" otherwise.
            String phoneId = "-1";
            String locationTips = null;
            if (SyncLocStatusHolder.getSyncLocStatus() == LocationStatus.OPERATION) {
                locationButton.switchOperationStyle();
                String reason = SyncLocStatusHolder.getUpdateReason();
                if (reason != null && reason.endsWith("dragMap")) {
                    if (mPoiSelectParam != null && mPoiSelectParam.getUserInfoCallback != null && !TextUtils.isEmpty(mPoiSelectParam.getUserInfoCallback.getUid())) {
                        phoneId = mPoiSelectParam.getUserInfoCallback.getUid();
                    }
                    // The tip text is loaded only while the counter returned for this key is below
                    // 1, and tipsSwCntAndInc is given the key each time the tip is considered.
                    int count = LocationStatusKt.tipsSwCntAndInc(LocationStatus.OPERATION, getActivity(), phoneId);
                    if (count < 1) {
                        try {
                            // The string is taken from a configuration context in the current app
                            // language, which may differ from the system locale. On any exception
                            // the fragment's own resources are used instead.
                            Locale newLocal = Locale.forLanguageTag(LocaleCodeHolder.getInstance().getCurrentLang());
                            Configuration conf = new Configuration(getResources().getConfiguration());
                            conf.setLocale(newLocal);
                            Context context = getContext();
                            Context conf2Ctx = context.createConfigurationContext(conf);
                            locationTips = conf2Ctx.getString(R.string.drag_map_comcation_msg);
                        } catch (Exception e) {
                            locationTips = getString(R.string.drag_map_comcation_msg);
                        }
                    }
                }
                if (!TextUtils.isEmpty(locationTips)) {
                    locationTipsGroup.setVisibility(View.VISIBLE);
                    if (locationTipsView != null) {
                        // The "   X" suffix marks the tip as closable, and lifting a finger on it
                        // hides the tip group.
                        locationTipsView.setText(locationTips + "   X");
                    }
                }
            } else {
                locationButton.switchNormalStyle();
                locationTipsGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws a walking route from the last known fix to the departure point. It removes the route
     * after destroy, after a location error or for a null point.
     */
    public final void updateWalkRoute(RpcPoi center) {
        if (destroyed || !locationValid || center == null) {
            if (walkRoute != null) {
                walkRoute.remove();
            }
            return;
        }
        // Without an effective fix, a route object or base info, the current route is left
        // unchanged.
        DIDILocation location = getLastKnownLocation();
        if (location != null && location.isEffective() && walkRoute != null && center.isBaseInforNotEmpty()) {
            LatLng startPoint = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng endPoint = new LatLng(center.base_info.lat, center.base_info.lng);
            double distance = LatLngUtil.getDistance(startPoint.longitude, startPoint.latitude, endPoint.longitude, endPoint.latitude);
            // Only departures closer than 500 m get a route: 320 m adds one, 800 m removes it.
            if (distance < 500.0d) {
                walkRoute.add(startPoint, endPoint);
            } else {
                walkRoute.remove();
            }
        }
    }

    /**
     * Forwards each fix to MyLocation, the pin and the route, then marks location as valid.
     */
    @Override
    public void handleLocationChanged(DIDILocation location) {
        super.handleLocationChanged(location);
        MyLocation myLocation = getMyLocation();
        if (myLocation != null) {
            myLocation.onLocationChanged(location);
        }
        // After a location error the first new fix redraws the route for the current departure, if
        // there is one.
        if (!locationValid) {
            if (departureAddress != null) {
                locationValid = true;
                updateWalkRoute(departureAddress.getAddress());
            }
        }
        if (departurePin != null) {
            departurePin.updateCurrentLocation(location);
        }
        if (walkRoute != null && location != null) {
            walkRoute.update(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        locationValid = true;
    }

    /**
     * Marks location invalid, removes the route and destroys MyLocation. startMyLocation builds a
     * new one when it is next called.
     */
    @Override
    public void handleLocationError(int errorCode, ErrInfo errInfo) {
        super.handleLocationError(errorCode, errInfo);
        locationValid = false;
        if (walkRoute != null) {
            walkRoute.remove();
        }
        MyLocation myLocation = getMyLocation();
        if (myLocation != null) {
            myLocation.destroy();
        }
    }

    /**
     * Returns null when no location manager is available. Inside China the no-argument overload is
     * used; outside China the int overload is called with 0.
     */
    public DIDILocation getLastKnownLocation() {
        DIDILocation location = null;
        DIDILocationManager locationManager = DIDILocationManager.getInstance(getContext());
        if (locationManager != null) {
            if (isChina) {
                location = locationManager.getLastKnownLocation();
            } else {
                location = locationManager.getLastKnownLocation(0);
            }
        }
        return location;
    }

    /**
     * Returns false without a map, a fence or polygon points. Otherwise the fence points are
     * converted to LatLng and tested with the map's polygon check.
     */
    public final boolean isInFenceArea(FenceInfo areaFieldsInfo, LatLng centerPoint) {
        if (map != null && null != areaFieldsInfo) {
            List<FenceLatLng> fenceAreaInfos = areaFieldsInfo.polygon;
            if (!CollectionUtil.isEmpty(fenceAreaInfos)) {
                ArrayList<LatLng> latLngList = new ArrayList<>(fenceAreaInfos.size());
                for (FenceLatLng latLng : fenceAreaInfos) {
                    latLngList.add(new LatLng(latLng.lat, latLng.lng));
                }
                return PolygonUtil.containsLatLng(map, latLngList, centerPoint);
            }
        }
        return false;
    }

    /**
     * Delivers a selection to the caller. The poi is uploaded through the list fragment if it is
     * attached, the location status is reset, and an AddressResult with an isInFence flag is sent
     * to the caller's callback with requestCode.
     */
    public void setResultBack(int addressType, RpcPoi selectedPoi) {
        PoiBaseLog.i(TAG,"setResultBack requestCode:"+requestCode);
        PoiBaseBamaiLog.i(TAG,"setResultBack() type==" + addressType + " address==" + selectedPoi);
        if (addressListFragment != null && addressListFragment.isAdded()) {
            addressListFragment.uploadPoi(mPoiSelectParam, selectedPoi);
        }
        // The reset runs before the result is built, so the caller receives the poi in its reset
        // state.
        PoiSelectUtils.resetLocStatusNormal(selectedPoi, departureAddress);
        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = addressType;
        result.address = selectedPoi;
        result.isRec = false;
        boolean isInFence = false;
        // isInFence is true only for a real address, not a placeholder, that has additional fences
        // and lies inside at least one of them.
        if (null != departureAddress && null != departureAddress.getAddress() && departureAddress.getAddress().isBaseInforNotEmpty() && !"android_default".equals(departureAddress.getAddress().base_info.srctag) && !CollectionUtil.isEmpty(departureAddress.getAdditionalFences())) {
            for (FenceInfo fenceInfo : departureAddress.getAdditionalFences()) {
                if (isInFenceArea(fenceInfo, new LatLng(departureAddress.getAddress().base_info.lat, departureAddress.getAddress().base_info.lng))) {
                    isInFence = true;
                    break;
                }
            }
        }
        result.isInFence = isInFence;
        intent.putExtra("ExtraAddressResult", result);
        intent.putExtra("poi_departure_confirm_map_select_address", selectedPoi);

        // The reverse-lookup poi and the full DepartureAddress are added only when a departure
        // exists.
        if (departureAddress != null) {
            intent.putExtra("ExtraUniverseAddress", departureAddress.getRegoPoi());
            intent.putExtra("ExtraDepartureAddress", this.departureAddress);
        }
        if (mPoiSelectParam.addressResultCallback != null) {
            mPoiSelectParam.addressResultCallback.onResult(requestCode, Activity.RESULT_OK, intent);
        }

        // With needCheckIntercept set, the page is left open after the result. Otherwise an
        // optional local broadcast is sent under "sdk_address_departure_selected_action", followed
        // by finishSelf.
        if (!mPoiSelectParam.needCheckIntercept) {
            if (mPoiSelectParam.isSendLocalBroadcast) {
                if (null != mPoiSelectParam.managerCallback) {
                    final Context app = getContext();
                    if (app != null) {
                        PoiBaseBamaiLog.i(TAG,"setResultBack() setResultBack sendBroadcast");
                        Intent intent2 = new Intent();
                        intent2.setAction("sdk_address_departure_selected_action");
                        intent2.putExtra("code", Activity.RESULT_OK);
                        intent2.putExtra("addressType", addressType);
                        intent2.putExtra("addr", this.departureAddress);
                        LocalBroadcastManager.getInstance(app).sendBroadcast(intent2);
                    }
                }
            }
            finishSelf();
        }
    }

    /**
     * Installed only in the params cloned for the list fragment. A list pick comes back here and,
     * if it is RESULT_OK with an AddressResult holding an address, the page returns to the map and
     * moves the pin there.
     */
    public final AddressResultCallback addressResultCallback = new AddressResultCallback() {

        @Override
        public void onResult(int requestCode, int resultCode, Intent intent) {
            PoiBaseLog.i(TAG,"onResult requestCode:"+requestCode+" resultCode:"+resultCode);
            if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("ExtraAddressResult")) {
                AddressResult result =
                        (AddressResult) intent.getSerializableExtra("ExtraAddressResult");
                if (result != null && result.address != null) {
                    enterMapPoiSelectPage();
                    handleSelectAddress(result.address);
                }
            }
        }
    };

    /**
     * Shows a chosen poi in the header and moves the pin to it at the default confirm zoom, using
     * the poi's coordinate type. The user's position goes along only when the last fix is
     * effective. The poi needs base_info and the pin must already exist.
     */
    public void handleSelectAddress(RpcPoi poi) {
        // update UI
        cityAndAddressItem.updateReverseRpcPoi(poi, 3);
        LatLng startPoint = new LatLng(poi.base_info.lat, poi.base_info.lng);
        DIDILocation location = getLastKnownLocation();
        LatLng cur = null;
        if (null != location && location.isEffective()) {
            cur = new LatLng(location.getLatitude(), location.getLongitude());
        }
        departurePin.setDepartureLocation(cur, startPoint, true, PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, poi.base_info.coordinate_type);
    }

}
