/*
 * Builds a short trace page key from a bundle name and a module name, ignoring blank parts.
 */
package com.didi.drn.container

object DRNTracePageShortBuilder {

  fun build(
    bundleName: String?,
    moduleName: String?
  ): String? {
    val bundle = bundleName?.takeIf { it.isNotBlank() }
    val module = moduleName?.takeIf { it.isNotBlank() }

    // For example, "home" and "main" give "home_main", "home" and " " give "home", and two blanks
    // give null.
    return when {
      bundle != null && module != null -> "${bundle}_$module"
      bundle != null -> bundle
      module != null -> module
      else -> null
    }
  }
}
