package com.didi.tools.ultron.loader.util

import java.io.InputStream
import java.security.MessageDigest

object DigestUtils {

    @JvmField
    val HEX_DIGITS =
        charArrayOf()

    /** 计算输入流的 md5 摘要 */
    fun md5Hex(inputStream: InputStream): String {
        val bytes = md5(inputStream)
        val n = bytes.size
        val chars = CharArray(n shl 1)
        var k = 0
        var i = 0
        while (i < n) {
            val byte0 = bytes[i]
            val byte1 = byte0.toInt()
            chars[k++] = HEX_DIGITS[(byte1 and 0xF0) ushr 4]
            chars[k++] = HEX_DIGITS[byte1 and 0xF]
            i += 1
        }
        return String(chars)
    }

    /** 计算输入流的 md5 摘要 */
    fun md5(inputStream: InputStream): ByteArray {
        val buf = ByteArray(1024)
        val digester = MessageDigest.getInstance("")
        var len: Int
        while (true) {
            len = inputStream.read(buf, 0, buf.size)
            if (len == -1) {
                break
            }
            digester.update(buf, 0, len)
        }
        return digester.digest()
    }

    /** 计算 Byte 数组的 md5 摘要 */
    fun md5(data: ByteArray): ByteArray {
        val digester = MessageDigest.getInstance("")
        digester.update(data)
        return digester.digest()
    }
}
