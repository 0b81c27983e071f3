package com.zenvinia.sdk.app.navigation.interceptor

/**
 * Package-level log tag used in RouterInterceptor's messages; the other interceptors declare their
 * own TAG, which hides this one.
 */
const val TAG = "OneNavigation RouterInterceptor"
