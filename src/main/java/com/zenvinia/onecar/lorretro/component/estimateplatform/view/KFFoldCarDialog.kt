/*
 * Shows a dialog listing the car brands of a partner's folded card, where the user picks brands
 * and then confirms the partner through confirmCallback. initView must run first: it copies the
 * brand list into carBrands, sets the texts and wires the select-all box, the close button and the
 * confirm button. The adapter reads carBrands live, and every selection path writes `selected` on
 * those brands. Each of those paths then redraws the list and recomputes the select-all box from
 * isChecked. Rows can also report a recommend toggle and a prompt tap to the caller, and the
 * dialog closes itself on stop.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyList
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

/**
 * 折叠的车型弹窗，包含全选
 */
class KFFoldCarDialog(
        var carPartner: CarPartner,
        val confirmCallback: (CarPartner) -> Unit,
        val onPromptClick: (CarBrand) -> Unit,
        val recommendCallback: ((Boolean, CarBrand) -> Unit)? = null,
        fragmentLifecycle: Lifecycle,
):
        KFBaseLifeCycleDialog(fragmentLifecycle){

    /**
     * View references stay null until initView looks them up in mRootView, so every use goes
     * through safe calls.
     */
    private var titleView: TextView? = null
    private var closeView: ImageView? = null
    private var subTitleView: TextView? = null
    private var recyclerView: SlideRecyclerView? = null
    private var confirmView: TextView? = null
    private var partnerCheckBox: CheckBox? = null
    /**
     * Holds the brands every row binds to and every selection change edits; it stays null when
     * foldCard or its carList is null, and the list then shows no rows.
     */
    private var carBrands: MutableList<CarBrand>? = null

    override fun getLayout(): Int {
        return R.layout.dialog_fold_car
    }

    override fun initView() {
        titleView = mRootView.findViewById(R.id.tv_title)
        closeView = mRootView.findViewById(R.id.iv_close)
        subTitleView = mRootView.findViewById(R.id.tv_sub_title)
        recyclerView = mRootView.findViewById(R.id.rv_list)
        confirmView = mRootView.findViewById(R.id.tv_confirm)
        partnerCheckBox = mRootView.findViewById(R.id.partner_check)
        // Selection changes below act on this copied list, not on the carPartner.foldCard.carList
        // reference itself.
        carBrands = carPartner.foldCard?.carList?.let { copyList(it) }
        titleView.setTextOrDefault(carPartner.foldCard?.title, getString(R.string.fold_car_dialog_title))
        subTitleView.setTextOrDefault(carPartner.foldCard?.subTitle, getString(R.string.fold_car_dialog_sub_title))
        confirmView.setTextOrDefault(carPartner.foldCard?.buttonText, getString(R.string.fold_car_dialog_button))

        // 车型列表
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = MyAdapter()
        // The select-all box is checked only when no brand reports isChecked false: an empty list
        // gives size 0 and checks it, but a null list compares null with 0 and leaves it
        // unchecked.
        partnerCheckBox?.isChecked = carBrands?.filter { !it.isChecked }?.size == 0

        closeView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked read inside is
        // already the new state; ticking it sets every brand's selected to 1, and unticking sets
        // 0.
        partnerCheckBox?.setOnClickListener {
            carBrands?.forEach {
                it.selected = if (partnerCheckBox?.isChecked == true) 1 else 0
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            // The box is recomputed from the brands rather than left as clicked, so with a null
            // carBrands it falls back to unchecked even after being ticked.
            partnerCheckBox?.isChecked = carBrands?.filter { !it.isChecked }?.size == 0
        }
        confirmView?.setOnClickListener {
            confirmCallback.invoke(carPartner)
            dismissAllowingStateLoss()
        }
        "kf_bubble_model_popup_sw".asTrackEvent()
    }

    /**
     * Dismissing here means that leaving the screen discards the current picks without invoking
     * confirmCallback.
     */
    override fun onStop() {
        super.onStop()
        // 如果界面在最小化了，panel 不展示
        dismissAllowingStateLoss()
    }

    /**
     * Binds rows straight from the dialog's carBrands, so any change to a brand appears only after
     * one of the notify calls below.
     */
    inner class MyAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // A null list counts as zero rows.
            return if (carBrands == null) 0 else carBrands!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val root: View = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_brand, parent, false)
            return MyViewHolder(root)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull means an out-of-range position binds nothing instead of throwing.
            val opCard = carBrands?.getOrNull(position)
            if (opCard != null) {
                (holder as MyViewHolder).apply {
                    itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))
                    val isCheck = opCard.isChecked
                    // Removing the old listener first stops a recycled holder from firing
                    // updateSelection for its previous brand when isChecked is set on the next
                    // line.
                    brandCheckBox.setOnCheckedChangeListener(null)
                    brandCheckBox.isChecked = isCheck
                    promptIcon.isVisible = opCard.isChecked
                    dynamicIcon.isVisible = opCard.hitDynamic == 1

                    // Copying the nullable property into a local val lets the click lambdas below
                    // call it without further null checks.
                    val recommendCallback = recommendCallback
                    if (recommendCallback != null) {
                        itemView.tag = "move"
                        val silenceStatus = opCard.silenceStatus
                        recommendView.apply {
                            // A silenceStatus of 1 shows the allow label, and a tap reports false;
                            // any other value shows the disallow label, and a tap reports true and
                            // sets silenceStatus to 1 so the redrawn row switches to allow. The
                            // allow branch leaves silenceStatus unchanged here.
                            if (silenceStatus == 1) {
                                setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                                setText(R.string.platform_recommend_allow)
                                setOnClickListener {
                                    recommendCallback.invoke(false, opCard)
                                    notifyItemChanged(position)
                                }
                            } else {
                                setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                                setText(R.string.platform_recommend_disallow)
                                setOnClickListener {
                                    recommendCallback.invoke(true, opCard)
                                    opCard.silenceStatus = 1
                                    notifyItemChanged(position)
                                }
                            }
                        }
                    } else {
                        itemView.tag = "normal"
                    }

                    // A null diversionTag counts as blank, and the tag view is then removed from
                    // layout (GONE) rather than kept as empty space.
                    if ((opCard.diversionTag ?: "").isNotBlank()) {
                        diversionTagView.apply {
                            visibility = View.VISIBLE
                            text = opCard.diversionTag
                            HighlightUtil.setGradientColor(diversionTagView, ConstantKit.getKfPinkColor(),
                                ConstantKit.getKfPurpleColor())
                            setBackgroundResource(R.drawable.kf_bg_brand_diversion_tag)
                        }
                    } else {
                        diversionTagView.visibility = View.GONE
                    }
                    brandTitle.visibleOrInvisible(opCard.brandName)
                    brandIcon.setIcon(opCard.icon)
                    priceView.apply {
                        // The base text size is 11 while the span config passed next carries size
                        // 20 and a fixed color for getMultiPropertySpan to apply.
                        textSize = 11f
                        text = opCard.priceText.getMultiPropertySpan(
                        PropertyConfig().apply {
                            color = "#000535"
                            fontSize = 20
                        })
                    }
                    // 车型描述
                    if ((opCard.brandDesc ?: "").isNotBlank()) {
                        brandDesc.apply {
                            text = HighlightUtil.highlightWithColor(opCard.brandDesc,
                                Color.parseColor("#000535"))
                            visibility = View.VISIBLE
                        }
                    } else {
                        brandDesc.visibility = View.GONE
                    }

                    // 优惠标签，包含标签和标签旁的icon、背景色
                    discountDescView.apply {
                        // setDiscountDesc fills the label views and hands back two results through
                        // lambdas: a background drawable put on discountBg and an icon URL.
                        opCard.setDiscountDesc(discountLeftText, this, discountLeftBg, {
                            discountBg.background = it
                        }, { iconUrl ->
                            if (iconUrl.isNotNullOrEmpty()) {
                                discountDescIcon.visibility = View.VISIBLE
                                this@KFFoldCarDialog.context?.let {
                                    ConstantKit.loadImage(it, iconUrl, discountDescIcon)
                                }
                            } else {
                                discountDescIcon.visibility = View.GONE
                            }
                        })
                    }

                    // Tapping a row makes the selection single: every brand is cleared, and then
                    // this one is set to the opposite of its earlier state. With A and B picked,
                    // tapping A leaves nothing picked, while tapping an unpicked C leaves only C.
                    itemView.setOnClickListener {
                        // Read before the loop because the loop resets every brand, this one
                        // included.
                        val wasChecked = opCard.isChecked
                        carBrands?.forEach {
                            it.selected = 0
                        }
                        opCard.selected = if (wasChecked) 0 else 1
                        notifyDataSetChanged()
                        partnerCheckBox?.isChecked = carBrands?.filter { !it.isChecked }?.size == 0
                    }
                    // Ticking the checkbox itself selects by category, unlike a tap on the row.
                    brandCheckBox.setOnCheckedChangeListener { _, _ ->
                        updateSelection(brandCheckBox.isChecked, position, opCard)
                    }
                    // The dialog is closed before onPromptClick runs, so the caller acts after it
                    // is gone.
                    promptIcon.setOnClickListener {
                        dismissAllowingStateLoss()
                        onPromptClick.invoke(opCard)
                    }
                }
            }
        }
    }

    /**
     * Looks up each row view once per holder, so rebinding only sets values on these references.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val diversionTagView: TextView = itemView.findViewById(R.id.brand_diversion)
        val brandCheckBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        val brandIcon: BothOverlapView = itemView.findViewById(R.id.brand_icon)
        val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        val priceView: TextView = itemView.findViewById(R.id.brand_price_value)
        val promptIcon: ImageView = itemView.findViewById(R.id.brand_iv_prompt)
        val dynamicIcon: ImageView = itemView.findViewById(R.id.brand_iv_dynamic)
        val discountBg: View = itemView.findViewById(R.id.brand_discount_bg)
        val discountLeftText: TextView = itemView.findViewById(R.id.brand_discount_left_text)
        val discountLeftBg: View = itemView.findViewById(R.id.brand_discount_left_text_bg)
        val discountDescIcon: ImageView = itemView.findViewById(R.id.brand_discount_desc_icon)
        val discountDescView: TextView = itemView.findViewById(R.id.brand_discount_desc)
        val brandDesc: TextView = itemView.findViewById(R.id.brand_desc)
        val recommendView: TextView = itemView.findViewById(R.id.tv_recommend_change)

        /**
         * Every brand sharing the productCategory is updated, and the whole list is redrawn.
         */
        fun updateSelection(value: Boolean, position: Int, carBrand: CarBrand) {
            // Example: ticking a brand whose productCategory is 3 sets selected to 1 on every
            // brand with category 3, and unticking it clears them all.
            carBrands?.forEach {
                if (carBrand.productCategory == (it.productCategory)) {
                    it.selected = if (value) 1 else 0
                }
            }
            // Redraws every row; the select-all box is recomputed from all brands.
            recyclerView?.adapter?.notifyDataSetChanged()
            partnerCheckBox?.isChecked = carBrands?.filter { !it.isChecked }?.size == 0
        }

        fun syncSilenceStatus(carBrand: CarBrand, position: Int) {
            val brand = carPartner.foldCard?.carList?.firstOrNull {
                it.productCategory == (carBrand.productCategory)
            }
            brand?.silenceStatus = carBrand.silenceStatus
            recyclerView?.adapter?.notifyItemChanged(position)
        }
    }

}
