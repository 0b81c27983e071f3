/*
 * Builds and shows one toast when invoked as a function. The factory is the one passed in, then
 * ToastUtil's configured factory, then its default. The message and, for a positive icon resource,
 * the icon go on the created view before a ToastCompat shows it, centred horizontally.
 */
package com.didi.sdk.tools.widgets.toast

import android.view.Gravity
import android.view.View
import com.didi.sdk.business.api.ToastServiceProvider
import com.didi.sdk.tools.imageloader.ImageLoader

internal class PerformShowAction(
    private val msg: String?,
    private val factory: ToastServiceProvider.ToastFactory?,
    private val iconResId: Int?,
    private val duration: Int
) : () -> Unit {

    override fun invoke() {
        // A null message shows nothing.
        msg?.let {
            // Reads ToastUtil's lateinit app context, so this throws if no context has been set
            // yet.
            val tv = (factory?:ToastUtil.getToastFactory() ?:ToastUtil.getDefaultToastFactory()).createToast(ToastUtil.getAppContext())
            tv.textView.text = msg
            // Setting the content description too lets accessibility services read the message
            // aloud.
            tv.textView.contentDescription = msg
            tv.iconView?.let {
                // A null, zero or negative id hides the icon; for example, 0 gives GONE.
                if (iconResId?.takeIf { it > 0 } != null) {
                    ImageLoader.load(ToastUtil.getAppContext(), it, iconResId)
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
            val toast = ToastCompat(ToastUtil.getAppContext())
            toast.duration = duration
            with(toast) {
                view = tv.contentView
                setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
                show()
            }
        }
    }
}
