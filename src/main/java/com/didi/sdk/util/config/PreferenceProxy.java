/*
 * Public class that declares no fields or methods.
 */
package com.didi.sdk.util.config;

public class PreferenceProxy {
}
