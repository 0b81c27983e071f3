/*
 * An empty Thread subclass with no run override or target, so starting it does nothing.
 */
package com.didi.sdk.apm;

class ApmServiceManager$1 extends Thread {
    public ApmServiceManager$1() {
    }
}
