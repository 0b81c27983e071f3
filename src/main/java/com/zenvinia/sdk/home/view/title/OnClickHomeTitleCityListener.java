/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.zenvinia.sdk.home.view.title;

public interface OnClickHomeTitleCityListener {
}
