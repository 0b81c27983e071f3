/*
 * Decrypts and encrypts whole files with AES-128 in CBC mode with PKCS5 padding, streaming
 * 1024-byte chunks through one Cipher per call, and can decrypt an APK asset straight into a
 * folder under the DRN bundles path. Each public method builds its key and IV from hex through
 * hexToBytes, passes every chunk to update, writes the tail from doFinal, and reports success as a
 * Boolean instead of throwing.
 */
package com.didi.drn.download.pkg.utils

import android.content.Context
import android.content.res.AssetManager
import com.didi.drn.download.pkg.BundleDownloadManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESFileUtil {
    companion object {
        /**
         * Any exception, including a padding failure from doFinal on a wrong key or damaged input,
         * is logged and turns into false; bytes written before the failure stay in outputFile.
         */
        fun decryptAes128Cbc(inputFile: File, outputFile: File) : Boolean {
            try {
                val keyBytes = hexToBytes("YOUR_AES128_KEY_HEX")
                val ivBytes = hexToBytes("00000000000000000000000000000000")
                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivSpec = IvParameterSpec(ivBytes)
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
                FileInputStream(inputFile).use { fis ->
                FileOutputStream(outputFile).use { fos ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (fis.read(buffer).also { bytesRead = it } != -1) {
                    // update can return null when too little input is buffered to finish a block,
                    // hence the null-safe write; while decrypting it also holds back the last
                    // block, so a first 1024-byte chunk yields 1008 bytes.
                    val output = cipher.update(buffer, 0, bytesRead)
                    output?.let { fos.write(it) }
                }
                // doFinal checks and strips the padding from the held-back block; without it the
                // output would lose its final block.
                val finalBytes = cipher.doFinal()
                finalBytes?.let { fos.write(it) }

                }
                }
            }catch (e:Exception){
                LogUtils.fe(e.message.toString())
                return false
            }

            return true
        }

        fun encryptAes128Cbc(inputFile: File, outputFile: File) : Boolean  {
            try {
                val keyBytes = hexToBytes("YOUR_AES128_KEY_HEX")
                val ivBytes = hexToBytes("00000000000000000000000000000000")

                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivSpec = IvParameterSpec(ivBytes)

                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

                FileInputStream(inputFile).use { fis ->
                FileOutputStream(outputFile).use { fos ->

                val buffer = ByteArray(1024)
                var bytesRead: Int

                while (fis.read(buffer).also { bytesRead = it } >= 0) {
                    // For a 1000-byte input, update emits 992 bytes and doFinal emits the
                    // remaining 8 plus 8 bytes of padding, 1008 in all.
                    val output = cipher.update(buffer, 0, bytesRead)
                    output?.let { fos.write(it) }
                }

                val finalBytes = cipher.doFinal()
                finalBytes?.let { fos.write(it) }

                }
                }
            }catch (e:Exception){
                // Unlike decryptAes128Cbc, failures here are not logged.
                return false
            }
            return true

        }

        // Converts a hex string to bytes, two characters per byte
        private fun hexToBytes(hex: String): ByteArray {
            // An odd trailing character is dropped; a non-hex pair throws NumberFormatException,
            // which each caller's catch turns into false.
            val len = hex.length / 2
            val data = ByteArray(len)
            for (i in 0 until len) {
                val pos = i * 2
                // toByte keeps the low eight bits, so "ff" parses to 255 and is stored as -1.
                data[i] = hex.substring(pos, pos + 2).toInt(16).toByte()
            }
            return data
        }
        fun decryptAssetsFile(
            context: Context,
            assetsFilePath:String,
            assetZipName:String,
            destFilePath: String,
            destZipName: String
        ): Boolean {
            try {

                val keyBytes = hexToBytes("YOUR_AES128_KEY_HEX")
                val ivBytes = hexToBytes("00000000000000000000000000000000")

                val keySpec = SecretKeySpec(keyBytes, "AES")
                val ivSpec = IvParameterSpec(ivBytes)

                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

                val assetManager: AssetManager = context.assets
                // The two strings are joined without a separator, so assetsFilePath must end with
                // one, as in "bundles/" followed by "main.zip".
                assetManager.open("$assetsFilePath$assetZipName").use { inputStream ->

                    val accountDir =
                        File(BundleDownloadManager.getDRNBundlesPath(context), destFilePath)
                    if (!accountDir.exists()) {
                        accountDir.mkdirs()
                    }
                    val outputFileStream = File(accountDir, destZipName)
                    // createNewFile leaves an existing file in place; the FileOutputStream below
                    // truncates it before writing.
                    outputFileStream.createNewFile()
                    // create file object
                    FileOutputStream(outputFileStream).use { outputStream ->

                        val buffer = ByteArray(1024)
                        var bytesRead: Int

                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {

                            val output = cipher.update(buffer, 0, bytesRead)
                            output?.let { outputStream.write(it) }
                        }

                        val finalBytes = cipher.doFinal()
                        finalBytes?.let { outputStream.write(it) }
                        // Returning from inside both use blocks still closes the output and asset
                        // streams first.
                        return true
                    }
                }

            } catch (e: Exception) {
                return false
            }
        }
    }
}
