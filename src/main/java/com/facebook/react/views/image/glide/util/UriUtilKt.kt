/*
 * Uri extensions that accept null and classify a Uri by its scheme.
 */
@file:JvmName("UriUtilKt")

package com.facebook.react.views.image.glide.util

import android.content.ContentResolver
import android.net.Uri

const val LOCAL_CONTENT_SCHEME = ContentResolver.SCHEME_CONTENT // "content"
const val LOCAL_FILE_SCHEME = ContentResolver.SCHEME_FILE // "file"
const val LOCAL_RESOURCE_SCHEME = "res"

/**
 * A null Uri yields null, so both checks below return false for it.
 */
fun Uri?.getSchemeOrNull(): String? = this?.scheme

fun Uri?.isLocalContentUri(): Boolean = LOCAL_CONTENT_SCHEME == getSchemeOrNull()

fun Uri?.isLocalFileUri(): Boolean = LOCAL_FILE_SCHEME == getSchemeOrNull()
