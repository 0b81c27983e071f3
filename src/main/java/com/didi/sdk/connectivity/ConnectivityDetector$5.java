/*
 * Implements Task.Callback without declaring any members of its own.
 */
package com.didi.sdk.connectivity;

class ConnectivityDetector$5 implements Task.Callback {
}
