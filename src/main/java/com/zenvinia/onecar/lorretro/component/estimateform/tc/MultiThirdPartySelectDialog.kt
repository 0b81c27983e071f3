/*
 * Bottom popup that lists third-party product records, each with a checkbox, and hands the picks
 * back on confirm. The constructor copies each record, the adapter binds those copies row by row,
 * and each row's checkbox writes its state back into its copy. Confirm dismisses the popup, passes
 * the whole list to the OnConfirmListener and logs the selection. Close only logs and dismisses.
 * Showing, confirming, closing and each checkbox toggle are all reported with the trace id.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.lorretro.component.estimatecard.openPriceRuleH5
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.rider.R
import java.math.BigDecimal

class MultiThirdPartySelectDialog(
    private val traceId: String,
    originData: List<SingleProductRecord>
) : SimplePopupBase() {

    /**
     * Rows read and write the results of copy(), and onConfirm receives this list rather than
     * originData.
     */
    private val records = originData.map { it.copy() }

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var imageViewClose: ImageView

    /**
     * Set through setOnConfirmListener. If it is still null, confirm still dismisses the popup and
     * logs.
     */
    private var listener: OnConfirmListener? = null
    private var cache: HashMap<*, *>? = null

    override fun getLayout(): Int {
        return R.layout.dialog_multi_third_party_select
    }

    override fun initView() {
        recyclerView = mRootView.findViewById(R.id.recycler_view)
        tvConfirm = mRootView.findViewById(R.id.tv_confirm)
        imageViewClose = mRootView.findViewById(R.id.image_view_close)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = MyAdapter()

        // The popup is dismissed before the listener is notified, and the log then uses the same
        // records, so the logged selection matches what the listener received.
        tvConfirm.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onConfirm(records)
            trackSelection("kf_openplatform_list_layer_confirm_ck", traceId, records)
        }

        // Closing logs the current selection but never calls the listener, so checkbox changes
        // made here are not passed on.
        imageViewClose.setOnClickListener {
            trackSelection("kf_openplatform_list_layer_close_ck", traceId, records)
            dismissAllowingStateLoss()
        }

        // Logged once per initView, with the selection as it arrived.
        trackSelection("kf_openplatform_list_layer_sw", traceId, records)
    }

    /**
     * Must be called before the user taps confirm, or the picks are not delivered.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    private fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Receives every record, checked or not. The user's pick is in each record's isChecked.
     */
    interface OnConfirmListener {
        fun onConfirm(records: List<SingleProductRecord>)
    }

    private inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.item_multi_third_party, parent, false)

            return MyViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Order matters here. bindRecord installs the checkbox listener before bindPrice sets
            // isChecked, so if the bound state differs from the checkbox's current state, the
            // listener runs. It then logs a toggle, writes the state back and starts the
            // background slide.
            val item = records[position]
            holder.bindRecord(item)
            holder.bindInfo(item.title, item.subTitle, item.icon)
            holder.bindPrice(
                item.estimateId, item.priceDesc, item.priceValue,
                item.isChecked, item.productCategory, item.basicFeeDesc
            )
        }

        override fun getItemCount(): Int {
            return records.size
        }
    }

    private inner class MyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val ivItemBg: ImageView = itemView.findViewById(R.id.iv_item_bg)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        private val tvPriceDesc: TextView = itemView.findViewById(R.id.tv_price_desc)
        private val tvPriceValue: TextView = itemView.findViewById(R.id.tv_price_value)
        private val imageViewPrompt: ImageView = itemView.findViewById(R.id.image_view_prompt)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val tvBasicFeeDesc: TextView = itemView.findViewById(R.id.tv_basic_fee_desc)

        init {
            // Holders are never recycled, so each one keeps the listener and the record it was
            // bound with.
            setIsRecyclable(false)
        }

        fun bindRecord(record: SingleProductRecord) {
            // The listener captures this row's record, so each toggle updates that record's
            // isChecked.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                LorreTroOmegaHelper.trackOrderEventWithParams(
                    "kf_openplatform_list_layer_ck",
                    mapOf(
                        "product_category" to record.productCategory,
                        "trace_id" to traceId,
                        "result" to if (isChecked) 1 else 0
                    )
                )
                record.isChecked = isChecked
                // When checked, the background slides in from its own width to 0. When unchecked,
                // it slides back out to the right. For example, a 300px-wide background moves from
                // 300 to 0 on check.
                if (isChecked) {
                    animateTranslation(
                        ivItemBg, ivItemBg.measuredWidth.toFloat(), 0f
                    )
                } else {
                    animateTranslation(
                        ivItemBg, 0f, ivItemBg.measuredWidth.toFloat()
                    )
                }
            }
        }

        private fun animateTranslation(view: View, vararg values: Float) {
            // Animates translationX through the given values, such as width then 0, over 200 ms.
            ObjectAnimator.ofFloat(view, "translationX", *values)
                .setDuration(200).apply { start() }
        }

        fun bindInfo(title: String, desc: String, iconUrl: String) {
            tvTitle.text = title
            tvDesc.text = desc

            val drawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // The same grey drawable is the placeholder and the error image.
            Glide.with(requireContext()).load(iconUrl).placeholder(drawable).error(drawable).into(ivIcon)
        }

        fun bindPrice(
            estimateId: String, priceDesc: String, priceValue: BigDecimal,
            selected: Boolean, productCategory: Int, basicFeeDesc: String
        ) {
            tvPriceDesc.text = priceDesc
            // toPlainString shows a value such as 1E+2 as 100 rather than in scientific notation.
            tvPriceValue.text = priceValue.toPlainString()
            checkBox.isChecked = selected

            // Tapping the prompt icon logs the tap and opens the price rule page for this estimate
            // id. If context is null, nothing is opened.
            imageViewPrompt.setOnClickListener {
                LorreTroOmegaHelper.trackEventWithParams(
                    "kf_bubble_thirdparty_price_ck",
                    mapOf(
                        "location" to "bubble_detail",
                        "trace_id" to traceId,
                        "product_category" to productCategory
                    )
                )
                context?.openPriceRuleH5(estimateId)
            }

            tvBasicFeeDesc.setTextOrDefault(basicFeeDesc)
        }
    }

    /**
     * Builds the selection report. product_category is the checked records' categories joined by
     * commas, and scope_type is "all" only when every record is checked. For categories 1, 2 and 3
     * with 1 and 3 checked, it sends "1,3" and "item". An empty list sends an empty category and
     * "all", because 0 equals 0.
     */
    private fun trackSelection(
        eventName: String, traceId: String,
        list: List<SingleProductRecord>
    ) {
        val selectedList = list.filter { it.isChecked }
        val selectedCategories = selectedList.map { it.productCategory }
        LorreTroOmegaHelper.trackEventWithParams(
            eventName, mapOf(
                "trace_id" to traceId,
                "product_category" to selectedCategories.joinToString(",") { it.toString() },
                "scope_type" to if (selectedList.size == list.size) "all" else "item"
            )
        )
    }
}
