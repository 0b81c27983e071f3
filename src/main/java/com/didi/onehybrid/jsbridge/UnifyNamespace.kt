/*
 * Represents one bridge module whose methods come from several classes, mapping each JS method
 * name to the class and Method that provide it. The table starts empty and is filled on the first
 * read of exportMethodNames, so getExportClass, getTargetMethod and getTargetPair return null
 * before that.
 */
package com.didi.onehybrid.jsbridge

import java.lang.reflect.Method
import org.json.JSONArray

/**
 * 由多个类共同导出的模块
 */
class UnifyNamespace(val ExportModuleName: String, private val clzSet: Set<Class<*>>) {

    // <方法名, Pair<class, method>>
    private val exportMethods: MutableMap<String, Pair<Class<*>, Method>>

    fun getExportClass(methodName: String): Class<*>? {
        val pair = exportMethods[methodName]
        return pair?.first
    }

    /**
     * 取出所有定义的方法名(不包括Class<*>)
     * @return
     */
    val exportMethodNames: JSONArray
        get() {
            // If no class has an annotated method, the table stays empty and the scan repeats on
            // every read.
            val methodName = JSONArray()

            // exportMethods为空时，先从各类中收集带JsInterface注解的方法
            if (exportMethods.isEmpty()) {
                // A name exported by several methods keeps the last pair scanned, so clzSet
                // iteration order decides the winner.
                for (c in clzSet) {
                    // Class.methods yields only public methods, inherited ones included.
                    val methods = c.methods
                    for (method in methods) {
                        val annotation = method.getAnnotation(
                            JsInterface::class.java
                        )
                        if (annotation == null) {
                            continue
                        }
                        // One annotated method can export several names, each mapped to the same
                        // pair.
                        val methodArray = annotation.value
                        for (m in methodArray) {
                            exportMethods[m] = Pair<Class<*>, Method>(c, method)
                        }
                    }
                }
            }
            for (key in exportMethods.keys) {
                methodName.put(key)
            }
            return methodName
        }

    fun getTargetMethod(methodName: String): Method? {
        val pair = exportMethods[methodName]
        return pair?.second
    }

    fun getTargetPair(methodName: String): Pair<Class<*>, Method>? {
        return exportMethods[methodName]
    }

    init {
        exportMethods = LinkedHashMap<String, Pair<Class<*>, Method>>()
    }
}
