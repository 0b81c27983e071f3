/*
 * A booking-time form row that lets the rider pick a departure time in a NewTimerPickDialog and
 * reports each pick through mCallback. The dialog opens on a tap, or from sendOrder when no time
 * is set yet. The dialog's callback runs updateBookingParams. It compares the new values with the
 * stored time, seat count and slice flag, then chooses one event: SendOrder, ReEstimate,
 * CarpoolChanged or UpdateParams. mOperationParams is one shared map that gathers keys across
 * picks, and only reset empties it.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.NewTimerPickDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.ISendOrderHelper
import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

class EstimatePlatformBooking constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr), ISendOrderHelper {
    /**
     * Inflating with this as the root attaches the layout's children straight to this view, so
     * they can be looked up from mElementView.
     */
    val mElementView: View = LayoutInflater.from(context).inflate(R.layout.v_estimate_form_item_booking, this)
    var mCallback: ((action: PlatformCompAction) -> Unit)? = null
    private var timerPickDialog: NewTimerPickDialog? = null
    private var traceId: String? = null
    private lateinit var mCategoryId: String
    private var bookingTime: Long = 0
    private var bookingTimeText: String? = null
    private var poolSeat = 0
    /**
     * True when the last pick was a departure range or the first time slice; it starts true and is
     * passed to the dialog, then compared in updateBookingParams.
     */
    private var timeSliceFlag = true

    private val mCalender by lazy { Calendar.getInstance(TimeZone.getDefault()) }
    /**
     * The same map instance goes out with every OnUserUpdateBooking, so keys such as
     * departure_time stay in it until reset clears it.
     */
    private val mOperationParams by lazy {
        mutableMapOf<String, Any>()
    }

    init {
        // A tap opens the picker with needSend false, so a pick made this way can never produce
        // SendOrder.
        mElementView.findViewById<View>(R.id.form_booking_bg).setOnClickListener {
            showTimerPickDialog(false)
            LorreTroOmegaHelper.trackEventWithParams(
                "kf_selecttime_button_ck",
                hashMapOf<String, Any>(Pair("trace_id", traceId ?: ""), Pair("button_txt", mElementView.findViewById<TextView>(R.id.form_booking_text).text))
            )
        }
    }

    private var estimateTimeConf: EstimateTimeConf? = null
    private lateinit var mCarpoolModel: CarpoolSelectModel

    /**
     * flag is unused; setting bookingTime back to 0 makes the next sendOrder open the picker
     * again.
     */
    override fun reset(flag: Int) :Boolean{
        this.bookingTime = 0
        this.mOperationParams.clear()
        return true
    }

    override fun sendOrder(args: HashMap<String, Any>?): Boolean {
        // Returns true after opening the picker when no time is stored, and false when a time is
        // already set.
        if (this.bookingTime <= 0) {
            showTimerPickDialog(true)
            return true
        }
        return false
    }

    private fun showTimerPickDialog(needSend: Boolean) {
        // Any picker still on screen is dismissed before a new one is built, so only one is shown
        // at a time.
        if (timerPickDialog?.dialog?.isShowing == true) {
            timerPickDialog?.dismiss()
        }
        timerPickDialog = NewTimerPickDialog(traceId)
        timerPickDialog?.apply {
            setTimeConf(estimateTimeConf!!, bookingTime * 1000, timeSliceFlag)
            setCarpoolInfo(false, poolSeat, mCarpoolModel)
            setCallback { text, millis, departureRange, firstTimeSlice, validate, poolSeat ->
                updateBookingParams(needSend, text, millis, departureRange, firstTimeSlice, validate, poolSeat)
            }
            (this@EstimatePlatformBooking.context as? FragmentActivity)?.supportFragmentManager?.let {
                show(it, "BookTimeDialog")
            }
        }
    }

    private fun updateBookingParams(
        needSend: Boolean,
        text: String?,
        millis: Long,
        departureRange: Int,
        firstTimeSlice: Int,
        validate: Boolean,
        poolSeat: Int
    ) {
        // These flags must be computed before the fields below are overwritten. On the first pick
        // bookingTime is 0, so isTimeChange is false.
        val isTimeChange = bookingTime > 0 && bookingTime != millis
        // Counts only a switch to or from zero seats: 0 to 2 gives true, but 1 to 2 gives false
        // because neither value is 0.
        val isPoolItemChange = abs(this.poolSeat - poolSeat) > 0 && (this.poolSeat == 0 || poolSeat == 0)
        // Example: the stored flag is true and the pick returns departureRange 0 and
        // firstTimeSlice 0, so the new flag is false and isTypeChange is true.
        val isTypeChange = timeSliceFlag != (departureRange == 1 || firstTimeSlice == 1)
        LogUtil.logDebug("Opera $isTimeChange, $isPoolItemChange, $isTypeChange")
        this.bookingTime = millis
        this.bookingTimeText = text
        mElementView.findViewById<TextView>(R.id.form_booking_text).setTextIfPresent(text)

        this.poolSeat = poolSeat
        this.timeSliceFlag = departureRange == 1 || firstTimeSlice == 1

        this.mOperationParams["bookingTime"] = millis
        this.mOperationParams["confirm_departure_range"] = departureRange
        this.mOperationParams["is_first_time_slice"] = firstTimeSlice
        this.mOperationParams["pool_seat"] = poolSeat
        this.mCallback?.invoke(
            PlatformCompAction.OnUserUpdateBooking(this.mCategoryId, this.mOperationParams.apply {
                // departure_time is added only when the time or type changed, and it then stays in
                // the shared map for later picks.
                if (isTypeChange || isTimeChange) {
                    this["departure_time"] = millis
                }
            }, poolSeat,
                when {
                    // The first branch that matches wins. SendOrder needs a send-triggered pick on
                    // the first time slice with nothing changed; otherwise a time or type change
                    // beats a seat change.
                    needSend && firstTimeSlice == 1 && !isTimeChange && !isPoolItemChange && !isTypeChange ->
                        PlatformCompAction.BookingOpeEvent.SendOrder
                    isTypeChange || isTimeChange ->
                        PlatformCompAction.BookingOpeEvent.ReEstimate
                    isPoolItemChange ->
                        PlatformCompAction.BookingOpeEvent.CarpoolChanged
                    else -> PlatformCompAction.BookingOpeEvent.UpdateParams
                }
            )
        )
    }

}
