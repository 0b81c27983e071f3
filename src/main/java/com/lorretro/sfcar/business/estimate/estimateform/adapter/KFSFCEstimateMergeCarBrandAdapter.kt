/*
 * Binds a list of car brands into selectable RecyclerView rows, each showing an icon, a name, an
 * optional suggestion label, a styled price, discount text and a checkbox. The adapter hands the
 * whole list and a position to its inner holder, which reads the item at that position. Tapping a
 * row flips the item's selectedStatus, rebinds that row and then invokes the owner's callback. The
 * prompt icon shows only on checked items and opens a tips popup placed under the row.
 */
package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.util.Utils
import com.didi.sdk.util.WindowUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

class KFSFCEstimateMergeCarBrandAdapter(
    val context: Context?,
    var list: List<KFSFCCarBrand>?,
    private val itemClickCallback: () -> Unit
) :
    RecyclerView.Adapter<KFSFCEstimateMergeCarBrandAdapter.EstimateMergeCarBrandViewHolder>() {

    companion object {
        /**
         * Status value written when a checked row is tapped; a tap on an unchecked row writes 1
         * instead.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Inner so the row click listener can reach the adapter's notifyItemChanged and
     * itemClickCallback.
     */
    inner class EstimateMergeCarBrandViewHolder(val context: Context?, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val brandIcon: ImageView = itemView.findViewById(R.id.brand_icon)
        private val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        private val priceValue: TextView = itemView.findViewById(R.id.brand_price_value)
        private val discountDesc: TextView = itemView.findViewById(R.id.brand_discount_desc)
        private val discountDescIcon: ImageView = itemView.findViewById(R.id.brand_discount_desc_icon)
        private val checkBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        private val promptIcon: ImageView = itemView.findViewById(R.id.brand_iv_prompt)
        private val advLabel: TextView = itemView.findViewById(R.id.adv_label)

        fun bindData(carBrandList: List<KFSFCCarBrand>?, pos: Int) {
            // getOrNull makes an out-of-range pos or a null list yield null, so the row binds with
            // empty text and no image instead of throwing.
            val kfsfcCarBrand = carBrandList?.getOrNull(pos)
            KotlinUtils.validGlide(context)
                ?.load(kfsfcCarBrand?.icon)
                ?.into(brandIcon)

            brandTitle.text = kfsfcCarBrand?.brandName
            val suggestTag = kfsfcCarBrand?.suggestTag
            advLabel.visibleOrGone(suggestTag)

            val priceDesc = kfsfcCarBrand?.estimateFeeDesc
            priceValue.text = priceDesc.getMultiPropertySpan(PropertyConfig().apply {
                this.color = "#000535"
                this.fontSize = 21
            })
            priceValue.typeface = ConstantKit.getBarlowFont()

            val checked = kfsfcCarBrand?.isChecked ?: false
            // The prompt icon appears only on checked items; a null item counts as unchecked.
            KotlinUtils.setVisible(promptIcon, checked)
            KFSFCCarBrand.setDiscountDesc(
                kfsfcCarBrand,
                discountDesc,
                discountDescIcon
            )

            // The checkbox is not clickable itself, so taps reach the row listener below, which is
            // the only path that changes selection.
            checkBox.isClickable = false
            checkBox.isChecked = kfsfcCarBrand?.isChecked == true

            itemView.setOnClickListener {
                if (Utils.isFastDoubleClick()) return@setOnClickListener
                // Toggle this brand's selection, then refresh the row and notify the owner
                kfsfcCarBrand?.selectedStatus = if (checkBox.isChecked) DEFAULT_VALUE else 1
                notifyItemChanged(pos)
                itemClickCallback()
            }
            promptIcon.setOnClickListener { showTooltipBubble(itemView, kfsfcCarBrand) }
            // Runs after the checkbox is set for this bind, so a checked item gets the selected
            // background and an unchecked one has its background cleared with 0.
            itemView.setBackgroundResource(
                if (checkBox.isChecked) R.drawable.kf_sfc_bg_brand_selected else 0
            )
        }

        private fun showTooltipBubble(anchorView: View, brand: KFSFCCarBrand?) {
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            // The popup origin sits 12dp left of the row's left edge and 6dp above its bottom;
            // e.g. row top 500px, height 100px, density 3: renderY = 500 + 100 - 18 = 582.
            val renderX: Int = location[0] - WindowUtil.dip2px(context, 12f).toInt()
            val renderY: Int = location[1] + anchorView.height - WindowUtil.dip2px(context, 6f).toInt()
            // No popup is shown for a null item.
            brand?.let {
                KFSFCEstimateBubbleTipsUtils(context).showPopupWindow(
                    anchorView,
                    it,
                    renderX, renderY, null
                )
            }
        }

    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return this.list?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstimateMergeCarBrandViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.kf_sfc_car_brand_item_layout, parent, false)
        return EstimateMergeCarBrandViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: EstimateMergeCarBrandViewHolder, position: Int) {
        holder.bindData(list, position)
    }
}
