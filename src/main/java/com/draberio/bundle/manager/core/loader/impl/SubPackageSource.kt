/*
 * Names two sub-package sources, each paired with an integer code.
 */
package com.draberio.bundle.manager.core.loader.impl

enum class SubPackageSource(val source: Int) {
    Api(1),
    Combine(2)
}
