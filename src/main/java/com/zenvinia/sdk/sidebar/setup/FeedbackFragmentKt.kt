/*
 * Request codes that route permission and picker results back to FeedbackFragment.
 */
@file:JvmName("FeedbackFragmentKt")

package com.zenvinia.sdk.sidebar.setup

internal const val REQUEST_CODE_SELECT_FILE = 0x01
internal const val REQUEST_CODE_STORAGE = 0x02
