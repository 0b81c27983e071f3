/*
 * Shows a vertical list of merged car-partner groups, each with a title and a nested brand list
 * built by KFSFCEstimateMergeCarBrandAdapter. The list is a plain List read at bind time and is
 * not observed. itemClickCallback is passed unchanged to every nested adapter, so brand clicks
 * reach whoever created this adapter.
 */
package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 * 拼车预估价列表Adapter
 */
class KFSFCEstimateMergeCPAdapter(
    val context: Context?,
    val list: List<EstimatePriceModel.SFCBothInnerCar>?,
    private val itemClickCallback: () -> Unit
) : RecyclerView.Adapter<KFSFCEstimateMergeCPAdapter.EstimateMergeCPViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstimateMergeCPViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.kf_sfc_estimate_merge_cp_layout, parent, false
        )
        return EstimateMergeCPViewHolder(context, view)
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = list?.size ?: 0

    override fun onBindViewHolder(holder: EstimateMergeCPViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    inner class EstimateMergeCPViewHolder(
        val context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val headerTitle: TextView? =
            itemView.findViewById(R.id.estimate_merge_header_title)
        private val brandRecycler: RecyclerView? =
            itemView.findViewById(R.id.estimate_merge_brand_rv)

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(cpList: List<EstimatePriceModel.SFCBothInnerCar>?, position: Int) {
            val carPartner = cpList?.getOrNull(position)

            headerTitle?.text = carPartner?.title
            brandRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // A new nested adapter is created on every bind, so a recycled holder never keeps the
            // previous group's brands; a missing group passes a null carList.
            brandRecycler?.adapter = KFSFCEstimateMergeCarBrandAdapter(
                context, carPartner?.carList, itemClickCallback
            )
        }
    }
}
