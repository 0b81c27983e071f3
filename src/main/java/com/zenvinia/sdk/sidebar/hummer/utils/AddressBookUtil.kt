package com.zenvinia.sdk.sidebar.hummer.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.zenvinia.sdk.thanos.inlineactivityresult.InlineActivityResult
import com.zenvinia.sdk.util.ContactUtils

object AddressBookUtil {
    @JvmStatic
    fun getAddressBook(context: Context?, callback: (Map<String, Any?>) -> Unit) {
        // Any other context, null included, returns without calling the callback.
        if (context is FragmentActivity) {
            ContactUtils.getContactIntent().let {
                // A failure to launch the picker is swallowed, so the callback is never called.
                try {
                    InlineActivityResult
                        .init(context)
                        .startActivityForResult(it, 102, ContactResultListener(context, callback))
                } catch (e: Exception) {

                }
            }
        }
    }
}
