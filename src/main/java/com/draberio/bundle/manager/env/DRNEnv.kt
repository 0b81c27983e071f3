package com.draberio.bundle.manager.env

/**
 * The bundle service environment; state is the value stored in preferences (0 is the default).
 */
enum class DRNEnv(val state: Int) {
    Product(0),
    Dev(1)
}
