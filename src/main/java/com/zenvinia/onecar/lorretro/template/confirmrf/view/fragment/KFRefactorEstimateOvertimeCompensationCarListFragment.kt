/*
 * Builds a fragment that shows a list of car brands under a comparison header, with a confirm
 * button and optional bottom tips. onCreateView inflates the layout and wraps the inner adapter in
 * HeaderAndFooterWrapper. It fills a header view from extraInfo, adds that header, and only then
 * attaches the wrapper to the recycler view. The adapter reads carList straight from the
 * constructor arguments and binds one car per row. Pressing confirm only invokes the supplied
 * callback.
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
import com.zenvinia.onecar.lorretro.utils.barlowFont
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.util.KotlinUtils

/**
 * carList and extraInfo are read each time rows or the header are built, so a null carList simply
 * gives an empty list.
 */
class KFRefactorEstimateOvertimeCompensationCarListFragment(
    val carList: List<CarBrand>?,
    val extraInfo: CpExtraInfo?,
    val confirmClickCallback: () -> Unit
) : Fragment() {
    /**
     * Null until onCreateView runs, then it holds the wrapper that is set on the recycler view.
     */
    var headerAndFooterAdapter: HeaderAndFooterWrapper<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(
            R.layout.kf_refactor_overtime_compensation_car_list_view,
            container, false
        )
        val rvContent: MaxHeightRecyclerView = rootView.findViewById(R.id.refactor_recycler_view)
        val tvConfirmText: TextView = rootView.findViewById(R.id.refactor_tv_confirm)
        val tvBottomTips: TextView = rootView.findViewById(R.id.refactor_tv_bottom_tips)

        tvBottomTips.visibleOrGone(extraInfo?.bottomTips)

        rvContent.layoutManager = LinearLayoutManager(context)

        // The header must be added to this wrapper before it is attached to the recycler view
        // further down, so the first layout already includes it.
        val wrapper = HeaderAndFooterWrapper(MyAdapter())
        headerAndFooterAdapter = wrapper
        val compareInfoHeader = LayoutInflater.from(context).inflate(
            R.layout.kf_refactor_c_dialog_compare_info,
            container, false
        )

        val tvCompareTitle = compareInfoHeader.findViewById<TextView>(R.id.refactor_tv_compare_title)
        val flFlowLayoutCompare = compareInfoHeader.findViewById<FlowLayout>(R.id.refactor_flowlayout_compare)
        val dialogTitle = compareInfoHeader.findViewById<TextView>(R.id.refactor_tv_title)
        val dialogSubTitle = compareInfoHeader.findViewById<TextView>(R.id.refactor_tv_sub_title)
        val dashLineTopIc: ImageView = compareInfoHeader.findViewById(R.id.refactor_ic_dashed_line_top)
        val dashLinBottomIc: ImageView = compareInfoHeader.findViewById(R.id.refactor_ic_dashed_line_bottom)
        // The top dashed line is always hidden here, while the bottom one follows the flow
        // layout's visibility below.
        dashLineTopIc.visibility = View.GONE

        tvCompareTitle.visibleOrGone(extraInfo?.compareInfo?.title)
        tvCompareTitle.setMargin(0, DimenUtils.dpToPx(16, 0.5f).toInt(), 0, 0)
        dialogTitle.visibleOrGone(extraInfo?.title)
        renderRichTextUiStyle(extraInfo?.subTitle) { dialogSubTitle.visibleOrGone(it) }

        // The flow layout is filled only when the compare subtitle list has entries; otherwise it
        // and the bottom dashed line are both gone.
        if (KotlinUtils.isNotNullOrEmpty(extraInfo?.compareInfo?.subtitleList)) {
            // Filling waits for a global layout pass because the item width below is derived from
            // the flow layout's measured width, which is zero before layout.
            flFlowLayoutCompare.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the adapter is set once rather than on
                    // every later layout pass.
                    flFlowLayoutCompare.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    flFlowLayoutCompare.setAlignByCenter(1)
                    // The last argument gives each item half of the width left after a gap. For
                    // example, a 700px-wide layout with a 30px gap gives (700 - 30) / 2 = 335px
                    // per item.
                    flFlowLayoutCompare.setAdapter(extraInfo?.compareInfo?.subtitleList,
                        R.layout.kf_refactor_dialog_compare_subtitle_item,
                        object : ItemView<String>() {
                            override fun getCover(item: String, holder: FlowLayout.ViewHolder?, inflate: View?, position: Int) {
                                holder?.setRichText(R.id.dialog_compare_subtitle, item)
                            }
                        }, (flFlowLayoutCompare.width - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2)
                }
            })
            // The layout is made visible right away so that it gets measured and the listener
            // above can run with a real width.
            flFlowLayoutCompare.visibility = View.VISIBLE
            dashLinBottomIc.visibility = View.VISIBLE
        } else {
            flFlowLayoutCompare.visibility = View.GONE
            dashLinBottomIc.visibility = View.GONE
        }
        wrapper.addHeader(compareInfoHeader)
        rvContent.adapter = headerAndFooterAdapter
        // If extraInfo has no confirm button text, the R.string.i_know string is shown.
        tvConfirmText.setTextOrDefault(extraInfo?.confirmButton, getString(R.string.i_know))
        tvConfirmText.setOnClickListener {
            confirmClickCallback.invoke()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh layout pass every time the fragment resumes, so the list and header are
        // measured again.
        view?.requestLayout()
    }

    // 适配器
    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A null carList yields zero rows.
         */
        override fun getItemCount(): Int = carList?.size ?: 0
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MyViewHolder).run {
                // getOrNull turns an out-of-range position into a null car. Every field below then
                // receives null through the safe calls instead of throwing.
                val car = carList?.getOrNull(position)
                // One drawable serves as both the placeholder and the error image, so a failed
                // load looks the same as a load still in progress.
                val placeholder = ColorDrawable(Color.parseColor("#F3F4F5"))
                // Image loading failures are ignored
                runCatching {
                    Glide.with(itemView.context)
                        .load(car?.icon)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(icon)
                }
                // The price text is styled with this color and font size through
                // getMultiPropertySpan.
                val config = PropertyConfig().apply {
                    color = "#000535"
                    fontSize = 20
                }
                priceDesc.run {
                    typeface = barlowFont
                    text = car?.priceText.getMultiPropertySpan(config)
                }
                title.visibleOrInvisible(car?.brandName)
                renderRichTextUiStyle(car?.brandDesc) { desc?.visibleOrGone(it) }
                basicFeeDesc.highLight(car?.discountDesc, Color.parseColor("#FF00AA"))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(context).inflate(
                R.layout.kf_refactor_overtime_compensation_car_item_view,
                parent, false
            )
            return MyViewHolder(item)
        }
    }

    /**
     * Looks up the five row views once per holder, so binding does not search the view tree again.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.refactor_iv_icon)
        val title: TextView = itemView.findViewById(R.id.refactor_tv_title)
        val desc: TextView = itemView.findViewById(R.id.refactor_tv_desc)
        val priceDesc: TextView = itemView.findViewById(R.id.refactor_tv_price_desc)
        val basicFeeDesc: TextView = itemView.findViewById(R.id.refactor_tv_basic_fee_desc)

        init {
            // RecyclerView will not recycle this holder. Each row therefore keeps its own views
            // rather than receiving ones reused from another position.
            setIsRecyclable(false)
        }
    }
}
