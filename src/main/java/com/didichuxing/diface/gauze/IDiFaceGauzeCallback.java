/*
 * Receives the flow's integer result code, for example 101 when start rejects the config.
 */
package com.didichuxing.diface.gauze;

public interface IDiFaceGauzeCallback {
    void onResult(int code);
}
