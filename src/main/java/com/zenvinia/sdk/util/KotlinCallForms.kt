/*
 * Stands in for the missing plain-call forms of util helpers of package com.zenvinia.sdk.util
 * (validGlide(context), asColorWithDefault(text, default), getMainScope(fragment)) and the
 * small extensions getDp / isNotNullOrEmpty that callers import from here.
 */
@file:OptIn(ExperimentalContracts::class)

package com.zenvinia.sdk.util

import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.CoroutineScope
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Glide for the context, or null for a null context or a destroyed activity. */
fun validGlide(context: Context?): RequestManager? = context.validGlide()

/** The colour the text names ("#RRGGBB"), else the default. */
fun asColorWithDefault(colorText: String?, defaultColor: Int): Int = colorText.asColorWithDefault(defaultColor)

/** The fragment's main-thread coroutine scope (cancelled with the fragment). */
fun getMainScope(fragment: Fragment): CoroutineScope = fragment.mainScope

/** This many dp in whole pixels. */
fun Int.getDp(): Int = this.dp

fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return this != null && this.isNotEmpty()
}

fun Collection<*>?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return this != null && this.isNotEmpty()
}
