/*
 * Shows a list of car brands, one row per CarBrand, with an icon, name, description, price and
 * discount line. onCreateViewHolder inflates the row layout using the adapter's context, and
 * onBindViewHolder passes the brand at each position to the holder's setData. setData loads the
 * icon with Glide and fills the text views through the shared visibility and highlight helpers.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan

class KFRefactorCarBoxDetailAdapter(
    val context: Context,
    val innerCars: List<CarBrand>,
) : RecyclerView.Adapter<KFRefactorCarBoxDetailAdapter.InnerCarViewHolder>() {
    inner class InnerCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.refactor_iv_icon)
        val titleView: TextView = itemView.findViewById(R.id.refactor_tv_title)
        val descView: TextView = itemView.findViewById(R.id.refactor_tv_desc)
        val priceDescView: TextView = itemView.findViewById(R.id.refactor_tv_price_desc)
        val basicFeeDescView: TextView = itemView.findViewById(R.id.refactor_tv_basic_fee_desc)

        /**
         * data may be null, and every field is read with ?., so a null brand passes nulls to Glide
         * and to each text helper.
         */
        fun setData(data: CarBrand?) {
            val placeholderColor: Int = Color.parseColor("#F3F4F5")
            val placeholderDrawable: ColorDrawable = ColorDrawable(placeholderColor)
            // runCatching swallows exceptions thrown while starting the Glide request, such as
            // Glide.with rejecting a destroyed activity. The gray drawable shows while loading and
            // on error.
            runCatching {
                Glide.with(itemView.context)
                    .load(data?.icon)
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .into(iconView)
            }
            // The price text gets a fixed color and font size 20 through getMultiPropertySpan,
            // shown in the Barlow typeface.
            val priceProp: PropertyConfig = PropertyConfig()
            priceProp.color = "#000535"
            priceProp.fontSize = 20
            priceDescView.typeface = ConstantKit.getBarlowFont()
            priceDescView.text = getMultiPropertySpan(data?.priceText, priceProp)

            // This value holds brandName and is shown in the title view.
            val subsidyFeeDesc = data?.brandName
            titleView.visibleOrInvisible(subsidyFeeDesc)

            val descText = data?.brandDesc
            descView.visibleOrGone(descText)

            val basicFeeDesc = data?.discountDesc
            // discountDesc is handed to highLight together with this pink color.
            val highLightColor = Color.parseColor("#FF00AA")
            basicFeeDescView.highLight(basicFeeDesc, highLightColor)

        }
    }

    override fun getItemCount() = innerCars.size

    override fun onBindViewHolder(holder: InnerCarViewHolder, position: Int) {
        // getOrNull returns null for an index outside the list, and setData accepts that null.
        innerCars.getOrNull(position).let {
            holder.setData(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerCarViewHolder {
        // Rows are inflated with the adapter's context rather than the parent's.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.kf_refactor_subsidy_car_item_view, parent, false)
        return InnerCarViewHolder(view)
    }
}
