/*
 * Declares the address-page entry points for callers. The open* methods take an AddressParam and
 * may throw AddressException. The get*Intent methods build a page intent from a PoiSelectParam,
 * and the select* methods start one for a result. Most select* methods come in Activity and
 * Fragment pairs, and two also have a short overload without isClearTop.
 */
package com.sdk.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;

/**
 * 外部纯粹只有使用权限，不能创建，更加没有revoke权限
 */
public interface IDidiAddressApi {

    /**
     * 地址搜索页其实是一个Activity，这里是使用
     *
     * @param context     当前的activity
     * @param param       必须包装{@link AddressParam}
     * @param requestCode 回调接收的时候使用的code
     * @throws AddressException 地址检索过程中出现的异常 {@link AddressException}
     */
    public void openAddress(Activity context, AddressParam param, int requestCode)
            throws AddressException;

    /**
     * When finishPrevious is true, an AddressActivity already in the task is reused through
     * clear-top and single-top.
     */
    public void openAddress(Activity context, AddressParam param, int requestCode, boolean finishPrevious)
            throws AddressException;

    /**
     * Nothing starts unless the fragment is added to an activity.
     */
    public void openAddress(Fragment context, AddressParam param, int requestCode)
            throws AddressException;

    public void openAddressWithExtra(Activity context, AddressParam param, int requestCode, boolean finishPrevious, String type);

    /**
     * Reads the local city list off the calling thread and asks the network only when none is
     * cached; cityfrom is passed on to that request.
     */
    public void preloadCities(Context context, int cityfrom);

    /**
     * 打开常用地址
     *
     * @param context    context Need Activity Context
     * @param param      AddressParam
     * @param requestCode startActivityForResult的requestCode
     */
    public void openCommonAddress(Activity context, AddressParam param, int requestCode)
            throws AddressException;

    /** The departure confirm page for param, ready to start for a result. */
    Intent getDepartureConfirmIntent(Activity activity, PoiSelectParam<?, ?> param);

    /** The destination confirm page; entranceType is the map-choose type the page reports. */
    Intent getDestinationConfirmIntent(Activity activity, PoiSelectParam<?, ?> param, int requestCode,
                                       String entranceType, String recFlag);

    /**
     * The intent carries the param but no request code, flags or transition; the caller starts it.
     */
    Intent getPoiSelectIntent(Activity activity, PoiSelectParam<?, ?> param);

    Intent getWayPointsSelectIntent(Activity activity, PoiSelectParam<?, ?> param);

    /**
     * Defaults isClearTop to true.
     */
    void selectDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode);

    void selectDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);

    /**
     * Needs an added fragment, and the result returns to that fragment.
     */
    void selectDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode);

    void selectDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);

    /**
     * Starts without clear-top flags; the request code is also put into the intent.
     */
    void selectDestinationConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String entranceType);

    void selectPoiSelect(Activity activity, PoiSelectParam<?, ?> param, int requestCode);

    void selectPoiSelect(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);

    void selectPoiSelect(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode);

    /** 站点(机场)选择页: the pick comes back as the "ExtraStationResult" Airport. */
    void selectStation(Activity activity, PoiSelectParam<?, ?> param, int requestCode);

    /**
     * Station pages never get the clear-top flags.
     */
    void selectStation(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode);

    void selectPoiSelect(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);

    /**
     * The request code is stored under a way-point key instead of the shared one.
     */
    void selectWayPointsV6(Activity activity, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);

    void selectWayPointsV6(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, boolean isClearTop);
    /** 小巴起点确认页; mapChooseType is the entrance ("rec_map_choose_t"/"sug_map_choose_t"), miniBusType 0 minibus, 1 intelligent */
    void selectMiniBusDepartureConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    /**
     * The fragment variant does nothing unless the fragment is added.
     */
    void selectMiniBusDepartureConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    /** 小巴起点确认 (弹窗样式) */
    void selectMiniBusDepartureConfirmDialog(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    void selectMiniBusDepartureConfirmDialog(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    /** 小巴终点确认页 */
    void selectMiniBusDestinationConfirm(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    void selectMiniBusDestinationConfirm(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    /** 小巴终点确认 (弹窗样式) */
    void selectMiniBusDestinationConfirmDialog(Activity activity, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);

    void selectMiniBusDestinationConfirmDialog(Fragment fragment, PoiSelectParam<?, ?> param, int requestCode, String mapChooseType, boolean isClearTop, int miniBusType);
}
