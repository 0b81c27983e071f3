package com.zenvinia.onecar.lorretro.component.evaluate.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag

/**
 * Stands in for the missing evaluation tag list: the tags in rows of two, each tap toggling the
 * tag's selection (when selectable) and telling the listener. The list is never taller than the
 * height set with [setTagHeight] (0 means no cap).
 */
class EvaluateTagListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The evaluate dialog calls the change onTagSelectChanged, the block dialog onTagSelectChange. */
    interface OnTagSelectChangeListener {
        fun onTagSelectChange(tag: EvaluateTag?, selected: Boolean) {}
        fun onTagSelectChanged(tag: EvaluateTag?, selected: Boolean) {}
    }

    private var listener: OnTagSelectChangeListener? = null
    private var tags: List<EvaluateTag> = emptyList()
    private var selectable = false
    private var maxListHeight = 0

    /** Set for compatibility with the dialogs; this list has no animations to turn off. */
    private var neverAnim = false

    val selectedTags: List<EvaluateTag>
        get() = tags.filter { it.hasSelected }

    init {
        orientation = VERTICAL
    }

    fun setOnTagSelectChangeListener(listener: OnTagSelectChangeListener?) {
        this.listener = listener
    }

    fun setTagHeight(height: Int) {
        maxListHeight = height
        requestLayout()
    }

    fun setMargin(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.setMargins(left, top, right, bottom)
        layoutParams = lp
    }

    fun setTags(list: List<EvaluateTag>?) {
        tags = list ?: emptyList()
        render()
    }

    fun updateEvaluateTags(list: List<EvaluateTag>?) = setTags(list)

    fun setTagSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setNeverAnim(neverAnim: Boolean) {
        this.neverAnim = neverAnim
    }

    private fun render() {
        removeAllViews()
        tags.chunked(2).forEach { pair ->
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            pair.forEach { tag -> row.addView(tagView(tag), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            addView(row)
        }
    }

    private fun tagView(tag: EvaluateTag): View = TextView(context).apply {
        text = tag.tag_text
        gravity = Gravity.CENTER
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        paint(this, tag.hasSelected)
        setOnClickListener {
            if (!selectable) return@setOnClickListener
            tag.hasSelected = !tag.hasSelected
            paint(this, tag.hasSelected)
            listener?.onTagSelectChange(tag, tag.hasSelected)
            listener?.onTagSelectChanged(tag, tag.hasSelected)
        }
    }

    private fun paint(view: TextView, selected: Boolean) {
        view.isSelected = selected
        view.setTextColor(if (selected) Color.WHITE else Color.DKGRAY)
        view.setBackgroundColor(if (selected) Color.rgb(0xFF, 0x7A, 0x2E) else Color.rgb(0xF2, 0xF2, 0xF2))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spec = if (maxListHeight > 0) MeasureSpec.makeMeasureSpec(maxListHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}
