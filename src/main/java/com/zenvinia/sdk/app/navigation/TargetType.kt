/*
 * Kinds of destination a NavigationRequest can resolve to; UnKnown is the default.
 */
package com.zenvinia.sdk.app.navigation

enum class TargetType {
    Activity,
    Fragment,
    UnKnown
}
