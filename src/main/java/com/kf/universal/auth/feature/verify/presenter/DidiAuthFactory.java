/*
 * Blocks instantiation, because the only constructor always throws a RuntimeException.
 */
package com.kf.universal.auth.feature.verify.presenter;

public class DidiAuthFactory {

    public DidiAuthFactory(){
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }
}
