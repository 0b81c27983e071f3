/*
 * Declares an empty interface with no methods to implement.
 */
package com.kf.universal.base.open.proxy;

public interface IHeaderProxy {
}
