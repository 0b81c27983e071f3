/*
 * Shows subsidy details: a header image, icon, title and subtitle from CpExtraInfo, a list of
 * CarBrand rows and a confirm button that calls `confirmClickCallback`. onCreateView inflates a
 * separate compare-info header and adds it to a HeaderAndFooterWrapper around InnerCarAdapter
 * before attaching the wrapper to the RecyclerView. The compare subtitles are placed into the
 * FlowLayout only after its first layout pass, because each item's width comes from the measured
 * width. A tracking event fires each time the view is created.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.view.widget.MaxHeightRecyclerView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.aggregation.element.adapter.HeaderAndFooterWrapper
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CpExtraInfo
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.FlowLayout
import com.zenvinia.onecar.lorretro.component.safeevaluate.view.ItemView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.util.KotlinUtils

/**
 * All data arrives through the constructor. A null `innerCars` gives an empty list, and a null
 * `cpExtraInfo` leaves views hidden or showing their defaults.
 */
class EstimateSubsidyCarListFragment(
    private val innerCars: List<CarBrand>?,
    private val cpExtraInfo: CpExtraInfo?,
    private val confirmClickCallback: () -> Unit
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.subsidy_car_list_view, container, false)
        val recyclerView: MaxHeightRecyclerView = root.findViewById(R.id.recycler_view)
        val ivTitleIcon: ImageView = root.findViewById(R.id.iv_title_icon)
        val ivTopBackground: ImageView = root.findViewById(R.id.iv_top_background)
        val tvConfirm: TextView = root.findViewById(R.id.tv_confirm)
        val tvTitle: TextView = root.findViewById(R.id.tv_title)
        val tvSubTitle: TextView = root.findViewById(R.id.tv_sub_title)

        // Images load only while a context is available.
        context?.let { ctx ->
            ConstantKit.loadImage(ctx, cpExtraInfo?.icon, ivTitleIcon)
            ConstantKit.loadImage(ctx, cpExtraInfo?.backgroundUrl, ivTopBackground)
        }
        tvTitle.text = cpExtraInfo?.title.getMultiPropertySpan()
        // The subtitle view's visibility is set from the value renderRichTextUiStyle passes to its
        // callback.
        renderRichTextUiStyle(cpExtraInfo?.subTitle) { tvSubTitle.visibleOrGone(it) }

        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // The wrapper must exist before addHeader and is attached only after the header is added,
        // so the header is present on the first layout.
        headerFooterWrapper = HeaderAndFooterWrapper(InnerCarAdapter())

        // Inflated without attaching, because the view is handed to the wrapper as a header row.
        val v = LayoutInflater.from(context)
            .inflate(R.layout.c_dialog_compare_info, container, false)
        val tvCompareTitle: TextView = v.findViewById(R.id.tv_compare_title)
        val flCompareContent: FlowLayout = v.findViewById(R.id.flowlayout_compare)
        val tvHeaderTitle: TextView = v.findViewById(R.id.tv_title)
        val tvHeaderSubTitle: View = v.findViewById(R.id.tv_sub_title)
        val dashedLineTop: ImageView = v.findViewById(R.id.ic_dashed_line_top)
        val dashedLineBottom: ImageView = v.findViewById(R.id.ic_dashed_line_bottom)
        val compareInfo = cpExtraInfo?.compareInfo
        tvCompareTitle.visibleOrGone(compareInfo?.title)
        tvHeaderTitle.visibleOrGone(cpExtraInfo?.innerCpTitle)
        // The header subtitle is always hidden.
        tvHeaderSubTitle.visibility = View.GONE

        // The layout listener is registered only when there are subtitles. The flow layout and
        // both dashed lines are shown or hidden together.
        if (KotlinUtils.isNotNullOrEmpty(compareInfo?.subtitleList)) {
            flCompareContent.viewTreeObserver.addOnGlobalLayoutListener(CompareLayoutListener(flCompareContent, this))
            flCompareContent.visibility = View.VISIBLE
            dashedLineTop.visibility = View.VISIBLE
            dashedLineBottom.visibility = View.VISIBLE
        } else {
            flCompareContent.visibility = View.GONE
            dashedLineTop.visibility = View.GONE
            dashedLineBottom.visibility = View.GONE
        }

        headerFooterWrapper?.addHeader(v)


        recyclerView.setAdapter(headerFooterWrapper)
        // Falls back to the i_know string when confirmButton is missing.
        tvConfirm.setTextOrDefault(cpExtraInfo?.confirmButton, getString(R.string.i_know))
        tvConfirm.setOnClickListener { confirmClickCallback() }
        // Fires on every onCreateView, so it fires again whenever the view is recreated.
        KotlinKit.asTrackEvent("kf_subsidy_detail_pop_sw")
        return root
    }

    override fun onResume() {
        super.onResume()
        // Asks the root view for a fresh layout pass on every resume. Nothing happens while no
        // view exists.
        view?.requestLayout()
    }

    /**
     * Set anew on each onCreateView.
     */
    private var headerFooterWrapper: HeaderAndFooterWrapper<*, *>? = null

    private inner class InnerCarAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null list yields zero car rows.
            return innerCars?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as InnerCarViewHolder
            // getOrNull returns null for out-of-range positions. Then every field below is read as
            // null.
            val carInfo = innerCars?.getOrNull(position)

            // The same flat-color drawable shows while loading and on failure. runCatching
            // discards any exception thrown while starting the load.
            val placeholder = ColorDrawable(Color.parseColor("#F3F4F5"))
            runCatching {
                Glide.with(vh.itemView.context)
                    .load(carInfo?.icon)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(vh.icon)
            }

            vh.priceDesc.let {
                // The price is rendered in a fixed color at font size 20 with the Barlow typeface.
                val config = PropertyConfig().apply {
                    this.color = "#000535"
                    this.fontSize = 20
                }
                it.typeface = ConstantKit.getBarlowFont()
                it.text = carInfo?.priceText.getMultiPropertySpan(config)
            }

            // A missing brand name keeps its space (invisible), while a missing description
            // collapses (gone).
            vh.title.visibleOrInvisible(carInfo?.brandName)

            vh.desc.visibleOrGone(carInfo?.brandDesc)


            // The discount description is highlighted with a fixed color.
            ConstantKit.highLight(vh.mTvBasicFeeDesc, carInfo?.discountDesc, Color.parseColor("#FF00AA"))

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return InnerCarViewHolder(
                LayoutInflater.from(context).inflate(R.layout.subsidy_car_item_view, parent, false)
            )
        }

    }

    private inner class InnerCarViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        init {
            // Holders are never returned to the pool, so each row is bound on a holder created for
            // it.
            setIsRecyclable(false)
        }
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val desc: TextView = itemView.findViewById(R.id.desc_tv)
        val priceDesc: TextView = itemView.findViewById(R.id.tv_price_desc)
        val mTvBasicFeeDesc: TextView = itemView.findViewById(R.id.tv_basic_fee_desc)
    }

    /**
     * Holds the fragment so it can read compareInfo when layout happens.
     */
    private class CompareLayoutListener(
        val flowLayout: FlowLayout,
        val fragment: EstimateSubsidyCarListFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removes itself first so the adapter is set only once, on the first layout, when the
            // width is known.
            flowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            flowLayout.setAlignByCenter(1)
            flowLayout.setAdapter(fragment.cpExtraInfo?.compareInfo?.subtitleList, R.layout.dialog_compare_subtitle_item,
                object: ItemView<String>() {
                    override fun getCover(item: String, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
                        // An item with a null holder is skipped.
                        if (holder != null) {
                            holder.setRichText(R.id.dialog_compare_subtitle, item)
                        }
                    }
                }, (flowLayout.width - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2
            )
        }

    }

}
