/*
 * Empty class that declares no fields or methods of its own.
 */
package com.dalterio.sdk.safetyguard.net;

public class BaseShieldInfoBean {
}
