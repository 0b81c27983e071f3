package com.didi.tools.ultron.loader.download

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Callable
import java.util.concurrent.TimeoutException

/**
 * Stands in for the missing cross-process guard of the so downloader: runs the action while
 * holding an exclusive lock on "<file>.lock", retrying every [retryIntervalMs] until
 * [timeoutMs] has passed.
 */
internal class ExclusiveFileAccessManager(private val timeoutMs: Int, private val retryIntervalMs: Int) {

    fun <T> access(file: File, action: Callable<T>): T {
        file.parentFile?.mkdirs()
        val lockFile = File(file.parentFile, file.name + ".lock")
        val deadline = System.currentTimeMillis() + timeoutMs
        RandomAccessFile(lockFile, "rw").use { raf ->
            val channel = raf.channel
            while (true) {
                val lock = try {
                    channel.tryLock()
                } catch (e: java.nio.channels.OverlappingFileLockException) {
                    null
                }
                if (lock != null) {
                    try {
                        return action.call()
                    } finally {
                        lock.release()
                    }
                }
                if (System.currentTimeMillis() >= deadline) {
                    throw TimeoutException("Timed out waiting for exclusive access to $file")
                }
                Thread.sleep(retryIntervalMs.toLong())
            }
        }
    }
}
