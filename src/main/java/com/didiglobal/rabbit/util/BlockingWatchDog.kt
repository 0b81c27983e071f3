/*
 * Watches OkHttp calls for requests that stay in the interceptor chain too long, and reports them
 * with the stuck thread's stack. onInterceptorInvoke runs for each interceptor. It opens a Record
 * keyed by the calling thread's id when a BridgeInterceptor runs, sets the record's last
 * interceptor name for other interceptors, and removes the record when LastNetInterceptorLong
 * runs. A background thread started by start() scans the shared map and reports, then drops, any
 * record older than 60 s. Nothing is recorded before start(), and no new record is opened while
 * setAppBackground(true) is in effect.
 */
package com.didiglobal.rabbit.util

import android.os.SystemClock
import android.util.Log
import com.didi.sdk.apm.SystemUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Request

object BlockingWatchDog {
  private val started = AtomicBoolean()
  private val appInBackground = AtomicBoolean()
  /**
   * Keyed by thread id, so each thread has at most one open record; a new bridge call on the same
   * thread replaces the old record.
   */
  private val records = ConcurrentHashMap<Long, Record>()

  class Record {
    var createTime = System.currentTimeMillis()
    var startTime = SystemClock.uptimeMillis()
    var lastIcpName = ""
    var threadRef = WeakReference(Thread.currentThread())
    var url = ""
  }

  fun start() {
    started.set(true)
    Thread({
      var intervalSeconds = 20
      while (true) {
        if (started.get()) {
          val now = SystemClock.uptimeMillis()
          for ((id, record) in records) {
            if (!started.get()) break
            // A record older than 60 s is reported once and then dropped.
            if (now - record.startTime > 60000) {
              reportBlocking(id, record)
              records.remove(id, record)
            }
          }
        }
        try {
          // 20 * 500 gives a 10 000 ms pause between scans, so a stuck request is reported roughly
          // 60 to 70 s after it began.
          Thread.sleep((intervalSeconds * 500).toLong())
        } catch (e: InterruptedException) {
          break
        }
      }
    }).start()
  }

  fun setAppBackground(inBackground: Boolean) {
    appInBackground.set(inBackground)
  }

  /**
   * The thread is held weakly, so if it has already been collected the report carries an empty
   * stack trace.
   */
  private fun reportBlocking(l: Long, record: Record) {
    val thread = record.threadRef.get()
    val stackTrace = thread?.stackTrace
    val builder = StringBuilder()
    builder.append("lastIcpName=" + record.lastIcpName + "\n")
    builder.append("id=" + l + "\n")
    builder.append("createTime=" + record.createTime + "\n")
    builder.append("stackTrace=")
    if (stackTrace != null) {
      for (traceElement in stackTrace) {
        builder.append(traceElement.toString() + "\n")
      }
    }
    val params = hashMapOf<String, Any>(
      "scene" to "BlockingWatchDog"
    )
    params["scene_info"] = builder.toString()
    params["scene_url"] = record.url
    Logger.e("BlockingWatchDog", "found blocking!!! $builder \n url=${record.url}")
    SystemUtils.log(
      Log.ERROR,
      "BlockingWatchDog",
      "found blocking!!! $builder \n url=${record.url}",
      null
    )
    OmgUtil().up("tech_rabbit_scene_info", params)
  }

  fun onInterceptorInvoke(request: Request, interceptor: Interceptor) {
    try {
      if (!started.get()) return
      val name = interceptor.javaClass.name
      val id = Thread.currentThread().id
      Logger.d("BlockingWatchDog", "invoke: $name")
      val isBridge = name.endsWith("BridgeInterceptor")
      try {
        if (isBridge) {
          if (appInBackground.get()) {
            Logger.d("BlockingWatchDog", "App is background, ignore")
            return
          }
          val record = Record()
          record.url = request.url.host + request.url.encodedPath
          records.put(id, record)
        } else if (name.endsWith("LastNetInterceptorLong")) {
          records.remove(id)
        } else {
          if (records.containsKey(id)) {
            (records[id])?.lastIcpName = name
          }
        }
      } catch (throwable: Throwable) {
      }
    } catch (ignored: Throwable) {
    }
  }
}
