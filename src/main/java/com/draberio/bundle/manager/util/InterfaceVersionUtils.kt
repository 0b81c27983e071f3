package com.draberio.bundle.manager.util

import com.draberio.bundle.manager.model.DrnBundleMeta

/**
 * 差包结构版本（3.0.0）判定工具。
 *
 * 规则：当 bundle 的 meta.json 中 [DrnBundleMeta.buildMeta.interfaceVersion] >= 3.0.0
 * 且 [DrnBundleMeta.subPackages] 中任意 entry 的 `DRNSubPackageMeta.packageHash`
 * 非 null/非空，视为新结构版本（子包 hash 化）。否则降级旧结构（2.0.0）。
 *
 * 判定要点：
 *   - 仅在「版本号 & meta 明细」双重一致时才启用新结构；
 *   - interfaceVersion >= 3.0.0 但 anyPackageHash 为 false（或反之）视为 meta 配置异常，降级兜底 + 报错。
 *
 * 本工具不构造 meta。
 */
object InterfaceVersionUtils {
    private const val TAG = "InterfaceVersionUtils"
    private const val SUPPORTED_INTERFACE_VERSION = "3.0.0"

    /**
     * 根据 [meta] 判定本 bundle 是否启用 3.0.0 新结构（子包 hash 化）。
     *
     * - meta == null → 降级 false
     * - buildMeta 缺失或版本串空 → 降级 false
     */
    fun isSubPackageReuseEnabled(meta: DrnBundleMeta?): Boolean {
        if (meta == null) {
            LogUtils.fi(TAG, "isSubPackageReuseEnabled, meta=null, enabled=false")
            return false
        }
        val iv = meta.buildMeta?.interfaceVersion.orEmpty()
        // compareVersion drops non-numeric segments, so "3.0.0-beta" becomes [3, 0] and counts
        // as "3.0.0", while "3.1" ranks above it.
        val ivOk = iv.isNotEmpty() && compareVersion(iv, SUPPORTED_INTERFACE_VERSION) >= 0
        // A null subPackages list counts as having no hash.
        val anyPackageHash = meta.subPackages?.any { !it.packageHash.isNullOrEmpty() } == true
        val enabled = ivOk && anyPackageHash
        // A mismatch only logs; enabled still needs both checks to be true.
        if (ivOk != anyPackageHash) {
            LogUtils.fe(
                TAG,
                "[META_CONTRACT_VIOLATION] bundle=${meta.name}@${meta.version}, " +
                    "interfaceVersion=$iv (>=${SUPPORTED_INTERFACE_VERSION}:$ivOk) " +
                    "but any{packageHash非空}=$anyPackageHash. " +
                    "Likely build-side meta.json misconfig; falling back to legacy(2.0.0) for safety."
            )
        }
        LogUtils.fi(
            TAG,
            "isSubPackageReuseEnabled, interfaceVersion=$iv, " +
                "ivAtLeast300=$ivOk, anyPackageHash=$anyPackageHash, enabled=$enabled"
        )
        return enabled
    }

    
    /**
     * 比较两个语义化版本号（仅数字段）。>0 前者高，<0 后者高，=0 相等/无法比较。
     */
    private fun compareVersion(v1: String, v2: String): Int {
        val p1 = v1.split(".").mapNotNull { it.toIntOrNull() }
        val p2 = v2.split(".").mapNotNull { it.toIntOrNull() }
        for (i in 0 until maxOf(p1.size, p2.size)) {
            val a = p1.getOrElse(i) { 0 }
            val b = p2.getOrElse(i) { 0 }
            if (a != b) return a.compareTo(b)
        }
        // Missing segments count as zero, so "3.0" equals "3.0.0". A string with no numeric
        // parts gives an empty list and ranks below any version with a non-zero segment.
        return 0
    }
}
