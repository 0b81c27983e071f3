package com.lorretro.djcar.common.util

import android.view.View
import android.view.ViewGroup

fun HashMap<String, Any?>.filterNullValue(): HashMap<String, Any?> {
    values.removeAll(sequenceOf(null))
    return this
}

//--------start for ViewGroup ext--------

/**
 * 如果没有找到对应的子View，则安全添加
 * index to add a child at the specified position
 */
fun ViewGroup.notContainsAndSafeAddView(
    childView: View?,
    lp: ViewGroup.LayoutParams?,
    index: Int = -1
) {
    if (childView == null) return
    if (indexOfChild(childView) == -1) {
        safeAddView(childView, lp, index)
    }
}

/**
 * 实现kotlin扩展函数空判断
 * @return block返回值或者null
 */
inline infix fun <T : Any, R> T?.runIfNotNull(block: (T) -> R): R? {
    return if (this != null) {
        block(this)
    } else {
        null
    }
}

/**
 * 安全添加
 * 若View已被添加，则先从原位置移除再添加到新位置
 * index to add a child at the specified position
 */
fun ViewGroup.safeAddView(childView: View?, lp: ViewGroup.LayoutParams?, index: Int = -1) {
    if (childView == null) return
    if (childView.parent != null) {
        (childView.parent as? ViewGroup)?.removeView(childView)
    }
    if (index != -1) {
        addView(childView, index, lp)
    } else addView(childView, lp)
}
//--------end ViewGroup ext--------

//--------start time ext--------
fun second2Min(second: Int): String {
    return when {
        second < 60 -> {
            "00:" + String.format("%1$02d", second)
        }

        else -> {
            val minutes = second / 60
            val seconds = second % 60
            if (minutes >= 1) {
                "${String.format("%1$02d", minutes)}:${String.format("%1$02d", seconds)}"
            } else {
                "$second"
            }
        }
    }
}
