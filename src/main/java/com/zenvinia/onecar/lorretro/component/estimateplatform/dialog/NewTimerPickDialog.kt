/*
 * A booking-time picker dialog built on TimePicker, with a carpool selector in its title bar and a
 * checkbox plus confirm button in its bottom bar. The caller configures it through setTimeConf and
 * setCarpoolInfo before initView builds the views. Picker changes set intervalType and the
 * checkbox label. Time selections store curTime and rebuild the button text in refreshButtons. On
 * confirm, the callback receives the form text, the time in seconds, two interval flags and the
 * carpool state, and then the dialog dismisses itself.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.picker.PickerString
import com.didi.sdk.view.picker.TimePicker
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.utils.PlatformUtil
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import java.util.Calendar
import java.util.TimeZone

/**
 * traceId is attached to the close, checkbox and confirm tracking events.
 */
class NewTimerPickDialog constructor (
    private val traceId: String? = null
) : TimePicker() {

    private var title: String? = null
    private var subtitle: String? = null
    /**
     * Null means the caller gave no value; initView then adopts the checkbox's inflated state, so
     * it is non-null once the views exist.
     */
    private var checked: Boolean? = null
    private var callback: ((String?, Long, Int, Int, Boolean, Int) -> Unit)? = null
    private var bottomBarView: View? = null
    private var carpoolView: NewEstimateCarpoolView? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * curTime is the last timestamp from the picker's time-selected listener; it is divided by
     * 1000 before being passed to the callback.
     */
    private var curTime = 0L
    /**
     * The first text is shown on the confirm button and the second is passed to the callback; it
     * stays null until refreshButtons runs.
     */
    private var buttonTexts: Pair<String, String>? = null
    /**
     * timeScope is used both as the minutes in the checkbox label and as the tips value for button
     * text when BeforeAndAfter is checked; setTimeConf overwrites it.
     */
    private var timeScope = 15
    private var intervalType: TimeIntervalType = TimeIntervalType.AnyTime
    private val calender: Calendar by lazy {
        Calendar.getInstance(TimeZone.getDefault())
    }

    /**
     * These are read by bindModel inside initView, so setCarpoolInfo must run first; afterwards
     * the carpool view's callback keeps the selection and count fields current.
     */
    private var carpoolModel: CarpoolSelectModel? = null
    private var carpoolSelected: Boolean = false
    private var carpoolNum: Int = 0

    enum class TimeIntervalType {
        AnyTime,
        BeforeAndAfter,
    }

    /**
     * The title and bottom bars are handed to the picker before super.initView(), and the time
     * listener is registered only after it. The closing refreshSelectedTime call is there so the
     * button text reflects the initial selection.
     */
    override fun initView() {
        // title
        val titleBar = LayoutInflater.from(context).inflate(R.layout.kf_new_layout_timepicker_titlebar, null)!!
        setTitleBar(titleBar)
        //底部bar
        bottomBarView = LayoutInflater.from(context).inflate(R.layout.kf_layout_timepicker_bottombar, null)
        setBottomBar(bottomBarView!!)

        titleBar.findViewById<TextView>(R.id.dialog_title)?.setTextOrDefault(title, ResourcesHelper.b(context, R.string.select_booking_time))
        titleBar.findViewById<TextView>(R.id.dialog_subtitle).setTextOrDefault(subtitle, "")
        titleBar.findViewById<ImageView>(R.id.dialog_close)?.setOnClickListener {
            this@NewTimerPickDialog.dismiss()
            LorreTroOmegaHelper.trackEvent("kf_selecttime_close_bt_ck", "trace_id", traceId)
        }
        AutoTracker.setClickEvent(
            titleBar.findViewById<ImageView>(R.id.dialog_close),
            "kf_selecttime_close_bt_ck",
            null
        )
        // 拼车
        titleBar.findViewById<TextView>(R.id.carpool_title).setTextOrDefault(carpoolModel?.title, ResourcesHelper.b(context, R.string.carpool_title))
        titleBar.findViewById<TextView>(R.id.carpool_subtitle).setTextOrDefault(carpoolModel?.subTitle, "")
        context?.run {
            // Carpool changes only update the two fields; the new count reaches the button text on
            // the next refreshButtons call.
            carpoolView = NewEstimateCarpoolView(this, traceId).also {
                it.setCallback { select, num ->
                    carpoolSelected = select
                    carpoolNum = num
                    LogUtil.logDebug("Opera DialogSelNum=$num")
                }
                it.bindModel(carpoolSelected, carpoolNum, carpoolModel)
                titleBar.findViewById<FrameLayout>(R.id.carpool_layout).addView(it.view)
            }
        }

        // 勾选初始化
        if (checked == null) {
            checked = bottomBarView!!.findViewById<CheckBox>(R.id.dialog_checkbox).isChecked
        } else {
            bottomBarView!!.findViewById<CheckBox>(R.id.dialog_checkbox).isChecked = checked!!
        }
        bottomBarView!!.findViewById<CheckBox>(R.id.dialog_checkbox)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                checked = isChecked
                // Toggling changes the flags and texts, so the button label is rebuilt straight
                // away.
                refreshButtons(bottomBarView!!)
                LorreTroOmegaHelper.trackEvent(
                        "kf_selecttime_adjust_ck",
                        mapOf(
                                "txt" to buttonView.text,
                                "switch_status" to (if (isChecked) 1 else 0),
                                "trace_id" to traceId
                        )
                )
            }

        bottomBarView!!.findViewById<AppCompatButton>(R.id.dialog_btn).setOnClickListener {
            // The selection is refreshed before reading curTime; for example, 125_999 ms is passed
            // as 125 seconds.
            this@NewTimerPickDialog.refreshSelectedTime()
            callback?.invoke(
                buttonTexts?.second,
                curTime / 1000,
                getIntervalFlag(TimeIntervalType.BeforeAndAfter),
                getIntervalFlag(TimeIntervalType.AnyTime),
                carpoolSelected,
                carpoolNum
            )
            dismiss()
            LorreTroOmegaHelper.trackEvent(
                    "kf_selecttime_ok_button_ck",
                    hashMapOf<String, Any>(
                            "txt" to ((it as? Button)?.text ?: ""),
                            "trace_id" to (traceId ?: "")
                    )
            )
        }

        super.initView()
        mRootView.background = ResourcesHelper.c(context, R.drawable.kf_bg_white_top_corner_16dp)

        setOnTimeSelectedListener {
            setCurTime(bottomBarView!!, it)
        }
        refreshSelectedTime()
    }

    /**
     * Returns 1 only when type matches the current interval and the box is checked. For
     * BeforeAndAfter checked, the BeforeAndAfter flag is 1 and the AnyTime flag is 0; when
     * unchecked both are 0, so at most one flag is ever 1.
     */
    private fun getIntervalFlag(type: TimeIntervalType): Int {
        return if (intervalType == type && checked == true)
            1
        else
            0
    }

    private fun refreshButtons(toolbar: View) {
        // The any-time texts apply only for AnyTime when checked; every other case uses the
        // before-and-after texts.
        val btnTextId = if (intervalType == TimeIntervalType.AnyTime && checked == true)
            R.string.any_time_to_go_btn_text
        else
            R.string.before_and_after_btn_text
        val formTextId = if (intervalType == TimeIntervalType.AnyTime && checked == true)
            R.string.any_time_to_go_form_text
        else
            R.string.before_and_after_form_text
        // tips is non-zero only for a checked BeforeAndAfter; with the default timeScope of 15 it
        // passes 15, and otherwise it passes 0.
        val tips = if (intervalType == TimeIntervalType.BeforeAndAfter && checked == true) timeScope else 0
        buttonTexts = PlatformUtil.getTimeTexts(toolbar.context, btnTextId, formTextId, tips, calender, curTime, carpoolNum)
        toolbar.findViewById<AppCompatButton>(R.id.dialog_btn).text = buttonTexts!!.first
    }

    /**
     * Each change resets the interval to AnyTime and its label; any non-zero entry in
     * timeIntervals switches to BeforeAndAfter. For example, [0, 0] stays AnyTime and [0, 5]
     * becomes BeforeAndAfter. The checked state is left as it was.
     */
    override fun onPickerChanged(
        dayWheels: List<PickerString>?,
        timeIntervals: IntArray?
    ) {
        super.onPickerChanged(dayWheels, timeIntervals)
        LogUtil.logDebug("TimerPick ${timeIntervals}")
        val checkBox = bottomBarView?.findViewById<CheckBox>(R.id.dialog_checkbox)
        checkBox?.setText(R.string.any_time_to_go)
        intervalType = TimeIntervalType.AnyTime
        timeIntervals?.forEach {
            if (it != 0) {
                bottomBarView?.findViewById<CheckBox>(R.id.dialog_checkbox)
                    ?.setText(getString(R.string.before_and_after_few_minutes, timeScope))
                intervalType = TimeIntervalType.BeforeAndAfter
            }
        }
        refreshSelectedTime()
    }

    /**
     * Called from the time-selected listener, so each selection refreshes the stored time and the
     * button text together.
     */
    private fun setCurTime(toolbar: View, timestamp: Long) {
        LogUtil.logDebug("TimerPick curTime: $timestamp")
        curTime = timestamp
        refreshButtons(toolbar)
    }

    /**
     * Title, subtitle and checked are read only when the view is built in initView(), so this must be
     * called before then. A timestamp of 0 or less keeps the picker's own time, and a null checked
     * keeps the earlier value.
     */
    fun setTimeConf(timeConf: EstimateTimeConf, timestamp: Long, checked: Boolean?) {
        timeScope = timeConf.timeScope
        setDialogTitle(timeConf.title)
        setDialogSubtitle(timeConf.subTitle)
        setAppointmentDay(timeConf.appointmentDay)
        setEarliestDelta(timeConf.earliestDelta)
        setStartTime(timeConf.startTime)
        setEndTime(timeConf.endTime)
        setBetweenMinutes(timeConf.betweenMinutes)
        if (timestamp > 0) {
            setSelectedTime(timestamp)
        }
        if (checked != null) {
            this.checked = checked
        }
    }

    /**
     * The model may be null; initView then falls back to the default carpool title and an empty
     * subtitle.
     */
    fun setCarpoolInfo(carpoolSelected: Boolean, carpoolNum: Int, carpoolModel: CarpoolSelectModel?) {
        this.carpoolModel = carpoolModel
        this.carpoolSelected = carpoolSelected
        this.carpoolNum = carpoolNum
    }

    private fun setDialogTitle(title: String?) {
        this.title = title
    }

    private fun setDialogSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    /**
     * The third argument is the BeforeAndAfter flag and the fourth is the AnyTime flag, as passed
     * in the confirm handler; the timestamp is in seconds.
     */
    fun setCallback(callback: (time: String?, timeStamp: Long, isAnytime: Int, isFlex: Int, carpoolSelected: Boolean, carpoolNum: Int) -> Unit) {
        this.callback = callback
    }

    private fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
