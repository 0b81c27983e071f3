/*
 * Renders a fee breakdown as a RecyclerView list in which each FeeDetail fills one label/value
 * row, with text styling and top padding taken from its FeeDetailStyle. Any children of a row are
 * inflated as extra rows inside that row's child container, by calling
 * PaymentBillViewHolder.bindData directly rather than going through the adapter. The setTextStyle
 * extension holds the color, size and typeface for each style, and both labels and values use it.
 */
package com.kf.universal.pay.onecar.view.kf

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.sign.utils.getBarlowFont
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.dpToPx
import com.kf.universal.pay.sdk.method.model.FeeDetail
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle

class PaymentBillAdapter(val feeList: List<FeeDetail>?) :
        RecyclerView.Adapter<PaymentBillAdapter.PaymentBillViewHolder>() {

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount() = feeList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentBillViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kf_payment_bill_item, parent, false)
        return PaymentBillViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PaymentBillViewHolder, position: Int) {
        // getOrNull returns null for an out-of-range position, and bindData then returns early,
        // leaving the recycled row's earlier content untouched.
        holder.bindData(feeList?.getOrNull(position))
    }

    /**
     * An inner class, so that bindData can build further holders of the same type for nested
     * children.
     */
    inner class PaymentBillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val labelView = itemView.findViewById<TextView>(R.id.item_fee_label)
        private val valueView = itemView.findViewById<TextView>(R.id.item_fee_value)
        private val childContainer: LinearLayout = itemView.findViewById(R.id.item_fee_children_container)

        fun bindData(itemData: FeeDetail?) {
            if (itemData == null) {
                return
            }
            // The when covers every FeeDetailStyle, so it needs no else branch. Description rows
            // get 3 instead of 9, which packs them tighter under their parent.
            val top = when (itemData.style) {
                FeeDetailStyle.TITLE_STYLE -> 9.dpToPx()
                FeeDetailStyle.CONTENT_STYLE -> 9.dpToPx()
                FeeDetailStyle.DESC_STYLE -> 3.dpToPx()
            }
            // This is a plain let, not ?.let, so it runs even when the label is null, and the
            // text, style and padding are reassigned on every bind.
            itemData.feeLabel.let {
                labelView.text = it
                labelView.setTextStyle(itemData.style)
                labelView.setPadding(0, top, 0, 0)
            }
            itemData.feeValue.let {
                valueView.text = it
                valueView.setTextStyle(itemData.style)
                valueView.setPadding(0, top, 0, 0)
            }

            // The holder is recycled, so children from a previous bind must be removed before new
            // ones are added.
            childContainer.removeAllViews()
            // 子项统一以描述样式展示在当前条目下方
            if (itemData.style != FeeDetailStyle.DESC_STYLE) {
                // Only non-description rows expand their children. Each child is forced to
                // DESC_STYLE before it is bound, which changes the FeeDetail in the caller's data,
                // so a child never expands its own childList and nesting stops at one level.
                itemData.childList?.forEach { item ->
                    item.style = FeeDetailStyle.DESC_STYLE
                    // Inflated with no parent, so the layout params are supplied when the child is
                    // added to the container below.
                    val child = LayoutInflater.from(itemView.context).inflate(R.layout.kf_payment_bill_item, null, false)
                    PaymentBillViewHolder(child).bindData(item)

                    val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)

                    childContainer.addView(child, layoutParams)
                }
            }
        }
    }
}

fun TextView.setTextStyle(style: FeeDetailStyle) {
    when (style) {
        FeeDetailStyle.TITLE_STYLE -> {
            setTextColor(resources.getColor(R.color.color_2D3347))
            textSize = 14f
            setTypeface(context.getBarlowFont(), Typeface.BOLD)
        }
        FeeDetailStyle.CONTENT_STYLE -> {
            setTextColor(resources.getColor(R.color.color_2D3347))
            textSize = 14f
            setTypeface(context.getBarlowFont(), Typeface.NORMAL)
        }
        FeeDetailStyle.DESC_STYLE -> {
            setTextColor(resources.getColor(R.color.color_91949E))
            textSize = 12f
            setTypeface(context.getBarlowFont(), Typeface.NORMAL)
        }
    }
}
