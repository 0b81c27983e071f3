/*
 * Binds one car-partner row. If the partner is null or has no car brands, the express view is
 * hidden; otherwise the view receives the partner and the checked callback, then becomes visible.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimateExpressView
import com.zenvinia.rider.R

class ExpressViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    private val mItemView = mItemView
    private val mExpressView: EstimateExpressView = mItemView.findViewById<EstimateExpressView>(R.id.express_view)

    fun bind(partner: CarPartner?, checkedCallBack: (Boolean) -> Unit) {
        val brands = partner?.carBrands
        if (brands.isNullOrEmpty()) {
            mExpressView.visibility = View.GONE
        } else {
            // Visibility is set in both branches because a recycled holder may still carry the
            // state from an earlier partner.
            mExpressView.bind(partner, checkedCallBack)
            mExpressView.visibility = View.VISIBLE
        }
    }
}
