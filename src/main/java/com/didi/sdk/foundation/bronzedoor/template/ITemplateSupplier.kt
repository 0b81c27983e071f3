/*
 * Supplies template classes keyed either by exact name or by match rule, and either map may be
 * null.
 */
package com.didi.sdk.foundation.bronzedoor.template

import com.didi.sdk.foundation.bronzedoor.template.match.ITemplateMatchRule

interface ITemplateSupplier {
    fun getAllTemplates(): Map<String, Class<*>>?

    fun getMatchTemplates(): Map<ITemplateMatchRule, Class<*>>?
}
