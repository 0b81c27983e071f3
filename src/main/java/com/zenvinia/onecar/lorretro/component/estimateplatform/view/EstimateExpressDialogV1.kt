/*
 * Shows a popup that lists one partner's car brands vertically, under the partner's title and
 * above its button text, and logs an event when shown, confirmed or closed. initViews binds the
 * header and installs the adapter. The inner adapter reads partner.carBrands on every count and
 * bind, so a null partner or brand list gives an empty list. Each row shows or hides its subtitle
 * according to showSubtitle and loads the brand icon with Glide.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.utils.showText
import com.zenvinia.onecar.widgets.MaxHeightRecyclerView
import com.zenvinia.rider.R

class EstimateExpressDialogV1(
    private val partner: CarPartner?,
    private val showSubtitle: Boolean?
) : SimplePopupBase() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_express_car
    }

    override fun initViews() {
        val recyclerView = rootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val button = rootView.findViewById<TextView>(R.id.tv_confirm)
        val close = rootView.findViewById<ImageView>(R.id.image_view_close)
        val title = rootView.findViewById<TextView>(R.id.tv_title)
        title.bindText(partner?.popTitle)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = MyAdapter()

        button.bindText(partner?.popButtonText)
        button.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_car_model_agree_ck")
            dismissAllowingStateLoss()
        }
        close.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_car_model_close_ck")
            dismissAllowingStateLoss()
        }
        // Logged each time initViews runs, after the click listeners are set.
        LorreTroOmegaHelper.trackEvent("kf_car_model_sw")
    }

    private inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyViewHolder {
            return MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_car_express_v2, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val myViewHolder = holder as MyViewHolder
            // getOrNull returns null for a position past the end of the list instead of throwing,
            // and bind accepts a null brand.
            myViewHolder.bind(partner?.carBrands?.getOrNull(position))
        }

        override fun getItemCount(): Int {
            // A null partner or null brand list counts as zero rows.
            return partner?.carBrands?.size ?: 0
        }
    }

    private inner class MyViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.item_car_express_icon)
        private val title: TextView = view.findViewById(R.id.item_car_express_title)
        private val sub: TextView = view.findViewById(R.id.item_car_express_subtitle)
        private val price: TextView = view.findViewById(R.id.item_car_express_price)

        init {
            // Marks each holder as not recyclable, so RecyclerView does not return it to the pool
            // for reuse at another position.
            setIsRecyclable(false)
        }

        fun bind(brand: CarBrand?) {
            title.bindText(brand?.brandName)
            price.bindText(brand?.normalPriceText)
            // showSubtitle is nullable, and null is treated like false, so the subtitle is hidden.
            if (showSubtitle == true) {
                showText(sub, brand?.brandDesc)
            } else {
                sub.visibility = View.GONE
            }
            // The same grey drawable is passed to both b and c below.
            val placeholder = ColorDrawable(Color.parseColor("#F3F4F5"))
            // With no icon URL no Glide request is made, and the ImageView keeps whatever it
            // already shows.
            brand?.icon?.let {
                Glide.with(requireContext())
                    .load(it)
                    .b(placeholder)
                    .c(placeholder)
                    .into(icon)
            }
        }
    }
}
