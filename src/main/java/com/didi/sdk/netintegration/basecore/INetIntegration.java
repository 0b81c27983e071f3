/*
 * Contract for a component that reports an identifier and can be started.
 */
package com.didi.sdk.netintegration.basecore;

public interface INetIntegration {
    String getIdentifier();

    void start();
}
