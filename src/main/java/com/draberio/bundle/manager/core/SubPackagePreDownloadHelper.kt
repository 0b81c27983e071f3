package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.SubPackage
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.SubPackageSource
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.InterfaceVersionUtils
import com.draberio.bundle.manager.util.SubPackageUrlBuilder
import com.draberio.bundle.manager.util.enableSubpackagePreDownload
import com.draberio.bundle.manager.util.enableSubpackageUrlCombining
import com.draberio.bundle.manager.util.hasContent

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description: 分包预下载公共工具类
 *
 * 封装分包预下载的公共逻辑。
 */
internal object SubPackagePreDownloadHelper {

    /**
     * 通过请求分包接口构建 DownloadModel（用于 Api 模式）
     *
     * @param bundleName Bundle 名称
     * @param bundleVersion Bundle 版本
     * @param buildVersion 构建版本号
     * @param subPackageMeta 分包元信息
     * @param reuse 是否启用分包版本号复用逻辑
     * @return DownloadModel，null 表示失败
     */
    internal suspend fun buildDownloadModelByApi(
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        subPackageMeta: DRNSubPackageMeta,
        reuse: Boolean
    ): DownloadModel? {
        val repo = BundleRepo()
        val param = DRNSubPackageParam(
            bundleName = bundleName,
            bundleVersion = bundleVersion,
            buildVersion = buildVersion,
            subPackageName = subPackageMeta.name
        )
        val response = repo.requestSubPackage(request = param)

        if (response == null || response.errno != 0) {
            LogUtils.fe(
                error = "请求分包接口失败: $bundleName@${subPackageMeta.name}, errno=${response?.errno}, errmsg=${response?.errmsg}",
                tag = "SubPkgPreDownload"
            )
            return null
        }

        val subPackageList = response.data?.subPackageList
        if (subPackageList.isNullOrEmpty()) {
            LogUtils.fe(
                error = "分包接口返回数据为空: $bundleName@${subPackageMeta.name}",
                tag = "SubPkgPreDownload"
            )
            return null
        }

        val subPackageInfo = subPackageList.firstOrNull { it.packageName == subPackageMeta.name }
        if (subPackageInfo == null) {
            LogUtils.fe(
                error = "分包接口未返回目标分包信息: $bundleName@${subPackageMeta.name}",
                tag = "SubPkgPreDownload"
            )
            return null
        }

        return DownloadModel().apply {
            this.bundleName = bundleName
            this.bundleVersion = bundleVersion
            this.buildVersion = buildVersion
            downloadUrl = subPackageInfo.downloadURL
            md5 = subPackageInfo.md5
            downloadSource = DownloadSource.PreDownload.source
            subPackage = SubPackage().apply {
                name = subPackageMeta.name
                path = subPackageMeta.path
                md5 = subPackageMeta.md5
                urlSource = SubPackageSource.Api.source
                subPackageReuse = reuse && !subPackageMeta.packageHash.isNullOrEmpty()
                packageHash = subPackageMeta.packageHash ?: ""
            }
        }
    }

    /**
     * 构建分包预下载 DownloadModel
     *
     * 优先使用 URL 拼接方式（决策树：enableSubpackageUrlCombining + ruleURL 均满足），
     * 否则走请求分包接口方式
     *
     * ⚠️ reuse=true 时使用 bundleName + packageHash 拼接 URL，
     *    reuse=false 时使用 bundleName + bundleVersion + buildVersion 拼接 URL
     *
     * @param bundleName Bundle 名称
     * @param bundleVersion Bundle 版本
     * @param buildVersion 构建版本号
     * @param subPackageMeta 分包元信息
     * @param reuse 是否启用分包版本号复用逻辑（由调用方在循环外判断传入）
     * @return DownloadModel（URL 拼接直接返回，接口请求可能返回 null）
     */
    internal suspend fun buildSubPackageDownloadModel(
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        subPackageMeta: DRNSubPackageMeta,
        reuse: Boolean
    ): DownloadModel? {
        val rule = DRNBundleManager.globalConfigHandler.subPackageRuleUrl
        if (rule.isNotEmpty() && enableSubpackageUrlCombining()) {
            val packageHash = subPackageMeta.packageHash
            val subPkgUrl = if (reuse && !packageHash.isNullOrEmpty()) {
                SubPackageUrlBuilder.buildSubPackageUrl(
                    host = rule,
                    bundleName = bundleName,
                    subName = subPackageMeta.name,
                    hashCode = packageHash,
                    platform = "android"
                )
            } else {
                SubPackageUrlBuilder.buildSubPackageUrlLegacy(
                    host = rule,
                    bundleName = bundleName,
                    bundleVersion = bundleVersion,
                    buildVersion = buildVersion,
                    subName = subPackageMeta.name,
                    platform = "android"
                )
            }

            LogUtils.fi(
                info = "拼接分包URL: reuse=$reuse, packageHash=$packageHash, url=$subPkgUrl",
                tag = "SubPkgPreDownload"
            )

            return DownloadModel().apply {
                this.bundleName = bundleName
                this.bundleVersion = bundleVersion
                this.buildVersion = buildVersion
                downloadUrl = subPkgUrl
                downloadSource = DownloadSource.PreDownload.source
                subPackage = SubPackage().apply {
                    name = subPackageMeta.name
                    path = subPackageMeta.path
                    md5 = subPackageMeta.md5
                    urlSource = SubPackageSource.Combine.source
                    subPackageReuse = reuse && !packageHash.isNullOrEmpty()
                    this.packageHash = packageHash ?: ""
                }
            }
        } else {
            return buildDownloadModelByApi(bundleName, bundleVersion, buildVersion, subPackageMeta, reuse)
        }
    }

    /**
     * 下载单个分包并监听结果
     *
     * @param bundleName Bundle 名称
     * @param bundleVersion Bundle 版本
     * @param buildVersion 构建版本号
     * @param subPackageMeta 分包元信息
     * @param reuse 是否启用分包版本号复用逻辑（由调用方循环外判断传入）
     */
    private suspend fun downloadSingleSubPackage(
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        subPackageMeta: DRNSubPackageMeta,
        reuse: Boolean
    ) {
        try {
            val downloadModel = buildSubPackageDownloadModel(
                bundleName, bundleVersion, buildVersion, subPackageMeta, reuse
            )

            if (downloadModel == null) {
                LogUtils.fe(
                    error = "构建下载模型失败, $bundleName@${subPackageMeta.name}",
                    tag = "SubPkgPreDownload"
                )
                return
            }

            val result = BundleDownloadManager.downloadSub(
                DRNBundleManager.context, downloadModel
            ).await()

            if (result.code == BundleDownloadState.Success.code) {
                LogUtils.fi(
                    info = "分包预下载成功: $bundleName@$bundleVersion@${subPackageMeta.name}",
                    tag = "SubPkgPreDownload"
                )
            } else {
                LogUtils.fe(
                    error = "分包预下载失败: $bundleName@${subPackageMeta.name}, code=${result.code}, error=${result.message}",
                    tag = "SubPkgPreDownload"
                )
            }
        } catch (e: Exception) {
            LogUtils.fe(
                error = "分包预下载异常: $bundleName@${subPackageMeta.name}, e=${e.message}",
                tag = "SubPkgPreDownload"
            )
        }
    }

    /**
     * 执行分包预下载
     *
     * 检查该 bundle 需要预下载的分包是否本地已有，仅下载没有的
     *
     * @param bundleName Bundle 名称
     * @param bundleVersion Bundle 版本
     * @param source 调用来源（用于日志标识）
     */
    suspend fun executePreDownload(
        bundleName: String,
        bundleVersion: String,
        source: String = ""
    ) {
        if (!enableSubpackagePreDownload()) return

        val bundleMate = MetaParser.covertBundleMeta(
            bundleName = bundleName, bundleVersion = bundleVersion
        )
        if (bundleMate == null) {
            LogUtils.fe(
                error = "meta为空，无法预下载分包, $bundleName@$bundleVersion",
                tag = "SubPkgPreDownload"
            )
            return
        }

        // 过滤出 preDownload=true 的分包
        val needPreDownloadList = bundleMate.subPackages.filter { it.preDownload }

        if (needPreDownloadList.isEmpty()) {
            LogUtils.fi(
                info = "$bundleName@$bundleVersion 没有需要预下载的分包",
                tag = "SubPkgPreDownload"
            )
            return
        }

        // 判断用 bundleName + buildVersion 还是 bundleName + packageHash，循环外已决定
        val reuse = InterfaceVersionUtils.isSubPackageReuseEnabled(bundleMate)
        val bundlesPath = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)

        // 检查本地是否已有
        val notDownloadedList = needPreDownloadList.filter { subPkg ->
            val packageHash = subPkg.packageHash
            val subPkgDir = if (reuse && !packageHash.isNullOrEmpty()) {
                SubPackagePathUtil.getSubPackageDir(
                    bundlesPath, bundleName, subPkg.name, packageHash
                )
            } else {
                SubPackagePathUtil.getSubPackageDirLegacy(
                    bundlesPath, bundleName, bundleVersion, subPkg.name
                )
            }
            !hasContent(File(subPkgDir))
        }

        if (notDownloadedList.isEmpty()) {
            LogUtils.fi(
                info = "$bundleName@$bundleVersion 所有预下载分包本地已有",
                tag = "SubPkgPreDownload"
            )
            return
        }

        LogUtils.fi(
            info = "[$source] $bundleName@$bundleVersion reuse=$reuse 需要预下载${notDownloadedList.size}个分包: ${notDownloadedList.map { it.name }}",
            tag = "SubPkgPreDownload"
        )

        val buildVersion = bundleMate.buildMeta.buildVersion

        notDownloadedList.forEach { subPkg ->
            downloadSingleSubPackage(
                bundleName, bundleVersion, buildVersion, subPkg, reuse
            )
        }
    }

    /**
     * 启动协程执行分包预下载
     *
     * @param bundleName Bundle 名称
     * @param bundleVersion Bundle 版本
     * @param source 调用来源（用于日志标识）
     */
    fun tryPreDownload(
        bundleName: String,
        bundleVersion: String,
        source: String = ""
    ) {
        if (!enableSubpackagePreDownload()) return
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            executePreDownload(bundleName, bundleVersion, source)
        }
    }
}
