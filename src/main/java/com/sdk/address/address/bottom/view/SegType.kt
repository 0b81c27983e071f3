/*
 * Marker annotation with no members, retained only in source.
 */
package com.sdk.address.address.bottom.view

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SegType
