/*
 * Serializes a batch of new coverage entries, then compresses it and Base64-encodes it. It sends
 * the result as an Omega event and then records the batch as reported in MMKV.
 */
package com.didi.tools.jvmti.libcoverage

import android.util.Base64
import com.didi.tools.jvmti.apollo.ApolloConfiguration
import com.didi.tools.jvmti.utils.Logger
import com.didichuxing.omega.sdk.Omega
import com.tencent.mmkv.MMKV
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.zip.DeflaterOutputStream

object DataHandler {
  fun reportCoverage(newData: HashSet<String>, mmkv: MMKV, reportedSet: MutableSet<String>) {
    // Empty input returns before anything is sent or cached.
    if (newData.isNullOrEmpty()) return
    Logger.getInstance().log("jvmti_coverage", "needReportData count: ${newData.size}")

    // 获取序列化后的字节数组
    val bos = ByteArrayOutputStream()
    val oos = ObjectOutputStream(bos)
    oos.writeObject(newData)
    oos.flush()
    val dataBytes = bos.toByteArray()

    //压缩并base64
    val compressBos = ByteArrayOutputStream()
    val dos = DeflaterOutputStream(compressBos)
    dos.write(dataBytes)
    // close() finishes the deflate stream, and reading compressBos before it would miss the final
    // compressed bytes.
    dos.close()
    val compressedBytes = compressBos.toByteArray()

    // 将数据转换为base64编码的字符串（便于序列化)
    val reportDataBase64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
    // Size is the character count divided by 1024, so 2048 characters logs 2.0 KB.
    Logger.getInstance().log("jvmti_coverage", "reportData（base64String） size: ${(reportDataBase64Str.length / 1024F)} KB")

    //上报
    Omega.trackEvent(
      "tech_jvmti_apm", mapOf(
        "ability_coverage_class_info" to reportDataBase64Str,
        "ability_coverage_compress_size" to "${reportDataBase64Str.length / 1024F} KB",
        "ability_coverage_version" to ApolloConfiguration.version,
      )
    )

    //更新上报缓存数据
    reportedSet.addAll(newData)
    // reportedSet is changed in place and then persisted whole under a fixed key, so the caller's
    // set and the cache match.
    mmkv.encode("reported_cache_key", reportedSet)
  }
}
