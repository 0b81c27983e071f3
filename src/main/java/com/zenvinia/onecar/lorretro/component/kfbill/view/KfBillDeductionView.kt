/*
 * Shows a deduction block: a total description and amount above a vertical list of deduction
 * items, each with an icon, a tag image, a label and a value. bindData fills in the totals and
 * installs a fresh layout manager and an adapter built from the given list. The adapter maps each
 * position to a view holder that loads the images and sets the texts. The inner classes read the
 * outer view's context.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillDeductionViewData
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.kf.universal.pay.sdk.method.model.DeductionDetail

class KfBillDeductionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflating into this layout attaches the XML and returns this view, so the lookups below
     * search the component's own children.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.v_bill_deduction, this)

    private val descView = rootView.findViewById<TextView>(R.id.deduction_desc)
    private val feeView = rootView.findViewById<TextView>(R.id.deduction_fee_text)
    private val recyclerView = rootView.findViewById<RecyclerView>(R.id.deduction_recycle_view)

    init {
        orientation = VERTICAL
    }

    fun bindData(deductFee: BillDeductionViewData) {
        descView.text = deductFee.deductTotalDesc
        feeView.text = deductFee.deductTotalAmount

        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        // Each call replaces the adapter, so the list shows exactly the new deductList; a null
        // list gives zero rows.
        recyclerView.adapter = DeductionDetailAdapter(deductFee.deductList)
    }

    /**
     * Declared inner so it can use the outer view's context when loading images.
     */
    inner class DeductionDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val iconView = itemView.findViewById<ImageView>(R.id.item_deduction_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.item_deduction_title)
        private val feeView = itemView.findViewById<TextView>(R.id.item_deduction_fee)
        private val tagView = itemView.findViewById<ImageView>(R.id.item_deduction_tag)

        fun bindData(itemData: DeductionDetail?) {
            if (itemData == null) {
                return
            }

            ConstantKit.loadImage(context, itemData.iconUrl, iconView)
            ConstantKit.loadImage(context, itemData.tagIcon, tagView)
            titleView.text = itemData.deductionLabel
            feeView.text = itemData.deductionValue
        }
    }

    inner class DeductionDetailAdapter(deductionList: List<DeductionDetail>?) :
        RecyclerView.Adapter<DeductionDetailViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): DeductionDetailViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.v_bill_item_deduction, parent, false
            )
            return DeductionDetailViewHolder(view)
        }

        override fun onBindViewHolder(holder: DeductionDetailViewHolder, position: Int) {
            // getOrNull yields null instead of throwing for a missing position, and the holder
            // returns early on a null item.
            holder.bindData(deductionList?.getOrNull(position))
        }

        override fun getItemCount(): Int {
            return deductionList?.size ?: 0
        }

        /**
         * Kept as a private property so getItemCount and onBindViewHolder read the same list
         * passed at construction; getList returns that list.
         */
        private val deductionList = deductionList
        fun getList() = deductionList
    }
}
