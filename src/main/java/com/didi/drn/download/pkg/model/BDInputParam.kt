/*
 * Immutable inputs: an Android context, a DRN version string, an online flag and an
 * IBDParamProvider.
 */
package com.didi.drn.download.pkg.model

import android.content.Context
import androidx.annotation.Keep

@Keep
data class BDInputParam(    // todo：上下文是否放到bundledownload sdk中？
    val context: Context,
    val drnVersion: String,
    val isOnline: Boolean,
    val ibdParamProvider: IBDParamProvider
)
