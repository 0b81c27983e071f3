package com.didi.sdk.walknavigationline.util

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.didi.common.map.model.LatLng

class CommonUtil {
    companion object {
        /** Converts points of the Didi map to the common map's LatLng, keeping their order. */
        @JvmStatic
        fun convertToCommonLatLngs(points: List<com.didi.map.outer.model.LatLng>?): List<LatLng> {
            val result = ArrayList<LatLng>()
            points?.forEach { result.add(LatLng(it.latitude, it.longitude)) }
            return result
        }

        /** Draws a view that is not attached to a window into a bitmap of its natural size. */
        @JvmStatic
        fun convertViewToBitmap(view: View?): Bitmap? {
            if (view == null) {
                return null
            }
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(spec, spec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
                return null
            }
            val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            return bitmap
        }
    }
}
