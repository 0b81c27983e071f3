package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel

/**
 * The driver row of the in-service card: brand icon, driver name and the driver's tags; with a
 * jump link the row opens it (as the SFC card's DriverTagView does).
 */
class DriverTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val brandIcon = ImageView(context)
    private val driverName = TextView(context)
    private val tagContainer = LinearLayout(context)

    init {
        orientation = HORIZONTAL
        addView(brandIcon)
        addView(driverName)
        addView(tagContainer)
    }

    fun bindData(brandUrl: String?, name: String?, tags: List<DTSDKDriverModel.DriverTag>?, jumpUrl: String?) {
        if (brandUrl.isNullOrEmpty()) {
            brandIcon.visibility = GONE
        } else {
            brandIcon.visibility = VISIBLE
            ConstantKit.loadImage(context, brandUrl, brandIcon)
        }
        driverName.visibleOrGone(name)
        tagContainer.removeAllViews()
        tags?.forEach { tag ->
            if (!tag.text.isNullOrBlank()) {
                tagContainer.addView(TextView(context).apply { text = tag.text })
            }
        }
        if (jumpUrl.isNullOrBlank()) {
            setOnClickListener(null)
        } else {
            setOnClickListener { it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))) }
        }
    }
}
