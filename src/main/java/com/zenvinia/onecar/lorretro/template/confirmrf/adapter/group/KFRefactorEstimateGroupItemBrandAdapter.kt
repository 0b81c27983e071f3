/*
 * Shows a section's car brands in a RecyclerView, choosing one of two row layouts per brand and
 * handing the section's callbacks to each row holder. The brand list can be swapped with
 * updateData, which triggers a full rebind. notifyAllSelectedChanged instead sends a payload so
 * that rows only refresh their selected look. Each full bind passes the brand, its position and
 * the fixed section position to the holder.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter.group

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.template.confirmrf.adapter.KFRefactorBaseBrandViewHolder

/**
 * The callbacks are handed to holders only when they are created. Reassigning a var callback later
 * reaches only holders created after that.
 */
class KFRefactorEstimateGroupItemBrandAdapter(
    val mContext: Context,
    val fragment: Fragment,
    private var mCarBrands: List<CarBrand>? = listOf(),
    var itemGroupCheckedCallback: ((isCheckButton: Boolean, sectionPos: Int, newSelectedBrand: CarBrand) -> Unit)? = null,
    private val mSectionPos: Int,
    var innerGroupDialogConfirmCheckedCallback: ((newSelectedBrand: CarBrand, sectionPos: Int) -> Unit)? = null,
    private val guideBtnCallback: ((carBrand: CarBrand, guideText: String) -> Unit)? = null,
) :
    RecyclerView.Adapter<KFRefactorBaseBrandViewHolder>() {

    companion object {
        const val BRAND_VIEW = 1 // 普通分组品牌，只有一组品牌（辅助驾驶或者自动驾驶类型）
        const val GUIDE_BOTH_SFC_VIEW = 2 // 同一个品牌同时有辅助驾驶和自动驾驶两组品牌

        // payload key for selected-state-only refresh (avoid full rebind when only isSelected changes)
        const val PAYLOAD_SELECTED_CHANGED = "payload_selected_changed"
    }

    /**
     * A null list counts as zero items.
     */
    override fun getItemCount() = mCarBrands?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // This uses get rather than getOrNull, so it relies on RecyclerView asking only for
        // positions below getItemCount.
        val carBrand = mCarBrands?.get(position)
        // Only isBothSFCCar equal to true selects the combined layout; false or null falls to
        // BRAND_VIEW.
        return if (carBrand?.isBothSFCCar == true) GUIDE_BOTH_SFC_VIEW else BRAND_VIEW
    }

    /**
     * Notify that only the "selected" state has changed (e.g. 切换选中车型品牌).
     * Use payload-based partial refresh to avoid re-running full onBindViewHolder
     * and reduce unnecessary layout/drawing work.
     */
    fun notifyAllSelectedChanged() {
        // The range covers every current position, so each bound holder goes through the payload
        // branch of the three-argument onBindViewHolder instead of bindData.
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECTED_CHANGED)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(carBrands: List<CarBrand>?) {
        // Passing null empties the adapter, because getItemCount then returns 0.
        this.mCarBrands = carBrands
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFRefactorBaseBrandViewHolder {
        val brandViewHolder =
            when (viewType) {
                // The combined holder receives no guideBtnCallback; only the else branch passes
                // it.
                GUIDE_BOTH_SFC_VIEW -> KFRefactorGroupItemBrandViewBothHitchHolder(
                    mContext,
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.kf_refactor_estimate_group_both_hitch_platform_brand_item, parent, false),
                    fragment,
                    itemGroupCheckedCallback,
                    innerGroupDialogConfirmCheckedCallback
                )
                else -> KFRefactorGroupItemBrandViewHolder(
                    mContext,
                    LayoutInflater.from(mContext).inflate(R.layout.kf_refactor_group_item_platform_brand, parent, false),
                    fragment,
                    itemGroupCheckedCallback,
                    guideBtnCallback,
                    innerGroupDialogConfirmCheckedCallback
                )
            }

        return brandViewHolder
    }

    override fun onBindViewHolder(holder: KFRefactorBaseBrandViewHolder, position: Int) {
        // getOrNull gives the holder null instead of throwing when the position is past the end of
        // the current list.
        holder.bindData(mCarBrands?.getOrNull(position), position, mSectionPos)
    }

    override fun onBindViewHolder(holder: KFRefactorBaseBrandViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.contains(PAYLOAD_SELECTED_CHANGED)) {
            // Only selected state changed; refresh minimal UI (按钮/描边的显示) without full rebind.
            holder.updateSelectedState(mCarBrands?.getOrNull(position))
        } else {
            // An empty payload list, or payloads from other notifications, reach here, and
            // RecyclerView's default then calls the two-argument full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
