package com.zenvinia.onecar.lorretro.net

import android.content.Context
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager.convert
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager.convertForBaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import kotlin.reflect.KClass

/**
 * Runs a blocking RPC call on the IO dispatcher. The block gets the common request params as its
 * receiver, adds its own fields and returns the raw reply, which is parsed into kClass; a thrown
 * request or an unparseable reply gives a failed Result.
 */
suspend fun <T : Any> requestForResult(
    context: Context,
    kClass: KClass<T>,
    block: HashMap<String, Any?>.() -> String?
): Result<T> {
    return KFApiRequestManager.doRequest(context) { params -> params.block() }.convert(kClass)
}

/**
 * Same as requestForResult, but runs on the calling thread and fills a new T by BaseObject.parse.
 */
inline fun <reified T : BaseObject> requestNet(
    context: Context,
    block: HashMap<String, Any?>.() -> String?
): Result<T> {
    val params: HashMap<String, Any?> = BaseRequest.createBaseParams(context)
    return runCatching { params.block() }.convertForBaseObject(T::class.java.newInstance())
}
