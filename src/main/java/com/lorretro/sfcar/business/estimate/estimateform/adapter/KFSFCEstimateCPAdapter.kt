/*
 * Shows a vertical list of car-partner groups, each with a title and a nested list of car brands
 * handled by KFSFCEstimateCarBrandAdapter. Each bind wraps the group's carList in a new
 * MutableLiveData, gives that same instance to the brand adapter and observes it with
 * lifecycleOwner. When a brand row reassigns that LiveData after a selection, the observer writes
 * the outer carPartners list back into the shared outer LiveData, so outer observers see the brand
 * change without a new list being built.
 */
package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.estimateform.viewmodel.KFDJEstimateFormViewData
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand

/**
 * 拼车预估价列表Adapter
 */
class KFSFCEstimateCPAdapter(
    val context: Context?,
    val list: MutableLiveData<List<EstimatePriceModel.CarPartner>>?,
    val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<KFSFCEstimateCPAdapter.EstimateCPViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstimateCPViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.kf_sfc_estimate_cp_item_layout, parent, false
        )
        return EstimateCPViewHolder(context, view)
    }

    /**
     * Returns 0 when either the LiveData or its value is null, so an unset list shows as empty.
     */
    override fun getItemCount(): Int = list?.value?.size ?: 0

    override fun onBindViewHolder(holder: EstimateCPViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    inner class EstimateCPViewHolder(
        val context: Context?,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val headerTitle: TextView? =
            itemView.findViewById(R.id.estimate_header_title)
        private val brandRecycler: RecyclerView? =
            itemView.findViewById(R.id.estimate_brand_rv)
        private var observedBrandList: LiveData<*>? = null

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(cpList: MutableLiveData<List<EstimatePriceModel.CarPartner>>?, position: Int) {
            val carPartners = cpList?.value
            // getOrNull keeps an out-of-range position from throwing; the row then shows no title
            // and an empty brand list.
            val carPartner = carPartners?.getOrNull(position)

            headerTitle?.text = carPartner?.title
            brandRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            val estimateViewData = KFDJEstimateFormViewData(
                estimateCarBrandList = MutableLiveData(carPartner?.carList)
            )
            //车系选中状态变化后回写外层列表数据
            observedBrandList?.removeObservers(lifecycleOwner)
            // Holders are recycled across groups, so the previous group's observer is removed
            // first; without that, each rebind would leave one more observer attached until
            // lifecycleOwner ends.
            observedBrandList = estimateViewData.estimateCarBrandList
            estimateViewData.estimateCarBrandList.observe(lifecycleOwner) {
                // The brand items are the same objects held in carPartners, so reassigning this
                // list republishes the selection changes made to them in place.
                cpList?.value = carPartners
            }
            brandRecycler?.adapter = KFSFCEstimateCarBrandAdapter(context, estimateViewData.estimateCarBrandList as MutableLiveData<List<KFSFCCarBrand>>)
        }
    }
}
