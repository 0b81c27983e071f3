/*
 * Keeps privacy agreement state for the app: refreshData fetches a scene map and a document map
 * from a remote service and merges both into one in-memory map, and the sign calls post acceptance
 * of a document version back. Scene entries are stored under "privacy" plus the scene name and
 * hold a document id, while document entries are keyed by that id and hold the document's JSON, so
 * lookups go from scene to id to content. Requests run on the IO dispatcher through doRequest, and
 * parsing runs on Default through convert. A "privacy_store" preference file keeps the signed
 * version and any version accepted while logged out ("no_upload_version"), which is posted once
 * refreshData runs with isLogin true.
 */
package com.zenvinia.sdk.business.lawpop

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.didi.unifylogin.api.OneLoginFacade
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.CommonParamsUtil
import com.didi.sdk.util.SystemUtil
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.google.gson.Gson
import com.zenvinia.sdk.KFConst
import com.zenvinia.sdk.business.lawpop.model.PrivacyContent
import com.zenvinia.sdk.business.lawpop.model.PrivacyModel
import com.zenvinia.sdk.push.http.BaseObject
import com.zenvinia.sdk.util.ContextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object LawPopRequestManager {
    /**
     * One-shot flag: when true, the next refreshData that receives an app document id stores it as
     * both the pending and the signed version, then clears the flag.
     */
    private var needRefresh = false

    @JvmStatic
    fun setRefreshNeeded(needRefresh: Boolean) {
        LawPopRequestManager.needRefresh = needRefresh
    }

    /**
     * Application context obtained once when the object initializes; lint's static-field warning
     * is suppressed for it.
     */
    @SuppressLint("StaticFieldLeak")
    private val appContext: Context = ContextUtils.getApplicationContext()

    /**
     * Keys of the form "privacy" plus scene map to a document id, and document-id keys map to
     * content JSON. The map is cleared at the start of each refresh coroutine, so it stays empty
     * until the fetch returns.
     */
    private val privacyMap = HashMap<String, String>()

    fun getAppContext(): Context = appContext

    /**
     * Opened on first use, so initializing the object does not touch preference storage.
     */
    private val versionPreferencesLazy = lazy {
        SystemUtils.getSharedPreferences(
            appContext, "privacy_store", Context.MODE_PRIVATE
        )
    }

    /**
     * A single Editor is reused by every write: callers stage puts and removes, and those changes
     * are written only when apply() runs.
     */
    private val versionEditorLazy = lazy {
        getVersionPreferences().edit()
    }

    /**
     * 拉取数据
     */
    internal suspend fun requestPrivacy(map: Map<String, Any>): Result<PrivacyModel> {
        // Caller entries are added after the common parameters, so on equal keys the caller's
        // value wins; the raw body is then parsed into a fresh PrivacyModel.
        return doRequest {
            it.putAll(map)
            getLawPopRequestService().getPrivacy(it)
        }.convert(PrivacyModel())
    }

    /**
     * 签署协议
     */
    internal suspend fun signPrivacy(map: Map<String, Any>?): Result<String> {
        // A null map sends only the common parameters, and the raw response string is returned
        // unparsed for the caller to check.
        return doRequest {
            map?.let(it::putAll)
            getLawPopRequestService().signPrivacy(it)
        }
    }

    /**
     * Runs block on the IO dispatcher with a fresh map of common parameters; the block both fills
     * the map and performs the blocking RPC call.
     */
    private suspend fun doRequest(block: (HashMap<String, Any>) -> String) = withContext(Dispatchers.IO) {
        val map = CommonParamsUtil.addCommonParams(
            appContext, HashMap<String, Any>()
        ) as HashMap<String, Any>
        // Any exception thrown by the block, including network errors, becomes a failed Result
        // instead of propagating.
        runCatching { block(map) }
    }

    /**
     * Parses on the Default dispatcher into the supplied obj, which is mutated and returned. A
     * parse exception yields a failure, and an earlier failure passes through unchanged.
     */
    private suspend fun <T : BaseObject> Result<String>.convert(obj: T): Result<T> = withContext(Dispatchers.Default) {
        fold(onSuccess = { json ->
            runCatching { obj.parse(json);obj }
        }, onFailure = {
            Result.failure(it)
        })
    }

    /**
     * Built on the first request; the paths in LawPopRequestService are resolved against this base
     * URL.
     */
    private val lawPopServiceLazy = lazy {
        RpcServiceFactory(appContext).newRpcService(LawPopRequestService::class.java, "https://api.privacy.example/gulfstream/confucius/")
    }

    /**
     * isLogin only decides whether a pending version is uploaded afterwards; signed_doc_list
     * depends on the live login state checked below.
     */
    fun refreshData(isLogin: Boolean) {
        var docList = ""
        // When logged out, the locally stored signed version is sent as a list. For example,
        // signed_version "7" becomes docList "[7]", while a non-numeric value is dropped and no
        // list is sent.
        if (!OneLoginFacade.getStore().isLoginNow()) {
            val signVersionArray = ArrayList<Int>()
            var signedVersion = getVersionPreferences().getString("signed_version", "")
            signedVersion = signedVersion ?: ""
            signedVersion.let {
                if (signedVersion != "") {
                    try {
                        signVersionArray.add(signedVersion.toInt())
                        docList = Gson().toJson(signVersionArray)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // The request suspends off the main thread, but the map updates and preference writes
        // resume on Main.
        GlobalScope.launch(Dispatchers.Main) {
            privacyMap.clear()
            val paramsMap = HashMap<String, String>()
            paramsMap["appid"] = KFConst.APP_ID.toString()
            paramsMap["appVersion"] = SystemUtil.getVersionName(appContext)
            paramsMap["caller"] = "kf_rider_android"
            if (docList != "") paramsMap["signed_doc_list"] = docList
            // A failed request gives null, so the map stays empty and the needRefresh step below
            // is skipped.
            val result = requestPrivacy(paramsMap).getOrNull()
            result?.let { privacy ->
                privacy.scene_map?.let {
                    putScenes(it)
                }
                privacy.doc_map?.let {
                    putDocs(it)
                }
            }
            // Example: scene_map {"app":"12"} with needRefresh true stores "12" as both
            // no_upload_version and signed_version.
            if (needRefresh && getPrivacyValue("app").isNotEmpty()) {
                getVersionEditor().putString("no_upload_version", getPrivacyValue("app"))
                getVersionEditor().putString("signed_version", getPrivacyValue("app"))
                getVersionEditor().apply()
                needRefresh = false
            }
            // Runs after any needRefresh write above, so a version stored there is posted during
            // this same refresh.
            if (isLogin) {
                uploadUnsignedVersion()
            }
        }
    }

    /**
     * Posts the version accepted while logged out under the app scene. On success the pending key
     * is removed so it is not posted again, and signed_version takes the current app document id.
     */
    private fun uploadUnsignedVersion() {
        val unsignedVersion = getVersionPreferences().getString("no_upload_version", "")
        // An absent or empty pending version means nothing is sent.
        if (!unsignedVersion.isNullOrEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                val paramMap = mapOf(
                    "doc_id" to unsignedVersion,
                    "scene" to "app",
                    "appid" to KFConst.APP_ID.toString(),
                    "caller" to "kf_rider_android",
                    "appVersion" to SystemUtil.getVersionName(appContext)
                )
                val result = signPrivacy(paramMap).getOrNull()
                // Success needs a non-empty body that BaseObject reports as available; otherwise
                // the pending version stays and is sent again on a later refresh with isLogin
                // true.
                if (!result.isNullOrEmpty()) {
                    val baseObject = BaseObject()
                    baseObject.parse(result)
                    if (baseObject.isAvailable) {
                        privacyMap.remove(unsignedVersion)
                        privacyMap.remove("app")
                        getVersionEditor().remove("no_upload_version")
                        getVersionEditor().putString("signed_version", getPrivacyValue("app"))
                        getVersionEditor().apply()
                    }
                }
            }
        }
    }

    /**
     * Records acceptance of the document for scene navId. When logged in, the acceptance is posted
     * to the server; when logged out, it is only saved locally.
     */
    fun updatePrivacy(navId: String, listener: LawPopDialogManager.LawPopClickListener?) {
        if (OneLoginFacade.getStore().isLoginNow()) {
            // Signs only when the scene's document content is loaded and its status isn't 1;
            // otherwise nothing is sent and the listener is not called.
            getPrivacyContent(navId)?.let {
                val unSignedVersion = getPrivacyValue(navId)
                GlobalScope.launch(Dispatchers.Main) {
                    val paramMap = mapOf(
                        "doc_id" to unSignedVersion,
                        "scene" to navId,
                        "appid" to KFConst.APP_ID.toString(),
                        "caller" to "kf_rider_android",
                        "appVersion" to SystemUtil.getVersionName(appContext)
                    )
                    val result = signPrivacy(paramMap).getOrNull()
                    if (!result.isNullOrEmpty()) {
                        val baseObject = BaseObject()
                        baseObject.parse(result)
                        if (baseObject.isAvailable) {
                            // Dropping the document content makes later getPrivacyContent calls
                            // for this scene return null.
                            privacyMap.remove(unSignedVersion)
                            privacyMap.remove(navId)
                            listener?.onClick(1)
                            if (navId == "app") {
                                getVersionEditor().remove("no_upload_version")
                                getVersionEditor().putString("signed_version", getPrivacyValue("app"))
                                getVersionEditor().apply()
                            }
                        }
                    }
                }
            }
        } else {
            // The scene's current document id becomes both the pending and the signed version, and
            // uploadUnsignedVersion later posts it under the app scene. If no id is loaded, "" is
            // stored and nothing is posted.
            getVersionEditor().putString("no_upload_version", getPrivacyValue(navId))
            getVersionEditor().putString("signed_version", getPrivacyValue(navId))
            getVersionEditor().apply()
        }
    }
    
    /**
     * Resolves the scene to a document id and that id to JSON, then builds a PrivacyContent.
     * Returns null when either lookup misses, the JSON fails to parse, or the status is 1.
     */
    fun getPrivacyContent(navId: String): PrivacyContent? {
        val value = privacyMap[getPrivacyValue(navId)] ?: ""
        if (value.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(value)
                return PrivacyContent().fromJson(jsonObject).run {
                    if (getStatus() == 1) {
                        null
                    } else {
                        this
                    }
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * The "privacy" prefix keeps scene names apart from document ids in the shared map.
     */
    private fun putScenes(map: Map<String, String>) {
        map.forEach { (t, u) ->
            privacyMap["privacy" + t] = u
        }
    }

    /**
     * Returns the document id for a scene, or "" when none is loaded.
     */
    private fun getPrivacyValue(navId: String) = privacyMap["privacy" + navId] ?: ""

    /**
     * Document ids are stored as they arrive, and a repeated id replaces the earlier content.
     */
    private fun putDocs(result: Map<String, String>) {
        result.forEach { (t, u) ->
            privacyMap[t] = u
        }
    }

    private fun getVersionPreferences(): SharedPreferences {
        return versionPreferencesLazy.value
    }

    private fun getVersionEditor(): SharedPreferences.Editor {
        return versionEditorLazy.value
    }

    private fun getLawPopRequestService(): LawPopRequestService {
        return lawPopServiceLazy.value
    }

    /**
     * Both calls block and return the raw response body as a string. The GET sends its parameters
     * in the query, and the POST sends them as a form-encoded body.
     */
    interface LawPopRequestService : RpcService {
        /**
         * 隐私协议数据拉取
         */
        @Get
        @Deserialization(StringDeserializer::class)
        @Path(value = "/api/privacy/app/popList")
        fun getPrivacy(@QueryParameter(value = "") params: HashMap<String, Any>): String

        /**
         * 隐私协议签署
         */
        @Post(value = "application/x-www-form-urlencoded")
        @Deserialization(StringDeserializer::class)
        @Path(value = "/api/privacy/app/sign")
        fun signPrivacy(@BodyParameter(value = "") params: HashMap<String, Any>): String
    }
}
