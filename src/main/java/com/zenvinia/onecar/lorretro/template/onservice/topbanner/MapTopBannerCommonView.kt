/*
 * Fills a banner row from a MapTopBannerModel and reports taps on its button and close icon.
 * bindData picks the background, shows or hides the icon, close icon, title and button, stores the
 * model, and makes the container visible after the next layout pass. onClick forwards the stored
 * model and an action code to the listener set by setOnServiceTopBannerClickListener, so taps
 * report nothing until both have run. setContainerMargin changes only the container's outer
 * margins.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.Action
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.sdk.util.ActivityCompatUtils

class MapTopBannerCommonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    //默认值
    companion object {
        /**
         * Margin argument meaning "no margin": setContainerMargin maps it straight to 0 px instead
         * of converting it.
         */
        const val DEFAULT_VALUE = 0
    }

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_map_top_banner_common, this)

    private val bannerView = rootView.findViewById<LinearLayout>(R.id.map_top_banner_common_view)

    private val iconView = rootView.findViewById<ImageView>(R.id.map_top_banner_icon)

    private val closeIconView = rootView.findViewById<ImageView>(R.id.map_top_banner_close_icon)

    private val contentView = rootView.findViewById<TextView>(R.id.map_top_banner_content)

    private val buttonView = rootView.findViewById<TextView>(R.id.map_top_banner_btn)

    private var clickListener: OnServiceTopBannerClickListener? = null

    /**
     * Set by bindData and read by onClick, so taps before the first bind do nothing.
     */
    private var bannerModel: MapTopBannerModel? = null

    fun bindData(model: MapTopBannerModel) {
        //背景
        (context as? Activity)?.let {
            if (!ActivityCompatUtils.isDestroyed(it)) {
                if (model.bgUrl.isNullOrEmpty() || "null" == model.bgUrl) {
                    bannerView.background = context.getDrawable(R.drawable.bg_map_top_banner)
                } else {
                    // Loading is asynchronous: the background changes only when onResourceReady
                    // fires, and until then the previous background stays.
                    Glide.with(context).load(model.bgUrl).into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            bannerView.background = resource
                        }
                    })
                }
            } else {
                bannerView.background = context.getDrawable(R.drawable.bg_map_top_banner)
            }
        } ?: context.getDrawable(R.drawable.bg_map_top_banner).apply {
            bannerView.background = this
        }
        //图标
        if (model.icon.isNullOrEmpty() || "null" == model.icon) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            getContext()?.let { ConstantKit.loadImage(it, model.icon, iconView) }
        }
        //关闭图标
        if (model.closeIcon.isNullOrEmpty() || "null" == model.closeIcon) {
            closeIconView.visibility = View.GONE
        } else {
            closeIconView.visibility = View.VISIBLE
            getContext()?.let { ConstantKit.loadImage(it, model.closeIcon, closeIconView) }
        }
        //大标题
        contentView.visibleOrGone(model.title)
        // The title is rendered through getMultiPropertySpan with a PropertyConfig of white, size
        // 10 as its base style.
        contentView?.text = getMultiPropertySpan(model.title, PropertyConfig().apply {
            color = "#FFFFFF"
            fontSize = 10
        })
        //按钮标题
        buttonView.visibleOrGone(model.buttonText)
        buttonView.setOnClickListener(this)
        //关闭事件
        closeIconView.setOnClickListener(this)
        //记录 model
        bannerModel = model
        // Body lost in decompiling (merged lambda): once the content has been laid out, the
        // listener removes itself and the banner is shown.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes it run once per bind instead of on every later
                // layout pass.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bannerView.visibility = View.VISIBLE
            }
        })
    }

    override fun onClick(v: View?) {
        val intId = v?.id
        when (intId) {
            R.id.map_top_banner_btn -> {
                bannerModel?.let {
                    // A null buttonAction falls back to Action.CLOSE's code, so the listener
                    // always receives an Int; the close branch below does the same with
                    // closeAction.
                    clickListener?.onBtnClick(it, it.buttonAction ?: Action.CLOSE.action)
                }
            }
            R.id.map_top_banner_close_icon -> {
                bannerModel?.let {
                    clickListener?.onCloseClick(it, it.closeAction ?: Action.CLOSE.action)
                }
            }
        }
    }

    fun setContainerMargin(leftMarginDp: Int, topMarginDp: Int, rightMarginDp: Int) {
        bannerView.layoutParams.apply {
            // Precondition: the container's layout params must be MarginLayoutParams, or this cast
            // throws.
            this as ViewGroup.MarginLayoutParams
            // Example: leftMarginDp 0 gives 0 px; any other value goes through DimenUtils.dpToPx
            // and is truncated by toInt.
            this.leftMargin = if (leftMarginDp == DEFAULT_VALUE) {
                0f
            } else {
                DimenUtils.dpToPx(leftMarginDp, 0.5f)
            }.toInt()
            this.topMargin = if (topMarginDp == DEFAULT_VALUE) {
                0f
            } else {
                DimenUtils.dpToPx(topMarginDp, 0.5f)
            }.toInt()
            this.rightMargin = if (rightMarginDp == DEFAULT_VALUE) {
                0f
            } else {
                DimenUtils.dpToPx(rightMarginDp, 0.5f)
            }.toInt()
            // Reassigning the params makes the view request a new layout, so the changed margins
            // are applied.
            bannerView.layoutParams = this
        }
    }

    fun setOnServiceTopBannerClickListener(listener: OnServiceTopBannerClickListener) {
        clickListener = listener
    }
}
