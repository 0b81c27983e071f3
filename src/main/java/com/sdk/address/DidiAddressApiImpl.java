/*
 * Implements the address API by building intents for the address pages and starting them for a
 * result, and preloads the city list in the background. The open* methods validate an AddressParam
 * and may throw AddressException. The select* and get*Intent methods take a PoiSelectParam, name
 * their pages by class-name string and all build through pageIntent; startPage and
 * startMiniBusPage add the request code, clear-top flags and the right-in transition. Fragment
 * variants find the host with hostOf, so a fragment that is not added starts nothing. A set theme
 * rides along as an extra on the open* intents.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.CommonAddressActivity;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.ParamUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

import java.io.IOException;
import java.util.concurrent.Executor;

public class DidiAddressApiImpl implements IDidiAddressApi {

    /**
     * Put into the open* intents as "extraTheme" only when non-null; the no-arg constructor leaves
     * it null.
     */
    private DidiAddressTheme theme = null;

    /**
     * Holds a freshly downloaded city list from its arrival until its background save finishes,
     * then is cleared unless a newer list replaced it.
     */
    public RpcCities cities;

    /**
     * Runs the cache read, the start of the network request and the save of preloaded cities, all
     * off the calling thread.
     */
    public Executor executor;

    /**
     * 私有化构造，类外不能创建.
     */
    DidiAddressApiImpl(DidiAddressTheme theme) {
        // AsyncTask.THREAD_POOL_EXECUTOR is a shared pool, so several preload tasks can run at the
        // same time.
        this.executor = AsyncTask.THREAD_POOL_EXECUTOR;
        //实现一些初始化的操作
        this.theme = theme;
    }

    /**
     * 包级私有的无参构造方法，所以Api对象只能在SDK内创建及管理
     */
    DidiAddressApiImpl() {
        this(null);
    }

    /**
     * 打开全功能地址选择页
     *
     * @param context 当前activity
     * @param param   入参
     */
    @Override
    public final void openAddress(final Activity context, AddressParam param, int resultCode)
            throws AddressException {
        // Defaults finishPrevious to true, so an AddressActivity already in the task is reused.
        openAddress(context, param, resultCode, true);
    }

    @Override
    public final void openAddress(Activity context, AddressParam param,
                                  int resultCode, boolean finishPrevious) throws AddressException {
        // A null activity returns silently; a null param is not checked here and goes on to
        // validateParam.
        if (context == null) {
            return;
        }
        launchAddressActivity(context, param, resultCode, finishPrevious);
    }

    private void launchAddressActivity(Activity context, AddressParam param, int resultCode,
                                       boolean finishPrevious) throws AddressException {
        //校验AddressParam的合法性
        ParamUtil.validateParam(param);

        // Any AddressException from validateParam leaves the method before the intent exists, so
        // no page starts.
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        if (finishPrevious) {
            // Clear-top with single-top brings an existing AddressActivity forward through
            // onNewIntent and finishes the pages above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivityForResult(intent, resultCode);
        // Must come right after the start to affect this transition: the page slides in from the
        // bottom and the current page gets no exit animation.
        context.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * @param fragment   当前的Fragment实体
     * @param param      入参实体
     * @param resultCode 跳转获取Result的时候需要使用的code
     */
    @Override
    public final void openAddress(Fragment fragment, AddressParam param,
                                  int resultCode) throws AddressException {
        // The fragment path always asks for finishPrevious, and launchAddressFromFragment adds the
        // clear-top flags in any case.
        openAddressFromFragment(fragment, param, resultCode, true);
    }

    private void openAddressFromFragment(Fragment fragment, AddressParam param,
                                         int resultCode, boolean finishPrevious) throws AddressException {
        // 1.参数检测
        if (fragment != null && fragment.isAdded()) {
            // A fragment that is not added has no activity to build the intent from, so nothing
            // happens until it is added.
            launchAddressFromFragment(fragment, param, resultCode, finishPrevious);
        }
    }

    /**
     * 打开全功能地址检索页 {@link AddressActivity}
     *
     * @param fragment       Fragment
     * @param param          AddressParam
     * @param finishPrevious boolean
     * @throws AddressException AddressException
     */
    private void launchAddressFromFragment(Fragment fragment, AddressParam param, int resultCode,
                                           boolean finishPrevious) throws AddressException {

        //校验AddressParam的合法性
        ParamUtil.validateParam(param);

        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SystemUtils.startActivityForResult(fragment, intent, resultCode);
        // getActivity is non-null here because openAddressFromFragment calls this only for an
        // added fragment.
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public final void openCommonAddress(Activity context, AddressParam param, int commonCode)
            throws AddressException {
        // finishPrevious is fixed to true; launchCommonAddressActivity adds the clear-top flags
        // unconditionally.
        launchCommonAddressActivity(context, param, commonCode, true);
    }

    private void launchCommonAddressActivity(Activity context, AddressParam param, int commonCode,
                                             boolean finishPrevious) throws AddressException {
        // Unlike openAddress, a null param returns here before any validation, so a null param
        // never throws on this path.
        if (context == null || param == null) {
            return;
        }

        //校验AddressParam的合法性，参数合法则打开CommonAddressActivity
        ParamUtil.validateRequestParam(param);
        // validateRequestParam is a different check from the validateParam used for the full
        // address page.
        Intent intent = new Intent(context, CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (theme != null) {
            intent.putExtra("extraTheme", theme);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, commonCode);
        // Common addresses slide in from the right, unlike the bottom-in animation of the address
        // page.
        context.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Start-up init of the address sdk for one business line: warms the city list for
     * that access key (the product line id) so the city page opens from the cache.
     */
    public final void init(Context context, int accessKeyId) {
        // Delegates entirely to preloadCities; the access key becomes its cityfrom argument.
        preloadCities(context, accessKeyId);
    }

    /**
     * 预先去加载城市列表，只有本地没有缓存时才从网络加载
     */
    @Override
    public final void preloadCities(Context context, int cityfrom) {
        // A null context does nothing, since the CityModel below is built from it.
        if (context == null) {
            return;
        }
        // One model is shared by the background read and by the callback that saves the result.
        final CityModel model = new CityModel(context);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                RpcCities city = (RpcCities) result;
                // Only a list with groups is kept; a null or empty result is dropped and nothing
                // is saved.
                if (city != null && !CollectionUtil.isEmpty(city.groups)) {
                    finishPreload(city);
                }
            }

            // A failed request is ignored; nothing gets cached, so the next preload finds no cache
            // and asks the network again.
            @Override
            public void onFailure(IOException e) {
            }

            private void finishPreload(final RpcCities cities) {
                // The list is published in the field before the save starts, so it is visible
                // while the save is pending.
                DidiAddressApiImpl.this.cities = cities;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        model.saveCityList(cities);
                        // Identity check: if a later preload replaced the field, this task leaves
                        // the newer list. Example: preload A stores A, preload B stores B before
                        // A's save ends, and A's task then sees B and keeps it.
                        if (DidiAddressApiImpl.this.cities == cities) {
                            DidiAddressApiImpl.this.cities = null;
                        }
                    }
                });
            }
        };

        Runnable task = new Runnable() {
            @Override
            public void run() {
                RpcCities cities = model.getCachedCityList();
                // Any cached list ends the preload; only a missing cache triggers the request, and
                // inside this branch cities is null, so the version sent is 0.
                if (cities == null) {
                    //没本地缓存才从网络读取，所以这个接口就是预请求
                    model.requestCityList(cities == null ? 0 : cities.version, cityfrom, callback);
                }
            }
        };
        // The whole check runs on the executor, so the caller never waits for the cache read.
        executor.execute(task);
    }

    @Override
    public final void openAddressWithExtra(Activity context, AddressParam param, int resultCode, boolean finishPrevious, String extra) {

    }

    // The address pages, named so that this api does not load them until one is opened.
    private static final String DEPARTURE_CONFIRM_PAGE = "com.sdk.address.address.confirm.departure.DepartureConfirmActivity";
    private static final String DESTINATION_CONFIRM_PAGE = "com.sdk.address.address.confirm.search.SearchConfirmActivity";
    private static final String POI_SELECT_PAGE = "com.sdk.address.address.view.PoiSelectActivity";
    private static final String STATION_SELECT_PAGE = "com.sdk.address.station.view.StationSelectActivity";
    private static final String WAY_POINT_PAGE = "com.sdk.address.waypointV6.WayPointActivityV6";
    // Key under which the opened page finds the request code.
    private static final String REQUEST_CODE = "request_code";

    /**
     * Builds an explicit intent from a class-name string, so the page class is resolved only when
     * the intent is started.
     */
    private static Intent pageIntent(Context context, String page, PoiSelectParam<?, ?> param) {
        Intent intent = new Intent();
        intent.setClassName(context, page);
        // This writes to the caller's param object itself, so the flag stays false after the call
        // returns.
        param.isFragmentStack = false;
        intent.putExtra("ExtraAddressParam", param);
        // Every page opened through here gets the status-bar listener extra set to false.
        intent.putExtra("status_bar_transparent_listener", false);
        return intent;
    }

    @Override
    public Intent getDepartureConfirmIntent(Activity activity, PoiSelectParam<?, ?> param) {
        return pageIntent(activity, DEPARTURE_CONFIRM_PAGE, param);
    }

    /**
     * recFlag ("y"/"n") is the caller's recommendation mark; the confirm page reads only the
     * map-choose type and the request code.
     */
    @Override
    public Intent getDestinationConfirmIntent(Activity activity, PoiSelectParam<?, ?> param, int requestCode,
                                              String entranceType, String recFlag) {
        // Only entranceType and requestCode are added; the caller still starts the intent, which
        // has no flags or transition.
        Intent intent = pageIntent(activity, DESTINATION_CONFIRM_PAGE, param);
        intent.putExtra("map_choose_type_param", entranceType);
        intent.putExtra(REQUEST_CODE, requestCode);
        return intent;
    }

    @Override
    public Intent getPoiSelectIntent(Activity activity, PoiSelectParam<?, ?> param) {
        return pageIntent(activity, POI_SELECT_PAGE, param);
    }

    @Override
    public Intent getWayPointsSelectIntent(Activity activity, PoiSelectParam<?, ?> param) {
        return pageIntent(activity, WAY_POINT_PAGE, param);
    }

    /**
     * Starts a page for a result, as the view-stack launchers do: nothing happens for a null
     * argument or a too-fast second tap; clearTop reuses a page already in the task.
     */
    private static void startPage(Activity activity, Fragment fragment, String page, PoiSelectParam<?, ?> param,
                                  int requestCode, boolean isClearTop, String requestCodeKey) {
        // The || chain stops at the first failure, so the click-interval check runs only when
        // activity and param are both present.
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) {
            return;
        }
        Intent intent = pageIntent(activity, page, param);
        // The request code goes into the intent under requestCodeKey as well as to
        // startActivityForResult, so the page can read it.
        intent.putExtra(requestCodeKey, requestCode);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Starting through the fragment routes the result to the fragment's onActivityResult;
        // otherwise the activity receives it.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // For fragment calls, activity is the host found by hostOf, so the transition is applied
        // to that host.
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Returns null for a null or detached fragment, which makes startPage and startMiniBusPage
     * return at their null check.
     */
    private static Activity hostOf(Fragment fragment) {
        return fragment != null && fragment.isAdded() ? fragment.getActivity() : null;
    }

    @Override
    public void selectDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode) {
        // The short overloads default isClearTop to true.
        selectDepartureConfirm(activity, param, requestCode, true);
    }

    @Override
    public void selectDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(activity, null, DEPARTURE_CONFIRM_PAGE, param, requestCode, isClearTop, REQUEST_CODE);
    }

    @Override
    public void selectDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode) {
        selectDepartureConfirm(fragment, param, requestCode, true);
    }

    @Override
    public void selectDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(hostOf(fragment), fragment, DEPARTURE_CONFIRM_PAGE, param, requestCode, isClearTop, REQUEST_CODE);
    }

    @Override
    public void selectDestinationConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String entranceType) {
        // Same guards as startPage, but no clear-top flags are added and recFlag is passed as
        // null.
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) {
            return;
        }
        activity.startActivityForResult(getDestinationConfirmIntent(activity, param, requestCode, entranceType, null), requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Opens the destination confirm page for a POI picked elsewhere; recFlag is the caller's
     * recommendation mark ("n" for a fresh pick, "o" when the caller prepared the param).
     */
    public void selectDestinationPoi(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String entranceType,
                                     String recFlag) {
        // Same path as selectDestinationConfirm, except that the caller's recFlag is handed on.
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) {
            return;
        }
        activity.startActivityForResult(getDestinationConfirmIntent(activity, param, requestCode, entranceType, recFlag), requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void selectPoiSelect(Activity activity, PoiSelectParam<?, ?> param, int requestCode) {
        selectPoiSelect(activity, param, requestCode, true);
    }

    @Override
    public void selectPoiSelect(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(activity, null, POI_SELECT_PAGE, param, requestCode, isClearTop, REQUEST_CODE);
    }

    @Override
    public void selectPoiSelect(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode) {
        selectPoiSelect(fragment, param, requestCode, true);
    }

    @Override
    public void selectPoiSelect(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(hostOf(fragment), fragment, POI_SELECT_PAGE, param, requestCode, isClearTop, REQUEST_CODE);
    }

    @Override
    public void selectStation(Activity activity, PoiSelectParam<?, ?> param, int requestCode) {
        // Station selection never adds the clear-top flags, from an activity or a fragment.
        startPage(activity, null, STATION_SELECT_PAGE, param, requestCode, false, REQUEST_CODE);
    }

    @Override
    public void selectStation(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode) {
        startPage(hostOf(fragment), fragment, STATION_SELECT_PAGE, param, requestCode, false, REQUEST_CODE);
    }

    // The way-point page reads its request code under its own key.
    @Override
    public void selectWayPointsV6(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(activity, null, WAY_POINT_PAGE, param, requestCode, isClearTop, "poi_confirm_to_sug_request_code_extra");
    }

    @Override
    public void selectWayPointsV6(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop) {
        startPage(hostOf(fragment), fragment, WAY_POINT_PAGE, param, requestCode, isClearTop, "poi_confirm_to_sug_request_code_extra");
    }
    private static final String MINI_BUS_DEPARTURE_PAGE = "com.sdk.address.address.confirm.departure.MiniBusDepartureConfirmActivity";
    private static final String MINI_BUS_DESTINATION_PAGE = "com.sdk.address.address.confirm.destination.MiniBusDestinationConfirmActivity";
    private static final String INTELLI_BUS_DIALOG_PAGE = "com.sdk.address.address.confirm.minibus.IntelliBusConfirmDialogActivity";

    /** Opens a minibus confirm page, which reads the entrance and the minibus type besides the param. */
    private static void startMiniBusPage(Activity activity, Fragment fragment, String page, PoiSelectParam<?, ?> param, int requestCode,
                                         String mapChooseType, boolean isClearTop, int miniBusType) {
        // Same guard and launch path as startPage; the request code always goes under
        // REQUEST_CODE, and the entrance and minibus type are added for the page.
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) {
            return;
        }
        Intent intent = pageIntent(activity, page, param);
        intent.putExtra(REQUEST_CODE, requestCode);
        intent.putExtra("map_choose_type_param", mapChooseType);
        intent.putExtra("param_mini_bus_type", miniBusType);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    @Override
    public void selectMiniBusDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(activity, null, MINI_BUS_DEPARTURE_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(hostOf(fragment), fragment, MINI_BUS_DEPARTURE_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDepartureConfirmDialog(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(activity, null, INTELLI_BUS_DIALOG_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDepartureConfirmDialog(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(hostOf(fragment), fragment, INTELLI_BUS_DIALOG_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDestinationConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(activity, null, MINI_BUS_DESTINATION_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDestinationConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(hostOf(fragment), fragment, MINI_BUS_DESTINATION_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDestinationConfirmDialog(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(activity, null, INTELLI_BUS_DIALOG_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }

    @Override
    public void selectMiniBusDestinationConfirmDialog(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType) {
        startMiniBusPage(hostOf(fragment), fragment, INTELLI_BUS_DIALOG_PAGE, param, requestCode, mapChooseType, isClearTop, miniBusType);
    }
}
