/*
 * Keeps process-wide registries of bridge modules that JavaScript can call, and resolves a module
 * and method name to the Java class and reflective Method to invoke. Container modules enter
 * through export and exportFirstDoNamespace, and multi-class modules through the Set overload of
 * export. Page modules enter through exportPageModule, which also fills the runtime map.
 * getExportModules turns all three registries into the JSON list handed to JS, and getExportPair
 * searches them in the same order when a call arrives, after which getExportModuleInstance builds
 * the module object by reflection.
 */
package com.didi.onehybrid.jsbridge

import com.didi.onehybrid.BaseHybridModule
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.container.HybridableContainer
import com.didi.onehybrid.container.IWebContainer
import com.didi.onehybrid.util.log.FusionLog
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 桥模块内容管理
 */
object BridgeModuleController {
    /**
     * Pending callbacks keyed by string id, reachable from outside only through responseCallbacks.
     */
    private val callbackFunctions = HashMap<String, CallbackFunction>()

    /**
     * Modules backed by one class or by a merged class set, keyed by module name; a later export
     * of the same name replaces the entry.
     */
    private val exportNamespaces = HashMap<String, ExportNamespace>()

    /**
     * Modules spread over several classes, where UnifyNamespace resolves each method name to its
     * own class.
     */
    private val unifyNamespaces = HashMap<String, UnifyNamespace>()

    /**
     * 页面级本地模块的缓存
     */
    private val pageModuleNamespaces = HashMap<String, ExportNamespace>()

    /**
     * 容器级本地模块和页面级本地模块去除同名模块后的合集（页面级优先生效），提供给JS查询
     * <moduleName, ExportNamespace>
     */
    private val runtimeNamespaces = HashMap<String, ExportNamespace>()

    @JvmStatic
    fun export(exportName: String, moduleClass: Class<*>) {
        exportNamespaces[exportName] = ExportNamespace(exportName, moduleClass)
    }

    /**
     * 返回准备导出的所有Namespace
     *
     * @return
     */
    @JvmStatic
    @get:JvmName("namespaceMap")
    val namespaceMap: Map<String, ExportNamespace>
        get() = exportNamespaces

    /**
     * A class set goes to the unify registry, not exportNamespaces, so one name can exist in both;
     * lookups then prefer exportNamespaces.
     */
    @JvmStatic
    fun export(exportName: String, moduleClass: Set<Class<*>>) {
        unifyNamespaces[exportName] = UnifyNamespace(exportName, moduleClass)
    }

    @JvmStatic
    fun exportFirstDoNamespace(exportName: String, moduleClass: Set<Class<*>>) {
        // Merges into an existing entry instead of replacing it: with Foo already exported as A
        // and a set {B, C}, Foo ends up with one namespace over {A, B, C}. Without a prior entry
        // the set is stored as is.
        val oldNamespace: ExportNamespace? = exportNamespaces[exportName]
        if (oldNamespace != null) {
            val clzHashSet: MutableSet<Class<*>> = HashSet()
            val oldClass = oldNamespace.getExportClass()
            // When the existing namespace reports no single class, only the new set is kept.
            if (oldClass != null) {
                clzHashSet.add(oldClass)
            }
            clzHashSet.addAll(moduleClass)
            exportNamespaces[exportName] = ExportNamespace(exportName, clzHashSet)
        } else {
            exportNamespaces[exportName] = ExportNamespace(exportName, moduleClass)
        }
    }

    @JvmStatic
    fun exportPageModule(exportName: String, moduleClass: Class<*>) {
        // The first class exported under a name is cached; a later call with that name
        // re-activates the cached namespace, and the new moduleClass is not used.
        val pageNamespace: ExportNamespace? = pageModuleNamespaces[exportName]
        if (pageNamespace != null) {
            // 重复导出同名页面级模块，沿用已缓存的模块
            runtimeNamespaces[exportName] = pageNamespace
        } else {
            val namespace = ExportNamespace(exportName, moduleClass)
            pageModuleNamespaces[exportName] = namespace
            runtimeNamespaces[exportName] = namespace
        }
    }

    @JvmStatic
    fun getExportModule(exportName: String): ExportNamespace? {
        return exportNamespaces[exportName]
    }

    /**
     * Picks a public constructor by the type of its first parameter, preferring IWebView, then
     * IWebContainer, then HybridableContainer, and passes initargs unchanged, so the caller must
     * supply arguments that fit that constructor. If several constructors share a first type, the
     * last one listed wins. Any exception is logged, and the result is null unless construction
     * had already succeeded.
     */
    @JvmStatic
    fun getExportModuleInstance(exportClass: Class<*>, vararg initargs: Any?): Any? {
        var instance: Any? = null
        try {
            val declaredConstructors = exportClass.constructors
            var constructor: Constructor<*>? = null
            var webContainerConstructor: Constructor<*>? = null
            var hybridContainerConstructor: Constructor<*>? = null
            for (c in declaredConstructors) {
                if (c.parameterTypes.size > 0) {
                    if (c.parameterTypes[0] == HybridableContainer::class.java) {
                        hybridContainerConstructor = c
                    }
                    if (c.parameterTypes[0] == IWebContainer::class.java) {
                        webContainerConstructor = c
                    }
                    if (c.parameterTypes[0] == IWebView::class.java) {
                        constructor = c
                    }
                }
            }
            if (constructor != null) {
                instance = constructor.newInstance(*initargs)
            }
            // Each fallback runs only when the previous attempt produced no instance.
            if (instance == null && webContainerConstructor != null) {
                instance = webContainerConstructor.newInstance(*initargs)
            }
            if (instance == null && hybridContainerConstructor != null) {
                instance = hybridContainerConstructor.newInstance(*initargs)
            }
            // The web view is the first IWebView among initargs, else the webView of a first
            // argument that is a HybridableContainer, else null.
            if (instance is BaseHybridModule) {
                // a module made for a container serves the container's web view
                instance.init((initargs.firstOrNull { it is IWebView } ?: (initargs.firstOrNull() as? HybridableContainer)?.webView) as IWebView?)
            }
        } catch (e: java.lang.Exception) {
            FusionLog.log("**************** getExportModuleInstance Error *************** : " + e.message)
        }
        return instance
    }

    /**
     * Builds entries like {"module": name, "methods": [...]} from exportNamespaces, then
     * unifyNamespaces, then runtimeNamespaces; a name found in more than one registry is listed
     * once per registry, and order within each pass follows HashMap iteration.
     */
    @JvmStatic
    fun getExportModules(): JSONArray {
        val modules = JSONArray()
        for (namespace in exportNamespaces.values) {
            val module = JSONObject()
            try {
                module.put("module", namespace.getExportModuleName())
                module.put("methods", namespace.getExportMethodNames())
            } catch (ignore: JSONException) {
            }
            // A JSONException is swallowed, and the possibly incomplete object is still added.
            modules.put(module)
        }
        for (namespace in unifyNamespaces.values) {
            val module = JSONObject()
            try {
                module.put("module", namespace.ExportModuleName)
                // Reading exportMethodNames also fills the namespace's method table, which
                // getTargetPair relies on later.
                module.put("methods", namespace.exportMethodNames)
            } catch (ignore: JSONException) {
            }
            modules.put(module)
        }
        for (namespace in runtimeNamespaces.values) {
            val module = JSONObject()
            try {
                module.put("module", namespace.getExportModuleName())
                module.put("methods", namespace.getExportMethodNames())
            } catch (ignore: JSONException) {
            }
            modules.put(module)
        }
        return modules
    }

    /**
     * Stops at the first registry holding the name, so a page module that shares a name with a
     * container module is not reached here. Returns null when no registry has the name. For export
     * and runtime modules an unknown method gives a pair with a null Method, while for unify
     * modules it gives null.
     */
    @JvmStatic
    fun getExportPair(exportModuleName: String, exportMethodName: String): Pair<Class<*>, Method?>? {
        val exportNsSpc = exportNamespaces[exportModuleName]
        if (null != exportNsSpc) {
            return getExportPair(exportNsSpc, exportMethodName)
        }
        val unifyNspc = unifyNamespaces[exportModuleName]
        if (null != unifyNspc) {
            // This finds methods only after exportMethodNames has been read, as getExportModules
            // does.
            return unifyNspc.getTargetPair(exportMethodName)
        }
        val runtimeNspc = runtimeNamespaces[exportModuleName]
        return if (null != runtimeNspc) {
            getExportPair(runtimeNspc, exportMethodName)
        } else null
    }

    private fun getExportPair(exportNsSpc: ExportNamespace, exportMethodName: String): Pair<Class<*>, Method?> {
        val targetMethod = exportNsSpc.getTargetMethod(exportMethodName)
        val targetClass: Class<*>
        val collection = exportNsSpc.getExportClasses()
        // Without a class collection or a matched method, the namespace's single class is used;
        // otherwise the method's declaring class is, so in a merged {A, B} module a method defined
        // on B resolves to B.
        targetClass = if (null == collection || collection.isEmpty() || null == targetMethod) {
            exportNsSpc.getExportClass()
        } else {
            targetMethod.declaringClass
        }
        return Pair<Class<*>, Method?>(targetClass, targetMethod)
    }

    /**
     * Returns the callback map itself, typed as read-only.
     */
    @JvmStatic
    @get:JvmName("responseCallbacks")
    val responseCallbacks: Map<String, CallbackFunction>
        get() = callbackFunctions

    /**
     * 返回mergeNamespace
     *
     * @return mergeNamespaces
     */
    @JvmStatic
    internal val runtimeNamespaceMap: Map<String, ExportNamespace>
        get() = runtimeNamespaces
}
