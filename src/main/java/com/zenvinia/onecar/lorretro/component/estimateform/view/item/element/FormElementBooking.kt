/*
 * Shows the departure-time choice for one estimate category, opens a time picker on tap, and
 * reports each change to actionListener as a FormElementAction. bindView fills in the lateinit
 * category id and carpool model and the time config, and applies a default time. Because of this
 * it must run before a tap or an interceptSendOrder call. Later calls share the picked time, seat
 * count, range flag and one parameter map. As a send interceptor, it blocks sending while no time
 * is set and opens the picker. A send failure clears the time so the next send is blocked again.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.picker.TimeStrategy
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.BaseEstimateElement
import com.zenvinia.onecar.lorretro.component.estimateform.action.FormElementAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.NewTimerPickDialog
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.ISendFailProcessor
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.ISendOrderInterceptor
import com.zenvinia.onecar.lorretro.component.estimateform.view.item.element.FormElementDataModel.FormBookingDataModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import com.zenvinia.travel.psnger.model.response.getLatestAvaTime
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

class FormElementBooking : BaseEstimateElement<FormBookingDataModel>, ISendFailProcessor, ISendOrderInterceptor {
    private var timeConf: EstimateTimeConf? = null
    private lateinit var mCarpoolModel: CarpoolSelectModel
    private var timerPickDialog: NewTimerPickDialog? = null
    private lateinit var mCategoryId : String
    /**
     * Departure time in seconds (the picker gets it times 1000); 0 means none chosen.
     */
    private var bookingTime = 0L
    /**
     * Picker label; when set, bindData shows it instead of the computed default label.
     */
    private var bookingText : String? = null
    private var isCheckout = false
    private var seatNum = 0
    /**
     * Stays true until the picker reports neither range nor oldRange as 1.
     */
    private var confirmDepartureRange = true
    private val mCalender by lazy {
        Calendar.getInstance(TimeZone.getDefault())
    }

    /**
     * One map, reused and handed to every action; processSendFail empties it.
     */
    private val mOperationParams by lazy { mutableMapOf<String, Any>() }

    constructor(context: Context): super(context) {
        // The click reads mCategoryId, so it relies on bindData having run first.
        mElementView.findViewById<View>(R.id.form_booking_bg).setOnClickListener {
            showTimerPickDialog()
            HashMap<String, Any>().apply {
                this["product_tag"] = mCategoryId
                this["button_txt"] = mElementView.findViewById<TextView>(R.id.form_booking_text).text
                LorreTroOmegaHelper.trackEventWithParams("kf_selecttime_button_ck", this)
            }
        }
    }

    override val layoutRes: Int
        get() = R.layout.v_estimate_form_item_booking

    override fun bindView(view: View, data: FormBookingDataModel?) = view.bindData(data)

    private fun View.bindData(data: FormBookingDataModel?) {
        if (data == null) {
            visibility = View.GONE
            return
        }
        mCategoryId = data.categoryId

        visibility = View.VISIBLE
        timeConf = data.timeConf ?: EstimateTimeConf()
        // A null carpool model throws here.
        mCarpoolModel = data.carpoolSelectModel!!
        applyDefaultBookingTime(data)

        findViewById<TextView>(R.id.form_booking_text).text = bookingText.takeIf { !it.isNullOrBlank() } ?: formatBookingText(timeConf!!)
    }

    /**
     * Sets a default only while no time is chosen and the current hour is in [startTime, endTime).
     * For example, with 7 to 22 the default applies at hour 21 but not at hour 22. It stores the
     * latest available time, divided by 1000 into seconds, and announces it.
     */
    private fun applyDefaultBookingTime(data: FormBookingDataModel) {
        val timeConf = data.timeConf ?: return
        if (bookingTime > 0) return
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        if (hour in timeConf.startTime until timeConf.endTime) {
            val time = timeConf.getLatestAvaTime() / 1000
            mOperationParams["bookingTime"] = time
            mOperationParams["is_first_time_slice"] = 1
            mOperationParams["pool_seat"] = 0
            bookingTime = time

            actionListener?.invoke(
                FormElementAction.UpdateSelectedParams(mCategoryId, mOperationParams)
            )
        }
    }

    /**
     * Builds the default button label from the time config and also updates seatNum. With carpool
     * selected, seatNum is the selected seat entry's num, else the last entry's num; without a
     * seat list it is 0.
     */
    private fun formatBookingText(timeConf: EstimateTimeConf) : String {
        val timeStrategy = TimeStrategy().apply {
            setMaxAppointmentDay(timeConf.appointmentDay)
            setEarliestDeltaMinutes(timeConf.earliestDelta)
            setStartHour(timeConf.startTime)
            setEndHour(timeConf.endTime)
            setIntervalMinutes(timeConf.betweenMinutes)
        }
        val timeLimit = timeStrategy.getLatestTime()
        seatNum = if (mCarpoolModel.isSelected) {
            mCarpoolModel.select?.seatList?.let { seatList ->
                (seatList.find {
                    it.isSelected
                } ?: seatList.last())?.num
            } ?: 0
        } else {
            0
        }
        val timeAndLabel = TimeConvertUtils.buildButtonTexts(
            context,
            0,
            R.string.any_time_to_go_form_text,
            0,
            mCalender,
            timeLimit,
            seatNum)
        val buttonText = timeAndLabel.second as String
        LogUtil.logDebug("estimate operation $buttonText")
        return buttonText
    }

    /**
     * Any dialog still showing is dismissed, and a fresh one is seeded with the current time in
     * milliseconds. The isCheckout argument only reaches the callback as pointNoBookingTime, while
     * setCarpoolInfo reads the field. Nothing is shown unless the context is a FragmentActivity.
     */
    private fun showTimerPickDialog(isCheckout: Boolean = false) {
        timerPickDialog?.apply {
            if (dialog?.isShowing == true) {
                dismiss()
            }
        }
        timerPickDialog = NewTimerPickDialog()
        timerPickDialog?.apply {
            setTimeConf(
                timeConf!!,
                bookingTime * 1000L,
                confirmDepartureRange
            )
            setCarpoolInfo(this@FormElementBooking.isCheckout, seatNum, mCarpoolModel)
            setCallback { bookTime, time, range, oldRange, checkout, seatNum ->
                handleBookingChange(isCheckout, bookTime, time, range, oldRange, checkout, seatNum)
            }
            val fm = (this@FormElementBooking.context as? FragmentActivity)?.supportFragmentManager
            fm?.let {
                show(it, "BookTimeDialog")
            }
        }
    }

    private fun handleBookingChange(
        pointNoBookingTime: Boolean,
        bookTime: String?,
        time: Long,
        range: Int,
        oldRange: Int,
        isCheckout: Boolean,
        seatNum: Int
    ) {
        // [出发时间, 出发区间 至少一个有变动] 则叫重估
        val shouldReEstimate = bookingTime > 0 && bookingTime != time
        // Only a move to or from zero seats counts: 1 to 2 gives false, 0 to 2 gives true.
        val seatNumChanged = abs(this.seatNum - seatNum) > 0 && (this.seatNum == 0 || seatNum == 0)
        val rangeFlag = range == 1 || oldRange == 1
        val rangeChanged = confirmDepartureRange != rangeFlag
        LogUtil.logDebug("Opera $shouldReEstimate, $seatNumChanged, $rangeChanged")

        this.bookingTime = time
        bookingText = bookTime
        mElementView.findViewById<TextView>(R.id.form_booking_text).setTextIfPresent(bookTime)
        this.seatNum = seatNum
        this.isCheckout = isCheckout
        confirmDepartureRange = rangeFlag

        mOperationParams["bookingTime"] = time
        mOperationParams["confirm_departure_range"] = range
        mOperationParams["is_first_time_slice"] = oldRange
        mOperationParams["pool_seat"] = seatNum

        // Branches are checked in order. A picker opened by the interceptor with oldRange 1 and no
        // other change sends the order directly. Otherwise a time or range change asks for a
        // re-estimate, then a seat change, and anything else just updates the params.
        if (pointNoBookingTime && oldRange == 1 && !shouldReEstimate && !seatNumChanged && !rangeChanged) {
            actionListener?.invoke(
                FormElementAction.FormElementSendOrder(mCategoryId, this.seatNum, mOperationParams)
            )
        } else if (shouldReEstimate || rangeChanged) {
            actionListener?.invoke(
                FormElementAction.UserSelectedForReEstimate(mCategoryId, this.seatNum, mOperationParams.apply {
                    put("departure_time", time)
                })
            )
        } else if (seatNumChanged) {
            actionListener?.invoke(
                FormElementAction.CarpoolSeatNumChanged(mCategoryId, this.seatNum, mOperationParams)
            )
        } else {
            actionListener?.invoke(
                FormElementAction.UpdateSelectedParams(mCategoryId, mOperationParams)
            )
        }
    }

    /**
     * Clearing bookingTime makes the next interceptSendOrder reopen the picker; the failure is
     * always reported as handled.
     */
    override fun processSendFail(errorCode: Int): Boolean {
        bookingTime = 0L
        mOperationParams.clear()
        return true
    }

    override fun interceptSendOrder(map: HashMap<String, Any>?): Boolean {
        if (bookingTime <= 0) {
            showTimerPickDialog(true)
            return true
        }
        return false
    }
}
