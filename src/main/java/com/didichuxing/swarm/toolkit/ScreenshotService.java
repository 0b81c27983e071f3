/*
 * Declares no methods and only nests a Callback interface that has no members either.
 */
package com.didichuxing.swarm.toolkit;

public interface ScreenshotService {

    interface Callback {
    }
}
