/*
 * Categories a toast can be shown with.
 */
package com.zenvinia.sdk.util

enum class ToastType {
    INFO, WARING, ERROR, COMPLETED
}
