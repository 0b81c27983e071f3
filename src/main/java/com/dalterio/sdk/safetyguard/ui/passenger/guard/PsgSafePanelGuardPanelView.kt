/*
 * A FrameLayout panel that draws a PsgGuardModeInfo in four parts: a top board with icons, titles
 * and optional emergency buttons, a grid of function cards, a vertical list of tool cards, and a
 * timeline of trip events. Nothing is shown until setData runs. setData stores the listener in
 * mEventListener, and every click handler built by the helper methods and the grid adapter reads
 * that field at click time, so a later setData call sends earlier views' clicks to the new
 * listener. Each list container is cleared before it is rebuilt, so calling setData again replaces
 * rows rather than adding to them.
 */
package com.dalterio.sdk.safetyguard.ui.passenger.guard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo
import com.dalterio.sdk.safetyguard.ui.passenger.IPsgPanelEventListener

class PsgSafePanelGuardPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as root attaches the layout to the panel and returns the panel itself,
     * so mRoot is this view and the lookups below search the inflated children.
     */
    private val mRoot = FrameLayout.inflate(context, R.layout.dialog_psg_safe_panel_guard, this)
    private val mGridView: GridView = mRoot.findViewById(R.id.gv_card)
    private val mListTools: LinearLayout = mRoot.findViewById(R.id.layout_guard_tools)
    private val mTvToolsTitle: TextView = mRoot.findViewById(R.id.tv_tools_title)
    private val mTripEventLayout: LinearLayout = mRoot.findViewById(R.id.layout_trip_event)
    private val mTripEventTitle: TextView = mRoot.findViewById(R.id.tv_trip_event_title)

    /**
     * Nullable because handlers are built before any click can happen and read it only then.
     */
    private var mEventListener: IPsgPanelEventListener? = null

    fun setData(
        data: PsgGuardModeInfo, listener: IPsgPanelEventListener
    ) {
        mEventListener = listener
        // With no top board, the top views keep whatever they last showed or their layout
        // defaults, and the bottom buttons below fall back to risk type 0.
        data.topBoard?.let { topBoard ->
            val topBg: ImageView = mRoot.findViewById(R.id.iv_top_bg)

            val iconBg: ImageView = mRoot.findViewById(R.id.iv_icon_bg)
            val icon: ImageView = mRoot.findViewById(R.id.iv_icon)

            Glide.with(context).load(topBoard.iconBackground)
                .placeholder(R.drawable.kf_panel_iconbg_default)
                .error(R.drawable.kf_panel_iconbg_default).into(iconBg)
            Glide.with(context).load(topBoard.icon)
                .placeholder(R.drawable.kf_panel_icon_default)
                .error(R.drawable.kf_panel_icon_default)
                .into(icon)

            val layout: LinearLayout = mRoot.findViewById(R.id.layout_emergency_button)

            val title: TextView = mRoot.findViewById(R.id.tv_title)
            val subtitle: TextView = mRoot.findViewById(R.id.tv_sub_title)

            title.text = topBoard.title
            subtitle.text = topBoard.subtitle

            // The fallback background depends on whether buttons exist: the normal drawable when
            // there are none, the emergency drawable otherwise, and it is shown while loading or
            // if the load fails.
            if (topBoard.buttons.isNullOrEmpty()) {
                Glide.with(context).load(topBoard.background)
                    .error(R.drawable.kf_bg_psg_guard_normal)
                    .placeholder(R.drawable.kf_bg_psg_guard_normal)
                    .into(topBg)
                layout.visibility = GONE
            } else {
                Glide.with(context).load(topBoard.background)
                    .error(R.drawable.kf_bg_psg_guard_emergency)
                    .placeholder(R.drawable.kf_bg_psg_guard_emergency)
                    .into(topBg)
                layout.visibility = VISIBLE
                addEmergencyButtons(layout, topBoard.riskType, topBoard.buttons)
            }

        }
        // A new adapter is created on each call, so the grid always reflects the latest card list.
        val adapter = MyGridAdapter(data.safetyFunctionCards)
        mGridView.adapter = adapter

        addTools(mListTools, data.safetyFunctionTools)

        addTripEvent(mTripEventLayout, data.eventTitle, data.eventNodes)


        // Both bottom actions pass the top board's risk type, or 0 when there is no top board.
        mRoot.findViewById<View>(R.id.sg_bottom_left).setOnClickListener {
            listener.onClick110(data.topBoard?.riskType ?: 0)
        }
        mRoot.findViewById<View>(R.id.sg_bottom_right).setOnClickListener {
            listener.onClickShare(data.topBoard?.riskType ?: 0)
        }

        mRoot.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            listener.onClose()
        }
    }

    private fun addEmergencyButtons(
        layout: LinearLayout,
        riskType: Int,
        list: List<PsgGuardModeInfo.TopBoard.Button>?
    ) {
        // Cleared first so a repeated setData does not stack old buttons under new ones.
        layout.removeAllViews()
        list?.forEach { btn: PsgGuardModeInfo.TopBoard.Button ->
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.item_top_button,
                layout,
                false,
            )
            val textView: TextView = view.findViewById(R.id.btn)
            // A bad or missing color string makes parseColor throw; the catch then leaves the
            // default text color and background. A failed font color also skips the background,
            // since both are in the same block. Text and click wiring below still run.
            try {
                textView.setTextColor(Color.parseColor(btn.fontColor))
                // The literal "none" selects the hollow outline drawable instead of a filled one.
                val buttonDrawable: Drawable? = if ("none" == btn.bgColor) {
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.kf_guard_btn_hollow_white, null
                    )
                } else {
                    // mutate() gives this button its own drawable state, so setColor does not
                    // recolor other views that use the same resource.
                    val shape = ResourcesCompat.getDrawable(
                        resources, R.drawable.kf_guard_btn_solid_white, null
                    )?.mutate()
                    // Only a GradientDrawable can take a fill color; any other drawable is used as
                    // loaded.
                    if (shape is GradientDrawable) {
                        shape.setColor(Color.parseColor(btn.bgColor))
                    }
                    shape
                }
                textView.background = buttonDrawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
            textView.text = btn.text

            val reportKey = btn.reportKey
            val reportValue = btn.reportValue
            // Buttons without a report key/value are shown but not clickable
            if (!reportKey.isNullOrBlank() && null != reportValue) {
                textView.setOnClickListener {
                    mEventListener?.onReportButtonClick(riskType, btn)
                    // type is a bit set: bit 1 sends the report and bit 2 opens the link. For
                    // example, type 3 does both, and type 0 only fires onReportButtonClick.
                    if (btn.type and 1 != 0) {
                        mEventListener?.onReport(reportKey, reportValue)
                    }
                    if (btn.type and 2 != 0) {
                        val link = btn.link
                        // A blank or null link skips opening the web page. A null button text is
                        // sent as the literal string "null".
                        if (!link.isNullOrBlank()) {
                            mEventListener?.onOpenWeb(requireNotNull(btn.link), btn.text ?: "null")
                        }
                    }
                }
            }
            layout.addView(view)
        }
    }

    private fun addTools(
        layout: LinearLayout, list: List<PsgGuardModeInfo.SafeFunction>
    ) {
        // An empty list clears old rows and hides the section title, so no empty heading is left.
        if (list.isEmpty()) {
            layout.removeAllViews()
            mTvToolsTitle.visibility = GONE
            return
        }

        layout.removeAllViews()
        mTvToolsTitle.visibility = VISIBLE

        list.forEach { f ->
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_psg_guard_list_card, layout, false)
            val icon = view.findViewById<ImageView>(R.id.iv_icon)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
            val tvAction = view.findViewById<TextView>(R.id.tv_action)

            Glide.with(view).load(f.icon)
                .error(R.drawable.kf_safe_icon_placeholder)
                .placeholder(R.drawable.kf_safe_icon_placeholder)
                .into(icon)

            tvTitle.text = f.title
            tvDesc.text = f.subtitle
            tvAction.text = f.buttonText
            try {
                tvAction.setTextColor(Color.parseColor(f.buttonTextColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A null link or title is passed as an empty string rather than skipped, so the
            // listener must handle an empty URL.
            view.setOnClickListener {
                mEventListener?.onContentCardClick(f)
                mEventListener?.onOpenWeb(f.buttonLink ?: "", f.title ?: "")
            }

            layout.addView(view)
        }
    }




    private fun addTripEvent(layout: LinearLayout, s: String?, list: List<PsgGuardModeInfo.EventNodeInfo>) {
        // Cleared before the empty check, so an empty list also removes the previous timeline.
        layout.removeAllViews()
        if (list.isEmpty()) {
            mTripEventTitle.visibility = GONE
            return
        }
        mTripEventTitle.visibility = VISIBLE
        // A blank or null title uses a built-in default string.
        mTripEventTitle.text = if (s.isNullOrBlank()) "关注行程状态" else s


        list.forEachIndexed { i, eventNodeInfo ->
            val node = LayoutInflater.from(context).inflate(R.layout.item_psg_panel_event_node, layout, false)
            node.findViewById<TextView>(R.id.tv_title)?.let {
                it.text = eventNodeInfo.title
            }
            // The first node hides its upper connector and the last hides its lower one; a single
            // node hides both. INVISIBLE keeps the space, so icons stay aligned.
            if(i==0){
                node.findViewById<View>(R.id.line_top).visibility = INVISIBLE
            }
            if(i==list.lastIndex){
                node.findViewById<View>(R.id.line_bottom).visibility = INVISIBLE
            }

            node.findViewById<ImageView>(R.id.iv_icon).let {
                // Any pointType other than 0 or 1, negatives included, uses the running drawable.
                val id = when(eventNodeInfo.pointType) {
                    0 -> R.drawable.kf_psg_panel_event_feature
                    1 -> R.drawable.kf_psg_panel_event_past
                    else -> R.drawable.kf_psg_panel_event_running
                }
                it.background = ResourcesCompat.getDrawable(resources, id , null)
            }

            layout.addView(node)
            // Child rows go into the same container right after their node, so the timeline reads
            // node, its children, next node.
            eventNodeInfo.list?.forEach { child ->
                val line = LayoutInflater.from(context).inflate(R.layout.item_psg_panel_event_node_child, layout, false)
                val dottedLine = line.findViewById<LinearLayout>(R.id.layout_dotted_line)
                val tvChild = line.findViewById<TextView>(R.id.tv_title)
                tvChild.text = child.text
                try {
                    tvChild.setTextColor(Color.parseColor(child.fontColor))
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Children of the last node lose their dotted line because no node follows;
                // children of every other node keep it.
                if(i==list.lastIndex){
                    dottedLine.visibility = GONE
                }else{
                    dottedLine.visibility = VISIBLE
                }
                layout.addView(line)
            }
        }

    }

    /**
     * The adapter holds the list it was built with; setData replaces the whole adapter instead of
     * updating it.
     */
    inner class MyGridAdapter(private val data: List<PsgGuardModeInfo.SafeFunction>) :
        BaseAdapter() {
        override fun getCount(): Int {
            return data.size
        }

        /**
         * An out-of-range position throws from the list lookup; GridView passes only positions
         * below getCount.
         */
        override fun getItem(position: Int): Any {
            return data[position]
        }

        /**
         * The position doubles as the id, so ids are not stable if the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater = LayoutInflater.from(context)
            val view: View = inflater.inflate(R.layout.item_psg_guard_grid_card, parent, false)

            val topIcon: ImageView = view.findViewById(R.id.top_icon)

            val tvTitle: TextView = view.findViewById(R.id.tv_title)
            val tvDesc: TextView = view.findViewById(R.id.tv_desc)
            val tvAction: TextView = view.findViewById(R.id.tv_action)

            val item = data[position]
            tvTitle.text = item.title
            tvDesc.text = item.subtitle
            tvAction.text = item.buttonText
            // A bad or missing color string is caught and the default text color is kept.
            try {
                tvAction.setTextColor(Color.parseColor(data[position].buttonTextColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Glide.with(view)
                .load(item.icon)
                .error(R.drawable.kf_safe_icon_placeholder)
                .placeholder(R.drawable.kf_safe_icon_placeholder)
                .into(topIcon)

            // Same behavior as the tool rows: notify the card click, then open the card's link,
            // with empty-string fallbacks.
            view.setOnClickListener {
                mEventListener?.onContentCardClick(item)
                mEventListener?.onOpenWeb(item.buttonLink ?: "", item.title ?: "")
            }

            return view
        }
    }
}
