/*
 * Shows a dialog whose title and button text come from the given price info, with a scrolling list
 * of fee items beneath. initView fills the text, wires close and confirm to dismiss, and hands the
 * fee items to MyAdapter. The adapter binds each item to a MyViewHolder, showing its title and
 * adding one small grey TextView per content string into the holder's container.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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

/**
 * The price info comes in through the constructor and is only read in initView, so the view shows
 * the data as it was when the dialog was built.
 */
class EstimateFeeDescDialogV2(private val data: SpecialPriceInfoModel) :
    DialogWithStopFunc() {
    private var titleView: TextView? = null
    private var contentList: RecyclerView? = null
    private var confirmButton: Button? = null
    private var adapter: MyAdapter? = null

    override fun getLayout(): Int {
        return R.layout.dialog_estimate_fee_lorretro_v2
    }

    override fun initView() {
        confirmButton = mRootView.findViewById(R.id.dialog_btn)
        contentList = mRootView.findViewById(R.id.rv_content)
        titleView = mRootView.findViewById(R.id.dialog_title)

        mRootView.findViewById<View>(R.id.dialog_close).setOnClickListener { dismiss() }
        // The confirm button has no action of its own; tapping it closes the dialog just as the
        // close icon does.
        mRootView.findViewById<View>(R.id.dialog_btn).setOnClickListener { dismiss() }

        titleView?.text = data.dialogTitle
        confirmButton?.text = data.buttonText

        // The first fee item is not listed in this dialog
        adapter = MyAdapter(data.feeItems.drop(1))
        contentList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentList?.adapter = adapter
    }

    inner class MyAdapter(private val mFeeList: List<SpecialPriceInfoModel.FeeItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return mFeeList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder builds only MyViewHolder instances.
            holder as MyViewHolder
            val subItem = mFeeList.get(position)
            // With three items in the list, only position 2 counts as the last item.
            val isLastItem = position == mFeeList.size - 1
            holder.titleView.text = subItem.title
            // A recycled holder still has the rows from the item it showed before, so they are
            // cleared first; without this, content lines from earlier items would pile up.
            holder.contentContainer.removeAllViews()
            for (content in subItem.contents) {
                val item = TextView(context)
                item.setTextColor(ConstantKit.getColor(R.color.color_666666))
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                item.text = content
                val params =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                holder.contentContainer.addView(item, params)
            }
            // Only the final row has its padding cleared; every other row keeps the padding set by
            // the inflated item layout.
            if (isLastItem) {
                holder.itemView.setPadding(0, 0, 0, 0)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The row is inflated against the parent with attachToRoot false, because RecyclerView
            // adds the view to itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_estimate_fee_desc, parent, false)
            return MyViewHolder(view)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.fee_title)
        val contentContainer: LinearLayout =
            itemView.findViewById(R.id.fee_content_container)
    }
}
