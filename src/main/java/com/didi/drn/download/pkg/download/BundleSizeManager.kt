/*
 * Keeps a running total of bundle storage size behind a lock, so callers can read it, add to it
 * after a download, or replace it with a full recount from calculateAllBundleSize.
 */
package com.didi.drn.download.pkg.download

import android.content.Context
import com.didi.drn.download.pkg.utils.calculateAllBundleSize
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object BundleSizeManager {
    private var totalBundleSize: Long = 0
    private val lock = ReentrantLock()

    fun getTotalBundleSize(): Long {
        lock.withLock {
            return totalBundleSize
        }
    }

    fun addBundleSize(size: Long) {
        lock.withLock {
            totalBundleSize += size
        }
    }

    suspend fun getAllBundleSizeRT(context: Context): Long {
        val allSize = calculateAllBundleSize(context)
        lock.withLock {
            totalBundleSize = allSize
        }
        return allSize
    }
}
