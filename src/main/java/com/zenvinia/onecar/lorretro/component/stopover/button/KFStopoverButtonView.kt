/*
 * Inflates the stopover button layout and switches its icon and label color between an enabled
 * look and a disabled look.
 */
package com.zenvinia.onecar.lorretro.component.stopover.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class KFStopoverButtonView(val context: Context): IKFStopoverButtonView {

    /**
     * Inflated with no parent; the presenter decides its visibility.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.stopover_point_icon_layout, null)

    private val stopoverIcon = rootView.findViewById<ImageView>(R.id.stopover_point_layout_img)
    private val pointText = rootView.findViewById<TextView>(R.id.stopover_point_icon_layout_text)

    override fun getView(): View {
        return rootView
    }

    override fun setEnable(enable: Boolean) {
        // Loads one of two remote images through ConstantKit.loadImage. The label then takes the
        // black resource when enabled or oc_color_999999 otherwise.
        val iconUrl = if (enable) "https://cdn.example/img/stopover_enabled.png" else "https://cdn.example/img/stopover_disabled.png"
        ConstantKit.loadImage(context, iconUrl, stopoverIcon)
        pointText.setTextColor(ConstantKit.asColor(if (enable) R.color.black else R.color.oc_color_999999))
    }

}
