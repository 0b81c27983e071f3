/*
 * A FrameLayout that always holds exactly one child: a looping Lottie animation when the URL ends
 * in ".json", ignoring case, or otherwise a Glide-loaded ImageView. Each load builds a new
 * full-size view and removes the previous one. The constructor starts with the placeholder
 * drawable showing.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.didi.sdk.util.TextUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import java.util.Locale

/**
 * 封装网络图片加载，支持常规图片、lottie动画
 */
class NetImageViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        // The empty URL takes the branch that sets the placeholder resource directly, with no
        // Glide request.
        this.loadStaticImage("", R.drawable.kf_placeholder)
    }

    fun setImageUrl(imageUrl: String?, @DrawableRes placeholder: Int) {
        // For example, "…/anim.JSON" lowercases to end in ".json" and loads as Lottie. A null URL
        // gives null and false, so it goes to the static path, which shows the placeholder.
        if (imageUrl?.lowercase(Locale.getDefault())?.endsWith(".json") == true) {
            loadLottie(imageUrl, placeholder)
        } else {
            loadStaticImage(imageUrl, placeholder)
        }
    }

    private fun loadStaticImage(imageUrl: String?, placeholder: Int) {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        if(!TextUtil.isEmpty(imageUrl)) {
            // The same placeholder is shown while loading and kept if the request fails.
            Glide.with(context).load(imageUrl)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView)
        }else{
            imageView.setImageResource(placeholder)
        }

        // All children are removed before adding, so only the newest view stays in the container.
        this.removeAllViews()
        this.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun loadLottie(url: String?, placeholder: Int) {
        val lottieAnimationView = LottieAnimationView(context)
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        // The placeholder stays visible until the composition arrives. On failure only a debug log
        // is written, so the placeholder remains.
        lottieAnimationView.setImageResource(placeholder)
        LottieCompositionFactory.fromUrl(context, url, null)
            .addListener {
                LogUtil.logDebug("WaitRspCardView lottie load success")
                // The composition is applied, then played with the INFINITE repeat count set
                // above.
                lottieAnimationView.setComposition(it);
                lottieAnimationView.playAnimation()
            }
            .addFailureListener {
                LogUtil.logDebug("WaitRspCardView lottie load fail")
            }
        this.removeAllViews()
        this.addView(lottieAnimationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
