/*
 * Supplies the default toast view: each createToast call builds a new DefaultToastView for the
 * given context.
 */
package com.didi.sdk.tools.widgets.toast

import android.content.Context
import com.didi.sdk.business.api.ToastServiceProvider

class DefaultToastFactory : ToastServiceProvider.ToastFactory {

    /**
     * Returns a fresh view on every call, and no view is cached or reused.
     */
    override fun createToast(context: Context): ToastServiceProvider.ToastFactory.ToastView {
        return newToastView(context)
    }

    @JvmOverloads
    private fun newToastView(
        context: Context
    ): DefaultToastView {
        return DefaultToastView(context)
    }
}
