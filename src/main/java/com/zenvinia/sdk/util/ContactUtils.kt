/*
 * Builds a pick intent for phone-number entries and reads the name and number from the URI the
 * picker returns. queryContacts walks the cursor rows, keeping the last values read, then
 * normalizes the number before pairing it with the name.
 */
package com.zenvinia.sdk.util

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

import kotlin.Pair
import kotlin.jvm.JvmStatic

object ContactUtils {

    /**
     * @Description intent for picking a contact's phone number
     * @return Intent
     */
    @JvmStatic
    fun getContactIntent(): Intent {
        // ACTION_PICK with the phone data MIME type makes the picker offer individual phone
        // numbers.
        val contentIntent = Intent(Intent.ACTION_PICK)
        contentIntent.addCategory(Intent.CATEGORY_DEFAULT)
        contentIntent.type = "vnd.android.cursor.dir/phone_v2"
        return contentIntent
    }

    /**
     * @Description query contact
     * @Params uri
     * @return Pair<String, String> :  username, phone
     */
    @JvmStatic
    fun queryContacts(uri: Uri, context: Context = ContextUtils.getApplicationContext()): Pair<String, String>? {
        try {
            // A null cursor returns null; any exception afterwards, such as a missing column, is
            // caught and also yields null.
            val cursor: Cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null
            var userName = ""
            var telNo = ""
            cursor.use {
            while (cursor.moveToNext()) {
                userName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                telNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                if (telNo.isBlank()) {
                    break
                }
            }
            }

            if (telNo.isNotEmpty()) {
                // Dashes become spaces and then all spaces are removed, so "555-12 34" becomes
                // "5551234". A blank result returns null.
                telNo = telNo.replace("-", " ").replace(" ", "")
            }
            return if (telNo.isBlank()) null else Pair(userName, telNo)
        } catch (ignore: Exception) {
        }
        return null
    }

}
