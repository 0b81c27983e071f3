/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.didichuxing.upgrade.common;

public interface ServerParam {
}
