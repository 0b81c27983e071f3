/*
 * Shows the trip-reminder settings (work and home times, the abnormal-trip and daily-taxi
 * switches, and message push) and routes every edit to a presenter. onCreateView must run first:
 * it inflates the section, looks up the item views, creates the presenter with this container as
 * its view, and wires switch and content taps to presenter calls. The presenter reports back
 * through the IView overrides, which update the rows, toggle the host's loading view and report
 * the initial load result. onLoadData starts the fetch, and closeCommuteRemind sends the current
 * switch states. Before onCreateView, every presenter call is a null-safe no-op.
 */
package com.sdk.address.commute.container

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

import com.sdk.address.R
import com.sdk.address.commute.ICommuteItemContract
import com.sdk.address.commute.dialog.CommonExplainDialog
import com.sdk.address.commute.dialog.TimePickerDialog
import com.sdk.address.commute.presenter.ITripRemindContract
import com.sdk.address.commute.presenter.TripRemindPresenter
import com.sdk.address.commute.view.CommuteQuickItemView
import com.sdk.address.util.LogUtils
import com.sdk.address.util.TimeUtil
import com.sdk.poibase.AddressParam

/**
 * 出行提醒容器
 */
class TripRemindContainer(hostActivity: ICommuteItemContract.ICommuteActivity)
    : BaseCommuteContainer(hostActivity), ITripRemindContract.IView {

    companion object {
        private const val TAG = "TripRemindContainer"
    }

    /**
     * 上班时间
     */
    private var workTimeView: CommuteQuickItemView? = null

    /**
     * 下班时间
     */
    private var homeTimeView: CommuteQuickItemView? = null

    /**
     * 异常行程提醒
     */
    private var abnormalRemindView: CommuteQuickItemView? = null

    /**
     * 每日出行提醒
     */
    private var dailyTaxiView: CommuteQuickItemView? = null

    /**
     * 行程信息提醒,消息推送
     */
    private var tripMessageRemindView: CommuteQuickItemView? = null

    /**
     * Stays null until onCreateView runs; callers use safe calls, so earlier calls are skipped
     * rather than failing.
     */
    private var mPresenter: ITripRemindContract.IPresenter? = null

    override fun onCreateView(inflate: LayoutInflater, parent: LinearLayout, addressParam: AddressParam<*, *>) {
        super.onCreateView(inflate, parent, addressParam)

        val view = inflate.inflate(R.layout.commute_container_trip_remind, parent)

        workTimeView = view.findViewById(R.id.trip_remind_work_time_view)
        homeTimeView = view.findViewById(R.id.trip_remind_home_time_view)
        abnormalRemindView = view.findViewById(R.id.trip_remind_abnormal_remind_view)
        dailyTaxiView = view.findViewById(R.id.trip_remind_daily_taxi_view)
        tripMessageRemindView = view.findViewById(R.id.commuting_msg_remind_view)

        // The presenter is created after all view fields are assigned, so any IView callback it
        // makes updates existing views.
        mPresenter = TripRemindPresenter(this, parent.context, addressParam)

        tripMessageRemindView?.setOnClickSwitchListener(object : CommuteQuickItemView.IClickSwitchListener {
            override fun onClickSwitch(switchStatus: Boolean) {
                mPresenter?.updateTripMessageTips(switchStatus)
            }
        })

        workTimeView?.setOnClickContentListener(object : CommuteQuickItemView.IClickContentListener {
            override fun onClickContent(content: String) {
                // The row's current text seeds the picker, and 8 is the fallback hour. The
                // presenter receives both the old text and the newly picked time string.
                showSelectTimeDialog(content, 8, R.string.commute_text_select_work_time) { timeStr ->
                    mPresenter?.updateWorkTime(content, timeStr)
                }
            }
        })

        homeTimeView?.setOnClickContentListener(object : CommuteQuickItemView.IClickContentListener {
            override fun onClickContent(content: String) {
                // This is the same flow as the work row, with 18 as the fallback hour when the
                // current text cannot be parsed.
                showSelectTimeDialog(content, 18, R.string.commute_text_select_home_time) { timeStr ->
                    mPresenter?.updateHomeTime(content, timeStr)
                }
            }
        })

        abnormalRemindView?.setOnClickSwitchListener(object : CommuteQuickItemView.IClickSwitchListener {
            override fun onClickSwitch(switchStatus: Boolean) {
                mPresenter?.updateAbnormalRemindSwitch(switchStatus)
            }
        })

        // The explain icon opens a static title-and-summary dialog under the tag
        // "abnormal_remind_explain".
        abnormalRemindView?.setOnClickExplainIconListener(View.OnClickListener {
            CommonExplainDialog.Builder()
                    .setTitle(R.string.commute_text_abnormal_remind_explain_title)
                    .setSummary(R.string.commute_text_abnormal_remind_explain_summary)
                    .create()
                    .show(mHostActivity.getSupportFragmentManager(), "abnormal_remind_explain")
        })

        dailyTaxiView?.setOnClickSwitchListener(object : CommuteQuickItemView.IClickSwitchListener {
            override fun onClickSwitch(switchStatus: Boolean) {
                mPresenter?.updateDailyTaxiSwitch(switchStatus)
            }
        })
    }

    override fun onLoadData(): Boolean {
        // The load result comes later, through notifyHostActivityResult, when the presenter calls
        // back.
        mPresenter?.getCommuteInfo()
        return true
    }

    override fun updateWorkTime(time: CharSequence) {
        LogUtils.i(TAG, "updateWorkTime() time== $time")
        workTimeView?.setContentStr(time)
    }

    override fun updateHomeTime(time: CharSequence) {
        LogUtils.i(TAG, "updateHomeTime() time== $time")
        homeTimeView?.setContentStr(time)
    }

    override fun updateAbnormalRemindSummary(summary: CharSequence) {
        LogUtils.i(TAG, "updateAbnormalRemindSummary() summary== $summary")
        abnormalRemindView?.setSummaryStr(summary)
    }

    override fun updateDailyTaxiSummary(summary: CharSequence) {
        LogUtils.i(TAG, "updateDailyTaxiSummary() summary== $summary")
        dailyTaxiView?.setSummaryStr(summary)
    }

    override fun updateAbnormalRemindSwitch(status: Boolean) {
        LogUtils.i(TAG, "updateAbnormalRemindSwitch() switch== $status")
        abnormalRemindView?.setSwitchStatus(status)
    }

    override fun updateDailyTaxiSwitch(status: Boolean) {
        LogUtils.i(TAG, "updateDailyTaxiSwitch() switch== $status")
        dailyTaxiView?.setSwitchStatus(status)
    }

    override fun updateRemindVisible(visible: Boolean) {
        LogUtils.i(TAG, "updateRemindVisible() visible== $visible")
        // GONE removes both switch rows from the layout, not just hides them. The time rows and
        // the message row keep their visibility.
        val visibility = if (visible) View.VISIBLE else View.GONE
        abnormalRemindView?.visibility = visibility
        dailyTaxiView?.visibility = visibility
    }

    override fun updateTripMessageSwitchStatus(turnOn: Boolean) {
        // The switch is written only when the state changes. If the view is missing, the
        // comparison is true but the safe call does nothing.
        if (tripMessageRemindView?.getSwitchStatus() != turnOn) {
            tripMessageRemindView?.setSwitchStatus(turnOn)
        }
    }

    override fun notifyHostActivityResult(success: Boolean) {
        // This container is passed as the source so that the host can tell which container
        // finished its initial load.
        mHostActivity.onInitLoadResult(this, success)
    }

    override fun showLoadingView(cancelable: Boolean) {
        LogUtils.i(TAG, "showLoadingView() cancelable== $cancelable")
        mHostActivity.showLoadingView(cancelable)
    }

    override fun hideLoadingView() {
        LogUtils.i(TAG, "hideLoadingView()")
        mHostActivity.hideLoadingView()
    }

    /**
     * 显示选择时间的对话框
     */
    private fun showSelectTimeDialog(content: String, defaultHour: Int, title: Int, callback: (timeStr: String) -> Unit) {
        // Time text is expected to parse into [hour, minute]. A null result or any other size
        // falls back to defaultHour:00, so unparsable text on the work row opens the picker at
        // 08:00.
        val time = TimeUtil.convertTimeStr2HM(content)
        var hourOfDay = defaultHour
        var minute = 0
        if (null != time && time.size == 2) {
            hourOfDay = time[0]
            minute = time[1]
        }
        LogUtils.i(TAG, "showSelectWorkTimeDialog() timeStr== $content  hourOfDay== $hourOfDay  minute== $minute")
        TimePickerDialog.Builder()
                .setTitle(title)
                .setInitTime(hourOfDay, minute)
                .setTimeSelectedListener(object : TimePickerDialog.ITimeSelectedListener {
                    // These parameters shadow the outer hourOfDay and minute; here they hold the
                    // user's pick, not the initial time.
                    override fun onTimeSelected(dialog: DialogFragment, hourOfDay: Int, minute: Int) {
                        LogUtils.i(TAG, "onTimeSelected() 上班时间: hourOfDay== $hourOfDay minute== $minute")
                        // If formatting fails, an empty string is passed to the callback instead
                        // of null.
                        val timeStr = TimeUtil.convertTimeHM2Str(hourOfDay, minute) ?: ""
                        callback.invoke(timeStr)
                    }
                }).create().show(mHostActivity.getSupportFragmentManager(), "tag_select_commute_time")
    }

    /**
     * Each switch state is read from its view, and a missing view counts as false. onComplete goes
     * to the presenter untouched, so it is never invoked while the presenter is null.
     */
    fun closeCommuteRemind(onComplete: (success: Boolean) -> Unit) {
        LogUtils.i(TAG, "closeCommuteRemind()")
        mPresenter?.closeCommuteRemind(
                abnormalRemindView?.getSwitchStatus() ?: false,
                dailyTaxiView?.getSwitchStatus() ?: false,
                onComplete
        )
    }

}
