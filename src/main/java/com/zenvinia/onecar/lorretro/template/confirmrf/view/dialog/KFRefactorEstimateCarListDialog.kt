/*
 * Shows a two-column grid of car brands, each with an icon, a name and a description, under an
 * optional title and above optional bottom tips taken from cpExtraInfo. MyAdapter reads innerCars
 * by position and hands each brand to MyViewHolder.bindData, which starts a Glide load for the
 * icon and sets the two texts. The confirm button and the close icon only dismiss the dialog. Each
 * call to initView also sends one tracking event with omegaParams.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

class KFRefactorEstimateCarListDialog(
    private val innerCars: List<CarBrand>?,
    private val cpExtraInfo: CpExtraInfo?,
    fragmentLifecycle: Lifecycle,
    private val omegaParams: Map<String, Any?>? = null
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    override fun getLayout(): Int = R.layout.kf_refactor_dialog_express_car_list

    override fun initView() {
        val recyclerView = mRootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val confirmBtn = mRootView.findViewById<TextView>(R.id.tv_confirm)
        val closeView = mRootView.findViewById<ImageView>(R.id.image_view_close)
        val titleView = mRootView.findViewById<TextView>(R.id.tv_title)
        val bottomTipsView = mRootView.findViewById<TextView>(R.id.tv_bottom_tips)

        // The title and the bottom tips go through different visibility helpers, so the title uses
        // visibleOrInvisible and the tips use visibleOrGone.
        titleView.visibleOrInvisible(cpExtraInfo?.title)
        bottomTipsView.visibleOrGone(cpExtraInfo?.bottomTips)

        // The grid always has two columns, so a list of five brands fills three rows and the last
        // row holds one cell.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = MyAdapter()

        // R.string.i_know is passed as the default text for when cpExtraInfo has no confirmButton
        // text.
        confirmBtn.setTextOrDefault(cpExtraInfo?.confirmButton, getString(R.string.i_know))
        confirmBtn.setOnClickListener{ dismiss() }
        closeView.setOnClickListener{ dismiss() }

        // The event is sent on every initView with omegaParams as given; those params are null
        // unless the caller supplies them.
        LorreTroOmegaHelper.trackEventWithParams("kf_special_offer_modelpopup_sw", omegaParams)
    }

    inner class MyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.kf_refactor_item_car_brand_box_dialog, parent, false)
            return MyViewHolder(itemView)
        }

        /**
         * A null innerCars reports zero items, so no holder is ever bound.
         */
        override fun getItemCount(): Int  = innerCars?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getOrNull yields null for a position out of range, so bindData must accept a null
            // brand.
            val brandModel = innerCars?.getOrNull(position)
            // This cast holds because onCreateViewHolder only ever returns MyViewHolder.
            val viewHolder = holder as MyViewHolder
            viewHolder.bindData(brandModel)
        }
    }

    inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.item_car_brand_icon)
        val titleView: TextView = itemView.findViewById(R.id.item_car_brand_title)
        val descView: TextView = itemView.findViewById(R.id.item_car_brand_desc)

        init {
            // These holders are never returned to the recycled pool, so a Glide load started for
            // one brand is not applied to a holder later rebound to another.
            setIsRecyclable(false)
        }

        fun bindData(data: CarBrand?) {
            loadImage(itemView.context, data?.icon)
            titleView.visibleOrInvisible(data?.brandName)
            descView.visibleOrGone(data?.brandDesc)
        }

        private fun loadImage(context: Context, imageUrl: String?) {
            // The same flat color is used for both the placeholder and the error image, so a null
            // or failing URL still leaves a filled box.
            val defaultDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // Any exception thrown while starting the Glide request is discarded, and the icon
            // keeps whatever it showed before.
            runCatching {
                Glide.with(context)
                    .load(imageUrl)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .into(iconView)
            }
        }
    }
}
