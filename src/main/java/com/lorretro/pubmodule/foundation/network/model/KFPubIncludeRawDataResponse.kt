/*
 * Parses a response envelope by hand and keeps both an untyped map of the whole JSON and a typed
 * payload. parse(String) stores the Gson map first, then reads errno, errmsg, success_msg and
 * trace_id with org.json. Last, it turns the data object into the class given as the first type
 * argument of the runtime class's generic superclass. Only a concrete subclass, such as one
 * extending KFPubIncludeRawDataResponse<Foo>, supplies that argument. A direct instance has no
 * parameterized superclass, so data stays null and an error is logged.
 */
package com.lorretro.pubmodule.foundation.network.model

import com.didi.sdk.util.TextUtil
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.pubmodule.R
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import org.json.JSONObject

/**
 * 协议解析基础类
 */
open class KFPubIncludeRawDataResponse<T> : Serializable, Cloneable {

    /**
     * 错误码
     */
    var errNo: Int = -800

    /**
     * 错误信息
     */
    var errMsg: String? = ""

    /**
     * 原始数据，可解析为任意自定义model
     */
    var originMap: Map<*, *>? = null

    /**
     * 数据body
     */
    var data: T? = null


    /**
     * 成功提示语
     */
    var successMsg: String? = ""


    /**
     * 请求唯一标识符
     */
    var traceId: String? = null


    open val isAvailable: Boolean get() = errNo == 0

    val fullErrorMsg: String?
        get() = if (TextUtil.isEmpty(errMsg)) {
            KotlinUtils.getApplicationContext().resources.getString(R.string.kf_pub_net_err_toast)
        } else {
            errMsg
        }

    override fun toString(): String {
        return "KFPubIncludeRawDataResponse [errNo=$errNo, errMsg=$errMsg, originMap=$originMap]"
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }


    /**
     * 执行解析
     */
    fun parse(json: String?) {
        // Null or blank input returns before any field changes, so errNo stays -800.
        if (json.isNullOrBlank()) return
        //1.输出原始数据
        originMap = GSonUtil.objectFromJson(json, Map::class.java)

        //2.其他字段
        val jsonObject = JSONObject(json)
        // A missing errno keeps the default error code, which isAvailable reads as failure.
        errNo = jsonObject.optInt("errno", errNo)
        // Unlike errNo, these three fields are overwritten with optString's result even when their
        // keys are absent.
        errMsg = jsonObject.optString("errmsg")
        successMsg = jsonObject.optString("success_msg")
        traceId = jsonObject.optString("trace_id")
        //3.解析数据属性，需要运行时实例化好赋值给data
        jsonObject.optJSONObject("data")?.toString()?.takeIf { it.isNotBlank() }?.let { dataJsonStr ->
            val typeArguments = (this::class.java.genericSuperclass as? ParameterizedType)?.actualTypeArguments
            // Fires when the runtime class's superclass is not generic, for example when this
            // class is used directly.
            if (typeArguments == null || typeArguments.isEmpty()) {
                LogUtil.fe("KFPubIncludeRawDataResponse parse() typeArguments null with: obj =[" + this + "]")
                return@let
            }
            (typeArguments[0] as? Class<T>)?.let { dataClass ->
                data = GSonUtil.objectFromJson<T>(dataJsonStr, dataClass)
            } ?: let {
                // Reached when the first type argument is not a plain Class, for example a
                // parameterized List<Foo>.
                LogUtil.fe("KFPubIncludeRawDataResponse parse() cast to Class fail with: obj =[" + this + "]")
            }
        } ?: let {
            // Reached when data is missing or is not a JSON object; an empty object still goes to
            // Gson.
            LogUtil.fe("KFPubIncludeRawDataResponse parse() dataJsonStr null with: obj =[" + this + "]")
        }
    }
}
