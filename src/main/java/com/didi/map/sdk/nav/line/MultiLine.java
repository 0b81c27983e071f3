/*
 * Empty class, declaring no fields, constructors or methods.
 */
package com.didi.map.sdk.nav.line;

public class MultiLine {
}
