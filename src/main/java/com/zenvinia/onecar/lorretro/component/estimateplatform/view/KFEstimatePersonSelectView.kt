/*
 * Shows a row of small text chips, one per string passed to setData, with at most one styled as
 * selected. A tap hands the chip's position and a callback to onSelectListener. The highlight
 * moves only when that callback's onSuccess runs, so the listener's owner decides whether a
 * selection sticks.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.util.KotlinUtils

class KFEstimatePersonSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the tapped chip's index. Calling onSuccess moves the highlight, while onFail leaves
     * the current one in place.
     */
    var onSelectListener: ((index: Int, updateCallback: IEstimatePersonSelectCallback) -> Unit)? = null

    companion object {
        const val defaultIndex = 0
    }

    // 更新选中状态
    private fun updateSelectState(textView: TextView, selectedText: String, isRollback: Boolean) {
        // Every child is reset before the target is highlighted, so only one chip stays selected.
        // Each child must be a TextView or the cast fails.
        for (i in 0 until childCount) {
            val tv = getChildAt(i) as TextView
            setNormalStyle(tv)
        }
        setSelectedStyle(textView)
    }

    /**
     * 设置数据并处理选中状态
     */
    fun setData(dataList: List<String>, defaultSelect: String = dataList.firstOrNull().orEmpty()) {
        // Old chips are dropped on every call, so any earlier selection is lost.
        removeAllViews()
        if (dataList.isEmpty()) return

        dataList.forEachIndexed { index, text ->
            val textView = TextView(context).apply {
                this.text = text
                textSize = 9f
                gravity = Gravity.CENTER
                setPadding(KotlinUtils.dp2px(7.5f), KotlinUtils.dp2px(1.5f), KotlinUtils.dp2px(7.5f), KotlinUtils.dp2px(1.5f))
                background = ContextCompat.getDrawable(context, R.drawable.kf_estimate_person_select_item_bg)

                setOnClickListener {
                    // The index is read at tap time from the chip's current position, not captured
                    // from the loop.
                    onSelectListener?.invoke(indexOfChild(this), object : IEstimatePersonSelectCallback {
                        override fun onSuccess() {
                            updateSelectState(this@apply, text, false)
                        }

                        override fun onFail() {
                        }
                    })
                }

                // 根据默认选中值设置初始状态
                if (text == defaultSelect) {
                    // This runs before addView, so only earlier chips are reset. With duplicates
                    // the last match wins: for A, B, A with default A, the third chip is selected.
                    updateSelectState(this, text, false)
                } else {
                    setNormalStyle(this)
                }
            }


            addView(textView)
        }

    }

    // 设置正常状态样式
    private fun setNormalStyle(textView: TextView) {
        textView.setBackgroundResource(R.drawable.kf_estimate_person_select_item_bg)
        textView.setTextColor(KFSafeOperateUtil.parseColor("#333333"))
    }

    // 设置选中状态样式
    private fun setSelectedStyle(textView: TextView) {
        textView.setBackgroundResource(R.drawable.kf_estimate_person_select_item_checked_bg)
        textView.setTextColor(KFSafeOperateUtil.parseColor("#FF009D"))
    }
}
