/*
 * Declares an interface with no methods that implementers must provide.
 */
package com.didi.common.navigation.data;

public interface IStateDelegate {

}
