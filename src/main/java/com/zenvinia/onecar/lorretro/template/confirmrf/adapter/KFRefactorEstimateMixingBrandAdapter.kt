/*
 * Picks one of three row kinds for each CarBrand: both-SFC, group list or plain brand. Each kind
 * has its own layout and holder class. The callbacks given at construction are passed into each
 * holder as it is created. Every bind also receives the fixed section position.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

class KFRefactorEstimateMixingBrandAdapter(
    val mContext: Context,
    val fragment: Fragment,
    private var mCarBrands: List<CarBrand>? = emptyList(),
    var itemCheckedCallback: ((Boolean, Int, CarBrand) -> Unit)? = null,
    private val mSectionPos: Int,
    private val innerDialogConfirmCheckedCallback: ((CarBrand, Int) -> Unit)? = null,
    private val guideBtnCallback: ((CarBrand, String) -> Unit)? = null,
    var groupCarsVisibleChangedCallback: ((Boolean, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<KFRefactorBaseBrandViewHolder>() {

    companion object {
        const val BRAND_VIEW = 1
        const val BOTH_SFC_VIEW = 2
        const val GROUP_BRAND_VIEW = 3
    }

    override fun getItemCount(): Int {
        // Returns 0 for both a null list and an empty list.
        return if (mCarBrands.isNullOrEmpty()) {
            0
        } else {
            mCarBrands?.count() ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // isBothSFCCar is checked first. A brand with both flags set therefore gets BOTH_SFC_VIEW.
        return if (mCarBrands?.get(position)?.isBothSFCCar == true) {
            BOTH_SFC_VIEW
        } else if (mCarBrands?.get(position)?.isGroupListCar == true) {
            GROUP_BRAND_VIEW
        } else {
            BRAND_VIEW
        }
    }

    /**
     * No notify call is made here. Holders created after this call receive the new
     * itemCheckedCallback.
     */
    fun setData(carBrands: List<CarBrand>?, callback: (Boolean, Int, CarBrand) -> Unit) {
        this.mCarBrands = carBrands
        this.itemCheckedCallback = callback
    }

    override fun onBindViewHolder(holder: KFRefactorBaseBrandViewHolder, position: Int) {
        // getOrNull passes null to the holder for a position outside the list.
        holder.bindData(mCarBrands?.getOrNull(position), position, mSectionPos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFRefactorBaseBrandViewHolder {
        return when (viewType) {
            BOTH_SFC_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_refactor_estimate_both_hitch_platform_brand_item, parent, false)
                // This holder receives no guideBtnCallback. The other two holders take the
                // callbacks in a different argument order.
                KFRefactorBrandViewBothHitchHolder(mContext, view, fragment, itemCheckedCallback, innerDialogConfirmCheckedCallback)
            }

            GROUP_BRAND_VIEW -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_refactor_item_group_brand, parent, false)
                KFRefactorGroupBrandViewHolder(mContext, view, fragment, itemCheckedCallback, innerDialogConfirmCheckedCallback, guideBtnCallback
                , groupCarsVisibleChangedCallback)
            }

            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.kf_refactor_item_platform_brand, parent, false)
                KFRefactorBrandViewHolder(mContext, view, fragment, itemCheckedCallback, guideBtnCallback, innerDialogConfirmCheckedCallback)
            }
        }
    }
}
