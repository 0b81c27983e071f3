/*
 * Shows a fee explanation dialog with a title, a button text and a vertical list of fee items. The
 * list leaves out the first entry of data.feeItems. Each row shows the item's title and one 12sp
 * TextView, built in code, for each of its content strings. The close icon and the button both
 * only dismiss.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel

class KFRefactorEstimateFeeDescDialogV2(private val data: SpecialPriceInfoModel) : KFRefactorDialogWithStopFunc() {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var confirmButton: Button? = null

    override fun getLayout(): Int {
        return R.layout.kf_refactor_dialog_estimate_fee_lorretro_v2
    }

    override fun initView() {
        confirmButton = mRootView.findViewById(R.id.dialog_btn)
        recyclerView = mRootView.findViewById(R.id.rv_content)
        titleView = mRootView.findViewById(R.id.dialog_title)
        // The close icon and the button behave the same way: both dismiss the dialog.
        mRootView.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
        mRootView.findViewById<View>(R.id.dialog_btn).setOnClickListener {
            dismiss()
        }

        titleView?.text = data.dialogTitle
        confirmButton?.text = data.buttonText

        // The first fee item is skipped, so [A, B, C] lists only B and C. An empty list or a list
        // with one item gives an empty list without error.
        val feeList = data.feeItems.drop(1)

        // The adapter field is declared below initView but is assigned here, before the
        // RecyclerView receives it.
        adapter = MyAdapter(feeList)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
    }

    private var adapter: MyAdapter? = null

    inner class MyAdapter(private val mFeeList: List<SpecialPriceInfoModel.FeeItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.kf_refactor_item_estimate_fee_desc, parent, false)

            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mFeeList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Marks the final row, so with two items only position 1 gets true.
            val forLast = position == mFeeList.size - 1

            val myHolder = holder as MyViewHolder
            val item = mFeeList[position]
            myHolder.bindData(item, forLast)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.fee_title)
        val contentContainer: LinearLayout = itemView.findViewById(R.id.fee_content_container)

        fun bindData(data: SpecialPriceInfoModel.FeeItem, isLastItem: Boolean) {
            titleView.text = data.title
            // Bound holders may be reused, so the old content views are cleared first; without
            // this, the lines from an earlier item would pile up under the new ones.
            contentContainer.removeAllViews()
            for (content in data.contents) {
                // Each content line is a new TextView with fixed color and size that fills the
                // container's width.
                val contentView = TextView(context)
                contentView.setTextColor(ConstantKit.getColor(R.color.color_666666))
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                contentView.text = content
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
                contentContainer.addView(contentView, params)
            }

            // Padding is removed only from the row bound as the last item.
            if (isLastItem) {
                itemView.setPadding(0, 0, 0, 0)
            }
        }
    }
}
