/*
 * Inflates the route button layout and keeps its icon and label in step with two flags: enabled,
 * stored on the icon view, and folded, stored here. setEnable and setStatus each read the other's
 * flag, so they can be called in either order. A fold state set while the button is disabled is
 * kept and only becomes visible at the next setEnable(true).
 */
package com.zenvinia.onecar.lorretro.component.multiroute.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class MultiRouteButtonView(val context: Context) : IMultiRouteButtonView {

    /**
     * Inflated with no parent, so the view is not attached here; whoever calls getView must add it
     * to a layout.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.multi_route_icon_layout, null)

    private val iconView: ImageView = rootView.findViewById(R.id.multi_route_icon_layout_img)

    private val textView: TextView = rootView.findViewById(R.id.multi_route_icon_layout_text)

    /**
     * 是否收起展开
     */
    private var folded: Boolean = false

    override fun getView(): View? {
        return rootView
    }

    /**
     * Enabled picks the icon and text from folded, while disabled always shows the select icon and
     * text and grey text, whatever folded holds.
     */
    override fun setEnable(enable: Boolean) {

        textView.apply {
            if (enable) {

                if (folded) {
                    iconView.setImageResource(R.drawable.kf_multi_router_fold)
                    textView.setText(R.string.multi_route_layout_fold)
                } else {
                    iconView.setImageResource(R.drawable.multi_route_icon_layout_selector)
                    textView.setText(R.string.multi_route_layout_select)
                }
            } else {
                iconView.setImageResource(R.drawable.multi_route_icon_layout_selector)
                setText(R.string.multi_route_layout_select)
            }
        }

        // This flag is what setStatus later reads to decide whether to redraw, so it must stay in
        // step with the enable argument.
        iconView.isEnabled = enable
        textView.setTextColor(ConstantKit.asColor(if (enable) R.color.black else R.color.oc_color_999999))
    }

    override fun setStatus(normal: Boolean) {
        // Stored even when the icon is not redrawn, so a later setEnable(true) shows it, e.g.
        // setStatus(false) while disabled, then setEnable(true), shows the fold icon.
        this.folded = !normal
        // While disabled the button keeps the select look that setEnable applied.
        val iconEnabled = iconView.isEnabled
        if (iconEnabled) {
            if (normal) {

                iconView.setImageResource(R.drawable.multi_route_icon_layout_selector)
                textView.setText(R.string.multi_route_layout_select)
            } else {
                iconView.setImageResource(R.drawable.kf_multi_router_fold)
                textView.setText(R.string.multi_route_layout_fold)
            }
        }
    }
}
