/*
 * Computes a file's MD5 as a lowercase hex string, reading the file in 1 KB chunks. calculateMD5
 * returns (true, hex) on success, or logs the failure and returns (false, exception message)
 * instead of throwing.
 */
package com.didi.drn.download.pkg.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

class MD5Utils {

    companion object {
        fun calculateMD5(file: File): Pair<Boolean, String?>{
            try {
                val md5Bytes = FileInputStream(file).use { inputStream ->
                    val buffer = ByteArray(1024)
                    val md5Digest = MessageDigest.getInstance("MD5")
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        md5Digest.update(buffer, 0, bytesRead)
                    }
                    md5Digest.digest()
                }
                val md5StringBuilder = StringBuilder()
                for (byte in md5Bytes) {
                    // %02x pads each byte to two hex digits, so a 16-byte digest yields 32
                    // characters and the byte 0x0a becomes "0a".
                    md5StringBuilder.append(String.format("%02x", byte))
                }
                return Pair(true, md5StringBuilder.toString())
            } catch (e: Exception) {
                val eMsg = e.message
                LogUtils.fe("zip-MD5", eMsg.toString())
                return Pair(false, eMsg)
            }
        }
    }
}
