/*
 * Interface declaring no members, which CoreReporter implements.
 */
package com.didi.tools.jvmti.report

internal interface Reporter
