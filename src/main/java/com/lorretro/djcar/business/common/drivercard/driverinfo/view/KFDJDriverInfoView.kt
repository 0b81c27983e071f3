/*
 * A ConstraintLayout that inflates the driver info layout and fills it from KFDJDriverInfoViewData
 * through bindData. bindData loads the avatar and vehicle images, shows or hides the side button
 * and its badge, and sets the title. It also rebuilds the row of tag texts. The side button's
 * click is handed back to the caller through the callback passed to bindData. The child views are
 * looked up once, at construction.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.drivercard.driverinfo.model.KFDJDriverInfoViewData
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

class KFDJDriverInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This block must stay above the view fields, because Kotlin runs initializers in declaration
     * order. If it moved below them, findViewById would find nothing and the non-null fields would
     * fail at construction.
     */
    init {
        View.inflate(context, R.layout.kf_dj_driver_info_view, this)
    }

    private val driverIcon: ImageView = findViewById(R.id.driver_icon)
    private val driverName: TextView = findViewById(R.id.driver_name)  // 车牌
    private val transportationIcon: ImageView = findViewById(R.id.transportation_icon) //车型icon
    private val callDriver: ImageView = findViewById(R.id.call_driver) // 打电话
    private val callDriverAlertIcon: ImageView = findViewById(R.id.call_driver_alert_i) // 打电话提醒角标
    private val tagView: LinearLayout = findViewById(R.id.tag_view) // tag

    companion object {
        const val defaultValue = 0
    }

    @SuppressLint("SetTextI18n")
    fun bindData(viewData: KFDJDriverInfoViewData, clickCallback: (KFDJOrderDetailModel.KFDJOperationBtn) -> Unit) {
        if (!viewData.avatar.isNullOrEmpty()) {
            context?.let { ConstantKit.loadImage(it, viewData.avatar, driverIcon) }
        }
        if (!viewData.icon.isNullOrEmpty()) {
            context?.let { ConstantKit.loadImage(it, viewData.icon, transportationIcon) }
        }

        // 副按钮
        val model = viewData.sideBtnModel
        // With a button model, the button is always made visible and its icon loaded. The badge
        // and the click listener are set only when the icon is non-empty. Otherwise the badge is
        // hidden and no listener is attached here.
        if (model != null) {
            callDriver.visibility = View.VISIBLE
            context?.let { ConstantKit.loadImage(it, model.icon, callDriver) }

            if (model.icon.isNotNullOrEmpty()) {
                callDriverAlertIcon.visibility = if (viewData.isShowAlertIcon) View.VISIBLE else View.GONE
                callDriver.setOnClickListener { clickCallback(model) }
            } else {
                callDriverAlertIcon.visibility = View.GONE
            }
        } else {
            callDriver.visibility = View.GONE
            callDriverAlertIcon.visibility = View.GONE
        }


        // 车牌
        if (!viewData.driverCard?.title.isNullOrEmpty()) {
            driverName.text = viewData.driverCard?.title
        }
        // 标签列表
        val tagList = viewData.driverCard?.subtitleList
        tagView.apply {
            // The row is cleared on every bind, so binding again replaces the tags instead of
            // adding to them.
            removeAllViews()
            var isFirstTag = true
            tagList?.forEach { tag ->
                val isFirst = isFirstTag
                // The flag is cleared before the blank check, so it marks the first list entry,
                // not the first tag shown. For ["", "A", "B"], "A" still gets an 8dp start margin.
                isFirstTag = false
                if (tag.isNullOrBlank()) {
                    return@forEach
                }
                val tagText = TextView(context).apply {
                    text = tag
                    setTextColor(Color.parseColor("#91949E"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                }
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Every tag gets an 8dp end margin, and every tag after the first gets an 8dp
                    // start margin. Two adjacent tags are therefore 16dp apart.
                    marginStart = if (isFirst) 0 else 8.dp2px()
                    marginEnd = 8.dp2px()
                }
                addView(tagText, params)
            }
        }
    }

}
