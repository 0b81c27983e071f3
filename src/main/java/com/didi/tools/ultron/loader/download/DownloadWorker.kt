/*
 * Runs one WorkManager job that downloads a file described by the job's input data into a
 * directory and checks it against an xxHash through FileDownloader. After a verified download it
 * opens read and execute permission to every user. On success it logs and reports the elapsed
 * time. On failure it asks WorkManager to retry until the attempt count passes maxRetries, then
 * logs, reports and returns the error message as output data.
 */
package com.didi.tools.ultron.loader.download

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.RestrictTo
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.tools.ultron.soloader_library.Logger

import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    private val TAG = Logger.tagWithPrefix("DownloadWorker")

    /**
     * Compared with runAttemptCount, which starts at 0, so up to 32 runs (counts 0 to 31) happen
     * before failure is returned.
     */
    private val maxRetries = 30

    @SuppressLint("SetWorldReadable")
    override fun doWork(): Result {
        Logger.get().info(TAG, "doWork: $inputData")
        // Every key is read with !!, so a missing dir, filename, url, md5 or xxHash throws before
        // any download starts.
        val file = File(inputData.getString("dir")!!)
        val filename = inputData.getString("filename")!!
        val url = inputData.getString("url")!!
        val md5 = inputData.getString("md5")!!
        val xxHash = inputData.getString("xxHash")!!
        var startTime = 0L
        var endTime = 0L
        // runCatching turns any download or hash exception into a failed Result, so the branches
        // below choose between success, retry and failure instead of letting the exception escape
        // doWork.
        val retResult = runCatching {
            startTime = System.currentTimeMillis()
            FileDownloader.download(url, xxHash, file, filename)

            endTime = System.currentTimeMillis()
            // FileDownloader.download leaves the verified file under this name, whether it was
            // just downloaded or already present.
            val outputLibSoFile = File(file, filename)
            // The false owner-only flag makes the file readable and executable by every user,
            // while setWritable keeps its default owner-only scope.
            outputLibSoFile.setReadable(true, false)
            outputLibSoFile.setExecutable(true, false)
            outputLibSoFile.setWritable(true)
        }
        return if (retResult.isSuccess) {
            Logger.get().info(
                "so_download",
                "filename:" + filename + ", costTime:" + (endTime - startTime) + " ms, downloadStatus:success, retryCount:" + runAttemptCount + ", info: " + null
            )
            reportDownloadSoInfo(
                SoLoader.reporter, filename,
                endTime - startTime,
                "success",
                runAttemptCount,
                null
            )
            Result.success()
        } else {
            if (runAttemptCount <= maxRetries) {
                Result.retry()
            } else {
                Logger.get().error(
                    "so_download",
                    "filename:" + filename + ", costTime:0" + ", downloadStatus:fail, retryCount:" + maxRetries + ", info: " + (retResult.exceptionOrNull()?.message ?: retResult.exceptionOrNull())
                )
                // The reported retry count is the maxRetries constant rather than the current
                // runAttemptCount.
                reportDownloadSoInfo(
                    SoLoader.reporter, filename,
                    0L,
                    "fail",
                    maxRetries,
                    retResult.exceptionOrNull()
                )

                // The exception message, which may be null, goes into the output data under key
                // err for whoever observes this work.
                val outputData =
                    Data.Builder().put("err", retResult.exceptionOrNull()?.message).build()
                Result.failure(outputData)
            }
        }
    }
}
