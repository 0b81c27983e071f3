/*
 * Presenter for the commute reminder settings screen. It loads the saved commute settings once and
 * pushes each field into the view, and it turns each user edit (work time, home time, the three
 * notification switches, or closing both reminders) into an update request. Every request sends a
 * clone of the shared commuteParam with one or two fields changed. The view is changed only after
 * the server answers with errno 0, and only while view.isDestroy is false. The two reminder
 * switches first require at least two common addresses.
 */
package com.sdk.address.commute.presenter

import android.content.Context
import android.text.TextUtils
import com.didi.sdk.util.ToastHelper
import com.sdk.address.R
import com.sdk.address.address.model.CommuteInfoModel
import com.sdk.address.address.model.SelectAddressModel
import com.sdk.address.util.CommonAddressTrack
import com.sdk.address.util.LogUtils
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.AddressParam
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.common.RpcCommon
import com.sdk.poibase.model.commute.CommuteParam
import com.sdk.poibase.model.commute.CommuteResult
import java.io.IOException

class TripRemindPresenter(
    mTargetView: ITripRemindContract.IView,
    mContext: Context,
    mAddressParam: AddressParam<*, *>
) :
    ITripRemindContract.IPresenter {
    private val view: ITripRemindContract.IView = mTargetView
    private val context: Context = mContext
    private val addressParam: AddressParam<*, *> = mAddressParam
    private val commuteInfoModel: CommuteInfoModel = CommuteInfoModel(context)
    /**
     * Built once from addressParam and used only as a template to clone, so values set by earlier
     * successful updates are not carried into later requests.
     */
    private val commuteParam: CommuteParam = CommuteParam.getCommuteParam(addressParam)
    /**
     * Created lazily by isCommonAddressIncomplete on first use and reused afterwards.
     */
    private var selectAddressModel: SelectAddressModel? = null


    /**
     * 通知到家提示
     */
    override fun updateTripMessageTips(isSwitchOn: Boolean) {
        // Clone so the shared template is not changed by this request; the switch is sent as 1 for
        // on and 0 for off.
        val param: CommuteParam = commuteParam.clone()
        param.commute_push_switch = if (isSwitchOn) 1 else 0
        // The view's switch state and the tracking event happen only after a successful update,
        // and the event reports the sent 1/0 value.
        requestCommuteUpdate(param) {
            view.updateTripMessageSwitchStatus(isSwitchOn)
            CommonAddressTrack.kf_address_setting_item_ck(
                CommonAddressTrack.BUSINESS_LINE_KF,
                CommonAddressTrack.FUNCTION_NAME_COMMUTE_MSG,
                param.commute_push_switch
            )
        }
    }

    /**
     * Shared update path: it shows the loading view, sends param, and on success hides the loading
     * view and runs onUpdated. A null result or nonzero errno is routed into onFail(null), which
     * hides the loading view and shows an error toast.
     */
    private fun requestCommuteUpdate(
        param: CommuteParam,
        onUpdated: () -> Unit
    ) {
        LogUtils.i(TAG, "getCommuteInfo()")
        view.showLoadingView(true)

        commuteInfoModel.updateCommuteInfo(param, object : IHttpListener<CommuteResult> {
            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.i(TAG, "onSuccess() commuteResult== $commuteResult")
                // A null result maps to -1, so a missing response and a server error both fail the
                // check below.
                val errno: Int = commuteResult?.errno ?: -1
                if (commuteResult == null || errno != 0) {
                    onFail(null)
                    return
                }
                // The errno check comes first so failures reach onFail, which does its own
                // destroyed check; a destroyed view gets no UI calls and onUpdated is skipped.
                if (view.isDestroy) {
                    return
                }
                view.hideLoadingView()
                onUpdated()
            }

            override fun onFail(e: IOException?) {
                LogUtils.i(TAG, "onFail() Error: $e")
                if (view.isDestroy) {
                    return
                }
                view.hideLoadingView()
                // The network-error message is shown when PoiSelectUtils classifies e as a network
                // exception; any other failure gets the generic error message.
                if (PoiSelectUtils.isNetException(e)) {
                    ToastHelper.showShortInfo(
                        context,
                        R.string.poi_one_address_error_net
                    )
                } else {
                    ToastHelper.showShortInfo(
                        context,
                        R.string.poi_one_address_error_message
                    )
                }

            }

        })
    }


    /**
     * Loads the current settings without a loading view and reports the outcome to the host
     * through notifyHostActivityResult, true after all fields are applied and false on any
     * failure.
     */
    override fun getCommuteInfo() {
        LogUtils.i(TAG, "getCommuteInfo()")

        commuteInfoModel.getCommuteInfo(commuteParam, object : IHttpListener<CommuteResult> {

            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.i(TAG, "onSuccess() commuteResult== $commuteResult")
                val commuteInfo = commuteResult?.commuteInfo
                // A missing commuteInfo is checked before errno; either case goes to onFail(null).
                if (commuteInfo == null) {
                    onFail(null)
                    return
                }

                val errno: Int = commuteResult?.errno ?: -1
                if (errno != 0) {
                    onFail(null)
                    return
                }

                if (view.isDestroy) {
                    return
                }

                // Empty times are skipped, so the view keeps whatever it already shows.
                if (!TextUtils.isEmpty(commuteInfo.toWorkTime)) {
                    //上班时间
                    view.updateWorkTime(commuteInfo.toWorkTime)
                }

                if (!TextUtils.isEmpty(commuteInfo.toHomeTime)) {
                    //下班时间
                    view.updateHomeTime(commuteInfo.toHomeTime)
                }

                // Visibility is always applied, but the two reminder switches and their summaries
                // are set only when the server says to show them. For every flag, only the value 1
                // means on.
                view.updateRemindVisible(commuteInfo.showCommuteSwitch)
                if (commuteInfo.showCommuteSwitch) {
                    //异常提醒开关
                    view.updateAbnormalRemindSwitch(commuteInfo.trafficNotificationSwitch == 1)
                    // 异常推送文案
                    if (!TextUtils.isEmpty(commuteInfo.trafficNotificationText)) {
                        view.updateAbnormalRemindSummary(commuteInfo.trafficNotificationText)
                    }

                    //是否显示到网约车通知
                    view.updateDailyTaxiSwitch(commuteInfo.hailingNotificationSwitch == 1)
                    // 到网约车通知
                    if (!TextUtils.isEmpty(commuteInfo.hailingNotificationText)) {
                        view.updateDailyTaxiSummary(commuteInfo.hailingNotificationText)
                    }
                }

                //通知到家提示
                view.updateTripMessageSwitchStatus(commuteInfo.isTripMessageTipsOpen == 1)

                view.notifyHostActivityResult(true)
            }

            override fun onFail(e: IOException?) {
                LogUtils.i(TAG, "onFail() Error: $e")
                if (view.isDestroy) {
                    return
                }
                // Failure is reported to the host without a toast, unlike the update path.
                view.notifyHostActivityResult(false)
            }
        })
    }

    /**
     * No request is sent for a null or empty new time, or when it equals the old time exactly
     * (TextUtils.equals compares the strings). On success the view is set to newTime.
     */
    override fun updateWorkTime(oldTime: String, newTime: String?) {
        LogUtils.i(TAG, "updateWorkTime() oldTime== $oldTime  newTime== $newTime")
        if (newTime == null || newTime.isEmpty()) {
            return
        }
        if (TextUtils.equals(oldTime, newTime)) {
            return
        }
        val param: CommuteParam = commuteParam.clone()
        param.toWorkTime = newTime
        requestCommuteUpdate(param) {
            view.updateWorkTime(newTime)
        }
    }

    /**
     * Same rules as updateWorkTime, applied to the home time field.
     */
    override fun updateHomeTime(oldTime: String, newTime: String?) {
        LogUtils.i(TAG, "updateHomeTime() oldTime== $oldTime  newTime== $newTime")
        if (newTime == null || newTime.isEmpty()) {
            return
        }
        if (TextUtils.equals(oldTime, newTime)) {
            return
        }
        val param: CommuteParam = commuteParam.clone()
        param.toHomeTime = newTime
        requestCommuteUpdate(param) {
            view.updateHomeTime(newTime)
        }

    }

    /**
     * With fewer than two common addresses, the user sees a toast and no request is sent,
     * whichever way the switch was turned.
     */
    override fun updateAbnormalRemindSwitch(trafficNotificationSwitch: Boolean) {
        LogUtils.i(TAG, "updateAbnormalRemindSwitch() switch== $trafficNotificationSwitch")
        if (isCommonAddressIncomplete()) {
            ToastHelper.showShortInfo(
                context,
                R.string.commute_text_set_common_addresses_first
            )
            return
        }
        val param: CommuteParam = commuteParam.clone()
        param.trafficNotificationSwitch = if (trafficNotificationSwitch) 1 else 0
        requestCommuteUpdate(param) {
            view.updateAbnormalRemindSwitch(trafficNotificationSwitch)
            // The extra confirmation toast appears only when the reminder was successfully turned
            // off.
            if (!trafficNotificationSwitch) {
                ToastHelper.showShortInfo(
                    context,
                    R.string.commute_text_closed_abnormal_remind
                )
            }
        }

    }

    /**
     * Same guard and flow as updateAbnormalRemindSwitch, for the hailing notification field.
     */
    override fun updateDailyTaxiSwitch(hailingNotificationSwitch: Boolean) {
        LogUtils.i(TAG, "updateDailyTaxiSwitch() switch== $hailingNotificationSwitch")
        if (isCommonAddressIncomplete()) {
            ToastHelper.showShortInfo(
                context,
                R.string.commute_text_set_common_addresses_first
            )
            return
        }
        val param: CommuteParam = commuteParam.clone()
        param.hailingNotificationSwitch = if (hailingNotificationSwitch) 1 else 0
        requestCommuteUpdate(param) {
            view.updateDailyTaxiSwitch(hailingNotificationSwitch)
            if (!hailingNotificationSwitch) {
                ToastHelper.showShortInfo(
                    context,
                    R.string.commute_text_closed_daily_taxi_remind
                )
            }
        }
    }

    /**
     * Turns off both reminders in one request. If both are already off, it calls onComplete(false)
     * at once and sends nothing. There is no loading view or error toast. The caller learns the
     * result only through onComplete, which is never called if the view is destroyed before the
     * answer.
     */
    override fun closeCommuteRemind(
        abnormalRemindSwitch: Boolean,
        dailyTaxiSwitch: Boolean,
        onComplete: (Boolean) -> Unit
    ) {
        LogUtils.i(
            TAG, "closeCommuteRemind() abnormalRemindSwitch== $abnormalRemindSwitch " +
                    " dailyTaxiSwitch== $dailyTaxiSwitch"
        )

        if (!abnormalRemindSwitch && !dailyTaxiSwitch) {
            onComplete(false)
            return
        }

        // Both fields are cleared in the clone even if only one was on, e.g. traffic on and
        // hailing off still sends 0 and 0.
        val param: CommuteParam = commuteParam.clone()
        param.trafficNotificationSwitch = 0
        param.hailingNotificationSwitch = 0

        commuteInfoModel.updateCommuteInfo(param, object : IHttpListener<CommuteResult> {

            override fun onSuccess(commuteResult: CommuteResult?) {
                LogUtils.i(TAG, "onSuccess() commuteResult== $commuteResult")
                val errno: Int = commuteResult?.errno ?: -1
                if (commuteResult == null || errno != 0) {
                    onFail(null)
                    return
                }
                if (view.isDestroy) {
                    return
                }
                // Both view switches are set off before onComplete(true), so the caller sees the
                // updated state.
                view.updateAbnormalRemindSwitch(false)
                view.updateDailyTaxiSwitch(false)
                onComplete(true)
            }

            override fun onFail(e: IOException?) {
                LogUtils.i(TAG, "onFail() Error: $e")
                if (view.isDestroy) {
                    return
                }
                onComplete(false)
            }
        })
    }

    /**
     * 判断地址是否完整
     */
    private fun isCommonAddressIncomplete(): Boolean {
        if (selectAddressModel == null) {
            selectAddressModel = SelectAddressModel(context, addressParam.isGlobalRequest)
        }
        var rpcCommon: RpcCommon? = null
        if (selectAddressModel != null) {
            // The return value is used directly, so the address list is read synchronously. The
            // uid may be null when no user info callback is set.
            rpcCommon =
                selectAddressModel?.getCommonAddresses(addressParam.getUserInfoCallback?.uid)
        }

        var size = 0
        if (rpcCommon != null && rpcCommon.commonAddresses != null) {
            size = rpcCommon.commonAddresses.size
        }
        LogUtils.i(TAG, "commonAddressIrregularity() size== $size")
        // Fewer than two addresses counts as incomplete, and a null result or list counts as zero.
        // For example, one saved address gives size 1, so this returns true and the switch edit is
        // refused.
        return size < 2
    }

    companion object {
        private const val TAG = "TripRemindPresenter"
    }
}
