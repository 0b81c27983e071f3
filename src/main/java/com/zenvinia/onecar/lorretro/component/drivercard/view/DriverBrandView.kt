package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.UrgeControlUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.rider.R
import com.zenvinia.sdk.dp2px

class DriverBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_driver_car_brand, this)
    private val carIconView = rootView.findViewById<ImageView>(R.id.iv_car_icon)
    private val carBrandIconView = rootView.findViewById<ImageView>(R.id.iv_car_brand_icon)
    private val carBrandNameView = rootView.findViewById<TextView>(R.id.tv_car_brand_name)
    private val brandLayout = rootView.findViewById<LinearLayout>(R.id.brand_layout_name)
    private val urgeBtn = rootView.findViewById<TextView>(R.id.tv_btn)
    
    /**
     * Glide is asked to load both icons even when their strings are empty. Only the brand-name row
     * is hidden, and only when the name is blank.
     */
    fun setCarInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
        Glide.with(context).load(carIcon).into(carIconView)
        Glide.with(context).load(carBrandIcon).into(carBrandIconView)
        if (carBrandName.isBlank()) {
            brandLayout.visibility = View.GONE
        } else {
            brandLayout.visibility = View.VISIBLE
            carBrandNameView.text = carBrandName
        }
    }

    /** The in-trip card shows a smaller car. GUESS: 72 x 36 dp. */
    fun setCarSizeForTrip() {
        ConstantKit.setSize(carIconView, 72.dp2px(), 36.dp2px())
    }

    /**
     * Shows the urge-driver button when the order carries urge info. A tap moves the urge status
     * on (UrgeControlUtil: 0 -> 1 first urge, 1/2 -> 2 repeated tap while waiting, 3 -> 4 urge
     * again after the wait, 4/5 -> 5) and hands the presenter (send an urge, its toast, the toast
     * on a failed send, the message to the driver); a repeated tap sends nothing and shows the
     * repeat toast.
     */
    fun showUrgeBtn(onUrgeDriver: ((Boolean, String?, String?, String?) -> Unit)?) {
        if (onUrgeDriver == null || CarOrderHelper.getCurrentOrder()?.urgeDriverInfo == null) {
            return
        }
        urgeBtn.visibility = View.VISIBLE
        updateUrgeBtn()
        urgeBtn.setOnClickListener {
            val info = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo
            val status = UrgeControlUtil.getCurrentStatus(context)
            val send = status == 0 || status == 3
            val next = when (status) {
                0 -> 1
                1, 2 -> 2
                3 -> 4
                else -> 5
            }
            UrgeControlUtil.setCurrentStatus(context, next)
            val content = info?.contentList?.getOrNull(if (next <= 2) 0 else 1)
            val tips = if (send) content?.toast else (content?.repeatToast ?: info?.retryToast)
            updateUrgeBtn()
            onUrgeDriver(send, tips, content?.failToast, content?.msg)
        }
    }

    /** Hides the button and clears the kept urge status and time (the order no longer waits). */
    fun hindUrgeBtn() {
        urgeBtn.visibility = View.GONE
        UrgeControlUtil.removeCurrentStatus(context)
        UrgeControlUtil.removeTime(context)
    }

    /** The button text for the urge status: the first content before the wait is over, the second after. */
    fun updateUrgeBtn() {
        val status = UrgeControlUtil.getCurrentStatus(context)
        val content = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.contentList?.getOrNull(if (status >= 3) 1 else 0)
        val name = content?.name
        urgeBtn.text = if (status != 0 && !name.isNullOrBlank()) name
        else context.getText(if (status >= 3) R.string.driver_urge_btn_content_retry else R.string.driver_urge_btn_content)
    }

    /** What the urge-driver button next to the brand should do. */
    enum class UrgeBtnStatus {
        SHOW, UPDATE, HIDE
    }
}
