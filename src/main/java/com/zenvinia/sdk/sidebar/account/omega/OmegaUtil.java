/*
 * Declares a class with no fields or methods.
 */
package com.zenvinia.sdk.sidebar.account.omega;

public class OmegaUtil {
}
