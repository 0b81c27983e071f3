/*
 * Declares an empty internal singleton object with no members.
 */
package com.didiglobal.rabbit.interceptor

internal object RequestContextHints
