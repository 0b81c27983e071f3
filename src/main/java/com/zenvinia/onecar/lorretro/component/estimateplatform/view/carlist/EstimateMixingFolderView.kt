/*
 * Renders the footer beneath an estimate car list: a bottom hint, a suggestion hint and a
 * folded-cars section with a title, overlapping icons and an open button. setBottom drives it from
 * a CarPartner, toggling each part and filling the fold section only when it is shown; the footer
 * text and the open-button handler come through separate calls.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.widgets.OverlapView

class EstimateMixingFolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Inflating with this as the root attaches the layout to this view, so the lookups below
     * search its children.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_estimate_mixing_folder, this)
    private val bottomHintView = rootView.findViewById<TextView>(R.id.tv_bottom_hint)
    private val suggestHintView = rootView.findViewById<TextView>(R.id.tv_suggest_hint)
    private val foldTitleView = rootView.findViewById<TextView>(R.id.tv_fold_title)
    private val foldCarsView = rootView.findViewById<OverlapView>(R.id.ov_fold_cars)
    private val openCarView = rootView.findViewById<TextView>(R.id.tv_fold_open_car)

    private fun setFoldCar(carPartner: CarPartner) {
        foldTitleView.setTextOrDefault(carPartner.foldCard?.foldMessage?.suggestTip,
            ConstantKit.getString(R.string.fold_car_title)
        )
        openCarView.setTextOrDefault(carPartner.foldCard?.foldMessage?.buttonText,
            ConstantKit.getString(R.string.fold_car_sub_title)
        )
        // Null icons become empty strings, keeping one entry per car; a null carList skips
        // setIcons.
        carPartner.foldCard?.carList?.let { carList ->
            foldCarsView.setIcons(carList.map { it.icon ?: "" })
        }
    }

    fun setBottom(carPartner: CarPartner) {
        // Null or blank hints hide the view.
        if (carPartner.bottomHint.isNullOrBlank()) {
            bottomHintView.visibility = View.GONE
        } else {
            bottomHintView.visibility = View.VISIBLE
            bottomHintView.text = carPartner.bottomHint
        }

        // The != true check makes a null foldCard hide all three fold views, the same as an empty
        // one.
        if (carPartner.foldCard?.isNotEmpty() != true) {
            foldCarsView.visibility = View.GONE
            foldTitleView.visibility = View.GONE
            openCarView.visibility = View.GONE
        } else {
            foldCarsView.visibility = View.VISIBLE
            foldTitleView.visibility = View.VISIBLE
            openCarView.visibility = View.VISIBLE
            // The exposure event below fires on every setBottom call that shows the fold section.
            setFoldCar(carPartner)
            "kf_bubble_view_more_model_sw".asTrackEvent()
        }
    }

    fun setFooterText(footerText: String?) {
        suggestHintView.visibleOrGone(footerText)
    }

    fun setOpenFoldCarListener(listener: OnClickListener) {
        openCarView.setOnClickListener(listener)
    }
}
