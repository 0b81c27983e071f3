/*
 * Base for ad adapters: it asks the resource service what to render for an ad slot and later sends
 * a tracking report. auditResource builds the request parameters on the IO dispatcher, signs them,
 * adds buyer, SDK and device fields, calls the service and parses the reply. It returns the sent
 * parameters together with the parsed response, which reportValid takes as input. reportValid
 * needs init to have set the context first. Each RPC service is created lazily on first use and
 * reused by the adapter instance.
 */
package com.didichuxing.commercial.commom

import android.content.Context
import android.webkit.WebView

import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.publicservice.general.AppUtils
import com.didichuxing.publicservice.general.DeviceUtils
import com.didichuxing.publicservice.general.SecutityKey
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import com.didichuxing.publicservice.network.ADTrackService
import com.didichuxing.publicservice.network.HttpHelper
import com.didichuxing.publicservice.network.IResourceService
import com.didichuxing.publicservice.resourcecontrol.utils.RequestUtils
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager
import com.qq.e.comm.managers.GDTAdSdk

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

abstract class AdAdapter {
  protected var context: Context? = null
  private lateinit var mgetService: IResourceService
  private lateinit var mAdTrackService: ADTrackService
  private var userAgent=""
  /**
   * 获取广点通buyerId
   */
  fun getBuyerId(): String {
    return GDTAdSdk.getGDTAdManger().getBuyerId(mapOf())
  }

  /**
   * Creates the service only on the first audit; later calls reuse the same instance.
   */
  private fun ensureServiceInitialized(context: Context) {
    if (!::mgetService.isInitialized) {
      mgetService =
        RpcServiceFactory(context).newRpcService(
          IResourceService::class.java,
          "https://res-new.example/resapi"
        )
    }
  }

  private fun parseRenderInfo(s: String, resName: String): LorreTroResponse? {
    AdManager.adLogger.info("jsonString = $s")
    return try {
      // If the text is not a JSON object, it is wrapped as a raw string instead; any later parse
      // failure is logged and yields null.
      val httpResult: HttpHelper.HttpResult = try {
        HttpHelper.HttpResult(JSONObject(s))
      } catch (e: JSONException) {
        HttpHelper.HttpResult(s)
      }
      AppUtils.parseResourceData(httpResult, LorreTroResponse::class.java, resName).data
    } catch (e: Exception) {
      AdManager.adLogger.error("Failed to parse render info", e)
      null
    }
  }

  /**
   * 请求审核广告物料（后台线程，避免阻塞主线程）
   */
  suspend fun auditResource(
    context: Context,
    activityID: String,
    resName: String,
    tagid: String,
    resources: Pair<String, String>,
    platform: String
  ): Pair<Map<String, String>, LorreTroResponse?> {
    AdManager.adLogger.info("buyerid = ${resources.first} resources = ${resources.second}")
    // For a platform that should not render, no request is made and the caller gets an empty map
    // with a null response.
    if (!AdSdkInitConfig.shouldRender(platform)) {
      return Pair(emptyMap(), null)
    }
    return withContext(Dispatchers.IO) {
      ensureServiceInitialized(context)

      val params = ResourceManager.getManager().publicParams
      RequestUtils.checkRemoveCityId(params)
      // Spaces are removed from every value before signing, so the signature covers exactly the
      // values that are sent.
      for (key in params.keys) {
        val value = params[key]
        if (value != null) {
          params[key] = value.replace(" ", "")
        }
      }
      // The signature covers only the public parameters at this point; buyer_id, sdk_info and the
      // fields added below are set after signing.
      val signature = SecutityKey.getInstance().renderSignatureStr(params, ResourceManager.SECRET)
      params["sig"] = signature
      ResourceManager.getManager().setIsTheOne(true);
      params["buyer_id"] = resources.first
      params["sdk_info"] = resources.second
      params["wx_installed"] = "true"
      params["act_ids"] = activityID

      // WebView is created on the main thread. The user agent is cached in the field, so only the
      // first successful call builds a WebView. On failure "" is sent and nothing is cached, so
      // the next call tries again.
      params["ua"] = withContext(Dispatchers.Main) {
        var result = userAgent
        if (userAgent.isEmpty()) {
          result = try {
            val ua = WebView(context)
            val webSettings = ua.settings
            val userAgentString = webSettings.userAgentString
            userAgent=userAgentString
            result = userAgent
            ua.destroy()
            result
          } catch (e: Exception) {
            ""
          }
        }
        return@withContext result
      }
      params["country"] = "CHN"
      params["tagid"] = tagid
      params["resource_names"] = resName
      val mLocalIpAddress = DeviceUtils.getLocalIpAddresses(context)
      params["ip"] = mLocalIpAddress[0]
      params["ipv6"] = mLocalIpAddress[1]
      params["business_id"] = "430"

      var result: LorreTroResponse? = null
      try {
        val jsonString = mgetService.getRenderInfo(params)
        result = parseRenderInfo(jsonString, resName)
      } catch (e: Exception) {
        // a failed request leaves the result empty
      }
      return@withContext Pair(params, result)
    }
  }

  open fun init(context: Context) {
    this.context = context
  }

  open fun destroyAd() {}

  /**
   * 回传上报事件
   */
  fun reportValid(resources: Pair<Map<String, String>, LorreTroResponse?>, resName: String) {
    // If init has not set a context, nothing is reported.
    context?.let {
      if (!::mAdTrackService.isInitialized) {
        mAdTrackService =
          RpcServiceFactory(it).newRpcService(
            ADTrackService::class.java,
            "https://adtrack.example/"
          )
      }
      val params = mutableMapOf<String, Any>()
      val first = resources.first
      val second = resources.second
      // Trace id and tokens come from the first returned resource; a missing response or resource
      // gives "" for each.
      params["mget_trace_id"] =
        second?.resources?.getOrNull(0)?.log_data?.get("trace_id")?.toString() ?: ""
      params["resource_name"] = resName
      params["tagid"] = (first["tagid"] ?: "").toString()
      params["buyer_id"] = (first["buyer_id"] ?: "").toString()
      params["ylh_token"] = second?.resources?.getOrNull(0)?.tagIdTokens?.tokens?.joinToString(",") ?: ""
      mAdTrackService.reportInvalid(params, object : RpcService.Callback<String> {
        override fun onSuccess(value: String?) {
        }

        override fun onFailure(exception: IOException?) {
        }
      })
    }

  }
}

/**
 * Returns the first resource's tagid and tokens, or "" with an empty list when there are none.
 */
internal fun LorreTroResponse.getTagIdTokens(): Pair<String, List<String>> {
  val tagIdTokens = resources?.getOrNull(0)?.tagIdTokens
  return tagIdTokens?.let { it.tagid to it.tokens } ?: ("" to emptyList())
}
