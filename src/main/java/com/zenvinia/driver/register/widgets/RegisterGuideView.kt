/*
 * A FrameLayout that stacks a header image (ClipNetImageView, loaded by Glide) behind one content
 * view chosen from the registration status. bind loads the image and swaps in either
 * RegisterGuideUnregisteredView or RegisterGuideAccessView. Each swap removes the previous
 * content, adds the new one below a fixed top margin, and registers this view as a one-shot
 * pre-draw listener. When that listener runs, the content has been laid out, so it sets the image
 * height to the content height plus the margin and records the content height in
 * contentViewHeight.
 */
package com.zenvinia.driver.register.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.didi.sdk.tools.utils.StatusBarUtils
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.register.RegisterGuideConstants
import com.zenvinia.driver.register.getDimenPixelSize
import com.zenvinia.rider.R

class RegisterGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnPreDrawListener {

    private var registerInfo: RegisterGuideActivityInfo? = null
    private var contentView: View? = null

    /**
     * Created with this view's attrs and added first, so it sits behind the content. It keeps
     * wrap-content height until onPreDraw gives it an explicit height.
     */
    private val clipImageView = ClipNetImageView(context, attrs, defStyleAttr).also {
        it.visibility = View.GONE
        it.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Sum of the 44dp dimension and the status bar height. It is used both as the content's top
     * margin and as minimumHeight, so the view is never shorter than this gap.
     */
    val contentViewTopMargin = getDimenPixelSize(R.dimen._44_dp) + StatusBarUtils.getStatusBarHeight(context)

    /**
     * Starts equal to the margin. After each pre-draw pass it holds the content height alone, or 0
     * when there is no visible content.
     */
    var contentViewHeight: Int = contentViewTopMargin

    init {
        minimumHeight = contentViewTopMargin
        addView(clipImageView)
    }

    fun bind(info: RegisterGuideActivityInfo?, protocolLink: String?, checkProtocolHint: String?): Any {
        // A null info, or one equal to registerInfo, hides both the image and the content and
        // returns Unit instead of the info.
        if (info == null || info == registerInfo) {
            clipImageView.visibility = View.GONE
            contentView?.visibility = View.GONE
            return Unit
        }

        // The bitmap is loaded from info.pendingText, and the header drawable is shown as a
        // placeholder while it loads.
        Glide.with(context)
            .asBitmap()
            .load(info.pendingText)
            .placeholder(R.drawable.pic_register_guide_header_bg)
            .into(clipImageView)


        // A status matching none of the four listed values keeps the current content unchanged,
        // but it is still made visible below.
        val status = info.registerStatus
        when {
            status == RegisterGuideConstants.RegisterStatus.UNREGISTERED.value -> {
                showUnregistered(info, protocolLink, checkProtocolHint)
                TheOneOmegaUtil.trackPageSwitch("未提交过三证")
            }
            status == RegisterGuideConstants.RegisterStatus.ACCESSING.value ||
                    status == RegisterGuideConstants.RegisterStatus.ACCESS_FAIL.value ||
                    status == RegisterGuideConstants.RegisterStatus.REGISTERED.value -> {
                // Each access-type status reports its own page-switch label before the same access
                // view is shown.
                if (info.registerStatus == RegisterGuideConstants.RegisterStatus.ACCESSING.value) {
                    TheOneOmegaUtil.trackPageSwitch("审核中")
                }
                if (info.registerStatus == RegisterGuideConstants.RegisterStatus.ACCESS_FAIL.value) {
                    TheOneOmegaUtil.trackPageSwitch("审核不通过")
                }
                if (info.registerStatus == RegisterGuideConstants.RegisterStatus.REGISTERED.value) {
                    TheOneOmegaUtil.trackPageSwitch("审核通过")
                }
                showAccess(info, protocolLink, checkProtocolHint)
            }
        }
        contentView?.visibility = View.VISIBLE
        clipImageView.visibility = View.VISIBLE
        // Requests a layout pass so the new content gets measured before the pre-draw listener
        // reads its height.
        requestLayout()
        return info
    }

    private fun showUnregistered(
        info: RegisterGuideActivityInfo,
        protocolLink: String?,
        checkProtocolHint: String?
    ) {
        clipImageView.visibility = View.GONE
        // The previous content is removed first, so at most one content view sits beside the
        // image.
        contentView?.run {
            removeView(this)
        }
        contentView = RegisterGuideUnregisteredView(context).bind(info, protocolLink, checkProtocolHint)
        contentView?.run {
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, contentViewTopMargin, 0, 0)
            })
            // Registered on each swap and removed in onPreDraw, so the resize runs once per new
            // content view.
            this@RegisterGuideView.viewTreeObserver.addOnPreDrawListener(this@RegisterGuideView)
        }
    }

    private fun showAccess(
        info: RegisterGuideActivityInfo,
        protocolLink: String?,
        checkProtocolHint: String?
    ) {
        clipImageView.visibility = View.GONE
        contentView?.run {
            removeView(this)
        }
        // Unlike the unregistered view, RegisterGuideAccessView is bound with bindInfo inside
        // apply, because the view itself is what gets stored.
        contentView = RegisterGuideAccessView(context).apply { bindInfo(info, protocolLink, checkProtocolHint) }
        contentView?.run {
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, contentViewTopMargin, 0, 0)
            })
            this@RegisterGuideView.viewTreeObserver.addOnPreDrawListener(this@RegisterGuideView)
        }
    }

    // Stretches the header image to cover the content view once it has been laid out
    override fun onPreDraw(): Boolean {
        // The listener is removed first, so later frames do not repeat the resize.
        viewTreeObserver.removeOnPreDrawListener(this)
        // Content that is missing or not VISIBLE counts as height 0.
        val contentViewHeight = if (contentView == null || contentView?.visibility != View.VISIBLE) 0 else contentView?.height ?: 0
        this.contentViewHeight = contentViewHeight

        // For example, content 500 px tall with a 200 px margin gives an image height of 700 px.
        // The layout is redone only when this differs from the current height.
        val measuredHeight = contentViewHeight + contentViewTopMargin
        if (measuredHeight != clipImageView.layoutParams.height) {
            clipImageView.layoutParams.height = measuredHeight
            clipImageView.visibility = View.VISIBLE
            clipImageView.requestLayout()
            clipImageView.postInvalidate()
        }
        // Returning false cancels the current draw pass, so the frame is drawn again with the
        // resized image.
        return false
    }
}
