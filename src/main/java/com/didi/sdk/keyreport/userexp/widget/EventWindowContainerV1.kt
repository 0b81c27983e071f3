package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail

/**
 * The event part of the road-event popup: title row with a close button, the event brief, who
 * reported it and when, its picture, and (when allowed) the avoid button. The actions go to the
 * OnEventWindowActionListener.
 */
class EventWindowContainerV1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** What the popup does on the event window's actions. */
    interface OnEventWindowActionListener {
        fun onTitleCloseBtnClick(btnClose: View)

        fun onReportDescPicShow()

        /** True when the click opened the event detail page. */
        fun onReportDescClick(reportDescContainer: View): Boolean

        fun onAvoidEventClick()

        /** The bottom sheet state of the popup (BottomSheetBehavior.STATE_*). */
        fun getPanelState(): Int

        /** Expands the panel; state 1 means it was asked for by the comment entry. */
        fun onChangePanel(state: Int)

        fun isShowAutoClose(): Boolean
    }

    private val titleView = TextView(context)
    private val closeView = ImageView(context)
    private val briefView = TextView(context)
    private val reporterView = TextView(context)
    private val picView = ImageView(context)
    private val avoidView = TextView(context)
    private val commentEntryView = TextView(context)
    private var listener: OnEventWindowActionListener? = null
    private var nightMode = false

    init {
        orientation = VERTICAL
        val padding = DimenUtil.dip2px(context, 16f)
        setPadding(padding, padding / 2, padding, padding / 2)
        val titleRow = LinearLayout(context).apply { orientation = HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        titleView.textSize = 18f
        titleView.paint.isFakeBoldText = true
        titleRow.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        val closeSize = DimenUtil.dip2px(context, 24f)
        titleRow.addView(closeView, LayoutParams(closeSize, closeSize))
        addView(titleRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        briefView.textSize = 15f
        addView(briefView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        reporterView.textSize = 12f
        addView(reporterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        picView.scaleType = ImageView.ScaleType.CENTER_CROP
        picView.visibility = GONE
        addView(picView, LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dip2px(context, 146f)))
        val buttonRow = LinearLayout(context).apply { orientation = HORIZONTAL }
        avoidView.gravity = Gravity.CENTER
        avoidView.visibility = GONE
        buttonRow.addView(avoidView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        commentEntryView.gravity = Gravity.CENTER
        buttonRow.addView(commentEntryView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(buttonRow, LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dip2px(context, 44f)))

        closeView.setOnClickListener { listener?.onTitleCloseBtnClick(it) }
        briefView.setOnClickListener { listener?.onReportDescClick(it) }
        picView.setOnClickListener { listener?.onReportDescClick(it) }
        avoidView.setOnClickListener { listener?.onAvoidEventClick() }
        commentEntryView.setOnClickListener { listener?.onChangePanel(1) }
        applyDayNight()
    }

    fun setOnEventWindowActionListener(listener: OnEventWindowActionListener?) {
        this.listener = listener
    }

    /** Shows the event as the map gave it: its kind as title, then the picture when it has one. */
    fun setEventDetail(eventDetail: EventDetail?, eventType: String?, showAvoid: Boolean, avoidText: String?, commentText: String?) {
        titleView.text = eventType
        avoidView.visibility = if (showAvoid) VISIBLE else GONE
        avoidView.text = avoidText
        commentEntryView.text = commentText
        val picUrl = eventDetail?.picUrlList?.firstOrNull() ?: eventDetail?.url
        showPicture(picUrl)
    }

    /** Fills the brief, reporter and picture from the server's vote detail. */
    fun setVoteDetail(detail: EventVoteDetail?) {
        if (detail == null) {
            return
        }
        briefView.text = detail.eventBrief
        val reporter = listOfNotNull(detail.reporterBrief, detail.lastUpdateBrief)
            .filter { it.isNotEmpty() }.joinToString("  ")
        reporterView.text = reporter
        val picUrl = detail.url_list?.firstOrNull() ?: detail.thumbnail ?: detail.url
        if (!TextUtils.isEmpty(picUrl)) {
            showPicture(picUrl)
        }
    }

    private fun showPicture(url: String?) {
        if (TextUtils.isEmpty(url)) {
            picView.visibility = GONE
            return
        }
        picView.visibility = VISIBLE
        Glide.with(context).load(url).into(picView)
        listener?.onReportDescPicShow()
    }

    fun setDayNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        applyDayNight()
    }

    private fun applyDayNight() {
        val main = if (nightMode) Color.parseColor("#AEB6BE") else Color.parseColor("#333333")
        val minor = if (nightMode) Color.parseColor("#6B7785") else Color.parseColor("#999999")
        setBackgroundColor(if (nightMode) Color.parseColor("#091421") else Color.WHITE)
        titleView.setTextColor(main)
        briefView.setTextColor(main)
        reporterView.setTextColor(minor)
        avoidView.setTextColor(main)
        commentEntryView.setTextColor(main)
    }

    fun release() {
        listener = null
    }
}
