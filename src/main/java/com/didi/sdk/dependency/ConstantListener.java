package com.didi.sdk.dependency;

public interface ConstantListener {
    /**
     * Implementations list constant names as a string array.
     */
    String[] getConstantNames();
}
