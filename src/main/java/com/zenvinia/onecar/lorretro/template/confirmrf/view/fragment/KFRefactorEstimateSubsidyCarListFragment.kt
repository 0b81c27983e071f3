/*
 * Builds a subsidy car list panel from the constructor data. The top area gets an icon, a
 * background image and a rich-text title and subtitle from cpExtraInfo. A compare-info header view
 * is inflated and added to a HeaderAndFooterWrapper, which wraps InnerCarAdapter and is set as the
 * recycler view's adapter. InnerCarAdapter binds one row per entry of innerCars. The confirm
 * button runs confirmClickCallback. All of this is rebuilt on every onCreateView call, and the
 * wrapper is kept in a field so the header can be added before the wrapper is attached.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.fragment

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.util.KotlinUtils

/**
 * A null innerCars gives a list with no car rows, only the header. A null cpExtraInfo passes null
 * to every text and image binding. confirmClickCallback runs on each tap of the confirm button.
 */
class KFRefactorEstimateSubsidyCarListFragment(
    private val innerCars: List<CarBrand>?,
    private val cpExtraInfo: CpExtraInfo?,
    private val confirmClickCallback: () -> Unit
) : Fragment() {

    /**
     * Set on every onCreateView. It must receive its header before it is assigned to the recycler
     * view at the end of that method.
     */
    private var headerAndFooterWrapper: HeaderAndFooterWrapper<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView =
            inflater.inflate(R.layout.kf_refactor_subsidy_car_list_view, container, false)
        val recyclerView =
            rootView.findViewById<MaxHeightRecyclerView>(R.id.refactor_recycler_view)
        val ivTitleIcon = rootView.findViewById<ImageView>(R.id.refactor_iv_title_icon)
        val ivTopBackground = rootView.findViewById<ImageView>(R.id.refactor_iv_top_background)
        val tvConfirm = rootView.findViewById<TextView>(R.id.refactor_tv_confirm)
        val tvTitle = rootView.findViewById<TextView>(R.id.refactor_tv_title)
        val tvSubTitle = rootView.findViewById<TextView>(R.id.refactor_tv_sub_title)

        // If the fragment has no context, the icon and background are not loaded. A null
        // cpExtraInfo passes a null URL to ConstantKit.loadImage.
        this@KFRefactorEstimateSubsidyCarListFragment.context?.let {
            ConstantKit.loadImage(it, cpExtraInfo?.icon, ivTitleIcon)
        }

        this@KFRefactorEstimateSubsidyCarListFragment.context?.let {
            ConstantKit.loadImage(it, cpExtraInfo?.backgroundUrl, ivTopBackground)
        }

        tvTitle.text = getMultiPropertySpan(this.cpExtraInfo?.title)
        // Whether the subtitle view is shown depends on the builder handed to this callback by
        // renderRichTextUiStyle.
        renderRichTextUiStyle(this.cpExtraInfo?.subTitle) { builder ->
            tvSubTitle.visibleOrGone(builder)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The wrapper is stored in the field so the header block below can reach it through
        // headerAndFooterWrapper?.addHeader.
        HeaderAndFooterWrapper(InnerCarAdapter()).also { wrapper ->
            headerAndFooterWrapper = wrapper
        }

        // The header is inflated with container only for layout params and is not attached to it.
        // Once filled in, it becomes the wrapper's header.
        LayoutInflater.from(context)
            .inflate(R.layout.kf_refactor_c_dialog_compare_info, container, false)
            .let {
                val tvTitle = it.findViewById<TextView>(R.id.refactor_tv_compare_title)
                val flowLayout = it.findViewById<FlowLayout>(R.id.refactor_flowlayout_compare)
                val innerCpTitleTv = it.findViewById<TextView>(R.id.refactor_tv_title)
                val subTitle: View = it.findViewById<TextView>(R.id.refactor_tv_sub_title)
                val dashedLineTop = it.findViewById<ImageView>(R.id.refactor_ic_dashed_line_top)
                val dashedLineBottom = it.findViewById<ImageView>(R.id.refactor_ic_dashed_line_bottom)
                tvTitle.visibleOrGone(this.cpExtraInfo?.compareInfo?.title)
                innerCpTitleTv.visibleOrGone(this.cpExtraInfo?.innerCpTitle)
                // 压根不显示这个 cp 小标题
                subTitle.visibility = View.GONE
                val subtitles = this.cpExtraInfo?.compareInfo?.subtitleList
                // With a non-empty subtitle list, the flow layout and both dashed lines are shown.
                // Otherwise all three are hidden and the header keeps only its titles.
                if (KotlinUtils.isNotNullOrEmpty(subtitles)) {
                    // The adapter is set from a global layout listener because
                    // flowLayout.getWidth() is only known after layout. The listener removes
                    // itself first, so the flow layout is filled once per header view.
                    flowLayout.getViewTreeObserver().apply {
                        addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                flowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                                flowLayout.setAlignByCenter(1)
                                // The list is read again from cpExtraInfo when layout happens,
                                // rather than reusing the subtitles value checked above.
                                val list = this@KFRefactorEstimateSubsidyCarListFragment.cpExtraInfo?.compareInfo?.subtitleList
                                // The last argument is half of the flow layout's width after
                                // subtracting dpToPx(10, 0.5f). For example, a width of 1000 with
                                // a converted gap of 30 gives (1000 - 30) / 2 = 485.
                                flowLayout.setAdapter(
                                    list, R.layout.kf_refactor_dialog_compare_subtitle_item,
                                    object : ItemView<String>() {
                                        override fun getCover(
                                            item: String,
                                            holder: FlowLayout.ViewHolder?,
                                            inflate: View?,
                                            position: Int
                                        ) {
                                            // Each subtitle string is rendered as rich text into
                                            // the item's dialog_compare_subtitle view.
                                            holder?.setRichText(R.id.dialog_compare_subtitle, item)
                                        }
                                    },
                                    (flowLayout.getWidth() - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2
                                )
                            }
                        })
                    }
                    flowLayout.visibility = View.VISIBLE
                    dashedLineTop.visibility = View.VISIBLE
                    dashedLineBottom.visibility = View.VISIBLE

                } else {
                    flowLayout.visibility = View.GONE
                    dashedLineTop.visibility = View.GONE
                    dashedLineBottom.visibility = View.GONE
                }
                // The header is added whether or not there are subtitles, so the title parts
                // always appear above the car rows.
                headerAndFooterWrapper?.addHeader(it)
            }
        recyclerView.adapter = headerAndFooterWrapper

        // Falls back to the i_know string resource when cpExtraInfo has no confirmButton text.
        tvConfirm.setTextOrDefault(cpExtraInfo?.confirmButton, getString(R.string.i_know))
        tvConfirm.setOnClickListener {
            confirmClickCallback.invoke()
        }
        "kf_subsidy_detail_pop_sw".asTrackEvent()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Requests a fresh layout of the root view each time the fragment resumes. Nothing happens
        // if the view is null.
        view?.requestLayout()
    }

    inner class InnerCarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return innerCars?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.kf_refactor_subsidy_car_item_view, parent,
                false
            )
            return InnerCarViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder below only ever creates
            // InnerCarViewHolder.
            val viewHolder = holder as InnerCarViewHolder
            // getOrNull turns an out-of-range position or a null list into a null info, so every
            // field below is bound with null.
            val info = innerCars?.getOrNull(position)
            val placeholderDrawable = ColorDrawable(Color.parseColor("#F3F4F5"))
            // Any exception thrown while starting the Glide load is swallowed by runCatching. The
            // same solid-color drawable serves as both placeholder and error image.
            runCatching {
                Glide.with(holder.itemView.context)
                    .load(info?.icon)
                    .placeholder(placeholderDrawable)
                    .error(placeholderDrawable)
                    .into(viewHolder.iconView)
            }

            // This config's color and size of 20 are passed with priceText to
            // getMultiPropertySpan.
            val config = PropertyConfig().apply {
                this.color = "#000535"
                this.fontSize = 20
            }
            val bardlowFont = ConstantKit.getBarlowFont()
            // The typeface is applied before the text, so the price span is drawn in the font from
            // ConstantKit.getBarlowFont.
            viewHolder.priceDescView.typeface = bardlowFont
            viewHolder.priceDescView.text = getMultiPropertySpan(info?.priceText, config)
            // The title uses visibleOrInvisible and the description uses visibleOrGone, so a
            // missing title may still keep its space while a missing description may not.
            viewHolder.titleView.visibleOrInvisible(info?.brandName)
            viewHolder.descView.visibleOrGone(info?.brandDesc)

            // discountDesc is passed to highLight together with the color parsed from "#FF00AA".
            viewHolder.basicFeeDescView.highLight(info?.discountDesc, Color.parseColor("#FF00AA"))
        }
    }

    inner class InnerCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iconView = itemView.findViewById<ImageView>(R.id.refactor_iv_icon)
        val titleView = itemView.findViewById<TextView>(R.id.refactor_tv_title)
        val descView = itemView.findViewById<TextView>(R.id.refactor_tv_desc)
        val priceDescView = itemView.findViewById<TextView>(R.id.refactor_tv_price_desc)
        val basicFeeDescView = itemView.findViewById<TextView>(R.id.refactor_tv_basic_fee_desc)

        init {
            // Marks every car row holder as not recyclable.
            setIsRecyclable(false)
        }
    }
}
