/*
 * Bridges router calls from the React Native side to native page containers: each entry point
 * reads a ReadableMap, checks its required keys, builds a request or pop info and posts the work
 * to the main thread, where DRNPageRoute hands it to the shared delegate. The delegate and the
 * lazily built activity stack tracker are the shared state, and init must run before any call that
 * reaches the delegate. Whether a request opens a new container or is routed into the top one is
 * decided by comparing its bundle name and page with the delegate's top page info. Most results go
 * back to JS by resolving the Promise with a buildDRNRouterResponse value.
 */
package com.draberio.common.router

import android.app.Application
import com.didi.drn.container.DRNActivity
import com.didi.drn.container.DRNFragment
import com.draberio.common.router.core.DRNRouterDelegate
import com.draberio.common.router.core.impl.DefaultDRNRouterDelegate
import com.draberio.common.router.core.lifecycle.ActivityStackTracker
import com.draberio.common.router.model.DRNRouterParam
import com.draberio.common.router.model.DRNRouterRequest
import com.draberio.common.router.util.DLog
import com.draberio.common.router.util.addUriQuery
import com.draberio.common.router.util.buildDRNRouterResponse
import com.draberio.common.router.util.removeUriQuery
import com.draberio.common.router.util.runOnMainThreadAsync
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.json.JSONException
import org.json.JSONObject
import android.app.Activity
import android.view.WindowManager
import com.draberio.common.router.model.DRNPopInfo
import com.draberio.common.router.model.DRNPopToPageInfo
import com.draberio.common.router.model.DRNRouterStatus

object DRNRouterProvider {

  /**
   * The tracker is built on first access; init is what reads it and registers it for activity
   * lifecycle callbacks.
   */
  private val trackerLazy = lazy { ActivityStackTracker() }
  internal val tracker: ActivityStackTracker
      get() = trackerLazy.value

  /**
   * Reading it before init throws UninitializedPropertyAccessException, so init must come before
   * any routing call that reaches the delegate.
   */
  lateinit var delegate: DRNRouterDelegate

  /**
   * 初始化
   */
  fun init(application: Application, delegate: DRNRouterDelegate? = null) {
    // A null argument falls back to DefaultDRNRouterDelegate, so the property is always set once
    // init returns.
    this.delegate = delegate ?: DefaultDRNRouterDelegate()
    // The tracker only receives lifecycle events of activities created or changed after this
    // registration.
    application.registerActivityLifecycleCallbacks(this.tracker)
  }

  /**
   * 由 [DRNRouterParam] 构造 [DRNRouterRequest]
   */
  fun buildDRNRouterRequest(param: DRNRouterParam): DRNRouterRequest =
      DRNRouterRequest().buildRequest(param)

  /**
   * 判断一个请求是否需要开新的容器
   */
  fun isNeedOpenNewDRNContainer(request: DRNRouterRequest): Boolean {
    // When there is no top page this is null, the bundle check below is false, and the method
    // returns true.
    val topDRNPageInfo = delegate.getTopDRNPageInfo()

    // True only when the request's bundle name is non-empty and equal to the top page's; for
    // example "trip" against "trip" is true, while a null or "" name is always false.
    val isSameBundleName =
        {
          val bundleName = request.bundleName
          !(bundleName.isNullOrEmpty() || bundleName != topDRNPageInfo?.bundleName)
        }

    // Compared with ==, so a null drnPage matches a null top moduleName.
    val isLocatedSameDRNPage =
        {
          val drnPage = request.drnPage
          val topDRNPageInfoDRNPage = topDRNPageInfo?.moduleName
          drnPage == topDRNPageInfoDRNPage
        }

    // The lambdas run lazily and && skips the page check when bundles differ; bundle "trip"/"trip"
    // with pages "home"/"home" gives false, so the top container is reused.
    if (isSameBundleName() && isLocatedSameDRNPage()) {
      DLog.fe("isNeedOpenNewDRNContainer 不需要开启新容器2")
      return false
    }

    return true
  }

  /**
   * Same decision, taking a raw param and building the request first.
   */
  fun isNeedOpenNewDRNContainer(param: DRNRouterParam): Boolean {
    val request = buildDRNRouterRequest(param)
    return isNeedOpenNewDRNContainer(request)
  }

  /**
   * 向RN端同步当前路由的NA路由信息
   */
  @Throws(JSONException::class)
  fun sendTopDRNContainerRouterEmitter(request: DRNRouterRequest) {
    val topDRNPageInfo = delegate.getTopDRNPageInfo()
    val drnContainer = topDRNPageInfo?.drnContainer
    if (drnContainer != null) {
      // 路由参数中尚无 "drnNavAction" 时，在原始路径中增加该参数丢给RN端
      val originalUri = request.originalUri
      val naRouterParams = request.naRouterParams
      // The URI is left unchanged when naRouterParams is null or already has "drnNavAction"; only
      // params that exist without that key get "DRouter_request_build_uri" removed and
      // drnNavAction=1 added.
      val uri =
          if (naRouterParams?.containsKey(
              "drnNavAction"
          ) != false) originalUri
          else originalUri
              .let {
                it.removeUriQuery(
                    "DRouter_request_build_uri"
                )
              }
              .let { it.addUriQuery("drnNavAction", "1") }

      // JSONObject.put declares JSONException, which is why this method is marked @Throws and why
      // redirect catches it.
      val result =
          JSONObject().also { json ->
            json.put("moduleName", request.drnPage)
            json.put("animated", true)
            json.put("version", 1)
            json.put("naLink", uri)
            json.put("params", request.naRouterParams)
          }
      DLog.fi(
          "sendTopDRNContainerRouterEmitter",
          "result = $result"
      )
      // The payload reaches JS by calling "drnRouter:forwardNaLinkToRn" on the top container
      // itself; no new container is opened.
      drnContainer.callJSFunction("drnRouter:forwardNaLinkToRn", result)
    } else {
      DLog.fe("getTopDRNPageInfo 容器为空")
    }
  }

  /**
   * navigate到统一 router
   */
  fun navigateTo(params: ReadableMap?, promise: Promise?) {
    val originUri = params?.getString("originUri")
    val data = params?.getMap("data")
    DLog.fi(
        "navigateTo",
        "originUri = $originUri data = $data"
    )

    // A missing or empty originUri resolves paramsError at once, before the main thread or the
    // delegate is reached.
    if (originUri.isNullOrEmpty()) {
      promise?.resolve(buildDRNRouterResponse { paramsError() })
      return
    }

    val request = buildDRNRouterRequest(DRNRouterParam(originUri))
    request.data = data
    // The new-container check runs inside the posted block, so it reads the top page as it is when
    // the block runs, not when JS called.
    runOnMainThreadAsync {
      // 如果需要开启新容器则 start uri 打开新容器
      if (isNeedOpenNewDRNContainer(request)) {
        // The else branch calls redirect, which checks again and, with the same top page, forwards
        // the request to the top container's JS.
        DRNPageRoute.start(request, promise)
      } else {
        // 原地打开
        DRNPageRoute.redirect(request, promise)
      }
    }
  }

  /**
   * redirect到统一 router
   */
  fun redirectTo(params: ReadableMap?, promise: Promise?) {
    val originUri = params?.getString("originUri")
    val data = params?.getMap("data")
    DLog.fi(
        "redirectTo",
        "originUri = $originUri data = $data"
    )

    if (originUri.isNullOrEmpty()) {
      promise?.resolve(buildDRNRouterResponse { paramsError() })
      return
    }

    val request = buildDRNRouterRequest(DRNRouterParam(originUri))
    request.data = data
    // redirect still forwards to the top container's JS when the request matches the top page;
    // only other pages go to delegate.redirectTo.
    runOnMainThreadAsync {
      // 只强行使用 redirect 跳转
      DRNPageRoute.redirect(request, promise)
    }
  }

  /**
   * 获取所有在栈内的路由信息
   */
  fun getCurrentPages(params: ReadableMap?): WritableMap {
    val bundleName = params?.getString("bundleName")
    DLog.fi(
        "getCurrentPages",
        "bundleName = $bundleName"
    )

    // A null bundleName is passed through to the delegate unchanged.
    val drnPages = delegate.getCurrentPages(bundleName)
    DLog.fi(
        "getCurrentPages",
        "获取到 ${drnPages.size} 个页面信息"
    )

    val response: WritableMap = Arguments.createMap()
    val naRouters: WritableArray = Arguments.createArray()
    // Entries keep the delegate's list order, and each index is logged with its naRouterTag.
    drnPages.forEachIndexed { index, drnPage ->
      val pushedNaRouterInfo: WritableMap = Arguments.createMap().apply {
        this.putString("naRouterTag", drnPage.naRouterTag)
        this.putMap("data", drnPage.data)
        this.putMap("extInfo", drnPage.extInfo)
        this.putString("bundleName", drnPage.bundleName)
        this.putString("moduleName", drnPage.moduleName)
      }
      DLog.fi(
          "getCurrentPages",
          "第 $index 个页面 naRouterTag = ${drnPage.naRouterTag}"
      )
      naRouters.pushMap(pushedNaRouterInfo)
    }
    response.putArray("naRouters", naRouters)
    DLog.fi(
        "getCurrentPages",
        "构造完成的数据为: $response"
    )
    // Unlike the other entry points, this builds the result on the calling thread and returns it
    // instead of resolving a promise.
    return buildDRNRouterResponse { success(response) }
  }

  /**
   * pop 到栈中某个节点
   */
  fun popToPage(params: ReadableMap?, promise: Promise?) {
    // A missing tag becomes "", which is passed on to the delegate as is.
    val naRouterTag = params?.getString("naRouterTag") ?: ""
    // Any throw while reading the flag, such as when the key is absent, yields false instead of
    // failing the call.
    val isTopPop =
        try {
          params?.getBoolean("isTopPop") ?: false
        } catch (ignore: Throwable) {
          false
        }
    val data = params?.getMap("data")
    val extInfo = params?.getMap("extInfo")
    DLog.fi(
        "popToPage",
        "naRouterTag = " +
            naRouterTag +
            ", isTopPop = " +
            isTopPop +
            ", extInfo=" +
            extInfo
    )
    // Reading the params happens on the calling thread; only the pop itself is posted to the main
    // thread.
    runOnMainThreadAsync { DRNPageRoute.popToPage(naRouterTag, isTopPop, data, extInfo, promise) }
  }

  /**
   * navigate pop 操作
   */
  fun pop(params: ReadableMap?, promise: Promise?) {
    val data = params?.getMap("data")
    val extInfo = params?.getMap("extInfo")
    runOnMainThreadAsync { DRNPageRoute.pop(data, extInfo, promise) }
  }

  /**
   * 设置容器键盘避让
   */
  fun setTopContainerKeyboardAvoiding(params: ReadableMap?, promise: Promise?) {
    val mode = params?.getInt("mode")
    val enable = params?.getBoolean("enable")
    DLog.fi(
        "setTopContainerKeyboardAvoiding",
        "mode = $mode,enable = $enable"
    )
    // With params null both reads are null and the call resolves paramsError without posting any
    // work.
    if (enable == null || mode == null) {
      DLog.fi(
          "setTopContainerKeyboardAvoiding",
          "参数缺失：enable 为空或者 mode为空"
      )
      promise?.resolve(buildDRNRouterResponse { paramsError() })
      return
    }
    runOnMainThreadAsync { DRNPageRoute.setContainerKeyboardAvoiding(enable, mode, promise) }
  }

  /**
   * 设置容器禁用/启用右划关闭容器页面能力
   * 需要容器本身提供测滑关闭能力
   */
  fun disableSwipeBack(params: ReadableMap?, promise: Promise?) {
    // Unlike the other actions, this one runs on the calling thread rather than being posted to
    // the main thread.
    val disable = params?.getBoolean("disable")
    DLog.fi("disableSwipeBack", "disable = $disable")
    if (disable == null) {
      promise?.resolve(buildDRNRouterResponse { paramsError() })
      return
    }

    val topDRNPageInfo = delegate.getTopDRNPageInfo()
    val drnContainer = topDRNPageInfo?.drnContainer
    if (drnContainer == null) {
      DLog.fe("disableSwipeBack", "drnContainer == null")
      promise?.resolve(buildDRNRouterResponse { notExists() })
      return
    }

    // The flag is stored under "DRN_DISABLE_SWIPE_BACK" in the fragment's arguments or the
    // activity's intent; a fragment with null arguments or a container of another type gets
    // nothing written, and success is still resolved below.
    when (drnContainer) {
      is DRNFragment -> {
        DLog.fi("disableSwipeBack", "drnContainer is DRNFragment. exec")
        drnContainer.arguments?.putBoolean("DRN_DISABLE_SWIPE_BACK", disable)
      }
      is DRNActivity -> {
        DLog.fi("disableSwipeBack", "drnContainer is DRNActivity. exec")
        drnContainer.intent.putExtra("DRN_DISABLE_SWIPE_BACK", disable)
      }
    }
    promise?.resolve(buildDRNRouterResponse { success() })
  }
}

/**
 * Carries out the page actions that [DRNRouterProvider] posts to the main thread, through the
 * delegate set at init.
 */
internal object DRNPageRoute {

    private const val TAG = "DRNPageRoute"

    /**
     * 开启新容器
     */
    fun start(request: DRNRouterRequest, promise: Promise?) {
        DLog.fi(TAG, "start, uri = ${request.originalUri}")
        // The delegate receives the promise and is left to resolve it.
        DRNRouterProvider.delegate.navigateTo(request, promise)
    }

    /**
     * 原地打开: a request for the page already on top is forwarded to that container's JS router;
     * any other page replaces the top one.
     */
    fun redirect(request: DRNRouterRequest, promise: Promise?) {
        DLog.fi(TAG, "redirect, uri = ${request.originalUri}")
        // redirectTo calls this without checking first, so the top-page check is repeated here to
        // choose between a real redirect and a forward to JS.
        if (DRNRouterProvider.isNeedOpenNewDRNContainer(request)) {
            DRNRouterProvider.delegate.redirectTo(request, promise)
            return
        }
        // sendTopDRNContainerRouterEmitter only logs and returns when the top page has no
        // container, so success is resolved in that case as well.
        try {
            DRNRouterProvider.sendTopDRNContainerRouterEmitter(request)
            promise?.resolve(buildDRNRouterResponse { success() })
        } catch (e: JSONException) {
            DLog.fe(TAG, "redirect, build router emitter failed: ${e.message}")
            promise?.resolve(buildDRNRouterResponse { paramsError() })
        }
    }

    fun pop(data: ReadableMap?, extInfo: ReadableMap?, promise: Promise?) {
        val popInfo = DRNPopInfo().also {
            it.data = data
            it.extInfo = extInfo
        }
        // Data and extInfo travel in DRNPopInfo, and the promise is passed on for the delegate to
        // resolve.
        DRNRouterProvider.delegate.pop(popInfo, promise)
    }

    fun popToPage(
        naRouterTag: String,
        isTopPop: Boolean,
        data: ReadableMap?,
        extInfo: ReadableMap?,
        promise: Promise?
    ) {
        val popToPageInfo = DRNPopToPageInfo(naRouterTag, isTopPop).also {
            it.data = data
            it.extInfo = extInfo
        }
        // The delegate does not get the promise here; its boolean result alone picks success or
        // TOP_POP_TO_PAGE_FAIL with the tag in the message.
        if (DRNRouterProvider.delegate.popToPage(popToPageInfo)) {
            promise?.resolve(buildDRNRouterResponse { success() })
        } else {
            promise?.resolve(buildDRNRouterResponse {
                code = DRNRouterStatus.TOP_POP_TO_PAGE_FAIL.code
                errMessage = "popToPage failed, naRouterTag = $naRouterTag"
            })
        }
    }

    /**
     * mode 1 resizes the window for the keyboard and mode 2 pans it, as DRNFragment does at start;
     * disabling leaves the layout as it is.
     */
    fun setContainerKeyboardAvoiding(enable: Boolean, mode: Int, promise: Promise?) {
        // A fragment container yields its host activity, which is null when it is not attached,
        // and an activity container is used directly.
        val activity: Activity? = when (val container = DRNRouterProvider.delegate.getTopDRNPageInfo()?.drnContainer) {
            is DRNFragment -> container.activity
            is DRNActivity -> container
            else -> null
        }
        if (activity == null) {
            DLog.fe(TAG, "setContainerKeyboardAvoiding, no drn container on top")
            promise?.resolve(buildDRNRouterResponse { notExists() })
            return
        }
        // Any enabled mode other than 1 or 2, such as 3, maps to SOFT_INPUT_ADJUST_UNSPECIFIED.
        val softInputMode = if (enable) {
            when (mode) {
                1 -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                2 -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                else -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
            }
        } else {
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        }
        // A null window skips the update, but the promise still resolves success.
        activity.window?.setSoftInputMode(softInputMode)
        promise?.resolve(buildDRNRouterResponse { success() })
    }
}
