/*
 * Renders the short-book row of the estimate card: an icon, a highlighted title, a subtitle and a
 * toggle. The listener set in init reports each toggle change as a ShortBookToggle action.
 * bindData fills the views from ShortBookElementData and tracks an exposure event on each bind.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.element

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementAction
import com.zenvinia.onecar.lorretro.component.estimatecard.model.EstimateElementData
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextWithTransform
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.widgets.ToggleBar
import com.zenvinia.rider.R

class EstimateShortBookView(context: Context) : BaseEstimateElement<IEstimateElementData>(context) {

    /**
     * Mirrors the toggle state, set by user changes in init and by the data on each bind.
     */
    private var shortBookChecked = false

    init {
        LogUtil.logDebug("estimate ShortBookView init")
        mElementView.findViewById<ToggleBar>(R.id.short_book_toggle).setOnChangedListener { toggle, checked ->
            shortBookChecked = checked
            actionListener?.invoke(EstimateElementAction.ShortBookToggle(checked))
            LogUtil.logDebug("estimate shortbook toggle $checked")
        }
    }

    override val layoutRes = R.layout.v_estimate_short_book

    override val isFullWidth = true

    override fun bindView(view: View, data: IEstimateElementData?) {
        bindData(view, data as EstimateElementData.ShortBookElementData)
    }

    private fun bindData(view: View, data: EstimateElementData.ShortBookElementData?) {
        if (data == null) {
            // Null data hides the passed view and skips all binding.
            view.isVisible = false
            return
        }
        view.isVisible = true
        // Child views and the context inside this block come from mElementView.
        mElementView.run {
            // The bundled short-book icon shows while loading and when the icon fails to load.
            Glide.with(context).load(data.icon).error(R.drawable.kf_ic_short_book)
                .placeholder(R.drawable.kf_ic_short_book)
                .into(findViewById<ImageView>(R.id.short_book_icon))
            // The title is highlighted in the same color the carpool text uses.
            findViewById<TextView>(R.id.short_book_title).text =
                HighlightUtil.highlightWithColor(data.title, ResourcesHelper.getColor(context, R.color.color_e9369f))
            findViewById<TextView>(R.id.short_book_content).setTextWithTransform(data.subTitle)
            shortBookChecked = data.isToggle
            findViewById<ToggleBar>(R.id.short_book_toggle).isSelected = data.isToggle
            // This exposure event is sent on every bind, with the title as txt.
            LorreTroOmegaHelper.trackEventWithParam("kf_reserve_bubble_sw", "txt", data.title)
        }
    }
}
