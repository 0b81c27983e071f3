/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.sdk.app.launch.splash;

public class AdHelper {
}
