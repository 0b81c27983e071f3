/*
 * Declares a utility class type with no members of its own.
 */
package com.didi.tools.jvmti.libcoverage.utils;

public class CompressUtils {}
