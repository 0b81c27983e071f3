/*
 * Builds an instance of implementationClass through its no-argument constructor and returns it
 * cast to S.
 */
package com.didichuxing.foundation.spi;

import java.util.concurrent.Callable;

final class NewInstanceCallable<S> implements Callable<S> {

    Class implementationClass;

    @Override
    public S call() throws Exception {
        return (S) implementationClass.newInstance();
    }
}
