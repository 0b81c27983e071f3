/*
 * Opens the system contact picker from a FragmentActivity and reports the picked contact to the
 * caller as a map with the keys name and phone.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.zenvinia.sdk.thanos.inlineactivityresult.ActivityResultListener
import com.zenvinia.sdk.thanos.inlineactivityresult.InlineActivityResult
import com.zenvinia.sdk.util.ContactUtils

object AddressBookUtil {
    @JvmStatic
    fun getAddressBook(context: Context?, callback: (Map<String, Any?>) -> Unit) {
        // Any other context, null included, returns at once and the callback is never called.
        if (context is FragmentActivity) {
            ContactUtils.getContactIntent().let {
                // If launching the picker throws, the exception is swallowed, so the caller gets
                // no answer.
                try {
                    InlineActivityResult
                        .from(context)
                        .startForResult(it, ActivityResultListener { resultCode, data ->
                            // A picked contact comes back as its name and phone number.
                            val uri = data?.data
                            // A cancelled pick or a result without a URI ends here without calling
                            // the callback.
                            if (resultCode == android.app.Activity.RESULT_OK && uri != null) {
                                ContactUtils.queryContacts(uri, context)?.let { (name, phone) ->
                                    callback(mapOf("name" to name, "phone" to phone))
                                }
                            }
                        })
                } catch (e: Exception) {

                }
            }
        }
    }
}
