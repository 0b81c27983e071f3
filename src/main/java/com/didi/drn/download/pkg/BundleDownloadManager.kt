/*
 * Starts bundle download and processing jobs on background coroutines and hands each caller a
 * Deferred BundleDownloadResult. download and downloadSub either pass the model to
 * NewQueueDownloader, when isUseNewDownloadTaskQueue returns true, or build an ordered step chain
 * with DownloadChainBuilder and run a ChainRequest through it. handleAssetBundle runs a similar
 * chain over a zip shipped in the app's assets, with no download step. init must run before any of
 * this, because it assigns the lateinit fields the steps read, sets the download environment and
 * starts transfer monitoring.
 */
package com.didi.drn.download.pkg

import android.annotation.SuppressLint
import android.content.Context
import com.didi.drn.download.pkg.base.DownloadChainBuilder
import com.didi.drn.download.pkg.download.trigger.DownloadTransferTrigger
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.download.pkg.impl.AesDecryptChain
import com.didi.drn.download.pkg.impl.AssetFileDecryptChain
import com.didi.drn.download.pkg.impl.CheckLocalBundleChain
import com.didi.drn.download.pkg.impl.CheckModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckSubPackageModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckZipMD5Chain
import com.didi.drn.download.pkg.impl.DownloadChain
import com.didi.drn.download.pkg.impl.DuplicateVerifyChain
import com.didi.drn.download.pkg.impl.FinalChain
import com.didi.drn.download.pkg.impl.RenameToTargetChain
import com.didi.drn.download.pkg.impl.UnzipChain
import com.didi.drn.download.pkg.model.AssetBundleModel
import com.didi.drn.download.pkg.model.BDInputParam
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.IBDParamProvider
import com.didi.drn.download.pkg.taskqueue.DownloadType
import com.didi.drn.download.pkg.taskqueue.NewQueueDownloader
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.didi.drn.download.pkg.utils.getDRNBundlesPath
import com.didi.drn.download.pkg.utils.getDRNBundlesPathAllEnv
import com.didi.drn.download.pkg.utils.isUseNewDownloadTaskQueue
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * The object keeps a Context in a static field, and this annotation silences the lint warning
 * about it.
 */
@SuppressLint("StaticFieldLeak")
object BundleDownloadManager {
    /**
     * These lateinit fields are set only by init, so reading one before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    internal lateinit var ibdParamProvider: IBDParamProvider
    internal lateinit var drnVersion: String

    /**
     * Created lazily on first access, which in this object happens inside init, after the fields
     * above are assigned.
     */
    internal val downloadTransferTrigger: DownloadTransferTrigger by lazy { DownloadTransferTrigger() }

    /**
     * Returns at once; the work runs on Dispatchers.IO and the caller awaits the Deferred for the
     * result.
     */
    fun download(context: Context, downloadModel : DownloadModel): Deferred<BundleDownloadResult> {
        // NOTE: 开关打开走新队列
        val useNewQueue = isUseNewDownloadTaskQueue()
        val bundleId = "${downloadModel.bundleName}@${downloadModel.bundleVersion}"
        LogUtils.fi("BundleDownloadManager", "download - bundleId: $bundleId, useNewQueue: $useNewQueue, source: ${downloadModel.downloadSource}")

        if (useNewQueue) {
            // With async, an exception thrown in the block is kept in the Deferred and rethrown
            // from await.
            return GlobalScope.async(Dispatchers.IO + exceptionHandler) {
                NewQueueDownloader.downloadWithQueue(context, downloadModel, DownloadType.NORMAL)
            }
        } else {
            // Steps run in the order added: duplicate check, download, zip MD5 check, AES decrypt,
            // unzip, per-module MD5 check, rename to target, final.
            return GlobalScope.async(Dispatchers.IO + exceptionHandler) {

                // 可按需进行删减新增
                val bundleDownloadChain = DownloadChainBuilder()
                    .addChain(DuplicateVerifyChain())
                    .addChain(DownloadChain())
                    .addChain(CheckZipMD5Chain())
                    .addChain(AesDecryptChain())
                    .addChain(UnzipChain())
                    .addChain(CheckModuleMD5Chain())
                    .addChain(RenameToTargetChain())
                    .addChain(FinalChain())
                    .build()

                val request = ChainRequest()
                request.context = context
                request.downloadModel = downloadModel
                request.traceContext = downloadModel.traceContext
                // The cast throws ClassCastException if the chain's last result is not a
                // BundleDownloadResult.
                return@async bundleDownloadChain.handle(request) as BundleDownloadResult
            }
        }
    }

    /**
     * Same flow as download, except that the queue gets DownloadType.SUB_PACKAGE and the chain
     * checks module MD5 with CheckSubPackageModuleMD5Chain.
     */
    fun downloadSub(context: Context, downloadModel : DownloadModel): Deferred<BundleDownloadResult> {
        // NOTE: 开关打开走新队列
        val useNewQueue = isUseNewDownloadTaskQueue()
        val bundleId = "${downloadModel.bundleName}@${downloadModel.bundleVersion}"
        LogUtils.fi("BundleDownloadManager", "downloadSub - bundleId: $bundleId, useNewQueue: $useNewQueue, source: ${downloadModel.downloadSource}")

        if (useNewQueue) {
            return GlobalScope.async(Dispatchers.IO + exceptionHandler) {
                NewQueueDownloader.downloadWithQueue(context, downloadModel, DownloadType.SUB_PACKAGE)
            }
        } else {
            return GlobalScope.async(Dispatchers.IO + exceptionHandler) {

                // 可按需进行删减新增
                val bundleDownloadChain = DownloadChainBuilder()
                    .addChain(DuplicateVerifyChain())
                    .addChain(DownloadChain())
                    .addChain(CheckZipMD5Chain())
                    .addChain(AesDecryptChain())
                    .addChain(UnzipChain())
                    .addChain(CheckSubPackageModuleMD5Chain())
                    .addChain(RenameToTargetChain())
                    .addChain(FinalChain())
                    .build()

                val request = ChainRequest()
                request.context = context
                request.downloadModel = downloadModel
                request.traceContext = downloadModel.traceContext
                return@async bundleDownloadChain.handle(request) as BundleDownloadResult
            }
        }
    }

    /**
     * The fully qualified call is needed because an unqualified call inside the object would
     * resolve to this member and recurse forever.
     */
    fun getDRNBundlesPath(context: Context) : String {
        return com.didi.drn.download.pkg.utils.getDRNBundlesPath(context)
    }

    /**
     * 获取所有环境下的 drn_bundles 路径。
     *
     * @param context
     * @return drn_bundles 路径
     */
    fun getDRNBundlesPathAllEnv(context: Context): String {
        // Qualified for the same reason: the member name shadows the imported top-level function.
        return com.didi.drn.download.pkg.utils.getDRNBundlesPathAllEnv(context)
    }

    /**
     * 处理（解压、校验、重命名）Asset 中的包。
     */
    fun handleAssetBundle(context: Context, assetBundleModel: AssetBundleModel): Deferred<BundleDownloadResult> {
        // This chain has no download or zip MD5 step, decrypts with AssetFileDecryptChain, and
        // runs CheckLocalBundleChain before the rename.
        return GlobalScope.async(Dispatchers.IO + exceptionHandler) {
            // 可按需进行删减新增
            val bundleDownloadChain = DownloadChainBuilder()
                .addChain(DuplicateVerifyChain())
                .addChain(AssetFileDecryptChain())
                .addChain(UnzipChain())
                .addChain(CheckModuleMD5Chain())
                .addChain(CheckLocalBundleChain())
                .addChain(RenameToTargetChain())
                .addChain(FinalChain())
                .build()

            // A fresh model carrying only name and version; every other field keeps its default
            // value.
            val assetDownloadModel = DownloadModel()
            assetDownloadModel.bundleName = assetBundleModel.bundleName
            assetDownloadModel.bundleVersion = assetBundleModel.bundleVersion
            val request = ChainRequest()
            request.context = context
            // isAssetBundle and zipFileName tell the steps to read the zip from assets instead of
            // from a downloaded file.
            request.isAssetBundle = true
            request.zipFileName = assetBundleModel.zipName
            request.downloadModel = assetDownloadModel
            val ret = bundleDownloadChain.handle(request) as BundleDownloadResult
            // The model is attached to the result here so that callers can tell which asset bundle
            // it belongs to.
            ret.downloadModel = assetDownloadModel
            return@async ret
        }
    }


    /**
     * Call once, before download, downloadSub or handleAssetBundle.
     */
    fun init(inputParam: BDInputParam) {
        context = inputParam.context
        drnVersion = inputParam.drnVersion
        ibdParamProvider = inputParam.ibdParamProvider
        // isOnline selects the download environment that the download steps use.
        EnvDRNDownloadManager.setDownloadEnv(inputParam.isOnline)
        // 只有先赋值，再创建，才可以在里面的任何方法里面使用context。
        downloadTransferTrigger.run {
            startMonitoring()
        }
    }

}
