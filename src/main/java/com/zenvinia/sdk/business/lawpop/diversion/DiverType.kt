/*
 * Integer codes 0, 1 and 2 that the factory matches against incoming types.
 */
package com.zenvinia.sdk.business.lawpop.diversion

enum class DiverType(val value: Int) {
    LongHeaderType(0),
    ShortHeaderType(1),
    RefactorShortHeaderType(2)
}
