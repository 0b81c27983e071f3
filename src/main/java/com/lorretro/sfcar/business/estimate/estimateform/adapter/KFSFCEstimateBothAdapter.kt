/*
 * Shows shared-ride partners as selectable RecyclerView rows, where each partner groups inner car
 * brands. The adapter reads its rows from a LiveData list. On each bind, resetOutBothPartner
 * recomputes a partner's derived fields from its inner cars before the holder draws them:
 * selection status, checked icons, price text and discount. Tapping a row with two or more inner
 * groups dispatches a dialog config whose callback calls notifyDataSetChanged, so every row is
 * rebound and recomputed after the inner checks change. updateBothChildCarBrand pushes one
 * selection status from a partner down to all its inner cars.
 */
package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.estimateform.viewmodel.KFDJEstimateFormViewData
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel
import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel.CarBothPartner
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.business.estimate.model.KFSFCDiscountInfo
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan
import com.lorretro.sfcar.common.widget.KFSFCOverlapView

/**
 * Rows come from list.value on every call, so a new LiveData value is drawn only after a notify.
 * lifecycleOwner scopes the observers each holder registers while binding.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class KFSFCEstimateBothAdapter(
    val context: Context?,
    val list: MutableLiveData<List<EstimatePriceModel.CarBothPartner>>?,
    val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<KFSFCEstimateBothAdapter.EstimateBothViewHolder>() {

    override fun onBindViewHolder(holder: EstimateBothViewHolder, position: Int) {
        holder.bindData(list, position)
    }

    /**
     * A null LiveData and a null value both count as zero rows.
     */
    override fun getItemCount(): Int {
        return list?.value?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstimateBothViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.kf_sfc_estimate_both_item, parent, false)
        return EstimateBothViewHolder(context, view)
    }

    companion object {

        /**
         * 重置外层合乘产品状态信息
         * @receiver CarBothPartner
         */
        @JvmStatic
        fun CarBothPartner.resetOutBothPartner() {
            // Collects every car of every inner group into innerCarList, counting all cars and the
            // checked ones on the way. For example, groups [A,B] and [C] with A and C checked give
            // 2 checked of 3.
            var innerCarList = mutableListOf<KFSFCCarBrand>()
            var innerIconList = mutableListOf<String>()

            // Starts unselected and becomes 1 as soon as any inner car is checked, so it reflects
            // only the current checks.
            selectedStatus = 0
            var innerCarCount = 0
            var innerSelectedCarCount = 0
            bothInnerCarList?.forEach {
                it.carList?.forEach { it2 ->
                    innerCarCount++
                    innerCarList.add(it2)
                    if (it2.isChecked) {
                        selectedStatus = 1
                        // Only checked cars add icons to sfcIconList, and a checked car with a
                        // null icon is counted but adds no icon.
                        it2.icon?.let { it3 -> innerIconList.add(it3) }
                        innerSelectedCarCount++
                    }
                }
            }

            sfcIconList = innerIconList

            //最高价
            var item = if (selectedStatus == 1) {
                // When any car is checked, the highest price comes only from checked cars;
                // otherwise it comes from all cars. With checked max fees 30 and 50 and an
                // unchecked 40, the item is the 50 car.
                var onlyShowSelectedBrandList = mutableListOf<KFSFCCarBrand>()
                innerCarList.forEach {
                    if (it.isChecked) {
                        onlyShowSelectedBrandList.add(it)
                    }
                }
                onlyShowSelectedBrandList.sortedByDescending { item ->
                    item.estimateFeeMax
                }.firstOrNull()
            } else {
                innerCarList.sortedByDescending { item ->
                    item.estimateFeeMax
                }.firstOrNull()
            }

            //最低价
            var leastItem = if (selectedStatus == 1) {
                // Sorting descending by estimateFeeMin and taking the last element yields the
                // lowest minimum fee, again limited to checked cars when any are checked. Checked
                // minimums of 20 and 35 give the 20 car.
                var onlyShowSelectedBrandList = mutableListOf<KFSFCCarBrand>()
                innerCarList.forEach {
                    if (it.isChecked) {
                        onlyShowSelectedBrandList.add(it)
                    }
                }
                onlyShowSelectedBrandList.sortedByDescending { item ->
                    item.estimateFeeMin
                }.lastOrNull()
            } else {
                innerCarList.sortedByDescending { item ->
                    item.estimateFeeMin
                }.lastOrNull()
            }

            // With no qualifying car, both prices fall back to 0.
            val tempMaxPrice = item?.estimateFeeMax ?: 0
            val tempMinPrice = leastItem?.estimateFeeMin ?: 0

            // brandDesc is used as a format template, fed the selected/total count first and the
            // highest price second, for example "2/3" and "50". A null or empty template gives an
            // empty description.
            localBrandDesc = if (!TextUtils.isEmpty(brandDesc)) {
                brandDesc?.format("$innerSelectedCarCount/$innerCarCount", tempMaxPrice.toString())
            } else {
                ""
            }

            // The fee template gets only the lowest price. Without a template, a markup string for
            // getMultiPropertySpan is built instead, so a minimum of 20 puts text=20 inside the
            // braces.
            localEstimateFeeDesc = if (!TextUtils.isEmpty(estimateFeeDesc)) {
                estimateFeeDesc?.format("$tempMinPrice")
            } else {
                "最低{color=#000D33 font=5 size=20 text=${tempMinPrice}} 元"
            }
            // The row's discount is taken from the car that supplies the lowest price, or is null
            // when there is none.
            disCountInfo = leastItem?.disCountInfo
        }

        /**
         * 更新合乘子品牌状态
         * @receiver CarBothPartner
         */
        @JvmStatic
        fun CarBothPartner.updateBothChildCarBrand() {
            // The status written is the opposite of isChecked: a checked partner gives 0 and an
            // unchecked one gives 1.
            selectedStatus = if (isChecked) {
                0
            } else {
                1
            }
            // Every car in every inner group receives the same status, overwriting any per-car
            // value.
            bothInnerCarList?.forEach {
                it.carList?.forEach { it2 ->
                    it2.selectedStatus = selectedStatus
                }
            }
        }
    }

    /**
     * Views are looked up once per holder and may be null when the layout lacks an id, so each use
     * below is null-checked.
     */
    inner class EstimateBothViewHolder(val context: Context?, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView?>(R.id.estimate_both_name)
        val discountView = itemView.findViewById<TextView?>(R.id.estimate_both_discount)
        val descView = itemView.findViewById<TextView?>(R.id.estimate_both_desc)
        val iconView = itemView.findViewById<ImageView?>(R.id.estimate_both_icon)
        val selectIconView = itemView.findViewById<ImageView?>(R.id.estimate_both_select_icon_iv)
        val overlapView = itemView.findViewById<KFSFCOverlapView?>(R.id.estimate_both_overlap_view)
        val descLayout = itemView.findViewById<ConstraintLayout?>(R.id.estimate_both_desc_layout)
        val brandDiscountIconView = itemView.findViewById<ImageView?>(R.id.estimate_both_brand_discount_desc_icon)
        val brandDiscountDescView = itemView.findViewById<TextView?>(R.id.estimate_both_brand_discount_desc)
        /**
         * Holds the LiveData observed during the last bind, so the next bind of this recycled
         * holder can detach its observer before observing a new one.
         */
        private var innerCarLiveData: LiveData<*>? = null

        /**
         *
         * @param cpList MutableLiveData<List<CarBothPartner>>?
         * @param position Int
         */
        @SuppressLint("NotifyDataSetChanged")
        fun bindData(cpList: MutableLiveData<List<CarBothPartner>>?, position: Int) {
            val partnerList = cpList?.value
            // Positions outside the current list are skipped, leaving the row as it was.
            partnerList?.getOrNull(position)?.let {
                //需要重置合乘品牌列表的内部状态
                KFDJEstimateFormViewData(estimateBothCarList = MutableLiveData(it.bothInnerCarList)).apply {
                    // 内部车型列表变化后回写外层列表
                    innerCarLiveData?.removeObservers(lifecycleOwner)
                    // Removing observers first keeps a single observer per holder across rebinds.
                    innerCarLiveData = estimateBothCarList
                    // When the wrapped inner list changes, the outer LiveData is reassigned the
                    // same list instance so its observers are notified. LiveData also delivers the
                    // current value to a new observer once the owner is active.
                    estimateBothCarList.observe(lifecycleOwner, Observer { cpList?.value = partnerList })
                }
                // The derived fields must be recomputed before any view below reads them.
                it.resetOutBothPartner()

                if (it.isChecked) {
                    selectIconView?.let { imageView ->
                        imageView.setImageResource(R.drawable.kf_sfc_ic_brand_both_item_selected)
                    }
                    itemView.setBackgroundResource(R.drawable.kf_sfc_bg_brand_item_both_selected)
                } else {
                    selectIconView?.let { imageView ->
                        imageView.setImageResource(R.drawable.kf_sfc_ic_brand_both_item_unselected)
                    }
                    itemView.setBackgroundResource(R.drawable.kf_sfc_bg_brand_item_both_unselected)
                }

                nameView?.text = it.name
                // The fee text is drawn as a styled span with the given default color and size, in
                // the Barlow font.
                discountView?.let { textView ->
                    (it.localEstimateFeeDesc.getMultiPropertySpan(
                        PropertyConfig().apply {
                            color = "#000535"
                            fontSize = 21
                        }
                    )).let {
                        textView.text = it
                        textView.setTypeface(ConstantKit.getBarlowFont())
                    }
                }
                descView?.let { textView ->
                    it.localBrandDesc.getMultiPropertySpan(
                        PropertyConfig().apply {
                            color = "#000D33"
                        }
                    ).let {
                        textView.visibleOrGone(it)
                    }
                }

                // Both discount views are hidden first, so a recycled row never keeps a badge from
                // an earlier partner.
                brandDiscountDescView?.setVisibility(View.GONE)
                brandDiscountIconView?.setVisibility(View.GONE)
                if (it.disCountInfo != null) {
                    if (brandDiscountIconView != null) {
                        brandDiscountIconView.setVisibility(View.VISIBLE)
                        brandDiscountIconView.context?.let { context ->
                            ConstantKit.loadImage(context, it.disCountInfo?.icon, brandDiscountIconView)
                        }
                    }
                    if (brandDiscountDescView != null) {
                        brandDiscountDescView.setVisibility(View.VISIBLE)
                        // Padding is given in dp and converted to pixels: 4 on the left and right,
                        // 1 on top and none below.
                        brandDiscountDescView.setPadding(dp2px(4),dp2px(1),dp2px(4),dp2px(0))
                        brandDiscountDescView.text = it.disCountInfo?.discountDesc.getMultiPropertySpan(
                            PropertyConfig().apply { color = "#000000";fontSize = 10;}
                        )
                        brandDiscountDescView.getPaint().setFakeBoldText(true)
                        // A failure while parsing textColor or building the background is
                        // swallowed, which leaves the badge text shown without its custom color or
                        // background.
                        try {
                            brandDiscountDescView.setTextColor(KFSFCSafeOperateUtil.parseColor(it.disCountInfo?.textColor))
                            brandDiscountDescView.setBackground(KFSFCDiscountInfo.setDiscountBackGround(it.disCountInfo))
                        } catch (e: Exception) {
                        }
                    }
                }

                // Uses the holder's context, which may be null, unlike the discount icon, which
                // uses its own view's context.
                iconView?.let { imageView ->
                    ConstantKit.loadImage(context, it.icon, imageView)
                }
                // The overlap view shows only the icons of checked inner cars, as collected by
                // resetOutBothPartner.
                it.sfcIconList?.let { list ->
                    overlapView?.setIcons(list)
                }

                // The size checks count inner groups, not cars. With one group or none, tapping
                // the row does nothing.
                itemView.setOnClickListener { _ ->
                    //如果是总量为1不另外展示弹窗
                    if (it.bothInnerCarList?.size == 1) {
                    } else if (it.bothInnerCarList?.size == 0) {

                    } else {
                        // With two or more groups, a dialog config carrying the inner list and
                        // disableEmptyStatus is dispatched. Its callback ignores the returned list
                        // and rebinds all rows, so each partner's summary is recomputed from the
                        // changed checks.
                        KFSFCHermasUtil.mapHermasDispatch<EstimateBothInnerCarDialogConfig>(hermes = KFSFCHermasMap.sfcHermesShowBothDialog,
                            config = EstimateBothInnerCarDialogConfig().also { configObj ->
                                configObj.list = it.bothInnerCarList
                                configObj.callback = { _: List<EstimatePriceModel.SFCBothInnerCar>? ->
                                    notifyDataSetChanged()
                                }
                                configObj.disableEmptyStatus = it.disableEmptyStatus
                            })
                    }
                }

                // The description area behaves like the row click, except that a single inner
                // group is checked at once instead of being ignored.
                descLayout?.let { layout ->
                    layout.setOnClickListener { _ ->
                        it.let { item ->
                            //如果是总量为1不另外展示弹窗
                            if (item.bothInnerCarList?.size == 1) {
                              // Tapping the description with a single entry checks it directly,
                              // without a dialog, then refreshes the rows.
                              item.bothInnerCarList?.first()?.isChecked = true
                              notifyDataSetChanged()
                            } else if (item.bothInnerCarList?.size == 0) {

                            } else {
                                KFSFCHermasUtil.mapHermasDispatch<EstimateBothInnerCarDialogConfig>(
                                    hermes = KFSFCHermasMap.sfcHermesShowBothDialog,
                                    config = EstimateBothInnerCarDialogConfig().also { configObj ->
                                        configObj.list = item.bothInnerCarList
                                        configObj.callback = { _: List<EstimatePriceModel.SFCBothInnerCar>? ->
                                            notifyDataSetChanged()
                                        }
                                        configObj.disableEmptyStatus = item.disableEmptyStatus
                                    })
                            }
                        }
                    }
                }
            }
        }

    }
}
