/*
 * Declares an empty public class with no fields or methods.
 */
package com.didichuxing.foundation.net.rpc.http;

public class HookConfig {
}
