package com.lorretro.djcar.common.util

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.zenvinia.sdk.app.navigation.OneNavigation

fun gotoNativePage(
    scheme: String,
    params: HashMap<String,Any?>? = hashMapOf(),
    isAddMode:Boolean = true) {
    // Every value must be a type bundleOf accepts, otherwise it throws IllegalArgumentException.
    // Null params give an empty bundle.
    val bundle = bundleOf(*(params ?: hashMapOf()).toList().toTypedArray())
    // The flag is written only when false, so its absence means add mode.
    if (!isAddMode) {
        bundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false)
    }
    val intent = Intent().apply {
        this.putExtras(bundle)
        // An unparsable scheme leaves data unset, but navigation still goes ahead.
        kotlin.runCatching {
            data = Uri.parse(scheme)
        }
    }
    OneNavigation.navigate(intent)
}
