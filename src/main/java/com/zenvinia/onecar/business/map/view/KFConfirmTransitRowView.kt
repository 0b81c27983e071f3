/*
 * Row view for one waypoint: it inflates its layout into itself, finds the address text, arrow and
 * index icon, and setData copies a KFConfirmWayPointInfoModel into them.
 */
package com.zenvinia.onecar.business.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault

/**
 * 途经点行：序号图标、地址与可选箭头
 */
class KFConfirmTransitRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With this as root the layout is attached here, so the returned view is this row itself.
     */
    val mRootView: View = LayoutInflater.from(context)
        .inflate(R.layout.layout_confirm_pass_way_point_info_window, this)

    private val addressView: TextView = mRootView.findViewById(R.id.tv_bubble_address)
    private val arrowView: ImageView = mRootView.findViewById(R.id.iv_bubble_arrow)
    private val wayPointLeftView: ImageView = mRootView.findViewById(R.id.iv_way_point_left)

    fun setData(data: KFConfirmWayPointInfoModel) {
        arrowView.visibility = if (data.showArrow) VISIBLE else GONE
        addressView.setTextOrDefault(data.address, "")
        // Only indexes 1 and 2 set an icon; any other value keeps whatever image the view already
        // had.
        when (data.wayPointIndex){
            1 -> {
                wayPointLeftView.setImageResource(R.drawable.kf_confirm_way_point_1)
            }
            2 -> {
                wayPointLeftView.setImageResource(R.drawable.kf_confirm_way_point_2)
            }
        }
    }
}
