/*
 * Decides which fensalia requests move to okhttp, and hears of failures.
 */
package com.didiglobal.rabbit.fensalia

import fensalia.Request

interface Redirect {
    fun shouldRedirect(request: Request): Boolean
    fun onRedirectFail(request: Request, e: Throwable)
}
