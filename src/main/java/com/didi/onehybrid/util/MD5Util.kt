package com.didi.onehybrid.util

import java.security.MessageDigest

/** The MD5 of a text as lowercase hex (null for null text). */
object MD5Util {
    @JvmStatic
    fun md5(text: String?): String? {
        if (text == null) return null
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
