/*
 * Empty class, declaring no fields, constructors or methods.
 */
package com.didi.map.sdk.nav.inertia;

public class OmegaData {
}
