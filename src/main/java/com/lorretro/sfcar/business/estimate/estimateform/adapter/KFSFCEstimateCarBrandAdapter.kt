/*
 * Binds one car-brand row per item of a LiveData list: icon, name, tag, styled price, discount
 * text and a checked state. A row click flips the item's selectedStatus in place. It then
 * reassigns the same list to the LiveData so any observer, such as the group adapter, is notified,
 * and it rebinds that row so the checkbox, prompt icon and background show the new state. The
 * checkbox itself is not clickable, so the row click, or a prompt-icon click forwarded to it, is
 * the only way to change selection.
 */
package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

/**
 * 车系列表Adapter
 */
class KFSFCEstimateCarBrandAdapter(
    val context: Context?,
    var list: MutableLiveData<List<KFSFCCarBrand>>
) : RecyclerView.Adapter<KFSFCEstimateCarBrandAdapter.EstimateCPViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstimateCPViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.kf_sfc_car_brand_item_layout, parent, false
        )
        return EstimateCPViewHolder(context, view)
    }

    override fun getItemCount(): Int = list.value?.size ?: 0

    override fun onBindViewHolder(holder: EstimateCPViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    inner class EstimateCPViewHolder(
        val context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val brandIcon: ImageView =
            itemView.findViewById(R.id.brand_icon)
        private val brandTitle: TextView =
            itemView.findViewById(R.id.brand_title)
        private val brandPriceValue: TextView =
            itemView.findViewById(R.id.brand_price_value)
        private val discountDescView: TextView =
            itemView.findViewById(R.id.brand_discount_desc)
        private val discountIcon: ImageView =
            itemView.findViewById(R.id.brand_discount_desc_icon)
        private val brandCheckBox: CheckBox =
            itemView.findViewById(R.id.brand_checkbox)
        private val promptIcon: ImageView =
            itemView.findViewById(R.id.brand_iv_prompt)
        private val advLabel: TextView =
            itemView.findViewById(R.id.adv_label)

        /**
         * Reads the list on each bind; an out-of-range pos yields a null item, leaving the row
         * with empty text and an unchecked state.
         */
        fun bindData(carBrandList: MutableLiveData<List<KFSFCCarBrand>>, pos: Int) {
            val carBrands = carBrandList.value
            val carBrand = carBrands?.getOrNull(pos)
            //车系图标
            KotlinUtils.validGlide(context)?.load(carBrand?.icon)?.into(brandIcon)
            //展示对应车系标题
            brandTitle.text = carBrand?.brandName
            //标签
            advLabel.visibleOrGone(carBrand?.suggestTag)
            //费用文案
            brandPriceValue.text = carBrand?.estimateFeeDesc.getMultiPropertySpan(PropertyConfig().apply {
                color = "#000535"
                fontSize = 21
            })
            //选中推荐车型icon
            KotlinUtils.setVisible(promptIcon, carBrand?.isChecked ?: false)
            //优惠文本
            KFSFCCarBrand.setDiscountDesc(carBrand, discountDescView, discountIcon)
            //设置 checkBox 选中状态
            brandCheckBox.isClickable = false
            // The checkbox mirrors isChecked, and both the background below and the click handler
            // read it back, so it must be set before them.
            brandCheckBox.isChecked = carBrand?.isChecked ?: false
            //点击车辆监听
            itemView.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Toggles against the state shown: a checked box sets selectedStatus to 0, an
                // unchecked one sets it to 1. With no item nothing changes, but the next line
                // still notifies observers.
                carBrand?.selectedStatus =
                    if (brandCheckBox.isChecked) 0 else 1
                carBrandList.value = carBrands
                // Rebinding only this row refreshes its checkbox, prompt icon and background; pos
                // is the position captured when the row was bound.
                notifyItemChanged(pos)
            }
            //选择状态模拟点击监听
            promptIcon.setOnClickListener {
                if (carBrand != null) {
                    itemView.performClick()
                }
            }
            //选中状态回显
            itemView.setBackgroundResource(if (brandCheckBox.isChecked) R.drawable.kf_sfc_bg_brand_selected else 0)
        }
    }
}
