/*
 * Builds a panel that lists car brands with an icon, a price, a brand name and a highlighted
 * discount line. Above the list sits a header made from the extra info: a title, a rich-text
 * subtitle and optional compare chips. Below it, a confirm button runs the supplied callback.
 * onCreateView inflates the layout, builds the header, wraps MyAdapter in HeaderAndFooterWrapper
 * and sets the wrapper on the RecyclerView. MyAdapter reads rows by position from the
 * constructor's car list each time it binds, so the list is shared with the fragment rather than
 * copied.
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
import com.zenvinia.onecar.lorretro.utils.getBarlowFont
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.setMargin
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.util.KotlinUtils

class EstimateOvertimeCompensationCarListFragment(
    private val innerCars: MutableList<CarBrand>?,
    private val cpExtraInfo: CpExtraInfo?,
    private val confirmClickCallback: () -> Unit
) : Fragment() {

    /**
     * Assigned in onCreateView to the wrapper that carries the header view. It is then set as the
     * RecyclerView's adapter.
     */
    private var headerAndFooterWrapper: HeaderAndFooterWrapper<*, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.overtime_compensation_car_list_view, container, false
        )
        val recyclerView = view.findViewById<MaxHeightRecyclerView>(R.id.recycler_view)
        val confirmTextView : TextView =
            view.findViewById(R.id.tv_confirm)
        val bottomTipsView : TextView =
            view.findViewById(R.id.tv_bottom_tips)
        // The bottom tips view is hidden when bottomTips is absent.
        bottomTipsView.visibleOrGone(cpExtraInfo?.bottomTips)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The header is added to this wrapper further down, before the wrapper is set on the
        // RecyclerView.
        val wrapper = HeaderAndFooterWrapper<RecyclerView.ViewHolder, MyAdapter>(MyAdapter())
        headerAndFooterWrapper = wrapper
        // Inflated with the container for layout params but not attached, so the wrapper can place
        // it as a list row.
        val headView: View =
            LayoutInflater.from(context).inflate(R.layout.c_dialog_compare_info, container, false)
        val compareTitleView = headView.findViewById<TextView>(R.id.tv_compare_title)
        val compareFlowLayout = headView.findViewById<FlowLayout>(R.id.flowlayout_compare)
        val tvTitle: TextView = headView.findViewById(R.id.tv_title)
        val tvSubTitle: TextView = headView.findViewById(R.id.tv_sub_title)
        val dashedLineTop: ImageView = headView.findViewById(R.id.ic_dashed_line_top)
        val dashedLineBottom: ImageView = headView.findViewById(R.id.ic_dashed_line_bottom)

        // 下方添加对比，不要顶部虚线框
        dashedLineTop.visibility = View.GONE
        // The compare title is hidden when compareInfo or its title is absent. It gets a 16dp top
        // margin whether or not it is shown.
        compareTitleView.visibleOrGone(cpExtraInfo?.compareInfo?.title)
        compareTitleView.setMargin(0, DimenUtils.dpToPx(16, 0.5f).toInt(), 0, 0)
        tvTitle.visibleOrGone(cpExtraInfo?.title)
        renderRichTextUiStyle(cpExtraInfo?.subTitle) { tvSubTitle.visibleOrGone(it) }

        // The compare chips are built only when subtitleList has at least one entry. Otherwise the
        // chips and the bottom dashed line are both hidden.
        if (KotlinUtils.isNotNullOrEmpty(cpExtraInfo?.compareInfo?.subtitleList)) {
            compareFlowLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the chips are set up once, on the
                        // first layout pass. Later passes would otherwise rebuild the adapter each
                        // time.
                        compareFlowLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        compareFlowLayout.setAlignByCenter(1)
                        // Each chip gets half the FlowLayout's measured width after 10dp is taken
                        // off. For example, a 700px layout where 10dp converts to 30px gives (700
                        // - 30) / 2 = 335px per chip. This is why the setup waits for layout:
                        // before that pass the width is still 0.
                        compareFlowLayout.setAdapter(cpExtraInfo?.compareInfo?.subtitleList,
                            R.layout.dialog_compare_subtitle_item,
                            object : ItemView<String>() {
                                override fun getCover(
                                    item: String,
                                    holder: FlowLayout.ViewHolder?,
                                    inflate: View?,
                                    position: Int
                                ) {
                                    holder?.setRichText(R.id.dialog_compare_subtitle, item)
                                }
                            },
                            (compareFlowLayout.width
                                    - DimenUtils.dpToPx(10, 0.5f).toInt()) / 2
                        )
                    }
                })
            // The chips are shown at once so the FlowLayout takes part in the layout pass that
            // fires the listener.
            compareFlowLayout.visibility = View.VISIBLE
            dashedLineBottom.visibility = View.VISIBLE
        } else {
            compareFlowLayout.visibility = View.GONE
            dashedLineBottom.visibility = View.GONE
        }
        wrapper.addHeader(headView)
        recyclerView.adapter = headerAndFooterWrapper
        // Falls back to the i_know string when confirmButton is missing.
        confirmTextView.setTextOrDefault(cpExtraInfo?.confirmButton,getString(R.string.i_know))
        confirmTextView.setOnClickListener {
            confirmClickCallback.invoke()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        view?.requestLayout() // 重新测量
    }

    private inner class MyAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A null car list gives zero rows.
         */
        override fun getItemCount() : Int = innerCars?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.overtime_compensation_car_item_view, parent, false)
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
            holder as MyViewHolder
            // getOrNull returns null for an out-of-range position. Every read below is null-safe,
            // so each view then falls back to its own empty handling.
            val carData : CarBrand? = innerCars?.getOrNull(position)
            // One light-gray drawable serves both as the placeholder while the icon loads and as
            // the image shown if the load fails.
            val color = ColorDrawable(Color.parseColor("#F3F4F5"))
            // Any exception thrown while starting the image load is dropped, so the rest of the
            // row still binds.
            runCatching {
                Glide.with(holder.itemView.context)
                    .load(carData?.icon)
                    .placeholder(color)
                    .error(color)
                    .into(holder.icon)
            }
            // Styles the price span in a dark colour at size 20. The Barlow typeface is set on the
            // view itself.
            val config = PropertyConfig()
            config.color = "#000535"
            config.fontSize = 20
            holder.priceDesc.typeface = getBarlowFont()
            holder.priceDesc.text = getMultiPropertySpan(carData?.priceText,config)
            // A missing brand name makes the title INVISIBLE, not GONE, so it still keeps its
            // space in the row.
            holder.title.visibleOrInvisible(carData?.brandName)
            renderRichTextUiStyle(carData?.brandDesc) { holder.desc?.visibleOrGone(it) }
            // Hands discountDesc and a pink colour to highLight for the fee line.
            holder.basicFeeDesc.highLight(
                carData?.discountDesc, Color.parseColor("#FF00AA")
            )
        }
    }

    private inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon : ImageView
        val title : TextView
        val desc : TextView?
        val priceDesc : TextView
        val basicFeeDesc: TextView

        init {
            icon = (itemView.findViewById(R.id.iv_icon) as ImageView)
            title = (itemView.findViewById(R.id.tv_title) as TextView)
            desc = (itemView.findViewById(R.id.desc_tv) as TextView)
            priceDesc = (itemView.findViewById(R.id.tv_price_desc) as TextView)
            basicFeeDesc = (itemView.findViewById<TextView>(R.id.tv_basic_fee_desc)
                    )
            // Marks the holder as not recyclable, so RecyclerView does not put it back in its pool
            // to rebind it for another position.
            this.setIsRecyclable(false)
        }
    }
}
