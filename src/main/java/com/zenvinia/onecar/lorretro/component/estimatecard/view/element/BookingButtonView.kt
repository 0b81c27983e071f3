/*
 * Full-width booking button element that either sends a booking order or opens a time picker. Once
 * logged in, the main button sends the order if bookingTime holds a time and otherwise opens the
 * picker; the side icon and the event_show_time_selector event, heard only while the view is
 * attached, also open it. bindView sets the button text, may preselect the earliest available time
 * and keeps the latest time configuration. The preselection and the picker callback both write
 * bookingTime and the shared mSendOrderParams map that the order actions carry.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.didi.one.login.LoginFacade
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData.BookingButtonData
import com.zenvinia.onecar.lorretro.component.estimatecard.view.TimerPickDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.orDefault
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf
import com.zenvinia.travel.psnger.model.response.getLatestAvaTime
import java.util.Calendar

class BookingButtonView(
    context: Context
) : BaseEstimateElement<BookingButtonData>(context) {

    override val layoutRes: Int
        get() = R.layout.kf_layout_booking_button

    override val isFullWidth: Boolean
        get() = true

    /**
     * Latest non-null timeConf from bound data; it stays set across binds whose data has none.
     */
    private var timeConf: EstimateTimeConf? = null

    private var timePickDialog: TimerPickDialog? = null

    /**
     * Null until the first picker callback, then fed into each new picker.
     */
    private var firstTimeSlice: Boolean? = null

    /**
     * 0 means no time is held; the send button and the preselection both test it.
     */
    private var bookingTime = 0L

    /**
     * Text from the last preselection or pick, shown again when a bind produces no new
     * preselection.
     */
    private var lastButtonText: String? = null

    private val sendOrderParamsLazy = lazy {
        mutableMapOf<String, Any>()
    }

    /**
     * One map instance for the element's life, passed to SendOrderAction as is, so later edits
     * reach any receiver holding it.
     */
    private val mSendOrderParams: MutableMap<String, Any> by sendOrderParamsLazy

    // Opens the time picker when another component asks for the time selector
    private val showDialogListener =
        BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> { key, nullEvent -> showTimerPickDialog()}

    init {
        mElementView.findViewById<AppCompatButton>(R.id.btn_send_booking).setOnClickListener {
            // Logged-out taps only go to login, with no tracking.
            if (!LoginFacade.isLoggedIn()) {
                LoginFacade.goToLogin(context)
                return@setOnClickListener
            }
            // A held time sends the order right away instead of reopening the picker.
            if (bookingTime > 0L) {
                actionListener?.invoke(
                    EstimateElementAction.SendOrderAction("book", mSendOrderParams)
                )
                return@setOnClickListener
            }

            showTimerPickDialog()
            LorreTroOmegaHelper.trackEventWithParam(
                "kf_selecttime_button_ck", "button_txt", (it as? Button)?.text
            )
        }

        mElementView.findViewById<ImageView>(R.id.btn_select_time).setOnClickListener {
            if (!LoginFacade.isLoggedIn()) {
                LoginFacade.goToLogin(context)
            } else {
                showTimerPickDialog()
            }
            LorreTroOmegaHelper.trackEvent("kf_selecttime_set_ck")
        }

        mElementView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                // Subscribing only while attached keeps a detached view from opening the picker.
                BaseEventPublisher.getPublisher().subscribe("event_show_time_selector", showDialogListener)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                BaseEventPublisher.getPublisher().unsubscribe("event_show_time_selector", showDialogListener)
            }
        })
    }

    override fun bindView(view: View, data: BookingButtonData?) {
        if (data == null) {
            view.visibility = View.GONE
            return
        } else {
            view.visibility = View.VISIBLE
        }

        val btnText = data.btnText.orDefault(ResourcesHelper.getString(view.context, R.string.select_booking_time))
        view.findViewById<AppCompatButton>(R.id.btn_send_booking).text = btnText

        if (LoginFacade.isLoggedIn()) {
            // Only logged-in users see the preselected or last chosen time; others keep btnText.
            formatBookingTime(data)?.let {
                lastButtonText = it
                view.findViewById<AppCompatButton>(R.id.btn_send_booking).setTextOrDefault(it, btnText)
            } ?: let {
                view.findViewById<AppCompatButton>(R.id.btn_send_booking).setTextOrDefault(lastButtonText, btnText)
            }
        }

        data.timeConf?.let {
            timeConf = it
        }

        // Runs last, so it also clears a time preselected earlier in this same call.
        if (data.reset) {
            bookingTime = 0L
            view.findViewById<AppCompatButton>(R.id.btn_send_booking).text =
                ResourcesHelper.getString(view.context, R.string.select_booking_time)
            mSendOrderParams.clear()
        }
    }

    // Preselects the earliest available time when the current hour is inside the bookable range
    private fun formatBookingTime(data: BookingButtonData): String? {
        data.timeConf?.let {
            // Skipped while a time is held, so a later bind does not replace it.
            if (bookingTime <= 0) {
                val nowHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                // Hours are compared half-open: with startTime 8 and endTime 20, hours 8 through
                // 19 qualify and 20 does not.
                if (nowHour in it.startTime until it.endTime) {
                    val united = it.getLatestAvaTime()
                    // The value is divided by 1000 here and multiplied back when passed to the
                    // picker, so 5000 is stored as 5 and handed over as 5000.
                    bookingTime = united / 1000L
                    mSendOrderParams["bookingTime"] = bookingTime
                    mSendOrderParams["is_first_time_slice"] = 1
                    val timeFormat = TimerPickDialog.formatTime(context, united, 0)
                    return context.getString(R.string.any_time_to_go_btn_text, timeFormat)
                }
            }
        }
        return null
    }

    private fun showTimerPickDialog() {
        // Only one picker is kept: a visible one is dismissed before a new one replaces it.
        if (timePickDialog?.dialog?.isShowing == true) {
            timePickDialog?.dismiss()
        }

        if (timeConf == null) {
            timeConf = EstimateTimeConf()
        }

        timePickDialog = TimerPickDialog()
        timePickDialog!!.applyTimeConf(
            timeConf!!, bookingTime * 1000, firstTimeSlice
        )
        timePickDialog!!.setCallback { btnText, sendTime, confirm, firstSlice ->
            bookingTime = sendTime
            lastButtonText = btnText
            if (LoginFacade.isLoggedIn()) {
                mElementView.findViewById<AppCompatButton>(R.id.btn_send_booking).text = btnText
            }

            mSendOrderParams["bookingTime"] = sendTime
            mSendOrderParams["confirm_departure_range"] = confirm
            mSendOrderParams["is_first_time_slice"] = firstSlice

            // A first-slice pick sends the order directly; other picks request a new estimate
            // instead.
            if (firstSlice == 1) {
                actionListener?.invoke(
                    EstimateElementAction.SendOrderAction("book", mSendOrderParams)
                )
            } else {
                // The estimate gets a copy with departure_time added, so the shared order map
                // never holds departure_time.
                actionListener?.invoke(
                    EstimateElementAction.EstimateAction(
                        "book",
                        mSendOrderParams.toMutableMap().also { it["departure_time"] = sendTime }
                    )
                )
            }
            // Remembered for the next picker: true if the pick confirmed a departure range or was
            // the first slice.
            firstTimeSlice = (confirm == 1) or (firstSlice == 1)
        }

        (context as? FragmentActivity)?.apply {
            // Without a FragmentActivity context nothing is shown, though timePickDialog has
            // already been replaced.
            supportFragmentManager?.let {
                timePickDialog!!.show(it, "BookTimeDialog")
            }
        }
    }

}
