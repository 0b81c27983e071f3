/*
 * Downloads native .so libraries into a private app directory and checks them, choosing for each
 * library the record whose path matches the device ABI found in the APK's own entries. init must
 * run first to set the context, the directory and the matched ABI, then preInstall to obtain the
 * WorkManager, because the other methods read these lateinit fields. installBoot downloads missing
 * libraries while blocking the caller, installLazy enqueues unique WorkManager jobs named by URL,
 * and install later waits for that job's outcome or falls back to a direct download.
 * deleteUselessSo removes .so files, and their lock files, that no record names.
 */
package com.didi.tools.ultron.loader

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RestrictTo
import androidx.lifecycle.Observer
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.DirectExecutor
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.didi.tools.ultron.loader.data.SoRecord
import com.didi.tools.ultron.loader.download.DownloadWorker
import com.didi.tools.ultron.loader.download.FileDownloader
import com.didi.tools.ultron.loader.download.WorkManagerWorkaround
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.tools.ultron.soloader_library.Logger
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object SoInstaller {

    /**
     * Passed to Context.getDir, which creates the private directory under the app's data folder
     * with an "app_" prefix.
     */
    const val LIB_DIR = "libs"
    private lateinit var context: Context
    private lateinit var workaroundLibDir: File
    private val TAG = Logger.tagWithPrefix(SoInstaller::class.java.simpleName)
    private lateinit var workManager: WorkManager
    /**
     * The first device-supported ABI that has .so entries in the installed APKs. It stays null
     * when none match, and then foundBestMatchRecord and getWorkaroundLibPath both yield null.
     */
    private var matchedAbi: String? = null

    /**
     * Returns true only if the file exists and its xxHash equals the record's. A stale or
     * corrupted file therefore counts as not downloaded, although it is not deleted here.
     */
    private fun checkIfRecordDownloaded(record: SoRecord): Boolean {
        val file = File(workaroundLibDir, record.libName)
        if (!file.exists()) {
            Logger.get().info(TAG, "${record.libName} not exist will be downloaded immediately...")
            return false
        }

        val compareTimeStart = System.currentTimeMillis()
        val diskXxHash = file.inputStream().getFileHashByXxHash()
        val compareTimeEnd = System.currentTimeMillis()
        Logger.get().info(TAG, "check file ${record.libName} xxhash total cost ${compareTimeEnd - compareTimeStart} ms")
        if (diskXxHash != record.xxHash) {
            Logger.get().info(TAG, "Found invalid record ${record.name} (${record.xxHash}:${diskXxHash})")
            return false
        }
        Logger.get().info(TAG, "Found valide record ${record.name}")
        return true
    }

    /**
     * Among records sharing a libName, takes the first whose name is exactly
     * lib/<matchedAbi>/<libName>. For example, with matchedAbi arm64-v8a and key libfoo.so it
     * accepts lib/arm64-v8a/libfoo.so. When it returns null, the callers' mapNotNull drops that
     * library.
     */
    private fun foundBestMatchRecord(it: Map.Entry<String?, List<SoRecord>>): SoRecord? {
        val bestMatchRecord = it.value.firstOrNull { record -> matchedAbi != null && record.name == "lib/$matchedAbi/${it.key}" }
        Logger.get().info(TAG, "Found best match record ${bestMatchRecord?.name} for ${it.key}")
        return bestMatchRecord
    }

    /**
     * Checks the unique work named by the record URL. SUCCEEDED returns success at once. No work,
     * or ENQUEUED, FAILED, CANCELLED or BLOCKED, switches to a synchronous download. Any other
     * state, or a failed query, which leaves redownload false, waits on the job's LiveData
     * instead.
     */
    @SuppressLint("SetWorldReadable")
    suspend fun install(record: SoRecord): Result<Boolean> {
        Logger.get().info(TAG, "Try install record name=${record.name} url=${record.url} md5=${record.md5}")
        var redownload = false
        try {
            val workInfos = awaitUniqueWork(record.url)
            val workInfo = workInfos?.firstOrNull()
            if (workInfo == null) {
                redownload = true
            }
            workInfo?.let {
                if (it.state == WorkInfo.State.SUCCEEDED) {
                    return Result.success(true)
                }
                Logger.get().info(TAG, "Task ${record.url} state ${it.state}")
                // RUNNING leaves redownload false, so the caller waits for the download already in
                // progress rather than starting a second one.
                redownload = it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.FAILED || it.state == WorkInfo.State.CANCELLED || it.state == WorkInfo.State.BLOCKED
            }
        } catch (e:Exception) {
            Logger.get().error(TAG, "Get ${record.url} download info failed", e)
        }

        if (redownload) {
            Logger.get().info(TAG, "Task ${record.url} invalid, retry download normally")
            return downloadNormally(record)
        }

        // observeForever must be called on the main thread, hence the switch to Dispatchers.Main.
        // While the job is in a state that is not finished, onChanged does nothing and keeps
        // observing.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Result<Boolean>> {
                val workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData(record.url)
                workInfoLiveData.observeForever(object :
                    Observer<List<WorkInfo>> {
                    override fun onChanged(workInfos: List<WorkInfo>) {
                        val workInfo = workInfos.firstOrNull()
                        if (workInfo != null) {
                            if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                                it.resume(Result.success(true))
                            }
                            if (workInfo.state == WorkInfo.State.FAILED) {
                                // The failure message comes from the worker's output data under
                                // the key "err".
                                val error = workInfo.outputData.getString("err")
                                it.resumeWithException(RuntimeException("Download err $error"))
                            }
                            if (workInfo.state == WorkInfo.State.CANCELLED) {
                                it.resumeWithException(RuntimeException("Download cancelled"))
                            }

                            // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so the
                            // observer detaches right after the one resume above.
                            if (workInfo.state.isFinished) {
                                workInfoLiveData.removeObserver(this)
                            }
                        } else {
                            // An empty list means no work exists under this name.
                            workInfoLiveData.removeObserver(this)
                            it.resumeWithException(RuntimeException("Download err: can't find workInfo"))
                        }
                    }

                })
            }
        }

    }

    /**
     * Groups records by libName, keeps the ABI-matched record of each group, and skips the ones
     * whose files are already valid. For each remaining record it enqueues unique work named by
     * its URL with KEEP, so an existing job for that URL stays and the new request is dropped. The
     * work needs a connected network and retries with linear backoff from 10 s.
     */
    internal fun installLazy(records: List<SoRecord>) {
        val group = records.groupBy { it.libName }
        group.entries.forEach {
            Logger.get().verbose(TAG, "Scheduling install lazy record: lib=${it.key} candidates=${it.value}")
        }

        val taskList: MutableList<FileDownloader.TaskInfo> = mutableListOf()
        group.entries.mapNotNull {
            foundBestMatchRecord(it)
        }.filter { !checkIfRecordDownloaded(it) }.forEach { record->
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // These keys form the input data that DownloadWorker receives.
            val data = workDataOf("dir" to workaroundLibDir.absolutePath,
                "filename" to record.libName,
                "url" to record.url,
                "md5" to record.md5,
                "xxHash" to record.xxHash)
            val enqueue =
                OneTimeWorkRequestBuilder<DownloadWorker>()
                    .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build()
            workManager.enqueueUniqueWork(
                record.url
                , ExistingWorkPolicy.KEEP
                , enqueue)
            Logger.get().info(TAG, "Enqueue download work ${record.url}")
            // The same task parameters are collected for WorkManagerWorkaround, which gets the
            // whole list after the loop.
            taskList.add(FileDownloader.TaskInfo(workaroundLibDir, record.libName, record.url, record.md5, record.xxHash))
        }

        WorkManagerWorkaround.downloadIfNeed(taskList)
    }

    /**
     * runBlocking holds the calling thread until every launched child finishes, while each missing
     * library downloads in its own IO coroutine. The Result of each downloadNormally call is
     * discarded, so failures do not surface to the caller.
     */
    internal fun installBoot(records: List<SoRecord>) {
        runBlocking(Dispatchers.IO) {
            records.groupBy { it.libName }.let { group ->
                records.forEach {
                    Logger.get().verbose(TAG, "install records: $it")
                }
                group.entries.mapNotNull {
                    foundBestMatchRecord(it)
                }.filter {
                    !checkIfRecordDownloaded(it)
                }.forEach { record ->
                    launch(Dispatchers.IO) {
                        downloadNormally(record)
                    }
                }
            }
        }
    }

    /**
     * Downloads synchronously into the same directory and file name that checkIfRecordDownloaded
     * inspects, and returns FileDownloader's Result unchanged.
     */
    private fun downloadNormally(record:SoRecord): Result<Boolean> {
        return FileDownloader.download(
            FileDownloader.TaskInfo(
                workaroundLibDir,
                record.libName,
                record.url,
                record.md5,
                record.xxHash
            )
        )
    }

    /**
     * Any file ending in "so" whose name is not a record's libName is deleted, together with its
     * "<name>.tmp.lck" lock file. Records with a null libName are dropped by mapNotNull. Other
     * files are left alone. The method returns true whatever the deletes report.
     */
    internal fun deleteUselessSo(records:List<SoRecord>): Boolean? {
        val availableNames = records.mapNotNull { it.libName }
        workaroundLibDir.listFiles().toList().filter {
            it.name.endsWith("so")
        }.map { it.name }
        .filter { !availableNames.contains(it) }
        .forEach {
            val uselessFile = File(workaroundLibDir, it)
            if (uselessFile.exists()) {
                Logger.get().info(TAG, "Try to delete uselessFile ${uselessFile.absolutePath}")
                uselessFile.delete()
            }
            val lockFile = File(workaroundLibDir, "${it}.tmp.lck")
            if (lockFile.exists()) {
                Logger.get().info(TAG, "Try to delete uselessFile ${lockFile.absolutePath}")
                lockFile.delete()
            }
        }
        return true
    }

    /**
     * Returns Build.SUPPORTED_ABIS in the device's order of preference. If that array is empty, it
     * falls back to CPU_ABI, plus CPU_ABI2 when that is non-empty.
     */
    private fun getSupportedAbis(): Array<String> {
        val abis = Build.SUPPORTED_ABIS
        if (abis.isEmpty()) {
            return if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
                arrayOf(Build.CPU_ABI, Build.CPU_ABI2)
            } else {
                arrayOf(Build.CPU_ABI)
            }
        }
        return abis
    }

    /**
     * Uses the same lib/<abi>/<name> form that foundBestMatchRecord matches against record names.
     */
    internal fun getWorkaroundLibPath(library:String): String? {
        if (matchedAbi == null)   return null
        return "lib/$matchedAbi/${library}"
    }

    /**
     * System.mapLibraryName turns "foo" into "libfoo.so" on Android.
     */
    internal fun getWorkaroundLibFile(library:String): File {
        return File(workaroundLibDir, System.mapLibraryName(library))
    }

    /**
     * Reads context, so it must follow init. If the application implements Configuration.Provider,
     * WorkManager.getInstance initializes on demand with that configuration.
     */
    internal fun preInstall() {
        Logger.get().info(TAG, "preInstall")
        Logger.get().info(TAG,"application isInstanceOf Configuration.Provider: ${context is Configuration.Provider}")
        workManager = WorkManager.getInstance(context)
        WorkManagerWorkaround.init(context, workManager, UltronInitializer.configuration.networkCheckUrl)
    }

    internal fun init(context: Context) {
        this@SoInstaller.context = context
        workaroundLibDir = context.getDir(LIB_DIR, Context.MODE_PRIVATE)
        if (!workaroundLibDir.exists()) {
            workaroundLibDir.mkdirs()
        }

        val supportedAbis = getSupportedAbis()
        // Collects the base APK path followed by any split APK paths. With two splits, for
        // example, the array has three entries and the base is at index 0.
        val apkCacheFiles = arrayOf(context.applicationInfo.sourceDir).run {
            context.applicationInfo.splitSourceDirs?.let { splitSourceDirs ->
                if (splitSourceDirs.isNotEmpty()) {
                    Array(splitSourceDirs.size + 1) { "" }
                        .apply{ this[0] = context.applicationInfo.sourceDir; System.arraycopy(splitSourceDirs, 0, this, 1, splitSourceDirs.size) }
                } else this
            } ?: this
        }

        // Scans each APK's zip entries under lib/ and collects every supported ABI that has at
        // least one .so file. An entry containing "../" aborts init with a RuntimeException.
        val sourceAbis = apkCacheFiles.flatMap { apkPath ->
            ZipFile(apkPath).use { zipFile ->
                zipFile.entries()
                    .asSequence()
                    .filter { zipEntry ->
                        val name = zipEntry.name
                        if (name.contains("../")) {
                            throw RuntimeException("Invalid zip entry path:$name")
                        }
                        name.startsWith("lib${File.separatorChar}")
                    }
                    .map { zipEntry ->
                        val name = zipEntry.name
                        if (name.contains("../")) {
                            throw RuntimeException("Invalid zip entry path:$name")
                        }
                        return@map name
                    }
                    .mapNotNull { name ->
                        for (abi in supportedAbis) {
                            // Tries ABIs in preference order. With supportedAbis [arm64-v8a,
                            // armeabi-v7a] and an entry lib/armeabi-v7a/libx.so, the first ABI
                            // fails to match and the second is returned.
                            if (name.matches("lib/$abi/.*\\.so".toRegex())) {
                                return@mapNotNull abi
                            }
                        }
                        null
                    }
                    .distinct().toList()
            }
        }.distinct()

        // Picks the device's most preferred ABI that the APK ships. For example, a device listing
        // [arm64-v8a, armeabi-v7a] with an APK holding only armeabi-v7a gives armeabi-v7a.
        matchedAbi = getSupportedAbis().firstOrNull{  sourceAbis.contains(it) }
    }

    /**
     * Adapts the ListenableFuture to a suspend call. A future that is already done is read at
     * once, and an ExecutionException is unwrapped to its cause. Otherwise a listener on
     * DirectExecutor resumes the continuation on the thread that completes the future, and a
     * cancelled future cancels the continuation.
     */
    private suspend fun awaitUniqueWork(uniqueWorkName: String): List<WorkInfo>? {
        val future = workManager.getWorkInfosForUniqueWork(uniqueWorkName)
        if (future.isDone) {
            try {
                return future.get()
            } catch (executionException: ExecutionException) {
                throw executionException.cause ?: executionException
            }
        }

        return suspendCancellableCoroutine { cancellableContinuation ->
            val callback = Runnable {
                try {
                    cancellableContinuation.resume(future.get())
                } catch (throwable: Throwable) {
                    val cause = throwable.cause ?: throwable
                    if (throwable is CancellationException) {
                        cancellableContinuation.cancel(cause)
                    } else {
                        cancellableContinuation.resumeWithException(cause)
                    }
                }
            }
            future.addListener(callback, DirectExecutor.INSTANCE)
        }
    }
}
