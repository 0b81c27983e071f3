/*
 * Shows a list of CarBrand rows in a RecyclerView, each with an icon, brand name, styled price,
 * optional discount label, a prompt icon and a checkbox that mirrors the item's isChecked. Every
 * bind rebuilds the row from the item at its position, so views hold no state of their own between
 * binds. Tapping a row writes the item's selected field, rebinds only that row and then calls
 * itemClickCallback so the owner can react. The discount label is filled in by setDiscountDesc,
 * which draws its pill background with the companion's createDiscountBackground.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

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
import com.zenvinia.sdk.util.asColorWithDefault
import com.zenvinia.sdk.util.setVisible
import com.zenvinia.sdk.util.validGlide


/**
 * list has no custom setter, so assigning a new list does not refresh the views; the caller must
 * notify the adapter itself.
 */
class KFEstimateBothHitchDialogBrandAdapter(
    val context: Context?,
    var list: List<CarBrand>?,
    private val itemClickCallback: () -> Unit
):
    RecyclerView.Adapter<KFEstimateBothHitchDialogBrandAdapter.KFEstimateBothHitchDialogBrandViewHolder>(){

    inner class KFEstimateBothHitchDialogBrandViewHolder(
        itemView: View
    ):RecyclerView.ViewHolder(itemView) {
        val context: Context? = itemView.context
        private val iconView: ImageView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_icon_iv)
        private val titleView: TextView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_title_tv)
        private val priceView: TextView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_price_value_tv)
        private val discountDescView: TextView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_discount_desc_tv)
        private val discountIconView: ImageView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_discount_desc_icon_iv)
        private val checkBox: CheckBox = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_checkbox)
        private val promptIconView: ImageView = itemView.findViewById(R.id.estimate_both_hitch_dialog_brand_prompt_iv)
        /**
         * getOrNull turns a null list or an out-of-range pos into a null item, so the row binds
         * with empty text, no icon, an unchecked box and no selected background instead of
         * throwing.
         */
        fun bindData(carBrandList: List<CarBrand>?, pos: Int) {
            val item = carBrandList?.getOrNull(pos)


            // icon
            context.validGlide()?.load(item?.icon)?.into(iconView)
            // title
            titleView.text = item?.brandName
            // price
            val pc = PropertyConfig().apply {
                color = "#000535"
                fontSize = 21
            }
            // The price text is always styled dark with font size 21, whatever the item supplies.
            priceView.text = item?.priceText.getMultiPropertySpan(pc)
            priceView.typeface = ConstantKit.getBarlowFont()
            // prompt
            promptIconView.setVisible(item?.isChecked == true)
            // discount
            setDiscountDesc(item, discountDescView, discountIconView)
            // selected
            checkBox.isClickable = false
            checkBox.isChecked = item?.isChecked == true

            itemView.setOnClickListener {
                // 防止快速多次点击
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // 切换选中状态，刷新当前项并通知外层
                item?.selected = if (!checkBox.isChecked) 1 else 0
                // pos was captured when this row was bound; rebinding that row reads isChecked
                // again and redraws the box, prompt and background.
                notifyItemChanged(pos)
                itemClickCallback()
            }
            // 提示
            // Taps on the prompt icon reuse the row's toggle.
            promptIconView.setOnClickListener { if (item != null) itemView.performClick() }
            itemView.setBackgroundResource(if (checkBox.isChecked) R.drawable.kf_estimate_both_hitch_bg_brand_selected else NO_BACKGROUND)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFEstimateBothHitchDialogBrandViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kf_estimate_both_hitch_dialog_brand_item, parent, false)
        return KFEstimateBothHitchDialogBrandViewHolder(view)
    }

    override fun onBindViewHolder(holder: KFEstimateBothHitchDialogBrandViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount() = list?.size ?: 0

    /**
     * The views are reset first because a recycled row may still carry padding, bold text, a
     * background or visibility from an earlier brand.
     */
    fun setDiscountDesc(carBrand: CarBrand?, brandDiscountDesc: TextView, brandDiscountDescIcon: ImageView) {
        brandDiscountDesc.visibility = View.GONE
        brandDiscountDescIcon.visibility = View.GONE
        brandDiscountDesc.background = null
        brandDiscountDesc.setPadding(0, 0, 0, 0)
        brandDiscountDesc.paint.isFakeBoldText = false
        // A non-empty discountDesc takes priority and is shown as plain styled text; discountInfo
        // is used only when that text is empty.
        if (!TextUtils.isEmpty(carBrand?.discountDesc)) {
                brandDiscountDesc.visibleOrGone(carBrand?.discountDesc.getMultiPropertySpan(PropertyConfig().apply {
                    color = "#FF00AA"
                }))
        } else if (carBrand?.discountInfo != null) {
            brandDiscountDescIcon.visibility = View.VISIBLE
            brandDiscountDescIcon.context?.let {
                ConstantKit.loadImage(it, carBrand.discountInfo?.icon, brandDiscountDescIcon)
            }
            brandDiscountDesc.visibility = View.VISIBLE
            brandDiscountDesc.setPadding(4.dp2px(), 1.dp2px(), 4.dp2px(), 0.dp2px())
            ConstantKit.highLight(
                brandDiscountDesc,
                carBrand.discountInfo?.discountDesc,
                ConstantKit.getColor(R.color.color_FF009D)
            )
            brandDiscountDesc.paint.isFakeBoldText = true
            // If the color can't be parsed, the exception is swallowed: the text keeps the color
            // set by highLight and the background stays null from the reset above.
            try {
                brandDiscountDesc.setTextColor(KFSafeOperateUtil.parseColor(carBrand.discountInfo?.textColor))
                brandDiscountDesc.background = createDiscountBackground(carBrand.discountInfo)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * 无背景
         */
        private const val NO_BACKGROUND = 0
        /**
         * 创建折扣文本的背景
         */
        private fun createDiscountBackground(info: DiscountInfo?): GradientDrawable {
            val background = GradientDrawable()
            // A null, empty or literal "null" bgColor leaves the drawable with no fill, so only
            // the text shows.
            if (!info?.bgColor.isNullOrEmpty() && "null" != info?.bgColor) {
                val bgColor = asColorWithDefault(info?.bgColor, R.color.trans)
                background.setColor(bgColor)
            }
            // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the left corners stay square and the right corners are rounded by 4dp.
            background.cornerRadii = floatArrayOf(
                0f, 0f,
                DimenUtils.dpToPx(4f, 0.5f), DimenUtils.dpToPx(4f, 0.5f),
                DimenUtils.dpToPx(4f, 0.5f), DimenUtils.dpToPx(4f, 0.5f),
                0f, 0f
            )
            background.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            return background
        }
    }

}
