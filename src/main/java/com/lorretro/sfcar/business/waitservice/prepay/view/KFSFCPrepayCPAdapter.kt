/*
 * Shows a list of KFSFCCarBrand entries as rows of the car brand item layout. The list is set once
 * at construction, so item count and binding read it directly. Each view holder finds its child
 * views once, when the row is created, and bindData fills them for each position. On every bind
 * the checkbox and prompt icon are hidden, and the price text is styled through a PropertyConfig
 * span.
 */
package com.lorretro.sfcar.business.waitservice.prepay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

/**
 * The same context is passed to every holder, which uses it to load the brand icon.
 */
class KFSFCPrepayCPAdapter(
    val context: Context?,
    private val cpDetails: List<KFSFCCarBrand> = emptyList(),
) : RecyclerView.Adapter<KFSFCPrepayCPAdapter.PrepayCPViewHolder>() {

    override fun getItemCount(): Int {
        return cpDetails.size
    }

    override fun onBindViewHolder(holder: PrepayCPViewHolder, position: Int) {
        // RecyclerView asks only for positions below getItemCount, which is the list size, so this
        // index stays in range.
        holder.bindData(cpDetails[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrepayCPViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.kf_sfc_car_brand_item_layout, parent, false
        )
        return PrepayCPViewHolder(context, view)
    }

    inner class PrepayCPViewHolder(
        val context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val brandIcon: ImageView = itemView.findViewById(R.id.brand_icon)
        private val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        private val brandPriceValue: TextView =
            itemView.findViewById(R.id.brand_price_value)
        private val brandDiscountDesc: TextView =
            itemView.findViewById(R.id.brand_discount_desc)
        private val brandDiscountDescIcon: ImageView =
            itemView.findViewById(R.id.brand_discount_desc_icon)
        private val brandCheckBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        private val brandPromptIcon: ImageView =
            itemView.findViewById(R.id.brand_iv_prompt)


        /**
         * Every property is read with a safe call, so a null carBrand gives an empty title instead
         * of throwing.
         */
        fun bindData(carBrand: KFSFCCarBrand?) {
            // 隐藏勾选框和提示图标
            brandCheckBox.visibility = View.GONE
            brandPromptIcon.visibility = View.GONE

            // 车辆Icon
            KotlinUtils.validGlide(context)?.load(carBrand?.icon)?.into(brandIcon)
            // 车型名称
            brandTitle.text = carBrand?.brandName
            // 车型价格
            val multiPriceModel = PropertyConfig().apply {
                // A new PropertyConfig is built on each bind. Its color and font size go to
                // getMultiPropertySpan, an extension called on the nullable fee description, which
                // returns the styled text.
                color = "#000535"
                fontSize = 21
            }
            brandPriceValue.text = carBrand?.estimateFeeDesc.getMultiPropertySpan(multiPriceModel)
            // 优惠描述
            KFSFCCarBrand.setDiscountDesc(
                carBrand, brandDiscountDesc, brandDiscountDescIcon
            )
        }
    }
}
