/*
 * Declares two empty marker interfaces, one for tasks and one for generic future tasks.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface GLInstrumentation {

    interface GLInstrumentationTask {

    }

    interface GLInstrumentationFutureTask<V> {

    }

}
