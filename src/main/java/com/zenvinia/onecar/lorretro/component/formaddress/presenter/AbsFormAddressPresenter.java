/*
 * Presenter base for the home form's start and destination fields: it fills the start from
 * location fixes and map-flow departure events, fills either field from suggestion-page results,
 * and writes each chosen address into the FormStore singleton before updating the view. Location
 * callbacks, departure events and suggestion results all read and write the shared flags
 * addressByUser, departureAtError, firstLocation and lastLocation. These flags decide whether a
 * new fix may move the start, whether a picked start is kept during a location outage, and which
 * show or hide events get published. onInit subscribes the event listeners and the lifecycle
 * callback, onStart and onStop attach and detach the location listeners only while pageActive, and
 * onRefresh and onPreDestroy clear pageActive and unsubscribe. One pending timeout task shows a
 * location hint and toast when no fix arrives after an error, while diversion tabs, destination
 * promotions and activity info feed the destination text and bubble.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.didi.at.core.annotation.ATRegisterProvider;
import com.didi.common.map.model.LatLng;
import com.didi.drouter.router.Request;
import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.address.address.AddressResult;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent;
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.ToastHandler;
import com.zenvinia.travel.psnger.model.event.CityChangEvent;
import com.zenvinia.onecar.business.car.util.TimeUtil;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.cashback.model.DestDiscount;
import com.zenvinia.onecar.lorretro.component.estimatecard.view.guide.ForceGuideManager;
import com.zenvinia.onecar.lorretro.component.formaddress.RouteSugParams;
import com.zenvinia.onecar.lorretro.component.formaddress.tab.model.KfHomeDiversionTabData;
import com.zenvinia.onecar.lorretro.component.formaddress.tab.store.KfHomeDiversionDataStore;
import com.zenvinia.onecar.lorretro.component.formaddress.view.IFormAddressView;
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.LorreTroPermissionUtil;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SugParamFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.DimensionExtKt;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.model.CommonAddressCallbackImp;
import com.sdk.poibase.AddressParam;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Subclasses may override shouldSkipAddress; the FormAddressCallBack methods implemented here are
 * the view's start and end taps.
 */
public abstract class AbsFormAddressPresenter extends IPresenter<IFormAddressView> implements IFormAddressView.FormAddressCallBack {

    /**
     * Home guess-bubble flags read by the estimate page's bubble-card tracking: whether the home
     * guess bubble was shown, and whether the user reached the estimate by tapping it.
     */
    private static boolean homeGuessBubbleShow;
    private static boolean clickGuessBubbleToEstimate;

    public static void setHomeGuessBubbleShow(boolean show) {
        homeGuessBubbleShow = show;
    }

    public static boolean isHomeGuessBubbleShow() {
        return homeGuessBubbleShow;
    }

    public static void setClickGuessBubbleToEstimate(boolean click) {
        clickGuessBubbleToEstimate = click;
    }

    /** The flag set by setClickGuessBubbleToEstimate. */
    public static boolean isHomeGuessBubbleClick() {
        return clickGuessBubbleToEstimate;
    }

    /**
     * Kept from the constructor; supplies the business context, the fragment used for the
     * activity-info view model, and the activity that is cast to MainActivity for the permission
     * check.
     */
    protected ComponentParams componentParams;
    /**
     * True from onInit or onSaveState until onRefresh or onPreDestroy; while false every location
     * callback returns at once, and onStart and onStop leave the location listeners alone.
     */
    protected boolean pageActive;

    private boolean addressByUser; //当前sug/map中的View是否由用户手动设置的(包括选点)
    private boolean departureAtError; // 当前是否因为定位服务不可用而显示的地址，以便定位服务恢复后移除该地址
    /**
     * Scoped to the component's fragment in onInit; its response data drives the destination
     * bubble through onActivityInfoChanged.
     */
    private ActivityInfoViewModel activityInfoViewModel;

    /**
     * True until the first location success or error callback; the first fix only records
     * lastLocation and does not refresh the departure, while later fixes may.
     */
    private boolean firstLocation = true;
    private DIDILocation lastLocation; // 上一次的定位结果
    private int locationDistanceThreshold = 15; // 移动15米以上/每次刷新定位
    private Runnable locationTimeoutTask; // 定位超时处理任务
    /**
     * Passed to the location controller in requestLocation and to every suggestion request's
     * AddressParam.
     */
    private String accKey;
    private int productId;
    private int lastCityId = -1; // city of the last start address; -1 until one is set
    private ComponentData destinationRecommendData; // latest "destination_recommend_dest" data of the home page

    /**
     * Measures how long MainActivity stayed in the background and hands that duration to
     * relocateAfterBackground when it comes back.
     */
    ActivityLifecycleManager.AbsActivityLifecycleCallbacks activityLifecycleCallback =
            new ActivityLifecycleManager.AbsActivityLifecycleCallbacks() {
                // -1 means no stop of MainActivity is pending; stops and starts of other
                // activities neither set nor consume it.
                long stoppedAt = -1;

                @Override
                public void onActivityStopped(Activity activity) {
                    if (activity instanceof MainActivity) {
                        stoppedAt = System.currentTimeMillis();
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Skips a start with no recorded stop, such as the very first one, and starts
                    // of other activities; resetting stoppedAt to -1 makes each stop trigger at
                    // most one relocation. Example: stopped at 1000 ms and started at 401000 ms
                    // gives a duration of 400000 ms.
                    if (stoppedAt < 0 || !(activity instanceof MainActivity)) {
                        return;
                    }

                    long duration = System.currentTimeMillis() - stoppedAt;
                    stoppedAt = -1;
                    relocateAfterBackground(duration);
                }
            };

    /**
     * 出发点加载成功的回调
     */
    private OnEventListener<DepartureAddress> departureSuccessListener = new OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String key, DepartureAddress departureAddress) {
            if (departureAddress != null) {
                LogUtil.logDebugRemote("departure:success:event=" + departureAddress.startRightSideDesc + "start_bottom_side_desc" + departureAddress.startBottomSideDesc);

                FormStore.AddressSrcType addressSrcType;

                // A start the user dragged or picked keeps the source BY_USER; otherwise the
                // address counts as a reverse-geocoded location result.
                addressSrcType = addressByUser ? FormStore.AddressSrcType.BY_USER
                        : FormStore.AddressSrcType.LOC_REVER;

                com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress convertResult =
                        DataConverter.convertDepartureAddress(departureAddress);
                // Station info and the stored uid change only when the departure's uid differs
                // from the stored one, so a repeated success for the same place keeps the existing
                // station info, while the departure extra info is replaced every time.
                String originUid = FormStore.getInstance().getExtraText();
                if (departureAddress.getAddress() != null && !originUid.equals(departureAddress.getAddress().uid)) {
                    FormStore.getInstance().setExtraText(departureAddress.getAddress().uid);
                    FormStore.getInstance().setStationInfo(departureAddress.stationInfo);
                    LogUtil.logDebugRemote("change stationInfo = " + (departureAddress.stationInfo == null ? "null"
                            : departureAddress.stationInfo.toString()));
                }
                FormStore.getInstance().setDepartureExtraInfo(departureAddress.extraInfo);
                // Stored as the start address; a non-empty lowAccuracyTip is appended to the shown
                // text by setAddress.
                setAddress(addressSrcType, true, convertResult.getAddress(), true, departureAddress.lowAccuracyTip);

                // The second line prefers the right-side description and falls back to the
                // bottom-side one, which may itself be empty.
                if (!TextKit.isEmpty(departureAddress.startRightSideDesc)) {
                    view.setStartAddressSecond(departureAddress.startRightSideDesc); // 有起点描述时直接使用
                } else {
                    setStartText(departureAddress.startBottomSideDesc);
                }

                onDepartureAddressChanged(departureAddress);
            }
        }
    };

    private OnEventListener<NullEvent> dragStartListener = new OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent nullEvent) {
            LogUtil.logDebug("departure:start drag");
            // From now on onLocationChanged no longer moves the departure to new fixes, because
            // that path runs only while addressByUser is false.
            addressByUser = true;

            view.showStartAddressLoading();
        }
    };

    private OnEventListener<NullEvent> homeEventListener = new OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent value) {
            // Leaving to the entrance clears the destination in both view and store; a reset click
            // marks the start as user-set so later fixes do not move it.
            if ("event_home_transfer_to_entrance".equals(key)) {
                view.setEndAddress("");
                FormStore.getInstance().setDestAddress(null);
            } else if ("event_home_reset_click".equals(key)) {
                addressByUser = true;
            }

        }
    };

    private OnEventListener<RouteSugParams> routeSugListener = new OnEventListener<RouteSugParams>() {
        @Override
        public void onEvent(String key, RouteSugParams routeSugParams) {
            // Coming from the route marks the force guide as refused, whereas a plain destination
            // tap clears that flag in onEndAddressClick.
            ForceGuideManager.Companion.setGuideRefused(true);
            goToDestSearch(routeSugParams == null ? null : routeSugParams.getQuery());
        }
    };

    private OnEventListener<NullEvent> departureLoadingListener = new OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent nullEvent) {
            LogUtil.logDebug("departure:loading");

            Address startAddress = FormStore.getInstance().getDepartAddress();
            // Only a start the user picked while no location was available keeps its picked text
            // here instead of the loading state; departureFailedListener applies the same rule.
            if (startAddress != null && lastLocation == null && addressByUser && departureAtError) {
                String prefixText = getAddressPrefix(startAddress);
                String addressText = prefixText + startAddress.getDisplayName();
                view.setStartAddressDefault(addressText);
            } else {
                view.showStartAddressLoading();
            }
        }
    };

    /**
     * 定位成功的回调
     */
    private final ILocation.ILocationChangedListener locationChangedListener = new ILocation.ILocationChangedListener() {

        @Override
        public void onLocationChanged(DIDILocation location) {
            LogUtil.logDebug("onLocationChanged");
            logLocateFrequency(location);

            // Nothing changes once both addresses are set or while the page is inactive, so a
            // filled form is never overwritten by a fix.
            if (FormStore.getInstance().hasBothAddresses() || !pageActive) {
                return;
            }

            // Any fix ends the error state and cancels a pending timeout, even a fix that the
            // distance check below then drops.
            departureAtError = false;
            cancelLocationTimeout();

            // lastLocation is not updated for a dropped fix, so distance is measured from the last
            // accepted fix: with a threshold of 15, a fix 10 m away is dropped, and a later one 20
            // m from the accepted fix is taken.
            if (lastLocation != null && location.distanceTo(lastLocation) < locationDistanceThreshold) {
                return; // 移动距离不足阈值，不更新View
            }

            // Recovery from an error, where the error listener cleared lastLocation and this is
            // not the first callback: the show events are republished and a user-set start is
            // redrawn at its stored coordinates, while a location-driven start is refreshed by the
            // block below, so exactly one refresh happens either way.
            if (lastLocation == null && !firstLocation) {
                // 上一次无location且显示过地址,更新判断依据，定位是否成功
                publishEvent("event_home_show_location");
                publishEvent("event_home_show_departure");
                publishEvent("event_car_sliding_start_loop");
                publishEvent("form_address_location_change");

                if (addressByUser) {
                    // With no stored start, addressToLatLng returns null and refreshDeparture
                    // publishes nothing.
                    LatLng loc = addressToLatLng(FormStore.getInstance().getDepartAddress());
                    refreshDeparture(loc);
                }
            }

            // A location-driven start follows each accepted fix after the first; the first fix
            // only sets firstLocation and lastLocation.
            if (!addressByUser && !firstLocation) {
                // 非第一次获取location，需要刷新地址
                LatLng loc = locationToLatLng(location);
                refreshDeparture(loc);
            }

            firstLocation = false;
            lastLocation = location;
        }

    };


    /**
     * 定位失败/关闭的回调
     */
    private final ILocation.ILocationErrorListener locationErrorListener = new ILocation.ILocationErrorListener() {

        @Override
        public final void onLocationError(int errorType, ErrInfo errInfo) {
            LogUtil.logDebug("onLocationError");
            if (FormStore.getInstance().hasBothAddresses() || !pageActive) {
                return;
            }

            // Called on every error, but scheduleLocationTimeout adds a task only when none is
            // pending.
            scheduleLocationTimeout();
            //收到过定位或第一次定位失败，且用户没有输入地址时，切定位不可用
            if ((lastLocation != null || firstLocation) && (!addressByUser || departureAtError)) {
                if (!departureAtError) { // 第一次出现错误时候才有
                    publishEvent("event_home_hide_departure");
                    publishEvent("event_car_sliding_stop_loop");
                    view.showStartAddressLoading();
                    // Clearing the stored start makes the timeout task show its hint text and
                    // makes goToDestSearch refuse a destination search.
                    FormStore.getInstance().setDepartAddress(null);
                }
                publishEvent("event_home_location_error");
                publishEvent("event_home_hide_location");
                publishEvent("form_address_location_error");
            }

            firstLocation = false;
            lastLocation = null;
        }

    };

    private OnEventListener<NullEvent> departureFailedListener = new OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent nullEvent) {
            LogUtil.logDebug("departure:failed");

            Address startAddress = FormStore.getInstance().getDepartAddress();
            if (startAddress != null && lastLocation == null && addressByUser && departureAtError) {
                String prefixText = getAddressPrefix(startAddress);
                String addressText = prefixText + startAddress.getDisplayName();
                view.setStartAddressDefault(addressText);
            } else {
                // Any other failure replaces the start text with the oc_form_address_error string
                // in the oc_color_FC9153 colour resource.
                view.setStartAddressWithColor(ResourcesHelper.b(context, R.string.oc_form_address_error), ResourcesHelper.a(context, R.color.oc_color_FC9153));
            }
        }
    };

    private OnEventListener<HashMap> sugResultListener = new OnEventListener<HashMap>() {
        @Override
        public void onEvent(String key, HashMap hashMap) {
            // The event carries the same request code, result code and intent that
            // onActivityResult receives, under these keys; the casts unbox, so both codes must be
            // present as integers.
            int requestCode = (int) hashMap.get("requestCode");
            int resultCode = (int) hashMap.get("resultCode");
            Intent data = (Intent) hashMap.get("intent");

            // Sug返回时不自动提交
            FormStore.getInstance().setAutoSubmit(false);
            handleActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Picks a relocation rule from the stored start's source: a BY_USER start is relocated only
     * after more than 900000 ms (15 minutes), a LOC_REVER start after more than 300000 ms (5
     * minutes), and any other source never. Example: 400000 ms relocates a LOC_REVER start but not
     * a BY_USER one.
     */
    private void relocateAfterBackground(long duration) {
        boolean requestLoc = true;

        switch (FormStore.getInstance().getDepartSrcType()) {
            case BY_USER:
                if (duration > 900000L) {
                    LogUtil.logDebug("TIME_RELOC_IN_BG_WHEN_CHANGED_BY_USER~~~~~");
                } else {
                    requestLoc = false;
                }
                break;
            case LOC_REVER:
                if (duration > 300000L) {
                    LogUtil.logDebug("TIME_RELOC_IN_BG~~~~~");
                } else {
                    // A short break keeps a located start in place by treating it as user-set, so
                    // onLocationChanged stops moving it.
                    addressByUser = true;
                    requestLoc = false;
                }
                break;
            default:
                requestLoc = false;
        }

        if (requestLoc) {
            requestLocation();
        }
    }

    /**
     * Requests location with the account key; success makes the start location-driven again and
     * redraws it, and failure clears it and schedules the timeout.
     */
    private void requestLocation() {
        // A filled form is left untouched, matching the checks at the top of each callback below.
        if (FormStore.getInstance().hasBothAddresses()) {
            return;
        }

        LocationController.getInstance().startLocationUpdates(context, new LocationController.OneCarLocationListener() {

            @Override
            public final void onLocation(DIDILocation location) {
                if (FormStore.getInstance().hasBothAddresses() || !pageActive) {
                    return;
                }

                firstLocation = false;
                // Relocation hands the start back to location, undoing the user flag set by a
                // drag, a reset click or a short background.
                addressByUser = false;
                lastLocation = location;

                cancelLocationTimeout();
                LatLng loc = locationToLatLng(location);
                refreshDeparture(loc);
                publishEvent("event_home_show_location");
                publishEvent("event_home_show_departure");
                publishEvent("event_car_sliding_start_loop");
                publishEvent("form_address_location_change");
            }

            @Override
            public final void onError(int errorType, ErrInfo errInfo) {
                if (FormStore.getInstance().hasBothAddresses() || !pageActive) {
                    return;
                }

                firstLocation = false;
                lastLocation = null;
                // Unlike locationErrorListener, this path always clears the start and hides the
                // departure, whether or not the user picked it.
                scheduleLocationTimeout();
                publishEvent("event_home_hide_location");
                publishEvent("event_home_hide_departure");
                publishEvent("event_car_sliding_stop_loop");
                publishEvent("form_address_location_error");
                view.showStartAddressLoading();
                FormStore.getInstance().setDepartAddress(null);
            }

            @Override
            public final void onStatusUpdate(String provider, int status, String msg) {
            }

        }, getAccKey());
    }


    /**
     * Adds a task only when none is pending, with a delay argument of 10000 ms; the field is
     * cleared only by cancelLocationTimeout, so after the task has run, further calls add nothing
     * until a fix cancels it.
     */
    private void scheduleLocationTimeout() {
        if (locationTimeoutTask == null) {
            locationTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // With no start address, the start line shows a hint chosen by
                    // isLocationSwitchOn: the sys-off hint when it returns true, the
                    // location-error hint otherwise.
                    if (FormStore.getInstance().getDepartAddress() == null) {
                        int res = isLocationSwitchOn()
                                ? R.string.oc_form_address_start_loc_sys_off_hint
                                : R.string.oc_form_address_start_loc_err_hint;
                        view.setStartAddressWithColor(ResourcesHelper.b(context, res), ResourcesHelper.a(context, R.color.oc_color_FC9153));
                    }
                    if (!ActivityLifecycleManager.a().c()) {
                        return;
                    }

                    // The toast appears only when isLocationSwitchOn returns false: the no-start
                    // message without a start address, the location-error message with one.
                    if (!isLocationSwitchOn()) {
                        if (FormStore.getInstance().getDepartAddress() == null) {
                            showErrorToast(R.string.oc_form_address_no_start);
                        } else {
                            showErrorToast(R.string.oc_form_location_error);
                        }
                    }
                }
            };
            UiThreadHandler.a(locationTimeoutTask, 10000L);
        }
    }

    /**
     * Returns true only when the Apollo switch is on, a context exists and
     * LocationSystemSwitchManager.isLocationSwitchOff reports true for the application context;
     * every other case gives false.
     */
    private boolean isLocationSwitchOn() {
        if (!LocationSystemSwitchManager.isApolloSwitchOn()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        return LocationSystemSwitchManager.isLocationSwitchOff(context.getApplicationContext());
    }

    /**
     * Builds an error toast with gravity 0 from a string resource and passes it to showToast.
     */
    private void showErrorToast(@StringRes int msg) {
        ToastHandler.ToastInfo toast = new ToastHandler.ToastInfo();
        toast.setType(ToastHandler.ToastType.ERROR);
        toast.setGravity(0);
        toast.setMessage(ResourcesHelper.b(context, msg));
        showToast(toast);
    }

    /**
     * Removes the pending task and clears the field so that scheduleLocationTimeout can add a new
     * one.
     */
    private void cancelLocationTimeout() {
        if (locationTimeoutTask != null) {
            UiThreadHandler.b(locationTimeoutTask);
            locationTimeoutTask = null;
        }
    }

    /**
     * The context comes from the params' business context; accKey and productId are only read back
     * for location and suggestion requests.
     */
    public AbsFormAddressPresenter(ComponentParams params, String accKey, int productId) {
        super(params.businessContext.getContext());
        this.componentParams = params;
        this.accKey = accKey;
        this.productId = productId;
    }

    @Override
    @ATRegisterProvider
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);

        pageActive = true;

        registerHomeListeners();
        registerDepartureListeners();
        ActivityLifecycleManager.a().a(activityLifecycleCallback);

        // Restores the flags from the stored departure source, so a presenter created after the
        // user picked a start keeps it fixed, and one picked during a location outage keeps
        // showing it.
        if (FormStore.getInstance().getDepartSrcType() == FormStore.AddressSrcType.BY_USER) {
            addressByUser = true;
        }

        if (FormStore.getInstance().getDepartSrcType() == FormStore.AddressSrcType.BY_USER_AT_ERROR) {
            addressByUser = true;
            departureAtError = true;
        }

        // Observed with the component's fragment as lifecycle owner, so updates follow that
        // fragment's lifecycle.
        activityInfoViewModel = ViewModelProviders.of(componentParams.getFragment()).get(ActivityInfoViewModel.class);
        activityInfoViewModel.getResponseData().observe(componentParams.getFragment(), this::onActivityInfoChanged);
    }

    private String getAccKey() {
        return accKey;
    }

    private int getProductId() {
        return productId;
    }

    @Override
    protected final void onStart() {
        super.onStart();
        LogUtil.logDebugRemote("page status: onPageStart ");
        // Locating follows start and stop only while pageActive; after onRefresh these calls do
        // nothing.
        if (pageActive) {
            startLocating();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        LogUtil.logDebugRemote("page status: onPageStop ");
        if (pageActive) {
            stopLocating();
        }
    }

    @Override
    protected final void onSaveState(Bundle state) {
        super.onSaveState(state);
        // Reactivates the page: the store is reset and the end text cleared before the listeners
        // are registered again and locating restarts, so the form starts empty.
        pageActive = true;

        FormStore.getInstance().reset();
        view.setEndAddress("");
        registerDepartureListeners();
        startLocating();
        registerHomeListeners();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Undoes what onSaveState sets up; pageActive false also makes onStart and onStop skip
        // locating.
        pageActive = false;
        unregisterDepartureListeners();
        stopLocating();
        unregisterHomeListeners();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();

        pageActive = false;
        unregisterHomeListeners();
        unregisterDepartureListeners();
        // The pending timeout task is cancelled as well, so it cannot write to the view after
        // destruction.
        ActivityLifecycleManager.a().b(activityLifecycleCallback);
        cancelLocationTimeout();
    }

    /**
     * Subscribed in onInit and onSaveState and removed in onRefresh and onPreDestroy; the keys
     * here must match those in unregisterDepartureListeners.
     */
    private void registerDepartureListeners() {
        subscribeEvent("event_to_form_departure_load_failed", departureFailedListener);
        subscribeEvent("event_to_form_departure_loading", departureLoadingListener);
        subscribeEventForType("event_to_form_departure_start_drag", dragStartListener, NullEvent.class);
        subscribeEvent("event_to_form_departure_load_success_from_map_flow", departureSuccessListener);
    }

    private void unregisterDepartureListeners() {
        unsubscribeEvent("event_to_form_departure_load_failed", departureFailedListener);
        unsubscribeEvent("event_to_form_departure_loading", departureLoadingListener);
        unsubscribeEvent("event_to_form_departure_start_drag", dragStartListener);
        unsubscribeEvent("event_home_transfer_to_entrance", homeEventListener);
        unsubscribeEvent("event_to_form_departure_load_success_from_map_flow", departureSuccessListener);
    }

    private void registerHomeListeners() {
        subscribeEvent("event_route_to_sug_end", routeSugListener);
        subscribeEvent("event_home_sug_back", sugResultListener);
        subscribeEvent("event_home_transfer_to_entrance", homeEventListener);
        subscribeEvent("event_home_reset_click", homeEventListener);
    }

    private void unregisterHomeListeners() {
        unsubscribeEvent("event_route_to_sug_end", routeSugListener);
        unsubscribeEvent("event_home_sug_back", sugResultListener);
        unsubscribeEvent("event_home_transfer_to_entrance", homeEventListener);
        unsubscribeEvent("event_home_reset_click", homeEventListener);
    }

    @Override
    public final void onStartAddressClick() {
        LorreTroOmegaHelper.trackEventWithParam("kf_home_pickup_ck", "tabname", FormStore.getInstance().getDepartTime());
        // When the OneLoginFacade and "kf_map_force_login" check passes, OneLoginFacade is called
        // instead of opening the start search; request code 1 marks the result as a start address.
        if (!OneLoginFacade.b().a() && Apollo.a("kf_map_force_login").b()) {
            OneLoginFacade.a().b(context);
        } else {
            redirectToSug(1, 1, null);
        }
        // The location permission check runs after either branch and needs the component's
        // activity to be a MainActivity.
        LorreTroPermissionUtil.checkLocPermission(context, (MainActivity) componentParams.getActivity());
    }

    @Override
    public final void onEndAddressClick() {
        LorreTroOmegaHelper.trackEventWithParam("kf_home_dest_ck", "tabname", FormStore.getInstance().getDepartTime());
        ForceGuideManager.Companion.setGuideRefused(false);
        goToDestSearch(null);
        LorreTroPermissionUtil.checkLocPermission(context, (MainActivity) componentParams.getActivity());
    }

    private void goToDestSearch(String query) {
        // A destination search needs a start first; without one only the no-start toast appears.
        // Request code 2 marks the result as a destination.
        if (FormStore.getInstance().getDepartAddress() == null) {
            showErrorToast(R.string.oc_form_address_no_start);
        } else {
            if (!OneLoginFacade.b().a() && Apollo.a("kf_map_force_login").b()) {
                OneLoginFacade.a().b(context);
            } else {
                redirectToSug(2, 2, query);
            }
        }
    }

    /**
     * Writes straight to the start's second line; departureSuccessListener uses it for the
     * bottom-side description.
     */
    public final void setStartText(String txt) {
        view.setStartAddressSecond(txt);
    }

    /**
     * The listeners are added on every start; with no last known location the error listener is
     * called directly with type 0 and null info, so the error path runs without waiting for a
     * callback.
     */
    private void startLocating() {
        LocationPerformer.getInstance().addLocationChangedListener(locationChangedListener);
        LocationPerformer.getInstance().addLocationErrorListener(locationErrorListener);

        if (DIDILocationManager.getInstance(context).getLastKnownLocation() == null) {
            locationErrorListener.onLocationError(0, null);
        }
    }

    private void stopLocating() {
        LocationPerformer.getInstance().removeLocationChangedListener(locationChangedListener);
        LocationPerformer.getInstance().removeLocationErrorListener(locationErrorListener);
    }

    private void logLocateFrequency(DIDILocation location) {
        // Logs a timestamp followed by the provider, or by nothing for a null location.
        String timeStamp = TimeUtil.formatTime(System.currentTimeMillis());
        LogUtil.logDebugWithTag("LocateFrequency", timeStamp + (location != null ? location.getProvider() : ""));
    }

    /**
     * The suggestion page is opened by publishing an event; its result comes back through
     * event_home_sug_back or onActivityResult with the same request code.
     */
    private void redirectToSug(int addressType, int requestCode, String query) {
        HashMap<String, Object> evtParam = new HashMap<>();
        evtParam.put("param", buildSugParam(addressType, query));
        evtParam.put("requestCode", requestCode);
        publishEvent("event_home_redirect_sug", evtParam);
    }

    /**
     * 构建Sug页的AddressParam
     *
     * @param addressType 起点or终点
     */
    @NonNull
    private AddressParam buildSugParam(int addressType, String query) {
        // addressType 1 is the start and 2 the destination, as the callers pass them; only 2 gets
        // the destination extend params, and home and company entries are always hidden.
        AddressParam param = SugParamFactory.createAddressParam(context, addressType);
        param.addressType = addressType;
        param.productid = getProductId();
        param.showAllCity = true;
        param.showSelectCity = true;
        param.accKey = getAccKey();
        param.query = query;
        param.callerId = getCallerId();
        param.isShowCityIndexControlView = true;
        if (addressType == 2) {
            param.extendParams = getDestExtendParams();
        } else {
            param.extendParams = getDefaultExtendParams();
        }
        param.commonAddressCallback = new CommonAddressCallbackImp();
        param.isDispalyDestinationMapEntrance = true;
        hideHomeCompany(param);

        return param;
    }

    /**
     * 隐藏家 && 公司
     */
    private void hideHomeCompany(AddressParam param)
    {
        param.hideHomeCompany = true;
    }



    /**
     * Stores a start or destination in FormStore and updates the view; a null address is only
     * logged. For a start, the text is prefix plus display name, plus "    {departPauls}" when
     * that is non-empty, so name A with tip B shows "A    {B}".
     */
    protected final void setAddress(FormStore.AddressSrcType addressSrcType, boolean isStart, Address address, boolean autoSubmit, String departPauls) {
        FormStore formStore = FormStore.getInstance();

        if (address != null) {
            // 如果子类要求跳过多次相同地址的设置事件
            if (shouldSkipAddress(isStart, address)) {
                return;
            }

            // Captured before the write, so form_address_is_ready fires only on the change from an
            // incomplete form to one with both addresses.
            boolean isFirstTimeBothAddressSet = !formStore.hasBothAddresses();
            LogUtil.logDebugRemote("setAddress :isStart=" + isStart + ",address=" + address.toString());

            // A null or empty display name becomes an empty string before it is shown.
            String displayName = TextUtils.isEmpty(address.getDisplayName()) ? "" : address.getDisplayName();
            if (isStart) {
                formStore.setDepartAddress(address, addressSrcType);
                StringBuilder addressText = new StringBuilder();
                addressText.append(getAddressPrefix(address)).append(displayName);
                if (!TextKit.isEmpty(departPauls)) {
                    addressText.append("    {").append(departPauls).append("}");
                }
                view.setStartAddressDefault(addressText.toString());
                // A city change is announced only when a previous start city is known and differs:
                // lastCityId 1 and a new start in city 2 publish CityChangEvent(2), while the
                // first start only records its city.
                if (lastCityId != -1 && lastCityId != address.cityId) {
                    BaseEventPublisher.getInstance().publish("event_home_city_changed_from_start", new CityChangEvent(address.cityId));
                }
                lastCityId = address.cityId;
                publishEvent("form_start_address_is_ready");
            } else {
                formStore.setDestAddress(address, addressSrcType);
                // The destination field text is cleared rather than set to the picked name.
                view.setEndAddress("");
            }

            // 两个地址首次都设置完成时，发出一个复合事件
            if (isFirstTimeBothAddressSet && formStore.hasBothAddresses()) {
                publishEvent("form_address_is_ready");
            }
        } else {
            LogUtil.logDebug("setAddress null");
        }
    }

    // 如果子类想跳过多次设置相同地址的事件，需要实现这个，否则setAddress会
    // 默认设置所有的地址事件，可能会引起显示上的异常。
    public boolean shouldSkipAddress(boolean isStart, Address address) {
        return false;
    }

    // 地址显示的前缀。注意：目前只支持起点加前缀
    protected final String getAddressPrefix(Address address) {
        return "";
    }


    protected final void onDepartureAddressChanged(DepartureAddress departureAddress) {
    }

    /**
     * Null coordinates, such as those from addressToLatLng with no stored start, publish nothing.
     */
    protected final void refreshDeparture(LatLng loc) {
        if (loc != null) {
            publishEvent("event_home_refresh_departure", loc);
        }
    }

    /**
     * sug页的调用方id，默认为空
     */
    private String getCallerId() {
        return "";
    }

    /**
     * 起点sug页额外参数，默认为空
     */
    private String getDefaultExtendParams() {
        return "";
    }

    /**
     * 终点sug页额外参数，默认为空
     */
    private String getDestExtendParams() {
        return "";
    }

    private LatLng locationToLatLng(DIDILocation location) {
        // Null in gives null out, which refreshDeparture then ignores; addressToLatLng below
        // follows the same rule.
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    private LatLng addressToLatLng(Address address) {
        return address != null ? new LatLng(address.getLatitude(), address.getLongitude()) : null;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    protected final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the start (1) and destination (2) request codes are handled; resetSugState runs
        // even for a cancelled or empty result.
        if (requestCode == 1 || requestCode == 2) {

            resetSugState();

            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }

            // The intent extra is read as the address SDK's result type and converted by
            // DataConverter.
            AddressResult result = convertAddressResult((
                    com.sdk.address.address.AddressResult) data.getSerializableExtra("ExtraAddressResult"));

            // Runs for any successful result that carries data, even when the conversion yields
            // null.
            componentParams.businessContext.hideUnOpenReminder(true);

            if (result != null) {
                FormStore.AddressSrcType addressSrcType = FormStore.AddressSrcType.BY_USER;
                if (requestCode == 1) {
                    addressByUser = true;
                    // A start picked with no accepted fix is marked BY_USER_AT_ERROR:
                    // departureAtError lets the loading and failed listeners keep showing it,
                    // onInit restores it, and the departure is redrawn at the picked coordinates.
                    if (lastLocation == null) { // 定位没有生效时，需要显示地址
                        departureAtError = true;
                        addressSrcType = FormStore.AddressSrcType.BY_USER_AT_ERROR;
                        publishEvent("event_home_show_departure");
                        LatLng loc = addressToLatLng(result.address);
                        refreshDeparture(loc);
                    }
                }
                // Auto-submit is requested only for a destination result, that is request code 2.
                setAddress(addressSrcType, requestCode == 1, result.address, requestCode == 2, "");
            }
        }
    }


    /**
     * sug结果处理前重置状态，当前为空实现
     */
    private void resetSugState() {
    }

    private AddressResult convertAddressResult(
            com.sdk.address.address.AddressResult addressResult) {
        return DataConverter.convertAddressResult(addressResult);
    }

    /**
     * The home page's diversion tabs ("diversion_tab_list" of the bronze-door home request): shown
     * above the addresses; a picked tab is applied by handleDiversionTab.
     */
    public void setDiversionTabData(List<KfHomeDiversionTabData> tabList) {
        // The callback is a Kotlin function, so the lambda returns Unit.INSTANCE; the tab position
        // is not used.
        view.setDiversionTabData(tabList, (tab, position) -> {
            handleDiversionTab(tab);
            return Unit.INSTANCE;
        });
    }

    /**
     * A picked diversion tab: jump mode 1 opens its link at once (http links as web pages, others
     * through the router); jump mode 0 keeps the link (with the guide id as "guide") for the
     * estimate. A traffic id is stored and announced; the tab's tip becomes the destination text.
     */
    private void handleDiversionTab(KfHomeDiversionTabData dataModel) {
        String linkUrl = dataModel.getLinkUrl();
        // Jump mode 1 returns here without storing a traffic id or changing the destination text.
        if (!TextUtils.isEmpty(linkUrl) && dataModel.getJumpMode() == 1) {
            if (linkUrl.startsWith("http")) {
                DimensionExtKt.openUrl(context, linkUrl);
            } else {
                Request.a(linkUrl).i(context, null);
            }
            return;
        }
        if (!TextUtils.isEmpty(linkUrl) && dataModel.getJumpMode() == 0) {
            String url;
            try {
                if (!TextUtils.isEmpty(dataModel.getGuideId())) {
                    url = Uri.parse(linkUrl).buildUpon()
                            .appendQueryParameter("guide", dataModel.getGuideId()).build().toString();
                } else {
                    url = linkUrl;
                }
            } catch (Exception e) {
                url = linkUrl;
            }
            KfHomeDiversionDataStore.INSTANCE.setEstimateLinkUrl(url);
        }
        // The traffic id is stored and announced only when non-empty; the destination text below
        // is set for every tab that gets this far, including other jump modes and tabs without a
        // link.
        if (!TextUtils.isEmpty(dataModel.getKfTrafficId())) {
            KfHomeDiversionDataStore.INSTANCE.setKfTrafficId(dataModel.getKfTrafficId());
            BaseEventPublisher.getInstance().publish("event_home_diversion_tab_changed");
        }
        view.setEndAddress(dataModel.getEndingPointTip());
    }

    /**
     * The home page's destination promotion ("destination_promotion"): shown as the destination
     * bubble like the activity info's destDiscount; null hides the bubble.
     */
    public void setDestDiscountData(DestDiscount destDiscount) {
        if (destDiscount == null) {
            view.setBubble(null, null);
            return;
        }
        view.setBubble(destDiscount.text, destDiscount.icon);
        // Tracking fires only when a text is shown, as in onActivityInfoChanged.
        if (!TextUtils.isEmpty(destDiscount.text)) {
            LorreTroOmegaHelper.trackEvent("kf_cashBack_dest_tip_sw");
        }
    }

    /**
     * The home page's recommended destination ("destination_recommend_dest"); kept as the latest
     * data of that component (its templates are not rendered by the form address).
     */
    public void setDestinationRecommendDesData(ComponentData componentData) {
        destinationRecommendData = componentData;
    }

    private void onActivityInfoChanged(ActivityInfoResponse.ActivityInfoData info) {
        LogUtil.logDebugRemote("ActivityInfo FormAddressPresenter observe");
        // Unlike setDestDiscountData, missing info or a missing discount leaves the current bubble
        // as it is instead of hiding it.
        if (info != null && info.destDiscount != null) {
            DestDiscount discountInfo = info.destDiscount;
            view.setBubble(discountInfo.text, discountInfo.icon);
            if (!TextUtils.isEmpty(discountInfo.text)) {
                LorreTroOmegaHelper.trackEvent("kf_cashBack_dest_tip_sw");
            }
        }
    }
}
