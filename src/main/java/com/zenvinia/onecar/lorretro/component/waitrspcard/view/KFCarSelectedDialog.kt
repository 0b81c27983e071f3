/*
 * Shows a dialog built from a SelectedCp: its title and button text go into text views, and its
 * cpItems fill a vertical list through an inner adapter whose rows show brand, fee, status, an
 * icon and an optional extra icon. Confirm and close both just dismiss the dialog. The fragment's
 * Lifecycle is handed to the base dialog.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.travel.psnger.model.response.wait.SelectedCp

class KFCarSelectedDialog(data: SelectedCp, fragmentLifecycle: Lifecycle) : KFBaseLifeCycleDialog(fragmentLifecycle, false) {

    private val selectedCp: SelectedCp

    init {
        selectedCp = data
    }

    override fun getLayout(): Int {
        return R.layout.dialog_wait_car_selected
    }

    /**
     * Looks up views in mRootView by the ids in dialog_wait_car_selected and wires up text, list
     * and buttons; the adapter reads selectedCp directly, so the list reflects the data passed to
     * the constructor.
     */
    override fun initView() {
        val recyclerView = mRootView
            .findViewById<MaxHeightRecyclerView>(R.id.dialog_wait_recycler_view)
        val confirmTv = mRootView.findViewById<TextView>(R.id.dialog_wait_confirm_tv)
        val closeImage = mRootView.findViewById<ImageView>(R.id.dialog_wait_image_view_close)
        val titleView = mRootView.findViewById<TextView>(R.id.dialog_wait_title_tv)
        titleView.text = selectedCp.title
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = MyAdapter()
        recyclerView.adapter = adapter
        confirmTv.text = selectedCp.button
        confirmTv.setOnClickListener { dismiss() }
        closeImage.setOnClickListener { dismiss() }
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // cpItems must be non-null whenever the list asks for its size or a row; the !! throws
            // otherwise.
            return selectedCp.cpItems!!.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return KFCarSelectedViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_car_selected, parent, false)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns KFCarSelectedViewHolder.
            val viewHolder = holder as KFCarSelectedViewHolder
            val cpItems = selectedCp.cpItems!![position]
            viewHolder.titleView.text = cpItems.brandName
            viewHolder.priceView.text = cpItems.estimateFeeDesc
            viewHolder.contentView.text = cpItems.statusDesc
            // The same grey drawable stands in while the icon loads and when loading fails.
            Glide.with(this@KFCarSelectedDialog.requireContext()).load(cpItems.icon)
                .placeholder(viewHolder.placeholderDrawable).error(viewHolder.placeholderDrawable).into(viewHolder.iconView)
            // Visibility is set on both branches, so each bind decides it from this item alone.
            if (!cpItems.descIcon.isNullOrBlank()) {
                viewHolder.expressIconView.visibility = View.VISIBLE
                Glide.with(this@KFCarSelectedDialog.requireContext()).load(cpItems.descIcon).into(viewHolder.expressIconView)
            } else {
                viewHolder.expressIconView.visibility = View.GONE
            }
        }
    }

    inner class KFCarSelectedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(R.id.item_car_selected_icon)
        val titleView = itemView.findViewById<TextView>(R.id.item_car_selected_title)
        val priceView = itemView.findViewById<TextView>(R.id.item_car_selected_price)
        val contentView = itemView.findViewById<TextView>(R.id.item_car_selected_content)
        val expressIconView = itemView.findViewById<ImageView>(R.id.item_car_express_car_icon)
        /**
         * One grey ColorDrawable per holder, used as both the Glide placeholder and the error
         * image for the icon.
         */
        val placeholderDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
        init {
            // Marks the holder as not recyclable, so RecyclerView will not return it to its pool
            // for reuse.
            setIsRecyclable(false)
        }
    }
}
