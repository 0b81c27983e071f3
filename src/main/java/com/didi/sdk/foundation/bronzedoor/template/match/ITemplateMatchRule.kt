/*
 * A predicate on template names whose instances serve as TemplateRegistry map keys, so equality
 * decides replacement.
 */
package com.didi.sdk.foundation.bronzedoor.template.match

interface ITemplateMatchRule {
    fun isMatch(templateName: String) : Boolean
}
