/*
 * Shows a dialog that lists car brands in a two-column grid, with a title, bottom tips and confirm
 * button text taken from an optional CpExtraInfo. initView finds its views in mRootView, fills the
 * header and footer, attaches MyAdapter and logs one exposure event. MyAdapter reads innerCars
 * directly, so a null list leaves the grid empty. Each cell loads its icon with Glide and sets the
 * brand name and description. The confirm button and the close icon both only dismiss the dialog.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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

class EstimateCarListDialog(
    private val innerCars: List<CarBrand>?,
    private val cpExtraInfo: CpExtraInfo?,
    fragmentLifecycle: Lifecycle,
    private val omegaParams: Map<String, Any>? = null
) : KFBaseLifeCycleDialog(fragmentLifecycle, true) {

    override fun getLayout() = R.layout.dialog_express_car_list

    override fun initView() {
        // The plain casts require every id to exist in the dialog layout; a missing view fails
        // here rather than at the later ?. calls.
        val recyclerView = mRootView.findViewById(R.id.recycler_view) as MaxHeightRecyclerView
        val tvConfirm = mRootView.findViewById(R.id.tv_confirm) as TextView
        val ivClose = mRootView.findViewById(R.id.image_view_close) as ImageView
        val tvTitle = mRootView.findViewById(R.id.tv_title) as TextView
        val tvBottomTips = mRootView.findViewById(R.id.tv_bottom_tips) as TextView

        tvTitle?.visibleOrInvisible(cpExtraInfo?.title)
        tvBottomTips?.visibleOrGone(cpExtraInfo?.bottomTips)
        // 列表展示
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = MyAdapter()
        // 底部按钮
        tvConfirm?.setTextOrDefault(cpExtraInfo?.confirmButton, getString(R.string.i_know))
        tvConfirm.setOnClickListener {
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
        // Logged once per initView call; a null omegaParams is passed through as is.
        LorreTroOmegaHelper.trackEvent("kf_special_offer_modelpopup_sw", omegaParams)

    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return innerCars?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val innerHolder = holder as MyViewHolder
            // getOrNull keeps an out-of-range position from throwing; a null item hands Glide a
            // null model, which it answers with the flat error drawable.
            val item = innerCars?.getOrNull(position)
            val defaultDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // runCatching drops any exception from the Glide call, so the title and description
            // below are still set.
            runCatching {
                Glide.with(innerHolder.itemView.context)
                    .load(item?.icon)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .into(innerHolder.icon)
            }
            innerHolder.title.visibleOrInvisible(item?.brandName)
            innerHolder.desc.visibleOrGone(item?.brandDesc)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflating against parent with attachToRoot false gives the cell the grid's layout
            // params while leaving attachment to RecyclerView.
            return MyViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_car_brand_box_dialog,
                    parent,
                    false
                )
            )
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Holders are kept out of the recycled pool, so scrolled-off cells are not reused and
            // new ones are inflated.
            setIsRecyclable(false)
        }

        val icon = itemView.findViewById<ImageView>(R.id.item_car_brand_icon)

        val title = itemView.findViewById<TextView>(R.id.item_car_brand_title)

        val desc = itemView.findViewById<TextView>(R.id.item_car_brand_desc)


    }

}
