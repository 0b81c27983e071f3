/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinia.sdk.sidebar.adapter;

public class RedPoint {

}
