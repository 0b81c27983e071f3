/*
 * Shows a popup that lists the selected cars carried by a SelectedCp: its title, a confirm button
 * labelled from the data, and one row per cpItems entry. Each row shows the brand name, the
 * estimated fee text, the status text and an icon loaded with Glide. The confirm button and the
 * close icon both just dismiss the popup. The inner adapter reads cpItems directly, so the data
 * object must hold a non-null list before the popup is shown.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.view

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
import com.zenvinia.onecar.widgets.MaxHeightRecyclerView
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.SelectedCp

class CarSelectedDialog(private val data: SelectedCp) : SimplePopupBase() {

    override fun initView() {
        val rvMain = mRootView.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val btnOk = mRootView.findViewById<TextView>(R.id.tv_confirm)
        val btnClose = mRootView.findViewById<ImageView>(R.id.image_view_close)
        val title = mRootView.findViewById<TextView>(R.id.tv_title)

        title.text = data.title
        rvMain.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvMain.adapter = MyAdapter()

        btnOk.text = data.button
        // dismissAllowingStateLoss lets the popup close even after the host state has been saved,
        // without throwing.
        btnOk.setOnClickListener {
            dismissAllowingStateLoss()
        }
        btnClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_car_selected
    }

    private inner class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        init {
            // Holders are marked non-recyclable, so a holder is not reused for another row.
            setIsRecyclable(false)
        }

        private val iconView =
            itemView.findViewById<ImageView>(R.id.item_car_selected_icon)
        private val titleView =
            itemView.findViewById<TextView>(R.id.item_car_selected_title)
        private val priceView =
            itemView.findViewById<TextView>(R.id.item_car_selected_price)
        private val contentView =
            itemView.findViewById<TextView>(R.id.item_car_selected_content)

        fun bind(item: SelectedCp.CpItems) {
            titleView.text = item.brandName
            priceView.text = item.estimateFeeDesc
            contentView.text = item.statusDesc
            // The same flat grey drawable is used while the icon loads and if loading fails.
            val error = ColorDrawable(Color.parseColor("#F3F4F5"))
            // requireContext ties the image load to the popup's context, so bind must run while
            // the popup is attached.
            Glide.with(requireContext()).load(item.icon)
                .placeholder(error)
                .error(error)
                .into(iconView)
        }
    }

    private inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private fun newViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
            return MyViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_car_selected,
                    parent,
                    false
                )
            )
        }

        private fun bindViewHolder(holder: MyViewHolder, i: Int) {
            // Row i maps directly to cpItems[i]. A null list throws here and in getItemCount.
            holder.bind(data.cpItems!![i])
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            bindViewHolder(holder as MyViewHolder, i)
        }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return newViewHolder(group, i)
        }

        override fun getItemCount(): Int {
            return data.cpItems!!.size
        }
    }
}
