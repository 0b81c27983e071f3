/*
 * Turns a base time picker into a booking-time dialog with a title bar, a checkbox for a flexible
 * time window, and a confirm button whose label follows the current selection. A caller sets it up
 * with applyTimeConf and setCallback before it is shown. initView then inflates both bars,
 * restores or reads the checkbox state and wires the listeners. Picker changes go through
 * onPickerChanged into updateIntervalType, which picks one of the two TimeIntervalType modes. The
 * time-selected listener stores curTime and rebuilds the button label. On confirm, the callback
 * gets the label, the time in seconds and two 0/1 flags, and dismissing the dialog drops the
 * callback.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.picker.PickerString
import com.didi.sdk.view.picker.TimePicker
import com.didi.sdk.view.picker.TimePickerBase
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import java.util.Calendar
import java.util.TimeZone

class TimerPickDialog : TimePicker() {

    enum class TimeIntervalType{
        AnyTime,
        BeforeAndAfter
    }

    // class members
    private var callback: ((String, Long, Int, Int) -> Unit)? = null
    /**
     * Last label built by updateButtonText. While it is still null, confirm sends the confirm_btn
     * string instead.
     */
    private var sendBtnText: String? = null

    // view members
    private var bottomView: View? = null

    private var cachedViews: HashMap<Any, Any>? = null


    private var title: String? = null


    private var subTitle: String? = null
    /**
     * Selected time in milliseconds from the time-selected listener. It is divided by 1000 before
     * it reaches the callback, and it stays 0 until a selection arrives.
     */
    private var curTime: Long = 0
    /**
     * Minutes either side of the selected time in BeforeAndAfter mode. formatTime turns it into
     * milliseconds, so 15 becomes 15 * 60 * 1000 = 900000.
     */
    private var timeScope: Int = 15
    private var intervalType: TimeIntervalType = TimeIntervalType.AnyTime
    /**
     * Null means no caller preference yet. In that case initView adopts the checkbox's default
     * state from the layout.
     */
    private var anyTimeChecked: Boolean? = null

    @SuppressLint(value = ["InflateParams"])
    override fun initView() {
        val titleBar = LayoutInflater.from(context).inflate(R.layout.kf_layout_timepicker_titlebar, null)

        setTitleBar(titleBar)

        bottomView = LayoutInflater.from(context).inflate(R.layout.kf_layout_timepicker_bottombar, null)
        setBottomBar(bottomView!!)


        //title bar
        titleBar.findViewById<TextView>(R.id.dialog_title)?.setTextOrDefault(title, ResourcesHelper.getString(context, R.string.select_booking_time))
        titleBar.findViewById<TextView>(R.id.dialog_subtitle).setTextOrDefault(subTitle, "")
        titleBar.findViewById<ImageView>(R.id.dialog_close)?.setOnClickListener {
            dismiss()
        }


        // bottom bar
        if (anyTimeChecked == null) {
            // Either the field takes the layout default or the checkbox takes the stored value, so
            // both agree before the listener below is attached.
            anyTimeChecked = bottomView!!.findViewById<CheckBox>(R.id.dialog_checkbox).isChecked
        } else {
            bottomView!!.findViewById<CheckBox>(R.id.dialog_checkbox).isChecked = anyTimeChecked!!
        }

        bottomView!!.findViewById<CheckBox>(R.id.dialog_checkbox).setOnCheckedChangeListener { button, checked ->
            anyTimeChecked = checked
            updateButtonText(bottomView!!)
            LorreTroOmegaHelper.trackEventWithParams("kf_selecttime_adjust_ck", mapOf("txt" to button.text,
                    "switch_status" to if (checked) 1 else 0))
        }

        bottomView!!.findViewById<AppCompatButton>(R.id.dialog_btn).setOnClickListener {
            refreshSelectedTime()
            callback?.let {
                // The third argument is 1 only in BeforeAndAfter mode with the box checked. The
                // fourth is 1 only in AnyTime mode with the box checked. Both flags can never be 1
                // at once.
                it(sendBtnText ?: getString(R.string.confirm_btn), curTime / 1000,
                        getIntervalFlag(TimeIntervalType.BeforeAndAfter), getIntervalFlag(TimeIntervalType.AnyTime))
            }
            dismiss()

            LorreTroOmegaHelper.trackEventWithParam("kf_selecttime_ok_button_ck", "txt", (it as? Button)?.text)

        }

        super.initView()

        mRootView.background = ResourcesHelper.getDrawable(context, R.drawable.kf_bg_dialog)

        setOnTimeSelectedListener {
            // Every picker selection passes through here, keeping curTime and the button label in
            // step.
            updateCurTime(bottomView!!, it)
        }

        refreshSelectedTime()

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dialog instance shown again needs setCallback once more, or confirm will report
        // nothing.
        callback = null
    }

    /**
     * Must run before initView, because initView reads the stored title, subtitle and
     * anyTimeChecked. A curTime of 0 or less keeps the picker's own selection. A null
     * anyTimeChecked keeps the previous value.
     */
    fun applyTimeConf(timeConf: EstimateTimeConf, curTime: Long, anyTimeChecked: Boolean?) {
        this.timeScope = timeConf.timeScope

        setTitleText(timeConf.title)
        setSubTitleText(timeConf.subTitle)
        setAppointmentDay(timeConf.appointmentDay)
        setEarliestDelta(timeConf.earliestDelta)
        setStartTime(timeConf.startTime)
        setEndTime(timeConf.endTime)
        setBetweenMinutes(timeConf.betweenMinutes)
        if (curTime > 0) setSelectedTime(curTime)

        this.anyTimeChecked = anyTimeChecked ?: this.anyTimeChecked
    }

    private fun getIntervalFlag(type: TimeIntervalType): Int {
        return if(intervalType == type && anyTimeChecked == true){
            1
        }else{
            0
        }
    }

    @StringRes
    private fun getButtonTextId(): Int{
        // The "before and after" label is also used whenever the box is unchecked, in either mode.
        return if(intervalType == TimeIntervalType.AnyTime && anyTimeChecked == true){
            R.string.any_time_to_go_btn_text
        }else{
            R.string.before_and_after_btn_text
        }
    }

    private fun updateButtonText(view: View) {
        val textId = getButtonTextId()
        // The window is widened only when both conditions hold. With timeScope 15 the formatted
        // time spans 15 minutes either side. Otherwise minutes is 0.
        val minutes = if(intervalType == TimeIntervalType.BeforeAndAfter && anyTimeChecked == true){ timeScope }else{ 0 }
        val timeText = formatTime(view.context, curTime, minutes)
        sendBtnText = getString(textId, timeText)
        val button = view.findViewById<AppCompatButton>(R.id.dialog_btn)
        button.text = sendBtnText
    }

    override fun onPickerChanged(list: List<PickerString>?, intervals: IntArray?) {
        super.onPickerChanged(list, intervals)

        updateIntervalType(intervals)
        refreshSelectedTime()
    }

    /**
     * The mode falls back to AnyTime unless some interval entry is non-zero. For example, [0, 5]
     * gives BeforeAndAfter, while a null or empty array gives AnyTime. The checkbox text is reset
     * first and overwritten when a non-zero entry is found.
     */
    private fun updateIntervalType(intervals: IntArray?) {
        LogUtil.logDebug("TimerPick $intervals")
        bottomView?.findViewById<CheckBox>(R.id.dialog_checkbox)?.apply {
            setText( R.string.any_time_to_go)
        }
        intervalType = TimeIntervalType.AnyTime
        intervals?.forEach { anInt ->
            if (anInt != 0) {
                bottomView?.findViewById<CheckBox>(R.id.dialog_checkbox)?.apply {
                    text = getString(R.string.before_and_after_few_minutes, timeScope)
                }

                intervalType = TimeIntervalType.BeforeAndAfter
            }
        }
    }

    private fun updateCurTime(parent: View, curTime: Long) {
        LogUtil.logDebug("TimerPick curTime: $curTime")
        this.curTime = curTime
        updateButtonText(parent)
    }

    private fun setTitleText(title: String?) {
        this.title = title
    }

    private fun setSubTitleText(subTitle: String?) {
        this.subTitle = subTitle
    }

    fun setCallback(callback: (String, Long, Int, Int) -> Unit) {
        this.callback = callback
    }

    private fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache once the view is gone.
        clearCachedViews()
    }

    companion object {
        /**
         * A single Calendar shared by every dialog, created on first use with the default time
         * zone at that moment.
         */
        private val calendarLazy = lazy { Calendar.getInstance(TimeZone.getDefault()) }
        private val calendar: Calendar
            get() {
                return calendarLazy.value
            }

        fun formatTime(context: Context, curTime: Long, minutes: Int) : String{
            val timeConvertUtils = TimeConvertUtils
            val c = calendar
            val str = timeConvertUtils.formatBookingTime(
                context, c, curTime,
                minutes * 60 * 1000
            )
            return str
        }
    }
}
