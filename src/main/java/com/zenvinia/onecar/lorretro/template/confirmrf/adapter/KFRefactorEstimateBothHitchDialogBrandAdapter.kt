/*
 * Shows a list of CarBrand rows in a RecyclerView, each with an icon, a name, a styled price, a
 * discount line and a check mark. onBindViewHolder hands the whole list and the position to the
 * holder, which reads that row and fills the views. It also sets a row click listener that flips
 * the brand's selected value, redraws only that row and then calls the adapter's callback.
 * setDiscountDesc redraws the discount views for each bind and uses buildBgDrawable for the badge
 * background. The list is a public var read on every bind, so a new list shows only after the
 * adapter is notified.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.DiscountInfo
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.KotlinUtils

/**
 * A null list shows no rows. itemClickCallback takes no arguments, so the listener must read the
 * list again to learn what changed.
 */
class KFRefactorEstimateBothHitchDialogBrandAdapter(
    val context: Context?,
    var list: List<CarBrand>?,
    private val itemClickCallback: (() -> Unit),
) : RecyclerView.Adapter<KFRefactorEstimateBothHitchDialogBrandAdapter.KFRefactorEstimateBothHitchDialogBrandViewHolder>() {

    companion object {
        /**
         * Passed to setBackgroundResource, where a resource id of 0 clears the row background.
         */
        private const val NO_BACKGROUND = 0
        fun buildBgDrawable(info: DiscountInfo?): GradientDrawable {
            val gradientDrawable = GradientDrawable()
            // A fill is set only when bgColor is non-empty and is not the literal text "null",
            // with R.color.trans given as the fallback. Otherwise the drawable has no fill.
            if (!info?.bgColor.isNullOrEmpty() && "null" != info?.bgColor) {
                gradientDrawable.setColor(KotlinUtils.asColorWithDefault(info?.bgColor, R.color.trans))
            }
            val corner = 4f
            // The eight values are x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. This keeps the left corners square and rounds the right
            // corners by 4dp.
            gradientDrawable.cornerRadii = floatArrayOf(0f, 0f, DimenUtils.dp2pxf(corner, 0.5f),
                DimenUtils.dp2pxf(corner, 0.5f), DimenUtils.dp2pxf(corner, 0.5f),
                DimenUtils.dp2pxf(corner, 0.5f), 0f, 0f)
            gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            return gradientDrawable
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFRefactorEstimateBothHitchDialogBrandViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kf_refactor_estimate_both_hitch_dialog_brand_item, parent, false)
        return KFRefactorEstimateBothHitchDialogBrandViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list?.count() ?: 0
    }

    override fun onBindViewHolder(holder: KFRefactorEstimateBothHitchDialogBrandViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    /**
     * Holders are reused, so every view property is reset first. Without the reset, a badge from
     * an earlier row could remain. discountDesc text takes priority over discountInfo. If both are
     * absent, the text and the icon both stay gone.
     */
    fun setDiscountDesc(carBrand: CarBrand?, brandDiscountDesc: TextView, brandDiscountDescIcon: ImageView) {
        brandDiscountDesc.visibility = View.GONE
        brandDiscountDescIcon.visibility = View.GONE
        brandDiscountDesc.background = null
        brandDiscountDesc.setPadding(0, 0, 0, 0)
        brandDiscountDesc.paint.isFakeBoldText = false
        if (!TextUtils.isEmpty(carBrand?.discountDesc)) {
            // Only the text is shown in this branch, colored by a span. The icon stays hidden and
            // there is no background.
            brandDiscountDesc.visibleOrGone(getMultiPropertySpan(
                carBrand?.discountDesc, PropertyConfig().apply {
                    color = "#FF00AA"
                }))
        } else if (carBrand?.discountInfo != null) {
            brandDiscountDescIcon.visibility = View.VISIBLE
            brandDiscountDescIcon.context?.let {
                ConstantKit.loadImage(it, carBrand.discountInfo?.icon, brandDiscountDescIcon)
            }
            brandDiscountDesc.visibility = View.VISIBLE
            // The padding gives the text room inside the badge background built below.
            brandDiscountDesc.setPadding(4.dp2px(), 1.dp2px(), 4.dp2px(), 0.dp2px())
            with(ConstantKit) {
                brandDiscountDesc.highLight(carBrand.discountInfo?.discountDesc,
                    ConstantKit.getColor(R.color.color_FF009D))
            }
            brandDiscountDesc.paint.isFakeBoldText = true
            // Both calls share one try with an empty catch. If parseColor throws, the background
            // line is skipped as well, and the text keeps its highlight styling.
            try {
                brandDiscountDesc.setTextColor(KFSafeOperateUtil.parseColor(carBrand.discountInfo?.textColor))
                brandDiscountDesc.background = buildBgDrawable(carBrand.discountInfo)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The holder is an inner class so that its click listener can call the adapter's
     * notifyItemChanged and itemClickCallback.
     */
    inner class KFRefactorEstimateBothHitchDialogBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        private val brandIcon = itemView.findViewById<ImageView>(R.id.refactor_estimate_both_hitch_dialog_brand_icon_iv)
        private val titleText = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_dialog_brand_title_tv)
        private val priceText = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_dialog_brand_price_value_tv)
        private val discountDescText = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_dialog_brand_discount_desc_tv)
        private val discountDescIcon = itemView.findViewById<ImageView>(R.id.refactor_estimate_both_hitch_dialog_brand_discount_desc_icon_iv)
        private val checkBox = itemView.findViewById<CheckBox>(R.id.refactor_estimate_both_hitch_dialog_brand_checkbox)
        private val promptIcon = itemView.findViewById<ImageView>(R.id.refactor_estimate_both_hitch_dialog_brand_prompt_iv)

        fun bindData(carBrandList: List<CarBrand>?, pos: Int) {
            // If pos is out of range, data is null. The row then binds null values and shows as
            // unchecked.
            val data = carBrandList?.getOrNull(pos)
            KotlinUtils.validGlide(context)?.load(data?.icon)?.into(brandIcon)
            titleText.text = data?.brandName
            val priceTextStr = getMultiPropertySpan(data?.priceText, PropertyConfig().apply {
                color = "#000535"
                fontSize = 21
            })
            priceText.text = priceTextStr
            priceText.typeface = ConstantKit.getBarlowFont()
            // The prompt icon is visible only when the brand reports isChecked.
            val promptIconChecked = data?.isChecked == true
            KotlinUtils.setVisible(promptIcon, promptIconChecked)
            setDiscountDesc(data, discountDescText, discountDescIcon)
            // The checkbox is not clickable, so taps reach the row listener. The checkbox only
            // mirrors data.isChecked.
            checkBox.isClickable = false
            checkBox.isChecked = data?.isChecked == true
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (Utils.isFastDoubleClick()) {
                        return
                    }
                    // The new value comes from the checkbox's current state. A checked row writes
                    // 0 and an unchecked row writes 1.
                    data?.selected = if (!checkBox.isChecked) 1 else 0
                    // The redraw runs bindData again, which reads the updated brand state before
                    // the callback fires.
                    notifyItemChanged(pos)
                    itemClickCallback.invoke()
                }
            })
            // A tap on the prompt icon is forwarded to the row click only when the row has data.
            promptIcon.setOnClickListener { if (data != null) itemView.performClick() }
            itemView.setBackgroundResource(if (checkBox.isChecked) R.drawable.kf_estimate_both_hitch_bg_brand_selected else NO_BACKGROUND)
        }
    }
}
