/*
 * Declares DefaultValue, an interface with no methods or constants.
 */
package com.didi.elvish.model;

public interface DefaultValue {
}
