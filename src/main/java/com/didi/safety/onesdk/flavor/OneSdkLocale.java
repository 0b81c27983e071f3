/*
 * Empty class with no fields or methods; it carries no behavior.
 */
package com.didi.safety.onesdk.flavor;

public class OneSdkLocale {
}
