/*
 * Callback that receives a SparseArray of strings and a background flag.
 */
package com.lorretro.libdynamic.utils

import android.util.SparseArray

/**
 * 定义onActivityChanged方法，监听栈改变
 */
interface OnBackgroundObserver {
    fun onActivityChanged(stack: SparseArray<String>, background: Boolean)
}
