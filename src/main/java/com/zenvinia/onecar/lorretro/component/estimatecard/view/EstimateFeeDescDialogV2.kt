/*
 * Shows a popup listing fee descriptions. initView looks up the title, list and button views and
 * makes both the close view and the confirm button dismiss the popup. It then calls populate,
 * which fills the title and button text and attaches an adapter over the fee items without the
 * first one. The adapter inflates one row per item, and each holder adds one grey text line per
 * content string. populate depends on the lookups done just before it.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel

class EstimateFeeDescDialogV2(private val data: SpecialPriceInfoModel): SimplePopupBase() {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var confirmButton: Button? = null
    private var adapter: MyAdapter? = null

    override fun initView() {
        confirmButton = rootView.findViewById(R.id.dialog_btn)
        recyclerView = rootView.findViewById(R.id.rv_content)
        titleView = rootView.findViewById(R.id.dialog_title)
        // Neither the close view nor the confirm button reports a choice back; each only
        // dismisses.
        rootView.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.dialog_btn).setOnClickListener {
            dismiss()
        }
        // This must stay after the lookups above, since populate writes into titleView,
        // confirmButton and recyclerView.
        populate()
    }

    private fun populate() {
        titleView?.text = data.dialogTitle
        confirmButton?.text = data.buttonText
        // Skips the first fee item without changing data.feeItems itself, so every later reader of
        // data sees the full list.
        val feeItems = data.feeItems.drop(1) // 移除第一个item
        // The adapter keeps a copy of the list, so it shows the list without the first item.
        adapter = MyAdapter(feeItems)
        // If rv_content is missing from the layout, recyclerView is null, apply is skipped and no
        // list is shown.
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@EstimateFeeDescDialogV2.context, RecyclerView.VERTICAL, false)
            // The qualified this reads the dialog's adapter field rather than RecyclerView's own
            // adapter property, which an unqualified name would resolve to inside apply.
            adapter = this@EstimateFeeDescDialogV2.adapter
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_estimate_fee_lorretro_v2
    }

    private inner class MyAdapter(private val mFeeList: List<SpecialPriceInfoModel.FeeItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_estimate_fee_desc, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
            val viewHolder = holder as MyViewHolder
            viewHolder.bindItem(mFeeList[position])
        }

        override fun getItemCount(): Int = mFeeList.size
    }

    private inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val feeTitle = itemView.findViewById<TextView>(R.id.fee_title)

        private val contentContainer = itemView.findViewById<LinearLayout>(R.id.fee_content_container)

        fun bindItem(item: SpecialPriceInfoModel.FeeItem) {
            feeTitle.text = item.title
            // 复用的 holder 先清掉上一次添加的内容
            contentContainer.removeAllViews()
            // An item with two content strings gets two full-width text lines; an item with no
            // content strings shows only its title.
            for (content in item.contents) {
                contentContainer.addView(
                    createTextView().apply { this.text = content },
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }

        /**
         * Each call builds a new view in grey at 12sp, and sp units follow the user's font size
         * setting.
         */
        private fun createTextView(): TextView {
            return TextView(context).apply {
                setTextColor(ConstantKit.getColor(R.color.color_666666))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
        }
    }
}
