/*
 * Downloads a file from a URL into a directory and keeps it only if its xxHash matches. The
 * URL-and-hash overload skips the network when the target already matches. Otherwise it streams
 * into a name.tmp file inside ExclusiveFileAccessManager.access, hashes that file and renames it
 * onto the target. The TaskInfo overload wraps this in up to five in-process attempts and logs and
 * reports the outcome. The URL-and-destination overload does the raw streaming and optional
 * progress callbacks.
 */
package com.didi.tools.ultron.loader.download

import androidx.annotation.RestrictTo

import com.didi.tools.ultron.loader.SoLoader
import com.didi.tools.ultron.loader.util.closeQuietly
import com.didi.tools.ultron.loader.util.getFileHashByXxHash
import com.didi.tools.ultron.loader.util.s
import com.didi.tools.ultron.loader.util.reportDownloadSoInfo
import com.tools.ultron.soloader_library.Logger

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.Callable

@RestrictTo(RestrictTo.Scope.LIBRARY)
object FileDownloader {

    private val TAG = Logger.tagWithPrefix("FileDownloader")

    /**
     * Bundles the arguments of one download for the Result-returning overload.
     */
    data class TaskInfo(
        val dir: File,
        val filename: String,
        val url: String,
        val md5: String,
        val xxHash: String
    )

    /**
     * Tries the hash-checked download up to five times in a row, with no pause between attempts,
     * and returns success on the first attempt that completes; i is the zero-based attempt index,
     * so a first-try success reports 0.
     */
    fun download(info: TaskInfo): Result<Boolean> {
        val maxRetries = 5
        var throwable : Throwable? = null
        for (i in 0 until maxRetries) {
            try {
                val startTime = System.currentTimeMillis()
                download(info.url, info.xxHash, info.dir, info.filename)
                val endTime = System.currentTimeMillis()
                Logger.get().info(
                    "so_download",
                    "filename:" + info.filename + ", costTime:" + (endTime - startTime) + " ms, downloadStatus:success, retryCount:" + i + ", info: " + null
                )
                reportDownloadSoInfo(
                    SoLoader.reporter, info.filename,
                    endTime - startTime,
                    "success",
                    i,
                    null
                )
                return Result.success(true)
            } catch (e: Throwable) {
                // Only the last exception is kept; it becomes the failure cause once all attempts
                // have failed.
                throwable = e
            }
        }
        Logger.get().error(
            "so_download",
            "filename:" + info.filename + ", costTime:0" + ", downloadStatus:fail, retryCount:" + maxRetries + ", info: " + (throwable?.message ?: throwable)
        )
        reportDownloadSoInfo(
            SoLoader.reporter,
            info.filename,
            0L,
            "fail",
            maxRetries,
            throwable
        )
        // throwable is non-null here because the loop ends only after five caught exceptions.
        return Result.failure(throwable!!)
    }

    /**
     * Downloads file
     *
     * @param progressListener can be null
     */

    @Throws(IOException::class)
    internal fun download(
        address: URL,
        destination: File,
        progressListener: ProgressListener? = null
    ) {
        // Both streams start null so the finally block can close whichever ones were opened if a
        // later step throws.
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try {
            val urlConnection: URLConnection = address.openConnection()
            // Connect and read each give up after 15 seconds, and callers count the resulting
            // exception as a failed attempt.
            urlConnection.connectTimeout = 15000
            urlConnection.readTimeout = 15000
            // The output is opened before the input, so the destination is created or truncated
            // even if reading from the connection then fails.
            val out: OutputStream = BufferedOutputStream(FileOutputStream(destination))
            outputStream = out
            val ins: InputStream = urlConnection.getInputStream()
            inputStream = ins
            val block = 10240

            val buf = ByteArray(block)

            var sumProgress: Long = 0
            // contentLength is -1 when the server sends no length; then the equality test below
            // never matches and only the 1 MiB threshold triggers callbacks.
            val contentLength = urlConnection.contentLength.toLong()
            var sum: Long = 0
            var ret: Int
            // Reads up to 10240 bytes per pass until end of stream; ret holds the number of bytes
            // actually read.
            while (ins.read(buf).also { ret = it } != -1) {
                // Checking the interrupt flag lets an interrupted thread stop mid-download with an
                // IOException.
                if (Thread.currentThread().isInterrupted) {
                    throw IOException("Download was interrupted.")
                }

                if (progressListener != null) {
                    sumProgress += ret.toLong()
                    sum += ret.toLong()
                    // Each time the running sum reaches 1 MiB (1048576 bytes) the listener fires
                    // and 1 MiB is subtracted, carrying the remainder; for example, after 103 full
                    // reads sum is 1054720, the callback fires and sum becomes 6144. The callback
                    // also fires when the total reaches the declared length.
                    if (sum / (1024 * 1024) > 0 || sumProgress == contentLength) {
                        sum -= (1024 * 1024).toLong()
                        progressListener.downloadStatusChanged(
                            address,
                            contentLength,
                            sumProgress
                        )
                    }
                }
                // Only the ret bytes just read are written, so a short final read does not append
                // stale buffer data.
                out.write(buf, 0, ret)
            }
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }





    /**
     * Downloads file. Verifies file hash.
     *
     * @param name Dest file name
     * @param xxHash XXHash of file
     * @param dir Destination directory
     * @param url Download url of the file
     *
     * @throws RuntimeException if file hash is wrong
     * @throws IOException if fails to download file
     */
    @Throws(Exception::class)
    internal fun download(
        url: String,
        xxHash: String,
        dir: File,
        name: String
    ) {
        // A target that already exists with the expected hash is reused without any network
        // access; one with a different hash falls through and gets replaced.
        val target = File(dir, name)
        if (target.exists()) {
            if (getFileHashByXxHash(FileInputStream(target)) == xxHash) {
                Logger.get().debug(TAG, "Download $url success, file exist")
                return
            }
        }

        // Writing to name.tmp keeps a partial or unverified download from ever sitting under the
        // target name.
        val fileToDownload = File(dir, "$name.tmp")
        Logger.get().debug(TAG, "Trying download $url $name")

        // The download, hash check and rename all run inside the callable passed to access for the
        // temp file.
        ExclusiveFileAccessManager(30.s, 200).access(fileToDownload, object : Callable<Unit> {
            override fun call() {
                Logger.get().debug(TAG, "Start downloading $url to $target")
                download(URL(url), fileToDownload)

                // The hash covers the whole downloaded temp file, so a truncated transfer yields a
                // different value and fails the check below.
                val fileHash = getFileHashByXxHash(FileInputStream(fileToDownload))

                Logger.get().debug(
                    TAG,
                    "Url $url download success ($fileHash) （$name）"
                )

                // On mismatch both the temp file and any old target are deleted before throwing,
                // so the next attempt starts from scratch; on a match renameTo moves the verified
                // file onto the target name.
                if (fileHash != xxHash) {
                    fileToDownload.delete()
                    target.delete()

                    throw RuntimeException("Verification of download file $name failed! expect xxHash $xxHash but was $fileHash")
                } else {
                    fileToDownload.renameTo(target)
                }
            }
        })

    }

    /**
     * Callback for [FileDownloader.download]
     */
    internal interface ProgressListener {
        /**
         * Called when new data has been downloaded
         *
         * @param contentLength 预期文件长度
         * @param downloadLength 已为文件长度
         */
        fun downloadStatusChanged(
            address: URL,
            contentLength: Long,
            downloadLength: Long
        )
    }
}
