/*
 * Empty interface: it declares no methods for an implementer to supply.
 */
package com.didi.safety.onesdk.callback.permission;

public interface PermissionCallback {
}
