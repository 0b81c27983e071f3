/*
 * Stand-in for a decompiler-named helper (helper.isValidPath; no library function of this name exists):
 * whether the path names an existing file or directory.
 */
@file:JvmName("PathChecks")

package helper

fun String.isValidPath(): Boolean = java.io.File(this).exists()
