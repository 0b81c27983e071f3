/*
 * Shows one row per car model, each with a title, a brand description, a price range and a
 * checkbox, and keeps each model's summary fields in step with the brands checked inside it. Each
 * bind scans every inner brand to recompute the model's selected flag, its price text and its
 * description. Tapping the price or the checkbox flips selection for all brands of that model;
 * tapping the description or the icon opens a brand dialog. Either path passes the whole list and
 * the row position to bothHitchConfirmCallback and rebinds the row with notifyItemChanged, so the
 * recomputation runs again.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.getOneDigitsNoZero
import com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog.KFRefactorEstimateBothHitchDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.HighlightUtil
import kotlin.math.max

/**
 * A null list shows zero rows. The callback always gets the full list, not just the changed model,
 * plus the position of the tapped row.
 */
class KFRefactorEstimateBothHitchCarAdapter constructor(val context: Context,
                                                        private val estimateSfcCarList: List<KFEstimateBothHitchCarModel>?,
                                                        private val bothHitchConfirmCallback: (List<KFEstimateBothHitchCarModel>?, Int) -> Unit
) : RecyclerView.Adapter<KFRefactorEstimateBothHitchCarAdapter.KFRefactorEstimateBothHitchCarHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFRefactorEstimateBothHitchCarHolder {
        return KFRefactorEstimateBothHitchCarHolder(LayoutInflater.from(context).inflate(R.layout.kf_refactor_estimate_both_hitch_car_item, parent, false))
    }

    override fun getItemCount(): Int {
        return estimateSfcCarList?.size ?: 0
    }

    override fun onBindViewHolder(holder: KFRefactorEstimateBothHitchCarHolder, position: Int) {
        // getOrNull leaves the holder unbound when the position is past the end of the list,
        // rather than throwing.
        estimateSfcCarList?.getOrNull(position)?.let {
            holder.bindData(it, position)
        }
    }

    inner class KFRefactorEstimateBothHitchCarHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

        private val title = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_car_title_tv)
        private val desc = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_car_desc_tv)
        private val icon = itemView.findViewById<ImageView>(R.id.refactor_estimate_both_hitch_car_icon_iv)
        private val tvPrice = itemView.findViewById<TextView>(R.id.refactor_estimate_both_hitch_car_price_tv)
        private val checkbox = itemView.findViewById<CheckBox>(R.id.refactor_estimate_both_hitch_car_checkbox)

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(item: KFEstimateBothHitchCarModel?, position: Int) {
            item?:return
            // The model's selected flag is reset before the scan, so it ends as SELECTED only if
            // at least one brand is checked. The selected counter totals checked brands across all
            // inner groups: groups with 1 and 2 checked brands give 3.
            val brandList = mutableListOf<CarBrand>()
            var selected = 0
            item?.selected = UNSELECTED
            item?.sfcInnerCarList?.forEach {
                it.carList?.forEach { data->
                    brandList.add(data)
                    if(data.isChecked){
                        item?.selected = SELECTED
                        selected++
                    }
                }
            }
            // With no brand checked, a null fee counts as 0.0: estimateFee 30.0 and a null
            // maxEstimateFee give a top of 30.0 and a bottom of 30.0.
            val means = if(item?.selected == SELECTED){
                //子项勾选状态下取勾选价格中最高价格
                brandList.filter { it.isChecked }.maxByOrNull {
                    it.price.toDouble()
                }?.price
            }else{
                //取 maxEstimateFee 和 estimateFee 中较大者
                max(item?.estimateFee?:0.0,item?.maxEstimateFee?:0.0)
            }
            val minOrEstimatePrice = if(item?.selected == SELECTED){
                //子项勾选状态下取勾选价格中最低价格
                brandList.filter { it.isChecked }.minByOrNull { it.price.toDouble() }?.price
            }else{
                item?.estimateFee
            }
            // The values are formatted only after the equality test below, which compares the raw
            // values.
            val realMeans = means?.let { getOneDigitsNoZero(it) }
            val realMinOrEstimatePrice = minOrEstimatePrice?.let { getOneDigitsNoZero(it) }
            // priceText is used as a format string with one slot. If it is null,
            // localBothPriceText becomes null. Prices 20 and 35 fill the slot with the two
            // formatted values joined by "~".
            item?.localBothPriceText = if (minOrEstimatePrice == means) {
                // 最高价格和最低价格相同，也仅展示一个
                val priceStr = realMinOrEstimatePrice
                item.priceText?.let { String.format(it, priceStr) }
            } else {
                val priceStr = "${realMinOrEstimatePrice}~${realMeans}"
                item?.priceText?.let { String.format(it, priceStr) }
            }

            // tips is a format string filled with the checked-brand count. Null or empty tips, or
            // a format exception, give an empty description.
            item?.localBrandDesc = if (item?.tips.isNullOrEmpty()) "" else try {
                String.format(item?.tips ?: "", selected)
            }catch (_:Exception){
                ""
            }
            itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))
            checkbox.isChecked = item?.isChecked()?:false
            title.visibleOrInvisible(item?.name)
            desc.text = HighlightUtil.highlightWithColor(item?.localBrandDesc, ConstantKit.getColor(R.color.color_999999))
            ConstantKit.highLight(
                tvPrice,
                item?.localBothPriceText,
                Color.parseColor("#000535"),
                14,
                ConstantKit.getBarlowFont(),
                false
            )
            // The listener is replaced on every bind because this holder's view is reused for
            // other rows. The isPressed check limits toggling to user touches, so setting
            // isChecked during bind does not call setChecked.
            checkbox.setOnCheckedChangeListener(
                { buttonView, _ -> if (buttonView.isPressed) item?.let { setChecked(it, position) } }
            )
            tvPrice.setOnClickListener(
                View.OnClickListener { item?.let { setChecked(it, position) } }
            )

            // The description and the icon open the same dialog. Passing a null lifecycle makes
            // the dialog use the activity's lifecycle.
            desc.setOnClickListener(
                View.OnClickListener { showBothHitchCarDialog(context, item, null, position, estimateSfcCarList ?: mutableListOf(), bothHitchConfirmCallback) }
            )

            icon.setOnClickListener(
                View.OnClickListener { showBothHitchCarDialog(context, item, null, position, estimateSfcCarList ?: mutableListOf(), bothHitchConfirmCallback) }
            )
        }

        @SuppressLint("SetTextI18n")
        fun setChecked(item: KFEstimateBothHitchCarModel, position: Int,) {
            item?.selected = if (item?.isChecked() == true) {
                UNSELECTED
            } else {
                SELECTED
            }
            item?.sfcInnerCarList?.forEach {
                it.carList?.forEach { data ->
                    data.selected = item.selected
                }
            }
            bothHitchConfirmCallback.invoke(estimateSfcCarList, position)
            notifyItemChanged(position)
        }

        fun showBothHitchCarDialog(context: Context, item: KFEstimateBothHitchCarModel?, lifecycle: Lifecycle?, position: Int, estimateSfcCarList: List<KFEstimateBothHitchCarModel>, bothHitchConfirmCallback: (List<KFEstimateBothHitchCarModel>?, Int) -> Unit) {
            // Nothing is shown unless the context is a FragmentActivity. The item must be
            // non-null, because item!! throws on null.
            val activity = context as? FragmentActivity?: return
            val lifeObj = lifecycle?: activity.lifecycle
            val dialog = KFRefactorEstimateBothHitchDialog(item!!, lifeObj){
                // On dialog confirm, the row is rebound first, which recomputes the price and the
                // description, and then the callback is told.
                notifyItemChanged(position)
                bothHitchConfirmCallback(estimateSfcCarList, position)
            }
            dialog.show(activity.supportFragmentManager, "KFRefactorEstimateBothHitchDialog")
        }
    }

    /**
     * These values are written to the selected fields of models and brands, and bindData compares
     * against them.
     */
    companion object {
        private const val SELECTED = 1
        private const val UNSELECTED = 0
    }
}
