/*
 * Shows a list of CarBrand entries as rows inflated from subsidy_car_item_view. Each row's holder
 * keeps its child views from creation and rebinds them in setData, which fills the icon, price,
 * title, description and discount text. The list is used as given and never changed, so the row
 * count always equals its size.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan

class KFCarBoxDetailAdapter(
        val context: Context,
        val innerCars: List<CarBrand>
) : RecyclerView.Adapter<KFCarBoxDetailAdapter.InnerCarViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerCarViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.subsidy_car_item_view, parent, false)
        return InnerCarViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: InnerCarViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a null item instead of an exception, and
        // setData passes the null on to every view helper.
        holder.setData(innerCars.getOrNull(position))
    }

    override fun getItemCount(): Int = innerCars.size

    inner class InnerCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused for every later bind of
         * this holder.
         */
        private val iconView = itemView.findViewById<ImageView>(R.id.iv_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        private val descView = itemView.findViewById<TextView>(R.id.desc_tv)
        private val priceDescView = itemView.findViewById<TextView>(R.id.tv_price_desc)
        private val basicFeeDescView = itemView.findViewById<TextView>(R.id.tv_basic_fee_desc)

        fun setData(data: CarBrand?) {
            // One flat grey drawable serves as both the placeholder and the error image, so the
            // icon slot shows the same block while loading and when the load fails.
            val brandDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // runCatching swallows any exception thrown while setting up the Glide request, so a
            // bad icon never breaks the bind; the failure is silent.
            runCatching {
                Glide.with(itemView.context)
                    .load(data?.icon)
                        .placeholder(brandDrawable)
                        .error(brandDrawable)
                    .into(iconView)
            }

            //价格
            val propertyConfig = PropertyConfig().also {
                it.color = "#000535"
                it.fontSize = 20
            }
            // The typeface is set on every bind, ahead of the price text, which is built from the
            // black, size-20 config through getMultiPropertySpan.
            priceDescView.typeface = ConstantKit.getBarlowFont()
            priceDescView.text = data?.priceText.getMultiPropertySpan(propertyConfig)

            //title
            titleView.visibleOrInvisible(data?.brandName)
            //desc
            descView.visibleOrGone(data?.brandDesc)

            //优惠描述
            ConstantKit.highLight(basicFeeDescView, data?.discountDesc, Color.parseColor("#FF00AA"))
        }

    }
}
