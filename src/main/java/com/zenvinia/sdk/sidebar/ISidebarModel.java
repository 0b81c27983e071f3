/*
 * Declares an empty interface with no methods or constants.
 */
package com.zenvinia.sdk.sidebar;

public interface ISidebarModel {
}
