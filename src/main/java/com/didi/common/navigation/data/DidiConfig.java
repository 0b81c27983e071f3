package com.didi.common.navigation.data;

/**
 * The route search's settings on the DiDi engine (DiDiAdapter.toPlanConfig turns them into the
 * engine's plan config): its timeout (ms), its retries and the wait before each retry (ms).
 */
public class DidiConfig {
    public int searchTimeout;
    public int maxRetries;
    public int retryTimeout;
}
