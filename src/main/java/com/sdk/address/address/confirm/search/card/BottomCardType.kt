/*
 * Enumerates three bottom card kinds: NONE, NORMAL and SPECIAL.
 */
package com.sdk.address.address.confirm.search.card

enum class BottomCardType {
    NONE,
    NORMAL,
    SPECIAL
}
