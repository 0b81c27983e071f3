/*
 * Holds an immutable navigation target assembled through a fluent Builder. Each Builder setter
 * stores one optional value and returns the same Builder for chaining. build() passes the Builder
 * to the Destination constructor, which copies every current value into read-only properties.
 * Unset values stay null, and the pop-back flag stays false.
 */
package com.zenvinia.sdk.app.navigation

import android.content.Intent
import android.net.Uri
import com.didi.drouter.router.RouterCallback
import com.zenvinia.sdk.app.INavigation

/**
 * 封装导航的目标信息，包含基础导航参数以及监听、回调等
 */
class Destination(builder: Builder) {
    val uri: Uri? = builder.uri
    val uriString: String? = builder.uriString
    val intent: Intent? = builder.intent
    val animation: INavigation.TransactionAnimation? = builder.transactionAnimation
    /**
     * Kept private and read through popBackSelf(), which returns the value captured at build time.
     */
    private val popBackSelf: Boolean = builder.popBackSelf 
    val navigateListener: OneNavigation.INavigateListener? = builder.navigateListener
    val activityCallback: RouterCallback.ActivityCallback? = builder.activityCallback

    fun popBackSelf(): Boolean {
        return popBackSelf
    }

    class Builder {
        var uri: Uri? = null
            private set
        var uriString: String? = null
            private set
        var intent: Intent? = null
            private set
        var transactionAnimation: INavigation.TransactionAnimation? = null
            private set
        var popBackSelf = false
            private set
        var navigateListener: OneNavigation.INavigateListener? = null
            private set
        var activityCallback: RouterCallback.ActivityCallback? = null
            private set

        fun build(): Destination {
            // Builder state is read at this moment. Setter calls made afterwards leave this
            // Destination unchanged but do affect later build() calls on the same Builder.
            return Destination(this);
        }

        fun popBackSelf(popBackSelf: Boolean): Builder {
            this.popBackSelf = popBackSelf
            return this
        }

        fun setActivityCallback(callback: RouterCallback.ActivityCallback): Builder {
            activityCallback = callback
            return this
        }

        fun setIntent(intent: Intent): Builder {
            this.intent = intent
            return this
        }

        fun setNavigateListener(listener: OneNavigation.INavigateListener): Builder {
            navigateListener = listener
            return this
        }

        fun setTransactionAnimation(animation: INavigation.TransactionAnimation): Builder {
            transactionAnimation = animation
            return this
        }

        fun setUri(uri: Uri): Builder {
            this.uri = uri
            return this
        }

        /**
         * The string form goes into uriString and leaves uri untouched, so both overloads can be
         * set on one Builder and both reach the Destination.
         */
        fun setUri(uri: String): Builder {
            this.uriString = uri
            return this
        }
    }
}
