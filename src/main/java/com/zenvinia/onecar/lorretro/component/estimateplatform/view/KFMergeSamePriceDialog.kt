/*
 * Shows a dialog listing a car brand's boxCarList entries so the user can choose which stay
 * selected, with a header checkbox that selects or clears all of them at once. initViews reads the
 * list from carBrand, binds it to the inner adapter and wires the header, confirm and close
 * controls. Row taps and the header both write each entry's selected field, then redraw every row
 * and the count subtitle. The recommend toggle on a row flips silenceStatus and reports it through
 * onBrandChanged at once, but selection changes reach the caller only when confirm passes carBrand
 * to onBrandSelected.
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
import com.didi.payment.sign.utils.ConstantKit as SignConstantKit
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformViewModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.toArrayList
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextSafely
import com.zenvinia.onecar.lorretro.widgets.BothOverlapView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.buildSpan
import com.zenvinia.onecar.utils.setSpanDesc
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog

/**
 * The fragment supplies both the dialog's lifecycle and the ViewModel scope. isMoveMode only
 * changes the tag set on each row view.
 */
class KFMergeSamePriceDialog(
    private val carBrand: CarBrand?,
    private val onBrandSelected: (brand: CarBrand) -> Unit,
    private val onBrandChanged: (brand: CarBrand) -> Unit,
    private val fragment: Fragment,
    private val isMoveMode: Boolean
) : KFBaseLifeCycleDialog(fragment.lifecycle, true) {

    companion object {
        /**
         * Value written to selected when the header checkbox clears all rows. Selecting writes 1
         * instead.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Scoped to the fragment, so it is the same instance other users of that fragment get. Because
     * it is lazy, it is only created on first access.
     */
    private val platformViewModel: EstimatePlatformViewModel by lazy {
        ViewModelProvider(fragment).get(EstimatePlatformViewModel::class.java)
    }

    private var titleTv: TextView? = null
    private var subTitleTv: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var closeIv: ImageView? = null
    private var confirmTv: TextView? = null
    private var checkBox: CheckBox? = null

    /**
     * The rows shown and edited by the dialog. It is null when carBrand or its boxCarList is null,
     * which gives the adapter zero items and leaves the header unchecked.
     */
    private var brandList: ArrayList<CarBrand>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_same_price_merge_layout
    }

    override fun initViews() {
        titleTv = rootView.findViewById(R.id.merge_price_dialog_title_tv)
        subTitleTv = rootView.findViewById(R.id.merge_price_dialog_sub_title_tv)
        recyclerView = rootView.findViewById(R.id.merge_price_dialog_recycler_view)
        confirmTv = rootView.findViewById(R.id.merge_price_dialog_confirm_tv)
        closeIv = rootView.findViewById(R.id.merge_price_dialog_close_iv)
        checkBox = rootView.findViewById(R.id.merge_price_dialog_check)

        // The adapter, the header state and the count all read brandList, so it must be filled
        // before the adapter is attached below.
        brandList = carBrand?.boxCarList?.toArrayList()

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = KFSamePriceMergeAdapter()

        // Kotlin's all returns true on an empty list, so zero rows show the header as checked. A
        // null list shows it unchecked.
        checkBox?.isChecked = brandList?.all { it.isChecked } ?: false

        val title = carBrand?.cpExtraInfo?.title
        // When cpExtraInfo or its title is null or empty, the title from the layout stays.
        if (!TextUtils.isEmpty(title)) {
            titleTv?.text = carBrand?.cpExtraInfo?.title
        }
        updateSelectedCount()

        checkBox?.setOnClickListener {
            // By the time the click listener runs, the checkbox has already toggled itself, so
            // isChecked holds the new state the user asked for.
            val allSelected = checkBox?.isChecked == true
            if (allSelected) {
                brandList?.forEach { brand ->
                    brand?.selected = 1
                }
            } else {
                brandList?.forEach { brand ->
                    brand?.selected = DEFAULT_FLAG
                }
            }
            // Every row's selected value may have changed, so the whole list is rebound instead of
            // single items.
            recyclerView?.adapter?.notifyDataSetChanged()
            updateSelectedCount()
        }

        confirmTv?.setOnClickListener {
            // Confirm writes the edited list back onto carBrand before the callback. If carBrand
            // is null, the dialog only dismisses.
            carBrand?.let {
                it.boxCarList = brandList
                onBrandSelected(it)
            }
            this.dismiss()
        }

        closeIv?.setOnClickListener {
            this.dismiss()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedCount() {
        // Both counts are read from brandList. For example, 2 checked out of 5 entries puts 2 and
        // 5 into the highlighted subtitle.
        val total = brandList?.size
        val select = brandList?.count { it.isChecked }
        val text = "已选{$select/$total}个车型"
        subTitleTv?.text = HighlightUtil.buildHighlightText(ConstantKit.getColor(R.color.color_ff009d), text)
    }

    /**
     * Copies the silence status of [brand] onto the matching entry of the original box car list
     * and refreshes the item at [position].
     */
    fun syncSilenceStatus(brand: CarBrand, position: Int) {
        // Matches by productCategory in carBrand's own list and updates only the first match
        // found.
        val boxCar = carBrand?.boxCarList?.firstOrNull { it.productCategory == brand.productCategory }
        boxCar?.silenceStatus = brand.silenceStatus
        recyclerView?.adapter?.notifyItemChanged(position)
    }

    override fun onStop() {
        super.onStop()
        // The dialog closes whenever its lifecycle stops, so it does not outlive a stop of the
        // screen.
        dismissAllowingStateLoss()
    }

    inner class KFSamePriceMergeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Returns 0 when brandList is null, so an empty dialog binds no rows.
         */
        override fun getItemCount(): Int = brandList?.size ?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder builds only KFSamePriceMergeViewHolder.
            val brandViewHolder = holder as KFSamePriceMergeViewHolder
            // A position past the end of brandList returns early and leaves the row's previous
            // content in place.
            val carBrand = brandList?.getOrNull(position) ?: return

            brandViewHolder.itemView.setBackgroundColor(ConstantKit.getColorValue(R.color.transparent))

            // The old checkbox listener is still attached here on a recycled row. Its isPressed
            // guard keeps this programmatic change from counting as a user selection.
            brandViewHolder.brandCheckBox.isChecked = carBrand.isChecked

            brandViewHolder.promptIcon.visibility = if (carBrand.isChecked) View.VISIBLE else View.GONE
            brandViewHolder.dynamicIcon.visibility =
                if (carBrand.hitDynamic == 1) View.VISIBLE else View.GONE
            // Only the tag on the row view differs between move and normal mode.
            if (isMoveMode) {
                brandViewHolder.itemView.tag = "move"
            } else {
                brandViewHolder.itemView.tag = "normal"
            }
            val diversionTag = carBrand.diversionTag
            if (diversionTag.isNullOrBlank()) {
                brandViewHolder.diversionTag.visibility = View.GONE
            } else {
                val textView = brandViewHolder.diversionTag
                textView.visibility = View.VISIBLE
                textView.text = carBrand.diversionTag
                // The drawable resource set on the next line replaces the background applied here,
                // so the resource is what shows.
                HighlightUtil.setRoundBackground(textView, ConstantKit.diversionTagColor(), ConstantKit.diversionTagRadius)
                // 默认 图片背景
                textView.setBackgroundResource(R.drawable.kf_bg_brand_diversion_tag)
            }
            // A silenceStatus of 1 shows the allow label, and tapping it sets 0. Any other value
            // shows the disallow label, and tapping it sets 1. Either way the tap syncs the change
            // to carBrand and calls onBrandChanged.
            if (carBrand.silenceStatus == 1) {
                brandViewHolder.recommendChangeTv.setBackgroundColor(ConstantKit.getColorValue(R.color.platform_bg_recommend_allow))
                brandViewHolder.recommendChangeTv.setText(R.string.platform_recommend_allow)
                brandViewHolder.recommendChangeTv.setOnClickListener(
                    View.OnClickListener {
                        // Allow recommending: the status goes to 0 and the caller is told.
                        carBrand.silenceStatus = 0
                        syncSilenceStatus(carBrand, position)
                        onBrandChanged(carBrand)
                    })
            } else {
                brandViewHolder.recommendChangeTv.setBackgroundColor(ConstantKit.getColorValue(R.color.platform_bg_recommend_disallow))
                brandViewHolder.recommendChangeTv.setText(R.string.platform_recommend_disallow)
                brandViewHolder.recommendChangeTv.setOnClickListener(
                    View.OnClickListener {
                        carBrand.silenceStatus = 1
                        syncSilenceStatus(carBrand, position)
                        onBrandChanged(carBrand)
                    })
            }

            brandViewHolder.brandTitle.setTextSafely(carBrand.brandName)
            brandViewHolder.brandIcon.setIcon(carBrand.icon)
            // This 11 size applies to the view, while buildSpan renders priceText in the given
            // color at size 20.
            brandViewHolder.priceValue.textSize = 11f

            val priceViewProperty = PropertyConfig()
            priceViewProperty.textColor = "#000535"
            priceViewProperty.textSize = 20
            brandViewHolder.priceValue.text = buildSpan(carBrand.priceText, priceViewProperty)

            val brandDesc = carBrand.brandDesc
            val brandDescView = brandViewHolder.brandDesc
            // The row hides the description when it is null or blank. Otherwise the text comes
            // through setSpanDesc's callback.
            if (brandDesc.isNullOrBlank()) {
                brandDescView.visibility = View.GONE
            } else {
                carBrand.brandDesc.setSpanDesc("#000535") {
                    brandViewHolder.brandDesc.text = it
                }
                brandDescView.visibility = View.VISIBLE
            }
            // setDiscountDesc fills the three discount views and hands back a background drawable
            // and an icon value through the two lambdas. An empty icon value hides the icon, and
            // no image loads while the dialog has no context.
            carBrand.setDiscountDesc(
                brandViewHolder.discountLeftText, brandViewHolder.discountDesc, brandViewHolder.discountLeftTextBg,
                bgDrawableCallback = {
                    brandViewHolder.discountBg.background = it
                }
            ) {
                    if (SignConstantKit.isNotEmpty(it)) {
                        brandViewHolder.discountDescIcon.visibility = View.VISIBLE
                        context?.let { ctx ->
                            ConstantKit.loadImage(ctx, it, brandViewHolder.discountDescIcon)
                        }
                    } else {
                        brandViewHolder.discountDescIcon.visibility = View.GONE
                    }
            }
            // Tapping the row flips the entry's current checked state.
            brandViewHolder.itemView.setOnClickListener(
                View.OnClickListener { brandViewHolder.setBrandSelected(!carBrand.isChecked, position, carBrand) }
            )

            // Only reacts while the box is pressed, so isChecked set during binding never changes
            // selection.
            brandViewHolder.brandCheckBox.setOnCheckedChangeListener(
                { buttonView, isChecked -> if (buttonView.isPressed) brandViewHolder.setBrandSelected(isChecked, position, carBrand) }
            )

            // Tapping the prompt icon behaves the same as tapping the row.
            brandViewHolder.promptIcon.setOnClickListener(
                View.OnClickListener { brandViewHolder.itemView.performClick() }
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val rootView = LayoutInflater.from(context).inflate(R.layout.kf_item_platform_brand, parent, false)
            return KFSamePriceMergeViewHolder(rootView)
        }
    }

    inner class KFSamePriceMergeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val brandIcon: BothOverlapView = itemView.findViewById(R.id.brand_icon)
        val brandTitle: TextView = itemView.findViewById(R.id.brand_title)
        val brandDesc: TextView = itemView.findViewById(R.id.brand_desc)
        val promptIcon: ImageView = itemView.findViewById(R.id.brand_iv_prompt)
        val priceValue: TextView = itemView.findViewById(R.id.brand_price_value)
        val discountLeftText: TextView = itemView.findViewById(R.id.brand_discount_left_text)
        val discountLeftTextBg: View = itemView.findViewById(R.id.brand_discount_left_text_bg)
        val discountDesc: TextView = itemView.findViewById(R.id.brand_discount_desc)
        val brandCheckBox: CheckBox = itemView.findViewById(R.id.brand_checkbox)
        val diversionTag: TextView = itemView.findViewById(R.id.brand_diversion)
        val dynamicIcon: ImageView = itemView.findViewById(R.id.brand_iv_dynamic)
        val recommendChangeTv: TextView = itemView.findViewById(R.id.tv_recommend_change)
        val discountDescIcon: ImageView = itemView.findViewById(R.id.brand_discount_desc_icon)
        val discountBg: View = itemView.findViewById(R.id.brand_discount_bg)

        /**
         * Sets selected on every entry sharing the brand's productCategory, so duplicates stay in
         * step. Every row is refreshed, then the header box and count are
         * recomputed.
         */
        @SuppressLint("SetTextI18n")
        fun setBrandSelected(isChecked: Boolean, position: Int, carBrand: CarBrand) {
            // Every entry sharing the tapped entry's productCategory gets the same value. With A
            // and C in category 1 and B in category 2, checking A sets selected to 1 on both A and
            // C.
            brandList?.forEach {
                if (carBrand.productCategory == it.productCategory) {
                    it.selected = if (isChecked) 1 else 0
                }
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            // The header is recomputed from all entries, so it turns checked only once every row
            // is checked.
            checkBox?.isChecked = brandList?.all { it.isChecked } ?: false
            updateSelectedCount()
        }
    }
}
