@file:JvmName("ViewExKt")

package com.didi.map.flow.scene.waitRsp.view.animationEx

import android.graphics.Bitmap
import android.view.View
import com.didi.hawaii.utils.BitmapUtil

/**
 * Draws the view at its natural size into a new bitmap; null when it measures to nothing.
 */
fun View.convertViewToBitmap(): Bitmap? = BitmapUtil.convertViewToBitmap(this)
