/*
 * Shows a list of car brands as checkable rows and lets the user change which brands are selected.
 * onCreateViewHolder inflates each row, and onBindViewHolder passes the brand at that position to
 * the holder. The holder fills in the icon, title, price, discount, checkbox and background from
 * the brand. Its click handler writes the new selectedStatus straight onto that brand object,
 * rebinds the row and calls the adapter's onDataChange callback. Because selection lives in the
 * brand objects in the list, the caller sees each change through its own references.
 */
package com.lorretro.sfcar.business.waitservice.waitselectable.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.Utils

/**
 * The list is not copied: each toggle changes its brand objects in place. onDataChange runs once
 * after every accepted toggle.
 */
class KFSFCWaitSelectableCpAdapter(
    val context: Context?,
    val list: List<KFSFCCarBrand>?,
    val toastString: String,
    val onDataChange: () -> Unit
) : RecyclerView.Adapter<KFSFCWaitSelectableCpAdapter.WaitSelectableCpViewHolder>() {

    /**
     * Reads its views once when created, and each bind rewrites every view from the brand data.
     */
    inner class WaitSelectableCpViewHolder(
        context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val context: Context? = context
        private val brandIcon: ImageView = itemView.findViewById(R.id.brand_icon)
        private val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        private val brandPriceValue: TextView = itemView.findViewById(R.id.brand_price_value)
        private val brandDiscountDesc: TextView = itemView.findViewById(R.id.brand_discount_desc)
        private val brandDiscountDescIcon: ImageView = itemView.findViewById(R.id.brand_discount_desc_icon)
        private val brandCheckbox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        private val brandPromptIcon: ImageView = itemView.findViewById(R.id.brand_iv_prompt)
        private val advLabel: TextView = itemView.findViewById(R.id.adv_label)

        /**
         * Every read of carBrand uses a safe call, so a null brand gives an unchecked, enabled row
         * with no title.
         */
        fun bindData(carBrand: KFSFCCarBrand?, pos: Int, onDataChange: () -> Unit) {
            this@WaitSelectableCpViewHolder.brandIcon.run {
                // If validGlide returns null, no image is loaded.
                KotlinUtils.validGlide(this@WaitSelectableCpViewHolder.context)?.load(carBrand?.icon)?.into(this)
            }
            this@WaitSelectableCpViewHolder.brandTitle.run {
                text = carBrand?.brandName
            }
            this@WaitSelectableCpViewHolder.advLabel.run {
                visibleOrGone(carBrand?.suggestTag)
            }
            // The price text always uses this fixed colour and font size, whatever the brand.
            val multiPropertySpan = getMultiPropertySpan(carBrand?.estimateFeeDesc, PropertyConfig().apply {
                this.color = "#000535"
                this.fontSize = 21
            })
            this@WaitSelectableCpViewHolder.brandPriceValue.run {
                text = multiPropertySpan
                typeface = ConstantKit.getBarlowFont()
            }
            // The prompt icon shows only for a brand that is checked.
            KotlinUtils.setVisible(brandPromptIcon, carBrand?.isChecked == true)
            KFSFCCarBrand.setDiscountDesc(
                carBrand, brandDiscountDesc, brandDiscountDescIcon
            )
            // The checkbox takes no clicks of its own, and its state changes only through the
            // brand data on each bind. A blocked brand makes it look disabled.
            this@WaitSelectableCpViewHolder.brandCheckbox.run {
                isClickable = false
                isChecked = carBrand?.isChecked == true
                isEnabled = !(carBrand?.isBlock == true)
            }
            itemView.run {
                setOnClickListener(View.OnClickListener {
                    // Drops rapid repeated taps so one gesture cannot toggle twice.
                    if (Utils.isFastDoubleClick()) {
                        return@OnClickListener
                    }
                    // A blocked brand shows the adapter's toastString and keeps its current
                    // selection.
                    if (carBrand?.isBlock == true) {
                        ToastHelper.showShortInfo(itemView.context, toastString)
                        return@OnClickListener
                    }
                    // Toggle the selection: 0 when it was checked, 1 otherwise
                    carBrand?.run {
                        selectedStatus = if (brandCheckbox.isChecked) {
                            0
                        } else {
                            1
                        }
                    }
                    // Rebinding redraws this row's checkbox, prompt icon and background from the
                    // brand. The owner is then told to recompute.
                    this@KFSFCWaitSelectableCpAdapter.notifyItemChanged(pos)
                    onDataChange()
                })
                brandPromptIcon.run {
                    // Taps on the prompt icon reuse the row's toggle logic.
                    setOnClickListener { if (carBrand != null) itemView.performClick() }
                }
                // This must come after the checkbox is set above, because it reads the checkbox
                // state. Checked or blocked rows get the highlighted drawable, and others get
                // resource 0, which clears the background.
                setBackgroundResource(if (brandCheckbox.isChecked || carBrand?.isBlock == true) R.drawable.kf_sfc_bg_brand_selected else defaultValue)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return this.list?.size ?: defaultValue
    }

    override fun onBindViewHolder(
        holder: WaitSelectableCpViewHolder,
        position: Int
    ) {
        // getOrNull turns an out-of-range position into a null brand rather than an exception.
        holder.bindData( this.list?.getOrNull(position), position)   {
            this.onDataChange()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaitSelectableCpViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(this.context).inflate(R.layout.kf_sfc_car_brand_item_layout, parent, false)
        return WaitSelectableCpViewHolder(this.context, itemView)
    }

    companion object {
        /**
         * Used both as the empty item count and as the "no background" resource id.
         */
        private const val defaultValue: Int = 0
    }

}
