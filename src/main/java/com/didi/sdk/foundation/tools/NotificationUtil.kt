/*
 * Describes a notification through the mutable Data class, with defaults supplied by
 * AppInfoService and fixed channel names. The companion caches the application context lazily.
 */
package com.didi.sdk.foundation.tools

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService

@Suppress("unused")
class NotificationUtil {
    companion object {
        private val appContext: Context by lazy {
            ContextProviderService.getInstance().context
        }
    }

    /**
     * JvmOverloads lets Java callers omit trailing arguments; the AppInfoService defaults are
     * evaluated on each construction that leaves them out.
     */
    data class Data @JvmOverloads constructor(
        var text: String? = null,
        var autoCancel: Boolean = true,
        @StringRes var flags: Int = 0,
        var id: Int = -1,
        var contentIntent: Intent? = null,
        var targetActivity: Class<out Activity>? = null,
        @DrawableRes var iconResId: Int = AppInfoService.getInstance().iconResId,
        var title: String = AppInfoService.getInstance().getAppName(),
        var channelId: String = "default",
        var channelName: String = "default",
        var channelDescription: String = AppInfoService.getInstance().getAppName(),
        var importance: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            0
        },
        var fullScreenIntent: Intent? = null
    )
}
