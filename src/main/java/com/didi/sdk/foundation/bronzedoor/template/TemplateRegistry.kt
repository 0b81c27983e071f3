/*
 * Holds template classes registered by exact name or by match rule, with optional transParams kept
 * in parallel maps under the same keys. getClazz resolves a name by exact lookup first, then by
 * the first rule whose isMatch accepts it. createInstance builds a template through reflection,
 * injects the page and property, and attaches the transParams it picks for the template name.
 */
package com.didi.sdk.foundation.bronzedoor.template

import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.template.match.ITemplateMatchRule

/**
 * 模版注册中心
 */
object TemplateRegistry {
    private val classByName: MutableMap<String, Class<*>> = mutableMapOf()

    private val transParamsByName: MutableMap<String, Map<String, Any>?> = mutableMapOf()

    private val matchRuleClasses: MutableMap<ITemplateMatchRule, Class<*>> = mutableMapOf()

    private val matchRuleTransParams: MutableMap<ITemplateMatchRule, Map<String, Any>?> = mutableMapOf()

    /**
     * 模版注册
     */
    @JvmOverloads
    fun register(name: String, clazz: Class<*>, transParams: Map<String, Any>? = null) {
        // Rejects non-AbsTemplate classes so that the cast in createInstance can succeed.
        // Registering an existing name again replaces both its class and its transParams.
        if (!AbsTemplate::class.java.isAssignableFrom(clazz)) {
            BDLogger.w("模版注册失败，模版需要继承com.didi.sdk.foundation.bronzedoor.template.AbsTemplate")
            return
        }
        classByName[name] = clazz
        transParamsByName[name] = transParams
    }

    /**
     * 模版注册
     */
    @JvmOverloads
    fun register(rule: ITemplateMatchRule, clazz: Class<*>, transParams: Map<String, Any>? = null) {
        if (!AbsTemplate::class.java.isAssignableFrom(clazz)) {
            BDLogger.w("模版注册失败，模版需要继承com.didi.sdk.foundation.bronzedoor.template.AbsTemplate")
            return
        }
        matchRuleClasses[rule] = clazz
        matchRuleTransParams[rule] = transParams
    }

    /**
     * 注销模版
     */
    fun unregister(name: String) {
        classByName.remove(name)
        transParamsByName.remove(name)
    }

    /**
     * 注销模版匹配规则
     */
    fun unregister(rule: ITemplateMatchRule) {
        matchRuleClasses.remove(rule)
        matchRuleTransParams.remove(rule)
    }

    fun getClazz(name: String): Class<*>? {
        return classByName[name] ?: kotlin.run {
            // Rules are tried in insertion order, since mutableMapOf gives a LinkedHashMap. For
            // example, if rules for "a" and then "ab" are registered, both match "abc" and the
            // class for "a" is returned.
            for ((key, value) in matchRuleClasses) {
                if (key.isMatch(name)) {
                    return@run value
                }
            }
            null
        }
    }

    fun <T> createInstance(
        clazz: Class<*>,
        bdPage: IBDPage,
        property: ComponentProperty
    ): AbsTemplate<T>? {
        return kotlin.runCatching {
            // Calls the first listed constructor with no arguments. If that constructor needs
            // parameters, throws, or yields a non-AbsTemplate, the result is null.
            clazz.constructors.getOrNull(0)?.newInstance() as? AbsTemplate<T>
        }.getOrNull()?.also {
            it.bdPage = bdPage
            it.property = property
            // transParams are taken from the exact-name registration, else from the first matching
            // rule, and stay null when there is no template name.
            property.templateProperty?.name?.let { name ->
                it.transParams = if (classByName.containsKey(name)) {
                    transParamsByName[name]
                } else {
                    matchRuleTransParams.entries.firstOrNull { entry -> entry.key.isMatch(name) }?.value
                }
            }
        }
    }
}
