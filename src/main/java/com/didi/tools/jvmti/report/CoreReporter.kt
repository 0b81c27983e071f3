/*
 * Singleton implementation of Reporter with no members of its own.
 */
package com.didi.tools.jvmti.report

internal object CoreReporter: Reporter
