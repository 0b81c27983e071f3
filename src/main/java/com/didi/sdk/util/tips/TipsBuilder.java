/*
 * Public class that declares no fields or methods.
 */
package com.didi.sdk.util.tips;

public class TipsBuilder {
}
