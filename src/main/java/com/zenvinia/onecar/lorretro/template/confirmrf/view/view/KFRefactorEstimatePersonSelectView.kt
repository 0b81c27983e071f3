/*
 * Builds a row of small text chips, one per string, with one shown as selected. A chip click does
 * not move the highlight by itself: it passes the chip's index and a callback to onSelectListener,
 * and the highlight moves only when that callback's onSuccess is called. setData rebuilds every
 * chip each time and applies the first highlight to defaultSelect.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.sdk.util.KotlinUtils

class KFRefactorEstimatePersonSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With no listener set, a click changes nothing, because styles only change through the
     * callback.
     */
    var onSelectListener: ((index: Int, call: IEstimatePersonSelectCallback) -> Unit)? = null

    private fun setNormalStyle(view: TextView) {
        view.setBackgroundResource(R.drawable.kf_estimate_person_select_item_bg)
        view.setTextColor(KFSafeOperateUtil.parseColor("#333333"))
    }

    private fun setSelectedStyle(view: TextView) {
        view.setBackgroundResource(R.drawable.kf_estimate_person_select_item_checked_bg)
        view.setTextColor(KFSafeOperateUtil.parseColor("#FF009D"))
    }

    /**
     * Defaults to the first item. Children are removed before the empty check, so an empty list
     * leaves the row blank.
     */
    fun setData(dataList: List<String>, defaultSelect: String = dataList.firstOrNull() ?: "") {
        removeAllViews()
        if (dataList.isEmpty()) {
            return
        }
        dataList.forEach {
            val item = it
            val view = TextView(context).apply {
                text = item
                textSize = 9f
                gravity = Gravity.CENTER
                setPadding(
                    KotlinUtils.dp2px(7.5f),
                    KotlinUtils.dp2px(1.5f),
                    KotlinUtils.dp2px(7.5f),
                    KotlinUtils.dp2px(1.5f)
                )
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.kf_estimate_person_select_item_bg
                )

                // 选中结果由回调确认后再刷新样式
                setOnClickListener {
                    // indexOfChild is evaluated at click time and gives the chip's current
                    // position among this row's children.
                    onSelectListener?.invoke(
                        indexOfChild(this),
                        SelectCallback(this@KFRefactorEstimatePersonSelectView, this, item)
                    )
                }

                // The matching chip resets every chip added so far before it highlights itself.
                // For example, with [A, B, A] and A as the default, only the third chip ends up
                // selected.
                if (item == defaultSelect) {
                    for (i in 0 until childCount) {
                        setNormalStyle(getChildAt(i) as TextView)
                    }
                    setSelectedStyle(this)
                } else {
                    setNormalStyle(this)
                }
            }

            addView(view)
        }
    }

    private class SelectCallback(
        private val selectView: KFRefactorEstimatePersonSelectView,
        private val selectedItem: TextView,
        private val item: String
    ) : IEstimatePersonSelectCallback {

        /**
         * Resets every chip and then highlights the clicked one, so exactly the clicked chip is
         * left selected.
         */
        override fun onSuccess() {
            for (i in 0 until selectView.childCount) {
                selectView.setNormalStyle(selectView.getChildAt(i) as TextView)
            }
            selectView.setSelectedStyle(selectedItem)
        }

        /**
         * A failed selection leaves the current highlight as it is.
         */
        override fun onFail() {}
    }

    companion object {
        private const val defaultValue = 0
    }
}
