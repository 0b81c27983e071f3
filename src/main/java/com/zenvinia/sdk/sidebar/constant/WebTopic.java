/*
 * Empty class with no fields or methods; it defines no values.
 */
package com.zenvinia.sdk.sidebar.constant;

public class WebTopic {
}
