package com.didi.soda.protection.strategy.downgrade

/**
 * Keyed by a name; isDowngraded and applyDowngrade each take a name argument of their own.
 */
public interface IDowngradeStrategy {

    val name: String

    fun isDowngraded(name: String): Boolean

    fun applyDowngrade(name: String)
}
