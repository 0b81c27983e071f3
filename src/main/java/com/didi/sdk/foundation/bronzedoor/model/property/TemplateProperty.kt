/*
 * Immutable value pairing a template name with optional static config, held by
 * ComponentProperty.templateProperty.
 */
package com.didi.sdk.foundation.bronzedoor.model.property

data class TemplateProperty (
    val name: String,
    val staticConfig: Map<String, Any>?
)
