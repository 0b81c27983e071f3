package com.didichuxing.commercial.adset

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Job

/**
 * Coordinates in-flight banner load work so a newer load can cancel an older coroutine and
 * bump a monotonic generation used to drop stale async callbacks.
 */
internal object BannerLoadSession {

  private val jobsByResName = ConcurrentHashMap<String, Job>()
  private val generationByResName = ConcurrentHashMap<String, AtomicLong>()

  /**
   * Cancels any earlier job for this name first, so only the newest load runs. Blank names are not
   * tracked and get generation 0.
   */
  fun beginLoad(resName: String, job: Job): Long {
    if (resName.isBlank()) return 0L
    jobsByResName.remove(resName)?.cancel()
    jobsByResName[resName] = job
    return generationByResName.computeIfAbsent(resName) { AtomicLong(0L) }.incrementAndGet()
  }

  fun endLoad(resName: String, job: Job) {
    if (resName.isBlank()) return
    // Removes the entry only if it is still this job, so an older job finishing cannot unregister
    // a newer one.
    jobsByResName.remove(resName, job)
  }

  fun invalidateAll() {
    for (job in jobsByResName.values) {
      job.cancel()
    }
    jobsByResName.clear()
    // Bumps every generation so callbacks from cancelled loads fail isCurrent.
    for (g in generationByResName.values) {
      g.incrementAndGet()
    }
  }

  fun isCurrent(resName: String, generation: Long): Boolean {
    // Generation 0 comes from a blank name and is never treated as stale.
    if (resName.isBlank() || generation <= 0L) return true
    return generationByResName[resName]?.get() == generation
  }
}
