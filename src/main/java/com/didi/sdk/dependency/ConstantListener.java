package com.didi.sdk.dependency;

public interface ConstantListener {
    /**
     * Implementations list constant names as a string array.
     */
    default String[] getConstantNames() {
        return getConstants();
    }

    /** The same list under its other name; an implementation overrides one of the two. */
    default String[] getConstants() {
        return new String[0];
    }

    /** The business ids the stores read; by default the constants. */
    default String[] getBusinessIds() {
        return getConstants();
    }
}
