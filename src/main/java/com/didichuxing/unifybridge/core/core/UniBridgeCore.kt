package com.didichuxing.unifybridge.core.core

import com.didichuxing.unifybridge.core.UniBridge
import com.didichuxing.unifybridge.core.adapter.UniBridgeContainer
import com.didichuxing.unifybridge.core.annotation.JSFun
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves a container's bridge calls with the app's JS module (InitParam.setJsModule): the module
 * is made for the container on first use, and a call runs its @JSFun method of that name. The
 * params JSON is parsed into the method's param type; its UniBridgeCallback answers
 * {errno, errmsg, data} (errno 0 on success).
 */
class UniBridgeCore(private val container: UniBridgeContainer) {

    private var moduleError: Throwable? = null

    private val module: Any? by lazy {
        val clazz = UniBridge.getInitParam()?.jsModule ?: return@lazy null
        try {
            clazz.getConstructor(UniBridgeContainer::class.java).newInstance(container)
        } catch (e: Exception) {
            moduleError = if (e is InvocationTargetException) e.targetException else e
            null
        }
    }

    private val methods: Map<String, Method> by lazy {
        val found = mutableMapOf<String, Method>()
        var c: Class<*>? = module?.javaClass
        while (c != null && c != Any::class.java) {
            c.declaredMethods.forEach { m ->
                val name = m.getAnnotation(JSFun::class.java)?.value
                if (name != null && !found.containsKey(name)) found[name] = m
            }
            c = c.superclass
        }
        found
    }

    fun realCallNative(method: String, params: JSONObject?, callback: (JSONObject) -> Unit) {
        val m = methods[method]
        val target = module
        if (m == null || target == null) {
            callback(result(-1, "method not served: $method" + (moduleError?.let { " ($it)" } ?: ""), null))
            return
        }
        try {
            val args = m.parameterTypes.map { type ->
                when {
                    UniBridgeCallback::class.java.isAssignableFrom(type) -> object : UniBridgeCallback<Any?> {
                        override fun success(data: Any?) = callback(result(0, "success", data))
                        override fun fail() = callback(result(-1, "fail", null))
                    }
                    type == JSONObject::class.java -> params ?: JSONObject()
                    else -> gson.fromJson(params?.toString() ?: "{}", type)
                }
            }
            m.isAccessible = true
            m.invoke(target, *args.toTypedArray())
        } catch (e: Exception) {
            val cause = if (e is InvocationTargetException) e.targetException else e
            callback(result(-1, cause?.toString(), null))
        }
    }

    /** Same as realCallNative; the answer comes as the first of the callback's arguments. */
    fun realCallFusion(method: String, params: JSONObject?, callback: (Array<JSONObject?>?) -> Unit) {
        realCallNative(method, params) { callback(arrayOf(it)) }
    }

    /** The names JS may call, sorted. */
    fun loadAllMethods(callback: (JSONArray) -> Unit) {
        callback(JSONArray(methods.keys.sorted()))
    }

    private fun result(errno: Int, errmsg: String?, data: Any?): JSONObject = JSONObject().apply {
        put("errno", errno)
        put("errmsg", errmsg ?: "")
        when (data) {
            null -> Unit
            is JSONObject, is JSONArray -> put("data", data)
            else -> put("data", JSONObject(gson.toJson(data)))
        }
    }

    companion object {
        private val gson = Gson()
        private val moduleNames = ConcurrentHashMap<Class<*>, String>()

        /** Names a container module class for export; FusionUniBridgeProvider asks for it. */
        @JvmStatic
        fun registerModuleName(clazz: Class<*>, name: String) {
            moduleNames[clazz] = name
        }

        @JvmStatic
        fun getModuleNameInner(clazz: Class<*>): String? = moduleNames[clazz]
    }
}
