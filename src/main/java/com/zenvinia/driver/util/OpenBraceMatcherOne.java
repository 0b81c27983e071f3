package com.zenvinia.driver.util;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin predicate that is true only for '{'. A non-Character argument throws ClassCastException.
 */
final class OpenBraceMatcherOne implements Function1 {
    OpenBraceMatcherOne() {
    }

    private Boolean matchesOpenBrace(Character ch) {
        return ch.compareTo(Character.valueOf('{')) == 0;
    }

    @Override
    public final Object invoke(Object character) {
        return matchesOpenBrace((Character) character);
    }
}
