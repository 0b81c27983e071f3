/*
 * A switch bar that can report a click to its listener without flipping its own selected state.
 */
package com.zenvinia.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.didi.sdk.view.SwitchBar

/**
 * 点击时可关闭即时切换选中状态，只通知监听方新的状态
 */
class NotLiveUpdateSwitchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchBar(context, attrs) {
    private var onChangedListener: OnChangedListener? = null
    private var liveUpdate = true

    override fun onClick(v: View?) {
        // Captured before any toggle, so listeners get the requested state either way.
        val isSelected = isSelected
        if (liveUpdate) {
            setSelected(!isSelected)
        }
        if (onChangedListener != null) {
            onChangedListener!!.OnChanged(this, !isSelected)
        }
    }

    fun setLiveUpdate(isLive: Boolean) {
        liveUpdate = isLive
    }

    /**
     * The listener is kept here so onClick can pass it the requested rather than the current
     * state.
     */
    override fun setOnChangedListener(listener: OnChangedListener?) {
        onChangedListener = listener
    }
}
