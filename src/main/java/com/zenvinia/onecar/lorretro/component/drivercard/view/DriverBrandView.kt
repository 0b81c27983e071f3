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
import com.zenvinia.rider.R

class DriverBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_driver_car_brand, this)
    private val carIconView = rootView.findViewById<ImageView>(R.id.iv_car_icon)
    private val carBrandIconView = rootView.findViewById<ImageView>(R.id.iv_car_brand_icon)
    private val carBrandNameView = rootView.findViewById<TextView>(R.id.tv_car_brand_name)
    private val brandLayout = rootView.findViewById<LinearLayout>(R.id.brand_layout_name)
    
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

    /** What the urge-driver button next to the brand should do. */
    enum class UrgeBtnStatus {
        SHOW, UPDATE, HIDE
    }
}
