/*
 * Declares an empty interface with no methods.
 */
package com.zenvinia.sdk.app.scheme;

public abstract interface ISchemeProcessor {
}
