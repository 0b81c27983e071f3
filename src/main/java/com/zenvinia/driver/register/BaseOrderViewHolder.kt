/*
 * Shows a ReserveOrder, taken from a RegisterGuideAdapter.Data item, as a card with a title,
 * label, price, from and to addresses with their distances, and a row of tags. bind passes the
 * item to bindItem, which stores the order, kind and position and runs the bind steps in a fixed
 * order, then sets a click handler on the content layout. Values that take parsing or measuring
 * are cached back on the order and its tags, so binding the same order again skips that work. Tag
 * views move through the shared recycledViews list: extra children go into it, and it is drained
 * before any new view is inflated.
 */
package com.zenvinia.driver.register

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.didi.unifylogin.view.FlowLayout
import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.orderselector.OrderSelectorConstants.ReserveOrderTagStyle
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ReserveOrder
import com.zenvinia.driver.orderselector.model.ReserveOrderListResponse.ReserveOrder.Tag
import com.zenvinia.driver.pages.base.BaseRecyclerViewHolder
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.rider.R
import java.util.LinkedList

open class BaseOrderViewHolder(
    view: View,
    private val recycledViews: LinkedList<KfTextView>?
) :
    BaseRecyclerViewHolder<RegisterGuideAdapter.Data>(view) {
    /**
     * This runs once per holder, when it is built, so the extra 1.5dp of bottom padding is added a
     * single time and not on every bind.
     */
    private val container = view.findViewById<ViewGroup>(R.id.contentLayout).apply {
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom + getDimenPixelSize(R.dimen._1_5_dp)
        )
    }

    /**
     * 标题
     */
    private val titleView = view.findViewById<KfTextView>(R.id.titleView).apply {
        paint.isFakeBoldText = true
    }

    /**
     * 标签
     */
    private val labelView = view.findViewById<KfTextView>(R.id.msg_card_label_view).apply {
        paint.isFakeBoldText = true
    }

    /**
     * 起点地址
     */
    private val fromAddressView =
        view.findViewById<KfTextView>(R.id.fromAddressView).apply {
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.shape_ic_address_dot_dark_psg,
                0,
                0,
                0
            )
        }

    /**
     * 起点距离
     */
    private val fromDistanceView = view.findViewById<KfTextView>(R.id.fromDistanceView)

    /**
     * 起点距离
     */
    private val fromDistanceView2 = view.findViewById<KfTextView>(R.id.fromDistanceView2)

    /**
     * 终点地址
     */
    private val toAddressView =
        view.findViewById<KfTextView>(R.id.toAddressView).apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_ic_address_dot_light_psg, 0, 0, 0)
        }

    /**
     * 终点距离
     */
    private val toDistanceView = view.findViewById<KfTextView>(R.id.toDistanceView)
    private val toDistanceView2 = view.findViewById<KfTextView>(R.id.toDistanceView2)

    /**
     * 价格
     */
    protected val priceView: KfTextView = view.findViewById(R.id.priceView)

    /**
     * Tag 容器
     */
    private val tagLayout = view.findViewById<FlowLayout>(R.id.tagLayout)

    /**
     * 起点 / 终点 图标所占区域的宽度
     */
    private val addressDotAreaWidth: Int by lazy {
        // This is the width kept for the dot drawable to the left of each address; it is
        // subtracted when the address width is measured.
        dpToPx(27)
    }

    private var listener: OnCardClickListener? = null

    /**
     * This is set on the first bind, so reading it before then throws.
     */
    lateinit var data: ReserveOrder

    /**
     * This comes from the item's own position field, not from the adapter position.
     */
    var kind = 0
        private set

    private var position = 0

    final override fun bind(data: RegisterGuideAdapter.Data, position: Int) {
        bindItem(data, position)
    }

    protected val cardClickListener: OnCardClickListener?
        get() = listener

    fun setListener(listener: OnCardClickListener?) {
        this.listener = listener
    }

    private fun bindItem(itemData: RegisterGuideAdapter.Data, position: Int) {
        // The payload must be a ReserveOrder; any other type throws ClassCastException here.
        this.data = itemData.payload as ReserveOrder
        kind = itemData.position
        this.position = position
        bindOrder(
            this.data,
            kind, this.position)
    }

    private fun bindOrder(
        order: ReserveOrder,
        kind: Int,
        position: Int
    ): ReserveOrder {
        bindTitle(order)
        bindLabel(order)
        bindPrice(order)
        bindAddresses(order)
        bindDistances(order)
        bindTags(order)
        container.setOnClickListener {
            // The position is read when the click happens, not the one captured at bind time, and
            // the click is skipped while it is negative (for example -1 when the item has no
            // position).
            val pos = adapterPosition
            if (pos >= 0) {
                cardClickListener?.onCardClick(it, pos, order)
            }
        }
        return order
    }

    private fun bindTitle(order: ReserveOrder): ReserveOrder {
        // The built title is stored on the order, so later binds reuse it.
        val title = order.titleParsed ?: buildTitle(order).also { order.titleParsed = it }
        titleView.text = title
        return order
    }

    private fun buildTitle(order: ReserveOrder): String {
        // With seatCount 3, the title and "3人" are passed into the format string; with 0 or less,
        // the plain title is used, or "" when it is null.
        return if (order.seatCount <= 0) {
            order.title ?: ""
        } else {
            itemView.resources.getString(
                R.string.reserve_order_card_title_tmp,
                order.title ?: "", "${order.seatCount}人"
            )
        }
    }

    private fun bindLabel(order: ReserveOrder) {
        // Color tags in the label are formatted with #FE01A2, then parsed as HTML, and the result
        // is cached as labelParsed.
        val label = order.labelParsed
            ?: Html.fromHtml(TextUtil.formatColorTags(order.label ?: "", "#FE01A2"))
                .also { order.labelParsed = it }
        labelView.text = label
    }

    private fun bindPrice(order: ReserveOrder): ReserveOrder {
        val price = order.priceParsed ?: buildPrice(order).also { order.priceParsed = it }
        priceView.text = price
        return order
    }

    /**
     * With position2 "¥" and position3 "30", the text is "¥ 30", and "30" is passed to
     * buildSpannable with 0.66f; with no price info, the result is an empty spannable.
     */
    private fun buildPrice(order: ReserveOrder): Spannable {
        return order.mPriceInfo?.let {
            val unit = it.position2 ?: ""
            val price = it.position3 ?: ""
            val text = "$unit $price"
            TextUtil.buildSpannable(text, price, 0.66f)
        } ?: SpannableString("")
    }

    private fun bindAddresses(order: ReserveOrder) {
        fromAddressView.text = order.mFrom ?: ""
        toAddressView.text = order.mTo ?: ""
        val maxWidth = order.maxAddressWidth
        // Both address views share one max width. Once it has been measured, it is applied at
        // once.
        if (maxWidth != null) {
            setAddressMaxWidth(maxWidth)
        } else {
            // The width is read after layout, through post: for example, price left 600, address
            // left 40 and a dot area of 81px give 479. It is then cached on the order.
            fromAddressView.post {
                val width = priceView.left -
                        fromAddressView.left - addressDotAreaWidth
                setAddressMaxWidth(width)
                order.maxAddressWidth = width
            }
        }
    }

    private fun setAddressMaxWidth(width: Int) {
        fromAddressView.maxWidth = width
        toAddressView.maxWidth = width
    }

    private fun bindDistances(order: ReserveOrder) {
        bindDistance(order, isFrom = true)
        bindDistance(order, isFrom = false)
    }

    /**
     * Gravity codes: 1 shows the distance inline after the address, 0 shows it in the second view,
     * and 2 hides both.
     */
    private fun bindDistance(order: ReserveOrder, isFrom: Boolean) {
        // This is lazy, so the address view is only picked when the measuring path runs.
        val addressView by lazy { if (isFrom) fromAddressView else toAddressView }
        val distance: String
        val distanceGravity: Int?
        val distanceView: KfTextView
        val distanceView2: KfTextView

        if (isFrom) {
            distance = order.fromDistance ?: ""
            distanceGravity = order.fromDistanceGravity
            distanceView = fromDistanceView
            distanceView2 = fromDistanceView2
        } else {
            distance = order.toDistance ?: ""
            distanceGravity = order.toDistanceGravity
            distanceView = toDistanceView
            distanceView2 = toDistanceView2
        }

        // 如果缓存了距离的显示方式则直接设置
        var visibilitySet = false
        // A cached gravity is used before anything else, so placement stays the same across
        // rebinds.
        if (distanceGravity != null) {
            setDistanceVisibility(distanceGravity, distance, distanceView, distanceView2)
            visibilitySet = true
        } else if (TextUtils.isEmpty(distance)) {
            // 无距离时隐藏控件
            setDistanceVisibility(
                order.cacheDistanceGravity(2, isFrom),
                distance, distanceView, distanceView2
            )
            visibilitySet = true
        }

        // 通过地址文本的宽度来决定距离的显示方式
        if (!visibilitySet) {
            // The !! needs maxAddressWidth to be set already, which depends on the post from
            // bindAddresses running first; this is why bindOrder calls bindAddresses before
            // bindDistances. Example: with text at 300px, a distance of 80px and 15dp at 45px, the
            // total of 425 is at most 479, so gravity 1 is chosen and cached.
            addressView.post {
                val addressViewWidth =
                    addressView.paint.measureText(addressView.text.toString())
                val distanceViewWidth = distanceView.paint.measureText(distance)
                val maxAddressWidth = order.maxAddressWidth!!
                setDistanceVisibility(
                    order.cacheDistanceGravity(
                        if (addressViewWidth + distanceViewWidth + dpToPx(
                                15
                            ) <= maxAddressWidth
                        ) 1
                        else 0, isFrom
                    ),
                    distance,
                    distanceView,
                    distanceView2
                )
            }
        }
    }

    /**
     * Any gravity other than 0, 1 or 2 leaves both views unchanged.
     */
    private fun setDistanceVisibility(
        gravity: Int,
        distance: String,
        distanceView: KfTextView,
        distanceView2: KfTextView
    ) {
        when (gravity) {

            // 放得下时紧跟地址显示
            1 -> {
                distanceView.visibility = View.VISIBLE
                distanceView.text = distance
                distanceView2.visibility = View.GONE
            }

            // 放不下时单独显示
            0 -> {
                distanceView.visibility = View.GONE
                distanceView2.visibility = View.VISIBLE
                distanceView2.text = distance
            }

            // 隐藏
            2 -> {
                distanceView.visibility = View.GONE
                distanceView2.visibility = View.GONE
            }
        }
    }

    /**
     * Tags with blank text are dropped once, and the filtered list is cached as tagsParsed; null
     * tags give an empty list.
     */
    private fun bindTags(order: ReserveOrder): ReserveOrder {
        val tags =
            order.tagsParsed ?: (order.tags?.filter { !TextUtil.isBlank(it.text) } ?: listOf())
                .also { order.tagsParsed = it }
        val count = tagLayout.childCount
        if (count > tags.size) {
            // Extra children are removed from the end, down to the new tag count, and put into the
            // shared pool for other cards to reuse.
            for (i in count - 1 downTo tags.size) {
                val tagView = tagLayout.getChildAt(i) as KfTextView
                tagLayout.removeView(tagView)
                recycledViews?.add(tagView)
            }
        }
        // The extra views have already been returned to the pool before the layout is hidden.
        if (tags.isEmpty()) {
            tagLayout.visibility = View.GONE
            return order
        }
        for (i in tags.indices) {
            val tag = tags[i]
            // Existing children are rebound in place. Positions past them take a pooled view
            // through pollFirst, or a newly inflated one.
            if (i < count) {
                val textView = tagLayout.getChildAt(i) as KfTextView
                bindTag(textView, true, tag)
            } else {
                val recycledView = recycledViews?.pollFirst()
                val textView =
                    recycledView ?: inflateTagView(
                        tagLayout,
                        R.layout.layout_reserve_order_card_tag
                    )
                bindTag(textView, false, tag)
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Every tag after the first gets a 10dp start margin.
                lp.marginStart = if (i > 0) dpToPx(10) else 0
                tagLayout.addView(textView, lp)
            }
        }
        tagLayout.visibility = View.VISIBLE
        return order
    }

    private fun bindTag(
        textView: KfTextView,
        isRecycledView: Boolean,
        tag: Tag
    ): KfTextView {
        // The resolved style is cached on the tag, so the lookup runs once per tag.
        val tagStyle = tag.tagStyle ?: resolveTagStyle(tag.style).also { tag.tagStyle = it }
        textView.text = tag.text ?: ""
        textView.setTextColor(getColorValue(tagStyle.textColorResId))
        textView.setBackgroundResource(tagStyle.bgResId)
        return textView
    }

    /**
     * Any unknown style value falls back to CARPOOL_ACCEPTED.
     */
    private fun resolveTagStyle(style: Int): ReserveOrderTagStyle {
        when (style) {
            ReserveOrderTagStyle.HAS_PAY.value -> {
                return ReserveOrderTagStyle.HAS_PAY
            }
            ReserveOrderTagStyle.UN_PAY.value -> {
                return ReserveOrderTagStyle.UN_PAY
            }
            ReserveOrderTagStyle.CARPOOL_ACCEPTED.value -> {
                return ReserveOrderTagStyle.CARPOOL_ACCEPTED
            }
        }
        return ReserveOrderTagStyle.CARPOOL_ACCEPTED
    }

    companion object
}
