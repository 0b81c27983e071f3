package com.didi.sdk.tools.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher

/**
 * Encryption helpers for values kept in local storage.
 */
class EncryptUtil {

    /**
     * RSA with a key pair that the Android key store keeps for this app (made on first use).
     * Text is encrypted in blocks and returned as Base64; any failure gives "".
     */
    object RSA {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "didi_sdk_local_rsa"
        private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
        private const val KEY_SIZE = 2048
        private const val MAX_ENCRYPT_BLOCK = KEY_SIZE / 8 - 11
        private const val MAX_DECRYPT_BLOCK = KEY_SIZE / 8

        @JvmStatic
        fun encryptByPublicKey(text: String?): String {
            if (text == null || text.isEmpty()) {
                return ""
            }
            return try {
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, publicKey())
                val out = doBlocks(cipher, text.toByteArray(Charsets.UTF_8), MAX_ENCRYPT_BLOCK)
                Base64.encodeToString(out, Base64.NO_WRAP)
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic
        fun decryptByPrivateKey(text: String?): String {
            if (text == null || text.isEmpty()) {
                return ""
            }
            return try {
                val data = Base64.decode(text, Base64.NO_WRAP)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.DECRYPT_MODE, privateKey())
                String(doBlocks(cipher, data, MAX_DECRYPT_BLOCK), Charsets.UTF_8)
            } catch (e: Exception) {
                ""
            }
        }

        private fun doBlocks(cipher: Cipher, data: ByteArray, blockSize: Int): ByteArray {
            val out = ByteArrayOutputStream()
            var offset = 0
            while (offset < data.size) {
                val len = minOf(blockSize, data.size - offset)
                out.write(cipher.doFinal(data, offset, len))
                offset += len
            }
            return out.toByteArray()
        }

        @Synchronized
        private fun keyStore(): KeyStore {
            val keyStore = KeyStore.getInstance(KEY_STORE)
            keyStore.load(null)
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE)
                generator.initialize(
                    KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setKeySize(KEY_SIZE)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build()
                )
                generator.generateKeyPair()
            }
            return keyStore
        }

        private fun publicKey(): PublicKey = keyStore().getCertificate(KEY_ALIAS).publicKey

        private fun privateKey(): PrivateKey = keyStore().getKey(KEY_ALIAS, null) as PrivateKey
    }
}
