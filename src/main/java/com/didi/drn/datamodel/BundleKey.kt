/*
 * Identifies a bundle by its business, base and common versions, its name and its key type.
 * Equality and hashing use exactly these five fields, so buildVersion and bundleMetaInfo never
 * decide whether two keys match. keyType is mutable and feeds the hash, so changing it on a key
 * already stored in a hash map or set leaves that entry unreachable by lookup.
 */
package com.didi.drn.datamodel

import com.draberio.bundle.manager.model.DrnBundleMeta

/**
 * Bundle 的唯一标识
 *
 * @property bundleMetaInfo Bundle Meta 信息
 * @property commonVersion 底座样式版本
 * @property baseVersion 底座版本标识
 * @property bizVersion bundle的业务版本标识
 * @property bundleName bundle name
 * @param keyType Key 类型
 * @param buildVersion Bundle 构建版本
 */
data class BundleKey(
    @get:JvmName("bizVersion")
    val bizVersion: String,
    @get:JvmName("baseVersion")
    val baseVersion: String,
    @get:JvmName("bundleName")
    val bundleName: String,
    @get:JvmName("buildVersion")
    val buildVersion: Long,
    @get:JvmName("commonVersion")
    val commonVersion: String = "",
    @get:JvmName("bundleMetaInfo")
    val bundleMetaInfo: DrnBundleMeta?,
    @get:JvmName("keyType")
    var keyType: String = ""
):Comparable<BundleKey>{
    /**
     * Either condition is enough, so a name of PRELOAD_home with an empty keyType counts as
     * preload.
     */
    fun isPreloadKey() = (bundleName.startsWith("PRELOAD_")
            || keyType == "preload_biz"
            )

    // 不做排序比较，始终返回 -1
    override fun compareTo(other: BundleKey): Int = when {

        else -> {
            -1
        }
    }

    /**
     * Both the reuse and new_router key types count as reuse keys.
     */
    fun isReuseKey() = keyType == "reuse" || keyType =="new_router"

    /**
     * For example, two keys that differ only in buildVersion, such as 1 and 2, compare equal here.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BundleKey -> false
            bizVersion != other.bizVersion -> false
            baseVersion != other.baseVersion || bundleName != other.bundleName
                    || commonVersion  != other.commonVersion || keyType != other.keyType -> false
            else -> true
        }
    }

    /**
     * This combines the same five fields as equals, in order, multiplying by 31 at each step, so
     * equal keys always hash equally.
     */
    override fun hashCode(): Int {
        var result = bizVersion.hashCode()
        result = 31 * result + baseVersion.hashCode()
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + commonVersion.hashCode()
        result = 31 * result + keyType.hashCode()
        return result
    }

    /**
     * bundleMetaInfo is left out of the text.
     */
    override fun toString(): String {
        return "BundleKey(commonVersion='$commonVersion', buildVersion=$buildVersion, bundleName='$bundleName', baseVersion='$baseVersion', bizVersion='$bizVersion', keyType='$keyType')"
    }
}
