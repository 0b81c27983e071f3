/*
 * Declares an interface in the eid package that has no methods.
 */
package com.didichuxing.security.eid;

public interface EidSesssionidCallback {
}
