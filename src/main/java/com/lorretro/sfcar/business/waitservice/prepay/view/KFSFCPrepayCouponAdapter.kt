/*
 * Shows the discount detail entries of a prepay model as rows of the prepay coupon item layout.
 * The list is fixed at construction. onCreateViewHolder only inflates a row, and onBindViewHolder
 * hands the entry at that position to the holder. Binding loads two icons through ConstantKit when
 * a context exists, and sets the title and price text through setNotNullOrBlank.
 */
package com.lorretro.sfcar.business.waitservice.prepay.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.waitservice.prepay.model.KFSFCPrepayModel

class KFSFCPrepayCouponAdapter(
    val context: Context?,
    private val couponDetails: List<KFSFCPrepayModel.Details> = emptyList(),
) : RecyclerView.Adapter<KFSFCPrepayCouponAdapter.PrepayCPViewHolder>() {
    override fun getItemCount(): Int {
        return couponDetails.size
    }

    override fun onBindViewHolder(holder: PrepayCPViewHolder, position: Int) {
        // RecyclerView asks only for positions below the list size, so the lookup stays in range.
        holder.bindData(couponDetails[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrepayCPViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.kf_sfc_prepay_coupon_item, parent, false
        )
        return PrepayCPViewHolder(context, view)
    }

    inner class PrepayCPViewHolder(
        val context: Context?,
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        private val couponIconIv = itemView.findViewById<ImageView>(R.id.coupon_icon)
        private val couponTitle = itemView.findViewById<TextView>(R.id.coupon_title)
        /**
         * couponTagTv is an ImageView despite its name, and it receives the tag icon.
         */
        private val couponTagTv = itemView.findViewById<ImageView>(R.id.coupon_tag)
        private val couponPrice = itemView.findViewById<TextView>(R.id.coupon_price)

        /**
         * The name icon falls back to kf_sfc_prepay_coupon_default, while the tag icon call passes
         * no fallback drawable.
         */
        fun bindData(couponDetail: KFSFCPrepayModel.Details) {
            // With a null context, both image views are left untouched, but the title and price
            // below are still set.
            context?.let {
                // 盘子Icon
                ConstantKit.loadImage(
                    it,
                    couponDetail.nameIcon,
                    R.drawable.kf_sfc_prepay_coupon_default,
                    couponIconIv
                )
                // 标签Icon
                ConstantKit.loadImage(
                    it,
                    couponDetail.tagIcon,
                    couponTagTv
                )
            }
            // 盘子标题
            couponTitle.setNotNullOrBlank(couponDetail.discountName)
            // 金额
            couponPrice.setNotNullOrBlank(couponDetail.price)
        }
    }

}
