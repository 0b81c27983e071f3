/*
 * A settings row that shows a title, an optional summary and an explain icon, plus either a
 * content text with an arrow or a switch, picked once from the item_type XML attribute. The init
 * block reads the attributes and calls one of the two show methods, which decide which child views
 * are visible. The setters for content, switch state and content click act only on views that are
 * visible when they are called, so their effect depends on the chosen type. Clicks on the switch
 * and on the explain icon come back through onClick and are forwarded to the stored listeners.
 */
package com.sdk.address.commute.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sdk.address.R
import com.sdk.address.util.LogUtils
import com.sdk.address.util.UiUtils

class CommuteQuickItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Null until setOnClickSwitchListener is called; switch clicks before that reach onClick but
     * are ignored.
     */
    private var switchListener: IClickSwitchListener? = null
    private var explainIconListener: OnClickListener? = null

    private val titleView: TextView
    private val summaryView: TextView
    private val contentView: TextView
    private val arrowView: View
    private val switchView: View
    private val contentHotArea: View

    init {
        // Only left and right padding are replaced with 15dp; top and bottom keep whatever padding
        // the view already has.
        val padding = UiUtils.dip2px(context, 15f)
        setPadding(padding, paddingTop, padding, paddingBottom)
        inflate(context, R.layout.commute_view_quick_item, this)
        titleView = findViewById(R.id.quick_item_title_view)
        val explainIconView = findViewById<View>(R.id.quick_item_explain_icon_view)
        summaryView = findViewById(R.id.quick_item_summary_view)
        contentView = findViewById(R.id.quick_item_content_view)
        arrowView = findViewById(R.id.quick_item_arrow_view)
        switchView = findViewById(R.id.quick_item_switch_view)
        contentHotArea = findViewById(R.id.quick_item_content_hot_area)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommuteQuickItemView)
        val itemTitle = typedArray.getString(R.styleable.CommuteQuickItemView_item_title)
        val itemSummary = typedArray.getString(R.styleable.CommuteQuickItemView_item_summary)
        // Defaults to 1, the normal type, when the attribute is absent.
        val itemType = typedArray.getInt(R.styleable.CommuteQuickItemView_item_type, 1)
        val explainIconVisible =
            typedArray.getBoolean(R.styleable.CommuteQuickItemView_item_explain_visible, false)
        typedArray.recycle()
        titleView.text = itemTitle

        // The summary is set only when the attribute has text; otherwise its visibility is left as
        // the layout defines it.
        if (!TextUtils.isEmpty(itemSummary)) {
            summaryView.text = itemSummary
            summaryView.visibility = View.VISIBLE
        }

        if (explainIconVisible) {
            explainIconView.visibility = View.VISIBLE
            // The icon's clicks go through onClick, which forwards them to explainIconListener
            // with the icon view.
            explainIconView.setOnClickListener(this)
        }

        // For example, item_type 2 shows the switch, while 1 or any other value, such as 0, falls
        // back to the content text and arrow.
        when (itemType) {
            1 -> showNormalTypeView()
            2 -> showSwitchTypeView()
            else -> showNormalTypeView()
        }

    }

    fun showNormalTypeView() {
        LogUtils.i(TAG, "showNormalTypeView()")
        contentHotArea.visibility = View.VISIBLE
        contentView.visibility = View.VISIBLE
        arrowView.visibility = View.VISIBLE

        switchView.visibility = View.GONE
        // Dropping the listener means the hidden switch can no longer reach onClick.
        switchView.setOnClickListener(null)

    }

    private fun showSwitchTypeView() {
        LogUtils.i(TAG, "showSwitchTypeView()")
        contentHotArea.visibility = View.GONE
        contentView.visibility = View.GONE
        arrowView.visibility = View.GONE

        switchView.visibility = View.VISIBLE
        switchView.setOnClickListener(this)
    }

    fun setOnClickSwitchListener(onClickListener: IClickSwitchListener) {
        this.switchListener = onClickListener
    }

    /**
     * set click callback listener of content area
     */
    fun setOnClickContentListener(clickListener: IClickContentListener) {
        // The listener is attached only if the content area is visible now, so in switch mode this
        // call does nothing, and it is not replayed if showNormalTypeView runs later.
        if (contentHotArea.visibility == View.VISIBLE) {
            contentHotArea.setOnClickListener {
                // Passes the text shown at click time, which is whatever setContentStr last set.
                clickListener.onClickContent(contentView.text.toString())
            }
        }
    }

    fun setOnClickExplainIconListener(onClickListener: OnClickListener) {
        this.explainIconListener = onClickListener
    }

    /**
     * get display status of switch
     */
    fun getSwitchStatus(): Boolean {
        // The switch keeps its on or off state only in the view's selected flag.
        return switchView.isSelected
    }

    /**
     * set display status of switch
     */
    fun setSwitchStatus(switch: Boolean) {
        LogUtils.i(TAG, "setSwitchStatus() switch== $switch")
        // Ignored in normal mode, so the flag can change only while the switch is shown.
        if (switchView.visibility == View.VISIBLE) {
            switchView.isSelected = switch
        }
    }

    /**
     * set content string
     */
    fun setContentStr(content: CharSequence?) {
        LogUtils.i(TAG, "setContentStr() content== $content")
        // Ignored in switch mode, where the content view is gone.
        if (contentView.visibility == View.VISIBLE) {
            contentView.text = content
        }
    }

    /**
     * set summary string
     */
    fun setSummaryStr(summary: CharSequence?) {
        LogUtils.i(TAG, "setSummaryStr() summary== $summary")
        // Unlike the init block, this also hides the summary when given null or empty text.
        if (TextUtils.isEmpty(summary)) {
            summaryView.visibility = View.GONE
        } else {
            summaryView.text = summary
            summaryView.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.quick_item_switch_view -> {
                // Reports the state the user asked for, the opposite of the current one, without
                // changing isSelected; the listener must call setSwitchStatus for the switch to
                // flip.
                switchListener?.onClickSwitch(!switchView.isSelected)
            }
            R.id.quick_item_explain_icon_view -> {
                explainIconListener?.onClick(v)
            }
        }
    }

    interface IClickContentListener {
        fun onClickContent(content: String)
    }

    interface IClickSwitchListener {
        fun onClickSwitch(switchStatus: Boolean)
    }

    companion object {
        private const val TAG = "CommuteQuickItemView"
    }
}
