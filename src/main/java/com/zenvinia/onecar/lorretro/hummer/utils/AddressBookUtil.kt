/*
 * Lets a caller pick a contact from the system picker and receive it as a map with "name" and
 * "phone" keys. The intent comes from ContactUtils and is started through InlineActivityResult,
 * and the returned URI is queried back into a name and a phone.
 */
package com.zenvinia.onecar.lorretro.hummer.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.zenvinia.sdk.thanos.inlineactivityresult.ActivityResultListener
import com.zenvinia.sdk.thanos.inlineactivityresult.InlineActivityResult
import com.zenvinia.sdk.util.ContactUtils

object AddressBookUtil {
    /**
     * Opens the contact picker; the result is delivered to [callback].
     */
    @JvmStatic
    fun getAddressBook(context: Context?, callback: (Map<String, Any>) -> Unit) {
        // Any other context, null included, returns without opening the picker or calling
        // callback.
        if (context is FragmentActivity) {
            val intent = ContactUtils.getContactIntent()
            try {
                InlineActivityResult.from(context).startForResult(
                    intent,
                    ActivityResultListener { resultCode, data ->
                        // A picked contact comes back as its name and phone number.
                        val uri = data?.data
                        // A cancelled pick, a missing URI or a null query result never reaches
                        // callback.
                        if (resultCode == android.app.Activity.RESULT_OK && uri != null) {
                            ContactUtils.queryContacts(uri, context)?.let { (name, phone) ->
                                callback(mapOf("name" to name, "phone" to phone))
                            }
                        }
                    }
                )
            } catch (e: Exception) {
            }
        }
    }
}
