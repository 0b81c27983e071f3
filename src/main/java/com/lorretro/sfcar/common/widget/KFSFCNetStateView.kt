/*
 * Shows a loading shimmer, a tap-to-retry failure state, or nothing, inside a ConstraintLayout
 * inflated from a fixed layout. The constructor looks up the child views once and puts the
 * loading_img attribute onto the shimmer image. setStateType and setFailRetryState then switch
 * which children are visible. Both failure paths go through showFailState, which wires one
 * callback to the retry text and to the whole view.
 */
package com.lorretro.sfcar.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.widgets.shimmer.ShimmerFrameLayout
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.preload.KFSFCImagePreloadImpl

class KFSFCNetStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val shimmerView: ShimmerFrameLayout?
    private val retryView: TextView?
    private val errorImageView: ImageView

    companion object {
        const val DEFAULT_STATE_TYPE = 0
    }

    init {
        inflate(context, R.layout.kf_sfc_widget_state_view, this)
        shimmerView = findViewById<ShimmerFrameLayout>(R.id.state_view_shimmer)
        val shimmerImageView = findViewById<ImageView>(R.id.state_view_img)
        retryView = findViewById<TextView>(R.id.state_view_retry)
        errorImageView = findViewById(R.id.state_view_retry_img)


        // Makes the view take taps in every state, so touches do not fall through to content
        // underneath while loading.
        isClickable = true
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.KFSFCNetStateView, 0, 0)
        try {
            val imgDrawable =
                typeArray.getDrawable(R.styleable.KFSFCNetStateView_loading_img)
            shimmerImageView?.setImageDrawable(imgDrawable)


        } finally {
            // Recycled in finally so the TypedArray is released even if reading the drawable
            // throws.
            typeArray.recycle()
        }
    }

    private fun showFailState(retryText: String?, errorImg: String?, callback: (()->Unit)? ) {

        // INVISIBLE rather than GONE keeps the shimmer's space in the layout.
        shimmerView?.visibility = INVISIBLE



        retryView?.let {
            it.visibility = VISIBLE
            it.setTextOrDefault(retryText, "获取信息失败，点击请重试")
            it.setOnClickListener { callback?.invoke() }
        }

        errorImageView.apply {
            visibility = VISIBLE
            // A null, empty or literal "null" string falls back to the preloaded URL stored under
            // kf_sfc_net_error.
            if (errorImg.isNullOrEmpty() || errorImg =="null") {
                ConstantKit.loadImage(this@KFSFCNetStateView.context, KFSFCImagePreloadImpl.drawableUrlMap["kf_sfc_net_error"], this)
            } else {
                this@KFSFCNetStateView.context?.let { ConstantKit.loadImage(it, errorImg, this) }
            }
        }

        // Tapping anywhere on the view also retries, and a null callback makes the tap do nothing.
        // The view's own visibility is left as it is, so after StateViewHide the failure content
        // stays hidden.
        setOnClickListener { callback?.invoke() }
    }


    /**
     * Edits the retry text's params in place and ignores params of any other type; no layout is
     * requested, so the bias applies at the next layout pass.
     */
    fun setBias(verticalBias: Float) {
        (retryView?.layoutParams as? LayoutParams)?.let {
            it.verticalBias = verticalBias
        }
    }

    fun setFailRetryState(retryText: String?, errorImg: String?,
                  callback: (()->Unit)? = null) {
        showFailState(retryText, errorImg, callback)
    }

    fun setStateType(type: StateViewType, callback: (()->Unit)? = null) {
        when (type) {
            StateViewType.StateViewLoading -> {
                visibility = VISIBLE
                // Clears the whole-view retry listener, so taps during loading are absorbed by
                // isClickable instead of retrying.
                setOnClickListener(null)
                shimmerView?.visibility = VISIBLE
                retryView?.visibility = GONE
                errorImageView.visibility = GONE
            }
            StateViewType.StateViewFailRetry -> {
                showFailState(null, null, callback)
            }

            StateViewType.StateViewHide -> {
                visibility = GONE
            }

            else -> {
            }
        }
    }

}
