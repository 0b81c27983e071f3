/*
 * Lists the bill's fee detail rows, each a label and value pair with its child rows nested beneath
 * it. Every row, parent or child, uses the same item layout and the same holder logic. bindData
 * sets text, text style and top padding from the row's FeeDetailStyle. It then inflates and binds
 * each child through an extra holder created outside RecyclerView recycling. Children are forced
 * to DESC style and DESC rows never expand children, so nesting stops at one level.
 */
package com.lorretro.sfcar.business.endservice.bill.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.dpToPx
import com.kf.universal.pay.onecar.view.kf.setTextStyle
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

class KFSFCEndBillFeeDetailAdapter(private val feeList: List<KFSFCEndBillCardModel.FeeDetailList>?) : RecyclerView.Adapter<KFSFCEndBillFeeDetailAdapter.PaymentBillViewHolder>() {

    override fun getItemCount(): Int {
        // A null list counts as empty, so the RecyclerView shows no rows.
        feeList ?: return 0
        return feeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentBillViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kf_payment_bill_item, parent, false)
        return PaymentBillViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentBillViewHolder, position: Int) {
        // Positions only exist when the list is non-null, so itemData is null only if an element
        // itself is null.
        val itemData = feeList?.get(position)
        holder.bindData(itemData)
    }

    inner class PaymentBillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val labelView = itemView.findViewById<TextView>(R.id.item_fee_label)
        val valueView = itemView.findViewById<TextView>(R.id.item_fee_value)
        val childrenContainer = itemView.findViewById<LinearLayout>(R.id.item_fee_children_container)

        fun bindData(itemData: KFSFCEndBillCardModel.FeeDetailList?) {
            itemData ?: return
            // TITLE and CONTENT rows get 9dp of top padding and DESC rows 3dp; any other style
            // keeps 0.
            var paddingTop = 0
            when (itemData.style) {
                FeeDetailStyle.TITLE_STYLE -> {
                    paddingTop = 9.dpToPx()
                }

                FeeDetailStyle.DESC_STYLE -> {
                    paddingTop = 3.dpToPx()
                }

                FeeDetailStyle.CONTENT_STYLE -> {
                    paddingTop = 9.dpToPx()
                }
            }
            labelView.text = itemData.feeLabel
            labelView.setTextStyle(itemData.style)
            labelView.setPadding(0, paddingTop, 0, 0)
            valueView.text = itemData.feeValue
            valueView.setTextStyle(itemData.style)
            valueView.setPadding(0, paddingTop, 0, 0)
            // Holders are recycled, so clearing first stops children of a previously bound row
            // from remaining under this one.
            childrenContainer.removeAllViews()
            if (itemData.style != FeeDetailStyle.DESC_STYLE) {
                itemData.children?.forEach {
                    // This writes into the child model itself, so the child stays DESC on later
                    // binds too.
                    it.style = FeeDetailStyle.DESC_STYLE
                    // The child is inflated with no parent, so its layout params are supplied
                    // explicitly when it is added below.
                    val childrenView = LayoutInflater.from(itemView.context).inflate(R.layout.kf_payment_bill_item, null, false)
                    childrenView.let { view ->
                        val holder = PaymentBillViewHolder(view)
                        holder.bindData(it)
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    childrenContainer.addView(childrenView, lp)
                }
            }
        }
    }
}
