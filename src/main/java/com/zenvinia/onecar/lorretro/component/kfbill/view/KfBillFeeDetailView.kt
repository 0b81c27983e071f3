/*
 * Shows a bill's fee breakdown as a vertical RecyclerView list in which each row shows a label and
 * a value. bindData puts in a new layout manager and adapter. The adapter inflates one item layout
 * per row, and FeeDetailViewHolder fills it in. A row that is not a description row also gets its
 * childList drawn as extra description-style rows inside its own children container, which is
 * rebuilt on every bind.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfFeeDetailModel
import com.zenvinia.onecar.utils.LogUtil
import com.kf.universal.pay.onecar.util.NumberKit
import com.kf.universal.pay.onecar.view.kf.setTextStyle
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle

class KfBillFeeDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.v_bill_fee_list, this)
    private val detailRecyclerView =
        rootView.findViewById<RecyclerView>(R.id.bill_fee_recycle_view)

    /**
     * An empty list only logs, so any adapter and rows from an earlier call stay on screen. Each
     * non-empty call replaces both the layout manager and the adapter.
     */
    fun bindData(list: List<KfFeeDetailModel>) {
        if (list.isNotEmpty()) {
            detailRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            detailRecyclerView.adapter = FeeDetailAdapter(list)
        } else {
            LogUtil.logDebugRemote("KfBillFeeDetailView list null")
        }
    }

    inner class FeeDetailAdapter(val list: List<KfFeeDetailModel>) :
        RecyclerView.Adapter<FeeDetailViewHolder>() {
        override fun getItemCount() = list.size
        override fun onBindViewHolder(holder: FeeDetailViewHolder, position: Int) {
            // getOrNull returns null for an out-of-range position, and the holder then returns
            // early without changing its views.
            holder.bindData(list.getOrNull(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeDetailViewHolder {
            // Passing parent with attachToRoot false gives the item layout params from the parent
            // but does not attach it, because RecyclerView adds the view itself.
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.v_bill_item_fee_list, parent,
                false
            )
            return FeeDetailViewHolder(itemView)
        }
    }

    inner class FeeDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val labelView = itemView.findViewById<TextView>(R.id.item_fee_label)
        private val valueView = itemView.findViewById<TextView>(R.id.item_fee_value)
        private val childrenContainer =
            itemView.findViewById<LinearLayout>(R.id.item_fee_children_container)

        fun bindData(itemData: KfFeeDetailModel?) {
            val data = itemData ?: return
            val style = data.style
            // Title and content rows get 9dp of top padding and description rows get 3dp. Because
            // the when is used as an expression, it must cover every FeeDetailStyle value.
            val topPadding = when (style) {
                FeeDetailStyle.TITLE_STYLE -> NumberKit.dpToPx(9)
                FeeDetailStyle.CONTENT_STYLE -> NumberKit.dpToPx(9)
                FeeDetailStyle.DESC_STYLE -> NumberKit.dpToPx(3)
            }
            labelView.text = data.feeLabel
            labelView.setTextStyle(style)
            labelView.setPadding(0, topPadding, 0, 0)
            valueView.text = data.feeValue
            valueView.setTextStyle(style)
            valueView.setPadding(0, topPadding, 0, 0)
            // a recycled holder must not keep the children of its previous item
            childrenContainer?.removeAllViews()
            // Children are forced to DESC_STYLE on the next line, so only one level nests: a
            // child's own childList is never expanded. Setting the style changes the shared child
            // models themselves.
            if (data.style != FeeDetailStyle.DESC_STYLE) {
                data.childList?.forEach {
                    it.style = FeeDetailStyle.DESC_STYLE
                    // The view is inflated with no parent, so the LayoutParams below set its width
                    // to match the container.
                    val childView = LayoutInflater.from(context).inflate(
                        R.layout.v_bill_item_fee_list, null,
                        false
                    )
                    // A one-off holder reuses this same binding for the child view, which then
                    // gets the 3dp description padding.
                    FeeDetailViewHolder(childView).bindData(it)
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    childrenContainer.addView(childView, params)
                }
            }
        }
    }

}
