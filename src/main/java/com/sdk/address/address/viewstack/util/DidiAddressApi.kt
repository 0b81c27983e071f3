/*
 * Opens the address flow's screens (departure confirm, destination confirm, POI selection,
 * way-point and POI report) from either an Activity or a Fragment. Each launcher returns early on
 * missing input or a failed click-interval check. It then sets the param's isFragmentStack to
 * false, packs the param and flags into an Intent under fixed extra keys, and starts the screen.
 * Every launcher except startReportPoi starts the screen for a result and then plays a slide-in
 * transition. The Fragment overloads build the same Intents as the Activity ones, but also require
 * the fragment to be added and start the screen through SystemUtils.
 */
package com.sdk.address.address.viewstack.util

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.didi.sdk.apm.SystemUtils
import com.sdk.address.R
import com.sdk.address.address.confirm.departure.DepartureConfirmActivity
import com.sdk.address.address.confirm.search.SearchConfirmActivity
import com.sdk.address.address.view.PoiSelectActivity
import com.sdk.address.report.ReportPoiActivity
import com.sdk.address.util.PoiSelectorCommonUtil
import com.sdk.address.waypointV6.WayPointActivityV6
import com.sdk.poibase.PoiBaseLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

import java.util.ArrayList

/**
 * 调起确认页面和地址页
 *
 */
object DidiAddressApi {
    //请求码标记
    const val REQUEST_CODE = "request_code"

    /**
     * Returns false whenever addressResultCallback is absent, including when param is null.
     * Otherwise, showRightAreaType() equal to 2 is enough on its own. For any other value, or a
     * null sharePoiCallback, the favorites-manager entrance or isFragmentStack decides. For
     * example, a callback present with type 1 and both flags false gives false.
     */
    fun isViewStack(param: PoiSelectParam<*, *>?): Boolean {
        if (param?.addressResultCallback == null) return false

        return if (param.sharePoiCallback?.showRightAreaType() == 2) true
        else param.isShowFavoritesManagerEntrance || param.isFragmentStack
    }

    /**
     * 出发地确认页
     *
     * @param activity
     * @param param
     * @param requestCode 标记请求码
     * @param isClearTop 启动activity,在首页是否会产生多余的栈
     */
    fun selectDepartureConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean = true) {
        // Nothing is logged or started when the activity or param is null, or when
        // PoiSelectorCommonUtil.isClickIntervalOk() reports false.
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return

        PoiBaseLog.i("DidiAddressApi", "selectDepartureConfirm requestcode：$requestCode")

        val intent = Intent(activity, DepartureConfirmActivity::class.java)
        // The caller's own param object is changed here and stays changed after the call returns.
        // The extra is added only after this, so the Intent carries isFragmentStack as false.
        param.isFragmentStack = false
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra("ExtraAddressParam", param)
        // The request code goes both into the extras under REQUEST_CODE and to
        // startActivityForResult, so the started screen can read it too.
        intent.putExtra(REQUEST_CODE, requestCode)
        // With isClearTop (the default), CLEAR_TOP plus SINGLE_TOP applies when this activity
        // already exists in the task. In that case the activities above it are finished and the
        // existing instance receives the Intent in onNewIntent instead of being recreated.
        if (isClearTop) intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        activity.startActivityForResult(intent, requestCode)
        // Sets only an enter animation; 0 means the current screen gets no exit animation.
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }

    /**
     * 目的地确认页
     *
     * @param activity
     * @param param
     * @param requestCode 请求码标记
     * @param entranceType    入口
     */
    fun selectDestinationConfirm(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, entranceType: String) {
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return
        PoiBaseLog.i("DidiAddressApi", "selectDestinationConfirm requestcode：$requestCode")
        val intent = Intent(activity, SearchConfirmActivity::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        // The entrance type is forwarded under map_choose_type_param. This launcher takes no
        // isClearTop option, so it never adds the clear-top flags.
        intent.putExtra("map_choose_type_param", entranceType)
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra(REQUEST_CODE, requestCode)
        activity.startActivityForResult(intent, requestCode)
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }

    fun selectPoiSelect(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean = true) {
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) return

        PoiBaseLog.i("DidiAddressApi", "selectPoiSelect requestcode：$requestCode")
        val intent = Intent(activity, PoiSelectActivity::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra(REQUEST_CODE, requestCode)
        if (isClearTop) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        activity.startActivityForResult(intent, requestCode)
        // Unlike the other launchers, this one also gives the current screen an exit animation.
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, R.anim.poi_one_address_right_out)
    }

    /**
     * 从地址页、首页或者其他页到途径点页
     *
     * @param activity
     * @param param
     * @param requestCode
     */
    fun selectWayPoint(activity: Activity?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean = true) {
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) return

        PoiBaseLog.i("DidiAddressApi", "selectWayPoint requestcode：$requestCode")

        val intent = Intent(activity, WayPointActivityV6::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("status_bar_transparent_listener", false)
        // The way-point screen receives the request code under this key instead of REQUEST_CODE.
        intent.putExtra("poi_confirm_to_sug_request_code_extra", requestCode) // 标记是否是从确认页启动sug/地图页

        if (isClearTop) intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )

        activity.startActivityForResult(intent, requestCode)
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
    }

    /**
     * Uses plain startActivity, so no result comes back and there is no request code. No log line
     * or transition is produced either.
     */
    fun startReportPoi(activity: Activity?, param: PoiSelectParam<*, *>?, reportAddresses: ArrayList<RpcPoi>?, locationType: String?, fromPage: String) {
        if (activity == null || param == null || !PoiSelectorCommonUtil.isClickIntervalOk()) return
        val it = Intent()
        it.setClass(activity, ReportPoiActivity::class.java)
        param.isFragmentStack = false
        it.putExtra("poi_select_param ", param)
        it.putExtra("rpc_poi_list", reportAddresses)
        it.putExtra("from_page", fromPage)
        // The location_type extra is added only when the value has non-whitespace text. A null,
        // empty or blank value leaves it out.
        if (!locationType.isNullOrBlank()) it.putExtra("location_type", locationType)
        activity.startActivity(it)
    }

    /**
     * 出发地确认页
     *
     * @param fragment
     * @param param
     * @param requestCode 标记请求码
     */
    fun selectDepartureConfirm(
            fragment: Fragment?,
            param: PoiSelectParam<*, *>?,
            requestCode: Int,
            isClearTop: Boolean = true
    ) {
        // On top of the Activity overload's checks, the fragment must be added; otherwise the
        // method returns before the param is touched.
        if (fragment == null || !fragment.isAdded || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return
        PoiBaseLog.i("DidiAddressApi", "selectDepartureConfirm requestcode：$requestCode")
        val activity = fragment.activity
        val intent = Intent(activity, DepartureConfirmActivity::class.java)
        param.isFragmentStack = false
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra(REQUEST_CODE, requestCode)
        if (isClearTop) intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )

        // Started with the fragment instead of the activity. The transition is then applied on the
        // host activity, and only when that activity is non-null.
        SystemUtils.startActivityForResult(fragment, intent, requestCode)
        if (activity != null) {
            activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
        }
    }

    /**
     * 目的地确认页
     *
     * @param fragment
     * @param param
     * @param requestCode 标记请求码
     * @param entranceType
     */
    fun selectDestinationConfirm(
            fragment: Fragment?,
            param: PoiSelectParam<*, *>?,
            requestCode: Int,
            entranceType: String
    ) {
        if (fragment == null || !fragment.isAdded || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return
        PoiBaseLog.i("DidiAddressApi", "selectDestinationConfirm requestcode：$requestCode")
        val activity = fragment.activity
        val intent = Intent(activity, SearchConfirmActivity::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("map_choose_type_param", entranceType)
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra(REQUEST_CODE, requestCode)
        // Like its Activity counterpart, this never adds clear-top flags.
        SystemUtils.startActivityForResult(fragment, intent, requestCode)
        if (activity != null) {
            activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0)
        }
    }


    fun selectPoiSelect(
            fragment: Fragment?,
            param: PoiSelectParam<*, *>?,
            requestCode: Int ,

            isClearTop: Boolean = true
    ) {
        if (fragment == null || !fragment.isAdded || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return
        PoiBaseLog.i("DidiAddressApi", "selectPoiSelect requestcode：$requestCode")
        val activity = fragment.activity
        val intent = Intent(activity, PoiSelectActivity::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("status_bar_transparent_listener", false)
        intent.putExtra(REQUEST_CODE, requestCode)
        if (isClearTop) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }

        SystemUtils.startActivityForResult(fragment, intent, requestCode)
        // Both enter and exit animations are set, matching the Activity overload.
        if (activity != null) activity.overridePendingTransition(
                R.anim.poi_one_address_right_in,
                R.anim.poi_one_address_right_out
        )
    }

    fun selectWayPoint(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int, isClearTop: Boolean = true) {
        if (fragment == null || !fragment.isAdded || param == null || !PoiSelectorCommonUtil.isClickIntervalOk())
            return
        PoiBaseLog.i("DidiAddressApi", "selectWayPoint requestcode：$requestCode")
        val activity = fragment.activity
        val intent = Intent(activity, WayPointActivityV6::class.java)
        param.isFragmentStack = false
        intent.putExtra("ExtraAddressParam", param)
        intent.putExtra("status_bar_transparent_listener", false)
        // As in the Activity overload, the request code travels under the way-point key, not
        // REQUEST_CODE.
        intent.putExtra("poi_confirm_to_sug_request_code_extra", requestCode)
        if (isClearTop) {
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        SystemUtils.startActivityForResult(fragment, intent, requestCode)
        if (activity != null) activity.overridePendingTransition(
                R.anim.poi_one_address_right_in,
                0
        )
    }
}
