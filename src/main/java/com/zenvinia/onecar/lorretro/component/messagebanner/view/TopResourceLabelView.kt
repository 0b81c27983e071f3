/*
 * Renders a NewUserEmotion as a label with an icon, a title, a subtitle and a background image,
 * each loaded or hidden from the model's fields. bindEmotion runs the icon, text and background
 * binders in that order and then keeps the model. A null model hides the icon, title and subtitle
 * but leaves the current background. A title with a link becomes clickable: a tap records a
 * tracking event with the user type and opens the link as an H5 page, and the title gets a
 * trailing drawable.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.sdk.misconfig.model.NewUserEmotion
import com.zenvinia.sdk.openH5

class TopResourceLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val root = LayoutInflater.from(context).inflate(R.layout.c_banner_top_resource_label, this, true)
    private val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    private val tvTitle: TextView = root.findViewById(R.id.tv_title)
    private val tvSubTitle: TextView = root.findViewById(R.id.tv_sub_title)
    private val ivBg: ImageView = root.findViewById(R.id.iv_bg)
    private var emotion: NewUserEmotion? = null

    fun bindEmotion(emotion: NewUserEmotion?) {
        loadIcon(emotion?.icon)
        bindText(emotion)
        loadBackground(emotion)
        this.emotion = emotion
    }

    private fun loadIcon(url: String?) {
        // A blank or null URL hides the icon, so a rebind without an icon clears the old one from
        // view.
        if (!url.isNullOrBlank()) {
            Glide.with(context).load(url).into(ivIcon)
            ivIcon.visibility = View.VISIBLE
        } else {
            ivIcon.visibility = View.GONE
        }
    }

    private fun bindText(emotion: NewUserEmotion?) {
        if (!emotion?.title.isNullOrBlank()) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = emotion?.title
            // Both branches reset the end drawable and click listener, so rebinding from a linked
            // model to an unlinked one leaves no stale action.
            if (!emotion?.linkUrl.isNullOrBlank()) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        LorreTroOmegaHelper.trackEventWithParams(
                            "kf_new_benefit_skin_ck",
                            mapOf("user_type" to emotion?.userType, "type" to null)
                        )
                        // linkUrl was checked as non-blank when binding, and the click reads the
                        // same captured model.
                        context.openH5(emotion?.linkUrl!!)
                    }
                })
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.kf_ic_more_new_user, 0)
            } else {
                // Drawable id 0 removes the end drawable.
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                tvTitle.setOnClickListener(null)
            }
        } else {
            tvTitle.visibility = View.GONE
        }
        // The subtitle is independent of the title; it shows even when the title is hidden.
        if (!emotion?.subTitle.isNullOrBlank()) {
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.text = emotion?.subTitle
        } else {
            tvSubTitle.visibility = View.GONE
        }
    }

    private fun loadBackground(emotion: NewUserEmotion?) {
        // A blank or null bgUrl skips loading, so the previous background stays.
        if (!emotion?.bgUrl.isNullOrBlank()) {
            Glide.with(context).load(emotion?.pullUpBgUrl).placeholder(R.drawable.kf_banner_resource_bg).error(R.drawable.kf_banner_resource_bg).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The drawable is set as ivBg's background, not as its image source.
                    ivBg.background = resource
                }

                // Nothing happens when the request is cleared, so the last drawable stays as the
                // background.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }
}
