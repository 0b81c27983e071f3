/*
 * Empty interface in the care-mode package that declares no methods.
 */
package com.zenvinia.sdk.app.caremode;

public interface ICareNavigation {
}
