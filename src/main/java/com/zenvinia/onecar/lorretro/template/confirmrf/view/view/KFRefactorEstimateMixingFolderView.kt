/*
 * Shows the estimate page's bottom area from one inflated layout: an optional bottom hint, a
 * folded car-model row (title, icons and an open button) and a suggestion tip. setBottom takes a
 * CarPartner and decides whether the hint and the fold row are shown, filling the fold row through
 * setFoldCar. setFooterText sets the tip on its own, and the open button's click handling comes
 * from outside through setOpenFoldCarListener.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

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

/**
 * 预估页底部容器：底部提示、折叠车型、推荐提示
 */
class KFRefactorEstimateMixingFolderView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflating with this as the parent attaches the layout to this view, so the lookups below
     * search this container's own children.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_mixing_folder, this)

    /**
     * 底部提示
     */
    private val bottomHintView = rootView.findViewById<TextView>(R.id.refactor_estimate_tv_bottom_hint)

    /**
     * 折叠车型
     */
    private val foldTitleView = rootView.findViewById<TextView>(R.id.refactor_estimate_tv_fold_title)
    private val foldCarsView = rootView.findViewById<OverlapView>(R.id.refactor_estimate_ov_fold_cars)
    private val foldOpenCarView = rootView.findViewById<TextView>(R.id.refactor_estimate_tv_fold_open_car)

    /**
     * 推荐提示
     */
    private val suggestTipView = rootView.findViewById<TextView>(R.id.refactor_estimate_tv_suggest_hint)

    /**
     * 折叠车型
     */
    private fun setFoldCar(carPartner: CarPartner) {
        // Server text wins; when the fold message or its text is missing, the local title and
        // sub-title strings are shown instead.
        foldTitleView.setTextOrDefault(
            carPartner.foldCard?.foldMessage?.suggestTip,
            ConstantKit.getString(R.string.fold_car_title)
        )
        foldOpenCarView.setTextOrDefault(
            carPartner.foldCard?.foldMessage?.buttonText,
            ConstantKit.getString(R.string.fold_car_sub_title)
        )
        // A car with no icon becomes an empty string, so the list keeps one entry per car. When
        // carList is null, setIcons is not called and the icons set earlier stay.
        carPartner.foldCard?.carList?.map { it.icon ?: "" }?.run {
            foldCarsView.setIcons(this)
        }
    }

    /**
     * 刷新底部页面
     */
    fun setBottom(carPartner: CarPartner) {
        // 底部提示
        if (carPartner.bottomHint.isNullOrBlank()) {
            bottomHintView.visibility = GONE
        } else {
            bottomHintView.visibility = VISIBLE
            bottomHintView.text = carPartner.bottomHint
        }

        // 折叠车型
        if (carPartner.foldCard?.isNotEmpty() == true) {
            foldCarsView.visibility = View.VISIBLE
            foldTitleView.visibility = View.VISIBLE
            foldOpenCarView.visibility = View.VISIBLE
            setFoldCar(carPartner)
            "kf_bubble_view_more_model_sw".asTrackEvent()
        } else {
            foldCarsView.visibility = View.GONE
            foldTitleView.visibility = GONE
            foldOpenCarView.visibility = View.GONE
        }
    }

    /**
     * 推荐提示
     */
    fun setFooterText(text: String?) {
        suggestTipView.visibleOrGone(text)
    }

    /**
     * 设置展开折叠车型的点击监听
     */
    fun setOpenFoldCarListener(listener: OnClickListener) {
        foldOpenCarView.setOnClickListener(listener)
    }
}
