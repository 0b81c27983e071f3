package com.didichuxing.pkg.download.tools

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object MD5 {

    /**
     * Lower-case hex MD5 of the file; null when it is missing or cannot be read.
     */
    @JvmStatic
    fun getFileMD5(file: File?): String? {
        if (file == null || !file.isFile) {
            return null
        }
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it.toInt() and 0xFF) }
        } catch (e: Exception) {
            null
        }
    }
}
