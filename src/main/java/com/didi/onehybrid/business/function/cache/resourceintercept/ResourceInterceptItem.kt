/*
 * Hooks into a web view's page loading to serve GET requests through an interceptor chain and to
 * gather preload statistics. shouldInterceptRequest builds the interceptor list from the settings,
 * runs it through RealResourceChain, records the resource's source, and falls back to default
 * handling when nothing is produced or an error occurs. onPageFinished injects a script that
 * reports once when the page looks visible. The script is injected only into pages that
 * PreloadTask2 neither holds as a preload unit nor reports as rated. The preload work on both
 * paths runs only while PreloadTask2 is open.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import android.text.TextUtils
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.api.wrapper.IWebResourceRequest
import com.didi.onehybrid.api.wrapper.IWebResourceResponse
import com.didi.onehybrid.business.function.FunctionItem
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.CacheRequestImpl
import com.didi.onehybrid.business.preload.H5ResItem
import com.didi.onehybrid.business.preload.PreloadTask2
import com.didi.onehybrid.business.setting.FusionSettingSupervisor
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.FusionMimeTypeMap
import com.didi.onehybrid.util.log.FusionLog
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

class ResourceInterceptItem(
  private val settingSupervisor: FusionSettingSupervisor,
  private val fusionRuntimeInfo: FusionRuntimeInfo
) :
  FunctionItem() {
  private val logTag = "ResourceInterceptItem"

  override fun onPageFinished(view: IWebView?, url: String?) {
    super.onPageFinished(view, url)
    if (TextUtils.isEmpty(url)) return
    if (view == null) return
    val t: PreloadTask2 = PreloadTask2
    if (!t.isOpen) return
    // Pages already held as preload units, or for which isH5Rated is true, are skipped.
    if (t.containsPreloadUnit(url!!) || t.isH5Rated(url)) return

    // 日志便于调试
    FusionLog.log("[PreLoadBackground]", "onPageFinished for $url")

    // 注入一个辅助脚本：监听文档 mutation 或检测前台可见元素，检测到后调用 PreLoadRateEvent.onLoad(reason, url)
    val bgScript = """(function(url) {
 try {
   if (window.__android_final_visible_injected_debug__) {
     return;
   }
   window.__android_final_visible_injected_debug__ = true;
   function safeNotify(reason) {
     try {
       if (window.__android_final_visible_notified_debug__) return;
       window.__android_final_visible_notified_debug__ = true;
       try { if (window.PreLoadRateEvent && PreLoadRateEvent.onLoad) PreLoadRateEvent.onLoad(reason || 'none', url || ''); } catch(e) {  }
     } catch(e) {
     } finally {
       try { if (mo) mo.disconnect(); } catch(e){}
       try { clearTimeout(timeoutId); } catch(e){}
     }
   }
   function looksLikeVisible() {
     try {
       if (document.body && document.body.children.length > 0) return true;
       if (document.documentElement && (document.documentElement.textContent || '').trim().length > 20) return true;
       if (document.body && document.body.getBoundingClientRect) {
         var r = document.body.getBoundingClientRect();
         if ((r.width && r.width>2) || (r.height && r.height>2)) return true;
       }
     } catch(e){}
     return false;
   }
   var mo;
   try {
     mo = new MutationObserver(function(mutations) {
       try {
         if (looksLikeVisible()) {
           setTimeout(function() { safeNotify('mutation'); }, 80);
         }
       } catch(e){  }
     });
     mo.observe(document.documentElement || document, { childList: true, subtree: true });
   } catch(e) {  }
   // ultimate timeout fallback
   var timeoutId = setTimeout(function() {
     safeNotify('timeout');
   }, 3000);
 } catch(err) {  }
})(${JSONObject.quote(url)});""".trimIndent()

    // Window flags make repeated injection and repeated notification no-ops. The script reports
    // 'mutation' 80 ms after a DOM change leaves the page looking visible, or 'timeout' after 3000
    // ms, calling PreLoadRateEvent.onLoad with the reason and the URL quoted in by
    // JSONObject.quote.
    view!!.evaluateJavascript(bgScript, null)
  }

  override fun shouldInterceptRequest(
    view: IWebView?,
    request: IWebResourceRequest?
  ): IWebResourceResponse? {
    val startTime = System.currentTimeMillis()
    FusionLog.log(
        logTag, "shouldInterceptRequest enter ... , method is ${request?.method ?: ""} ,url is ${
          request?.url?.toString()
        }"
    )
    try {
      val url = request?.url?.toString()
      val method = request?.method ?: ""
      val mimeType = url?.let { FusionMimeTypeMap.getMimeTypeFromUrl(it) } ?: ""
      // Only GET requests are intercepted; any other method, including a missing one taken as
      // empty, goes straight to default handling.
      if (!method.equals("GET", true)) {
        FusionLog.log(
            logTag,
            "can not intercept request ,because this request is not GET ... "
        )
        return super.shouldInterceptRequest(view, request)
      }

      // The chain runs interceptors in list order, so configured interceptors get the first
      // chance, then the offline interceptor, then the disk cache before HTTP loading.
      var interceptors = mutableListOf<WebResourceInterceptor>().also {
        it.addAll(settingSupervisor.getResourceInterceptor())
      }
      // 可能存在额外需要添加的拦截器
      if (settingSupervisor.isOfflineOpen) {
        settingSupervisor.getOfflineInterceptor()?.also { interceptors.add(it) }
      }
      if (settingSupervisor.shouldInterceptRequest(view, url)) {
        FusionLog.log(logTag, "request url mimeType is $mimeType")
        // Disk cache and HTTP loading are added only when the settings accept both the URL and the
        // MIME type derived from it.
        if (settingSupervisor.filterCacheMimeType(mimeType)) {
          // 使用磁盘缓存与Http缓存
          val diskCacheInterceptor = DiskCacheInterceptor()
          val httpResourceLoaderInterceptor = HttpResourceLoaderInterceptor()
          interceptors.addAll(listOf(diskCacheInterceptor, httpResourceLoaderInterceptor))
        }
      }

      // A null request skips the chain and ends in default handling below.
      request?.also {
        // 实现多个责任链，按照调用顺序获取资源
        val realResourceChain = RealResourceChain(
            interceptors,
            0,
            CacheRequestImpl(request)
        )
        val resource = realResourceChain.proceed(realResourceChain.request())
        try {
          // --- 在这里统计被拦截的资源（stat）并按 reqUrl 存入 ConcurrentLinkedQueue ---
          if (PreloadTask2.isOpen && !TextUtils.isEmpty(url) && resource != null) {
            val reqUrl = fusionRuntimeInfo.renderInfo.reqUrl()
            val reqKey = PreloadTask2.canonicalPath(reqUrl)
            val pd = PreloadTask2.containsPreloadUnit(reqKey)
            // When the current page is a preload unit, resources with source 3 or 2 are recorded
            // against it with their byte size. Otherwise, only source 2 resources are queued in
            // resMap under the page key. The size is 0 when originBytes is null.
            if (pd) {
              // 统计已拦截的资源
              if (resource.resourceFrom == 3 || resource.resourceFrom == 2) {
                PreloadTask2.addPreloadUnitRes(
                    reqKey,
                    url!!,
                    resource.originBytes?.size ?: 0,
                    resource.resourceFrom
                )
              }
            } else if (resource.resourceFrom == 2) {
              val resMap = PreloadTask2.resMap
              // putIfAbsent keeps a single queue per key when two requests race; if another thread
              // inserted first, its queue is used and the new one is dropped.
              val pno = resMap[reqKey] ?: run {
                val n = ConcurrentLinkedQueue<H5ResItem>()
                val old = resMap.putIfAbsent(reqKey, n)
                old ?: n
              }
              pno.add(H5ResItem(url, resource.originBytes?.size ?: 0))
            }
          }
        } catch (e: Exception) {
          // Statistics errors are only logged, so they never stop the resource from being
          // returned.
          FusionLog.log("[PreLoadBackground]", "add stat err: ${e.message}")
        }

        // 4 is recorded as the source when the chain produced nothing.
        fusionRuntimeInfo.addResFrom(url, resource?.resourceFrom ?: 4)
        // 耗时
        request.statisticsEvent?.resourceItemCost = System.currentTimeMillis() - startTime
        // A null resource from the chain falls back to the superclass's handling.
        return resource ?: super.shouldInterceptRequest(view, request)
      }
    } catch (t: Throwable) {
      // Any failure while building or running the chain is logged, and the request falls through
      // to default handling with its elapsed time still recorded.
      FusionLog.log(logTag, "intercept request error:**************************${t.message} ")
    }
    // 耗时
    request?.statisticsEvent?.resourceItemCost = System.currentTimeMillis() - startTime
    return super.shouldInterceptRequest(view, request)

  }


}
