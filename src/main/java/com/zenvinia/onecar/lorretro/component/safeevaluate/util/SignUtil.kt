/*
 * Encrypts and decrypts phone numbers with AES and signs timestamps. aesCipher is the single AES
 * entry point, and getEncodePhone checks its result. Encoding builds a per-request key from the
 * remote sign key and a timestamp, while decoding uses the fixed literal key.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.util

import android.annotation.SuppressLint
import android.util.Base64
import com.didi.sdk.util.MD5
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.utils.LogUtil
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

object SignUtil {

    /**
     * Any exception, including a key of unsupported length, is logged and returned as an empty
     * array instead of propagating.
     */
    @SuppressLint("GetInstance")
    fun aesCipher(mode: Int, data: ByteArray, key: ByteArray): ByteArray {
        return try {
            val skeySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES")
            cipher.init(
                mode,
                skeySpec
            )
            cipher.doFinal(data)
        } catch (e: Exception) {
            LogUtil.logDebugRemote("AES error")
            "".toByteArray()
        }
    }

    fun getSignKey() : ByteArray {
        val apolloToggle = Apollo.getToggle("kf_passenger_encode_sign")
        if (apolloToggle.allow()) {
            return apolloToggle.experiment.getStringParam("sign_key", "REPLACE_WITH_KEY")
                .toByteArray()
        }
        return "REPLACE_WITH_KEY".toByteArray()
    }

    @JvmStatic
    fun getDecodePhone(phone: String?): String {
        if(phone.isNullOrBlank()) return ""
        val key = "REPLACE_WITH_KEY".toByteArray()
        return String(aesCipher(Cipher.DECRYPT_MODE, Base64.decode(phone, Base64.NO_WRAP), key))
    }

    @JvmStatic
    fun getEncodePhone(phone: String?, timestamp: String?): String {
        if(phone.isNullOrBlank() || timestamp.isNullOrBlank()) return ""
        val phoneByte = phone.toByteArray()
        // the last 10 chars of the sign key are replaced by the tail of the timestamp's MD5
        val key = try {
            val md5 = MD5.toMD5(timestamp).lowercase()
            val mine = md5.substring(md5.length - 10)
            val signKey = String(getSignKey())
            // Example: a 16-character sign key keeps its first 6 characters and takes the digest's
            // last 10. A key shorter than 10 makes replaceRange throw, so the catch yields an
            // empty key, which SecretKeySpec rejects and aesCipher turns into an empty array.
            signKey.replaceRange(signKey.length - 10, signKey.length, mine)
        } catch (e: Exception) {
            ""
        }.toByteArray()

        val encodeAes = aesCipher(Cipher.ENCRYPT_MODE, phoneByte, key)
        // aesCipher signals failure with an empty array, so this case is tracked as an encode
        // failure.
        if("".toByteArray() contentEquals encodeAes) {
            KotlinKit.asTrackEvent("kf_encode_fail_sw")
            return phone
        }

        return Base64.encodeToString(encodeAes, Base64.NO_WRAP)
    }

    @JvmStatic
    fun getSign(timestamp: String): String {
        // The signature is the lowercased MD5 of the timestamp with the salt appended.
        return MD5.toMD5(timestamp + "SIGN_SALT").lowercase()
    }
}
