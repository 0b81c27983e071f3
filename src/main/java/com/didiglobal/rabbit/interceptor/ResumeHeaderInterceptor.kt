/*
 * Adds resume headers to an outgoing request, then records resume facts from the response that
 * comes back. Before the call it reads the request's ResumeDirective, RetrySession and
 * RetryExecutionContext tags. Only when all three are present, the attempt is eligible, the offset
 * is positive and a validator exists does it rewrite the request with Range and If-Range. After
 * the call it writes host, ETag, Last-Modified and range support into the session's shared
 * resumeState. The next attempt's headers therefore depend on what earlier responses stored there.
 */
package com.didiglobal.rabbit.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 断点续传头注入拦截器。
 *
 * 仅在请求携带了 [ResumeDirective] / [RetrySession] / [RetryExecutionContext] 标签、当前尝试判定可续传、
 * 续传偏移大于 0 且存在续传校验字段时，才会为请求补充 `Range` 与 `If-Range` 头；否则保持原请求不变。
 * 响应返回后，根据响应头更新会话中的续传状态。
 */
class ResumeHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val directive = request.tag(ResumeDirective::class.java)
        val session = request.tag(RetrySession::class.java)
        val retryContext = request.tag(RetryExecutionContext::class.java)
        if (directive != null && session != null && retryContext != null) {
            if (retryContext.resumeEligible) {
                val resumeOffset = session.currentResumeOffset()
                // Both checks must pass. An offset of 0 means there is nothing to resume, and an
                // If-Range without a validator would be meaningless.
                if (resumeOffset > 0 && session.hasResumeValidator()) {
                    // 优先使用 ETag，缺失时退回 Last-Modified；两者都缺失时不补充续传头
                    val ifRangeValidator = session.resumeState.eTag ?: session.resumeState.lastModified
                    // If neither field is set, the request goes out unchanged and no note is
                    // recorded.
                    if (ifRangeValidator != null) {
                        request.retryInfo(
                            "resume headers applied for attempt #" + retryContext.attemptIndex +
                                " range=bytes=" + resumeOffset + "- ifRange=" + ifRangeValidator
                        )
                        // An offset of 1024 gives "bytes=1024-", an open-ended range. The
                        // builder's header() replaces any existing Range or If-Range instead of
                        // adding duplicates.
                        request = request.newBuilder()
                            .header("Range", "bytes=$resumeOffset-")
                            .header("If-Range", ifRangeValidator)
                            .build()
                    }
                } else {
                    request.retryInfo(
                        "resume headers skipped for attempt #" + retryContext.attemptIndex +
                            " offset=" + resumeOffset +
                            " hasValidator=" + session.hasResumeValidator()
                    )
                }
            } else {
                request.retryInfo(
                    "resume headers skipped for attempt #" + retryContext.attemptIndex +
                        " because resumeEligible=false"
                )
            }
        }

        val response = chain.proceed(request)
        // The retry context is not required here, so state is still updated on attempts that
        // skipped the resume headers.
        if (directive != null && session != null) {
            // The host comes from the request that produced this response, which may differ from
            // the one built above.
            session.updateResumeStateHost(response.request.url.host)
            recordResumeValidator(response, session)
            // Any one of three signals counts as range support. A 200 response carrying
            // "Accept-Ranges: none" and no Content-Range gives false. Because the field is
            // overwritten on every response, a later response without these signals resets it.
            val acceptRanges = response.header("Content-Range") != null ||
                response.code == 206 ||
                response.header("Accept-Ranges")?.contains("bytes") == true
            session.resumeState.acceptRanges = acceptRanges
            response.request.retryInfo(
                "resume state updated code=${response.code} etag=${session.resumeState.eTag} lastModified=${session.resumeState.lastModified} acceptRanges=${session.resumeState.acceptRanges} acceptRangesHeader=${response.header("Accept-Ranges")} contentRange=${response.header("Content-Range")}"
            )
        }
        return response
    }

    /**
     * 从响应头中提取并记录续传校验字段，用于后续请求的 `If-Range` 判定。
     *
     * @param response 当前 HTTP 响应
     * @param session 当前请求关联的重试会话
     */
    private fun recordResumeValidator(response: Response, session: RetrySession) {
        // Blank or missing headers leave earlier values in place, so validators survive responses
        // that omit them.
        val eTag = response.header("ETag")?.takeIf { it.isNotBlank() }
        if (eTag != null) {
            session.resumeState.eTag = eTag
        }
        val lastModified = response.header("Last-Modified")?.takeIf { it.isNotBlank() }
        if (lastModified != null) {
            session.resumeState.lastModified = lastModified
        }
    }
}
