/*
 * Shows a panel where the user picks car brands and then confirms. bindData takes a SelectableCp
 * model for the title, texts, icon and block flag, but the brand rows come from the presenter's
 * local list. The adapter's callback filters that list for checked brands and turns the confirm
 * button on or off. When the model is blocked, every brand is marked blocked, the button stays
 * grey with unButtonText, and clicks do nothing.
 */
package com.lorretro.sfcar.business.waitservice.waitselectable.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.waitservice.page.model.SelectableCp
import com.lorretro.sfcar.business.waitservice.waitselectable.KFSFCWaitSelectableCpPresenter
import com.lorretro.sfcar.business.waitservice.waitselectable.adapter.KFSFCWaitSelectableCpAdapter
import com.lorretro.sfcar.common.util.SFCShapeBuilder
import com.lorretro.sfcar.common.widget.KFSFCButton

/**
 * With no presenter, getLocalCp returns null, so the list is empty and confirming does nothing.
 */
class KFSFCWaitSelectableCpView @JvmOverloads constructor(
    private val presenter: KFSFCWaitSelectableCpPresenter? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val subTitleView: TextView
    private val ivIcon: ImageView
    private val carListView: RecyclerView
    private val confirmButton: KFSFCButton
    /**
     * Saved in init so that the enabled state can put back the layout's own background after the
     * grey shape has replaced it.
     */
    private val normalButtonBackground: Drawable?
    private var selectedModel: SelectableCp? = null

    /**
     * Asks the presenter again on every call. bindData and the adapter callback therefore work on
     * the same brand objects it returns.
     */
    private fun getLocalCp(): List<KFSFCCarBrand>? {
        return presenter?.getPLocalCp()
    }

    /**
     * Enabled shows buttonText on the original background. Disabled shows unButtonText on a grey
     * shape with 22 corner radius.
     */
    private fun setButtonStyle(enable: Boolean) {
        confirmButton.isEnabled = enable
        if (enable) {
            confirmButton.setTitle(selectedModel?.buttonText)
            confirmButton.background = normalButtonBackground
        } else {
            confirmButton.setTitle(selectedModel?.unButtonText)
            confirmButton.setBackground(SFCShapeBuilder.obtain()
                    .corner(22.0f, true)
                    .solidRes(R.color.kf_sfc_color_BCBCBC)
                    .build())
        }
    }

    fun bindData(model: SelectableCp?) {
        selectedModel = model
        // A null model or an empty carList hides the whole panel.
        if (model == null || model.carList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        titleView.text = model.title
        subTitleView.text = model.subTitle
        ConstantKit.loadImage(context, model.icon, ivIcon)
        carListView.layoutManager = LinearLayoutManager(context)
        // The block flag is copied onto every brand before the adapter is built, so every row is
        // shown as blocked and its taps only show displayToast.
        getLocalCp()?.forEach { it.isBlock = model.isBlock }
        carListView.adapter = KFSFCWaitSelectableCpAdapter(context, getLocalCp(), model.displayToast) {
            val selectedCar = getLocalCp()?.filter {
                it.isChecked
            }
            // While blocked, the button keeps the grey blocked look set below.
            if (!model.isBlock) {
                setButtonStyle(selectedCar != null && KotlinUtils.isNotNullOrEmpty(selectedCar))
            }
        }
        // The button's first state comes from brands that were already checked before this bind.
        val checkedCars = getLocalCp()?.filter { it.isChecked }
        setButtonStyle(checkedCars != null && KotlinUtils.isNotNullOrEmpty(checkedCars))
        // Blocked changes only the title and background. isEnabled stays as setButtonStyle set it.
        if (model.isBlock) {
            confirmButton.setTitle(selectedModel?.unButtonText)
            confirmButton.setBackground(SFCShapeBuilder.obtain()
                    .corner(22.0f, true)
                    .solidRes(R.color.kf_sfc_color_BCBCBC)
                    .build())
        }
        confirmButton.run {
            // Confirming sends the checked brands to update the order.
            setOnClickListener { if (!model.isBlock) presenter?.listener?.pUpdateOrderInfo() }
        }
    }

    init {

        // Because this is passed as root, inflate adds the layout to this view and returns this.
        // The views below must be found here before bindData can run.
        val view = inflate(context, R.layout.kf_sfc_wait_select_cp_view, this)

        titleView = view.findViewById(R.id.wait_selectable_title)
        subTitleView = view.findViewById(R.id.wait_selectable_sub_title)
        ivIcon = view.findViewById(R.id.wait_selectable_icon)
        carListView = view.findViewById(R.id.wait_selectable_car_list)
        confirmButton = view.findViewById(R.id.wait_selectable_confirm_btn)
        normalButtonBackground = confirmButton.background
    }

}
