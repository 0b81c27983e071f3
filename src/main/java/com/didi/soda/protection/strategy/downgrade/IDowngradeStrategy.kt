package com.didi.soda.protection.strategy.downgrade

/**
 * A downgrade rule of a module: crashes of the module are reported through [hit], [isDowngrade]
 * tells whether the module should now run downgraded, and [execute] applies the rule.
 */
interface IDowngradeStrategy {
    val name: String

    /** Loads the saved state; called before the first hit or check. */
    fun init()

    /** Records one crash (its stack text in [msg]). */
    fun hit(msg: String)

    fun isDowngrade(msg: String = ""): Boolean

    fun execute()
}
