/*
 * Empty marker interface with no methods; it only serves as a type.
 */
package com.zenvinia.sdk.app.navigation.container;

public interface IKeyDispatch {
}
