/*
 * View helpers: a debug label overlay, placeholder views that describe a card which failed to
 * render, drag-to-move handling, and debounced clicks. The drag listener keeps its own per-view
 * touch state and moves the view with layout() directly.
 */
package com.didi.casper.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.didi.casper.core.R
import com.didi.casper.core.base.protocol.CACasperCardProtocol
import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.base.util.dp2px
import com.didi.casper.core.business.model.CACasperCardModel
import com.didi.casper.core.config.showViewTag

/**
 * The label is added only when the context reports debug and showViewTag is on.
 */
fun ViewGroup?.addViewDebugTag(tag: String?) {
    if (!this?.context.ca_isDebug()) {
        return
    }
    if (!showViewTag) {
        return
    }
    this?.apply {
        context?.let { context ->
            TextView(context).apply {
                // A null tag shows as "null".
                text = tag.toString()
                textSize = 12f
                gravity = Gravity.CENTER
                setBackgroundColor(context.resources.getColor(R.color.ca_default_debug_tag_background_color))
                setTextColor(context.resources.getColor(R.color.ca_default_debug_tag_text_color))

                layoutParams = ViewGroup.MarginLayoutParams(dp2px(20f, context), dp2px(20f, context)).apply {
                    // The margins are 20 raw pixels, while the size goes through dp2px.
                    topMargin = 20
                    leftMargin = 20
                }

                // TextView has no addView, so this resolves to the outer ViewGroup, which adds the
                // label as its child.
                addView(this)
            }
        }
    }
}

/**
 * Returns null only when the context is null; the text lists the model's id, tpl and engineName.
 */
fun Context?.createErrorView(model: CACasperCardModel): View? {

    if (this == null) {
        return null
    }

    val errorView = CARenderErrorView(this).apply {
        text = "id: ${model.id}\n tpl: ${model.tpl} \n engineName: ${model.engineName}"
        setPadding(20, 20, 20, 20)
        layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    return errorView
}


/**
 * Same as createErrorView, but for a CACasperCardProtocol model.
 */
fun Context?.createErrorViewV2(model: CACasperCardProtocol): View? {

    if (this == null) {
        return null
    }

    val errorView = CARenderErrorView(this).apply {
        text = "id: ${model.id}\n tpl: ${model.tpl} \n engineName: ${model.engineName}"
        setPadding(20, 20, 20, 20)
        layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    return errorView
}

/**
 * 监听视图的拖动事件，并且进行位移
 */
@SuppressLint("ClickableViewAccessibility")
fun View.onDraggedEvent(onDragged: ((Int, Int) -> Unit)?) {
    // Touch state lives in this anonymous listener, so each view gets its own.
    setOnTouchListener(object : View.OnTouchListener {
        var lastRawX = 0;
        var lastRawY = 0;
        var left = 0;
        var top = 0;
        var right = 0;
        var bottom = 0;
        var pressTime = 0L
        var isMovable = false
        override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
            v?.let { view ->
                ev?.let { event ->
                    when (event.action) {
                        // DOWN records the start point and press time and resets isMovable, so
                        // DOWN and MOVE return false and the view's own touch handling still runs.
                        MotionEvent.ACTION_DOWN -> {
                            lastRawX = event.rawX.toInt()
                            lastRawY = event.rawY.toInt()
                            pressTime = System.currentTimeMillis()
                            isMovable = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Offsets are measured from the previous event, not the start point.
                            // For example, last rawX 100, now 130 and view.left 50 give left 80.
                            val offsetX = event.rawX.toInt() - lastRawX
                            val offsetY = event.rawY.toInt() - lastRawY
                            left = view.left + offsetX
                            right = view.right + offsetX
                            top = view.top + offsetY
                            bottom = view.bottom + offsetY
                            // Only the left and top edges are clamped; pinning at 0 sets the
                            // opposite edge to the width or height, so the size is kept.
                            if (left < 0) {
                                left = 0
                                right = view.width
                            }
                            if (top < 0) {
                                top = 0
                                bottom = view.height
                            }
                            view.layout(left, top, right, bottom)
                            lastRawX = event.rawX.toInt()
                            lastRawY = event.rawY.toInt()
                            // Reports the finger position minus half the view size. For example,
                            // rawX 300 and width 100 give 250.
                            onDragged?.invoke(lastRawX - view.width / 2, lastRawY - view.height / 2)
                        }
                        MotionEvent.ACTION_UP -> {
                            // A press held at least the tap timeout counts as a drag and returns
                            // true, consuming UP so no click fires. A shorter press returns false.
                            isMovable = System.currentTimeMillis() - pressTime >= ViewConfiguration.getTapTimeout()
                        }
                    }
                    return isMovable
                }
            }
            return false
        }
    })
}

@SuppressLint("ClickableViewAccessibility")
fun View.setCAOnSafeClickListener(block: View.() -> Unit) {
    setOnClickListener {
        // Clicks that CACasperUtils.isFastDoubleClick flags are dropped; otherwise block runs with
        // the view as receiver.
        if (CACasperUtils.isFastDoubleClick()) {
            return@setOnClickListener
        }
        block.invoke(this)
    }
}
