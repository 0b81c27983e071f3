/*
 * Resume target for a request: a temp file path and an optional resume id.
 */
package com.didiglobal.rabbit.interceptor

internal data class ResumeDirective(
    val tempPath: String,
    val resumeId: String? = null
)
