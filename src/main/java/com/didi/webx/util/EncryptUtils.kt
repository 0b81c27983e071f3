/*
 * Hashes strings and encrypts them with one fixed key. md5 returns a lowercase hex digest. The AES
 * and DES helpers all go through doCipher and pass ciphertext around as uppercase hex, using
 * bytesToHexString and hexStringToBytes, so decrypt input must be hex that encrypt produced.
 * Cipher failures are logged and come back as null. getXClusterId maps an id to a bucket through
 * SHA-256 and a big-endian int.
 */
package com.didi.webx.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.ExperimentalStdlibApi
import kotlin.math.abs

/**
 * Shared by AES and DES: AES uses all 16 UTF-8 bytes as a 128-bit key, and DESKeySpec keeps only
 * the first 8.
 */
private const val KEY = "1234567890123456"

/**
 * md5
 */
fun md5(content: String): String {
    val algorithm = MessageDigest.getInstance("MD5")
    val digest: ByteArray = algorithm.digest(content.toByteArray())
    val sb = StringBuilder(digest.size * 2)
    for (b in digest) {
        var str = Integer.toHexString(b.toInt())
        // This test is also true for negative bytes, whose hex has eight chars; the extra 0 does
        // no harm because only the last two chars are kept. Example: 0x0A gives a, then 0a; -1
        // gives ffffffff, then ff.
        if (b < 0x10) str = "0$str"
        sb.append(str.substring(str.length - 2))
    }
    return sb.toString()
}

private const val ENCRYPTION_ALGORITHM_AES = "AES"

private const val ENCRYPTION_ALGORITHM_DES = "DES"

/**
 * Null or empty input returns null before any key work. Any exception from key setup or the cipher
 * is logged and also returns null.
 */
private fun doCipher(algorithm: String, data: ByteArray?, isEncryption: Boolean): ByteArray? {

    if (data == null || data.isEmpty()) {
        return null
    }

    return try {
        val key = KEY.toByteArray(charset("UTF-8"))

        val keySpec = if (ENCRYPTION_ALGORITHM_DES == algorithm) {
            val desKeySpec = DESKeySpec(key)
            val keyFactory = SecretKeyFactory.getInstance(algorithm)
            keyFactory.generateSecret(desKeySpec)
        } else {
            SecretKeySpec(key, algorithm)
        }

        // A bare algorithm name leaves mode and padding to the provider's default, so both sides
        // must use providers with the same default.
        val cipher = Cipher.getInstance(algorithm)

        cipher.init(if (isEncryption) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, keySpec)
        cipher.doFinal(data)
    } catch (e: Exception) {
        LogUtils.fe("--> e$e")
        null
    }
}

@OptIn(ExperimentalStdlibApi::class)
fun encryptAES(data: ByteArray?): String? {
    // Empty or null input gives an empty string, while a cipher failure gives null.
    if (data == null || data.isEmpty()) {
        return ""
    }
    val result = doCipher(ENCRYPTION_ALGORITHM_AES, data, true)
    LogUtils.fi("--> encryptAES : $result")
    return result?.let { bytesToHexString(it) }
}

@OptIn(ExperimentalStdlibApi::class)
fun encryptAES(data: String?): String? {
    return encryptAES(data?.toByteArray())
}

@ExperimentalStdlibApi
fun decryptAES(data: String): String? {
    // Empty input makes hexStringToBytes return null, so this returns null, whereas decryptDES
    // returns an empty string for the same input.
    val src = hexStringToBytes(data)
    val result = doCipher(ENCRYPTION_ALGORITHM_AES, src, false)
    val decryptStr = result?.decodeToString()
    LogUtils.fi("--> decryptAES :${decryptStr?.length}")
    return decryptStr
}

@ExperimentalStdlibApi
fun decryptAES(data: ByteArray): String? {
    // The bytes are read as UTF-8 text holding the hex ciphertext, not as raw ciphertext.
    return decryptAES(data.decodeToString())
}

@OptIn(ExperimentalStdlibApi::class)
fun encryptDES(data: ByteArray?): String? {
    if (data == null || data.isEmpty()) {
        return ""
    }
    val result = doCipher(ENCRYPTION_ALGORITHM_DES, data, true)
    LogUtils.fi("--> encryptDES : $result")
    return result?.let { bytesToHexString(it) }
}

@OptIn(ExperimentalStdlibApi::class)
fun encryptDES(data: String?): String? {
    return encryptDES(data?.toByteArray())
}

@ExperimentalStdlibApi
fun decryptDES(data: String?): String? {
    if (data == null || data.isEmpty()) {
        return ""
    }
    val src = hexStringToBytes(data)
    val result = doCipher(ENCRYPTION_ALGORITHM_DES, src, false)
    val decryptDes = result?.decodeToString()
    LogUtils.fi("--> decryptDES :${decryptDes?.length}")
    return decryptDes
}

@ExperimentalStdlibApi
fun decryptDES(data: ByteArray?): String? {
    return decryptDES(data?.decodeToString())
}

@OptIn(ExperimentalStdlibApi::class)
private fun bytesToHexString(src: ByteArray): String {
    val stringBuilder = StringBuilder()
    for (i in src.indices) {
        // Masking turns the signed byte into 0..255, so no minus sign appears. A single digit gets
        // a leading 0, e.g. 10 gives a, then 0A.
        val v: Int = src[i].toInt() and 0xFF
        val hv = v.toString(16)
        if (hv.length == 1) {
            stringBuilder.append(0)
        }
        stringBuilder.append(hv.uppercase(Locale.ROOT))
    }
    return stringBuilder.toString()
}

private fun hexStringToBytes(hexString: String): ByteArray? {
    if (hexString.isEmpty()) {
        return null
    }
    val result = ByteArray(hexString.length / 2)
    // Each byte is built from two chars, and an odd trailing char is skipped, e.g. FFA gives [-1]
    // because 15*16+15 = 255 becomes -1 as a byte. A non-hex char throws NumberFormatException,
    // and no caller here catches it.
    for (i in 0 until hexString.length / 2) {
        val firstIndex = i * 2
        val secondIndex = firstIndex + 1
        val hex = (hexString.substring(firstIndex, secondIndex).toInt(16) * 16 + hexString.substring(secondIndex, firstIndex + 2).toInt(16)).toByte()
        result[i] = hex
    }
    return result
}

private const val CONST_CLUSTER_ID = 1000

fun getXClusterId(xpsidRoot: String?): Int {
    if (xpsidRoot.isNullOrEmpty()) {
        return CONST_CLUSTER_ID
    }
    // The first four digest bytes are read as a big-endian int. The remainder mod 1000 always has
    // a magnitude below 1000, so a hashed id never equals the 1000 fallback.
    return abs(bytes2IntBig(str2IntArrayBySha256(xpsidRoot))) % 1000
}

fun str2IntArrayBySha256(str: String): IntArray {
    var intArray = IntArray(32)

    try {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val input: ByteArray = str.toByteArray(StandardCharsets.UTF_8)
        messageDigest.update(input)
        val arr: ByteArray = messageDigest.digest()
        val logIntArray = IntArray(32)
        for (i in arr.indices) {
            logIntArray[i] = (arr.get(i).toInt() and 0xFF).toByte().toInt()
        }
        return logIntArray
    } catch (e: NoSuchAlgorithmException) {
        return intArray
    }
}

fun bytes2IntBig(bytes: IntArray): Int {
    // Infix and/shl bind left to right, so each term is (b and 0xFF) shl n, which undoes the sign
    // of the stored byte values. Example: [0x12,0x34,0x56,0x78] gives 0x12345678.
    return (bytes[3] and 0xFF) or (bytes[2] and 0xFF shl 8) or (bytes[1] and 0xFF shl 16) or (bytes[0] and 0xFF shl 24)
}

fun main(array: Array<String>) {
    val json = getXClusterId("ff5288817fba4d978c6a143463ccfe1e")
    println("--> ${json}")
}
