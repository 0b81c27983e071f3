/*
 * Parses short links (dchn segment, pass-through query, xsc suffix, query parameters), matches a
 * link against a prodKey mapping, and builds a URL-encoded xpos and an xpsid signature.
 * getProdKeyMapping fills ArgsStore.mProdKeyMap, and getProdKey then matches a scheme against the
 * map it returns. Most parsers catch exceptions and return an empty string or null instead of
 * throwing. Helpers that need the application context from InitImpl return false or null when it
 * is absent.
 */
package com.didi.webx.core

import android.content.Context
import android.net.Uri
import com.didi.sdk.util.SystemUtil
import com.didi.webx.entity.InnerXpos
import com.didi.webx.entity.Xpos
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.isAssetsFileExists
import com.didi.webx.util.jsonToMap
import com.didi.webx.util.LogUtils
import com.didi.webx.util.md5
import com.didi.webx.util.getSpBoolean
import com.didi.webx.util.getSpString
import com.didi.webx.util.trackCreateXpsid
import com.didi.webx.util.trackGetMappingType
import com.didichuxing.security.safecollector.WsgSecInfo
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * description: 判断是否关闭了 webx
 */

fun checkApollo(): Boolean {
    // Without a context the result is false, whatever ArgsStore.isCloseWebx holds.
    val context = getApplicationContext()
    if (context == null) {
        LogUtils.fe("checkApollo#applicationContext = null")
        return false
    } else {
        return ArgsStore.isCloseWebx
    }
}

/**
 * description: 判断此短链是否是要操作配置化的
 */
fun checkWebxOperationProtocol(shortLink: String?): Boolean {
    if(shortLink.isNullOrEmpty()){
        LogUtils.fi("--> checkWebxOperationProtocol shortLink isNullOrEmpty.")
        return false
    }else{
        // A null protocol list yields false; otherwise the link matches if it contains any listed
        // entry anywhere, not only at its start.
        val startList = ArgsStore.operationProtocols
        startList?.let { list ->

            for (start in list) {
                if (shortLink.contains(start)) {
                    return true
                }
            }
            return false
        }
        return false
    }

}


/**
 * 获取当前app的版本名称，区别于code
 */

fun getAppVersionName() = SystemUtil.getVersionName(getApplicationContext())

/**
 * description: 获取全局的 context
 */
fun getApplicationContext(): Context? {
    return InitImpl.getAppContext()
}

/**
 * description: 获取短链中的dchn
 */
fun getDchn(link : String) : String{
    try {
        var dchn = ""
        dchn = if(link.contains("/") && link.contains("?")){
            link.substring(link.lastIndexOf("/", link.indexOf("?")) + 1,link.indexOf("?"))
        }else if(link.contains("/")){
            link.substring(link.lastIndexOf("/") + 1)
        }else{
            ""
        }
        // Segments of three characters or fewer count as absent, so "abc" yields "".
        return if (dchn.isNullOrEmpty() || dchn.length <= 3)  "" else dchn
    }catch (e: Exception){
        return ""
    }
}

/**
 * description: 从本地 对比所获取的 prodKey 映射文本(资产文件)中 映射
 */
fun getMapFromAssets(context: Context): Map<String, List<String>>? {
    try {
        // A missing asset gives null, which getProdKeyMapping then stores as the mapping.
        if(!isAssetsFileExists(context, "webxprodconf.json")){
            return null
        }else{
            val inputReader =
                InputStreamReader(
                    context.assets.open("webxprodconf.json"),
                    "UTF-8"
                )
            val bufReader = BufferedReader(inputReader)
            var line: String? = null
            val result = StringBuilder()
            // The lambda assigns each line and yields it, so the loop ends at end of stream; lines
            // are joined without separators before JSON parsing.
            while ({ line = bufReader.readLine(); line }() != null) {
                result.append(line)
            }
            bufReader.close()
            inputReader.close()

            LogUtils.fi("--> getMapFromAssets : $result")
            return  jsonToMap(result.toString())
        }
    }catch (e :Exception){
        return null
    }

}

/**
 * description: 获取短链中的透传参数
 */
fun getPassThrough(link : String) : String? {
    try {
        var pass : String? = null
        pass = if(link.contains("?")){
            // Everything after the first '?', e.g. "x/abcd?a=1&b=2" gives "a=1&b=2"; a trailing
            // '?' gives an empty string.
            link.substring(link.indexOf("?") + 1)
        }else{
            null
        }
        return pass
    }catch (e: Exception){
        return null
    }
}

/**
 * description: 取列表中的第一个 prodKey
 */
private fun getFirstProdKey(list: List<String>?): String? {
    return if (list.isNullOrEmpty()) null else list[0]
}


/**
 * description: 从 map 中获取 对应的 desKey
 */
suspend fun getProdKey(mMap: Map<String,List<String>>? , scheme: String) = withContext(Dispatchers.Default) {
    // 移除不匹配的
    val left = mMap?.filter { it.value.contains(scheme) }

    // 如果没有匹配的mapping
    if (left.isNullOrEmpty()){
        // Reached only when no list contains the scheme exactly; each entry is then compared by
        // its part before '?', and the entry's base must start with the scheme's base,
        // case-sensitively.
        mMap?.forEach {
            var hasExistCurrent = false
            var notEncodeV1 = ""
            var notEncodeV2 = ""

            it.value.forEach  {entry ->

                notEncodeV1 = if(entry.contains("?")){
                    entry.substringBefore("?")
                }else{
                    entry
                }

                notEncodeV2 = if(scheme.contains("?")){
                    scheme.substringBefore("?")
                }else{
                    scheme
                }

                // 匹配到链接中 的网页，如果 desKey中 存在 链接示例则 判断 后面的参数 是否 相同 ，已确定是否 存在 prodKey
                if(notEncodeV1.startsWith(notEncodeV2)){

                    // 根据schemeMap 获取被mapping 的键值对
                    val schemeMapV1: Map<String, String>? = getSchemeMap(entry)?.let {sMap ->
                        var result : Map<String, String>? = null
                        // getSchemeMap returns a single-entry map of lowercased base to
                        // parameters, so this takes that entry's parameter map; an entry without
                        // '?' gives null.
                        run inLoop@ {
                            sMap.forEach {
                                result = it.value
                                return@inLoop
                            }
                        }
                        result
                    }

                    // 根据schemeMap 获取待判断 的键值对
                    val schemeMapV2: Map<String, String>? = getSchemeMap(scheme)?.let {sMap ->
                        var result : Map<String, String>? = null
                        run inLoop@ {
                            sMap.forEach {
                                result = it.value
                                return@inLoop
                            }
                        }
                        result
                    }

                    // 如果 此短链编码 无数据
                    if (schemeMapV1.isNullOrEmpty()){

                        // An entry without parameters matches on the prefix alone; the return
                        // leaves only this entry's lambda, so the loop continues with the next
                        // entry.
                        hasExistCurrent = true
                        return@forEach

                    // 如果当前 遇到的schemeMap 中 key 就在 短链参数 中，判断value是否一致
                    }else{
                        var isContinue = true

                        run inLoop@{
                            schemeMapV1?.forEach {innerMap ->
                                if(schemeMapV2?.containsKey(innerMap.key) != true || innerMap.value != schemeMapV2[innerMap.key]){
                                    isContinue = false
                                    return@inLoop
                                }
                            }
                        }

                        if(isContinue){
                            hasExistCurrent = true
                        }
                    }
                }
            }

            if(hasExistCurrent){
                // The first prodKey in map iteration order with any matching entry is returned.
                return@withContext it.key
            }
        }
    }else{
        // Among exact matches the first key in map iteration order wins.
        return@withContext getFirstProdKey(left.map { it.key }.toList())
    }

    // Reached when the map is null or nothing matched.
    null
}


/**
 * description: 获取prodKey 映射 desKey，依次从内存、本地缓存、资产文件中读取
 */
suspend fun getProdKeyMapping() = withContext(Dispatchers.Default) {
    // The sources are lambdas so the cache and asset are only read when the earlier source is
    // empty.
    val fromMemory = {
        ArgsStore.mProdKeyMap
    }

    val fromLocalCache = {
        getApplicationContext()?.let { context ->
            context.getSpString("key_webx_prodkey_mapping")?.let { spString ->
                LogUtils.fi("--> ProdKey Mapping from local cache .")
                jsonToMap(spString)
            }
        }
    }

    val fromAssets = {
        getApplicationContext()?.let { context ->
            LogUtils.fi("--> ProdKey Mapping from assets .")
            getMapFromAssets(context)
        }
    }

    var prodKeyMap: Map<String, List<String>>? = fromMemory()
    val fromFlag: Int
    if (!prodKeyMap.isNullOrEmpty()) {
        LogUtils.fi("--> ProdKey Mapping from RAM.")
        // The source code sent to tracking is 2 for memory, 1 for local cache and 3 for assets.
        fromFlag = 2
    } else {
        LogUtils.fi("--> ProdKey MappingRAM cache is empty.")
        prodKeyMap = fromLocalCache()
        if (!prodKeyMap.isNullOrEmpty()) {
            fromFlag = 1
        } else {
            LogUtils.fi("--> ProdKey MappingLocalCache is empty.")
            prodKeyMap = fromAssets()
            fromFlag = 3
        }
    }

    // 仅在首次获取映射时上报来源
    if (ArgsStore.mProdKeyMap.isNullOrEmpty()) {
        trackGetMappingType(fromFlag, prodKeyMap)
    }
    // Null or empty results are stored too, so the next call searches the cache and asset again.
    ArgsStore.mProdKeyMap = prodKeyMap
    ArgsStore.mProdKeyMap
}

/**
 * description: 获取短链中的scheme以及 其后的参数列表
 */
fun getSchemeMap(scheme : String): MutableMap<String?, Map<String,String>?>? {
    try {
        return if(scheme.contains("?")){
            val mutableMap = mutableMapOf<String?,Map<String,String>?>()

            // Only the first two pieces are used; text after a second '?' is dropped.
            val mapTemp = scheme.split("?")

            val mainScheme = mapTemp[0].lowercase(Locale.getDefault())
            val params = mapTemp[1]
            // A query with no '=' maps the lowercased base to null.
            if (params.isNullOrEmpty() || !params.contains("=")){
                mutableMap.put(mainScheme, null)
            }else {
                val paramsMap = mutableMapOf<String, String>()

                val and = "&"
                val equal = "="
                params.split(and)
                    .forEach {
                        if (it.contains(equal)) {
                            // The key is the text before the first '=' and the value the text
                            // between the first and any second '=', e.g. "a=b=c" gives a→b; parts
                            // lacking '=' are skipped and a repeated key keeps its last value.
                            val keyAndValue = it.split(equal)
                            paramsMap.put(keyAndValue[0], keyAndValue[1])
                        }
                    }

                mutableMap.put(mainScheme, paramsMap)
            }
            mutableMap
        }else{
            null
        }
    }catch (e : Exception){
        LogUtils.fe("--> getSchemeMap $e")
        return null
    }
}


/**
 * description: 获取初始的scheme
 */
fun String.getSchemeUrl(): String {
    // Returns the text before the first '?', or the whole string when there is none.
    return if(this.contains("?")){
        this.substringBefore("?")
    }else{
        this
    }
}

/**
 * description: 获取URL编码后的 xpos
 */
fun getXposEncode(xpos : String?): String{
    return if(xpos != null){
        LogUtils.fi("--> final xposModel=" + xpos)
        getEncode(xpos)
    }else{
        ""
    }
}

private fun getEncode(value: String): String {
    val result = try {
        // Form encoding turns spaces into '+', while a literal '+' becomes %2B.
        URLEncoder.encode(value, "UTF-8")
    } catch (ex: UnsupportedEncodingException) {
        // Falls back to the one-argument encode, which uses the platform default charset.
        URLEncoder.encode(value)
    }
    // 空格编码为 %20 而不是 +
    return if (result.isNotEmpty())
        // Only encoded spaces are '+' at this point, so "a b+c" becomes "a+b%2Bc" and then
        // "a%20b%2Bc".
        result.replace("\\+".toRegex(), "%20")
    else
        result
}

/**
 * description: 获取xpsid
 */
fun getXpsid(): String {

    val androidId = WsgSecInfo.androidId(getApplicationContext())
    val nonce = getNonce()
    val timestamp = System.currentTimeMillis()
    // The signature is the md5 of androidId, nonce and milliseconds concatenated as text; a null
    // androidId contributes "null".
    val xpsid = getSign(androidId, nonce, timestamp)
    trackCreateXpsid(xpsid, androidId, timestamp, nonce)
    return xpsid
}

private fun getSign(androidId: String?, nonce: Int, timestamp: Long): String {

    return md5(androidId + nonce + timestamp)

}

private fun getNonce(): Int {
    // The inclusive range keeps the nonce at exactly five digits.
    return (10000..99999).random()
}


/**
 * description: 获取短链中的xsc
 */
fun getXsc(link: String): String? {
    try {
        var xsc: String? = null
        xsc = if(link.contains("/") && link.contains("__") && link.lastIndexOf("/") < link.lastIndexOf("__")){
            link.substring(link.lastIndexOf("__") + 2)
        }else{
            null
        }
        // Values of three characters or fewer count as absent.
        return if (xsc.isNullOrEmpty() || xsc.length <= 3)  null else xsc
    }catch (e: Exception){
        return null
    }

}

/**
 * description: 判断链接中是否有path，非 http 链接直接视为有
 */
fun hasPath (url : String): Boolean {
    try {
        // Any string not starting with "http" counts as having a path; "https" links pass this
        // check and are parsed.
        if (!url.startsWith("http")){
            LogUtils.fi("--> webx url isn`t start with http")
            return true
        }

        val uri = Uri.parse(url)
        val path = uri.path
        LogUtils.fi("--> webx path = $path")
        return if (path.isNullOrEmpty() || path.length <= 1) false else true
    }catch (e : Exception){
        return false
    }

}


/**
 * description: 获取是否关闭全部sp
 */
fun isCloseAllSp(): Boolean {
    val context = getApplicationContext()
    // Without a context the switch reads as false.
    return if (context != null) context.getSpBoolean("key_webx_close_all") else false
}

/**
 * description: Xpos 转换为 InnerXpos
 */
fun transInnerXpos(xpos: Xpos?): InnerXpos? {
    var innerXpos : InnerXpos? = null

    kotlin.runCatching {
        xpos?.let {
            // Round-trips through JSON so fields with matching JSON names are copied into a new
            // InnerXpos; null input or a failed conversion leaves null.
            innerXpos = Gson().fromJson(Gson().toJson(it),InnerXpos::class.java)
        }
        innerXpos
    }.getOrNull()

    return innerXpos
}
