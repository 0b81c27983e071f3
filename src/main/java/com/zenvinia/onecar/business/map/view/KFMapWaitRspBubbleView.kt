/*
 * Shows the map bubble used while waiting for a response: a title plus an optional picture with a
 * guide label, loaded through Glide. bindPicData starts the picture load and wires the click. The
 * guide label is updated only from inside the image callback, after the picture has arrived.
 */
package com.zenvinia.onecar.business.map.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.getBarlowFont
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.getDp
import com.zenvinia.sdk.util.validGlide

class KFMapWaitRspBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val rootLayout: View
    private val leftPic: ImageView
    private val leftPicGuide: ImageView
    val titleText: TextView

    init {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.kf_map_wait_bubble_view, this, true)
        leftPic = rootLayout.findViewById(R.id.wait_left_pic)
        leftPicGuide = rootLayout.findViewById(R.id.wait_pic_guide)
        titleText = rootLayout.findViewById(R.id.wait_info_title)
        setPadding(0, 0, 0, 5.getDp())
    }

    fun bindPicData(picUrl: String?, picGuideUrl: String?, clickListener: (()->Unit)?) {
        // A blank picUrl hides both images but leaves any earlier click listener on the hidden
        // picture. Only picUrl is checked with isNullOrBlank, so a whitespace-only picGuideUrl
        // still counts as present.
        if (picUrl.isNullOrBlank()) {
            leftPic.visibility = View.GONE
            leftPicGuide.visibility = View.GONE
        } else {
            // If validGlide() returns null, the safe calls skip the load and leftPic is still made
            // visible below, without a new image. If the load fails, onResourceReady never runs
            // and the guide label keeps its previous visibility.
            context.validGlide()?.load(picUrl)?.into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    leftPic.setImageDrawable(resource)
                    // The guide label is only loaded once the main picture is ready
                    if (picGuideUrl.isNullOrEmpty()) {
                        leftPicGuide.visibility = View.GONE
                    } else {
                        ConstantKit.loadImage(context, picGuideUrl, leftPicGuide)
                        leftPicGuide.visibility = View.VISIBLE
                    }
                }

                // Drops the drawable when Glide clears the request, so the view no longer holds a
                // resource that Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    leftPic.setImageDrawable(null)
                }
            })
            // Made visible immediately, before the image has arrived.
            leftPic.visibility = View.VISIBLE
            leftPic.setOnClickListener {
                if (Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                clickListener?.invoke()
            }
        }
    }

    fun setText(text: String?) {
        titleText.highLight(text, 0, 0, getBarlowFont())
    }
}
