/*
 * Shows one row per car partner from a shared LiveData list. Each row holds a title, a
 * selected-count badge, a select-all checkbox and a nested brand list. Rows never copy their
 * partner. Checkbox taps and brand changes edit the models in place, then write the same list back
 * to the shared LiveData so its observers are notified. Each bind replaces the holder's brand
 * observer.
 */
package com.lorretro.djcar.business.estimate.estimate.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.estimate.model.KFDJEstimateFormViewData
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

class KFDJEstimateCarPartnerAdapter(
        val context: Context?,
        var list: MutableLiveData<List<EstimatePriceModel.CarPartner>>,
        val lifecycleOwner: LifecycleOwner
) :
        RecyclerView.Adapter<KFDJEstimateCarPartnerAdapter.CarPartnerViewHolder>() {

    companion object {
        const val DEFAULT_INT = 0
    }

    inner class CarPartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.dj_estimate_cp_title)
        val partnerCheck = itemView.findViewById<CheckBox>(R.id.dj_estimate_partner_check)
        val selCountView = itemView.findViewById<TextView>(R.id.dj_estimate_sel_count)
        val brandList = itemView.findViewById<RecyclerView>(R.id.dj_estimate_brand_list)
        private var removeBrandObserver: (() -> Unit)? = null

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(carPartnerList: MutableLiveData<List<EstimatePriceModel.CarPartner>>, position: Int) {
            val partnerList = carPartnerList.value
            // getOrNull gives a null model for a position past the list's end, which leaves the
            // title empty and the badge hidden.
            val carPartnerModel = partnerList?.getOrNull(position)

            titleView?.text = carPartnerModel?.title

            val selCount = carPartnerModel?.selCount ?: 0
            if (selCount > 0) {
                selCountView.visibility = View.VISIBLE
                selCountView.text = "$selCount"
            } else {
                selCountView.visibility = View.GONE
            }

            partnerCheck?.setOnCheckedChangeListener(
                    { buttonView, isChecked ->
                        // Only a tap selects or clears every brand of this partner.
                        if (buttonView.isPressed) {
                            // Each brand gets 1 when checked and 0 when cleared, then the same
                            // list is reassigned so the outer LiveData notifies its observers.
                            carPartnerModel?.carBrandList?.forEach { it.selectedStatus = if (isChecked) 1 else 0 }
                            carPartnerList.value = partnerList
                        }
                    })

            val carBranderLayoutManager = LinearLayoutManager(
                    context, RecyclerView.VERTICAL, false)
            brandList.layoutManager = carBranderLayoutManager

            // A fresh LiveData wraps this partner's brands on every bind and is shared with the
            // nested adapter, so brand edits arrive here.
            val formViewData = KFDJEstimateFormViewData(estimateCarBrandList = MutableLiveData<List<EstimatePriceModel.CarBrand>>(carPartnerModel?.carBrandList))

            // 观察数据
            removeBrandObserver?.invoke()
            val brandData = formViewData.estimateCarBrandList
            // Any brand change re-posts the whole partner list, so partner-level state follows
            // brand selections.
            val brandObserver = Observer<List<EstimatePriceModel.CarBrand>> { carPartnerList.value = partnerList }
            brandData.observe(lifecycleOwner, brandObserver)
            // Kept so the next bind of this recycled holder detaches this observer before adding
            // another.
            removeBrandObserver = { brandData.removeObserver(brandObserver) }

            brandList.adapter = KFDJEstimateCarBranderAdapter(context, formViewData.estimateCarBrandList)

            // The isPressed guard keeps this programmatic change from rewriting brands. It is
            // checked when allSize equals selCount, e.g. 3 and 3, and unchecked for 3 and 2. A
            // null model is also checked, since both sides are null.
            partnerCheck.isChecked = carPartnerModel?.allSize == carPartnerModel?.selCount
        }
    }

    override fun getItemCount(): Int {
        return list.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: CarPartnerViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarPartnerViewHolder {
        val view =
                LayoutInflater.from(context).inflate(R.layout.kf_dj_estimate_cp_item, parent, false)
        return CarPartnerViewHolder(view!!)
    }
}
