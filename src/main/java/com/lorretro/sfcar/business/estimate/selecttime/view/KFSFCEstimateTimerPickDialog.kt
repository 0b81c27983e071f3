/*
 * Bottom-sheet time picker that lets the user choose a departure time over a configurable number
 * of days and adjust a willing-to-wait time in fixed steps. The constructor takes the preselected
 * time in seconds, but it is kept in milliseconds in lastSelectedTime. The constructor also pushes
 * the config's earliest delta, step and day count into the TimePicker base. getDayList builds the
 * day → hour → minute node tree, with its labels computed in GMT+8. initView inflates the header
 * and footer, wires the wait-time buttons, and only then calls super.initView. The confirm button
 * hands timePickCallBack the time in seconds, the wait in minutes (0 once the wait has dropped to
 * the minimum) and false.
 */
package com.lorretro.sfcar.business.estimate.selecttime.view

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.Utils
import com.didi.sdk.view.picker.PickerDataNode
import com.didi.sdk.view.picker.PickerString
import com.didi.sdk.view.picker.Style
import com.didi.sdk.view.picker.TimePicker
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.sdk.util.ContextUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.common.util.TimeConvertUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 预约时间选择器弹窗
 */
class KFSFCEstimateTimerPickDialog(
    private val timeConf: EstimatePriceModel.TimeSelectConf? = null,
    selectedTime: Long = 0L,
    private val timePickCallBack: (ArrayList<Long>, Int, Boolean) -> Unit,
    private val timeSelectCallBack: () -> Unit = {},
) : TimePicker() {

    // These views stay null until initView inflates them, and every access uses a safe call, so
    // calls made before then change nothing on screen.
    private var headView: View? = null
    private var bottomView: View? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var tipsView: TextView? = null
    private var confirmButton: Button? = null
    private var waitingTimeView: TextView? = null
    private var waitingTimeAddButton: ImageView? = null
    private var waitingTimeReduceButton: ImageView? = null

    // Held in milliseconds: a constructor value of 1,000 s is stored as 1,000,000 ms and returned
    // as 1,000 by getSelectedTime.
    private var lastSelectedTime: Long = 0L // 发车时间
    // Replaced by conf.willingWaitTime in init whenever a config is passed; 15 holds only without
    // a config.
    private var lastWaitingTime: Int = 15 // 预估上车等待时间

    // Uses the device's default zone, unlike timeZone below; it is only handed to TimeConvertUtils
    // for the button label, since getDayList declares its own local calendar.
    private val calendar: Calendar = Calendar.getInstance(TimeZone.getDefault()) // 日历
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8:00")  // 时区

    // 小时和分钟是否需要同步选中当前时间
    private var needSelectHour = true
    // One-shot flags: only the first day built starts its hours from latestAvailableTime, and only
    // the first real hour node starts its minutes from it; each flag is cleared on use, so later
    // nodes pass 0.
    private var needSelectMinute = true

    // 最大可预约的天数
    private var maxAppointmentDay = 3
    private var isCanShowDebug: Boolean = true

    init {
        // Seconds to milliseconds; the default 0 stays 0.
        lastSelectedTime = selectedTime * 1000
        timeConf?.let { conf ->
            lastWaitingTime = conf.willingWaitTime // 设置推荐的默认等待时间
            setSelectedTime(lastSelectedTime)
            // 未配置时默认最多预约3天；
            maxAppointmentDay = if (conf.maxAppointmentDay > 0) conf.maxAppointmentDay else 3
            setEarliestDelta(conf.earliestDelta)
            // This writes back into the caller's config object, so that object also holds 5
            // afterwards.
            if (conf.betweenMinutes <= 0) {
                // 时间选择的 步频，默认 5 分钟
                conf.betweenMinutes = 5
            }
            setBetweenMinutes(conf.betweenMinutes)
        }
    }

    // Goes false once the wait reaches the minimum, either in initView or through the reduce
    // button, and true again on add. While it is false, the callback and the button label get a
    // wait of 0 instead of lastWaitingTime.
    private var isAddClick = true

    // Wraps each label in a leaf node with no children, keeping the list order.
    private fun List<String>.toPickerNodes(): ArrayList<PickerDataNode<PickerString>> =
        ArrayList<PickerDataNode<PickerString>>().apply {
            this@toPickerNodes.forEach {
                add(PickerDataNode(PickerString(it)))
            }
        }

    // Labels the days from now, passes them through the time strategy, then hangs hour nodes under
    // each day and minute nodes under each hour.
    override fun getDayList(): MutableList<PickerDataNode<PickerString>> {
        val strategy = mTimeStrategy
        val res = resources
        val dayStringList = mutableListOf<String>()
        // Day, month and weekday labels are all taken in GMT+8.
        val calendar = Calendar.getInstance(timeZone)
        // "E" gives the short weekday name in the device locale.
        val sdf = SimpleDateFormat("E", Locale.getDefault())
        sdf.timeZone = timeZone
        // 只显示几个选择的天
        for (i in 0 until maxAppointmentDay) {
            // The day offset is Long arithmetic of 86,400,000 ms per day.
            calendar.timeInMillis = System.currentTimeMillis() + i * 24L * 60 * 60 * 1000
            val day = calendar[Calendar.DAY_OF_MONTH]
            val month = calendar[Calendar.MONTH] + 1
            // For example, i = 1 gives "明天" plus the weekday; from i = 3 on, only possible when
            // the config allows more than three days, the month and day numbers are used instead.
            val dayPrefix = when (i) {
                0 -> "今天"
                1 -> "明天"
                2 -> "后天"
                else -> "${month}月${day}日"
            }
            val dayOfWeek = sdf.format(calendar.time)
            dayStringList.add("$dayPrefix $dayOfWeek")
        }
        val day = strategy.getDay(res, dayStringList.toTypedArray())
        val dayGroup = day.toPickerNodes()
        for (i in dayGroup.indices) {
            val dayNode = dayGroup[i]
            // The first day reads its start hour from latestAvailableTime in GMT+8; every later
            // day passes 0.
            val pickerHour = if (needSelectHour) {
                val cAtomic = Calendar.getInstance(timeZone)
                cAtomic.timeInMillis = mTimeStrategy.latestAvailableTime
                val temp = cAtomic[Calendar.HOUR_OF_DAY]
                needSelectHour = false
                temp
            } else {
                0
            }
            val hour = mTimeStrategy.getHour(pickerHour)
            val hourArray = mutableListOf<PickerDataNode<PickerString>>()
            // Today gets an extra leading "尽快出发" node with no minute children, so today's hour
            // indices sit one past the strategy's hour list.
            if (i == 0) {
                hourArray.add(PickerDataNode(PickerString("尽快出发")))
            }
            val hourGroup = hour.toPickerNodes()
            hourArray.addAll(hourGroup)

            for (j in hourArray.indices) {
                if (i == 0 && j == 0) {
                    // 尽快出发，do nothing
                } else {
                    val hourNode = hourArray[j]
                    // Same one-shot rule as the hours: only the first real hour node built starts
                    // at the minute of latestAvailableTime.
                    val pickerMinute = if (needSelectMinute) {
                        val cAtomic = Calendar.getInstance(timeZone)
                        cAtomic.timeInMillis = mTimeStrategy.latestAvailableTime
                        val temp = cAtomic[Calendar.MINUTE]
                        needSelectMinute = false
                        temp
                    } else {
                        0
                    }
                    val minute = mTimeStrategy.getMinute(pickerMinute).toPickerNodes()
                    hourNode.pointList = minute
                }
            }
            // 没有小时数据时，不再同步选中分钟
            if (hourArray.isEmpty()) {
                needSelectMinute = false
            }

            dayNode.pointList = hourArray
        }

        return dayGroup
    }

    /* 返回选择的时间戳（秒）
     */
    fun getSelectedTime(): Long {
        // Integer division truncates any leftover milliseconds.
        return lastSelectedTime / 1000
    }


    // Formats willingWaitText with lastWaitingTime as its one argument and highlights the result.
    // If the format throws, the previous text is left unchanged.
    private fun refreshWaitingTimeTxt() {
        try {
            if (timeConf?.willingWaitText.isNotNullOrEmpty()) {
                waitingTimeView?.run {
                    val subTitle = timeConf?.willingWaitText?.let {
                        String.format(
                            it,
                            lastWaitingTime
                        )
                    }
                    highLight(subTitle)
                }
                waitingTimeView?.visibility = View.VISIBLE
            } else {
                waitingTimeView?.visibility = View.GONE
            }
        } catch (e: Exception) {
            // 文案格式异常时忽略
        }
    }

    // Rebuilds the confirm button label from the selected time and the wait, passing 0 for the
    // wait when isAddClick is false.
    private fun updateEstimateTimeAndSeatNum(view: View) {
        val text = TimeConvertUtils.getEstimateTimeAndSeatNumText(
            view.context,
            R.string.kf_sfc_before_and_after_btn_text,
            R.string.kf_sfc_before_and_after_form_text,
            if (isAddClick) lastWaitingTime else 0,
            calendar,
            lastSelectedTime,
            0
        )
        confirmButton?.run {
            this.text = text!!.first
        }
    }

    override fun initView() {
        // The day count must reach the base before super.initView builds the columns.
        setAppointmentDay(maxAppointmentDay)
        // 构建自己的view
        setCancelable(false)
        // Three equal-width columns: day, hour and minute.
        val style = Style()
        style.weight = intArrayOf(1, 1, 1)
        setStyle(style)
        mRootView.background =
            ResourcesHelper.getDrawable(context, R.drawable.kf_sfc_bg_white_top_corner_16dp)
        headView =
            View.inflate(context, R.layout.kf_sfc_estimate_form_timer_head_view, null).apply {
                findViewById<ImageView?>(R.id.dialog_close)?.run {
                    this.setOnClickListener {
                        dismiss()
                    }
                }
            }
        titleView = headView?.findViewById(R.id.dialog_title)
        subTitleView = headView?.findViewById(R.id.dialog_sub_title)
        titleView?.text = timeConf?.title
        setTitleBar(headView)

        bottomView =
            View.inflate(context, R.layout.kf_sfc_estimate_form_timer_bottom_view, null).apply {
                confirmButton = findViewById(R.id.dialog_btn)
                waitingTimeAddButton = findViewById(R.id.waiting_time_add)
                waitingTimeReduceButton = findViewById(R.id.waiting_time_reduce)
                confirmButton?.run {
                    this.setOnClickListener {
                        timePickCallBack(
                            arrayListOf(getSelectedTime()),
                            if (isAddClick) lastWaitingTime else 0,
                            false
                        )
                        dismiss()
                    }
                }

            }
        waitingTimeView = bottomView?.findViewById(R.id.waiting_time)
        tipsView = bottomView?.findViewById(R.id.dialog_tips)

        // Both buttons start enabled; the checks below disable one according to the config's
        // limits.
        waitingTimeAddButton?.isSelected = true
        waitingTimeReduceButton?.isSelected = true
        setBottomBar(bottomView)

        if (timeConf == null) {
            waitingTimeView?.visibility = View.GONE
        } else {
            // 等待时间在可选范围内时，显示上车等待时间
            if (lastWaitingTime > (timeConf.minWaitTime) && lastWaitingTime <= timeConf.maxWaitTime) {
                refreshWaitingTimeTxt()
            }

            // 等待时间不大于最小值时，显示无需等待
            if (lastWaitingTime <= timeConf.minWaitTime) {
                isAddClick = false
                waitingTimeReduceButton?.isSelected = false
                waitingTimeView?.text = asString(R.string.kf_sfc_no_waiting_time)
            }

            // 已达最大等待时间，则不可增加；
            if (lastWaitingTime >= timeConf.maxWaitTime) {
                waitingTimeAddButton?.isSelected = false
            }
        }

        waitingTimeAddButton?.setOnClickListener {
            // 添加防抖
            if (Utils.isFastDoubleClick()) return@setOnClickListener

            if (timeConf != null) {
                if (waitingTimeAddButton?.isSelected == true) {
                    isAddClick = true
                    // Steps stop at max even when it is not a multiple of the step, and the
                    // button disables once the value reaches max.
                    lastWaitingTime = minOf(lastWaitingTime + timeConf.sliceTime, timeConf.maxWaitTime)
                    // 检查一下是否已经选择到了最大值，从而确认是否继续选择
                    if (lastWaitingTime >= timeConf.maxWaitTime) {
                        waitingTimeAddButton?.isSelected = false
                    }
                    refreshWaitingTimeTxt()
                    waitingTimeReduceButton?.isSelected = true
                    waitingTimeAddButton?.let { view ->
                        updateEstimateTimeAndSeatNum(view)
                    }
                } else {
                    // Pressing add while it is disabled only shows a toast naming the maximum.
                    var content = asString(R.string.kf_sfc_max_waiting_time)
                    content = String.format(content, timeConf.maxWaitTime)
                    ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), content)
                }
            }
        }

        waitingTimeReduceButton?.setOnClickListener {
            // 添加防抖
            if (Utils.isFastDoubleClick()) return@setOnClickListener

            // Reduction can pass below the minimum: with a wait of 5, a step of 10 and a min of 0,
            // it gives −5. That case takes the no-waiting branch, so the reported wait is 0.
            if (timeConf != null && lastWaitingTime > timeConf.minWaitTime) {
                lastWaitingTime -= timeConf.sliceTime

                if (lastWaitingTime > timeConf.minWaitTime) {
                    // 检查一下是否已经选择到了最小值，从而确认是否继续选择
                    refreshWaitingTimeTxt()
                } else {
                    // 达到最小等待时间时，显示无需等待
                    isAddClick = false
                    waitingTimeReduceButton?.isSelected = false
                    waitingTimeView?.text = asString(R.string.kf_sfc_no_waiting_time)
                }
                // Any reduction makes room to add again.
                waitingTimeAddButton?.isSelected = true
                waitingTimeReduceButton?.let { view ->
                    updateEstimateTimeAndSeatNum(view)
                }
            }
        }

        val subTitle = timeConf?.subTitle
        if (subTitle.isNotNullOrEmpty()) {
            subTitleView?.run {
                highLight(subTitle, Color.parseColor("#2D3347"))
            }
        }

        // 底部的toast
        val bottomToast = timeConf?.tips
        // Shows the config's tips, or hides the tips view when they are null or empty.
        setDialogBottomTips(bottomToast)
        // Called after the style, title bar and bottom bar are set, so the base builds with them.
        super.initView()


        // The listener reports milliseconds, kept as lastSelectedTime is.
        setOnTimeSelectedListener { time ->
            lastSelectedTime = time
            timeSelectCallBack.invoke()
        }
        // 选中时就返回一个选择的结果
        refreshSelectedTime()
    }

    // After the base handles a column change, the selected time is refreshed again.
    override fun onPickerChanged(columnData: MutableList<PickerString>?, columnIndex: IntArray?) {
        super.onPickerChanged(columnData, columnIndex)
        refreshSelectedTime()
    }

    // Public so the tip can be replaced later; before initView, tipsView is null and nothing
    // happens.
    fun setDialogBottomTips(bottomToast: String?) {
        if (bottomToast.isNotNullOrEmpty()) {
            tipsView?.visibility = View.VISIBLE
            tipsView?.run {
                highLight(
                    bottomToast,
                    Color.parseColor("#FF00AA")
                )
            }
        } else {
            tipsView?.visibility = View.GONE
        }
    }
}
