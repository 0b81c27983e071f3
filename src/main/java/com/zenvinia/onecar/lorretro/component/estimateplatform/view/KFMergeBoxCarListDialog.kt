/*
 * Shows a dialog that lists the cars inside a box CarBrand and lets the user select them, switch
 * each car's recommend state and confirm. initView fills brandList from carSameBrand.boxCarList,
 * and the adapter binds one row per entry. The row, checkbox and select-all handlers change the
 * items' selected flag, then redraw the list, re-sync the select-all box and recount the subtitle.
 * A recommend toggle changes the bound item and is also written back by position to
 * carSameBrand.boxCarList. Confirm passes carSameBrand to confirmCallback and dismisses, while
 * close and onStop only dismiss.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.copyList
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.CarStringUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

/**
 * 盒子车型列表弹窗，可勾选盒内车型
 */
internal class KFMergeBoxCarListDialog(private val carSameBrand: CarBrand?,
                                       private val confirmCallback: ((CarBrand?) -> Unit),
                                       val onPromptClick: ((CarBrand?) -> Unit),
                                       val fragment: Fragment,
                                       val isSupportMove: Boolean = false)
    : KFBaseLifeCycleDialog(fragment.lifecycle, true) {
    
    private var titleTv: TextView? = null
    private var subTitleTv: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var closeIv: ImageView? = null
    private var confirmTv: TextView? = null
    private var selectAllCheck: CheckBox? = null
    /**
     * The adapter reads this list and every selection handler writes to it. It stays null until
     * initView runs, so before then the adapter shows zero rows.
     */
    private var brandList: List<CarBrand>? = null

    /**
     * Scoped to the host fragment through ViewModelProvider and created only on first access.
     */
    private val platformViewModel: EstimatePlatformViewModel by lazy { ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java) }

    /**
     * Runs after every selection change so that the count in the subtitle stays current.
     */
    @SuppressLint("SetTextI18n")
    fun refreshSubTitle() {
        val totalNum = brandList?.size
        val selectedNum = brandList?.count { item ->
            item.isChecked
        }
        // The counts go inside braces: with 5 cars of which 2 are checked, "{2/5}" is handed to
        // replaceContentBetweenBraces with the configured subTitle, and the result is highlighted
        // in color_ff009d.
        val subTitle = CarStringUtils.replaceContentBetweenBraces(carSameBrand?.cpExtraInfo?.subTitle,"{$selectedNum/$totalNum}")
        subTitleTv?.text = HighlightUtil.highlightWithColor(subTitle, ConstantKit.asColor(R.color.color_ff009d))
    }

    // 把推荐开关状态同步回原始盒内车型，并刷新对应条目
    private fun updateRecommend(brand: CarBrand, position: Int) {
        // The row edits an item in brandList, so the new silenceStatus is written back to the
        // carSameBrand.boxCarList entry at the same position. Only that entry's
        // silenceStatus changes.
        carSameBrand?.boxCarList?.getOrNull(position)?.silenceStatus = brand.silenceStatus
        // Rebinds only this row, which refreshes its label and its click listener for the new
        // status.
        recyclerView?.adapter?.notifyItemChanged(position)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_box_car_list_merge_layout
    }

    override fun initView() {
        titleTv = mRootView.findViewById(R.id.merge_box_list_dialog_title_tv)
        subTitleTv = mRootView.findViewById(R.id.merge_box_list_dialog_sub_title_tv)
        recyclerView = mRootView.findViewById(R.id.merge_box_list_dialog_recycler_view)
        confirmTv = mRootView.findViewById(R.id.merge_box_list_dialog_confirm_tv)
        closeIv = mRootView.findViewById(R.id.merge_box_list_dialog_close_iv)
        selectAllCheck = mRootView.findViewById(R.id.merge_box_list_dialog_check)

        brandList = carSameBrand?.boxCarList?.let { copyList(it) }

        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The list is assigned before the adapter is attached, so the first layout pass already
        // sees the cars.
        recyclerView?.adapter = KFMergeBoxCarListAdapter()

        // The box is checked only when no car is unchecked. An empty list checks it. A null list
        // leaves it unchecked, because the safe-call chain ends in null, which is not equal to
        // true.
        selectAllCheck?.isChecked = brandList?.filter { !it.isChecked }?.isNullOrEmpty() == true

        // When the title is null or empty, the layout's own text stays in place.
        if (!TextUtils.isEmpty(carSameBrand?.cpExtraInfo?.title)) {
            titleTv?.text = carSameBrand?.cpExtraInfo?.title
        }
        refreshSubTitle()

        // A CheckBox flips its state before its click listener runs, so isChecked here is already
        // the new state, and every car gets selected set to 1 or 0 to match it.
        selectAllCheck?.setOnClickListener {
            val selected = if (selectAllCheck?.isChecked == true) 1 else 0
            brandList?.forEach { item ->
                item.selected = selected
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            refreshSubTitle()
        }
        // The callback receives carSameBrand, not brandList, and the dialog is dismissed after the
        // callback returns.
        confirmTv?.setOnClickListener {
            confirmCallback.invoke(carSameBrand)
            dismissAllowingStateLoss()
        }
        closeIv?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Closes the dialog whenever the host stops, using the dismissal that tolerates state that has
     * already been saved.
     */
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

    inner class KFMergeBoxCarListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return brandList?.size ?: 0
        }

        /**
         * Row views are reused, so each bind sets every visibility, text and listener again
         * instead of relying on an earlier bind.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as KFMergeBoxCarListViewHolder
            // If the position is outside brandList, the row keeps whatever it showed from its
            // previous bind.
            val item = brandList?.getOrNull(position) ?: return
            viewHolder.itemView.setBackgroundColor(ConstantKit.getColor(R.color.transparent))
            // The old listener is cleared first, so that setting isChecked below does not fire a
            // reused row's handler and change selections in the middle of a bind.
            viewHolder.selectCheck.setOnCheckedChangeListener(null)
            viewHolder.selectCheck.isChecked = item.isChecked
            // The prompt icon is shown only for checked cars, and tapping it passes the car to
            // onPromptClick.
            viewHolder.promptIcon.visibility = if (item.isChecked) View.VISIBLE else View.GONE
            viewHolder.dynamicIv.visibility = if (item.hitDynamic == 1) View.VISIBLE else View.GONE

            if (isSupportMove) {
                viewHolder.itemView.tag = "move"
            } else {
                viewHolder.itemView.tag = "normal"
            }

            // 导流标签
            if (item.diversionTag.isNullOrBlank()) {
                viewHolder.diversionTv.visibility = View.GONE
            } else {
                viewHolder.diversionTv.visibility = View.VISIBLE
                viewHolder.diversionTv.text = item.diversionTag
                HighlightUtil.setGradientColor(viewHolder.diversionTv, ConstantKit.getKfPinkColor(), ConstantKit.getKfPurpleColor())
                viewHolder.diversionTv.setBackgroundResource(R.drawable.kf_bg_brand_diversion_tag)
            }

            // Status 1 shows the allow label, and a tap sets it to 0. Any other value, including
            // 0, shows the disallow label, and a tap sets it to 1.
            when(item.silenceStatus) {
                1 -> {
                    viewHolder.recommendChangeTv.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_allow))
                    viewHolder.recommendChangeTv.setText(R.string.platform_recommend_allow)
                    viewHolder.recommendChangeTv.setOnClickListener {
                        item.silenceStatus = 0
                        updateRecommend(item, position)
                    }
                }
                else -> {
                    viewHolder.recommendChangeTv.setBackgroundColor(ConstantKit.getColor(R.color.platform_bg_recommend_disallow))
                    viewHolder.recommendChangeTv.setText(R.string.platform_recommend_disallow)
                    viewHolder.recommendChangeTv.setOnClickListener {
                        item.silenceStatus = 1
                        updateRecommend(item, position)
                    }
                }
            }

            visibleOrInvisible(viewHolder.brandTitle, item.brandName)
            viewHolder.brandIcon.setIcon(item.icon)
            viewHolder.priceTv.textSize = 11F
            viewHolder.priceTv.text = getMultiPropertySpan(item.priceText, PropertyConfig().apply {
                color = "#000535"
                fontSize = 20
            })

            if (item.brandDesc.isNullOrBlank()) {
                viewHolder.brandDesc.visibility = View.GONE
            } else {
                renderRichTextUiStyle(item.brandDesc, "#000535") { result ->
                    viewHolder.brandDesc.text = result
                }
                viewHolder.brandDesc?.visibility = View.VISIBLE
            }

            // setDiscountDesc fills the discount texts and reports a background drawable and an
            // icon url through the two lambdas. The icon is shown only for a non-empty url and is
            // loaded only while the dialog has a context.
            item.setDiscountDesc(viewHolder!!.discountLeftTv, viewHolder!!.discountDescTv, viewHolder!!.discountLeftBg, bgUrl = {
                viewHolder!!.discountBg.background = it
            }, iconUrl = {url ->
                if (com.didi.payment.sign.utils.ConstantKit.isNotNullOrEmpty(url)) {
                    viewHolder!!.discountDescIcon.visibility = View.VISIBLE
                    context?.run {
                        ConstantKit.loadImage(this, url,
                            viewHolder!!.discountDescIcon)
                    }
                } else {
                    viewHolder!!.discountDescIcon.visibility = View.GONE
                }
            })

            // Tapping the row inverts the car's current check state and applies it the same way
            // the checkbox does.
            viewHolder.itemView.setOnClickListener {
                viewHolder.applySelectionToCategory(!item.isChecked, position, item)
            }
            viewHolder.selectCheck.setOnCheckedChangeListener { _, isChecked ->
                viewHolder.applySelectionToCategory(isChecked, position, item)
            }
            viewHolder.promptIcon.setOnClickListener {
                onPromptClick.invoke(item)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_brand, parent, false)
            return KFMergeBoxCarListViewHolder(view)
        }

    }


    /**
     * Holds one row's views, looked up once when the row is inflated, and the selection logic that
     * the row and checkbox handlers share.
     */
    inner class KFMergeBoxCarListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val brandIcon: BothOverlapView = itemView.findViewById(R.id.brand_icon)
        val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        val brandDesc: TextView = itemView.findViewById(R.id.brand_desc)
        val promptIcon: ImageView = itemView.findViewById(R.id.brand_iv_prompt)
        val priceTv: TextView = itemView.findViewById(R.id.brand_price_value)
        val discountLeftTv: TextView = itemView.findViewById(R.id.brand_discount_left_text)
        val discountLeftBg: View = itemView.findViewById(R.id.brand_discount_left_text_bg)
        val discountDescTv: TextView = itemView.findViewById(R.id.brand_discount_desc)
        val selectCheck: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        val diversionTv: TextView = itemView.findViewById(R.id.brand_diversion)
        val dynamicIv: ImageView = itemView.findViewById(R.id.brand_iv_dynamic)
        val recommendChangeTv: TextView = itemView.findViewById(R.id.tv_recommend_change)
        val discountDescIcon: ImageView = itemView.findViewById(R.id.brand_discount_desc_icon)
        val discountBg: View = itemView.findViewById(R.id.brand_discount_bg)

        @SuppressLint("SetTextI18n")
        fun applySelectionToCategory(isSelected: Boolean, position: Int, carBrand: CarBrand) {
            // Applies the state to every car that shares the tapped car's productCategory. With
            // cars A and B in category x and C in y, checking A also checks B and leaves C
            // unchanged.
            brandList?.forEach {
                if (carBrand.productCategory == it.productCategory) {
                    it.selected = if (isSelected) 1 else 0
                }
            }
            // Rebinding every row cannot loop back into this method, because each bind detaches
            // the checkbox listener before it sets the checkbox state.
            recyclerView?.adapter?.notifyDataSetChanged()
            // Uses the same all-checked rule as initView, so an empty list leaves the box checked.
            selectAllCheck?.isChecked = (brandList?.filter { !it.isChecked }?.isNullOrEmpty() == true)
            refreshSubTitle()
        }
    }
}
