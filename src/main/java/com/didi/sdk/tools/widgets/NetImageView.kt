package com.didi.sdk.tools.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.didi.sdk.tools.imageloader.ImageLoader

/** Stands in for the driver SDK's image view that shows a picture from a URL (through ImageLoader). */
open class NetImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Loads url with the placeholder and error images (0 = none). When this view is itself a
     * DisplayCallback and no callback is given, it receives the result.
     */
    @JvmOverloads
    fun loadImage(
        url: String?, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = 0,
        circle: Boolean = false, callback: ImageLoader.DisplayCallback? = null
    ) {
        val cb = callback ?: (this as? ImageLoader.DisplayCallback)
        ImageLoader.load(
            context, this, url, placeholder, error,
            if (circle) ImageLoader.Circle() else null, null, cb
        )
    }
}
