/*
 * Drives a notice panel inside the given view. Each show method picks an icon and a title for
 * render, which fills the views, reveals the panel and then reports through handleOnShown. dismiss
 * hides the panel and reports through handleOnDismiss. The holder listens to its own retry button
 * and passes each tap to the view model as stopRefresh(false).
 */
package com.zenvinia.driver.register

import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleObserver

import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.rider.R

class ErrorViewHolder(
    val view: View,
    private var viewModel: RegisterGuideViewModel?,
    private val handleOnShown: (fromRetry: Boolean) -> Unit,
    private val handleOnDismiss: (fromClick: Boolean) -> Unit
) : View.OnClickListener, LifecycleObserver {

    /**
     * These views are looked up during construction and stored in non-null properties, so the
     * layout must contain the icon and retry button ids.
     */
    private val iconView: ImageView = view.findViewById(R.id.noticeIconView)

    /**
     * This view is nullable, so a layout without a title view still renders and render simply
     * skips the title.
     */
    private val titleView: KfTextView? = view.findViewById(R.id.noticeTitleView)

    private val retryBtn: KfTextView = view.findViewById<KfTextView>(R.id.noticeRetryBtn).apply {
        setOnClickListener(this@ErrorViewHolder)
    }

    fun showNetError(fromRetry: Boolean) {
        render(R.drawable.ic_register_guide_error, getStringRes(R.string.register_guide_net_err), null, fromRetry)
    }

    fun showEmpty(fromRetry: Boolean) {
        render(
            R.drawable.ic_register_guide_empty,
            getStringRes(R.string.order_selector_tips_title_no_order),
            null, fromRetry
        )
    }

    fun showNoOrder(fromRetry: Boolean) {
        render(
            R.drawable.ic_register_guide_empty,
            getStringRes(R.string.order_selector_tips_title_no_order),
            null, fromRetry
        )
    }

    /**
     * A blank or null title hides the title view instead of showing empty text, and the shown
     * callback runs only after every view is set.
     */
    private fun render(iconRes: Int, title: String?, btn: String?, fromRetry: Boolean) {
        iconView.setImageResource(iconRes)
        titleView?.run {
            if (TextUtil.isBlank(title)) {
                visibility = View.GONE
            } else {
                text = title
                visibility = View.VISIBLE
            }
        }
        retryBtn.run {
            text = getStringRes(R.string.retry)
            setViewVisibility(true, this@ErrorViewHolder.view)
        }
        handleOnShown.invoke(fromRetry)
    }

    fun dismiss(fromClick: Boolean) {
        setViewVisibility(false, view)
        handleOnDismiss.invoke(fromClick)
    }

    /**
     * With no view model attached, the tap does nothing.
     */
    override fun onClick(v: View?) {
        viewModel?.stopRefresh(false)
    }

}
