/*
 * Shows a popup listing car brands in a two-column grid, with an optional title. Its confirm
 * button uses the given text or falls back to a string resource. initViews sets up the adapter
 * over the brand list and makes the confirm and close buttons each log their own event and dismiss
 * the popup. An exposure event is logged every time the views are set up.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.setTextOrGone
import com.zenvinia.onecar.widgets.MaxHeightRecyclerView
import com.zenvinia.rider.R

internal class EstimateSpecialPriceDialog(
    private val carBrands: List<CarBrand>?,
    private val extraInfo: CpExtraInfo?
) :
    SimplePopupBase() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_express_car
    }

    override fun initViews() {
        val recyclerView = rootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val confirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        val imageViewClose = rootView.findViewById<ImageView>(R.id.image_view_close)
        val title = rootView.findViewById<TextView>(R.id.tv_title)
        title.setTextOrGone(extraInfo?.title)
        // Two columns fill row by row, e.g. five brands give three rows with one cell in the last.
        recyclerView.setLayoutManager(GridLayoutManager(context, 2))
        recyclerView.setAdapter(MyAdapter())

        confirm.setTextOrDefault(extraInfo?.confirmButton, getString(R.string.i_know))
        confirm.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_bt_ck")
            // dismissAllowingStateLoss lets the popup close even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }
        imageViewClose.setOnClickListener {
            LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_close_ck")
            dismissAllowingStateLoss()
        }
        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw")
    }

    private inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val viewRoot =
                LayoutInflater.from(context).inflate(R.layout.item_car_sp_price, parent, false)
            return MyViewHolder(viewRoot)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.bind(
                carBrands?.getOrNull(position)
            )
        }

        override fun getItemCount(): Int {
            // A null brand list gives an empty grid.
            return carBrands?.size ?: 0
        }
    }

    private inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView
        private val title: TextView
        fun bind(item: CarBrand?) {
            title.setTextOrGone(item?.brandName)
            // Placeholder and error share one solid-color drawable, so a loading image and a
            // failed image look the same.
            val errorDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // With no icon URL, the image view keeps its layout default.
            item?.icon?.let {
                Glide.with(requireContext()).load(it).placeholder(errorDrawable)
                    .error(errorDrawable).into(icon)
            }
        }

        init {
            // These holders never go back to RecyclerView's reuse pool, so no brand's icon can
            // linger in a holder shown for another brand.
            setIsRecyclable(false)
            icon = itemView.findViewById(R.id.item_car_express_icon)
            title = itemView.findViewById(R.id.item_car_express_title)
        }
    }
}
