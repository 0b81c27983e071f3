/*
 * Accepts template names that start with the given component name, so "card" matches "card_big".
 */
package com.didi.sdk.foundation.bronzedoor.template.match

/**
 * 组件名称前缀匹配规则
 * 只支持模版名称包含componentName的模版
 */
class ComponentPrefixMatchRule(
    private val componentName: String
) : ITemplateMatchRule {
    override fun isMatch(templateName: String): Boolean {
        return templateName.startsWith(componentName)
    }
}
