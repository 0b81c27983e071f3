/*
 * Declares a class with no body, visible only within its own Kotlin module.
 */
package com.didi.onehybrid.resource.offline

internal class BundleInfoDao
