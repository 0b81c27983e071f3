/*
 * Renders a selectable express car-partner card: bind() stores the CarPartner, attaches listeners
 * and then fills the views from it. The checkbox holds the card's main state. Tapping anywhere on
 * the card toggles it, and its listener forwards the new state to the caller's callback, logs a
 * click event and swaps the top icon and the prompt's visibility. Other taps open a brand list, a
 * compensation dialog or a brand dialog, each reading the partner stored by the latest bind.
 * firstBind limits the manual exposure events to the first bind of this view.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.lorretro.component.estimatecard.showCarBrandList
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrGone
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.rider.R

/**
 * 快线组件 组件化CP-V1
 */
class EstimateExpressViewV1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IEstimateExpressView {

    /**
     * inflate with this view as parent attaches the layout and returns this FrameLayout, so
     * rootView is the card itself.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_estimate_express_view_v1, this)

    private val expressBgTop: ImageView = rootView.findViewById(R.id.express_bg_top)
    private val expressIconTop: ImageView = rootView.findViewById(R.id.express_ic_top)
    private val expressTopDesc: TextView = rootView.findViewById(R.id.express_top_desc)
    private val expressPredictTitle: TextView = rootView.findViewById(R.id.express_predict_title)
    private val expressPredictTip: TextView = rootView.findViewById(R.id.express_predict_tip)
    private val expressPredictDesc: TextView = rootView.findViewById(R.id.express_icon_desc)
    private val expressFeeDesc: TextView = rootView.findViewById(R.id.express_fee_desc)
    private val expressCheck: CheckBox = rootView.findViewById(R.id.express_check)
    private val expressPrompt: ImageView = rootView.findViewById(R.id.express_prompt)
    private val expressCars: TextView = rootView.findViewById(R.id.express_cars_desc)

    // 是否首次绑定，首次绑定时才上报曝光埋点
    private var firstBind = true

    /**
     * Replaced on every bind; the listeners read it when they run, so they always use the latest
     * partner.
     */
    private var carPartner: CarPartner? = null

    override fun bind(carPartner: CarPartner?, checkedCallBack: (Boolean) -> Unit) {
        this.carPartner = carPartner
        // Listeners go on before updateViews, so when updateViews sets expressCheck.isChecked to a
        // new value, the checked listener fires, calling the callback and logging the click event.
        bindListeners(checkedCallBack)
        updateViews()
        // Cleared only after updateViews, so the first-bind exposure events fire once per view
        // instance.
        firstBind = false
    }

    private fun bindListeners(checkedCallBack: ((Boolean) -> Unit)?) {
        expressCheck.setOnCheckedChangeListener { _, isChecked ->
            checkedCallBack?.invoke(isChecked)
            // item_index is mPos times ten, e.g. mPos 3 gives 30; a missing mPos gives 0.
            val title = carPartner?.title ?: ""
            LorreTroOmegaHelper.trackEventWithParams(
                "kf_quick_box_bt_ck",
                mapOf("result" to (if (isChecked) 1 else 0),
                    "item_index" to (carPartner?.mPos?.times(10) ?: 0),
                    "item_name" to title)
            )
            // Unchecked shows the plain icon and hides the prompt; checked prefers selectedIcon,
            // falls back to icon, and shows the prompt.
            if (!isChecked) {
                Glide.with(context).load(carPartner?.icon).placeholder(R.drawable.ic_express_top).error(R.drawable.ic_express_top).into(expressIconTop)
                expressPrompt.visibility = View.INVISIBLE
            } else {
                Glide.with(context).load(carPartner?.selectedIcon ?: carPartner?.icon).placeholder(R.drawable.ic_express_top).error(R.drawable.ic_express_top).into(expressIconTop)
                expressPrompt.visibility = View.VISIBLE

            }
        }

        // Because rootView is this view, a tap anywhere on the card flips the checkbox and runs
        // the same checked listener.
        rootView.setOnClickListener {
            val preCheckState = expressCheck.isChecked
            expressCheck.isChecked = !preCheckState
        }

        expressPrompt.setOnClickListener { v ->
            val carIds = carPartner?.carBrands?.map { it.estimateId }.orEmpty()
            val carIdString = GsonUtil.toJson(carIds)
            context.showCarBrandList(null, carIdString, false)
        }

        expressPredictTip.setOnClickListener {
            // Opens only when overPopData is present and not empty, and only when the context is a
            // FragmentActivity; otherwise the tap does nothing.
            carPartner?.overPopData?.let {
                if (!it.isEmpty()) {
                    val dialog = EstimateExpressPromiseDialog(it)
                    (context as? FragmentActivity)?.supportFragmentManager?.let { fManager ->
                        dialog.show(fManager, "EstimateExpressDialogV2")
                        LorreTroOmegaHelper.trackEvent("kf_overtime_compensation_ck")
                    }
                }
            }
        }

        expressCars.setOnClickListener {
            // A null or empty brand list makes the tap do nothing.
            carPartner?.carBrands.let {
                if (!it.isNullOrEmpty()) {
                    (context as? FragmentActivity)?.supportFragmentManager?.let { fManager ->
                        EstimateExpressDialogV1(carPartner, true).show(fManager, "EstimateExpressDialogV1")
                        LorreTroOmegaHelper.trackEvent("kf_high_ansrate_model_ck")
                    }
                }
            }
        }
    }


    private fun updateViews() {
        Glide.with(context).load(carPartner?.headIcon).placeholder(R.drawable.bg_top_express_car_top).error(R.drawable.bg_top_express_car_top).into(expressBgTop)
        Glide.with(context).load(carPartner?.icon).placeholder(R.drawable.ic_express_top).error(R.drawable.ic_express_top).into(expressIconTop)
        // The top icon is made visible again on every bind.
        expressIconTop.visibility = VISIBLE
        expressTopDesc.setTextOrGone(carPartner?.subTitle)
        expressPredictTitle.setTextOrGone(carPartner?.predictTitle)
        val predictTip = carPartner?.predictTip
        val predictTag = carPartner?.predictTag
        // Tip and tag are shown together only when both are non-blank; if either is blank, both
        // are hidden.
        if (!predictTip.isNullOrBlank() && !predictTag.isNullOrBlank()) {
            expressPredictTip.visibility = VISIBLE
            expressPredictDesc.visibility = VISIBLE
            ConstantKit.setStyledText(
                expressPredictTip, predictTip,
                ConstantKit.getColor(R.color.color_FE01A2)
            )
            expressPredictDesc.text = predictTag
        } else {
            expressPredictTip.visibility = GONE
            expressPredictDesc.visibility = GONE
        }
        val carListDesc = carPartner?.carListDesc
        if (!carListDesc.isNullOrBlank()) {
            expressCars.visibility = VISIBLE
            ConstantKit.setStyledText(expressCars, carListDesc, ConstantKit.getColor(R.color.color_FE01A2))
            // The high-answer-rate exposure is logged only on the first bind and only when the car
            // list text is shown.
            if (firstBind) {
                LorreTroOmegaHelper.trackEvent("kf_high_ansrate_model_sw")
            }
        } else {
            expressCars.visibility = GONE
        }

        // A null or blank fee description leaves whatever text the view already holds.
        carPartner?.estimateFeeDesc?.let {
            if (it.isNotBlank()) {
                ConstantKit.setStyledText(expressFeeDesc, it, ConstantKit.getColor(R.color.color_000535), 23, ConstantKit.getTypeface())
            }
        }
        val selectedItems = carPartner?.carBrands?.filter { it.isChecked }
        // Checked only when every brand is checked: 3 of 3 gives checked, 2 of 3 gives unchecked,
        // and no brands gives unchecked.
        expressCheck.isChecked = !selectedItems.isNullOrEmpty() && selectedItems.size == carPartner?.carBrands?.size
        val map = hashMapOf<String, Any?>(
            "item_index" to (carPartner?.mPos?.times(10) ?: 0),
            "item_name" to carPartner?.title
        )
        if (firstBind) {
            LorreTroOmegaHelper.trackEventWithParams("kf_quick_box_sw", map)
        }
        // Both auto-tracker events are registered again on every bind, using the current index and
        // title.
        AutoTracker.setClickEvent(expressCheck, "kf_quick_box_bt_ck", map)
        AutoTracker.setShowEvent(expressCheck, "kf_quick_box_sw", map)
    }
}
