/*
 * Shows each shared-ride category in a list row, with its price range, a count of selected brands
 * and a checkbox. On each bind, the holder gathers every brand from the category's inner groups
 * and counts the checked ones. It derives a price range from those brands, or from the category's
 * own fees when none is checked, and stores the results on the model. Toggling the checkbox or
 * tapping the price flips the category and all its brands. Tapping the description or icon opens a
 * brand dialog, and both paths report the outer list and row position back through the callback.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.KFEstimateBothHitchDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCarModel
import com.zenvinia.onecar.lorretro.component.waitrspcard.util.getOneDigitsNoZero
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.HighlightUtil

/**
 * 组合拼（共同）预估品类你Adapter
 * 参数：
 * 1、context:上下文
 * 2、estimateSfcCarList：表示最外层List
 * 3、bothHitchConfirmCallback：（选择多个品类）确定和选择某个品类回调，主要是价格改变，需要刷新
 */
class KFEstimateBothHitchCarAdapter constructor(
    val context: Context,
    private val estimateSfcCarList: List<KFEstimateBothHitchCarModel>?,
    /**
     * 点击选中checkbox、气泡确定回调 用于刷新大list列表，改变价格区间显示UI
     */
    private val bothHitchConfirmCallback: (List<KFEstimateBothHitchCarModel>?, Int) -> Unit,
) : RecyclerView.Adapter<KFEstimateBothHitchCarAdapter.KFEstimateBothHitchCarHolder>() {

    // 外层只有一种ViewType
    override fun getItemCount(): Int {
        // A null list shows an empty list rather than failing.
        return estimateSfcCarList?.size ?: 0
    }

    override fun onBindViewHolder(holder: KFEstimateBothHitchCarHolder, position: Int) {
        // getOrNull skips binding when the position is outside the list.
        this.estimateSfcCarList?.getOrNull(position)?.let {
            holder.bindData(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KFEstimateBothHitchCarHolder {
        return KFEstimateBothHitchCarHolder(LayoutInflater.from(context).inflate(R.layout.kf_estimate_both_hitch_car_item,parent,false))
    }




    /**
     * Declared inner so the holder can use the adapter's context, list, callback and
     * notifyItemChanged.
     */
    inner class KFEstimateBothHitchCarHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val titleTv = itemView.findViewById<TextView>(R.id.estimate_both_hitch_car_title_tv)//品类名
        private val descTv = itemView.findViewById<TextView>(R.id.estimate_both_hitch_car_desc_tv)//小标题
        private val iconIv = itemView.findViewById<ImageView>(R.id.estimate_both_hitch_car_icon_iv)//气泡icon
        private val tvPrice = itemView.findViewById<TextView>(R.id.estimate_both_hitch_car_price_tv)//价格
        private val checkBox = itemView.findViewById<CheckBox>(R.id.estimate_both_hitch_car_checkbox)

        @SuppressLint("NotifyDataSetChanged")
        fun bindData(innerCarModel:KFEstimateBothHitchCarModel?,pos:Int){
            // A null model returns early, so the reused view keeps whatever the previous binding
            // set.
            if(innerCarModel == null) return

            /*
             * 这里记录的这个品类所有品牌信息
             * 先把所有拼车品牌全在这个地方，取出来，不分层级，全打散一层，分两种情况
             * 1.选择了及以上品牌：取isChecked为true的品牌中“最大的REAL价格”，取”最小真实价格作为范围“
             * 2.未选择品牌，取这个品类的"最大REAL价格范围"，取”最小真实价格作为范围“
             */
            val allBrandList = mutableListOf<CarBrand>()

            // checkedCount counts checked brands across all inner groups, and the category's
            // selected flag is rebuilt from them on every bind.
            var checkedCount = 0
            innerCarModel.selected = 0
            innerCarModel.sfcInnerCarList?.forEach { bothHitchInnerCar ->
                bothHitchInnerCar.carList?.forEach {
                    allBrandList.add(it)
                    if (it.isChecked) {
                        checkedCount++
                        innerCarModel.selected = 1
                    }

                }
            }
            // For example, checked brands priced 30 and 45 give a max of 45. With nothing checked,
            // the max is the larger of maxEstimateFee and estimateFee.
            val maxReadPrice = if(innerCarModel.selected == 1){//至少选中一个品牌
                allBrandList.filter{it.isChecked}.maxByOrNull{it.price}?.price
            }else{//未选择品牌，取这个品类的"最大REAL价格范围"
                if(innerCarModel.maxEstimateFee > innerCarModel.estimateFee){
                    innerCarModel.maxEstimateFee
                } else{
                    innerCarModel.estimateFee
                }
            }
            // The min is the cheapest checked brand, or estimateFee when none is checked. It stays
            // null only if checked brands exist but the list yields no price.
            val minReadPrice = if(innerCarModel.selected == 1){
                allBrandList.filter{it.isChecked}.minByOrNull { it.price }?.price
            } else{
                innerCarModel.estimateFee
            }
            val closeMinFeeFormat = minReadPrice?.let { getOneDigitsNoZero(it) }
            val maxReadPriceFormat = maxReadPrice?.let { getOneDigitsNoZero(it) }
            // Raw values are compared. Equal values fill priceText with a single number, and
            // unequal ones fill it with "min~max", e.g. 30 and 45. A null priceText leaves the
            // stored text null.
            val maxMinFeeText = if(minReadPrice == maxReadPrice){
                innerCarModel.priceText?.let { format ->
                    String.format(format, closeMinFeeFormat)
                }
            }else{
                innerCarModel.priceText?.let { format ->
                    String.format(format,"${closeMinFeeFormat}~${maxReadPriceFormat}")
                }
            }
            innerCarModel.localBothPriceText = maxMinFeeText

            // 品牌描述：tips 中填入已选品牌数
            val finalText = if(TextUtils.isEmpty(innerCarModel.tips)==false){
                // Starts as an empty string, so a format exception leaves the description empty
                // instead of crashing the bind.
                var oriText: String? = ""
                try {
                    // The tips format receives the checked-brand count, e.g. 2 when two brands are
                    // checked.
                    oriText = innerCarModel.tips?.let { String.format(it, checkedCount) }
                }catch (e:Exception){}
                oriText
            } else ""
            innerCarModel.localBrandDesc = finalText

            itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))

            //校验当前是否被选中
            val checked = innerCarModel.isChecked()
            // The old listener is detached first so that setting isChecked on a recycled view does
            // not call setChecked for the previous row.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = checked

            titleTv.visibleOrInvisible(innerCarModel.name)

            descTv.text = HighlightUtil.highlightWithColor(innerCarModel.localBrandDesc, ConstantKit.getColor(R.color.color_999999))
            with(ConstantKit) {
                tvPrice.highLight(innerCarModel.localBothPriceText, Color.parseColor("#000535"), 14, ConstantKit.getBarlowFont())
            }


            //CheckBox点击，切换选中状态
            checkBox.setOnCheckedChangeListener { _, _ -> setChecked(innerCarModel, pos) }

            //点击价格，切换选中状态
            tvPrice.setOnClickListener { setChecked(innerCarModel, pos) }

            //此处信息描述点击。拼车弹框
            descTv.setOnClickListener {
                // Both call sites pass a null lifecycle, so the dialog falls back to the
                // activity's lifecycle.
                showBothHitchCarDialog(context,innerCarModel,null,pos,estimateSfcCarList,bothHitchConfirmCallback)
            }

            //此处点击，弹出拼车弹框
            iconIv.setOnClickListener {
                showBothHitchCarDialog(context,innerCarModel,null,pos,estimateSfcCarList,bothHitchConfirmCallback)
            }


        }

        // 真正处理位置向上冒泡，向上回调刷新（大list刷新）
        @SuppressLint("SetTextI18n")
        fun setChecked(
            assemblyCarModel: KFEstimateBothHitchCarModel,
            position: Int
        ) {
            // 每次 checked 要取反
            assemblyCarModel.selected = if(assemblyCarModel.isChecked()) 0 else 1
            // The category's new selected value is copied into every brand, so checking the
            // category selects all its brands and unchecking clears them.
            assemblyCarModel.sfcInnerCarList?.forEach {
                it.carList?.forEach { carBrand ->
                    carBrand.selected = assemblyCarModel.selected
                }
            }

            // The callback runs before this row is refreshed. The rebind then recomputes the range
            // and count from the updated brand flags.
            bothHitchConfirmCallback(estimateSfcCarList,position)

            //但是内部数据变了，需要刷新它自己（UI层面）
            this@KFEstimateBothHitchCarAdapter.notifyItemChanged(position)
        }
        /**
         * Opens the brand dialog only when the context is a FragmentActivity. When the dialog
         * confirms, it refreshes this row and then reports the outer list and position through the
         * callback.
         */
        fun showBothHitchCarDialog(
            context: Context?,
            assemblyCarModel: KFEstimateBothHitchCarModel,
            parentLifecycle: Lifecycle?,
            position: Int,
            estimateSfcCarList: List<KFEstimateBothHitchCarModel>?,
            bothHitchConfirmCallback: (List<KFEstimateBothHitchCarModel>?, Int) -> Unit,
        ){
            (context as? FragmentActivity)?.let {
                // The supplied lifecycle is used if present, otherwise the activity's.
                val dialog = KFEstimateBothHitchDialog(assemblyCarModel, parentLifecycle?: it.lifecycle){
                    this@KFEstimateBothHitchCarAdapter.notifyItemChanged(position)
                    bothHitchConfirmCallback(estimateSfcCarList,position)
                }
                dialog.show(it.supportFragmentManager, "KFEstimateBothHitchDialog")

            }
        }

    }
}
