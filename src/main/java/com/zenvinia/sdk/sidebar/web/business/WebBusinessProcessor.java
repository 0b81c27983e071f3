/*
 * Empty class with no fields or methods, so it holds no behaviour.
 */
package com.zenvinia.sdk.sidebar.web.business;

public class WebBusinessProcessor {
}
