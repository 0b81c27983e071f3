/*
 * Holds process-wide toast state in a companion: the application context, an optional custom
 * factory, a default factory and icon resource ids. showToast records the application context of
 * the given context and resets the custom factory to null. getToastFactory then returns null, so
 * PerformShowAction falls back to the default factory.
 */
package com.didi.sdk.tools.widgets.toast

import android.content.Context
import com.didi.sdk.business.api.ToastServiceProvider
import com.zenvinia.rider.R

class ToastUtil private constructor(){

    companion object {

        /**
         * getAppContext throws until setAppContext or showToast has run.
         */
        private lateinit var sAppContext: Context

        private var toastFactory: ToastServiceProvider.ToastFactory? = null

        private val defaultFactory = DefaultToastFactory()

        private val infoIconRes = R.drawable.toast_icon_info
        private val confirmIconRes = R.drawable.toast_icon_confirm
        private val errorIconRes = R.drawable.toast_icon_error

        fun getAppContext(): Context {
            return sAppContext
        }

        fun setAppContext(context: Context) {
            sAppContext = context
        }

        fun clearToastFactory(factory: ToastServiceProvider.ToastFactory?) {
            // Always resets the factory to null, whatever is passed in.
            toastFactory = null
        }

        fun getToastFactory(): ToastServiceProvider.ToastFactory? {
            return toastFactory
        }

        fun getDefaultToastFactory(): DefaultToastFactory = defaultFactory

        @JvmStatic
        @JvmOverloads
        fun showToast(context: Context, factory: ToastServiceProvider.ToastFactory? = null) {
            // Only the application context is stored, so the caller's own context is not kept in
            // static state.
            val appContext = context.applicationContext
            setAppContext(appContext)
            clearToastFactory(null)
        }
    }
}
