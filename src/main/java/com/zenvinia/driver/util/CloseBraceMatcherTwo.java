/*
 * Kotlin single-argument predicate with the same test as CloseBraceMatcherOne: true only when the
 * given Character equals '}'.
 */
package com.zenvinia.driver.util;

import kotlin.jvm.functions.Function1;

final class CloseBraceMatcherTwo implements Function1 {
    CloseBraceMatcherTwo() {
    }

    private Boolean matchesCloseBrace(Character ch) {
        return ch.compareTo(Character.valueOf('}')) == 0;
    }

    @Override
    public final Object invoke(Object character) {
        // The cast fails for non-Character input, and a null character fails in compareTo.
        return matchesCloseBrace((Character) character);
    }
}
