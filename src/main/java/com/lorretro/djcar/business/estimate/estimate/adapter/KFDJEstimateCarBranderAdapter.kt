/*
 * Lists car brands in a RecyclerView, reading them from a shared MutableLiveData rather than
 * holding its own copy. Each row shows a brand item, a checkbox and a background that follow the
 * brand's state. Tapping the row flips selectedStatus and republishes the list, and tapping the
 * price area opens a price detail web page for that brand's estimate.
 */
package com.lorretro.djcar.business.estimate.estimate.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.sdk.openH5
import com.didi.webx.util.UrlBuilder
import com.lorretro.djcar.R
import com.lorretro.djcar.business.estimate.estimate.util.PriceDetailUtil
import com.lorretro.djcar.business.estimate.estimate.view.form.KFDJCarBrandItemView
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.utils.KFPubGsonUtil

class KFDJEstimateCarBranderAdapter(val context: Context?, val list: MutableLiveData<List<EstimatePriceModel.CarBrand>>): RecyclerView.Adapter<KFDJEstimateCarBranderAdapter.CarBrandViewHolder>() {


    override fun getItemCount(): Int {
        // A LiveData holding null counts as an empty list.
        return list.value?.size?: NONE
    }

    override fun onBindViewHolder(holder: CarBrandViewHolder, position: Int) {
        holder.bindData(list, position)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CarBrandViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.kf_dj_estimate_item, parent, false)!!
        return CarBrandViewHolder(itemView)
    }


    inner class CarBrandViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val brandItemView: KFDJCarBrandItemView = itemView.findViewById(R.id.brand_item)
        private val checkBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)

        fun bindData(carBrandList: MutableLiveData<List<EstimatePriceModel.CarBrand>>, position: Int) {
            // getOrNull gives null for a position past the list's end, and the lines below read
            // the brand only through safe calls.
            val carBrand = carBrandList.value?.getOrNull(position)
            brandItemView.bindData(carBrand?.convertItemModel()) {
                // Without a base url the builder starts from an empty string. With estimateId
                // "e1", estimate_id gets e1 and estimate_id_list gets the one-element JSON array
                // ["e1"]; a null or empty id adds neither.
                val uriStr = UrlBuilder(PriceDetailUtil.priceDetailUrl ?: "")
                if (!TextUtils.isEmpty(carBrand?.estimateId)) {
                    uriStr.append("estimate_id", carBrand?.estimateId)
                    uriStr.append("estimate_id_list", KFPubGsonUtil.toJson(listOf(carBrand?.estimateId)))
                }
                KFDJOmegaHelper.trackEvent("kf_dj_bubble_bubblecard_price_ck")
                // Nothing opens when the adapter was built with a null context.
                context?.openH5(uriStr.newUrl())
            }

            checkBox.isChecked = carBrand?.selectedStatus == 1
            // The checkbox only mirrors selectedStatus and is not clickable, so taps reach the
            // row's listener instead.
            checkBox.isClickable = false

            itemView.setOnClickListener(
                {
                    // A tap toggles this brand and republishes the list to its observers.
                    carBrand?.selectedStatus = if (carBrand?.selectedStatus == 1) 0 else 1
                    carBrandList.value = carBrandList.value
                    // Rebinds this row so the checkbox shows the new status.
                    notifyItemChanged(position)
                }
            )

            // A resource id of 0 removes the background.
            itemView.setBackgroundResource(if (carBrand?.isChecked == true) R.drawable.kf_dj_bg_brand_selected else NONE)

            if(carBrand?.isChecked == true){
                brandItemView.showPriceIcon()
            }else{
                brandItemView.hindPriceIcon()
            }
        }


    }

    companion object{
        private const val NONE = 0x0
    }

}
