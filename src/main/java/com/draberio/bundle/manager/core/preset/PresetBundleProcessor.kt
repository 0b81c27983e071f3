package com.draberio.bundle.manager.core.preset

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.AssetBundleModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.util.LogUtils
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * @desc 将预置的资源包中首次需要解压缩的进行解压缩
 */
internal class PresetBundleProcessor {

    private val presetBundleStore by lazy { PresetBundleStore() }

    suspend fun handle() {
        withContext(Dispatchers.IO + exceptionHandler) {
            //检查是否已经执行过
            if (presetBundleStore.isAppVersionAlreadyPreset()) {
                LogUtils.fi("PresetBundleProcessor", "该AppVersion已经执行过预置流程了")
                return@withContext
            }

            val context = DRNBundleManager.context
            val assetsManager = context.assets
            val fileNames = ArrayList<String>()
            try {
                // A failed or null listing leaves the list empty, which leads to the early return
                // below that records the app version as done.
                fileNames.addAll(assetsManager.list("DRNBundles/")?.toList() ?: listOf())
            } catch (e: IOException) {
            }
            //筛选
            val allZipBundleList = ArrayList<AssetBundleModel>()
            val regex = Pattern.compile("(.*)@(.*).zip")
            for (zipName in fileNames) {
                val m = regex.matcher(zipName)
                if (m.find()) {
                    val bundleName = m.group(1)
                    val bundleVersion = m.group(2)
                    if (bundleName?.isNotEmpty() == true && bundleVersion?.isNotEmpty() == true) {
                        val model = AssetBundleModel()
                        model.bundleName = bundleName
                        model.bundleVersion = bundleVersion
                        model.zipName = zipName
                        allZipBundleList.add(model)
                    }
                }
            }

            //进行对比分析
            val localBundleList = LocalBundleManager.getLocalBundleMetaList()
            val needUnzipBundleList = ArrayList<AssetBundleModel>()
            // With no local meta, every asset bundle is unzipped even if earlier records say it
            // was preset; otherwise bundles already recorded for this app version are skipped.
            if (localBundleList.isNotEmpty()) { //本地有 旧的meta
                for (zipBundle in allZipBundleList) {
                    val alreadyPreset = presetBundleStore.isAlreadyPresetBundle(zipBundle.bundleName)
                    if (!alreadyPreset) { //未执行过预置流程
                        needUnzipBundleList.add(zipBundle)
                    } else {
                        LogUtils.fi("PresetBundleProcessor", "${zipBundle.bundleName}@${zipBundle.bundleVersion}, 已经执行过预置流程了")
                    }
                }
            } else {
                needUnzipBundleList.addAll(allZipBundleList)
            }

            if (needUnzipBundleList.isEmpty()) {
                LogUtils.fi("预置包已经全部解压过了")
                presetBundleStore.savePresetAppVersionSp()
                return@withContext
            }
            //进行解压
            val unzipSuccess = withContext(Dispatchers.IO + exceptionHandler) {
                val unzipList = needUnzipBundleList.map {
                    val bundle = AssetBundleModel()
                    bundle.bundleName = it.bundleName
                    bundle.bundleVersion = it.bundleVersion
                    bundle.zipName = it.zipName
                    BundleDownloadManager.handleAssetBundle(context, bundle)
                }
                val unzipResult = unzipList.awaitAll()
                val isAllUnzipSuccess = unzipResult.all {
                    it.code == BundleDownloadState.Success.code
                }
                LogUtils.fi("PresetBundleProcessor", "preset bundle unzip, isAllUnzipSuccess = $isAllUnzipSuccess")
                if (isAllUnzipSuccess) { //解压全部成功: 归档sp
                    needUnzipBundleList.forEach {
                        presetBundleStore.savePresetBundleSp(it.bundleName)
                    }
                    presetBundleStore.savePresetAppVersionSp()
                } else { //解压未全部成功: 只归档成功的sp
                    unzipResult.forEach {
                        if (it.code == BundleDownloadState.Success.code) {
                            // A result without a model yields an empty name, which
                            // savePresetBundleSp refuses to store.
                            val bundle = it.downloadModel?.bundleName ?: ""
                            presetBundleStore.savePresetBundleSp(bundle)
                        }
                    }
                }
                isAllUnzipSuccess
            }
            // Local meta is refreshed next whether or not every unzip succeeded; the early returns
            // above skip this refresh.
            LogUtils.fi("PresetBundleProcessor", "预置包， unzipSuccess = $unzipSuccess")
            //更新内存的本地meta数据
            LocalBundleManager.updateLocalMeta()
        }
    }
}
