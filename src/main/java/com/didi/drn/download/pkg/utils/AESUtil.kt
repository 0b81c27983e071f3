package com.didi.drn.download.pkg.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESUtil {
    companion object {
        const val ALGORITHM = "AES/CBC/PKCS5Padding"

        // 使用提供的 key
        fun generateKey(password: String): SecretKeySpec {
            val keyBytes = "00112233445566778899aabbccddeeff".toByteArray()
            val keyBytes128 = keyBytes.copyOfRange(0, 128 / 8)

            return SecretKeySpec(keyBytes128, "AES")
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun encrypt(plainText: String,password: String): String {
            val key: SecretKeySpec = generateKey(password)
            val IV: ByteArray = generateRandomIV()

            try {
                val cipher = Cipher.getInstance(ALGORITHM)
                cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(IV))
                val encryptedBytes = cipher.doFinal(plainText.toByteArray())
                val tmpByte = IV+encryptedBytes
                return Base64.getEncoder().encodeToString(tmpByte)
            } catch (e: Exception) {
                return ""
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun decrypt(encryptedText: String,password: String): String {
            try {
                val decodedBytes = Base64.getDecoder().decode(encryptedText)
                val IV = decodedBytes.copyOfRange(0, 16)
                val encryptedBytes = decodedBytes.copyOfRange(16, decodedBytes.size)
                val key: SecretKeySpec = generateKey(password)

                val cipher = Cipher.getInstance(ALGORITHM)
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(IV))
                val decryptedBytes = cipher.doFinal(encryptedBytes)
                return String(decryptedBytes) // Convert byte[] to String
            } catch (e: Exception) {
                return ""
            }
        }

        //为什么需要初始化向量 (IV)?
        //初始化向量（IV）的主要目的是确保相同的明文加密后产生不同的密文。这对于防止使用已知明文攻击（Known Plaintext Attack）和字典攻击（Dictionary Attack）是至关重要的。在实际应用中，明文经常会有一定的模式或重复的部分，如果不使用 IV，相同的明文块加密后会产生相同的密文块，攻击者可以通过分析密文来获取加密密钥或明文。通过引入 IV，每次加密相同的明文都会产生不同的密文，使得攻击变得更加困难。
        //CBC 模式中IV的作用？
        //在 CBC（Cipher Block Chaining）模式中，IV 用于在第一个加密操作之前与明文块进行异或。这确保了即使是相同的明文块，在不同的上下文中也会被加密为不同的密文。
        //具体步骤如下：
        //明文块被划分为固定大小的块。
        //每个明文块与前一个密文块（或在第一个块的情况下，与IV）进行异或。
        //异或结果被加密生成密文块。
        //这种链式结构确保了即使明文有重复的部分，也会生成不同的密文，从而提高了安全性。
        //如何确保 IV 的随机性、保密性和唯一性？
        //随机性：IV 应该是随机生成的，这样可以确保每次加密会用不同的 IV。在 Java 中，可以使用 SecureRandom 类来生成随机的 IV。
        //保密性：IV 不需要保持秘密，但需要保证安全性。即使将 IV 公开（如随消息传送），只要它是随机的并且不可预测，它不会影响加密的安全性。
        //唯一性：理想情况下，IV 在每次加密操作中都应是唯一的。虽然并不总是必要的，但确保唯一性可以进一步提高安全性，特别是在需要防止重放攻击的场景中。
        //生成 16 字节的随机 IV 是完全可以的
        //16 字节的 IV 是符合大多数加密算法的要求的，尤其是当使用 AES（Advanced Encryption Standard）加密算法时，IV 的长度必须与块大小（AES 的块大小是 128 位，即 16 字节）相匹配。因此，使用随机生成的 16 字节 IV 是完全可以的。
        //下面是如何使用 SecureRandom 生成 16 字节随机 IV 的代码示例：
        fun generateRandomIV(): ByteArray {
            val iv = ByteArray(16)

            val secureRandom = SecureRandom()
            secureRandom.nextBytes(iv)
            return iv
        }
    }
}
