/*
 * Picks which of SearchTabLayout's two header tabs is active.
 */
package com.sdk.address.address.confirm.search.page.listpage

enum class SearchTabType {
    STANDARD,
    AI
}
