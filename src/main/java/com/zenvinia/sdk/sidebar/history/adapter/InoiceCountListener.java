/*
 * Declares a listener interface with no methods for implementers to provide.
 */
package com.zenvinia.sdk.sidebar.history.adapter;

public interface InoiceCountListener {
}
