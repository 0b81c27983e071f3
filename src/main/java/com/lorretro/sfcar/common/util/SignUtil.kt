/*
 * Decodes a Base64 string and decrypts the bytes with AES under a fixed key. Blank input, or a
 * failure inside the try block, returns an empty string.
 */
package com.lorretro.sfcar.common.util

import android.util.Base64
import com.zenvinia.onecar.utils.LogUtil
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object SignUtil {
    fun getDecodePhone(phone: String?): String{
        if (phone.isNullOrBlank()) {
            return "";
        }
        // Decoding happens outside the try, so malformed Base64 is not caught here.
        val dsa = Base64.decode(phone, Base64.NO_WRAP)
        try {
            val skey = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES");
            val cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey)
            val plain_text = cipher.doFinal(dsa)
            return String(plain_text)
        } catch (e: Exception) {
            LogUtil.logDebugRemote("AES error")
            return ""
        }
    }
}
