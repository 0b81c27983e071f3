/*
 * Turns a Base64 AES-encrypted phone string back into plain text with a fixed key, and yields an
 * empty string when there is nothing to decode.
 */
package com.lorretro.pubmodule.bird.safety.util

import android.util.Base64
import com.zenvinia.onecar.utils.LogUtil
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object SignUtil {
    fun getDecodePhone(phone: String?): String {
        return decrypt("AES_KEY_16_BYTES", phone)
    }

    /**
     * AES解密
     *
     * @param key     秘钥字符串
     * @param content 待解密内容（Base64）
     */
    private fun decrypt(key: String?, content: String?): String {
        // Null, empty or blank input returns an empty string before any key or cipher is built.
        if (content.isNullOrBlank()) {
            return ""
        }
        val sp =
            SecretKeySpec(key!!.toByteArray(), "AES")
        val bDecryptByteContent = Base64.decode(content, Base64.NO_WRAP)
        val cipher: Cipher
        try {
            cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, sp)
            return String(cipher.doFinal(bDecryptByteContent))
        } catch (e: Exception) {
            LogUtil.logDebugRemote("AES error")
        }
        return ""
    }
}
