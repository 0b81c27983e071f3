/*
 * Shows a loading, failed-retry or hidden state over page content. The constructor inflates the
 * layout, keeps references to the shimmer, retry text and error image, and fills the loading image
 * from XML attributes. setStateType then switches which of these children are visible. In the
 * failed state, the reload callback is wired to both the retry text and the whole view.
 */
package com.lorretro.pubmodule.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.lorretro.pubmodule.R

/**
 * 页面加载状态View
 */
class KFPubNetStateView : ConstraintLayout {
    private var shimmerView: ShimmerFrameLayout? = null
    private var retryText: TextView? = null
    private var errorImage: ImageView? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.kf_pub_widget_state_view, this)
        shimmerView = findViewById(R.id.state_view_shimmer)
        val loadingImage = findViewById<ImageView>(R.id.state_view_img)
        retryText = findViewById(R.id.state_view_retry)
        errorImage = findViewById(R.id.state_view_retry_img)

        // Marking the root clickable makes it consume touches, so content underneath cannot be
        // tapped while this view covers it.
        isClickable = true // 根布局可点击

        val a = context.obtainStyledAttributes(attrs, R.styleable.KFPubNetStateView, 0, 0)
        try {
            // A loading_img drawable wins; only when it is absent is the loading_img_url string
            // handed to the image loader instead.
            a.getDrawable(R.styleable.KFPubNetStateView_loading_img)?.apply {
                loadingImage?.setImageDrawable(this)
            } ?: a.getString(R.styleable.KFPubNetStateView_loading_img_url).apply {
                loadingImage?.let { img ->
                    ConstantKit.loadImage(context, this, img)
                }
            }
        } finally {
            // Recycling in finally releases the typed array even if reading an attribute throws.
            a.recycle()
        }
    }

    /**
     * Moves only the retry text, and only when its params are ConstraintLayout params; otherwise
     * the call has no effect.
     */
    fun setBias(verticalBias: Float) {
        (retryText?.layoutParams as? LayoutParams)?.apply {
            this.verticalBias = verticalBias
        }
    }

    fun setFailRetryState(retryText: String?, errorImg: String?, callback: (() -> Unit)? = null) {
        showFailRetry(retryText, errorImg, callback)
    }

    fun setStateType(type: StateViewType, callback: (() -> Unit)? = null) {
        // StateViewEmptyData matches no branch and leaves the view unchanged.
        when (type) {
            StateViewType.StateViewLoading -> {
                visibility = View.VISIBLE
                shimmerView?.visibility = View.VISIBLE
                retryText?.visibility = View.GONE
                errorImage?.visibility = View.GONE
            }
            // Passing nulls gives the default message and the default no-network image.
            StateViewType.StateViewFailRetry -> showFailRetry(null, null, callback)
            // Only the root is hidden; the children keep their visibility, which StateViewLoading
            // resets when it is next used.
            StateViewType.StateViewHide -> visibility = View.GONE
            else -> {}
        }
    }

    private fun showFailRetry(text: String?, img: String?, reloadCallback: (() -> Unit)?) {
        // INVISIBLE rather than GONE keeps the shimmer's space in the layout. The root's own
        // visibility is not touched, so after StateViewHide the failed state stays hidden.
        shimmerView?.visibility = View.INVISIBLE


        // 网络重试文案
        retryText?.apply {
            visibility = View.VISIBLE
            setTextOrDefault(text, "网络加载失败，请点击重试")
            // Each call replaces the previous listener; a null callback leaves the tap doing
            // nothing.
            setOnClickListener {
                reloadCallback?.invoke()
            }
        }

        // 网络错误图片
        errorImage?.apply {
            val defaultImg = ConstantKit.asString(R.string.img_kf_ic_default_no_network)
            visibility = View.VISIBLE
            // A null or empty URL falls back to the default no-network image string.
            this@KFPubNetStateView.context?.let { ctx ->
                ConstantKit.loadImage(ctx, img?.takeIf { it.length > 0 } ?: defaultImg, this)
            }
            // 整个状态View可点击重试
            this@KFPubNetStateView.setOnClickListener {
                // The root listener catches taps outside the retry text, which has its own
                // listener with the same callback.
                reloadCallback?.invoke()
            }
        }
    }
}
